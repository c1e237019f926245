/*
 * Part of the stand-in for the app's own server (see StubServer): the start, account, city,
 * dictionary, message and upload paths that the core screens call.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Call;

/**
 * Registers the handlers for release checks, city and parameter lookups, sign-up, log-in and
 * password reset, messages, uploads and feedback on the given StubServer. Each handler answers
 * from the server's shared data JSON and its mutable tables. Handlers added with user read the
 * signed-in record from call.user; those added with open do not. SMS codes live in s.smsCodes,
 * keyed by phone. getCheckCode stores one and register consumes it. validatePwdCheckCode swaps it
 * for the marker "checked", which setForgetPwd then requires, so the two reset calls must come in
 * that order.
 */
final class CoreRoutes {

    private CoreRoutes() {
    }

    /** The user as the app reads it after log-in (no password). */
    static JSONObject userInfo(JSONObject user) {
        // The true flag keeps key order. Only this copy loses the password key; the stored user
        // record keeps its password for later log-ins.
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        return info;
    }

    static void register(StubServer s) {
        s.open("/appVersion/getReleaseInfo.do", call -> {
            JSONObject release = s.data.getJSONObject("release");
            // An update is offered only when the published versionCode is strictly greater than
            // the caller's, and a caller sending none counts as 0. For example, release 12 against
            // caller 11 gives isNeed Y, and isforce is Y only if the release's force flag is also
            // true.
            boolean newer = release.getIntValue("versionCode") > call.intParam("versionCode", 0);
            JSONObject info = new JSONObject(true);
            info.put("isNeed", newer ? "Y" : "N");
            info.put("isforce", newer && release.getBooleanValue("force") ? "Y" : "N");
            return StubServer.ok(info);
        });
        s.open("/city/findCooperateCityDetails.do", call -> cities(s, true));
        s.open("/city/findAllCity.do", call -> cities(s, false));
        s.open("/sys/getSMSNumber.do", call -> StubServer.ok(s.data.getString("smsNumber")));
        s.open("/sys/getParameters.do", call -> {
            JSONArray all = s.data.getJSONArray("parameters");
            JSONArray children = new JSONArray();
            for (int i = 0; i < all.size(); i++) {
                // Exact string match on parentId. Rows without a parentId give null there and so
                // never match.
                if (call.param("parentId").equals(all.getJSONObject(i).getString("parentId"))) {
                    children.add(all.get(i));
                }
            }
            return StubServer.ok(children);
        });

        s.open("/login/getCheckCode.do", call -> {
            String phone = call.param("phone");
            boolean known = s.find("users", "brokerTel", phone) != null;
            // Sign-up refuses a phone that already has a user, and password reset refuses one that
            // has none. Any other type value sends a code with no check.
            if ("brokerRegister".equals(call.param("type")) && known) {
                return StubServer.fail("该手机号已注册");
            }
            if ("forgetPasswd".equals(call.param("type")) && !known) {
                return StubServer.fail("该手机号未注册");
            }
            s.sendSmsCode(phone);
            return StubServer.ok();
        });
        s.open("/login/register.do", call -> {
            String phone = call.param("phone");
            if (s.find("users", "brokerTel", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            // The code is removed only after it matches, so a wrong attempt leaves the same code
            // usable for a retry.
            if (!call.param("messageCode").equals(s.smsCode(phone))) {
                return StubServer.fail("验证码错误");
            }
            s.smsCodes.remove(phone);
            // Self-registered users always get the broker identity code 1001.
            JSONObject user = newUser(s, phone, call.param("name"), call.param("password"), call.param("cityId"), "1001");
            return StubServer.ok(userInfo(user)).put("key", s.login(user));
        });
        s.open("/login/login.do", call -> {
            JSONObject user = s.find("users", "brokerTel", call.param("phone"));
            if (user == null) {
                // An unknown phone gets status "2" rather than the plain failure used for a wrong
                // password.
                return new StubServer.Reply("2", "用户不存在");
            }
            // An empty password is refused even when the stored one is empty too.
            if (call.param("password").isEmpty() || !user.getString("password").equals(call.param("password"))) {
                return StubServer.fail("密码错误");
            }
            return StubServer.ok(userInfo(user)).put("key", s.login(user));
        });
        s.open("/login/validatePwdCheckCode.do", call -> {
            String phone = call.param("accountPhone");
            if (call.param("checkCode").isEmpty() || !call.param("checkCode").equals(s.smsCode(phone))) {
                return StubServer.fail("验证码错误");
            }
            // Replacing the code with the marker means the same SMS code cannot verify twice.
            // setForgetPwd checks for exactly this marker.
            s.smsCodes.put(phone, "checked");
            return StubServer.ok();
        });
        s.open("/login/setForgetPwd.do", call -> {
            String phone = call.param("accountPhone");
            JSONObject user = s.find("users", "brokerTel", phone);
            // The marker is removed after a successful reset, so each verification allows one
            // password change.
            if (user == null || !"checked".equals(s.smsCode(phone))) {
                return StubServer.fail("请先验证手机号");
            }
            s.smsCodes.remove(phone);
            user.put("password", call.param("password"));
            return StubServer.ok();
        });

        s.user("/login/loginOut.do", call -> {
            s.sessions.remove(call.param("key"));
            return StubServer.ok();
        });
        s.user("/login/getInMsgList.do", call -> StubServer.page(call, messages(s, call, "system")));
        s.user("/login/getCouponMsgList.do", call -> StubServer.page(call, messages(s, call, "coupon")));
        s.user("/login/messageRead.do", call -> {
            // Marks are appended on every call, so repeated reads add duplicates. messages only
            // tests membership, so duplicates do not change its result.
            readMarks(call).add(call.param("messageId"));
            return StubServer.ok();
        });
        s.user("/login/getMsgDetail.do", call -> {
            readMarks(call).add(call.param("messageId"));
            JSONObject detail = new JSONObject(true);
            detail.put("messageId", call.param("messageId"));
            detail.put("imUrl", s.data.getString("imUrl") + "?messageId=" + call.param("messageId")
                    + "&source=" + call.param("source") + "&broker=" + call.user.getString("brokerId"));
            JSONArray list = new JSONArray();
            list.add(detail);
            return StubServer.ok(list);
        });
        s.user("/sys/upload.do", call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                return StubServer.fail("请选择图片");
            }
            // The fresh id is both the key in s.uploads and the stem of the returned file name and
            // picture link.
            String fileKey = s.newId();
            s.uploads.put(fileKey, file);
            JSONObject info = new JSONObject(true);
            info.put("fileKey", fileKey);
            info.put("filename", fileKey + ".jpg");
            info.put("picUrl", "http://image.agent.example/static/read/" + fileKey);
            return StubServer.ok(info);
        });
        s.open("/newHouse/shareCallback.do", call -> StubServer.ok());
        s.user("/sys/feedback.do", call -> {
            JSONObject feedback = new JSONObject(true);
            feedback.put("brokerId", call.user.getString("brokerId"));
            feedback.put("content", call.param("content"));
            feedback.put("contact", call.param("contact"));
            s.table("feedback").add(feedback);
            return StubServer.ok();
        });
    }

    /** A user record with one identity (code 1001 broker, 1002 organization admin). */
    static JSONObject newUser(StubServer s, String phone, String name, String password, String cityId, String code) {
        // Insertion-ordered record with a new broker id and a separate new token for its single
        // identity.
        JSONObject user = new JSONObject(true);
        user.put("brokerId", s.newId());
        user.put("brokerName", name);
        user.put("brokerTel", phone);
        user.put("brokerGender", "0");
        user.put("brokerType", "1");
        user.put("password", password);
        user.put("cityId", cityId);
        user.put("cityName", cityName(s, cityId));
        user.put("status", "1");
        user.put("storeStatus", "0");
        JSONArray identitys = new JSONArray();
        JSONObject identity = new JSONObject(true);
        identity.put("token", s.newId());
        identity.put("code", code);
        identity.put("identity", "1001".equals(code) ? "经纪人" : "机构管理员");
        identitys.add(identity);
        user.put("identitys", identitys);
        // The user is added to the users table first and only then credited with the
        // register_reward_score points through MeWalletRoutes.
        s.table("users").add(user);
        MeWalletRoutes.addPoints(s, user, MeWalletRoutes.rule(s, "register_reward_score"), "注册奖励");
        return user;
    }

    static String cityName(StubServer s, String cityId) {
        for (Object province : s.data.getJSONArray("provinces")) {
            for (Object city : ((JSONObject) province).getJSONArray("citys")) {
                if (((JSONObject) city).getString("id").equals(cityId)) {
                    return ((JSONObject) city).getString("city_name");
                }
            }
        }
        // An unknown city id gives an empty city name rather than null.
        return "";
    }

    private static StubServer.Reply cities(StubServer s, boolean cooperating) {
        JSONArray provinces = new JSONArray();
        for (Object p : s.data.getJSONArray("provinces")) {
            // A shallow clone is enough because only the clone's citys key is replaced. The
            // province in the shared data keeps its full city list.
            JSONObject province = (JSONObject) ((JSONObject) p).clone();
            JSONArray citys = new JSONArray();
            for (Object city : province.getJSONArray("citys")) {
                if (!cooperating || ((JSONObject) city).getBooleanValue("cooperate")) {
                    citys.add(city);
                }
            }
            province.put("citys", citys);
            // Provinces left with no cities are dropped. With cooperating false, every city
            // passes, so only provinces that were already empty disappear.
            if (!citys.isEmpty()) {
                provinces.add(province);
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("json", provinces);
        body.put("version", s.data.getString("cityVersion"));
        return StubServer.ok(body);
    }

    private static List<Object> readMarks(Call call) {
        // The read list is created on first use and stored on the user record, so marks last as
        // long as that record.
        JSONArray marks = call.user.getJSONArray("readMessages");
        if (marks == null) {
            marks = new JSONArray();
            call.user.put("readMessages", marks);
        }
        return marks;
    }

    private static List<JSONObject> messages(StubServer s, Call call, String kind) {
        List<JSONObject> list = new ArrayList<>();
        for (Object m : s.data.getJSONArray("messages")) {
            // Cloning keeps remove("kind") and the added read flag off the shared data. remove
            // returns the kind, so one call both strips the field and selects the message; a
            // "coupon" message is skipped when kind is "system".
            JSONObject message = (JSONObject) ((JSONObject) m).clone();
            if (kind.equals(message.remove("kind"))) {
                message.put("read", readMarks(call).contains(message.getString("messageId")) ? "1" : "0");
                list.add(message);
            }
        }
        return list;
    }
}
