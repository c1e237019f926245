/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the organization admin and schedule part calls.
 *
 * Tables: "orgs" (orgId, orgName, cityId, orgAuditStatus 1 pending / 2 approved / 3 rejected, adminId),
 * "orgStores" (id, orgId, name, registerCode, contactPhone, address, lng, lat), "schedules" (one row per
 * schedule, owned by brokerId). Organization admins and the brokers they add are "users" records
 * (CoreRoutes.newUser, identity code 1002 / 1001). A schedule's client is read from the "guestClients" table the
 * client part keeps (clientInfoId, clientName, clientPhone, brokerId); the houses a schedule can be about
 * are the client's reports to new-house projects, the client part's "guestFollows".
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer.Call;

public final class OrgScheduleRoutes {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private OrgScheduleRoutes() {
    }

    static void register(StubServer s) {
        registerOrganization(s);
        registerSchedule(s);
    }

    // ------------------------------------------------------------------ organization

    private static void registerOrganization(StubServer s) {
        s.open("/login/createOrganization.do", call -> {
            String phone = call.param("phone");
            if (call.param("orgName").trim().isEmpty()) {
                return StubServer.fail("请输入机构名称");
            }
            if (s.find("users", "brokerTel", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            if (call.param("checkCode").isEmpty() || !call.param("checkCode").equals(s.smsCode(phone))) {
                return StubServer.fail("验证码错误");
            }
            s.smsCodes.remove(phone);
            JSONObject admin = newAdmin(s, phone, "", call.param("password"), call.param("cityId"), call.param("orgName"), "1");
            return StubServer.ok(CoreRoutes.userInfo(admin)).put("key", s.login(admin));
        });

        s.user("/admin/getAdminInfo.do", call -> {
            JSONObject org = orgOf(s, call.user);
            if (org == null) {
                return StubServer.fail("您不是机构管理员");
            }
            List<JSONObject> stores = stores(s, org.getString("orgId"));
            List<String> brokerIds = new ArrayList<>();
            JSONArray storeList = new JSONArray();
            for (JSONObject store : stores) {
                List<JSONObject> brokers = brokers(s, store.getString("id"));
                for (JSONObject broker : brokers) {
                    brokerIds.add(broker.getString("brokerId"));
                }
                JSONObject row = (JSONObject) store.clone();
                row.put("personNum", String.valueOf(brokers.size()));
                storeList.add(row);
            }
            int filing = 0, visit = 0, groupBuy = 0, deal = 0;
            BigDecimal brokerage = BigDecimal.ZERO, groupBuyMoney = BigDecimal.ZERO;
            for (JSONObject client : s.table("guestClients")) {
                if (!brokerIds.contains(client.getString("brokerId"))) {
                    continue;
                }
                filing++;
                String state = String.valueOf(client.getString("cstatus"));
                visit += GuestRoutes.viewed(s, client) ? 1 : 0;
                groupBuy += state.equals("groupBuy") ? 1 : 0;
                deal += state.equals("deal") ? 1 : 0;
                brokerage = brokerage.add(money(client.getString("brokerage")));
                groupBuyMoney = groupBuyMoney.add(money(client.getString("groupBuyMoney")));
            }
            int service = 0;
            for (JSONObject schedule : s.table("schedules")) {
                if (brokerIds.contains(schedule.getString("brokerId")) && "finish".equals(schedule.getString("scheduleStatus"))) {
                    service++;
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("adminId", call.user.getString("adminId"));
            info.put("adminName", call.user.getString("adminName"));
            info.put("orgName", org.getString("orgName"));
            info.put("orgAuditStatus", org.getString("orgAuditStatus"));
            info.put("filingClientNum", String.valueOf(filing));
            info.put("visitClientNum", String.valueOf(visit));
            info.put("groupBuyClientNum", String.valueOf(groupBuy));
            info.put("dealClientNum", String.valueOf(deal));
            info.put("serviceNum", String.valueOf(service));
            info.put("brokerageNum", brokerage.toPlainString());
            info.put("groupBuyMoney", groupBuyMoney.toPlainString());
            info.put("partnerStoreNum", String.valueOf(stores.size()));
            info.put("partnerStoreList", storeList);
            return StubServer.ok(info);
        });

        s.user("/admin/addPartnerStore.do", call -> {
            JSONObject org = orgOf(s, call.user);
            if (org == null) {
                return StubServer.fail("您不是机构管理员");
            }
            String name = call.param("storeName").trim();
            if (name.isEmpty() || call.param("storePhone").trim().isEmpty() || call.param("storeAddress").trim().isEmpty()) {
                return StubServer.fail("请填写门店名称、电话和地址");
            }
            for (JSONObject store : stores(s, org.getString("orgId"))) {
                if (store.getString("name").equals(name)) {
                    return StubServer.fail("门店名称已存在");
                }
            }
            newStore(s, org, name, call.param("storePhone").trim(), call.param("storeAddress").trim(),
                    call.param("longitude"), call.param("latitude"));
            return StubServer.ok();
        });

        s.user("/admin/getPartnerBrokerList.do", call -> {
            JSONObject store = ownStore(s, call.user, call.param("storeId"));
            if (store == null) {
                return StubServer.fail("门店不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject broker : brokers(s, store.getString("id"))) {
                rows.add(brokerRow(broker));
            }
            return StubServer.page(call, rows);
        });

        s.user("/admin/addPartnerBroker.do", call -> {
            JSONObject store = ownStore(s, call.user, call.param("storeId"));
            if (store == null) {
                return StubServer.fail("门店不存在");
            }
            String phone = call.param("phone").trim();
            if (call.param("name").trim().isEmpty() || !phone.matches("1\\d{10}")) {
                return StubServer.fail("请填写经纪人姓名和正确的手机号");
            }
            if (s.find("users", "brokerTel", phone) != null) {
                return StubServer.fail("该手机号已注册");
            }
            newStoreBroker(s, store, call.param("name").trim(), phone, call.param("role"));
            return StubServer.ok();
        });

        s.user("/admin/modifyPartnerBroker.do", call -> {
            JSONObject org = orgOf(s, call.user);
            JSONObject broker = s.find("users", "brokerId", call.param("brokerId"));
            if (org == null || broker == null || !org.getString("orgId").equals(broker.getString("orgId"))) {
                return StubServer.fail("经纪人不存在");
            }
            String phone = call.param("phone").trim();
            JSONObject owner = s.find("users", "brokerTel", phone);
            if (owner != null && owner != broker) {
                return StubServer.fail("该手机号已注册");
            }
            if (call.param("name").trim().isEmpty() || !phone.matches("1\\d{10}")) {
                return StubServer.fail("请填写经纪人姓名和正确的手机号");
            }
            broker.put("brokerName", call.param("name").trim());
            broker.put("brokerTel", phone);
            setRole(broker, call.param("role"));
            return StubServer.ok();
        });
    }

    /**
     * An organization admin with the organization (audit status 1 pending, 2 approved): the user record
     * the log-in finds, with identity code 1002 (also for a test's or a try's setup).
     */
    public static JSONObject newAdmin(StubServer s, String phone, String name, String password, String cityId,
            String orgName, String auditStatus) {
        JSONObject admin = CoreRoutes.newUser(s, phone, name, password, cityId, "1002");
        JSONObject org = new JSONObject(true);
        org.put("orgId", s.newId());
        org.put("orgName", orgName);
        org.put("cityId", cityId);
        org.put("orgAuditStatus", auditStatus);
        org.put("adminId", admin.getString("brokerId"));
        s.table("orgs").add(org);
        admin.put("adminId", admin.getString("brokerId"));
        admin.put("adminName", name);
        admin.put("adminTel", phone);
        admin.put("orgId", org.getString("orgId"));
        admin.put("orgName", orgName);
        admin.put("orgCityName", admin.getString("cityName"));
        return admin;
    }

    /** A store of the organization, with a fresh invitation code. */
    public static JSONObject newStore(StubServer s, JSONObject org, String name, String phone, String address,
            String lng, String lat) {
        JSONObject store = new JSONObject(true);
        store.put("id", s.newId());
        store.put("orgId", org.getString("orgId"));
        store.put("name", name);
        store.put("registerCode", inviteCode(s));
        store.put("contactPhone", phone);
        store.put("address", address);
        store.put("lng", lng);
        store.put("lat", lat);
        store.put("createTime", String.valueOf(System.currentTimeMillis()));
        s.table("orgStores").add(store);
        return store;
    }

    /** A broker of the store; the initial password goes to the phone as the SMS codes do, the account keeps its MD5. */
    public static JSONObject newStoreBroker(StubServer s, JSONObject store, String name, String phone, String role) {
        JSONObject broker = CoreRoutes.newUser(s, phone, name, MeWalletRoutes.md5(s.sendSmsCode(phone)),
                s.find("orgs", "orgId", store.getString("orgId")).getString("cityId"), "1001");
        broker.put("orgId", store.getString("orgId"));
        broker.put("brokerStoreId", store.getString("id"));
        broker.put("brokerStoreName", store.getString("name"));
        broker.put("storeStatus", "1");
        setRole(broker, role);
        return broker;
    }

    /** The organization the admin runs. */
    public static JSONObject orgOf(StubServer s, JSONObject user) {
        JSONObject org = s.find("orgs", "orgId", user.getString("orgId"));
        return org != null && user.getString("brokerId").equals(org.getString("adminId")) ? org : null;
    }

    /** The store, if it belongs to the admin's organization. */
    private static JSONObject ownStore(StubServer s, JSONObject admin, String storeId) {
        JSONObject org = orgOf(s, admin);
        JSONObject store = s.find("orgStores", "id", storeId);
        return org != null && store != null && org.getString("orgId").equals(store.getString("orgId")) ? store : null;
    }

    private static List<JSONObject> stores(StubServer s, String orgId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject store : s.table("orgStores")) {
            if (orgId.equals(store.getString("orgId"))) {
                list.add(store);
            }
        }
        return list;
    }

    /** The store's brokers, its owners first, then in the order they were added. */
    private static List<JSONObject> brokers(StubServer s, String storeId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject user : s.table("users")) {
            if (storeId.equals(user.getString("brokerStoreId"))) {
                list.add(user);
            }
        }
        list.sort(Comparator.comparing(u -> "ROLE_SHOPOWNER".equals(u.getString("role")) ? 0 : 1));
        return list;
    }

    private static JSONObject brokerRow(JSONObject broker) {
        JSONObject row = new JSONObject(true);
        row.put("brokerId", broker.getString("brokerId"));
        row.put("brokerName", broker.getString("brokerName"));
        row.put("phone", broker.getString("brokerTel"));
        row.put("role", broker.getString("role"));
        return row;
    }

    private static void setRole(JSONObject broker, String role) {
        boolean owner = "ROLE_SHOPOWNER".equals(role);
        broker.put("role", owner ? "ROLE_SHOPOWNER" : "ROLE_BROKER");
        broker.put("post", owner ? "店长" : "员工");
    }

    /** A six-digit invitation code no other store has. */
    private static String inviteCode(StubServer s) {
        String code;
        do {
            code = String.format("%06d", (int) (Math.random() * 1000000));
        } while (s.find("orgStores", "registerCode", code) != null);
        return code;
    }

    private static BigDecimal money(String value) {
        try {
            return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    // ------------------------------------------------------------------ schedule

    private static void registerSchedule(StubServer s) {
        s.user("/schedule/findScheduleManage.do", call -> {
            List<JSONObject> mine = schedules(s, call.user);
            String wakeTime = call.param("wakeTime");
            JSONObject body = new JSONObject(true);
            if (wakeTime.isEmpty()) {
                mine.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("finishTime")).reversed());
                body.put("scheduleManageByPage", StubServer.page(call, mine).body);
            } else {
                long from = dayStart(Long.parseLong(wakeTime));
                List<JSONObject> day = new ArrayList<>();
                for (JSONObject row : mine) {
                    if (row.getLongValue("finishTime") >= from && row.getLongValue("finishTime") < from + DAY) {
                        day.add(row);
                    }
                }
                day.sort(Comparator.comparing(r -> r.getLongValue("finishTime")));
                body.put("scheduleManageDtos", StubServer.page(call, day).body);
            }
            return StubServer.ok(body);
        });

        s.user("/schedule/dateList.do", call -> {
            Calendar month = Calendar.getInstance();
            month.setTimeInMillis(dayStart(Long.parseLong(call.param("wakeTime"))));
            month.set(Calendar.DAY_OF_MONTH, 1);
            long from = month.getTimeInMillis();
            month.add(Calendar.MONTH, 1);
            long to = month.getTimeInMillis();
            TreeSet<Long> days = new TreeSet<>();
            for (JSONObject row : schedules(s, call.user)) {
                long at = row.getLongValue("finishTime");
                if (at >= from && at < to) {
                    days.add(dayStart(at));
                }
            }
            return StubServer.ok(new JSONArray(new ArrayList<Object>(days)));
        });

        s.user("/schedule/findScheduleManageDetail.do", call -> {
            JSONObject row = ownSchedule(s, call.user, call.param("partnerScheduleId"));
            return row == null ? StubServer.fail("日程不存在") : StubServer.ok(row);
        });

        s.user("/schedule/newSchedule.do", call -> saveSchedule(s, call));

        s.user("/schedule/statusUpdate.do", call -> {
            JSONObject row = ownSchedule(s, call.user, call.param("id"));
            if (row == null) {
                return StubServer.fail("日程不存在");
            }
            switch (call.param("operType")) {
                case "1":
                    long delayTime;
                    try {
                        delayTime = Long.parseLong(call.param("delayTime"));
                    } catch (NumberFormatException e) {
                        return StubServer.fail("请选择延迟时间");
                    }
                    if ("finish".equals(row.getString("scheduleStatus"))) {
                        return StubServer.fail("日程已完成");
                    }
                    if (delayTime <= System.currentTimeMillis()) {
                        return StubServer.fail("延迟时间须晚于当前时间");
                    }
                    row.put("lastFinishTime", row.getString("finishTime"));
                    row.put("finishTime", String.valueOf(delayTime));
                    return StubServer.ok();
                case "2":
                    if ("finish".equals(row.getString("scheduleStatus"))) {
                        return StubServer.fail("日程已完成");
                    }
                    row.put("scheduleStatus", "finish");
                    row.put("finishType", call.param("finishType"));
                    return StubServer.ok();
                case "3":
                    s.table("schedules").remove(row);
                    return StubServer.ok();
                default:
                    return StubServer.fail("操作类型错误");
            }
        });

        s.user("/schedule/relateHouseList.do", call -> {
            JSONObject client = client(s, call.param("clientId"));
            if (client == null) {
                return StubServer.fail("客户不存在");
            }
            JSONArray houses = new JSONArray();
            for (JSONObject follow : GuestRoutes.follows(s, client)) {
                JSONObject house = house(s, follow.getString("houseId"));
                if (!houses.contains(house)) {
                    houses.add(house);
                }
            }
            return StubServer.ok(houses);
        });
    }

    /** Creates a schedule (no id) or changes the caller's schedule of that id, from the form's fields. */
    private static StubServer.Reply saveSchedule(StubServer s, Call call) {
        String id = call.param("id");
        JSONObject row = id.isEmpty() ? new JSONObject(true) : ownSchedule(s, call.user, id);
        if (row == null) {
            return StubServer.fail("日程不存在");
        }
        long wakeTime;
        try {
            wakeTime = Long.parseLong(call.param("wakeTime"));
        } catch (NumberFormatException e) {
            return StubServer.fail("请选择时间");
        }
        if (call.param("content").trim().length() < 2) {
            return StubServer.fail("日程内容最少输入两个字符");
        }
        JSONObject client = client(s, call.param("clientId"));
        JSONObject house = house(s, call.param("houseId"));
        if (client == null || house == null) {
            return StubServer.fail(client == null ? "客户不存在" : "房源不存在");
        }
        List<String> pics = new ArrayList<>();
        for (int i = 0; !call.param("schedulePicInfo[" + i + "].picKey").isEmpty(); i++) {
            String key = call.param("schedulePicInfo[" + i + "].picKey");
            pics.add(s.uploads.containsKey(key) ? "http://image.agent.example/static/read/" + key : key);
        }
        if (id.isEmpty()) {
            row.put("partnerScheduleId", s.newId());
            row.put("brokerId", call.user.getString("brokerId"));
            row.put("scheduleStatus", "unfinish");
            row.put("lastFinishTime", "");
            row.put("createTime", String.valueOf(System.currentTimeMillis()));
            s.table("schedules").add(row);
        }
        // a schedule the broker makes is a "new" one; appointments come from the appointment flows
        if (!call.param("sourceType").isEmpty() || !row.containsKey("sourceType")) {
            row.put("sourceType", call.param("sourceType").isEmpty() ? "new" : call.param("sourceType"));
        }
        row.put("finishTime", String.valueOf(wakeTime));
        row.put("content", call.param("content").trim());
        row.put("clientInfoId", client.getString("clientInfoId"));
        row.put("clientName", client.getString("clientName"));
        row.put("clientPhone", client.getString("clientPhone"));
        row.put("houseId", house.getString("projectId"));
        row.put("houseType", call.param("houseType"));
        row.put("houseName", house.getString("houseName"));
        row.put("address", call.param("address"));
        row.put("longitude", call.param("longitude"));
        row.put("latitude", call.param("latitude"));
        row.put("picKey", String.join(",", pics));
        row.put("hasPic", pics.isEmpty() ? "0" : "1");
        return StubServer.ok();
    }

    /** A schedule of the user's, as the create form makes it (for a test's or a try's setup). */
    public static JSONObject newSchedule(StubServer s, JSONObject user, String clientId, String houseId, long wakeTime,
            String content) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("clientId", clientId);
        params.put("houseId", houseId);
        params.put("wakeTime", String.valueOf(wakeTime));
        params.put("content", content);
        Call call = new Call("/schedule/newSchedule.do", params, new java.util.HashMap<>());
        call.user = user;
        saveSchedule(s, call);
        List<JSONObject> rows = s.table("schedules");
        return rows.get(rows.size() - 1);
    }

    private static List<JSONObject> schedules(StubServer s, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : s.table("schedules")) {
            if (user.getString("brokerId").equals(row.getString("brokerId"))) {
                list.add(row);
            }
        }
        return list;
    }

    private static JSONObject ownSchedule(StubServer s, JSONObject user, String id) {
        JSONObject row = s.find("schedules", "partnerScheduleId", id);
        return row != null && user.getString("brokerId").equals(row.getString("brokerId")) ? row : null;
    }

    private static JSONObject client(StubServer s, String clientId) {
        return clientId.isEmpty() ? null : s.find("guestClients", "clientInfoId", clientId);
    }

    /** A new-house project the client part reports to, as a row of the app's new-house list. */
    private static JSONObject house(StubServer s, String projectId) {
        JSONObject project = GuestRoutes.project(s, projectId);
        if (project == null) {
            return null;
        }
        JSONObject house = new JSONObject(true);
        house.put("projectId", projectId);
        house.put("houseName", project.getString("houseName"));
        house.put("houseAddress", project.getString("houseAddress"));
        return house;
    }

    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
