// Stand-in for the app's backend: its in-memory state. The catalogue (cities, members, cars,
// packages, evaluations, community, content) is seeded from one data file (stubs/backend-data.json);
// what the calls change (members, SMS codes, favourites, carts, free-combination sets, orders and
// their payments, evaluations, replies, quick-order leads) is kept here between calls. Callers hold the store's lock.
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final JSONObject data, settings;
    final Map<String, JSONObject> cities = new LinkedHashMap<String, JSONObject>();      // by name
    final Map<Integer, JSONObject> members = new LinkedHashMap<Integer, JSONObject>();   // by memberid
    final Map<String, JSONObject> combinationCars = new LinkedHashMap<String, JSONObject>(); // by id
    final Map<String, JSONObject> packages = new LinkedHashMap<String, JSONObject>();    // by id
    final Map<Integer, JSONObject> rentalCars = new LinkedHashMap<Integer, JSONObject>(); // by car_id
    final List<JSONObject> evaluations = new ArrayList<JSONObject>();
    final List<JSONObject> posts = new ArrayList<JSONObject>();   // each keeps its "replies" array

    /** An issued SMS/voice code. */
    static final class Sms {
        String code;
        long expires;
    }

    /** A member's cart of per-car rentals: one use date, several cars. */
    static final class Cart {
        String date = "";
        final Set<Integer> cars = new LinkedHashSet<Integer>();
    }

    final Map<String, Sms> sms = new HashMap<String, Sms>();               // by mobile
    final Set<String> verifiedMobiles = new HashSet<String>();             // passed checkCode
    final Map<Integer, Set<Integer>> favourites = new HashMap<Integer, Set<Integer>>();
    final Map<Integer, Cart> carts = new HashMap<Integer, Cart>();
    /** Free-combination set: "memberid|city" -> car_type ("1" head, "2" follow) -> car id. */
    final Map<String, Map<String, String>> combinationSets = new HashMap<String, Map<String, String>>();
    final List<JSONObject> orders = new ArrayList<JSONObject>();
    final List<JSONObject> leads = new ArrayList<JSONObject>();
    int nextMemberId = 1, nextOrderId = 1, nextReplyId = 1, nextEvaluationId = 1;

    Store(File file) throws Exception {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = BackendServer.readAll(in);
        }
        data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        settings = data.getJSONObject("settings");
        for (JSONObject c : list(data.getJSONArray("cities"))) cities.put(c.getString("name"), c);
        for (JSONObject m : list(data.getJSONArray("members"))) {
            members.put(m.getInt("id"), m);
            JSONArray f = m.optJSONArray("favourites"); // seeded favourite car ids
            for (int i = 0; f != null && i < f.length(); i++) favourites.computeIfAbsent(m.getInt("id"), k -> new LinkedHashSet<Integer>()).add(f.getInt(i));
            nextMemberId = Math.max(nextMemberId, m.getInt("id") + 1);
        }
        for (JSONObject c : list(data.getJSONArray("combination_cars"))) combinationCars.put(c.getString("id"), c);
        for (JSONObject p : list(data.getJSONArray("packages"))) packages.put(p.getString("id"), p);
        for (JSONObject c : list(data.getJSONArray("rental_cars"))) rentalCars.put(c.getInt("car_id"), c);
        evaluations.addAll(list(data.getJSONArray("evaluations")));
        for (JSONObject e : evaluations) nextEvaluationId = Math.max(nextEvaluationId, Integer.parseInt(e.getString("id")) + 1);
        for (JSONObject p : list(data.getJSONObject("community").getJSONArray("posts"))) {
            posts.add(p);
            for (JSONObject r : list(p.getJSONArray("replies"))) nextReplyId = Math.max(nextReplyId, r.getInt("id") + 1);
        }
    }

    static List<JSONObject> list(JSONArray a) throws Exception {
        List<JSONObject> l = new ArrayList<JSONObject>();
        if (a != null) {
            for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        }
        return l;
    }

    // ---- look-ups ----

    /** City by name as the app sends it ("北京", "北京市", "BJ"); null when unknown. */
    JSONObject city(String name) throws Exception {
        String n = name == null ? "" : name.trim();
        if (n.endsWith("市")) n = n.substring(0, n.length() - 1);
        if (n.isEmpty()) return null;
        for (JSONObject c : cities.values()) {
            if (c.getString("name").equals(n) || c.getString("ab").equalsIgnoreCase(n)) return c;
        }
        return null;
    }

    /** City for the wedding lists: an empty name means the default city (the app's own fallback). */
    JSONObject weddingCity(String name) throws Exception {
        return name == null || name.trim().isEmpty() ? city(settings.getString("default_city")) : city(name);
    }

    JSONObject member(String id) {
        try {
            return members.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JSONObject memberByMobile(String mobile) throws Exception {
        for (JSONObject m : members.values()) {
            if (m.getString("mobile").equals(mobile)) return m;
        }
        return null;
    }

    /** Full URL of a picture; the server itself serves every *.png as a plain placeholder. */
    String pic(String file) throws Exception {
        if (file == null || file.isEmpty() || file.startsWith("http")) return file == null ? "" : file;
        return settings.getString("pic_base") + file;
    }

    String page(String path) throws Exception {
        return settings.getString("page_base") + path;
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    /** A day from "yyyy-M-d" (a time after it is ignored); null when it is not a date. */
    static LocalDate day(String s) {
        Matcher m = Pattern.compile("^\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(s == null ? "" : s);
        if (!m.find()) return null;
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Whether a value lies in a price filter as the app sends it: "" (any), "300-600元", "1-300",
     * "15000-99999", "3000以下", "15000以上".
     */
    static boolean inRange(String filter, int value) {
        if (filter == null || filter.trim().isEmpty()) return true;
        Matcher m = Pattern.compile("\\d+").matcher(filter);
        List<Integer> n = new ArrayList<Integer>();
        while (m.find()) n.add(Integer.parseInt(m.group()));
        if (n.isEmpty()) return true;
        if (filter.contains("以上")) return value >= n.get(0);
        if (filter.contains("以下")) return value <= n.get(0);
        if (n.size() == 1) return value >= n.get(0);
        return value >= n.get(0) && value <= n.get(1);
    }

    /** The label the app shows and filters on ("黑 " from the colour picker is "黑"). */
    static boolean same(String filter, String value) {
        return filter == null || filter.trim().isEmpty() || filter.trim().equals(value);
    }
}
