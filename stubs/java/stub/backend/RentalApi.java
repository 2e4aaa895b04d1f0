// Stand-in for the app's backend: the older per-car rental flow. Cars with owner, comments,
// pictures and booked schedule; the car list filtered, sorted and paged by the request, the city's
// cars for the map, a car's comments; each member's favourites and cart; the rental tab's ads and
// cities.
package stub.backend;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RentalApi {
    private static final String[] SKYLIGHTS = {"无天窗", "标准天窗", "全景天窗", "敞篷"};

    private RentalApi() {
    }

    static void install() {
        route("car/lists", RentalApi::cars);
        route("car/map", RentalApi::map);
        route("car/comments", RentalApi::comments);
        route("favorite/lists", RentalApi::favourites);
        route("favorite/add", RentalApi::addFavourite);
        route("favorite/del", RentalApi::delFavourite);
        route("cart", RentalApi::cart);
        route("cart/add", RentalApi::addToCart);
        route("cart/flush", RentalApi::flushCart);
        route("cart/del", RentalApi::delFromCart);
        route("utils/getad", RentalApi::ads);
        route("utils/getcity", RentalApi::cities);
    }

    /** Booked days of a car: "booked_in_days" are offsets from today. */
    static List<String> schedule(JSONObject car) throws Exception {
        List<String> days = new ArrayList<String>();
        JSONArray a = car.optJSONArray("booked_in_days");
        for (int i = 0; a != null && i < a.length(); i++) days.add(LocalDate.now().plusDays(a.getInt(i)).format(Store.DAY));
        return days;
    }

    static int score(JSONObject car) throws Exception {
        List<JSONObject> cs = Store.list(car.optJSONArray("comments"));
        if (cs.isEmpty()) return 0;
        int sum = 0;
        for (JSONObject c : cs) sum += c.getInt("total_score");
        return Math.round((float) sum / cs.size());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** A car as Car/lists and Favorite/lists answer it. lat/lng 0 means no distance. */
    static JSONObject carJson(Store s, JSONObject c, double lat, double lng) throws Exception {
        JSONObject owner = s.members.get(c.getInt("owner"));
        JSONArray pics = new JSONArray();
        for (JSONObject p : Store.list(c.getJSONArray("pics"))) {
            pics.put(new JSONObject().put("thumb_url", s.pic(p.getString("file"))).put("img_url", s.pic(p.getString("file")))
                    .put("cg_id", p.getInt("cg_id")).put("type", p.getString("type")).put("pic", p.getString("file")));
        }
        JSONArray eva = new JSONArray();
        List<JSONObject> comments = Store.list(c.optJSONArray("comments"));
        for (JSONObject cm : comments) {
            JSONObject u = s.members.get(cm.getInt("uid"));
            eva.put(new JSONObject().put("create_time", cm.getString("create_time")).put("content", cm.getString("content"))
                    .put("sex", u == null ? "" : u.getString("gender")).put("total_score", cm.getInt("total_score"))
                    .put("realname", u == null ? "" : u.getString("realname")));
        }
        int sky = c.getInt("skylight");
        JSONObject j = new JSONObject();
        for (String k : new String[]{"car_id", "car_name", "address", "city", "province", "town", "color", "type", "number",
                "displacement", "description", "rent", "day_rent", "deposit", "header_price", "ref_price", "market_price",
                "basic_time", "basic_miles", "out_time_price", "out_miles_price", "registered_year", "seat", "status",
                "is_recommend", "isblock", "latitude", "longtitude", "brand", "series"}) {
            j.put(k, c.get(k));
        }
        boolean located = lat != 0 || lng != 0;
        j.put("distance", located ? String.format("%.1fkm", km(lat, lng, c.getDouble("latitude"), c.getDouble("longtitude"))) : "");
        j.put("thumb_url", pics.getJSONObject(0).getString("thumb_url"));
        j.put("schedule", new JSONArray(schedule(c)));
        j.put("memberid", new JSONObject().put("id", owner.getInt("id")).put("gender", owner.getString("gender"))
                .put("realname", owner.getString("realname")).put("mobile", owner.getString("mobile"))
                .put("avatar", s.pic(owner.getString("avatar"))).put("orderRate", owner.optString("orderRate")));
        j.put("skylight", new JSONObject().put("id", sky).put("name", SKYLIGHTS[sky]));
        j.put("evaluate", new JSONObject().put("totalscore", score(c)).put("num", comments.size()).put("eva", eva));
        j.put("pic", pics);
        if (c.has("driver")) j.put("driver", c.getJSONObject("driver"));
        return j;
    }

    private static double coord(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * GET Api/Car/lists: filtered by city, price (half-day rent), type, brand, series, color,
     * seats (at least), evaluate (least score), skylight, market_price (at most) and useDate (not
     * booked that day); sorted by sort; paged by page/pagesize. {counts, cars:[...]}.
     */
    static Object cars(Store s, BackendServer.Req r) throws Exception {
        final double lat = coord(r.s("latitude")), lng = coord(r.s("longtitude"));
        JSONObject city = s.city(r.s("city"));
        if (city == null && !r.s("city").trim().isEmpty()) {
            return new JSONObject().put("counts", 0).put("cars", new JSONArray()); // a city without cars
        }
        int brand = r.i("brand", 0), series = r.i("series", 0), seats = r.i("seats", 0), sky = r.i("skylight", -1);
        int market = r.i("market_price", 0);
        Matcher em = Pattern.compile("\\d+").matcher(r.s("evaluate"));
        int least = em.find() ? Integer.parseInt(em.group()) : 0;
        LocalDate use = Store.day(r.s("useDate"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject c : s.rentalCars.values()) {
            if (city != null && !c.getString("city").equals(city.getString("name"))) continue;
            if (!Store.inRange(r.s("price"), c.getInt("rent"))) continue;
            if (!Store.same(r.s("type"), c.getString("type"))) continue;
            if (!Store.same(r.s("color"), c.getString("color"))) continue;
            if (brand != 0 && c.getJSONObject("brand").getInt("id") != brand) continue;
            if (series != 0 && c.getJSONObject("series").getInt("id") != series) continue;
            if (seats != 0 && c.getInt("seat") < seats) continue;
            if (sky != -1 && c.getInt("skylight") != sky) continue;
            if (market != 0 && c.getInt("market_price") > market) continue;
            if (least != 0 && score(c) < least) continue;
            if (use != null && schedule(c).contains(use.format(Store.DAY))) continue;
            hits.add(c);
        }
        final String sort = r.s("sort").trim();
        Comparator<JSONObject> by;
        if (sort.equals("-distance") && (lat != 0 || lng != 0)) {
            by = Comparator.comparingDouble(c -> km(lat, lng, c.optDouble("latitude"), c.optDouble("longtitude")));
        } else if (sort.equals("+price")) {
            by = Comparator.comparingInt(c -> c.optInt("rent"));
        } else if (sort.equals("-price")) {
            by = Comparator.comparingInt(c -> -c.optInt("rent"));
        } else if (sort.equals("+evaluate")) {
            by = Comparator.comparingInt(c -> {
                try {
                    return -score(c);
                } catch (Exception e) {
                    return 0;
                }
            });
        } else { // "" or "综合排序": recommended first
            by = Comparator.comparingInt(c -> -c.optInt("is_recommend"));
        }
        Collections.sort(hits, by);
        int size = r.i("pagesize", 10);
        List<JSONObject> page = BackendServer.page(hits, r.i("page", 1), size); // the map asks without page
        JSONArray out = new JSONArray();
        for (JSONObject c : page) out.put(carJson(s, c, lat, lng));
        return new JSONObject().put("counts", hits.size()).put("cars", out);
    }

    /** GET Api/car/map (city): the city's cars (all when no city), {code, data:[cars as Car/lists]}. */
    static Object map(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.city(r.s("city"));
        JSONArray out = new JSONArray();
        for (JSONObject c : s.rentalCars.values()) {
            if (city == null ? r.s("city").trim().isEmpty() : c.getString("city").equals(city.getString("name"))) {
                out.put(carJson(s, c, 0, 0));
            }
        }
        return ok("ok").put("data", out);
    }

    /**
     * GET Api/car/comments/ (carid): all the car's comments, {status, counts, comments:[{createtime,
     * member_realname, content, total_score, time_score, clean_score, drive_score, des_score}]}; a
     * comment without the four scores has its total score for each.
     */
    static Object comments(Store s, BackendServer.Req r) throws Exception {
        JSONObject car = s.rentalCars.get(r.i("carid", 0));
        if (car == null) return fail(404, "车辆不存在").put("status", "no").put("counts", 0).put("comments", new JSONArray());
        JSONArray out = new JSONArray();
        for (JSONObject cm : Store.list(car.optJSONArray("comments"))) {
            JSONObject u = s.members.get(cm.getInt("uid"));
            int total = cm.getInt("total_score");
            JSONObject j = new JSONObject().put("createtime", cm.getString("create_time"))
                    .put("member_realname", u == null ? "" : u.getString("realname")).put("content", cm.getString("content"))
                    .put("total_score", String.valueOf(total));
            for (String k : new String[]{"time_score", "clean_score", "drive_score", "des_score"}) j.put(k, String.valueOf(cm.optInt(k, total)));
            out.put(j);
        }
        return ok("ok").put("status", "yes").put("counts", out.length()).put("comments", out);
    }

    /** The member named by memberid whose access_token (when sent) matches; null otherwise. */
    private static JSONObject caller(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("memberid"));
        if (m == null) return null;
        String token = r.s("access_token");
        return token.isEmpty() || token.equals(m.getString("access_token")) ? m : null;
    }

    private static Set<Integer> favs(Store s, JSONObject m) throws Exception {
        Set<Integer> f = s.favourites.get(m.getInt("id"));
        if (f == null) {
            f = new LinkedHashSet<Integer>();
            s.favourites.put(m.getInt("id"), f);
        }
        return f;
    }

    /** GET Api/Favorite/lists (memberid): {counts, cars:[...]} of the member's favourites. */
    static Object favourites(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        JSONArray out = new JSONArray();
        if (m != null) {
            for (int id : favs(s, m)) out.put(carJson(s, s.rentalCars.get(id), 0, 0));
        }
        return new JSONObject().put("counts", out.length()).put("cars", out);
    }

    /** POST Api/Favorite/add/ (carid, memberid, access_token). */
    static Object addFavourite(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no");
        int car = r.i("carid", 0);
        if (!s.rentalCars.containsKey(car)) return fail(404, "车辆不存在").put("status", "no");
        favs(s, m).add(car);
        return ok("收藏成功").put("status", "yes");
    }

    /** GET Api/Favorite/del and del/ (carid, memberid[, access_token]). */
    static Object delFavourite(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no");
        if (!favs(s, m).remove(r.i("carid", 0))) return fail(404, "未收藏该车辆").put("status", "no");
        return ok("收藏已取消").put("status", "yes");
    }

    private static Store.Cart cartOf(Store s, JSONObject m) throws Exception {
        Store.Cart c = s.carts.get(m.getInt("id"));
        if (c == null) {
            c = new Store.Cart();
            s.carts.put(m.getInt("id"), c);
        }
        return c;
    }

    /** GET Api/cart (memberid, access_token): {status, counts, date, cars}. */
    static Object cart(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no").put("counts", 0);
        Store.Cart c = cartOf(s, m);
        JSONArray cars = new JSONArray();
        for (int id : c.cars) cars.put(carJson(s, s.rentalCars.get(id), 0, 0));
        return ok("ok").put("status", "yes").put("counts", c.cars.size()).put("date", c.date).put("cars", cars);
    }

    /**
     * POST Api/cart/add (carid, memberid, access_token, usedate): {status:"yes", count}. One cart
     * holds one use date: a car for another date needs cart/flush first, as the app does.
     */
    static Object addToCart(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no");
        JSONObject car = s.rentalCars.get(r.i("carid", 0));
        if (car == null) return fail(404, "车辆不存在").put("status", "no");
        LocalDate d = Store.day(r.s("usedate"));
        if (d == null || d.isBefore(LocalDate.now())) return fail(400, "请选择用车日期").put("status", "no");
        String day = d.format(Store.DAY);
        if (schedule(car).contains(day)) return fail(409, "该车当天已被预订").put("status", "no");
        Store.Cart c = cartOf(s, m);
        if (!c.cars.isEmpty() && !c.date.equals(day)) {
            return fail(409, "车队中已有" + c.date + "的车辆，请先清空").put("status", "no").put("count", c.cars.size());
        }
        c.date = day;
        c.cars.add(car.getInt("car_id"));
        return ok("已加入车队").put("status", "yes").put("count", c.cars.size());
    }

    /** GET Api/cart/flush (memberid, access_token): empties the member's cart. */
    static Object flushCart(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no");
        Store.Cart c = cartOf(s, m);
        c.cars.clear();
        c.date = "";
        return ok("车队已清空").put("status", "yes").put("count", 0);
    }

    /** GET cart/del (carid, memberid, access_token): takes the car out of the cart; an empty cart has no date. */
    static Object delFromCart(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = caller(s, r);
        if (m == null) return fail(401, "请先登录").put("status", "no");
        Store.Cart c = cartOf(s, m);
        if (!c.cars.remove(r.i("carid", 0))) return fail(404, "车队中没有该车辆").put("status", "no").put("count", c.cars.size());
        if (c.cars.isEmpty()) c.date = "";
        return ok("已从车队删除").put("status", "yes").put("count", c.cars.size());
    }

    /** GET Utils/getAd: {counts, ads:[{title, url, pic}]}. */
    static Object ads(Store s, BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject a : Store.list(s.data.getJSONArray("ads"))) {
            out.put(new JSONObject().put("title", a.getString("title")).put("url", a.getString("url")).put("pic", s.pic(a.getString("pic"))));
        }
        return new JSONObject().put("counts", out.length()).put("ads", out);
    }

    /** GET Api/Utils/getCity: the cities that have rental cars, {counts, city:[{id, name, ab}]}. */
    static Object cities(Store s, BackendServer.Req r) throws Exception {
        Set<String> withCars = new HashSet<String>();
        for (JSONObject c : s.rentalCars.values()) withCars.add(c.getString("city"));
        JSONArray out = new JSONArray();
        for (JSONObject c : s.cities.values()) {
            if (withCars.contains(c.getString("name"))) {
                out.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("ab", c.getString("ab")));
            }
        }
        return new JSONObject().put("counts", out.length()).put("city", out);
    }
}
