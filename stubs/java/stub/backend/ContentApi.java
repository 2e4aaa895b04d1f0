// Stand-in for the app's backend: content. App update, home banners, the city picker, ceremony
// cars, knowledge articles, the community feed with replies (and each member's replies to read),
// the HTML pages the app opens in its WebView (help pages among them), and the plain placeholder
// picture every picture URL points at.
package stub.backend;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Handlers turn entries from the Store's data file, posts and members into the field names the app
 * reads, often as strings, and split lists into pages of ten through BackendServer.page. update()
 * compares up to four dot-separated numbers, and a part that is not a number counts as 0, so "2.1"
 * against "2.0.9" is newer at the second part. reply() sets to_uid to the post's author, or to the
 * author of the reply named by reply_id, and marks the reply unseen; getOneRow and
 * getUserMessageByUid select replies by that to_uid. Pages wrap a found entry's title, body and
 * picture in bare HTML, and picture() keeps its PNG in a static field once built.
 */
final class ContentApi {
    private static byte[] picture;

    private ContentApi() {
    }

    static void install() {
        route("method:app.update.update", ContentApi::update);
        route("method:app.resource.getsource", ContentApi::banners);
        route("method:app.city.gethotcity", ContentApi::hotCities);
        route("method:app.ritecar.getlist", ContentApi::ceremonyCars);
        route("method:app.knowledge.getlist", ContentApi::knowledge);
        route("community/homefocus", ContentApi::focus);
        route("community/getonerow", ContentApi::posts);
        route("community/setonerowreply", ContentApi::reply);
        route("m/knowledge", ContentApi::article);
        route("m/ritecar", ContentApi::ceremonyCar);
        route("wap/ordercar", ContentApi::page);
        route("m/page/image", ContentApi::page);
        route("help", ContentApi::help);
        route("community/getusermessagebyuid", ContentApi::messages);
        route("picture", (s, r) -> picture());
    }

    private static int[] version(String v) {
        String[] p = v.trim().split("\\.");
        int[] n = new int[4];
        for (int i = 0; i < p.length && i < 4; i++) {
            try {
                n[i] = Integer.parseInt(p[i]);
            } catch (NumberFormatException e) {
                n[i] = 0;
            }
        }
        return n;
    }

    /**
     * GET / method=App.Update.update (version): code 200 with the latest release only when it is
     * newer than the app's version; otherwise code 204, "already the latest".
     */
    static Object update(Store s, BackendServer.Req r) throws Exception {
        JSONObject latest = s.settings.getJSONObject("latest_app");
        int[] a = version(latest.getString("version")), b = version(r.s("version"));
        int cmp = 0;
        for (int i = 0; i < 4 && cmp == 0; i++) cmp = Integer.compare(a[i], b[i]);
        if (cmp <= 0) return fail(204, "已是最新版本");
        return ok("发现新版本").put("data", new JSONObject().put("version", latest.getString("version"))
                .put("info", latest.getString("info")).put("url", latest.getString("url")));
    }

    /** GET / method=App.Resource.getSource (product, position): {code, data:[{pic, url, product, platform, type}]}. */
    static Object banners(Store s, BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject b : Store.list(s.data.getJSONArray("banners"))) {
            if (!Store.same(r.s("product"), b.getString("product")) || !Store.same(r.s("position"), b.getString("position"))) continue;
            out.put(new JSONObject().put("pic", s.pic(b.getString("pic"))).put("url", b.getString("url"))
                    .put("product", b.getString("product")).put("platform", b.getString("platform")).put("type", b.getInt("type")));
        }
        return ok("ok").put("data", out);
    }

    /** GET / method=app.city.getHotCity: {data:{"热门城市":[{id, name, ab}], "A".."Z":[{name, fl}]}}. */
    static Object hotCities(Store s, BackendServer.Req r) throws Exception {
        JSONArray hot = new JSONArray();
        Map<String, JSONArray> byLetter = new TreeMap<String, JSONArray>();
        for (JSONObject c : s.cities.values()) {
            if (c.optBoolean("hot")) hot.put(new JSONObject().put("id", c.getInt("id")).put("name", c.getString("name")).put("ab", c.getString("ab")));
            String fl = c.getString("fl");
            if (!byLetter.containsKey(fl)) byLetter.put(fl, new JSONArray());
            byLetter.get(fl).put(new JSONObject().put("name", c.getString("name")).put("fl", fl));
        }
        JSONObject data = new JSONObject().put("热门城市", hot);
        for (Map.Entry<String, JSONArray> e : byLetter.entrySet()) data.put(e.getKey(), e.getValue());
        return ok("ok").put("data", data);
    }

    /** GET / method=app.ritecar.getlist (page): {code, data:{count, data:[{img, info, url}]}}. */
    static Object ceremonyCars(Store s, BackendServer.Req r) throws Exception {
        List<JSONObject> all = Store.list(s.data.getJSONArray("ceremony_cars"));
        JSONArray out = new JSONArray();
        for (JSONObject c : BackendServer.page(all, r.i("page", 1), 10)) {
            out.put(new JSONObject().put("id", c.getInt("id")).put("img", s.pic(c.getString("img"))).put("info", c.getString("info"))
                    .put("url", s.page("ritecar?id=" + c.getInt("id"))));
        }
        return ok("ok").put("data", new JSONObject().put("count", all.size()).put("data", out));
    }

    /**
     * POST / method=App.Knowledge.getList (city, page): the city's articles and those for every
     * city, recommended first, then newest; {code, data:{count, data:[...]}}.
     */
    static Object knowledge(Store s, BackendServer.Req r) throws Exception {
        JSONObject city = s.weddingCity(r.s("city"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject k : Store.list(s.data.getJSONArray("knowledge"))) {
            String kc = k.getString("city");
            if (kc.isEmpty() || city != null && kc.equals(city.getString("name"))) hits.add(k);
        }
        Collections.sort(hits, (a, b) -> a.optInt("recommend") != b.optInt("recommend")
                ? b.optInt("recommend") - a.optInt("recommend") : b.optString("create_time").compareTo(a.optString("create_time")));
        JSONArray out = new JSONArray();
        for (JSONObject k : BackendServer.page(hits, r.i("page", 1), 10)) {
            out.put(new JSONObject().put("id", String.valueOf(k.getInt("id"))).put("city", k.getString("city"))
                    .put("pic", s.pic(k.getString("pic"))).put("title", k.getString("title"))
                    .put("url", s.page("knowledge?id=" + k.getInt("id"))).put("recommend", String.valueOf(k.getInt("recommend")))
                    .put("create_time", k.getString("create_time")));
        }
        return ok("ok").put("data", new JSONObject().put("count", hits.size()).put("data", out));
    }

    // ---- community ----

    /** GET Community/homeFocus: {code, data:[{pic}]}, the feed's header pictures. */
    static Object focus(Store s, BackendServer.Req r) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray f = s.data.getJSONObject("community").getJSONArray("focus");
        for (int i = 0; i < f.length(); i++) out.put(new JSONObject().put("pic", s.pic(f.getString(i))));
        return ok("ok").put("data", out);
    }

    private static String name(Store s, int uid) throws Exception {
        JSONObject m = s.members.get(uid);
        return m == null ? "" : m.getString("realname");
    }

    /**
     * GET Community/getOneRow (page, uid): posts newest first with pictures and replies;
     * "count" is the number of replies to uid's posts and replies that uid has not seen yet.
     */
    static Object posts(Store s, BackendServer.Req r) throws Exception {
        int uid = r.i("uid", 0), unseen = 0;
        List<JSONObject> all = new ArrayList<JSONObject>(s.posts);
        Collections.sort(all, (a, b) -> b.optString("create_time").compareTo(a.optString("create_time")));
        for (JSONObject p : all) {
            for (JSONObject re : Store.list(p.getJSONArray("replies"))) {
                if (uid != 0 && re.getInt("to_uid") == uid && re.getInt("uid") != uid && !re.optBoolean("seen")) unseen++;
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : BackendServer.page(all, r.i("page", 1), 10)) {
            JSONObject author = s.members.get(p.getInt("uid"));
            JSONArray img = new JSONArray();
            JSONArray files = p.getJSONArray("imgs");
            for (int i = 0; i < files.length(); i++) {
                img.put(new JSONObject().put("id", p.getInt("id") * 100 + i).put("community_id", String.valueOf(p.getInt("id")))
                        .put("img_url", s.pic(files.getString(i))).put("thumb_img", s.pic(files.getString(i))));
            }
            JSONArray replies = new JSONArray();
            for (JSONObject re : Store.list(p.getJSONArray("replies"))) {
                String who = name(s, re.getInt("uid"));
                if (re.optInt("reply_id") != 0) who += "回复" + name(s, re.getInt("to_uid"));
                replies.put(new JSONObject().put("respondents_id", String.valueOf(re.getInt("id")))
                        .put("respondents_uid", String.valueOf(re.getInt("uid"))).put("respondents_name", who)
                        .put("reply_content", re.getString("content")).put("create_time", re.getString("create_time")));
            }
            out.put(new JSONObject().put("id", String.valueOf(p.getInt("id"))).put("theme_uid", String.valueOf(p.getInt("uid")))
                    .put("written_name", author.getString("realname")).put("avatar", s.pic(author.getString("avatar")))
                    .put("written_content", p.getString("content")).put("type", p.getInt("type"))
                    .put("comment_number", String.valueOf(replies.length())).put("create_time", p.getString("create_time"))
                    .put("city", p.optString("city")).put("total_score", p.optInt("total_score")).put("img", img)
                    .put("theme_reply", replies));
        }
        return ok("ok").put("count", String.valueOf(unseen)).put("data", out);
    }

    /**
     * GET Community/setOneRowReply (uid, theme_id, theme_uid, reply_content[, reply_id, reply_uid]):
     * a comment on a post or a reply to a reply; {code, message, data:{reply_id, reply_content}}.
     */
    static Object reply(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        String content = r.s("reply_content").trim();
        if (content.isEmpty()) return fail(400, "请填写内容");
        JSONObject post = null;
        for (JSONObject p : s.posts) if (String.valueOf(p.getInt("id")).equals(r.s("theme_id").trim())) post = p;
        if (post == null) return fail(404, "该话题不存在");
        int toUid = post.getInt("uid"), replyId = 0;
        if (!r.s("reply_id").trim().isEmpty()) {
            for (JSONObject re : Store.list(post.getJSONArray("replies"))) {
                if (String.valueOf(re.getInt("id")).equals(r.s("reply_id").trim())) {
                    replyId = re.getInt("id");
                    toUid = re.getInt("uid");
                }
            }
            if (replyId == 0) return fail(404, "该回复不存在");
        }
        JSONObject re = new JSONObject().put("id", s.nextReplyId++).put("uid", m.getInt("id")).put("to_uid", toUid)
                .put("reply_id", replyId).put("content", content).put("create_time", Store.now()).put("seen", false);
        post.getJSONArray("replies").put(re);
        return ok("回复成功").put("data", new JSONObject().put("reply_id", String.valueOf(re.getInt("id"))).put("reply_content", content));
    }

    /**
     * GET Community/getUserMessageByUid (uid): the replies others made to uid's posts and replies,
     * newest first, each with its post; they are marked seen, so getOneRow's "count" drops.
     * {code, data:[{respondents_name, reply_content, create_time, written_content, theme_id}]}.
     */
    static Object messages(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("uid"));
        if (m == null) return fail(401, "请先登录");
        int uid = m.getInt("id");
        List<JSONObject[]> hits = new ArrayList<JSONObject[]>();
        for (JSONObject p : s.posts) {
            for (JSONObject re : Store.list(p.getJSONArray("replies"))) {
                if (re.getInt("to_uid") == uid && re.getInt("uid") != uid) hits.add(new JSONObject[]{re, p});
            }
        }
        Collections.sort(hits, (a, b) -> b[0].optString("create_time").compareTo(a[0].optString("create_time")));
        JSONArray out = new JSONArray();
        for (JSONObject[] h : hits) {
            out.put(new JSONObject().put("respondents_id", String.valueOf(h[0].getInt("id")))
                    .put("respondents_uid", String.valueOf(h[0].getInt("uid"))).put("respondents_name", name(s, h[0].getInt("uid")))
                    .put("reply_content", h[0].getString("content")).put("create_time", h[0].getString("create_time"))
                    .put("theme_id", String.valueOf(h[1].getInt("id"))).put("written_content", h[1].getString("content")));
            h[0].put("seen", true);
        }
        return ok("ok").put("data", out);
    }

    // ---- pages and picture ----

    private static String html(String title, String body, String pic) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + (pic == null ? "" : "<img src=\"" + pic + "\" width=\"100%\">") + "<p>" + body + "</p></body></html>";
    }

    private static Object item(Store s, String list, String id) throws Exception {
        for (JSONObject k : Store.list(s.data.getJSONArray(list))) {
            if (String.valueOf(k.getInt("id")).equals(id.trim())) {
                return html(k.optString("title", k.optString("info")), k.getString("content"), s.pic(k.optString(list.equals("knowledge") ? "pic" : "img")));
            }
        }
        return fail(404, "页面不存在");
    }

    /** GET m/knowledge?id=: an article as an HTML page. */
    static Object article(Store s, BackendServer.Req r) throws Exception {
        return item(s, "knowledge", r.s("id"));
    }

    /** GET m/ritecar?id=: a ceremony car as an HTML page. */
    static Object ceremonyCar(Store s, BackendServer.Req r) throws Exception {
        return item(s, "ceremony_cars", r.s("id"));
    }

    /** The fixed pages of the data file's "pages", by path (wap/orderCar, m/page/image?id=39). */
    static Object page(Store s, BackendServer.Req r) throws Exception {
        String key = BackendServer.key(r.path, r.p);
        JSONObject p = s.data.getJSONObject("pages").optJSONObject(key);
        if (p == null) return fail(404, "页面不存在");
        return html(p.getString("title"), p.getString("body"), p.has("pic") ? s.pic(p.getString("pic")) : null);
    }

    /** GET help/NAME.html: the help pages of the data file's "pages" (agreement, process, renter1, ...). */
    static Object help(Store s, BackendServer.Req r) throws Exception {
        String path = r.path.toLowerCase(java.util.Locale.ROOT);
        JSONObject p = s.data.getJSONObject("pages").optJSONObject(path.substring(path.indexOf("help/")).trim());
        if (p == null) return fail(404, "页面不存在");
        return html(p.getString("title"), p.getString("body"), null);
    }

    /** A plain light-grey 160x120 PNG, made once. */
    static synchronized byte[] picture() throws Exception {
        if (picture != null) return picture;
        int w = 160, h = 120;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) 0xd8;
                raw[i++] = (byte) 0xd8;
                raw[i++] = (byte) 0xd8;
            }
        }
        Deflater z = new Deflater();
        z.setInput(raw);
        z.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!z.finished()) idat.write(buf, 0, z.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        picture = png.toByteArray();
        return picture;
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws Exception {
        byte[] t = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
