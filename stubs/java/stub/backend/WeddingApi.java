// Stand-in for the app's backend: wedding cars. Romance packages per city (a head car and n follow
// cars from the free-combination catalogue), the free-combination catalogue and each member's set,
// per-date prices, and evaluations with photos.
package stub.backend;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class WeddingApi {
    private WeddingApi() {
    }

    static void install() {
        route("package/getlistlimit", WeddingApi::homePackages);
        route("package/showselectpackage", WeddingApi::packages);
        route("package/getpackagedetail", WeddingApi::packageDetail);
        route("package/getinfobyid", WeddingApi::packageInfo);
        route("package/getdateprice", WeddingApi::datePrices);
        route("method:app.package.getallevaluation", WeddingApi::evaluations);
        route("method:app.package.getoneevaluate", WeddingApi::packageEvaluationList);
        route("method:app.package.getonecombinationevaluate", WeddingApi::combinationEvaluationList);
        route("combination/headercarinfo", WeddingApi::combinationCars);
        route("combination/getonedetail", WeddingApi::combinationCar);
        route("combination/add_details", WeddingApi::addToSet);
        route("combination/getdetails", WeddingApi::set);
        route("combination/clean_car", WeddingApi::removeFromSet);
    }

    // ---- packages ----

    static JSONObject head(Store s, JSONObject pkg) throws Exception {
        return s.combinationCars.get(pkg.getString("head"));
    }

    static JSONObject follow(Store s, JSONObject pkg) throws Exception {
        return s.combinationCars.get(pkg.getString("follow"));
    }

    static String carName(JSONObject car) throws Exception {
        return car == null ? "" : car.getString("brand") + car.getString("series");
    }

    /** A package's price: its head car (a package may have none) plus follow_number follow cars. */
    static int price(Store s, JSONObject pkg) throws Exception {
        JSONObject h = head(s, pkg);
        return (h == null ? 0 : h.getInt("price")) + follow(s, pkg).getInt("price") * pkg.getInt("follow_number");
    }

    static String colour(Store s, JSONObject pkg) throws Exception {
        String f = follow(s, pkg).getString("color"), h = head(s, pkg) == null ? f : head(s, pkg).getString("color");
        return h.equals(f) ? h : "多色";
    }

    /** The car whose hours and km are the package's service: its head car, else its follow car. */
    static JSONObject lead(Store s, JSONObject pkg) throws Exception {
        return head(s, pkg) != null ? head(s, pkg) : follow(s, pkg);
    }

    private static List<JSONObject> packagesIn(Store s, JSONObject city) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject p : s.packages.values()) {
            if (city != null && city.getBoolean("served") && p.getString("city").equals(city.getString("name"))) l.add(p);
        }
        return l;
    }

    private static JSONObject packageRow(Store s, JSONObject p) throws Exception {
        JSONObject h = head(s, p), f = follow(s, p);
        return new JSONObject().put("order_id", p.getString("id")).put("img", s.pic(p.getJSONArray("pics").getString(0)))
                .put("name", p.getString("name")).put("head_name", carName(h)).put("follow_name", carName(f))
                .put("head_count", h == null ? "0" : "1").put("follow_count", String.valueOf(p.getInt("follow_number")))
                .put("total_price", String.valueOf(price(s, p))).put("market_price", String.valueOf(p.getInt("market_price")))
                .put("hour", String.valueOf(lead(s, p).getInt("hour"))).put("km", String.valueOf(lead(s, p).getInt("km")))
                .put("color", colour(s, p)).put("type", p.getString("type"));
    }

    private static JSONObject recommendRow(Store s, JSONObject p) throws Exception {
        JSONObject h = head(s, p), f = follow(s, p);
        return new JSONObject().put("id", p.getString("id")).put("img_hea", s.pic(h == null ? "" : h.getString("img")))
                .put("img_foo", s.pic(f.getString("img"))).put("remark", p.getString("remark"))
                .put("pay_count", String.valueOf(p.getInt("sales"))).put("praise", String.valueOf(p.getInt("like")))
                .put("hea_car", carName(h)).put("hea_count", h == null ? "0" : "1").put("foo_car", carName(f))
                .put("foo_count", String.valueOf(p.getInt("follow_number")))
                .put("market_price", String.valueOf(p.getInt("market_price"))).put("sale_price", String.valueOf(price(s, p)));
    }

    /** GET package/getlistlimit (city): {code, float (1 served), data:[recommended], da:[best sellers]}. */
    static Object homePackages(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.weddingCity(r.s("city"));
        List<JSONObject> pk = packagesIn(s, city);
        JSONArray data = new JSONArray(), da = new JSONArray();
        for (JSONObject p : pk) {
            if (p.optBoolean("recommend")) data.put(recommendRow(s, p));
        }
        List<JSONObject> best = new ArrayList<JSONObject>(pk);
        Collections.sort(best, (a, b) -> b.optInt("sales") - a.optInt("sales"));
        for (JSONObject p : BackendServer.page(best, 1, s.settings.getInt("home_package_limit"))) da.put(packageRow(s, p));
        boolean served = city != null && city.getBoolean("served");
        return ok(served ? "ok" : "该城市暂未开通婚车服务").put("float", served ? 1 : 0).put("data", data).put("da", da);
    }

    /** GET package/showSelectPackage (city, color, type, price, page): {code, info:{price, type}, data}. */
    static Object packages(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.weddingCity(r.s("city"));
        Set<String> types = new LinkedHashSet<String>();
        types.add("全部类型"); // the app sends "" for it: no filter
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject p : packagesIn(s, city)) {
            types.add(p.getString("type"));
            if (Store.same(r.s("color"), colour(s, p)) && Store.same(r.s("type"), p.getString("type"))
                    && Store.inRange(r.s("price"), price(s, p))) {
                hits.add(p);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject p : BackendServer.page(hits, r.i("page", 1), 10)) data.put(packageRow(s, p));
        return ok("ok").put("count", hits.size()).put("data", data).put("info", new JSONObject()
                .put("price", s.settings.getJSONArray("package_prices")).put("type", new JSONArray(types)));
    }

    /** GET package/getPackageDetail (id): {code, data:{img, name, total_price, ..., res:[head, follow]}}. */
    static Object packageDetail(Store s, BackendServer.Req r) throws Exception {
        JSONObject p = s.packages.get(r.s("id").trim());
        if (p == null) return fail(404, "套餐不存在");
        JSONObject h = head(s, p), f = follow(s, p);
        JSONArray img = new JSONArray();
        for (int i = 0; i < p.getJSONArray("pics").length(); i++) img.put(new JSONObject().put("pic", s.pic(p.getJSONArray("pics").getString(i))));
        List<JSONObject> ev = packageEvaluations(s, p.getString("id"));
        JSONArray res = new JSONArray() // without a head car its place stays, empty
                .put(h == null ? new JSONObject().put("head_id", "").put("type", "") : new JSONObject().put("head_id", h.getString("id")).put("head_name", h.getString("brand"))
                        .put("h_brand_name", carName(h)).put("h_model", h.getString("model")).put("h_color", h.getString("color"))
                        .put("head_price", h.getInt("price")).put("head_out_time_pirce", h.getInt("out_time_price"))
                        .put("head_out_miles_price", h.getInt("out_miles_price")).put("head_img", s.pic(h.getString("img")))
                        .put("type", "头车"))
                .put(new JSONObject().put("follow_id", f.getString("id")).put("follow_name", f.getString("brand"))
                        .put("f_brand_name", carName(f)).put("f_model", f.getString("model")).put("f_color", f.getString("color"))
                        .put("follow_price", f.getInt("price")).put("follow_number", p.getInt("follow_number"))
                        .put("follow_out_time_pirce", f.getInt("out_time_price"))
                        .put("follow_out_miles_price", f.getInt("out_miles_price")).put("follow_img", s.pic(f.getString("img")))
                        .put("type", "跟车"));
        return ok("ok").put("data", new JSONObject().put("id", p.getString("id")).put("img", img).put("name", p.getString("name"))
                .put("total_price", price(s, p)).put("market_price", p.getInt("market_price")).put("content", p.getString("content"))
                .put("hour", lead(s, p).getInt("hour")).put("km", lead(s, p).getInt("km")).put("sales", String.valueOf(p.getInt("sales")))
                .put("like", String.valueOf(p.getInt("like"))).put("evaluation", String.valueOf(ev.size()))
                .put("score", average(ev, "score")).put("color", colour(s, p)).put("type_name", p.getString("type")).put("res", res));
    }

    /**
     * GET package/getInfoById (id, city): a package of the city as the home list shows it, with
     * its pictures and service, {code, data:{name, sale_price, hea_car, ..., hour, km, img:[{pic}]}}.
     */
    static Object packageInfo(Store s, BackendServer.Req r) throws Exception {
        JSONObject p = s.packages.get(r.s("id").trim());
        JSONObject city = s.weddingCity(r.s("city"));
        if (p == null || !packagesIn(s, city).contains(p)) return fail(404, "该城市没有这个套餐");
        JSONArray img = new JSONArray();
        for (int i = 0; i < p.getJSONArray("pics").length(); i++) img.put(new JSONObject().put("pic", s.pic(p.getJSONArray("pics").getString(i))));
        JSONObject h = lead(s, p);
        return ok("ok").put("data", recommendRow(s, p).put("name", p.getString("name")).put("content", p.getString("content"))
                .put("hour", h.getInt("hour")).put("km", h.getInt("km")).put("img", img));
    }

    // ---- per-date prices ----

    private static boolean matches(JSONObject rule, LocalDate d) throws Exception {
        JSONArray w = rule.optJSONArray("weekdays");
        for (int i = 0; w != null && i < w.length(); i++) if (w.getInt(i) == d.getDayOfWeek().getValue()) return true;
        return rule.has("md") && rule.getString("md").equals(String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth()));
    }

    /**
     * The price rule of a day: {percent, fixed head price, fixed follow price} (0 = none). A
     * package's own rules (else the city's) give the percent and may fix both prices; for a free
     * combination the city gives the percent and each car's "date_prices" may fix its price.
     * Later rules override earlier ones.
     */
    static int[] rule(Store s, JSONObject city, JSONObject pkg, JSONObject head, JSONObject foo, LocalDate d) throws Exception {
        int[] out = new int[3];
        JSONArray rules = pkg != null && pkg.has("date_rules") ? pkg.getJSONArray("date_rules") : city == null ? null : city.optJSONArray("date_rules");
        for (JSONObject ru : Store.list(rules)) {
            if (!matches(ru, d)) continue;
            out[0] = ru.optInt("percent", out[0]);
            out[1] = ru.optInt("hea_price", out[1]);
            out[2] = ru.optInt("foo_price", out[2]);
        }
        if (pkg == null) {
            for (JSONObject ru : Store.list(head == null ? null : head.optJSONArray("date_prices"))) if (matches(ru, d)) out[1] = ru.getInt("price");
            for (JSONObject ru : Store.list(foo == null ? null : foo.optJSONArray("date_prices"))) if (matches(ru, d)) out[2] = ru.getInt("price");
        }
        return out;
    }

    /** A car's price on a day under a rule: the fixed price, else its price raised by percent. */
    static int unit(JSONObject car, int percent, int fixed) throws Exception {
        return car == null ? 0 : fixed != 0 ? fixed : car.getInt("price") * (100 + percent) / 100;
    }

    /**
     * GET Package/getDatePrice (city, uid, package_id or hea_id/foo_id): the days ahead that have a
     * price rule, {code, data:[{date, percent (integer string), hea_price, foo_price}]}.
     */
    static Object datePrices(Store s, BackendServer.Req r) throws Exception {
        JSONObject pkg = s.packages.get(r.s("package_id").trim());
        JSONObject city = pkg != null ? s.city(pkg.getString("city")) : s.weddingCity(r.s("city"));
        JSONObject head = pkg != null ? head(s, pkg) : s.combinationCars.get(r.s("hea_id"));
        JSONObject foo = pkg != null ? follow(s, pkg) : s.combinationCars.get(r.s("foo_id"));
        if (city == null || !city.getBoolean("served")) return fail(400, "该城市暂未开通婚车服务");
        if (head == null && foo == null) return fail(400, "请先选择车辆");
        JSONArray data = new JSONArray();
        LocalDate d = LocalDate.now();
        for (int i = 0; i < s.settings.getInt("date_price_days"); i++, d = d.plusDays(1)) {
            int[] ru = rule(s, city, pkg, head, foo, d);
            if (ru[0] == 0 && ru[1] == 0 && ru[2] == 0) continue;
            data.put(new JSONObject().put("date", d.format(Store.DAY)).put("percent", String.valueOf(ru[0]))
                    .put("hea_price", ru[1]).put("foo_price", ru[2]));
        }
        return ok("ok").put("data", data);
    }

    // ---- evaluations ----

    static List<JSONObject> packageEvaluations(Store s, String id) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject e : s.evaluations) if (e.getString("kind").equals("package") && e.optString("package_id").equals(id)) l.add(e);
        return l;
    }

    static List<JSONObject> combinationEvaluations(Store s, JSONObject city) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (JSONObject e : s.evaluations) {
            if (e.getString("kind").equals("combination") && city != null && e.getString("city").equals(city.getString("name"))) l.add(e);
        }
        return l;
    }

    static int average(List<JSONObject> l, String key) throws Exception {
        if (l.isEmpty()) return 0;
        double sum = 0;
        for (JSONObject e : l) sum += Double.parseDouble(e.getString(key));
        return (int) Math.round(sum / l.size());
    }

    /** Evaluations as the lists show them: {id, score, content, time, img:[{img_url, thumb_url}], user:{realname, avatar}}. */
    private static JSONArray rows(Store s, List<JSONObject> ev) throws Exception {
        JSONArray dat = new JSONArray();
        for (JSONObject e : ev) {
            JSONObject u = s.members.get(e.getInt("uid"));
            JSONArray img = new JSONArray();
            for (int i = 0; i < e.getJSONArray("imgs").length(); i++) {
                String f = s.pic(e.getJSONArray("imgs").getString(i));
                img.put(new JSONObject().put("img_url", f).put("thumb_url", f));
            }
            dat.put(new JSONObject().put("id", e.getString("id")).put("score", e.getString("score")).put("content", e.getString("content"))
                    .put("time", e.getString("time")).put("img", img)
                    .put("user", new JSONObject().put("realname", u.getString("realname")).put("avatar", s.pic(u.getString("avatar")))));
        }
        return dat;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> ev) {
        Collections.sort(ev, (a, b) -> b.optString("time").compareTo(a.optString("time")));
        return ev;
    }

    /** POST / method=App.Package.getOneEvaluate (id, city): a package's evaluations, {code, data:[...]} newest first. */
    static Object packageEvaluationList(Store s, BackendServer.Req r) throws Exception {
        if (!s.packages.containsKey(r.s("id").trim())) return fail(404, "套餐不存在");
        return ok("ok").put("data", rows(s, newestFirst(packageEvaluations(s, r.s("id").trim()))));
    }

    /** POST / method=App.Package.getOneCombinationEvaluate (uid, city): the city's free-combination evaluations. */
    static Object combinationEvaluationList(Store s, BackendServer.Req r) throws Exception {
        return ok("ok").put("data", rows(s, newestFirst(combinationEvaluations(s, s.weddingCity(r.s("city"))))));
    }

    /**
     * POST / method=App.Package.getAllEvaluation (type 1 with a package id, type 2 for the free
     * combination in city; page): {code, data:{score:{...}, dat:[...]}} newest first.
     */
    static Object evaluations(Store s, BackendServer.Req r) throws Exception {
        List<JSONObject> ev = newestFirst(r.s("type").equals("1") ? packageEvaluations(s, r.s("id").trim()) : combinationEvaluations(s, s.weddingCity(r.s("city"))));
        JSONArray dat = rows(s, BackendServer.page(ev, r.i("page", 1), 10));
        JSONObject score = new JSONObject().put("score", average(ev, "score"));
        for (String k : new String[]{"time_score", "clean_score", "drive_score", "des_score"}) score.put(k, average(ev, k));
        return ok("ok").put("data", new JSONObject().put("count", ev.size()).put("score", score).put("dat", dat));
    }

    // ---- free combination ----

    private static JSONObject combinationRow(Store s, JSONObject c) throws Exception {
        return new JSONObject().put("id", c.getString("id")).put("color", c.getString("color")).put("model", c.getString("model"))
                .put("brand_name", c.getString("brand")).put("series_name", c.getString("series")).put("total_price", c.getInt("price"))
                .put("car_type", c.getString("car_type")).put("img", s.pic(c.getString("img")))
                .put("hour", String.valueOf(c.getInt("hour"))).put("km", String.valueOf(c.getInt("km")));
    }

    /**
     * GET combination/headerCarInfo (car_type, province, price, color, brand_name, page, pagesize):
     * {code, data:{data:{name:[cars], price:[options], brand:[{brand_name, img}], color:[{color}]}}}.
     */
    static Object combinationCars(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.weddingCity(r.s("province"));
        Map<String, String> brandImg = new HashMap<String, String>();
        for (JSONObject b : Store.list(s.data.getJSONArray("brands"))) brandImg.put(b.getString("name"), b.getString("img"));
        Map<String, JSONObject> brands = new LinkedHashMap<String, JSONObject>();
        brands.put("", new JSONObject().put("brand_name", "全部品牌").put("img", "")); // the app sends "" for it: no filter
        Map<String, JSONObject> colours = new LinkedHashMap<String, JSONObject>();
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject c : s.combinationCars.values()) {
            if (city == null || !city.getBoolean("served") || !c.getString("city").equals(city.getString("name"))) continue;
            if (!c.getString("car_type").equals(r.s("car_type").trim())) continue;
            brands.put(c.getString("brand"), new JSONObject().put("brand_name", c.getString("brand")).put("img", s.pic(brandImg.get(c.getString("brand")))));
            colours.put(c.getString("color"), new JSONObject().put("color", c.getString("color")));
            if (Store.inRange(r.s("price"), c.getInt("price")) && Store.same(r.s("color"), c.getString("color"))
                    && Store.same(r.s("brand_name"), c.getString("brand"))) {
                hits.add(c);
            }
        }
        JSONArray name = new JSONArray();
        for (JSONObject c : BackendServer.page(hits, r.i("page", 1), r.i("pagesize", 20))) name.put(combinationRow(s, c));
        return ok("ok").put("data", new JSONObject().put("count", hits.size()).put("data", new JSONObject().put("name", name)
                .put("price", s.settings.getJSONArray("combination_prices"))
                .put("brand", new JSONArray(brands.values())).put("color", new JSONArray(colours.values()))));
    }

    /**
     * GET combination/getOneDetail (id[, type, car_type]): one car of the free-combination
     * catalogue, {code, data:{id, brand_name, series_name, model, color, total_price, hour, km,
     * out_time_price, out_miles_price, description, img:[{pic}]}}.
     */
    static Object combinationCar(Store s, BackendServer.Req r) throws Exception {
        JSONObject c = s.combinationCars.get(r.s("id").trim());
        if (c == null) return fail(404, "车辆不存在");
        return ok("ok").put("data", combinationRow(s, c).put("hour", c.getInt("hour")).put("km", c.getInt("km"))
                .put("out_time_price", c.getInt("out_time_price")).put("out_miles_price", c.getInt("out_miles_price"))
                .put("car_genre", c.getString("car_genre")).put("city", c.getString("city")).put("description", c.getString("description"))
                .put("img", new JSONArray().put(new JSONObject().put("pic", s.pic(c.getString("img"))))));
    }

    /** The member's set in a city, made on first use. */
    static Map<String, String> setOf(Store s, JSONObject member, String city) throws Exception {
        String k = member.getInt("id") + "|" + city;
        Map<String, String> set = s.combinationSets.get(k);
        if (set == null) {
            set = new LinkedHashMap<String, String>();
            s.combinationSets.put(k, set);
        }
        return set;
    }

    /** GET combination/add_details (combination_id, uid, car_type, province): puts the car in the set. */
    static Object addToSet(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        JSONObject car = s.combinationCars.get(r.s("combination_id").trim());
        if (car == null) return fail(404, "车辆不存在");
        if (!car.getString("car_type").equals(r.s("car_type").trim())) return fail(400, car.getString("car_type").equals("1") ? "该车只能作为头车" : "该车只能作为跟车");
        JSONObject city = s.weddingCity(r.s("province"));
        if (city == null || !car.getString("city").equals(city.getString("name"))) return fail(400, "该车辆不在当前城市");
        setOf(s, m, city.getString("name")).put(car.getString("car_type"), car.getString("id"));
        return ok("已加入组合");
    }

    /**
     * GET combination/getdetails (uid, province): the member's set, head car first,
     * {code, data:{data:[cars], price, score, evaluation}}.
     */
    static Object set(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        JSONObject city = s.weddingCity(r.s("province"));
        if (city == null) return fail(400, "该城市暂未开通婚车服务");
        Map<String, String> set = setOf(s, m, city.getString("name"));
        JSONArray cars = new JSONArray();
        int price = 0;
        for (String type : new String[]{"1", "2"}) {
            JSONObject c = s.combinationCars.get(set.get(type));
            if (c == null) continue;
            price += c.getInt("price");
            cars.put(new JSONObject().put("id", c.getString("id")).put("province", c.getString("city"))
                    .put("brand_id", c.getString("brand")).put("series_id", c.getString("series")).put("car_type", type)
                    .put("color", c.getString("color")).put("model", c.getString("model")).put("hour", c.getInt("hour"))
                    .put("km", c.getInt("km")).put("total_price", c.getInt("price")).put("car_genre", c.getString("car_genre"))
                    .put("img", s.pic(c.getString("img"))).put("out_time_price", c.getInt("out_time_price"))
                    .put("out_miles_price", c.getInt("out_miles_price")));
        }
        List<JSONObject> ev = combinationEvaluations(s, city);
        return ok("ok").put("data", new JSONObject().put("data", cars).put("price", price)
                .put("score", average(ev, "score")).put("evaluation", String.valueOf(ev.size())));
    }

    /** GET combination/clean_car (uid, combination_id, car_type): takes the car out of its set. */
    static Object removeFromSet(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        JSONObject car = s.combinationCars.get(r.s("combination_id").trim());
        if (car == null) return fail(404, "车辆不存在");
        Map<String, String> set = setOf(s, m, car.getString("city"));
        if (!car.getString("id").equals(set.get(r.s("car_type").trim()))) return fail(404, "组合中没有该车辆");
        set.remove(r.s("car_type").trim());
        return ok("已移除");
    }
}
