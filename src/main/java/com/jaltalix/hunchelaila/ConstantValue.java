/*
 * Holds the app's shared constants: endpoint addresses on the API, upload, download and web hosts,
 * dotted method names that are not URLs, user-facing Chinese text, request parameter values, and
 * SharedPreferences file names and keys. Fields in an interface are implicitly public, static and
 * final, so callers read them as ConstantValue.X or through an implementing class. Most string
 * values are compile-time constants, including those built from url further down, so they are
 * folded into the classes that use them. Only NO_LOADER_IMG depends on app resources, which is why
 * the generated R class is imported.
 */
package com.jaltalix.hunchelaila;

import com.jaltalix.hunchelaila.marry.R;

public interface ConstantValue {

    public static final String newUrl = "http://new.api.rideapp.example/";
    public static final String APP_TITLE = "喜途一全国最大的婚车共享租用平台";
    /**
     * APP_SMS repeats this whole text literally and adds a download address, so an edit here has
     * to be repeated there.
     */
    public static final String APP_CONTENT = "喜途-婚礼用车 服务专家全国婚车共享第一平台，十万车主真实信息，浪漫套餐、一键定制、订婚车只需三步";
    public static final String APP_SMS= "喜途-婚礼用车 服务专家全国婚车共享第一平台，十万车主真实信息，浪漫套餐、一键定制、订婚车只需三步下载http://short.rideapp.example/down";
    public static final String APP_DOWNLOAD = "http://www.rideapp.example/index/down";


    /**
     * Dotted values such as this one, REGISTERSMSSOUND, RITECAR, NEWUPDATE, GETLIST, SOURCE and
     * the App.Package names are method names, not addresses, and cannot be opened as a URL.
     */
    public static final String APP_CITY = "app.city.getHotCity";
    /**
     * Ends with "car_id/" so that a car id can be appended directly after the slash.
     */
    public static final String APP_CAR = "http://www.rideapp.example/car/detail/car_id/";
    /**
     * A drawable resource id from R rather than a string; it is the only resource-backed value in
     * this interface.
     */
    public static final int NO_LOADER_IMG = R.drawable.car_placeholder2x;
    public static final String REGISTERSMSSOUND = "app.passport.registersmssounds";
    public static final String REGISTERs = "app.passport.register";
    /**
     * V and NEWV are plain version strings kept separately; neither is derived from the other.
     */
    public static final String V = "2.6.7.1";
    //获取验证码
    public static final String ValidateCode = "http://v4.api.rideapp.example/v3/Utils/sendSms";

    public static final String QUICKORDER = "http://v4.api.rideapp.example/v3/PackageOrder/quickOrder";
    public static final String ADVERTISEMENT ="http://v4.api.rideapp.example/v3/utils/getAd";
    /**
     * Short parameter names used as values, not paths; ADVANCED_CAR_PRICE follows the same
     * pattern.
     */
    public static final String ADVANCED_CAR_TYPE="type";
    public static final String ADVANCED_CAR_PRICE="price";

   public static final String CASHGOLDEN ="http://v4.api.rideapp.example/v3/Account/applyDeposit";
   public static final String TIXIAN ="http://v4.api.rideapp.example/v3/Account/applyCash";
   public static final String MODIFICATION ="http://v4.api.rideapp.example/v3/Account/editBankCard";
   public static final String MYADDBANK ="http://v4.api.rideapp.example/v3/Account/addBankCard";
   public static final String MYBANK ="http://v4.api.rideapp.example/v3/Account/bankCard";
   /**
    * Ends with a slash like the CAR_COMMENT group below, so anything appended is joined without
    * adding a separator.
    */
   public static final String MYCOUNT ="http://v4.api.rideapp.example/v3/Account/index/";
   public static final String MY_CAR ="http://v4.api.rideapp.example/v3/My/car";
   public static final String USERMESSAGEBYID = "http://v4.api.rideapp.example/v3/Community/getUserMessageByUid";
   public static final String RITECAR = "app.ritecar.getlist";
   public static final String FROOMCOM_DETAIL = "http://v4.api.rideapp.example/v3/combination/getOneDetail";
   /**
    * The same help page is also reached through BZJ, built from url; the two names are
    * independent, so changing one leaves the other pointing at the old address.
    */
   public static final String BZJGZ =  "http://v4.api.rideapp.example/v3/help/baozhengjin.html";
   public static final String DJGZ = "http://v4.api.rideapp.example/v3/help/dingjin.html";




    public static final String JGFD = "http://v4.api.rideapp.example/v3/Package/getDatePrice";
    public static final String GETORDER_CAR = "http://v4.api.rideapp.example/v3/order/makerentordercode";
    public static final String EMPTYCAR = "http://v4.api.rideapp.example/v3/cart/flush";
    public static final String PAYPAYBAO = "http://v4.api.rideapp.example/v3/Pay/JudgeBao";
    /**
     * The endpoint path, not the constant name, decides which call is made: REGISTER targets
     * Member/login, while Login further down targets Member/register.
     */
    public static final String REGISTER = "https://v4.api.rideapp.example/v3/Member/login";


    public static final String PAYBAO = "http://v4.api.rideapp.example/v3/pay/payBao";
    public static final String PAYZU = "http://v4.api.rideapp.example/v3/pay/payZu";
    public static final String ZFDJJK = "http://v4.api.rideapp.example/v3/pay/payDing";
    public static final String ORDERCANCEL = "http://v4.api.rideapp.example/v3/Order/orderCancel";
    public static final String NEWUPDATE = "App.Update.update";
    public static final String ROUTE = "routes_myjourney";
   public static final String GETLIST = "App.Knowledge.getList";
   public static final String NEWV= "1";


    public static final String ORDERREAD = "http://v4.api.rideapp.example/v3/Car/orderRead";
    public static final String PAYMENY = "http://v4.api.rideapp.example/v3/Order/payment";
    public static final String SUPPORDER ="http://v4.api.rideapp.example/v3/packageOrder/setSupplementPrice";
    public static final String RENTPRICE = "http://v4.api.rideapp.example/v3/pay/changeZu";
    public static final String CARPENDING = "http://v4.api.rideapp.example/v3/car/orderListTodo";
    public static final String REFUSE = "http://v4.api.rideapp.example/v3/order/rejected";
    public static final String CARINVALID = "http://v4.api.rideapp.example/v3/car/setInvalid";
    public static final String JXZDD = "http://v4.api.rideapp.example/v3/car/orderListProcessing";
    public static final String YWCDD = "http://v4.api.rideapp.example/v3/car/orderListFinish";
    public static final String YQXDD = "http://v4.api.rideapp.example/v3/car/orderListCancel";
    public static final String YYD = "http://v4.api.rideapp.example/v3/order";
    public static final String ZDD = "http://v4.api.rideapp.example/v3/order/rentOrderDetail";
    public static final String ZDDS = "http://v4.api.rideapp.example/v3/order/OrderDetail";
    public static final String CARDRICER = "http://v4.api.rideapp.example/v3/Driver/lists";
    public static final String CARADDDRIVER = "http://v4.api.rideapp.example/v3/Driver/add";
    public static final String SETCAR = "http://v4.api.rideapp.example/v3/Car/setInfo";
    /**
     * Picture uploads go to the separate upload host, as do RZZL, MY_PIC and the pic base, not the
     * v4 API host.
     */
    public static final String SETPIC = "http://upload.rideapp.example/Car/setPic";
    public static final String SETPRICE = "http://v4.api.rideapp.example/v3/Car/setRent";
    public static final String WSHCAR = "http://v4.api.rideapp.example/v3/Car/identification";
    public static final String CLEANORDER = "http://v4.api.rideapp.example/v3/PackageOrder/cancelOrder";
    /**
     * An int, unlike the string constants around it, so it is compared as a number, not as text.
     */
    public static final int CODE = 200;
    public static final String LIMIT = "http://v4.api.rideapp.example/v3/package/getlistlimit";
    public static final String PACKAGE = "http://v4.api.rideapp.example/v3/package/getlist";
    public static final String SELECT = "http://v4.api.rideapp.example/v3/package/showSelectPackage";
    public static final String PACKDETAIL = "http://v4.api.rideapp.example/v3/package/getPackageDetail";
    public static final String CLDQ = "http://v4.api.rideapp.example/v3/Car/setSchedule";
    public static final String CLMS = "http://v4.api.rideapp.example/v3/Car/setDescription";
    public static final String ADDEVALUATION = "App.Package.addEvaluation";
    public static final String AllEvaluation = "App.Package.getAllEvaluation";

    public static final String EVALUATE = "App.Package.getOneEvaluate";
    public static final String CombinationEvaluate = "App.Package.getOneCombinationEvaluate";
    public static final String HOMEFOCU = "http://v4.api.rideapp.example/v3/package/homeFocus";
    // 组合包一键定制
    public static final String COMBINATION = "http://v4.api.rideapp.example/v3/combination/add_details";

    public static final String Orders = "http://v4.api.rideapp.example/v3/packageOrder/getOrderInfoByOrderCode";

    public static final String WYJ = "http://v4.api.rideapp.example/v3/help/weiyuejin.html";

    public static final String JQRQ = "jqrq";

    /**
     * Displayed wording about how trips beyond the basic fee are billed; changing it changes what
     * users read.
     */
    public static final String JBFY = "以租客指定的集合时间和集合地点开始计算行程，超出“基本费用”时，按“其他费用”标准另行结算";


    public static final String PHONE_KF = "4000000000";
    public static final String GERXX = "personal";



    /**
     * Base for every constant built as url + path. It ends with a slash, so each suffix must not
     * start with one: url + "package/getInfoById" gives the base followed by exactly one slash and
     * then that path. It is declared before its first use because an interface field cannot refer
     * forward to a constant that has not yet been declared.
     */
    public static final String url = "https://v4.api.rideapp.example/v3/";
    public static final String SOURCE = "App.Resource.getSource";

    public static final String pic = "http://upload.rideapp.example/";
    public static final String MD5RULE = "MD5_SALT_PLACEHOLDER";

    public static final String PROCESS = "http://v4.api.rideapp.example/v3/help/process.html";

    public static final String GETComment = "http://v4.api.rideapp.example/v3/Comment/getComment";
    public static final String ZYXY = "http://v4.api.rideapp.example/v3/help/agreement.html";
    public static final String CZMJ = "http://v4.api.rideapp.example/v3/help/owner1.html";
    public static final String CZXZ = "http://v4.api.rideapp.example/v3/help/owner2.html";
    public static final String ZKMJ = "http://v4.api.rideapp.example/v3/help/renter1.html";
    public static final String ZKSM = "http://v4.api.rideapp.example/v3/help/renter2.html";
    public static final String CZDXZ = "http://www.rideapp.example/index/downowner?type=app";
    public static final String PTFWGZ = "http://v4.api.rideapp.example/v3/help/rules.html";
    /**
     * Same address as PTFWGZ; each name has to be updated separately.
     */
    public static final String RULES ="http://v4.api.rideapp.example/v3/help/rules.html";


    /**
     * An external hosted page outside the app's own hosts, selected by its eid query parameter.
     */
    public static final String SERVICE = "https://static.meiqia.com/dist/standalone.html?eid=MEIQIA_EID_PLACEHOLDER";

    public static final String GJSS = "base64";
    public static final String PRIVACY = "http://v4.api.rideapp.example/v3/help/privacy.html";

    public static final String NEWPINGTAI = "2";

    public static final String SUIT_INFO = url + "package/getInfoById";
    public static final String IMG_PIC = url + "help/service";


    public static final String WX = url + "CallBack/callback";
    public static final String ALIPAY = url + "CallBack/alipay";


    /**
     * 订单详情
     */
    public static final String SUITINFO = url + "PackageOrder/getOrderInfoById";
    public static final String CODES = url + "Member/checkCode";

    public static final String CHABGEPASSWORD = url + "Member/getPasswd";// 修改密码
    public static final String DELETE = url + "Favorite/del";// 删除收藏
    public static final String CHANGEMESSAGE = url + "Member/info";// 修改个人信息
    public static final String MYSC = url + "Favorite/lists";// 我的收藏
    public static final String ZJJSGZ = url + "help/zujin.html";
    public static final String BZJ = url + "help/baozhengjin.html";
    public static final String WAP = "http://www.rideapp.example/wap/orderCar";
    public static final String RZZL = "http://upload.rideapp.example/Car/setIdentification";
    public static final String OWNER = "http://down.rideapp.example/rideapp_owner.apk";
    public static final String DJ = url + "help/dingjin.html";
    public static final String Login = url + "Member/register";
    public static final String MY_PIC = "http://upload.rideapp.example/Member/avatar";
    public static final String CAR_PROCESSING = url + "car/Processing";

    public static final String GETRENTER = url + "car/getRenter";

    public static final String CAR_MAP = url+"car/map";


    /**
     * Page sizes are strings ("10", "300" and PAGSE "20") because they are put into request
     * parameters as text; arithmetic on them needs parsing first.
     */
    public static final String CAR_PAGESIZE = "10"; // 分页大小
    public static final String CAR_PAGESIZES = "300";

    /**
     * This and the next two end with a slash so that an id can be appended straight after it.
     */
    public static final String CAR_COMMENT = url + "car/comments/";// 车评论
    public static final String CAR_COLLECT = url + "Favorite/add/";// 收藏
    public static final String CAR_CANCELCOLLECT = url + "Favorite/del/";// 取消收藏

    public static final String CAR_BAABD = url + "Cars/getBrand";// 车品牌
    public static final String CAR_XI = url + "Cars/getSeries";// 车系列

    public static final String CAR_COLOR = url + "car/getColor";// 车颜色

    public static final String CAR_YEAR = url + "car/getYear";// 车年份

    public static final String CAR_CITY = url + "Utils/getAllCity";// 城市

    public static final String COMMENT = url + "Comment/getComment";// 获取评论
    public static final String ADDCOMMENT = url + "Comment/add";// 添加评论

    public static final String CAR = url + "Car/lists";
    public static final String MAP_CITY = "map_xy";

    // ---------------------------sharedPreference Keys-----------------------------
    public static final String LOGIN = "is_login"; // 是否登录
    public final static String CARRENT = "carrent";
    /**
     * MainActivity also uses this as a preferences file name and reads the key "first" from it,
     * with a default of true.
     */
    public static final String ISFIRST = "isfirst"; // 是否第一次进入该app
    public static final String SITE = "site";
    // ---------------------------------------------------------------------------

    public static final String BOOLEANLOGIN = "login";
    /**
     * NET_TYPE, NET_TYPES and NET_THRER are the plain ints 1, 2 and 3.
     */
    public static final int NET_TYPE = 1;
    public static final int NET_TYPES = 2;


    // ---------------------------------列表请求分页，显示条数-----------
    public static final String PAGSE = "20";
    /**
     * The identifier string passed to the umeng share library; it is not an address.
     */
    public static final String DESCRIPTOR = "com.umeng.share";

    public static final int NET_THRER = 3;


    /**
     * MainActivity sends member id, device registration id and app version here on each resume
     * while logged in.
     */
    public static final String PHONE = "https://v4.api.rideapp.example/v3/Car/getDevice";

    // 意见反馈
    public static final String MYYJFK = "http://v4.api.rideapp.example/v3/Common/feedback";
    //我要订婚车
    public static final String YDHC = "http://v4.api.rideapp.example/v3/order/add";


    public static final String CARINFORMATION = "http://v4.api.rideapp.example/v3/PackageOrder/CarInformation";

    public static final String FOCUSIMG = "http://v4.api.rideapp.example/v3/package/PackageListFocus";
    public static final String PRICE = "http://new.api.rideapp.example/m/page/image?id=39";
    public static final String Motorcade = "https://v4.api.rideapp.example/v3/cart";
    public static final String ADDCARMYHUNCAR = "http://v4.api.rideapp.example/v3/cart/add";
    public static final String HEADER = "http://v4.api.rideapp.example/v3/cart/header";
    public static final String CLEANCAR = "http://v4.api.rideapp.example/v3/combination/clean_car";
    public static final String COMBINATIONORDER = "http://v4.api.rideapp.example/v3/CombinationOrder/addOrder";
    public static final String LASTCARINFO = "http://v4.api.rideapp.example/v3/combination/headerCarInfo";
    public static final String SUBORDER = "http://v4.api.rideapp.example/v3/PackageOrder/addOrder";
    public static final String SUIYORDER = "http://v4.api.rideapp.example/v3/PackageOrder/getOrderList";
    public static final String UPDATEORDERINFO = "http://v4.api.rideapp.example/v3/packageOrder/updateOrderInfo";
    public static final String SUIYORDERPRICE = "http://v4.api.rideapp.example/v3/PackageOrder/orderpay";
    public static final String COMBINATIONPARTICULARS = "http://v4.api.rideapp.example/v3/combination/getdetails";


    public static final String HOMEFOCUS = "http://v4.api.rideapp.example/v3/Community/homeFocus";//头部图片
    public static final String COMMUNITYROWERADD ="http://v4.api.rideapp.example/v3/Community/RowErAdd";
    public static final String COMMUNITY_LIST = "http://v4.api.rideapp.example/v3/Community/getOneRow";
    public static final String COMMUNITYALLTHEME = "http://v4.api.rideapp.example/v3/Community/getAllTheme";//社区所有主题
    public static final String COMMUNITY_COUNT = "app.community.getCount";//讨论总数



    public static final String COMMENTS = "http://v4.api.rideapp.example/v3/Comment/lists";
    public static final String COMMUNITY = "http://v4.api.rideapp.example/v3/Community/setOneRowReply";
    public static final String DELETES = "https://v4.api.rideapp.example/v3/cart/del";

    /**
     * Same address as CARINFORMATION; the two names do not track each other.
     */
    public static final String PACAGEORDER = "http://v4.api.rideapp.example/v3/PackageOrder/CarInformation";


}
