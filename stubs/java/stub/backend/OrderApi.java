// Stand-in for the app's backend: wedding-car orders. An order is priced by the server from the
// package or the free-combination cars and the day's price rule; it starts at status 50 (waiting
// for the platform), which the platform confirms (100, to pay) after "order_confirm_seconds".
// Status codes: 50 waiting, 100 to pay, 200 balance due, 300 waiting for the day, 400 to
// evaluate, 900 done (evaluated), 901 cancelled. Payments come back through the pay callback
// (deposit 100 -> 200, balance 200 -> 300, full 100 -> 300); a finished order (400) may be
// evaluated once. Also quick-order leads.
package stub.backend;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class OrderApi {
    private OrderApi() {
    }

    static void install() {
        route("packageorder/addorder", OrderApi::addOrder);
        route("combinationorder/addorder", OrderApi::addCombinationOrder);
        route("car/processing", OrderApi::list);
        route("packageorder/getorderinfobyid", OrderApi::detail);
        route("packageorder/carinformation", OrderApi::cars);
        route("packageorder/cancelorder", OrderApi::cancel);
        route("packageorder/quickorder", OrderApi::quickOrder);
        route("callback/callback", OrderApi::payCallback);
        route("method:app.package.addevaluation", OrderApi::addEvaluation);
    }

    /** Orders of the data file ("orders"), made as addOrder makes them, then set to their status. */
    static void seed(Store s) throws Exception {
        for (JSONObject o : Store.list(s.data.optJSONArray("orders"))) {
            Map<String, String> p = new HashMap<String, String>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, o.getString(k));
            }
            p.put("use_date", LocalDate.now().plusDays(o.getInt("use_in_days")).format(Store.DAY));
            Object made = make(s, new BackendServer.Req("", p));
            if (!(made instanceof JSONObject) || ((JSONObject) made).has("code")) {
                throw new IllegalStateException("bad seeded order " + o + ": " + made);
            }
            JSONObject order = (JSONObject) made;
            String st = o.getString("status");
            order.put("status", st).put("kind", o.optInt("kind", 2)); // kind 1: a per-car rental order
            if (st.equals("200")) { // the deposit is paid
                order.put("paid_price", deposit(s, order)).put("pay_type", 1);
            } else if (st.equals("300") || st.equals("400") || st.equals("900")) { // paid in full
                order.put("paid_price", total(order)).put("pay_type", 2);
            }
            order.put("create_time", LocalDateTime.now().minusDays(o.optInt("created_days_ago")).format(Store.MINUTE));
        }
    }

    /**
     * Makes a wedding-car order from the request (package_id, or hea_car_id/foo_car_id of the free
     * combination; counts, use_date, city, route and contact). Answers the order, or a failure
     * answer (which has a "code").
     */
    private static Object make(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        JSONObject pkg = s.packages.get(r.s("package_id").trim());
        JSONObject city = pkg != null ? s.city(pkg.getString("city")) : s.weddingCity(r.s("city"));
        if (city == null || !city.getBoolean("served")) return fail(400, "该城市暂未开通婚车服务");
        LocalDate day = Store.day(r.s("use_date"));
        if (day == null || day.isBefore(LocalDate.now())) return fail(400, "请选择用车日期");
        JSONObject head = s.combinationCars.get(r.s("hea_car_id").trim());
        JSONObject foo = s.combinationCars.get(r.s("foo_car_id").trim());
        if (pkg != null) {
            head = WeddingApi.head(s, pkg);
            foo = WeddingApi.follow(s, pkg);
        }
        if (head == null && foo == null) return fail(400, "请选择车辆");
        for (JSONObject c : new JSONObject[]{head, foo}) {
            if (c != null && !c.getString("city").equals(city.getString("name"))) return fail(400, "车辆不在所选城市");
        }
        int hc = head == null ? 0 : Math.max(1, r.i("hea_car_count", 1));
        int fc = foo == null ? 0 : Math.max(1, r.i("foo_car_count", pkg != null ? pkg.getInt("follow_number") : 1));
        int[] ru = WeddingApi.rule(s, city, pkg, head, foo, day);
        int price = WeddingApi.unit(head, ru[0], ru[1]) * hc + WeddingApi.unit(foo, ru[0], ru[2]) * fc;
        JSONObject base = head != null ? head : foo;
        int id = s.nextOrderId++;
        JSONObject o = new JSONObject()
                .put("id", id).put("kind", 2).put("uid", m.getInt("id"))
                .put("order_code", String.format("TC%s%04d", LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), id))
                .put("package_id", pkg == null ? "" : pkg.getString("id"))
                .put("type", pkg == null ? "自由组合" : pkg.getString("name"))
                .put("city", city.getString("name")).put("use_date", day.format(Store.DAY))
                .put("hour", r.i("hour", base.getInt("hour"))).put("km", r.i("km", base.getInt("km")))
                .put("hea_car_id", head == null ? "" : head.getString("id")).put("hea_car_count", hc)
                .put("hea_color", head == null ? "" : r.s("hea_car_color").isEmpty() ? head.getString("color") : r.s("hea_car_color"))
                .put("foo_car_id", foo == null ? "" : foo.getString("id")).put("foo_car_count", fc)
                .put("foo_color", foo == null ? "" : r.s("foo_car_color").isEmpty() ? foo.getString("color") : r.s("foo_car_color"))
                .put("price", price).put("paid_price", 0).put("pay_type", 0)
                .put("overstep_price", 0).put("other_price", 0).put("supplement_price", 0).put("coupons", "0")
                .put("status", "50").put("created", System.currentTimeMillis()).put("create_time", Store.now());
        for (String k : new String[]{"gather_time", "gather_address", "way_points", "approach_point", "car_end", "about_hour",
                "about_km", "emergency_name", "emergency_mobile", "contract_address", "info_remarks", "use_type"}) {
            o.put(k, r.s(k));
        }
        s.orders.add(o);
        return o;
    }

    /** POST PackageOrder/addOrder: {code:200, message} (the app gets no id back). */
    static Object addOrder(Store s, BackendServer.Req r) throws Exception {
        Object o = make(s, r);
        if (((JSONObject) o).has("code")) return o;
        return ok("订单提交成功，请等待平台确认").put("order_code", ((JSONObject) o).getString("order_code"));
    }

    /** GET CombinationOrder/addOrder: {code:200, data:{id, order_code, use_date, type, cars, price}}. */
    static Object addCombinationOrder(Store s, BackendServer.Req r) throws Exception {
        JSONObject o = (JSONObject) make(s, r);
        if (o.has("code")) return o;
        return ok("订单提交成功").put("data", new JSONObject().put("id", String.valueOf(o.getInt("id")))
                .put("order_code", o.getString("order_code")).put("use_date", o.getString("use_date")).put("type", o.getString("type"))
                .put("hea_car", carName(s, o, "hea_car_id")).put("hea_color", o.getString("hea_color"))
                .put("hea_number", String.valueOf(o.getInt("hea_car_count")))
                .put("foo_car", carName(s, o, "foo_car_id")).put("foo_color", o.getString("foo_color"))
                .put("foo_number", String.valueOf(o.getInt("foo_car_count"))).put("price", o.getInt("price")));
    }

    private static String carName(Store s, JSONObject o, String key) throws Exception {
        JSONObject c = s.combinationCars.get(o.getString(key));
        return c == null ? "" : WeddingApi.carName(c) + " " + c.getString("model");
    }

    /** The platform confirms a waiting order after order_confirm_seconds. */
    private static JSONObject fresh(Store s, JSONObject o) throws Exception {
        if (o.getString("status").equals("50")
                && System.currentTimeMillis() - o.getLong("created") >= s.settings.getLong("order_confirm_seconds") * 1000) {
            o.put("status", "100");
        }
        return o;
    }

    private static JSONObject byId(Store s, String id) throws Exception {
        for (JSONObject o : s.orders) if (String.valueOf(o.getInt("id")).equals(id.trim())) return fresh(s, o);
        return null;
    }

    private static JSONObject byCode(Store s, String code) throws Exception {
        for (JSONObject o : s.orders) if (o.getString("order_code").equals(code.trim())) return fresh(s, o);
        return null;
    }

    /**
     * GET car/Processing (uid, type): the member's orders, newest first. type 1 lists per-car
     * rental orders (kind 1), type 2 wedding-car orders (kind 2), type 3 the cancelled ones.
     */
    static Object list(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录").put("data", new JSONArray());
        int type = r.i("type", 0);
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject o : s.orders) {
            if (o.getInt("uid") != m.getInt("id")) continue;
            boolean cancelled = fresh(s, o).getString("status").equals("901");
            if (type == 3 ? cancelled : !cancelled && (type == 0 || o.getInt("kind") == type)) mine.add(0, o);
        }
        JSONArray data = new JSONArray();
        for (JSONObject o : mine) {
            data.put(new JSONObject().put("status", o.getString("status")).put("order_id", String.valueOf(o.getInt("id")))
                    .put("order_code_big", o.getString("order_code")).put("rent", String.valueOf(o.getInt("price")))
                    .put("use_date", o.getString("use_date")).put("create_time", o.getString("create_time"))
                    .put("type", o.getInt("kind")).put("counts", o.getInt("hea_car_count") + o.getInt("foo_car_count"))
                    .put("use_time", o.getString("gather_time")).put("use_selection", o.getInt("hour") + "小时" + o.getInt("km") + "公里")
                    .put("venue", o.getString("gather_address")).put("way_points", o.getString("way_points"))
                    .put("approach_point", o.getString("approach_point")).put("car_end", o.getString("car_end"))
                    .put("about_km", o.getString("about_km")).put("emergency_name", o.getString("emergency_name"))
                    .put("emergency_mobile", o.getString("emergency_mobile")).put("info_remarks", o.getString("info_remarks")));
        }
        return ok("ok").put("data", data);
    }

    static int deposit(Store s, JSONObject o) throws Exception {
        return o.getInt("price") * s.settings.getInt("deposit_percent") / 100;
    }

    /** The price with the extra charges. */
    static int total(JSONObject o) throws Exception {
        return o.getInt("price") + o.getInt("overstep_price") + o.getInt("other_price") + o.getInt("supplement_price");
    }

    /** What is left of the price (the balance after the deposit; before any payment, the price less the deposit). */
    static int unpaid(Store s, JSONObject o) throws Exception {
        int paid = o.getInt("paid_price");
        return paid == 0 ? o.getInt("price") - deposit(s, o) : o.getInt("price") - paid;
    }

    /** GET PackageOrder/getOrderInfoById (id): the order with its money, cars and route. */
    static Object detail(Store s, BackendServer.Req r) throws Exception {
        JSONObject o = byId(s, r.s("id"));
        if (o == null) return fail(404, "订单不存在");
        int price = o.getInt("price"), paid = o.getInt("paid_price");
        int deposit = deposit(s, o);
        int total = total(o);
        JSONObject head = s.combinationCars.get(o.getString("hea_car_id")), foo = s.combinationCars.get(o.getString("foo_car_id"));
        JSONObject base = head != null ? head : foo;
        return ok("ok").put("data", new JSONObject()
                .put("id", String.valueOf(o.getInt("id"))).put("order_code", o.getString("order_code"))
                .put("use_date", o.getString("use_date")).put("city", o.getString("city")).put("type", o.getString("type"))
                .put("pay_type", o.getInt("pay_type")).put("price", price)
                .put("deposit_price", String.valueOf(deposit))
                .put("unpaid_price", String.valueOf(unpaid(s, o)))
                .put("totalprice", String.valueOf(total)).put("unpaid_totalprice", String.valueOf(total - paid))
                .put("paid_price", String.valueOf(paid))
                .put("overstep_price", String.valueOf(o.getInt("overstep_price"))).put("other_price", String.valueOf(o.getInt("other_price")))
                .put("supplement_price", String.valueOf(o.getInt("supplement_price"))).put("coupons", o.getString("coupons"))
                .put("price_info", "超时" + base.getInt("out_time_price") * 2 + "元/小时，超公里" + base.getInt("out_miles_price") + "元/10公里") // as the app reads the rates: per half hour, per 10 km
                .put("gather_time", o.getString("gather_time")).put("gather_address", o.getString("gather_address"))
                .put("contract_address", o.getString("contract_address")).put("hour", o.getInt("hour")).put("km", o.getInt("km"))
                .put("owerstep_hour", "0").put("owerstep_km", "0")
                .put("hea_car", carName(s, o, "hea_car_id")).put("hea_color", o.getString("hea_color"))
                .put("hea_number", head == null ? "" : String.valueOf(o.getInt("hea_car_count")))
                .put("foo_car", carName(s, o, "foo_car_id")).put("foo_color", o.getString("foo_color"))
                .put("foo_number", foo == null ? "" : String.valueOf(o.getInt("foo_car_count")))
                .put("status", o.getString("status"))
                .put("routh", new JSONObject().put("about_hour", o.getString("about_hour")).put("about_km", o.getString("about_km"))
                        .put("way_points", o.getString("way_points")).put("approach_point", o.getString("approach_point"))
                        .put("car_end", o.getString("car_end")).put("emergency_name", o.getString("emergency_name"))
                        .put("emergency_mobile", o.getString("emergency_mobile")).put("info_remarks", o.getString("info_remarks"))));
    }

    /**
     * GET PackageOrder/CarInformation (order_code): the cars and drivers the city's car team
     * assigned, once the platform has confirmed the order (none while waiting or cancelled).
     */
    static Object cars(Store s, BackendServer.Req r) throws Exception {
        JSONObject o = byCode(s, r.s("order_code"));
        if (o == null) return fail(404, "订单不存在");
        JSONArray data = new JSONArray();
        String st = o.getString("status");
        if (!st.equals("50") && !st.equals("901")) {
            JSONObject team = s.city(o.getString("city")).getJSONObject("car_team");
            JSONArray drivers = team.getJSONArray("drivers");
            int n = o.getInt("id");
            for (String side : new String[]{"hea", "foo"}) {
                JSONObject c = s.combinationCars.get(o.getString(side + "_car_id"));
                if (c == null) continue;
                JSONObject d = drivers.getJSONObject(n++ % drivers.length());
                data.put(new JSONObject().put("car_name", carName(s, o, side + "_car_id")).put("name", d.getString("name"))
                        .put("mobile", d.getString("mobile")).put("car_number", d.getString("car_number"))
                        .put("count", String.valueOf(o.getInt(side + "_car_count"))).put("img_url", s.pic(c.getString("img")))
                        .put("type", side.equals("hea") ? "头车" : "跟车").put("color", o.getString(side + "_color"))
                        .put("carteam_name", team.getString("name")).put("carteam_mobile", team.getString("mobile")));
            }
        }
        return ok("ok").put("data", data);
    }

    /** GET PackageOrder/cancelOrder (order_code): allowed until something is paid. */
    static Object cancel(Store s, BackendServer.Req r) throws Exception {
        JSONObject o = byCode(s, r.s("order_code"));
        if (o == null) return fail(404, "订单不存在");
        String st = o.getString("status");
        if (st.equals("901")) return fail(400, "订单已取消");
        if (!st.equals("50") && !st.equals("100")) return fail(400, "订单已支付，请联系客服取消");
        o.put("status", "901");
        return ok("订单已取消");
    }

    /**
     * POST CallBack/callback (order_sn = order code, pay_type 1 deposit / 2 balance / 3 full,
     * price): a payment made. The amount must be what the order detail asks for (deposit_price,
     * unpaid_price, unpaid_totalprice); the order's paid amount rises and its status moves on.
     */
    static Object payCallback(Store s, BackendServer.Req r) throws Exception {
        JSONObject o = byCode(s, r.s("order_sn"));
        if (o == null) return fail(404, "订单不存在");
        String st = o.getString("status");
        int type = r.i("pay_type", 0), due;
        String next;
        if (type == 1 && st.equals("100")) {
            due = deposit(s, o);
            next = "200";
        } else if (type == 3 && st.equals("100")) {
            due = total(o) - o.getInt("paid_price");
            next = "300";
        } else if (type == 2 && st.equals("200")) {
            due = unpaid(s, o);
            next = "300";
        } else {
            return fail(400, st.equals("50") ? "订单尚未确认，暂不能支付" : "该订单当前不能" + (type == 1 ? "支付订金" : type == 2 ? "支付尾款" : "支付全款"));
        }
        if (r.i("price", -1) != due) return fail(400, "支付金额不符，应付" + due + "元");
        o.put("paid_price", o.getInt("paid_price") + due).put("pay_type", type == 3 ? 2 : 1).put("status", next);
        return ok("支付成功");
    }

    /**
     * GET / method=App.Package.addEvaluation (uid, order_sn = order code, city, score 1-5,
     * content): the member's finished order (400) is evaluated, on its package (or, for a free
     * combination, in its city), and is then done (900).
     */
    static Object addEvaluation(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        JSONObject o = byCode(s, r.s("order_sn"));
        if (o == null || o.getInt("uid") != m.getInt("id")) return fail(404, "订单不存在");
        if (!o.getString("status").equals("400")) return fail(400, o.getString("status").equals("900") ? "该订单已评价" : "订单完成后才能评价");
        int score = r.i("score", 0);
        if (score < 1 || score > 5) return fail(400, "请选择评分");
        String content = r.s("content").trim();
        if (content.isEmpty()) return fail(400, "请填写评价内容");
        String pkg = o.getString("package_id");
        JSONObject e = new JSONObject().put("id", String.valueOf(s.nextEvaluationId++))
                .put("kind", pkg.isEmpty() ? "combination" : "package").put("city", o.getString("city"))
                .put("uid", m.getInt("id")).put("score", score + ".0").put("content", content)
                .put("time", Store.now()).put("imgs", new JSONArray()).put("order_code", o.getString("order_code"));
        if (!pkg.isEmpty()) e.put("package_id", pkg);
        for (String k : new String[]{"time_score", "clean_score", "drive_score", "des_score"}) e.put(k, score);
        s.evaluations.add(e);
        o.put("status", "900");
        return ok("评价成功");
    }

    /** GET PackageOrder/quickOrder (city, contacts, mobile, use_date, color, number, budget, remark). */
    static Object quickOrder(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.city(r.s("city"));
        if (city == null || !city.getBoolean("served")) return fail(400, "该城市暂未开通婚车服务");
        if (r.s("contacts").trim().isEmpty()) return fail(400, "请填写联系人");
        if (!r.s("mobile").trim().matches("1\\d{10}")) return fail(400, "请填写正确的手机号");
        LocalDate day = Store.day(r.s("use_date"));
        if (day == null || day.isBefore(LocalDate.now())) return fail(400, "请填写正确的用车日期");
        JSONObject lead = new JSONObject().put("id", s.leads.size() + 1).put("create_time", Store.now()).put("city", city.getString("name"));
        for (String k : new String[]{"contacts", "mobile", "use_date", "color", "number", "budget", "remark"}) lead.put(k, r.s(k));
        s.leads.add(lead);
        return ok("提交成功，客服将尽快与您联系");
    }
}
