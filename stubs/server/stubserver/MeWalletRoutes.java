/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the Me tab and wallet part calls.
 * The profile, verification, store binding, points and withdraw password live on the user record;
 * points history, coupons grabbed, wallet records and bank cards in tables of their own.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

final class MeWalletRoutes {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private MeWalletRoutes() {
    }

    static void register(StubServer s) {
        profile(s);
        verification(s);
        points(s);
        coupons(s);
        wallet(s);
        cards(s);
        withdrawPassword(s);
    }

    // ---- the dashboard and the profile ----

    private static void profile(StubServer s) {
        s.user("/personalCenter/index.do", call -> {
            JSONObject user = call.user;
            JSONObject info = new JSONObject(true);
            info.put("realName", "1".equals(user.getString("authStatus")) ? user.getString("realName") : "");
            info.put("authStatus", text(user, "authStatus", "0"));
            info.put("authReason", text(user, "authReason", ""));
            info.put("rouletteUrl", s.data.getString("meRouletteUrl"));
            info.put("mySubNum", String.valueOf(IndexRoutes.downlines(s, user).size()));
            info.put("integrate", String.valueOf(user.getIntValue("integrate")));
            info.put("couponNum", String.valueOf(count(s.table("meMyCoupons"), c -> mine(call, c))));
            info.put("picKey", text(user, "brokerPicKey", ""));
            return StubServer.ok(info);
        });
        s.user("/login/getBrokerInfo.do", call -> StubServer.ok(CoreRoutes.userInfo(call.user)));
        s.user("/bindStore/showBindStoreStatus.do", call -> {
            JSONObject state = new JSONObject(true);
            String store = call.user.getString("storeStatus");
            state.put("status", "1".equals(store) ? call.user.getString("brokerStoreName")
                    : "2".equals(store) ? "门店绑定审核中" : "未绑定门店，立即绑定");
            return StubServer.ok(state);
        });
        s.user("/login/getMsgList.do", call -> {
            JSONArray marks = call.user.getJSONArray("readMessages");
            int unread = 0;
            for (Object m : s.data.getJSONArray("messages")) {
                if (marks == null || !marks.contains(((JSONObject) m).getString("messageId"))) {
                    unread++;
                }
            }
            JSONObject counts = new JSONObject(true);
            counts.put("read", unread);
            JSONArray list = new JSONArray();
            list.add(counts);
            return StubServer.ok(list);
        });
        s.user("/personalCenter/brokerEdit.do", call -> {
            if (!call.param("brokerName").isEmpty()) {
                if ("1".equals(call.user.getString("authStatus"))) {
                    return StubServer.fail("已实名认证，不能修改姓名");
                }
                call.user.put("brokerName", call.param("brokerName"));
            }
            if (!call.param("gender").isEmpty()) {
                call.user.put("brokerGender", call.param("gender"));
            }
            if (!call.param("mongKey").isEmpty()) {
                if (!s.uploads.containsKey(call.param("mongKey"))) {
                    return StubServer.fail("图片不存在");
                }
                call.user.put("brokerPicKey", call.param("mongKey"));
            }
            return StubServer.ok();
        });
        s.user("/personalCenter/updatePhone.do", call -> {
            String phone = call.param("newPhone");
            if (!call.user.getString("password").equals(call.param("passwd"))) {
                return StubServer.fail("登录密码错误");
            }
            if (call.param("checkCode").isEmpty() || !call.param("checkCode").equals(s.smsCode(phone))) {
                return StubServer.fail("验证码错误");
            }
            if (s.find("users", "brokerTel", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            s.smsCodes.remove(phone);
            call.user.put("brokerTel", phone);
            return StubServer.ok();
        });
        s.user("/personalCenter/updatePwd.do", call -> {
            if (!call.user.getString("password").equals(call.param("oldPwd"))) {
                return StubServer.fail("原密码错误");
            }
            call.user.put("password", call.param("newPwd"));
            return StubServer.ok();
        });
        s.user("/bindStore/openUpBrokerToBindStore.do", call -> bindStore(s, call, true));
        s.user("/bindStore/notOpenBrokerToBindStore.do", call -> bindStore(s, call, false));
    }

    /** With an invitation code the broker joins its store; an independent broker may send a photo for review instead. */
    private static Reply bindStore(StubServer s, Call call, boolean alone) {
        String code = call.param("invitationCode").trim();
        if (code.isEmpty()) {
            if (!alone || !s.uploads.containsKey(call.param("mongKey"))) {
                return StubServer.fail("请输入邀请码");
            }
            call.user.put("storeStatus", "2");
            call.user.put("storeProof", call.param("mongKey"));
            return StubServer.ok();
        }
        for (Object o : s.data.getJSONArray("meStores")) {
            JSONObject store = (JSONObject) o;
            if (store.getString("invitationCode").equalsIgnoreCase(code)) {
                if (!store.getString("cityId").equals(call.param("cityId"))) {
                    return StubServer.fail("该门店不在您所在的城市");
                }
                call.user.put("storeStatus", "1");
                call.user.put("brokerStoreId", store.getString("storeId"));
                call.user.put("brokerStoreName", store.getString("storeName"));
                call.user.put("orgId", store.getString("orgId"));
                call.user.put("orgName", store.getString("orgName"));
                return StubServer.ok();
            }
        }
        return StubServer.fail("邀请码无效");
    }

    // ---- real-name verification ----

    private static void verification(StubServer s) {
        s.user("/realAuth/checkPwd.do", call -> call.user.getString("password").equals(call.param("password"))
                ? StubServer.ok() : StubServer.fail("登录密码错误"));
        s.user("/realAuth/realnameInfo.do", call -> {
            JSONObject info = new JSONObject(true);
            info.put("id", call.user.getString("brokerId"));
            info.put("name", text(call.user, "realName", ""));
            info.put("idcard", text(call.user, "idcard", ""));
            String key = text(call.user, "cer_pic", "");
            info.put("cer_pic", key);
            info.put("images", key.isEmpty() ? "" : "http://image.agent.example/static/read/" + key);
            return StubServer.ok(info);
        });
        s.user("/realAuth/authSubmit.do", call -> {
            String name = call.param("name").trim();
            String idcard = call.param("idcard").trim().toUpperCase();
            if (name.length() < 2) {
                return StubServer.fail("请输入真实姓名");
            }
            if (!idcard.matches("\\d{17}[0-9X]")) {
                return StubServer.fail("身份证号码格式不正确");
            }
            if (!s.uploads.containsKey(call.param("images"))) {
                return StubServer.fail("请上传身份证照片");
            }
            call.user.put("realName", name);
            call.user.put("idcard", idcard);
            call.user.put("cer_pic", call.param("images"));
            call.user.put("authStatus", "2");
            call.user.put("authReason", "");
            return StubServer.ok();
        });
    }

    // ---- sign-in, points and performance ----

    private static void points(StubServer s) {
        s.user("/personalCenter/IntegrateRule.do", call -> StubServer.ok(s.data.getJSONArray("meIntegrateRule")));
        s.user("/personalCenter/brokerIntegrateList.do", call -> {
            String direct = call.param("direct");
            List<JSONObject> list = new ArrayList<>();
            int sum = 0;
            for (JSONObject row : s.table("meIntegral")) {
                if (mine(call, row) && (direct.isEmpty() || direct.equals(row.getString("direct")))) {
                    list.add(0, row);
                    sum += row.getIntValue("integral");
                }
            }
            JSONObject pageInfo = new JSONObject(true);
            pageInfo.put("data", StubServer.page(call, list).body.get("data"));
            JSONObject info = new JSONObject(true);
            info.put("integralSum", String.valueOf(call.user.getIntValue("integrate")));
            info.put("listIntegralSum", String.valueOf(sum));
            info.put("pageInfo", pageInfo);
            return StubServer.ok(info);
        });
        s.user("/personalCenter/getbrokerIntegrateDetail.do", call -> {
            JSONArray days = signDays(call.user);
            LocalDate today = LocalDate.now();
            int streak = 0;
            for (LocalDate day = days.contains(today.toString()) ? today : today.minusDays(1);
                    days.contains(day.toString()); day = day.minusDays(1)) {
                streak++;
            }
            JSONObject streakRule = s.data.getJSONObject("meSignStreak");
            int period = streakRule.getIntValue("days");
            JSONArray millis = new JSONArray();
            int thisMonth = 0;
            for (Object day : days) {
                LocalDate date = LocalDate.parse((String) day);
                millis.add(String.valueOf(date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
                if (date.getYear() == today.getYear() && date.getMonth() == today.getMonth()) {
                    thisMonth++;
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("todayIsReguest", String.valueOf(days.contains(today.toString())));
            info.put("supplementSign", rule(s, "supplement_sign_reward_score"));
            info.put("integrate", String.valueOf(rule(s, "sign_reward_score")));
            info.put("continueNum", String.valueOf(streak));
            info.put("goOnTimes", String.valueOf(period - streak % period));
            info.put("goOnIntegrate", streakRule.getString("bonus"));
            info.put("currMonthNum", String.valueOf(thisMonth));
            info.put("signInDays", millis);
            return StubServer.ok(info);
        });
        s.user("/personalCenter/brokerIntegrate.do", call -> {
            JSONArray days = signDays(call.user);
            String today = LocalDate.now().toString();
            if (days.contains(today)) {
                return StubServer.fail("今日已签到");
            }
            days.add(today);
            int earned = rule(s, "sign_reward_score");
            addPoints(s, call.user, earned, "签到");
            int period = s.data.getJSONObject("meSignStreak").getIntValue("days");
            int streak = 0;
            for (LocalDate day = LocalDate.now(); days.contains(day.toString()); day = day.minusDays(1)) {
                streak++;
            }
            if (streak % period == 0) {
                int bonus = s.data.getJSONObject("meSignStreak").getIntValue("bonus");
                addPoints(s, call.user, bonus, "连续签到奖励");
                earned += bonus;
            }
            JSONObject info = new JSONObject(true);
            info.put("integral", String.valueOf(earned));
            return StubServer.ok(info);
        });
        s.user("/personalCenter/supplementIntegrate.do", call -> {
            LocalDate day;
            try {
                day = LocalDate.parse(call.param("supplementTime"));
            } catch (RuntimeException e) {
                return StubServer.fail("补签日期不正确");
            }
            LocalDate today = LocalDate.now();
            if (!day.isBefore(today) || day.isBefore(today.withDayOfMonth(1).minusMonths(1))) {
                return StubServer.fail("仅可补签当月及前一月");
            }
            JSONArray days = signDays(call.user);
            if (days.contains(day.toString())) {
                return StubServer.fail("该日已签到");
            }
            int cost = rule(s, "supplement_sign_reward_score");
            if (call.user.getIntValue("integrate") < cost) {
                return StubServer.fail("积分不足");
            }
            days.add(day.toString());
            addPoints(s, call.user, -cost, "补签");
            return StubServer.ok();
        });
        s.user("/personalCenter/brokerResult.do", call -> {
            String type = call.param("type");
            List<JSONObject> list = new ArrayList<>();
            int[] counts = new int[5];
            for (JSONObject row : s.table("mePerformance")) {
                if (mine(call, row)) {
                    int kind = row.getIntValue("type");
                    if (kind >= 1 && kind <= 4) {
                        counts[kind]++;
                    }
                    if (type.equals(row.getString("type"))) {
                        list.add(row);
                    }
                }
            }
            JSONObject pageInfo = new JSONObject(true);
            pageInfo.put("data", StubServer.page(call, list).body.get("data"));
            JSONObject info = new JSONObject(true);
            info.put("houseNum", String.valueOf(counts[1]));
            info.put("warrantNum", String.valueOf(counts[2]));
            info.put("financeNum", String.valueOf(counts[3]));
            info.put("subNum", String.valueOf(counts[4]));
            info.put("pageInfo", pageInfo);
            return StubServer.ok(info);
        });
    }

    private static JSONArray signDays(JSONObject user) {
        JSONArray days = user.getJSONArray("signInDays");
        if (days == null) {
            days = new JSONArray();
            user.put("signInDays", days);
        }
        return days;
    }

    static int rule(StubServer s, String key) {
        for (Object o : s.data.getJSONArray("meIntegrateRule")) {
            if (key.equals(((JSONObject) o).getString("configKey"))) {
                return ((JSONObject) o).getIntValue("value");
            }
        }
        return 0;
    }

    /** Books points to (or from, when negative) the user, with a line in the history. */
    static void addPoints(StubServer s, JSONObject user, int points, String why) {
        user.put("integrate", user.getIntValue("integrate") + points);
        JSONObject row = new JSONObject(true);
        row.put("brokerId", user.getString("brokerId"));
        row.put("integral", String.valueOf(Math.abs(points)));
        row.put("direct", points < 0 ? "out" : "in");
        row.put("type", why);
        row.put("integralTime", String.valueOf(System.currentTimeMillis()));
        s.table("meIntegral").add(row);
    }

    // ---- coupons ----

    private static void coupons(StubServer s) {
        s.user("/coupon/couponRobList.do", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (Object o : s.data.getJSONArray("meCoupons")) {
                JSONObject coupon = (JSONObject) o;
                if (LocalDate.parse(coupon.getString("couponEndtime")).isBefore(LocalDate.now())) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("id", coupon.getString("id"));
                row.put("imagePath", coupon.getString("imagePath"));
                row.put("couponTitle", coupon.getString("couponTitle"));
                row.put("couponMoney", coupon.getString("couponMoney"));
                row.put("validityTime", coupon.getString("couponStarttime") + "至" + coupon.getString("couponEndtime"));
                row.put("residueNum", String.valueOf(left(s, coupon)));
                row.put("detailPath", coupon.getString("detailPath"));
                row.put("isEnableRob", couponStatus(s, call, coupon));
                list.add(row);
            }
            return StubServer.page(call, list);
        });
        s.user("/coupon/couponDetail.do", call -> {
            JSONObject coupon = coupon(s, call.param("id"));
            if (coupon == null) {
                return StubServer.fail("优惠券不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("id", coupon.getString("id"));
            info.put("imagePath", coupon.getString("imagePath"));
            info.put("couponContent", coupon.getString("content"));
            info.put("couponTitle", coupon.getString("couponTitle"));
            info.put("couponMoney", coupon.getString("couponMoney"));
            info.put("couponStatus", couponStatus(s, call, coupon));
            return StubServer.ok(info);
        });
        s.user("/coupon/robCoupon.do", call -> {
            JSONObject coupon = coupon(s, call.param("couponId"));
            if (coupon == null) {
                return StubServer.fail("优惠券不存在");
            }
            JSONObject info = new JSONObject(true);
            String status;
            synchronized (MeWalletRoutes.class) {
                status = couponStatus(s, call, coupon);
                if ("1".equals(status)) {
                    JSONObject mine = new JSONObject(true);
                    mine.put("brokerId", call.user.getString("brokerId"));
                    mine.put("couponId", coupon.getString("id"));
                    mine.put("couponNum", "YH" + s.newId());
                    mine.put("robTime", System.currentTimeMillis());
                    s.table("meMyCoupons").add(mine);
                    info.put("couponNum", mine.getString("couponNum"));
                }
            }
            info.put("isRobed", status);
            info.put("couponId", coupon.getString("id"));
            info.put("couponTitle", coupon.getString("couponTitle"));
            info.put("couponShortTitle", coupon.getString("couponTitle"));
            info.put("couponMoney", coupon.getString("couponMoney"));
            info.put("couponStarttime", String.valueOf(millis(coupon.getString("couponStarttime"))));
            info.put("couponEndtime", String.valueOf(millis(coupon.getString("couponEndtime"))));
            info.put("picUrl", coupon.getString("imagePath"));
            info.put("content", coupon.getString("content"));
            info.put("couponShareUrl", coupon.getString("couponShareUrl"));
            return StubServer.ok(info);
        });
        s.user("/personalCenter/couponList.do", call -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject mine : s.table("meMyCoupons")) {
                if (!mine(call, mine)) {
                    continue;
                }
                JSONObject coupon = coupon(s, mine.getString("couponId"));
                JSONObject row = new JSONObject(true);
                row.put("id", mine.getString("couponNum"));
                row.put("pic", coupon.getString("imagePath"));
                row.put("title", coupon.getString("couponTitle"));
                row.put("content", coupon.getString("content"));
                row.put("couponNum", mine.getString("couponNum"));
                row.put("couponMoney", coupon.getString("couponMoney"));
                boolean expired = LocalDate.parse(coupon.getString("couponEndtime")).isBefore(LocalDate.now());
                row.put("status", mine.getBooleanValue("used") ? "已使用" : expired ? "已过期" : "可使用");
                row.put("validityTime", coupon.getString("couponStarttime") + "至" + coupon.getString("couponEndtime"));
                row.put("couponDetailUrl", coupon.getString("detailPath") + "?couponNum=" + mine.getString("couponNum"));
                row.put("couponShareUrl", coupon.getString("couponShareUrl") + "?couponNum=" + mine.getString("couponNum"));
                list.add(0, row);
            }
            return StubServer.page(call, list);
        });
    }

    private static JSONObject coupon(StubServer s, String id) {
        for (Object o : s.data.getJSONArray("meCoupons")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static int left(StubServer s, JSONObject coupon) {
        return coupon.getIntValue("total") - count(s.table("meMyCoupons"), c -> coupon.getString("id").equals(c.getString("couponId")));
    }

    /** "1" may grab, "0" already grabbed (one each), "2" expired, "3" sold out. */
    private static String couponStatus(StubServer s, Call call, JSONObject coupon) {
        if (LocalDate.parse(coupon.getString("couponEndtime")).isBefore(LocalDate.now())) {
            return "2";
        }
        if (count(s.table("meMyCoupons"), c -> mine(call, c) && coupon.getString("id").equals(c.getString("couponId"))) > 0) {
            return "0";
        }
        return left(s, coupon) > 0 ? "1" : "3";
    }

    // ---- the wallet ----

    private static void wallet(StubServer s) {
        s.user("/wallets/dealList.do", call -> walletList(s, call, false));
        s.user("/freeze/getFreezeList.do", call -> walletList(s, call, true));
        s.user("/wallets/dealDetail.do", call -> {
            JSONObject deal = s.find("walletDeals", "recordId", call.param("recordId"));
            if (deal == null || !mine(call, deal)) {
                return StubServer.fail("记录不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("type", "【" + typeName(s, deal.getString("type")) + "】");
            info.put("id", deal.getString("recordId"));
            info.put("status", deal.getString("status"));
            info.put("projectName", text(deal, "projectName", ""));
            info.put("money", deal.getString("money"));
            info.put("customer", text(deal, "customer", ""));
            info.put("dealopt", text(deal, "dealopt", ""));
            info.put("dealtime", deal.getString("dealtime"));
            return StubServer.ok(info);
        });
        s.user("/bank/bindCreditCardValidate.do", call -> {
            JSONObject state = new JSONObject(true);
            state.put("state", myCards(s, call).isEmpty() ? "103" : !call.user.containsKey("withdrawPasswd") ? "101" : "100");
            return StubServer.ok(state);
        });
        s.user("/withdraw/getLastApplayTime.do", call -> {
            JSONObject info = new JSONObject(true);
            JSONObject last = lastWithdraw(s, call);
            info.put("time", last == null ? "" : last.getString("dealtime"));
            List<JSONObject> cards = myCards(s, call);
            if (!cards.isEmpty()) {
                JSONObject card = cards.get(0);
                for (JSONObject c : cards) {
                    if ("on".equals(c.getString("isDefaut"))) {
                        card = c;
                    }
                }
                JSONObject bean = new JSONObject(true);
                bean.put("bankId", card.getString("brokerBankId"));
                bean.put("bankName", card.getString("bankName"));
                bean.put("cardNo", card.getString("cardNo"));
                info.put("bean", bean);
            }
            return StubServer.ok(info);
        });
        s.user("/withdraw/applyWithdraw.do", call -> {
            if (!call.param("withdrawPasswd").equals(call.user.getString("withdrawPasswd"))) {
                return StubServer.fail("提现密码错误");
            }
            JSONObject card = s.find("meBankCards", "brokerBankId", call.param("bankId"));
            if (card == null || !mine(call, card)) {
                return StubServer.fail("请选择银行卡");
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(call.param("amount"));
            } catch (NumberFormatException e) {
                return StubServer.fail("提现金额不正确");
            }
            if (amount.compareTo(new BigDecimal(100)) < 0 || amount.remainder(new BigDecimal(100)).signum() != 0) {
                return StubServer.fail("提现金额须为100的整数倍");
            }
            if (amount.compareTo(sum(s, call, false)) > 0) {
                return StubServer.fail("可提现余额不足");
            }
            JSONObject last = lastWithdraw(s, call);
            if (last != null && LocalDateTime.parse(last.getString("dealtime"), MINUTE)
                    .isAfter(LocalDateTime.now().minusDays(7))) {
                return StubServer.fail("一周仅限提现一次");
            }
            JSONObject deal = deal(s, call.user, "4", amount.negate(), false);
            deal.put("status", "处理中");
            deal.put("projectName", card.getString("bankName") + " 尾号" + last4(card.getString("cardNo")));
            deal.put("dealopt", call.user.getString("brokerName"));
            JSONObject record = new JSONObject(true);
            record.put("id", deal.getString("recordId"));
            return StubServer.ok(record);
        });
    }

    private static Reply walletList(StubServer s, Call call, boolean frozen) {
        // The frozen tab has no type filter (the app hides its menu there but still sends the last type).
        String type = frozen ? "" : call.param("type");
        List<String> named = new ArrayList<>(s.data.getJSONObject("meWalletTypes").keySet());
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject deal : s.table("walletDeals")) {
            String kind = deal.getString("type");
            boolean typeFits = type.isEmpty() || "0".equals(type) || type.equals(kind) || "-1".equals(type) && !named.contains(kind);
            if (mine(call, deal) && deal.getBooleanValue("frozen") == frozen && typeFits) {
                JSONObject row = new JSONObject(true);
                row.put("recordId", deal.getString("recordId"));
                row.put("type", typeName(s, kind));
                row.put("money", deal.getString("money"));
                row.put("dealtime", deal.getString("dealtime"));
                list.add(0, row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("listBean", StubServer.page(call, list).body.get("data"));
        BigDecimal cash = sum(s, call, false);
        BigDecimal freeze = sum(s, call, true);
        String auth = text(call.user, "authStatus", "0");
        return StubServer.ok(data).put("balance", cash.add(freeze).toPlainString())
                .put("cashAmount", cash.toPlainString()).put("freezeAmount", freeze.toPlainString())
                .put("identityFlag", auth);
    }

    private static String typeName(StubServer s, String type) {
        String name = s.data.getJSONObject("meWalletTypes").getString(type);
        return name == null ? "其他" : name;
    }

    private static BigDecimal sum(StubServer s, Call call, boolean frozen) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JSONObject deal : s.table("walletDeals")) {
            if (mine(call, deal) && deal.getBooleanValue("frozen") == frozen) {
                sum = sum.add(new BigDecimal(deal.getString("money")));
            }
        }
        return sum;
    }

    private static JSONObject lastWithdraw(StubServer s, Call call) {
        JSONObject last = null;
        for (JSONObject deal : s.table("walletDeals")) {
            if (mine(call, deal) && "4".equals(deal.getString("type"))) {
                last = deal;
            }
        }
        return last;
    }

    static JSONObject deal(StubServer s, JSONObject user, String type, BigDecimal money, boolean frozen) {
        JSONObject deal = new JSONObject(true);
        deal.put("recordId", s.newId());
        deal.put("brokerId", user.getString("brokerId"));
        deal.put("type", type);
        deal.put("money", money.setScale(2).toPlainString());
        deal.put("frozen", frozen);
        deal.put("status", frozen ? "冻结中" : "已到账");
        deal.put("dealtime", LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).format(MINUTE));
        s.table("walletDeals").add(deal);
        return deal;
    }

    // ---- bank cards ----

    private static void cards(StubServer s) {
        s.user("/bank/getBankList.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("listBean", s.data.getJSONArray("meBanks"));
            return StubServer.ok(data);
        });
        s.user("/bank/getCreditCardList.do", call -> {
            JSONObject data = new JSONObject(true);
            data.put("listBean", StubServer.page(call, myCards(s, call)).body.get("data"));
            return StubServer.ok(data);
        });
        s.user("/bank/addCreditCard.do", call -> {
            String cardNo = call.param("cardNo").replace(" ", "");
            if (call.param("name").trim().isEmpty()) {
                return StubServer.fail("请输入持卡人姓名");
            }
            if (!cardNo.matches("\\d{15,19}")) {
                return StubServer.fail("银行卡号不正确");
            }
            JSONObject bank = null;
            for (Object o : s.data.getJSONArray("meBanks")) {
                if (((JSONObject) o).getString("bankId").equals(call.param("bankId"))) {
                    bank = (JSONObject) o;
                }
            }
            if (bank == null) {
                return StubServer.fail("请选择开户银行");
            }
            if (call.param("provinceId").isEmpty() || call.param("cityId").isEmpty()) {
                return StubServer.fail("请选择开户银行所在地");
            }
            List<JSONObject> cards = myCards(s, call);
            for (JSONObject c : cards) {
                if (c.getString("cardNo").equals(cardNo)) {
                    return StubServer.fail("该银行卡已绑定");
                }
            }
            boolean isDefault = "on".equals(call.param("isDefault")) || cards.isEmpty();
            if (isDefault) {
                cards.forEach(c -> c.put("isDefaut", "off"));
            }
            JSONObject card = new JSONObject(true);
            card.put("brokerBankId", s.newId());
            card.put("brokerId", call.user.getString("brokerId"));
            card.put("owerName", call.param("name").trim());
            card.put("bankId", bank.getString("bankId"));
            card.put("bankName", bank.getString("name"));
            card.put("bankUrl", bank.getString("bankUrl"));
            card.put("cardNo", cardNo);
            card.put("provinceId", call.param("provinceId"));
            card.put("cityId", call.param("cityId"));
            card.put("isDefaut", isDefault ? "on" : "off");
            s.table("meBankCards").add(card);
            return StubServer.ok();
        });
        s.user("/bank/setDefaultCreditCard.do", call -> {
            JSONObject card = null;
            for (JSONObject c : myCards(s, call)) {
                if (c.getString("cardNo").equals(call.param("bankCardNo"))) {
                    card = c;
                }
            }
            if (card == null) {
                return StubServer.fail("银行卡不存在");
            }
            myCards(s, call).forEach(c -> c.put("isDefaut", "off"));
            card.put("isDefaut", "on");
            return StubServer.ok();
        });
        s.user("/bank/unBindCreditCard.do", call -> {
            JSONObject card = s.find("meBankCards", "brokerBankId", call.param("brokerBankId"));
            if (card == null || !mine(call, card)) {
                return StubServer.fail("银行卡不存在");
            }
            s.table("meBankCards").remove(card);
            List<JSONObject> rest = myCards(s, call);
            if ("on".equals(card.getString("isDefaut")) && !rest.isEmpty()) {
                rest.get(0).put("isDefaut", "on");
            }
            return StubServer.ok();
        });
    }

    private static List<JSONObject> myCards(StubServer s, Call call) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : s.table("meBankCards")) {
            if (mine(call, card)) {
                cards.add(card);
            }
        }
        return cards;
    }

    // ---- the withdraw password ----

    private static void withdrawPassword(StubServer s) {
        s.user("/withdraw/hasWithdrawPasswd.do", call -> call.user.containsKey("withdrawPasswd")
                ? StubServer.ok() : StubServer.fail("未设置提现密码"));
        s.user("/withdraw/validateWithdrawPasswd.do", call -> {
            if (!call.user.containsKey("withdrawPasswd")) {
                return StubServer.fail("未设置提现密码");
            }
            if (!call.param("withdrawPasswd").equals(call.user.getString("withdrawPasswd"))) {
                return StubServer.fail("提现密码错误");
            }
            call.user.put("withdrawPasswdGrant", true);
            return StubServer.ok();
        });
        // These screens send the login password as typed; the account keeps its MD5.
        s.user("/withdraw/validateLoginPasswd.do", call -> {
            if (!call.user.getString("password").equals(md5(call.param("passwd")))) {
                return StubServer.fail("登录密码错误");
            }
            call.user.put("withdrawPasswdGrant", true);
            return StubServer.ok();
        });
        s.user("/withdraw/setWithdrawPasswd.do", call -> {
            String password = call.param("withdrawPasswd");
            if (!password.matches("\\d{6}")) {
                return StubServer.fail("提现密码须为6位数字");
            }
            // Setting it needs a password proven just before (the login one, or the old withdraw one).
            if (call.user.remove("withdrawPasswdGrant") == null) {
                return StubServer.fail("请先验证密码");
            }
            call.user.put("withdrawPasswd", password);
            return StubServer.ok();
        });
    }

    // ---- helpers ----

    private static boolean mine(Call call, JSONObject row) {
        return call.user.getString("brokerId").equals(row.getString("brokerId"));
    }

    private static int count(List<JSONObject> rows, Predicate<JSONObject> test) {
        int n = 0;
        for (JSONObject row : rows) {
            if (test.test(row)) {
                n++;
            }
        }
        return n;
    }

    private static String text(JSONObject row, String field, String fallback) {
        String value = row.getString(field);
        return value == null ? fallback : value;
    }

    private static long millis(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String last4(String cardNo) {
        return cardNo.substring(Math.max(0, cardNo.length() - 4));
    }

    /** The MD5 of a password, as the app's log-in sends it and the account keeps it. */
    static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }
}
