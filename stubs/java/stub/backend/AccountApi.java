// Stand-in for the app's backend: accounts. SMS and voice codes are issued, then checked; a
// checked mobile may register, or (a member's) set a new password; members log in with mobile and
// password and keep their password, token and push device.
package stub.backend;

import static stub.backend.BackendServer.fail;
import static stub.backend.BackendServer.ok;
import static stub.backend.BackendServer.route;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void install() {
        route("utils/sendsms", AccountApi::sendSms);
        route("method:app.passport.registersmssounds", AccountApi::voiceCode);
        route("member/checkcode", AccountApi::checkCode);
        route("method:app.passport.register", AccountApi::register);
        route("member/login", AccountApi::login);
        route("member/getpasswd", AccountApi::newPassword);
        route("car/getdevice", AccountApi::device);
    }

    private static boolean mobileOk(String m) {
        return m.matches("1\\d{10}");
    }

    /**
     * Issues a code for the mobile, or keeps the one still valid (the app may send the same
     * request twice). The code is printed, since no SMS leaves this machine.
     */
    private static void issue(Store s, String mobile) throws Exception {
        Store.Sms c = s.sms.get(mobile);
        long now = System.currentTimeMillis();
        if (c == null || c.expires < now) {
            c = new Store.Sms();
            c.code = String.format("%06d", RANDOM.nextInt(1000000));
            s.sms.put(mobile, c);
        }
        c.expires = now + s.settings.getInt("sms_code_minutes") * 60000L;
        System.out.println("backend stand-in: code " + c.code + " for " + mobile);
    }

    /** GET Utils/sendSms (mobile, type register|getpasswd): {status:"yes"|"no", message}. */
    static Object sendSms(Store s, BackendServer.Req r) throws Exception {
        String mobile = r.s("mobile").trim();
        String type = r.s("type");
        if (!mobileOk(mobile)) {
            return fail(400, "手机号格式不正确").put("status", "no");
        }
        JSONObject m = s.memberByMobile(mobile);
        if (type.equals("register") && m != null) {
            return fail(400, "该手机号已注册").put("status", "no");
        }
        if (type.equals("getpasswd") && m == null) {
            return fail(404, "该手机号尚未注册").put("status", "no");
        }
        issue(s, mobile);
        return ok("验证码已发送").put("status", "yes");
    }

    /** POST / method=app.passport.registersmssounds (mobile): {code:200, message}. */
    static Object voiceCode(Store s, BackendServer.Req r) throws Exception {
        String mobile = r.s("mobile").trim();
        if (!mobileOk(mobile)) return fail(400, "手机号格式不正确");
        if (s.memberByMobile(mobile) != null) return fail(400, "该手机号已注册");
        issue(s, mobile);
        return ok("语音验证码已发送");
    }

    /** POST Member/checkCode (mobile, code): {status:"yes"|"no", message}. */
    static Object checkCode(Store s, BackendServer.Req r) throws Exception {
        String mobile = r.s("mobile").trim();
        Store.Sms c = s.sms.get(mobile);
        if (c == null || c.expires < System.currentTimeMillis()) {
            return fail(400, "请先获取验证码").put("status", "no");
        }
        if (!c.code.equals(r.s("code").trim())) {
            return fail(400, "验证码错误").put("status", "no");
        }
        s.sms.remove(mobile);
        s.verifiedMobiles.add(mobile);
        return ok("验证成功").put("status", "yes");
    }

    /** POST / method=app.passport.register (mobile, passwd, gender, realname, city): {code:200}. */
    static Object register(Store s, BackendServer.Req r) throws Exception {
        String mobile = r.s("mobile").trim();
        if (!mobileOk(mobile)) return fail(400, "手机号格式不正确");
        if (s.memberByMobile(mobile) != null) return fail(400, "该手机号已注册");
        if (!s.verifiedMobiles.contains(mobile)) return fail(403, "请先验证手机号");
        if (r.s("passwd").length() < 6) return fail(400, "密码至少6位");
        if (r.s("realname").trim().isEmpty()) return fail(400, "请填写姓名");
        JSONObject m = new JSONObject()
                .put("id", s.nextMemberId++)
                .put("mobile", mobile)
                .put("passwd", r.s("passwd"))
                .put("realname", r.s("realname").trim())
                .put("gender", r.s("gender").equals("f") ? "f" : "m")
                .put("city", r.s("city"))
                .put("avatar", "avatar-default.png")
                .put("access_token", UUID.randomUUID().toString().replace("-", ""))
                .put("orderRate", "")
                .put("device", "");
        s.members.put(m.getInt("id"), m);
        s.verifiedMobiles.remove(mobile);
        return ok("注册成功").put("data", new JSONObject()
                .put("memberid", m.getInt("id"))
                .put("access_token", m.getString("access_token")));
    }

    /** POST Member/login (mobile, passwd): {code:200, data:{memberid, access_token}}; else 404 or 400 with a message. */
    static Object login(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.memberByMobile(r.s("mobile").trim());
        if (m == null) return fail(404, "该手机号尚未注册");
        if (!m.getString("passwd").equals(r.s("passwd"))) return fail(400, "密码错误");
        return ok("登录成功").put("data", new JSONObject()
                .put("memberid", m.getInt("id"))
                .put("access_token", m.getString("access_token")));
    }

    /**
     * POST Member/getPasswd (mobile, code, passwd): the member's new password. The code was used
     * up by Member/checkCode, so the mobile must be one that passed it since (a member's mobile
     * only gets a code of type getpasswd); once used, it must pass again.
     */
    static Object newPassword(Store s, BackendServer.Req r) throws Exception {
        String mobile = r.s("mobile").trim();
        JSONObject m = s.memberByMobile(mobile);
        if (m == null) return fail(404, "该手机号尚未注册");
        if (!s.verifiedMobiles.contains(mobile)) return fail(403, "请先验证手机号");
        if (r.s("passwd").length() < 6) return fail(400, "密码至少6位");
        m.put("passwd", r.s("passwd"));
        s.verifiedMobiles.remove(mobile);
        return ok("密码修改成功，请重新登录");
    }

    /** GET Car/getDevice (memberid, device, app_version): the member's push device. */
    static Object device(Store s, BackendServer.Req r) throws Exception {
        JSONObject m = s.member(r.s("memberid"));
        if (m == null) return fail(404, "用户不存在");
        m.put("device", r.s("device")).put("app_version", r.s("app_version"));
        return ok("ok");
    }
}
