// Part of the stand-in backend (stubs/backend): the westudy-user routes (login, account, profile).
package backend.standin;

import com.google.gson.JsonObject;

/**
 * westudy-user: SMS code, code/password/WeChat login, own homepage, logout, account cancellation,
 * bind phone, set password. Error codes are the ones the app checks (11007 wrong SMS code,
 * 10402 SMS refused, 11026 phone already bound).
 */
public final class UserRoutes {
    private static final String P = "westudy-user/";

    private UserRoutes() {
    }

    public static void register(Router r, State s) {
        // SMS code for a phone: a fresh random code, kept in State (tests read state.lastSmsCode(phone)).
        r.add("GET", P + "users/send/verify/code", false, req -> {
            String phone = req.query("phoneStr");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Reply.error(10402, "手机号格式不正确");
            }
            s.newSmsCode(phone);
            return null;
        });

        r.add("POST", P + "users/code-login", false, req -> {
            String phone = req.str("phone");
            if (!s.useSmsCode(phone, req.str("code"))) {
                return Reply.error(11007, "验证码错误");
            }
            State.User u = s.userByPhone(phone);
            if (u == null) {
                u = s.createUser(phone, null);
            }
            return loginInfo(s, u);
        });

        r.add("POST", P + "users/pwd-login", false, req -> {
            State.User u = s.userByPhone(req.str("phone"));
            String password = req.str("password");
            if (u == null || u.passwordHash == null || password == null
                    || !u.passwordHash.equals(State.hashPassword(password))) {
                return Reply.error(11008, "账号或密码错误");
            }
            return loginInfo(s, u);
        });

        // WeChat: the auth code the SDK hands over stands for one WeChat account here.
        r.add("POST", P + "users/mp-login", false, req -> {
            String code = req.str("code");
            if (code == null || code.isEmpty()) {
                return Reply.error(11009, "微信授权失败");
            }
            String unionId = "wx-" + code;
            State.User u = s.userByUnionId(unionId);
            if (u == null) {
                u = s.createUser(null, unionId);
                u.appOpenId = unionId;
            }
            return loginInfo(s, u);
        });

        r.get(P + "users/homepage/self", req -> s.user(req.userId()).toJson());

        r.get(P + "users/logout", req -> {
            s.revokeToken(req.token());
            return null;
        });

        r.get(P + "users/logoff", req -> {
            s.deleteUser(req.userId());
            return null;
        });

        r.post(P + "users/bindingPhone", req -> {
            String phone = req.str("phone");
            if (!s.useSmsCode(phone, req.str("code"))) {
                return Reply.error(11007, "验证码错误");
            }
            State.User me = s.user(req.userId());
            State.User other = s.userByPhone(phone);
            if (other == me) {
                return Reply.error(11026, "该手机号已绑定");
            }
            if (other != null) {
                return Reply.error(11027, "该手机号已被其他账号绑定");
            }
            synchronized (s) {
                me.phone = phone;
                String name = req.str("name");
                if (name != null && !name.isEmpty()) {
                    me.realName = name;
                }
            }
            return null;
        });

        r.post(P + "users/set-password", req -> {
            String password = req.str("password");
            String affirm = req.str("affirmPassword");
            if (password == null || password.length() < 6) {
                return Reply.error(11010, "密码至少6位");
            }
            if (affirm != null && !affirm.equals(password)) {
                return Reply.error(11011, "两次输入的密码不一致");
            }
            State.User me = s.user(req.userId());
            synchronized (s) {
                me.passwordHash = State.hashPassword(password);
            }
            return me.toJson();
        });
    }

    /** The LoginInfo the app reads (access_token, stored by the app as "bearer " + token). */
    private static JsonObject loginInfo(State s, State.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.issueToken(u.id));
        o.addProperty("token_type", "bearer");
        o.addProperty("userId", u.id);
        return o;
    }
}
