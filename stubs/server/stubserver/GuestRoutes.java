/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the clients (guest) part calls.
 * Tables: guestClients (a broker's clients), guestFollows (a client reported to a new-house project, with its
 * progress), guestRelated (related customers of a follow), guestSecondHand (clients associated with a
 * second-hand house). Projects, tabs and progress nodes come from data-guest.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer.Call;
import stubserver.StubServer.Reply;

/**
 * Serves the client-management screens from the server's guest tables and data lists. Every
 * handler is registered with user and keeps to call.user's brokerId, through clients, own,
 * ownFollow, byPhone or an explicit brokerId test. A follow is created by report at currNode 0
 * with a one-entry schedule. look moves it to currNode 1 and stamps visitTime. currNode also
 * indexes the guestNodes names. Tab membership, the visit-protection countdown and every row
 * builder derive from those two fields. Lists come out newest first because rows are inserted at
 * index 0 while tables are appended.
 */
final class GuestRoutes {

    /**
     * A long, so the int day count multiplied by it in daysLeft is computed in long arithmetic
     * without overflow.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private GuestRoutes() {
    }

    static void register(StubServer s) {
        s.user("/clients/items.do", call -> {
            JSONArray tabs = new JSONArray();
            for (Object t : s.data.getJSONArray("guestTabs")) {
                JSONObject tab = (JSONObject) ((JSONObject) t).clone();
                // Runs one clients query per tab defined in guestTabs, so each count matches what
                // clientList returns for that tab and keyword.
                List<JSONObject> rows = clients(s, call, tab.getString("type"), call.param("searchKey"));
                tab.put("count", String.valueOf(rows.size()));
                // Only tab type "2" can show the red point: it is set when at least one of that
                // tab's clients has three or fewer protection days left.
                tab.put("showRedPoint", "2".equals(tab.getString("type")) && endingSoon(s, rows) > 0);
                tabs.add(tab);
            }
            return StubServer.ok(tabs);
        });
        s.user("/clients/clientList.do", call -> {
            // A non-empty secondHouseId switches to the association picker. It lists all of the
            // broker's clients with intention and marks those already linked to that house.
            if (!call.param("secondHouseId").isEmpty()) {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject client : clients(s, call, "0", keyword(call))) {
                    rows.add(reportRow(s, client, null, secondHandOf(s, client, call.param("secondHouseId"))));
                }
                return StubServer.page(call, rows);
            }
            String type = call.param("type");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject client : clients(s, call, type, keyword(call))) {
                rows.add(listRow(s, client, type));
            }
            return StubServer.page(call, rows);
        });
        s.user("/client/mateClientToSearch.do", call -> {
            JSONArray names = new JSONArray();
            // clients matches the text against name or phone, so typing part of a phone number
            // also finds the client.
            for (JSONObject client : clients(s, call, "0", call.param("clientName"))) {
                JSONObject name = new JSONObject(true);
                name.put("id", client.getString("clientInfoId"));
                name.put("clinetName", client.getString("clientName"));
                names.add(name);
            }
            return StubServer.ok(names);
        });
        s.user("/client/detail.do", call -> {
            // own gives null for another broker's client, so such a client is reported as not
            // existing.
            JSONObject client = own(s, call, call.param("clientInfoId"));
            return client == null ? StubServer.fail("客户不存在") : StubServer.ok(detail(s, client));
        });
        s.user("/client/setIntention.do", call -> {
            JSONObject client = own(s, call, call.param("clientInfoId"));
            String value = call.param("hasIntention");
            // Only "0" and "1" are stored. An unknown client is answered first, even when the
            // value is also invalid.
            if (client == null || !("0".equals(value) || "1".equals(value))) {
                return StubServer.fail(client == null ? "客户不存在" : "参数错误");
            }
            client.put("hasIntention", value);
            // Clients keep lastChangeTime as a number of milliseconds, while follows keep it as
            // text. reportRow reads the client's value with getLongValue.
            client.put("lastChangeTime", System.currentTimeMillis());
            return StubServer.ok();
        });
        s.user("/client/checkBindStore.do", call -> {
            JSONObject bind = new JSONObject(true);
            String status = call.user.getString("storeStatus");
            bind.put("isBind", status == null || status.isEmpty() ? "0" : status);
            return StubServer.ok(bind);
        });
        s.user("/client/entry.do", call -> {
            String name = call.param("name").trim();
            String phone = call.param("phone").trim();
            // Only length is checked here: any phone of 11 or more characters after trimming
            // passes.
            if (name.isEmpty() || phone.length() < 11) {
                return StubServer.fail(name.isEmpty() ? "请输入客户姓名" : "请输入正确的手机号");
            }
            // A phone already used by one of this broker's clients returns status 2 with that
            // client's id and name instead of creating a duplicate.
            JSONObject known = byPhone(s, call, phone, null);
            if (known != null) {
                return already(known);
            }
            JSONObject client = new JSONObject(true);
            client.put("clientInfoId", s.newId());
            client.put("brokerId", call.user.getString("brokerId"));
            client.put("clientName", name);
            client.put("clientPhone", phone);
            client.put("clientSex", call.param("sex"));
            client.put("clientLevel", call.param("clientLevel"));
            client.put("clientSources", "");
            client.put("guestSourceWay", "aloneBroker");
            client.put("clientSourceWay", "");
            // The intention fields and remark start as empty strings, so detail copies "" rather
            // than null until edit fills them.
            for (String field : new String[] {"intentionCategory", "intentionHouseType", "intentionRegion",
                    "intentionPurpose", "intentionPrice", "intentionSize", "remark"}) {
                client.put(field, "");
            }
            client.put("hasIntention", "1");
            client.put("createTime", System.currentTimeMillis());
            client.put("lastChangeTime", System.currentTimeMillis());
            s.table("guestClients").add(client);
            // Each comma-separated house id is reported only when project finds it. Unknown ids
            // are skipped silently, and the entry still succeeds.
            for (String houseId : call.param("houseIds").split(",")) {
                if (project(s, houseId) != null) {
                    report(s, call, client, project(s, houseId));
                }
            }
            return new Reply("1", "录入成功");
        });
        s.user("/client/edit.do", call -> {
            JSONObject client = own(s, call, call.param("clientInfoId"));
            if (client == null) {
                return StubServer.fail("客户不存在");
            }
            String name = call.param("name").trim();
            String phone = call.param("phone").trim();
            if (name.isEmpty()) {
                return StubServer.fail("请输入客户姓名");
            }
            // An empty phone skips the duplicate check. Passing the edited client as except stops
            // its own current phone from counting as a clash.
            JSONObject known = phone.isEmpty() ? null : byPhone(s, call, phone, client);
            if (known != null) {
                return already(known);
            }
            client.put("clientName", name);
            client.put("clientPhone", phone);
            client.put("clientSex", call.param("sex"));
            client.put("clientSources", call.param("clientSources"));
            client.put("intentionCategory", call.param("intentionCategory"));
            client.put("intentionHouseType", call.param("intentionHouseType"));
            client.put("intentionRegion", call.param("intentionRegion"));
            client.put("intentionPurpose", call.param("intentionPurpose"));
            client.put("intentionPrice", call.param("intentionPrice"));
            client.put("intentionSize", call.param("intentionSize"));
            client.put("clientLevel", call.param("clientLevel"));
            client.put("remark", call.param("remark"));
            client.put("lastChangeTime", System.currentTimeMillis());
            return new Reply("1", "编辑成功");
        });
        s.user("/client/recommendNewHouseList.do", call -> {
            JSONObject client = own(s, call, call.param("clientInfoId"));
            List<JSONObject> rows = new ArrayList<>();
            for (Object p : s.data.getJSONArray("guestProjects")) {
                JSONObject project = (JSONObject) p;
                // Only projects in the user's city are offered. A non-empty regionId narrows them
                // to that region.
                if (!project.getString("cityId").equals(call.user.getString("cityId"))
                        || !call.param("regionId").isEmpty() && !call.param("regionId").equals(project.getString("regionId"))) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("houseId", project.getString("houseId"));
                row.put("houseName", project.getString("houseName"));
                row.put("houseAddress", project.getString("houseAddress"));
                // housesStatus is "1" when this client already has a follow for the project. An
                // unknown clientInfoId gives null here and so "0" on every row.
                row.put("housesStatus", client != null && follow(s, client, project.getString("houseId")) != null ? "1" : "0");
                row.put("isSelected", false);
                rows.add(row);
            }
            return StubServer.page(call, rows);
        });
        s.user("/client/recommendNewHouse.do", call -> {
            JSONObject client = own(s, call, call.param("clientInfoId"));
            if (client == null) {
                return StubServer.fail("客户不存在");
            }
            int done = 0;
            // Reads indexed parameters houseList[0].houseId, houseList[1].houseId and so on until
            // the first empty one. Sending entries 0 and 2 without 1 stops after entry 0.
            for (int i = 0; !call.param("houseList[" + i + "].houseId").isEmpty(); i++) {
                JSONObject project = project(s, call.param("houseList[" + i + "].houseId"));
                if (project != null && follow(s, client, project.getString("houseId")) == null) {
                    report(s, call, client, project);
                    done++;
                }
            }
            // done counts only new reports. If every chosen project already had a follow for the
            // client, the call fails.
            return done == 0 ? StubServer.fail("所选楼盘已报备过该客户") : new Reply("1", "成功报备" + done + "个楼盘");
        });
        s.user("/newHouse/clientList.do", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject client : clients(s, call, "0", keyword(call))) {
                // Passing the follow for projectId makes reportRow mark clients already reported
                // to that project.
                rows.add(reportRow(s, client, follow(s, client, call.param("projectId")), false));
            }
            return StubServer.page(call, rows);
        });
        s.user("/newHouse/recommendClient.do", call -> {
            JSONObject project = project(s, call.param("projectId"));
            if (project == null) {
                return StubServer.fail("楼盘不存在");
            }
            int done = 0;
            for (String id : call.param("clientList").split(",")) {
                JSONObject client = own(s, call, id);
                // Ids that are not this broker's, or whose client already has a follow for the
                // project, are skipped without error.
                if (client != null && follow(s, client, project.getString("houseId")) == null) {
                    report(s, call, client, project);
                    done++;
                }
            }
            return done == 0 ? StubServer.fail("所选客户已报备过该楼盘") : new Reply("1", "成功报备" + done + "位客户");
        });
        s.user("/newHouse/recommendedClient.do", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject follow : s.table("guestFollows")) {
                if (follow.getString("houseId").equals(call.param("projectId"))
                        && follow.getString("brokerId").equals(call.user.getString("brokerId"))) {
                    // The client is looked up without an ownership test. The follow's brokerId was
                    // already matched against the caller.
                    JSONObject client = s.find("guestClients", "clientInfoId", follow.getString("clientInfoId"));
                    JSONObject row = new JSONObject(true);
                    row.put("clientInfoId", client.getString("clientInfoId"));
                    row.put("clientName", client.getString("clientName"));
                    row.put("clientPhone", client.getString("clientPhone"));
                    row.put("houseName", follow.getString("houseName"));
                    row.put("lastChangeTime", follow.getString("lastChangeTime"));
                    row.put("status", state(s, follow));
                    // Inserting at the front turns the table's append order into newest first.
                    rows.add(0, row);
                }
            }
            return StubServer.page(call, rows);
        });
        s.user("/MyHousesInfo/associatedClientHouse.do", call -> {
            int done = 0;
            for (String id : call.param("clientInfoIds").split(",")) {
                JSONObject client = own(s, call, id);
                // A link is added only once per client and house pair. Repeated ids in the list
                // after the first are skipped.
                if (client != null && !secondHandOf(s, client, call.param("scdhandHousesId"))) {
                    JSONObject link = new JSONObject(true);
                    link.put("scdhandHousesId", call.param("scdhandHousesId"));
                    link.put("clientInfoId", id);
                    s.table("guestSecondHand").add(link);
                    done++;
                }
            }
            return done == 0 ? StubServer.fail("所选客户已关联该房源") : new Reply("1", "关联成功");
        });
        s.user("/client/associatedList.do", call -> {
            JSONArray phones = new JSONArray();
            for (JSONObject related : s.table("guestRelated")) {
                // Returns only the phones linked to the followId, without the relation or client
                // id stored beside them.
                if (related.getString("followId").equals(call.param("followId"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("phone", related.getString("phone"));
                    phones.add(row);
                }
            }
            return StubServer.ok(phones);
        });
        s.user("/client/associateClient.do", call -> {
            JSONObject follow = s.find("guestFollows", "followId", call.param("followId"));
            String phone = call.param("phone");
            if (follow == null || !follow.getString("brokerId").equals(call.user.getString("brokerId"))) {
                return StubServer.fail("跟进记录不存在");
            }
            // The phone must be exactly 11 digits starting with 1.
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail("请输入正确的手机号");
            }
            // The count only covers links of this follow. A duplicate phone is reported before the
            // limit is checked, even when three already exist.
            int count = 0;
            for (JSONObject related : s.table("guestRelated")) {
                if (related.getString("followId").equals(follow.getString("followId"))) {
                    count++;
                    if (related.getString("phone").equals(phone)) {
                        return StubServer.fail("该手机号已关联");
                    }
                }
            }
            // At most three related phones per follow: the fourth attempt fails here.
            if (count >= 3) {
                return StubServer.fail("最多关联3位客户");
            }
            JSONObject related = new JSONObject(true);
            related.put("followId", follow.getString("followId"));
            related.put("clientInfoId", call.param("clientInfoId"));
            related.put("phone", phone);
            related.put("relation", call.param("relation"));
            s.table("guestRelated").add(related);
            return new Reply("1", "关联成功");
        });
        s.user("/client/repeatSendLook.do", call -> {
            JSONObject follow = ownFollow(s, call);
            // A repeat is allowed only while the follow is at node 0 or 1. At node 1, look keeps
            // the node and sets isFirstLook to "0".
            if (follow == null || follow.getIntValue("currNode") > 1) {
                return StubServer.fail(follow == null ? "跟进记录不存在" : "该客户已过带看阶段");
            }
            look(s, follow);
            // Each repeat stores a new visit link carrying a fresh id as its code, replacing the
            // previous one on the follow.
            follow.put("visitUrl", "http://partner.example:210/partner-mobile-app/client/visit.html?followId="
                    + follow.getString("followId") + "&code=" + s.newId());
            JSONObject visit = new JSONObject(true);
            visit.put("visitUrl", follow.getString("visitUrl"));
            return StubServer.ok(visit);
        });
        s.user("/client/sendLook.do", call -> {
            JSONObject follow = ownFollow(s, call);
            if (follow == null) {
                return StubServer.fail("跟进记录不存在");
            }
            // Once a viewing was sent, this returns status 2 asking whether to resend and changes
            // nothing. The resend itself is repeatSendLook.
            if (follow.getIntValue("currNode") >= 1) {
                return new Reply("2", "已向客户" + call.param("phone") + "发送过带看短信，是否补发？");
            }
            look(s, follow);
            return new Reply("1", "带看短信已发送");
        });
        s.user("/client/againSendMessage.do", call -> {
            JSONObject follow = ownFollow(s, call);
            if (follow == null || follow.getIntValue("currNode") < 1) {
                return StubServer.fail(follow == null ? "跟进记录不存在" : "请先发送带看");
            }
            // A resend only appends a schedule entry. currNode, visitTime and so the protection
            // countdown stay as they were.
            follow.getJSONArray("schedule").add(node("补发带看短信", System.currentTimeMillis()));
            return new Reply("1", "补发成功");
        });
    }

    /** The broker's clients in a tab (type), whose name or phone holds the keyword. */
    private static List<JSONObject> clients(StubServer s, Call call, String type, String keyword) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject client : s.table("guestClients")) {
            if (!client.getString("brokerId").equals(call.user.getString("brokerId"))
                    || !client.getString("clientName").contains(keyword) && !client.getString("clientPhone").contains(keyword)) {
                continue;
            }
            boolean none = "0".equals(client.getString("hasIntention"));
            // Tab "3" holds clients without intention. Tabs "1" and "2" hold clients with
            // intention that have a follow at node 0 or node 1. Any other type, such as "0", holds
            // all clients with intention. A client with follows at both nodes appears in both tabs
            // 1 and 2.
            boolean in = "3".equals(type) ? none
                    : "1".equals(type) ? !none && at(s, client, 0) != null
                    : "2".equals(type) ? !none && at(s, client, 1) != null
                    : !none;
            if (in) {
                // The table is in creation order, so front insertion lists the newest clients
                // first.
                list.add(0, client);
            }
        }
        return list;
    }

    /** The viewed clients whose visit protection ends within three days. */
    private static int endingSoon(StubServer s, List<JSONObject> viewed) {
        int count = 0;
        for (JSONObject client : viewed) {
            // Uses each client's latest node-1 follow. A client without one gets Long.MAX_VALUE
            // from daysLeft and is never counted.
            count += daysLeft(s, at(s, client, 1)) <= 3 ? 1 : 0;
        }
        return count;
    }

    /** The red point of the clients' 已带看 tab: the user's viewings whose protection ends soon. */
    static int viewingsEndingSoon(StubServer s, Call call) {
        // Passes an empty keyword so every viewed client of the user is considered, whatever the
        // screen's search.
        return endingSoon(s, clients(s, call, "2", ""));
    }

    private static String keyword(Call call) {
        // searchKey wins when present; otherwise searchKeyword is used, and an empty one matches
        // all.
        return call.param("searchKey").isEmpty() ? call.param("searchKeyword") : call.param("searchKey");
    }

    private static JSONObject own(StubServer s, Call call, String clientInfoId) {
        JSONObject client = s.find("guestClients", "clientInfoId", clientInfoId);
        return client != null && client.getString("brokerId").equals(call.user.getString("brokerId")) ? client : null;
    }

    private static JSONObject ownFollow(StubServer s, Call call) {
        JSONObject follow = s.find("guestFollows", "followId", call.param("followId"));
        return follow != null && follow.getString("brokerId").equals(call.user.getString("brokerId")) ? follow : null;
    }

    private static JSONObject byPhone(StubServer s, Call call, String phone, JSONObject except) {
        for (JSONObject client : s.table("guestClients")) {
            // except is compared by reference, so only that exact record is skipped, not another
            // record with the same id.
            if (client != except && phone.equals(client.getString("clientPhone"))
                    && client.getString("brokerId").equals(call.user.getString("brokerId"))) {
                return client;
            }
        }
        return null;
    }

    /** Status 2: the phone belongs to a client the broker has already. */
    private static Reply already(JSONObject client) {
        JSONObject known = new JSONObject(true);
        known.put("id", client.getString("clientInfoId"));
        known.put("clinetName", client.getString("clientName"));
        known.put("clientPhone", client.getString("clientPhone"));
        // Status 2 carries the existing client's id, name and phone.
        return new Reply("2", "该客户已是您的客户，是否查看？").data(known);
    }

    /**
     * A new-house project by id: this part's list first, else one of the house part's projects (the house
     * detail reports with its own project ids).
     */
    static JSONObject project(StubServer s, String houseId) {
        // This part's guestProjects are searched first and returned as stored objects. A
        // house-part project is wrapped in a new record whose saleType is fixed to DISTRIBUTION.
        for (Object p : s.data.getJSONArray("guestProjects")) {
            if (((JSONObject) p).getString("houseId").equals(houseId)) {
                return (JSONObject) p;
            }
        }
        JSONObject other = HouseRoutes.project(s, houseId);
        if (other != null) {
            JSONObject project = new JSONObject(true);
            project.put("houseId", houseId);
            project.put("houseName", other.getString("houseName"));
            project.put("saleType", "DISTRIBUTION");
            return project;
        }
        return null;
    }

    static List<JSONObject> follows(StubServer s, JSONObject client) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject follow : s.table("guestFollows")) {
            if (follow.getString("clientInfoId").equals(client.getString("clientInfoId"))) {
                // Front insertion makes index 0 the client's newest follow, which follow, latest
                // and at all rely on.
                list.add(0, follow);
            }
        }
        return list;
    }

    private static JSONObject follow(StubServer s, JSONObject client, String houseId) {
        // With newest-first order, this is the most recent follow for that house.
        for (JSONObject follow : follows(s, client)) {
            if (follow.getString("houseId").equals(houseId)) {
                return follow;
            }
        }
        return null;
    }

    private static JSONObject latest(StubServer s, JSONObject client) {
        List<JSONObject> list = follows(s, client);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The client's latest follow at the node (0 报备, 1 带看), if any. */
    private static JSONObject at(StubServer s, JSONObject client, int node) {
        for (JSONObject follow : follows(s, client)) {
            // currNode must equal node exactly. A newer follow at another node does not hide an
            // older one at this node.
            if (follow.getIntValue("currNode") == node) {
                return follow;
            }
        }
        return null;
    }

    /** Whether a viewing was sent for the client (to any project). */
    static boolean viewed(StubServer s, JSONObject client) {
        for (JSONObject follow : follows(s, client)) {
            // Only look sets visitTime, so its presence means a viewing was sent at least once on
            // some follow.
            if (follow.containsKey("visitTime")) {
                return true;
            }
        }
        return false;
    }

    /** Days left of the visit protection, counted from the visit. */
    private static long daysLeft(StubServer s, JSONObject follow) {
        if (follow == null) {
            // No follow counts as unlimited time, so callers testing for three days or fewer skip
            // it.
            return Long.MAX_VALUE;
        }
        long end = follow.getLongValue("visitTime") + s.data.getIntValue("guestVisitDays") * DAY;
        // Rounds up to whole days and clamps at 0. With guestVisitDays 15 and 2.5 days left, (2.5
        // days + DAY - 1) / DAY gives 3. Once the end has passed, the integer division gives 0 or
        // a negative number, which Math.max turns into 0.
        return Math.max(0, (end - System.currentTimeMillis() + DAY - 1) / DAY);
    }

    private static boolean secondHandOf(StubServer s, JSONObject client, String houseId) {
        for (JSONObject link : s.table("guestSecondHand")) {
            if (link.getString("clientInfoId").equals(client.getString("clientInfoId"))
                    && link.getString("scdhandHousesId").equals(houseId)) {
                return true;
            }
        }
        return false;
    }

    private static String state(StubServer s, JSONObject follow) {
        // currNode is used directly as an index into guestNodes, so node 0 and node 1 name the
        // first two entries.
        return s.data.getJSONArray("guestNodes").getString(follow.getIntValue("currNode"));
    }

    private static JSONObject node(String name, long time) {
        JSONObject node = new JSONObject(true);
        node.put("nodeName", name);
        node.put("nodeTime", time);
        return node;
    }

    /** Reports the client to a project: a follow at its first node. */
    private static void report(StubServer s, Call call, JSONObject client, JSONObject project) {
        long now = System.currentTimeMillis();
        JSONObject follow = new JSONObject(true);
        follow.put("followId", s.newId());
        follow.put("brokerId", call.user.getString("brokerId"));
        follow.put("clientInfoId", client.getString("clientInfoId"));
        follow.put("houseId", project.getString("houseId"));
        follow.put("houseName", project.getString("houseName"));
        follow.put("saleType", project.getString("saleType"));
        // currNode is set before state is called below, because state reads it to name the first
        // schedule entry.
        follow.put("currNode", 0);
        follow.put("isFirstLook", "1");
        follow.put("visitUrl", "");
        // The follow stores its time as text, while the client below gets the same instant as a
        // number.
        follow.put("lastChangeTime", String.valueOf(now));
        JSONArray schedule = new JSONArray();
        schedule.add(node(state(s, follow), now));
        follow.put("schedule", schedule);
        s.table("guestFollows").add(follow);
        client.put("lastChangeTime", now);
    }

    /** A viewing: the follow moves to the visit node (a repeated one keeps its node). */
    private static void look(StubServer s, JSONObject follow) {
        long now = System.currentTimeMillis();
        if (follow.getIntValue("currNode") == 1) {
            // Tested before currNode is overwritten, so only a second or later look at node 1
            // marks isFirstLook "0".
            follow.put("isFirstLook", "0");
        }
        follow.put("currNode", 1);
        follow.put("visitTime", now);
        follow.put("lastChangeTime", String.valueOf(now));
        // The entry is added after the move, so it carries the node-1 name.
        follow.getJSONArray("schedule").add(node(state(s, follow), now));
    }

    private static String date(long time) {
        // A new formatter for each call, using the JVM's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** A row of Tab 3's list (GuestListBean): the latest follow is the row's house, the others fold out. */
    private static JSONObject listRow(StubServer s, JSONObject client, String type) {
        JSONObject row = new JSONObject(true);
        row.put("clientId", client.getString("clientInfoId"));
        row.put("clientInfoId", client.getString("clientInfoId"));
        row.put("clientName", client.getString("clientName"));
        row.put("clientPhone", client.getString("clientPhone"));
        row.put("clientSourceWay", client.getString("clientSourceWay"));
        List<JSONObject> follows = follows(s, client);
        // Tab 1 features the latest node-0 follow, tab 2 the latest node-1 follow, and other tabs
        // the newest follow. Every other follow goes into houses, compared by reference.
        JSONObject own = "1".equals(type) ? at(s, client, 0) : "2".equals(type) ? at(s, client, 1)
                : follows.isEmpty() ? null : follows.get(0);
        JSONArray houses = new JSONArray();
        for (JSONObject follow : follows) {
            if (follow == own) {
                continue;
            }
            JSONObject house = new JSONObject(true);
            house.put("houseId", follow.getString("houseId"));
            house.put("houseName", follow.getString("houseName"));
            house.put("followingStatus", state(s, follow));
            house.put("followingTime", followingTime(s, follow, type));
            house.put("followId", follow.getString("followId"));
            house.put("projectType", follow.getString("saleType"));
            houses.add(house);
        }
        row.put("houses", houses);
        // A client without a follow gets empty house fields and isFirstLook "1".
        row.put("followId", own == null ? "" : own.getString("followId"));
        row.put("houseName", own == null ? "" : own.getString("houseName"));
        row.put("projectType", own == null ? "" : own.getString("saleType"));
        row.put("url", own == null ? "" : own.getString("visitUrl"));
        row.put("isFirstLook", own == null ? "1" : own.getString("isFirstLook"));
        row.put("followingTime", own == null ? "" : followingTime(s, own, type));
        return row;
    }

    private static String followingTime(StubServer s, JSONObject follow, String type) {
        // In tab 2 a node-1 follow shows its remaining protection days, for example "3".
        // Everywhere else the follow's last change is shown as a yyyy-MM-dd date.
        return "2".equals(type) && follow.getIntValue("currNode") == 1
                ? String.valueOf(daysLeft(s, follow)) : date(follow.getLongValue("lastChangeTime"));
    }

    /** A row of the report screen (ReportGuestListBean); a status text marks clients that can't be picked again. */
    private static JSONObject reportRow(StubServer s, JSONObject client, JSONObject reported, boolean associated) {
        // A follow for the requested project wins. Otherwise the client's newest follow describes
        // the row.
        JSONObject latest = reported != null ? reported : latest(s, client);
        JSONObject row = new JSONObject(true);
        row.put("clientInfoId", client.getString("clientInfoId"));
        row.put("clientId", client.getString("clientInfoId"));
        row.put("clientName", client.getString("clientName"));
        row.put("clientPhone", client.getString("clientPhone"));
        row.put("clientSourceWay", client.getString("clientSourceWay"));
        // Being reported takes precedence over being associated. Neither leaves cstatus empty, so
        // the client can still be picked.
        row.put("cstatus", reported != null ? "已报备" : associated ? "已关联" : "");
        row.put("houseName", latest == null ? "" : latest.getString("houseName"));
        row.put("houseState", latest == null ? "" : state(s, latest));
        // "-1" means no countdown: there is no follow, or it is not at the visit node.
        row.put("visitedProtectDaysRemind", latest == null || latest.getIntValue("currNode") != 1
                ? "-1" : String.valueOf(daysLeft(s, latest)));
        row.put("lastChangeTime", String.valueOf(client.getLongValue("lastChangeTime")));
        return row;
    }

    /**
     * intentionCategory codes paired with the labels sent as intentionType.
     */
    private static final String[][] CATEGORIES = {{"1", "住宅"}, {"3", "别墅"}, {"2", "商住"}};

    /** The client's detail as the detail screen reads it (GuestDetailBean). */
    private static JSONObject detail(StubServer s, JSONObject client) {
        JSONObject detail = new JSONObject(true);
        for (String field : new String[] {"clientInfoId", "clientName", "clientPhone", "clientSourceWay", "clientSex",
                "clientLevel", "clientSources", "guestSourceWay", "intentionHouseType", "intentionPurpose", "remark",
                "hasIntention"}) {
            // These fields keep their names. The remaining intention fields are renamed for the
            // screen just below.
            detail.put(field, client.getString(field));
        }
        String type = "";
        for (String[] category : CATEGORIES) {
            // An unknown or empty category code leaves intentionType as an empty string.
            if (category[0].equals(client.getString("intentionCategory"))) {
                type = category[1];
            }
        }
        detail.put("intentionType", type);
        detail.put("intentionArea", client.getString("intentionRegion"));
        detail.put("intentionHousePrice", client.getString("intentionPrice"));
        detail.put("intentionHouseSize", client.getString("intentionSize"));
        // The sub-broker, rental and protect fields are fixed values; no table in this class
        // stores them.
        detail.put("subBrokerId", "");
        detail.put("subBrokerName", "");
        detail.put("subBrokerPhone", "");
        detail.put("isRental", "0");
        detail.put("robedProtectDays", "-1");
        detail.put("protectStatus", "1");
        JSONArray houses = new JSONArray();
        for (JSONObject follow : follows(s, client)) {
            JSONObject house = new JSONObject(true);
            house.put("houseId", follow.getString("houseId"));
            house.put("houseName", follow.getString("houseName"));
            house.put("followId", follow.getString("followId"));
            house.put("saleType", follow.getString("saleType"));
            house.put("lastStateChangeTime", follow.getString("lastChangeTime"));
            house.put("houseState", state(s, follow));
            // Only a follow at node 1 shows remaining protection days; others get "-1".
            house.put("visitedProtectDays", follow.getIntValue("currNode") == 1 ? String.valueOf(daysLeft(s, follow)) : "-1");
            house.put("visitUrl", follow.getString("visitUrl"));
            house.put("isFirstLook", follow.getString("isFirstLook"));
            // The viewing action is offered at nodes 0 and 1, the same range repeatSendLook
            // accepts.
            house.put("showLook", follow.getIntValue("currNode") <= 1 ? "1" : "0");
            // Every house row refers to the same guestNodes array from data, not a copy.
            house.put("nodeList", s.data.getJSONArray("guestNodes"));
            house.put("currNode", follow.getIntValue("currNode"));
            house.put("clientSchedule", follow.getJSONArray("schedule"));
            house.put("remark", "");
            houses.add(house);
        }
        detail.put("houseList", houses);
        return detail;
    }
}
