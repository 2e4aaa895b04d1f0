/*
 * Shows one package car order loaded from the server and lets the user pick a payment option and
 * go on to pay, rate or wait. onCreateView inflates the layout and calls submitOrderData, whose
 * success callback fills the shared suit field and only then calls init, which binds the views and
 * calls setData, so view fields stay null until that response arrives. setData sets the button
 * text, status image and payment radios from the order's status string. It also installs a click
 * listener that reads price_combo and pay_type, which onCheckedChanged keeps updated. The cancel
 * and call dialogs are built separately.
 */
package com.jaltalix.hunchelaila.activity.marrycar.vehiclecar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltalix.hunchelaila.ConstantValue;
import com.jaltalix.hunchelaila.ExitApplication;
import com.jaltalix.hunchelaila.activity.myjourney.ComBoEvaluate;
import com.jaltalix.hunchelaila.bean.SuitOrderMessage;
import com.jaltalix.hunchelaila.marry.R;
import com.jaltalix.hunchelaila.marry.wxapi.WXPayEntryActivity;
import com.jaltalix.hunchelaila.net.NearHttpClient;
import com.jaltalix.hunchelaila.utils.ActivityTools;
import com.jaltalix.hunchelaila.utils.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MarryCarSuitReserve extends Fragment implements RadioGroup.OnCheckedChangeListener {
	private TextView marrycarsuitreserve_tv_orderid;
	private TextView marrycarsuitreserve_tv_data;
	private TextView marrycarsuitreserve_tv_select;
	private TextView marrycarsuitreserve_tv_head_carname;
	private TextView marrycarsuitreserve_tv_head_carcolor;
	private TextView marrycarsuitreserve_tv_head_carnumber;
	private TextView marrycarsuitreserve_tv_head_gencarname;
	private TextView marrycarsuitreserve_tv_head_gencarcolor;
	private TextView marrycarsuitreserve_tv_head_gencarnumber;
	private TextView marrycarsuitreserve_djtv;
	private TextView marrycarsuitreserve_qetv;
	private TextView marrycarsuitreserve_syzj;
	private RadioGroup marrycarsuitreser_radiogroup_cash;
	private RadioButton marrycarsuitreser_radio_dj,marrycarsuitreser_radio_qe;
	private TextView tv_suit_cscgl;
	private TextView tv_suit_price;
	private TextView tv_suit_cschl;
	private TextView tv_suit_paidprice;
	private TextView tv_suit_paidprice_zjfy;
	private TextView tv_suit_unpaid_price;
	private TextView suit_tv_zj;
	private TextView tv_suit_coupons;
	private TextView suit_tv_gather_time;
	private TextView suit_tv_info;
	private RelativeLayout marrycar_my_main_relat;
	private RelativeLayout marrycarsuit_with;
	private Button marrycar_my_main_buttuichu;
	private TextView suit_tv_contract;
	private TextView suit_gather_address;
	private TextView suit_gather_way_points;
	private TextView suit_gather_car_end;
	private RelativeLayout marrycarsuit_carhead;
	private TextView suit_tv_name_moblie;
	private TextView carsuit_tv_gl;
	private TextView carsuit_tv_dyys;
	private TextView info_remark;
	private TextView suit_serve_tv;
	private TextView suit_carprices;
	private ImageView carsuitreserver_iv;
	private LinearLayout suit_linar;
	/**
	 * Amount in yuan sent as "counts" to the payment screen; set from the deposit, the unpaid
	 * total or the unpaid price depending on status and radio choice, and left at 0 by statuses
	 * that set none of these.
	 */
	int price_combo=0;
	/**
	 * Stays null until the order detail request succeeds; setData does nothing while it is null.
	 */
	private SuitOrderMessage suit=null;
	/**
	 * Starts at 3 and is set to 1 or 3 by onCheckedChanged; the click listener forwards it unless
	 * the status is "200".
	 */
	private int pay_type=3;
	/**
	 * Opened in submitOrderData and read again inside its response callback to supply the order
	 * code.
	 */
	private SharedPreferences sp=null;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in the field so that init, which runs later from the network
		// callback, can look up its children.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.marrycarsuitreserve_main, null);
		ExitApplication.getInstance().addActivity(getActivity());
		// The request is asynchronous, so the view is returned before any order data is on it.
		submitOrderData();
		return view;
	}
		
	/**
	 * Must run only after view is set and suit is filled; the only call is from the success
	 * callback of submitOrderData.
	 */
	private void init(){
		marrycarsuitreserve_tv_orderid=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_orderid);
		marrycarsuitreserve_tv_data=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_data);
		marrycarsuitreserve_tv_select=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_select);
		marrycarsuitreserve_tv_head_carname=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_carname);
		marrycarsuitreserve_tv_head_carcolor=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_carcolor);
		marrycarsuitreserve_tv_head_carnumber=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_carnumber);
		marrycarsuitreserve_tv_head_gencarname=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarname);
		marrycarsuitreserve_tv_head_gencarcolor=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarcolor);
		marrycarsuitreserve_tv_head_gencarnumber=(TextView)view.findViewById(R.id.marrycarsuitreserve_tv_head_gencarnumber);
		marrycar_my_main_relat=(RelativeLayout)view.findViewById(R.id.marrycarsuitreserve_relat);
		marrycar_my_main_buttuichu=(Button)view.findViewById(R.id.marrycar_my_main_buttuichu);
		suit_tv_contract=(TextView)view.findViewById(R.id.suit_tv_contract);
		suit_gather_address=(TextView)view.findViewById(R.id.suit_gather_address);
		suit_gather_way_points=(TextView)view.findViewById(R.id.suit_gather_way_points);
		suit_gather_car_end=(TextView)view.findViewById(R.id.suit_gather_car_end);
		marrycarsuitreserve_djtv=(TextView)view.findViewById(R.id.marrycarsuitreserve_djtv);
		marrycarsuitreserve_qetv=(TextView)view.findViewById(R.id.marrycarsuitreserve_qetv);
		marrycarsuitreserve_syzj=(TextView)view.findViewById(R.id.marrycarsuitreserve_syzj);
		marrycarsuitreser_radiogroup_cash=(RadioGroup)view.findViewById(R.id.marrycarsuitreser_radiogroup_cash);
		marrycarsuitreser_radio_dj=(RadioButton)view.findViewById(R.id.marrycarsuitreser_radio_dj);
		marrycarsuitreser_radio_qe=(RadioButton)view.findViewById(R.id.marrycarsuitreser_radio_qe);
		marrycarsuit_carhead=(RelativeLayout)view.findViewById(R.id.marrycarsuit_carhead);
		suit_tv_name_moblie=(TextView)view.findViewById(R.id.suit_tv_name_moblie);
		suit_tv_info=(TextView)view.findViewById(R.id.suit_tv_info);
		marrycarsuit_with=(RelativeLayout)view.findViewById(R.id.marrycarsuit_with);
		tv_suit_cscgl=(TextView)view.findViewById(R.id.tv_suit_cscgl);
		tv_suit_price=(TextView)view.findViewById(R.id.tv_suit_price);
		suit_tv_zj=(TextView)view.findViewById(R.id.suit_tv_zj);
		tv_suit_cschl=(TextView)view.findViewById(R.id.tv_suit_cschl);
		tv_suit_coupons=(TextView)view.findViewById(R.id.tv_suit_coupons);
		suit_tv_gather_time=(TextView)view.findViewById(R.id.suit_tv_gather_time);
		tv_suit_paidprice=(TextView)view.findViewById(R.id.tv_suit_paidprice);
		tv_suit_unpaid_price=(TextView)view.findViewById(R.id.tv_suit_unpaid_price);
		suit_serve_tv=(TextView)view.findViewById(R.id.suit_serve_tv);
		carsuit_tv_dyys=(TextView)view.findViewById(R.id.carsuit_tv_dyys);
		carsuit_tv_gl=(TextView)view.findViewById(R.id.carsuit_tv_gl);
		info_remark=(TextView)view.findViewById(R.id.info_remark);
		tv_suit_paidprice_zjfy=(TextView)view.findViewById(R.id.tv_suit_paidprice_zjfy);
		suit_carprices=(TextView)view.findViewById(R.id.suit_carprices);
		carsuitreserver_iv=(ImageView)view.findViewById(R.id.carsuitreserver_iv);
		suit_linar=(LinearLayout)view.findViewById(R.id.suit_linar);
		// The deposit and remaining rent labels are hidden here, although setData still writes
		// text into them.
		marrycarsuitreserve_djtv.setVisibility(View.GONE);
		marrycarsuitreserve_syzj.setVisibility(View.GONE);
		// Runs last because setData writes into every field bound above.
		setData();
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Integer.parseInt throws NumberFormatException when the price string is empty or not a
		// plain integer, such as "1500.00". For example, deposit "500" gives price_combo 500, text
		// "500元" and pay_type 1.
		switch (checkedId) {
		case R.id.marrycarsuitreser_radio_dj:
			price_combo=Integer.parseInt(suit.getDeposit_price());
			suit_carprices.setText(price_combo+"元");
			pay_type=1;
			break;
		case R.id.marrycarsuitreser_radio_qe:
			price_combo=Integer.parseInt(suit.getUnpaid_totalprice());
			suit_carprices.setText(price_combo+"元");
			pay_type=3;
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * pay_type 1 checks the deposit radio, pay_type 2 checks the full radio, and any other value,
	 * including the 0 that optInt gives for a missing field, changes nothing. In both cases the
	 * full radio is made unclickable. Checking a radio here also fires onCheckedChanged, because
	 * setData registers that listener first.
	 */
	public void showPayType(){
		if(suit.getPay_type()==1){
			marrycarsuitreser_radio_qe.setChecked(false);
			marrycarsuitreser_radio_dj.setChecked(true);
			marrycarsuitreser_radio_qe.setClickable(false);
		}else if(suit.getPay_type()==2){
			marrycarsuitreser_radio_dj.setChecked(false);
			marrycarsuitreser_radio_qe.setChecked(true);
			marrycarsuitreser_radio_qe.setClickable(false);
		}

	}
	private void setData(){
		// Registered before any setChecked call below, so each programmatic check also runs
		// onCheckedChanged and updates price_combo and pay_type.
		marrycarsuitreser_radiogroup_cash.setOnCheckedChangeListener(this);
		if(suit!=null){
			marrycarsuitreserve_tv_orderid.setText(suit.getOrder_code());
			// Only the status strings "50", "100", "200", "300", "400", "900" and "901" are
			// handled; any other value, including the empty string optString gives when status is
			// absent, keeps the layout's defaults.
			if(suit.getStatus().equals("50")){
				marrycar_my_main_buttuichu.setFocusable(false);
				marrycar_my_main_buttuichu.setClickable(false);
				marrycar_my_main_buttuichu.setText("等待确认订单");
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type1);
				suit_carprices.setVisibility(View.GONE);
			}else if(suit.getStatus().equals("100")){
				suit_linar.setVisibility(View.VISIBLE); //使支付方式显示
				marrycar_my_main_buttuichu.setVisibility(View.VISIBLE);
				// This check fires onCheckedChanged, which already sets pay_type to 1 and
				// price_combo to the deposit; the next two lines set the same price again.
				marrycarsuitreser_radio_dj.setChecked(true);
				price_combo=Integer.parseInt(suit.getDeposit_price());
				suit_carprices.setText(price_combo+"元");
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type2);
				
			}else if(suit.getStatus().equals("200")){
			
				marrycar_my_main_buttuichu.setText("支付尾款");
				suit_linar.setVisibility(View.VISIBLE); //使支付方式显示
				marrycarsuitreser_radio_qe.setChecked(false);
				// Fires onCheckedChanged, which sets price_combo to the deposit, so the assignment
				// of the unpaid price below must come after it to win. For example, deposit "500"
				// and unpaid "1000" end with price_combo 1000.
				marrycarsuitreser_radio_dj.setChecked(true);
				marrycarsuitreser_radio_qe.setClickable(false);
				price_combo=Integer.parseInt(suit.getUnpaid_price());
				suit_carprices.setText(price_combo+"元");
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type4);
			}else if(suit.getStatus().equals("300")){
				// The price view is hidden before showPayType, so the price text set by the
				// resulting onCheckedChanged call is not visible.
				suit_carprices.setVisibility(View.GONE);
				showPayType();
				marrycar_my_main_buttuichu.setText("等待用车");
				marrycar_my_main_buttuichu.setClickable(false);
				marrycar_my_main_buttuichu.setEnabled(false);
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type5);
			}else if(suit.getStatus().equals("400")){
				suit_carprices.setVisibility(View.GONE);
				marrycar_my_main_buttuichu.setText("待评价");
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type6);
			}else if(suit.getStatus().equals("900")){
				suit_carprices.setVisibility(View.GONE);
				marrycar_my_main_buttuichu.setText("已完成");
				showPayType();
				marrycarsuitreser_radio_dj.setClickable(false);
				marrycarsuitreser_radio_qe.setClickable(false);
				marrycar_my_main_buttuichu.setEnabled(false);
				carsuitreserver_iv.setImageResource(R.drawable.img_bg_order_type6);
			}else if(suit.getStatus().equals("901")){
				suit_carprices.setVisibility(View.GONE);
				marrycar_my_main_buttuichu.setText("已取消");
				marrycar_my_main_buttuichu.setEnabled(false);
			}
			
			// The base mileage line is written only when hour or km is nonzero; for example, hour
			// 4 and km 50 give "基础里程4小时50公里".
			if(suit.getHour()==0 && suit.getKm()==0) {}else{
				suit_serve_tv.setText("基础里程"+suit.getHour()+"小时"+suit.getKm()+"公里");
			}

			// An empty remark is replaced by "无" so the field never appears blank.
			if(!suit.getRouth_info_remarks().equals("")){
				info_remark.setText(suit.getRouth_info_remarks());
			}else{
				info_remark.setText("无");
			}
			carsuit_tv_dyys.setText(suit.getAbout_hour()+"小时");
			carsuit_tv_gl.setText(suit.getRouth_about_km()+"公里");
			marrycarsuitreserve_tv_data.setText(suit.getUse_date());//启用时间
			marrycarsuitreserve_tv_select.setText(suit.getType());//套餐
			tv_suit_cscgl.setText(suit.getOverstep_price() + "元");
			tv_suit_price.setText(suit.getPrice()+ "元");
			suit_tv_zj.setText(suit.getOther_price() + "元");
			tv_suit_cschl.setText(suit.getPrice_info());
			tv_suit_coupons.setText(suit.getCoupons());
			suit_tv_gather_time.setText(suit.getGather_time());
			tv_suit_paidprice.setText(suit.getPaid_price() + "元");
			suit_gather_address.setText("集合点："+suit.getGather_address());
			suit_gather_way_points.setText("途经点："+suit.getRouth_way_points()); 
			suit_gather_car_end.setText("结束点："+suit.getRouth_car_end());
			tv_suit_unpaid_price.setText(suit.getUnpaid_price() + "元");
			tv_suit_paidprice_zjfy.setText(suit.getTotalprice()+"元");
			// The emergency contact is written only when both the name and the mobile are
			// non-empty, in the form "name:mobile".
			if(suit.getRouth_emergency_name().equals("") || suit.getRouth_emergency_mobile().equals(""))
			{	
				
			}else{
				suit_tv_name_moblie.setText(suit.getRouth_emergency_name()+":"+suit.getRouth_emergency_mobile());
			}
			// The head car block is shown only when a head car name exists; the count is prefixed
			// with "x", so hea_number "2" shows as "x2".
			if(suit.getHea_car().equals("")){
				marrycarsuit_carhead.setVisibility(View.GONE);
			}else{
				marrycarsuit_carhead.setVisibility(View.VISIBLE);
				marrycarsuitreserve_tv_head_carname.setText(suit.getHea_car());//头车
				marrycarsuitreserve_tv_head_carcolor.setText(suit.getHea_color());
				marrycarsuitreserve_tv_head_carnumber.setText("x"+suit.getHea_number());
			}
			
			// The follow car block works the same way as the head car block, keyed on the follow
			// car name.
			if(suit.getFoo_car().equals("")){
				marrycarsuit_with.setVisibility(View.GONE);
			}else{
				marrycarsuit_with.setVisibility(View.VISIBLE);
				marrycarsuitreserve_tv_head_gencarname.setText(suit.getFoo_car());
				marrycarsuitreserve_tv_head_gencarcolor.setText(suit.getFoo_color());
				marrycarsuitreserve_tv_head_gencarnumber.setText("x"+suit.getFoo_number());
			}
			marrycarsuitreserve_qetv.setText("全额："+suit.getUnpaid_totalprice());
			marrycarsuitreserve_djtv.setText("订金："+suit.getDeposit_price());
			marrycarsuitreserve_syzj.setText("剩余租金："+suit.getUnpaid_price());
			// The listener reads the status, price_combo and pay_type when the button is clicked,
			// so a radio change made after setData is included.
			marrycar_my_main_buttuichu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// For status "50" the click only explains that the order is still being
					// checked.
					if(suit.getStatus().equals("50")){
						Utils.dialogShow(getActivity(), "提示", "平台正在核实您的订单，请耐心等待，如有疑问请联系客服400-0000-000", "确定", "");
					}else if(suit.getStatus().equals("400")){
						Bundle mBundle = new Bundle();
						mBundle.putString("order_sn", suit.getOrder_code());
						mBundle.putString("city", suit.getCity());
						ActivityTools.goNextActivity(getActivity(), ComBoEvaluate.class, mBundle);
					}else{
						Bundle mBundle=new Bundle();
						mBundle.putString("order_sn", suit.getOrder_code());
						mBundle.putInt("type", 5);
						mBundle.putInt("counts",price_combo);
						// Status "200" always sends 2, whatever pay_type the radios left behind.
						if(suit.getStatus().equals("200")){
							mBundle.putInt("pay_type", 2);
						}else{
							//1定金 2尾款 3全款
							mBundle.putInt("pay_type", pay_type);	
						}
						ActivityTools.goNextActivity(getActivity(), WXPayEntryActivity.class,mBundle);	
					}
				}
			});
		}
	}
	/*
	 * 取消订单确认对话框
	 */
	public void cencal_Dialog()
	{
		// The custom layout is set after show(), and the buttons are looked up only after that, so
		// dialog.findViewById finds them.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setContentView(R.layout.cancel_dialog);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is only started here and the dialog closes at once; its outcome is
				// shown later by the response handler.
				netDataCenal();
		        dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/***
	 * 
	 * 
	 * 网络请求取消订单
	 * 
	 */
	private void netDataCenal(){
		// The cancel request is keyed only by the order code held in suit.
		RequestParams rq=new RequestParams();
		rq.put("order_code",suit.getOrder_code());
		NearHttpClient.get("https://v4.api.example/v3/PackageOrder/cancelOrder", rq ,new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ActivityTools.toastShowFailure(getActivity());
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);	
					if(!TextUtils.isEmpty(content)){
						JSONObject json;
						try {
							json = new JSONObject(content);
							// A success code shows the server message and finishes the host
							// activity; any other code only shows the message, and unparsable JSON
							// is just printed.
							if(json.optInt("code")==ConstantValue.CODE){
								ActivityTools.toastShow(getActivity(), json.optString("message"));
								getActivity().finish();
							}else{
								ActivityTools.toastShow(getActivity(), json.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
			
					}
			}
		});
	}
	/**
	 * The confirm button starts an ACTION_CALL intent with a tel: URI, which Android runs only
	 * when the app holds the CALL_PHONE permission.
	 */
	public void cancellationOrder(){
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		dialog.setContentView(R.layout.dialog_cancel_order);
		dialog.findViewById(R.id.cancelbtn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));	
				getActivity().startActivity(intent);
		        dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancelbtn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
	}
	/**
	获取套餐订单详情
	*/
	protected void submitOrderData() {
		// The order id comes from the "is_login" preferences; when the key is missing, an empty id
		// is sent.
		sp=getActivity().getSharedPreferences("is_login", Activity.MODE_PRIVATE);
		RequestParams req=new RequestParams();
		req.put("id", sp.getString("taocan_order_id", ""));
		NearHttpClient.get("https://v4.api.example/v3/PackageOrder/getOrderInfoById", req,
				new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				if(!TextUtils.isEmpty(content)){
					
					JSONObject json;
					try {
						json = new JSONObject(content);
						if(json.optInt("code")==ConstantValue.CODE){
							// "data" is read as a string and parsed again; when it is missing,
							// optString returns "" and new JSONObject("") throws the JSONException
							// caught below, so no view is bound.
							JSONObject obje=new JSONObject(json.optString("data"));
							suit=new SuitOrderMessage();
							suit.setUse_date(obje.optString("use_date"));
							suit.setCity(obje.optString("city"));
							suit.setOrder_code(obje.optString("order_code"));
							suit.setType(obje.optString("type"));
							// optInt gives 0 when pay_type is absent, which showPayType() ignores.
							suit.setPay_type(obje.optInt("pay_type"));
							// Price, km and hour are read with optInt and default to 0; every
							// other field uses optString and defaults to "".
							suit.setPrice(obje.optInt("price"));
							suit.setDeposit_price(obje.optString("deposit_price"));
							suit.setUnpaid_price(obje.optString("unpaid_price"));
							suit.setTotalprice(obje.optString("totalprice"));
							suit.setUnpaid_totalprice(obje.optString("unpaid_totalprice"));
							suit.setOverstep_price(obje.optString("overstep_price"));
							suit.setOther_price(obje.optString("other_price"));
							suit.setSupplement_price(obje.optString("supplement_price"));
							suit.setGather_time(obje.optString("gather_time"));
							suit.setGather_address(obje.optString("gather_address"));
							suit.setContract_address(obje.optString("contract_address"));
							suit.setKm(obje.optInt("km"));
							suit.setHour(obje.optInt("hour"));
							// The nested "routh" object is parsed the same way, and it must be
							// present for init to be reached.
							JSONObject js=new JSONObject(obje.optString("routh"));
							suit.setAbout_hour(js.optString("about_hour"));
							suit.setRouth_about_km(js.optString("about_km"));
							suit.setRouth_way_points(js.optString("way_points"));
							suit.setRouth_car_end(js.optString("car_end"));
							suit.setRouth_emergency_name(js.optString("emergency_name"));
							suit.setRouth_emergency_mobile(js.optString("emergency_mobile"));
							suit.setRouth_info_remarks(js.optString("info_remarks"));
							suit.setPrice_info(obje.optString("price_info"));
							suit.setCoupons(obje.optString("coupons"));
							
							suit.setPaid_price(obje.optString("paid_price"));
							suit.setHea_car(obje.optString("hea_car"));
							suit.setHea_color(obje.optString("hea_color"));
							suit.setHea_number(obje.optString("hea_number"));
							
							suit.setFoo_car(obje.optString("foo_car"));
							suit.setFoo_color(obje.optString("foo_color"));
							suit.setFoo_number(obje.optString("foo_number"));
							suit.setStatus(obje.optString("status"));
							// Replaces the code set from the response with the one stored under
							// "taocan_order_code", so the displayed code and the one sent for
							// payment, evaluation or cancel come from preferences, and are empty
							// when that key is absent.
							suit.setOrder_code(sp.getString("taocan_order_code", ""));
							suit.setOwerstep_hour(obje.optString("owerstep_hour"));
							suit.setOwerstep_km(obje.optString("owerstep_km"));
							// init runs only after every field of suit has been filled, because
							// setData reads them all.
							init();
						}else{
							// A non-success code only shows the server message, and the views stay
							// unbound.
							ActivityTools.toastShow(getActivity(),json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		
				}
				
			}
		});
		

	}
}
