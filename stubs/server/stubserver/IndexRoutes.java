/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the home, dynamics, ranking, downline, grabbing, red packet and followed-house part calls.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer.Call;

public final class IndexRoutes {

    private static final long DAY = 24L * 3600 * 1000;

    private IndexRoutes() {
    }

    static void register(StubServer s) {
        registerHome(s);
        registerGrab(s);
        registerDynamics(s);
        registerRanking(s);
        registerDownlines(s);
        registerRewards(s);
    }

    // ---- home tab -------------------------------------------------------------------------

    private static void registerHome(StubServer s) {
        s.user("/login/getMessageReplay.do", call -> StubServer.ok(s.data.getJSONArray("indexBanners")));
        s.user("/login/getReadPointMsg.do", call -> {
            JSONObject point = new JSONObject(true);
            point.put("rouletteUrl", s.data.getString("indexRouletteUrl"));
            point.put("houseDynamic", String.valueOf(unreadDynamics(s, call.user)));
            point.put("robClient", String.valueOf(poolLeft(s, call.user, "client")));
            // The clients tab's point: newly grabbed clients, and viewings whose protection ends soon.
            point.put("client", String.valueOf(newClients(s, call.user) + GuestRoutes.viewingsEndingSoon(s, call)));
            return StubServer.ok(point);
        });
    }

    // ---- grabbing pooled clients and second-hand houses ---------------------------------------

    private static void registerGrab(StubServer s) {
        for (String kind : new String[] {"client", "house"}) {
            boolean client = "client".equals(kind);
            String base = client ? "/rob/" : "/robHouse/";
            String recordField = client ? "clientRobRecordId" : "houseRobRecordId";
            s.user(client ? "/rob/robClientInfo.do" : "/robHouse/robHousesIndex.do", call -> {
                JSONObject info = new JSONObject(true);
                int history = 0;
                int mine = 0;
                for (JSONObject record : s.table("indexRobRecords")) {
                    if (kind.equals(record.getString("kind"))) {
                        history++;
                        if (call.user.getString("brokerId").equals(record.getString("brokerId")) && "unlocked".equals(record.getString("state"))) {
                            mine++;
                        }
                    }
                }
                info.put("hisRobNum", String.valueOf(history));
                info.put("myRobNum", String.valueOf(mine));
                info.put("releaseNum", String.valueOf(pool(s, kind).size()));
                info.put("remainingNum", String.valueOf(poolLeft(s, call.user, kind)));
                info.put("brokerId", call.user.getString("brokerId"));
                info.put("cityId", call.user.getString("cityId"));
                return StubServer.ok(info);
            });
            // Each call shows the next open item of the pool (a swipe of the card asks again).
            s.user(client ? "/rob/clientDetailInfo.do" : "/robHouse/houseDetailInfo.do", call -> {
                List<JSONObject> open = new ArrayList<>();
                for (JSONObject item : pool(s, kind)) {
                    if (holder(s, kind, item.getString(poolKey(kind))) == null) {
                        open.add(item);
                    }
                }
                if (open.isEmpty()) {
                    return StubServer.fail(client ? "今日客户已被抢完" : "今日房源已被抢完");
                }
                int cursor = call.user.getIntValue("indexCursor" + kind);
                call.user.put("indexCursor" + kind, cursor + 1);
                JSONObject item = (JSONObject) open.get(cursor % open.size()).clone();
                item.remove("clientPhone");
                item.put("version", String.valueOf(version(s, kind, item.getString(poolKey(kind)))));
                return StubServer.ok(item);
            });
            s.user(client ? "/rob/robClient.do" : "/robHouse/robHouses.do", call -> {
                String poolId = call.param(poolKey(kind));
                JSONObject item = poolItem(s, kind, poolId);
                if (item == null) {
                    return StubServer.fail(client ? "客户不存在" : "房源不存在");
                }
                if (holder(s, kind, poolId) != null || !call.param("version").equals(String.valueOf(version(s, kind, poolId)))) {
                    return StubServer.fail(client ? "手慢了，该客户已被抢" : "手慢了，该房源已被抢");
                }
                JSONObject rule = s.data.getJSONObject("indexRob");
                JSONObject answer = new JSONObject(true);
                int today = 0;
                for (JSONObject record : s.table("indexRobRecords")) {
                    if (kind.equals(record.getString("kind")) && call.user.getString("brokerId").equals(record.getString("brokerId"))
                            && record.getLongValue("robTime") >= today()) {
                        today++;
                    }
                }
                if (today >= rule.getIntValue("dailyLimit")) {
                    answer.put("isLimit", "yes");
                    return StubServer.ok(answer);
                }
                JSONObject record = new JSONObject(true);
                record.put("id", s.newId());
                record.put("kind", kind);
                record.put("poolId", poolId);
                record.put("brokerId", call.user.getString("brokerId"));
                record.put("state", "robbed");
                record.put("robTime", System.currentTimeMillis());
                s.table("indexRobRecords").add(record);
                answer.put("isLimit", "no");
                answer.put("integral", rule.getString("integral"));
                answer.put("countdown", rule.getString("countdown"));
                answer.put(recordField, record.getString("id"));
                return StubServer.ok(answer);
            });
            s.user(base + "giveUp.do", call -> {
                JSONObject record = robRecord(s, call, kind, recordField);
                if (record == null || !"robbed".equals(record.getString("state"))) {
                    return StubServer.fail("没有可放弃的记录");
                }
                record.put("state", "giveUp");
                return StubServer.ok();
            });
            s.user(base + "unlock.do", call -> {
                JSONObject record = robRecord(s, call, kind, recordField);
                if (record == null || !"robbed".equals(record.getString("state"))) {
                    return StubServer.fail("没有可解锁的记录");
                }
                JSONObject rule = s.data.getJSONObject("indexRob");
                if (System.currentTimeMillis() - record.getLongValue("robTime") > rule.getLongValue("countdown") * 60000) {
                    record.put("state", "giveUp");
                    return StubServer.fail("解锁已超时，已放回池中");
                }
                int cost = rule.getIntValue("integral");
                if (call.user.getIntValue("integrate") < cost) {
                    return StubServer.fail("积分不足");
                }
                MeWalletRoutes.addPoints(s, call.user, -cost, client ? "抢客解锁" : "抢房解锁");
                record.put("state", "unlocked");
                record.put("unlockTime", System.currentTimeMillis());
                JSONObject item = poolItem(s, kind, record.getString("poolId"));
                JSONObject result = new JSONObject(true);
                // an item that came in through IM opens its conversation (type 1) instead of the result screen
                result.put("type", item.containsKey("phpImUrl") ? "1" : "0");
                result.put("phpImUrl", item.getString("phpImUrl"));
                result.put("messageId", item.getString("messageId"));
                result.put("messageSource", item.getString("messageSource"));
                result.put("protectDays", rule.getString("protectDays"));
                if (client) {
                    // the pooled client becomes one of the broker's clients (the guest part's table)
                    JSONObject mine = new JSONObject(true);
                    mine.put("clientInfoId", s.newId());
                    mine.put("brokerId", call.user.getString("brokerId"));
                    mine.put("clientName", item.getString("clientName"));
                    mine.put("clientPhone", item.getString("clientPhone"));
                    mine.put("clientSex", "");
                    mine.put("clientLevel", "");
                    mine.put("clientSources", "抢客");
                    mine.put("guestSourceWay", "aloneBroker");
                    mine.put("clientSourceWay", "");
                    mine.put("intentionCategory", "");
                    mine.put("intentionHouseType", item.getString("intentionHouseType"));
                    mine.put("intentionRegion", item.getString("intentionArea"));
                    mine.put("intentionPurpose", "");
                    mine.put("intentionPrice", item.getString("intentionHousePrice"));
                    mine.put("intentionSize", item.getString("intentionHouseSize"));
                    mine.put("remark", "");
                    mine.put("hasIntention", "1");
                    mine.put("createTime", System.currentTimeMillis());
                    mine.put("lastChangeTime", System.currentTimeMillis());
                    s.table("guestClients").add(mine);
                    record.put("clientInfoId", mine.getString("clientInfoId"));
                    result.put("clientInfoId", mine.getString("clientInfoId"));
                } else {
                    result.put("scdhandHousesId", item.getString("housePoolId"));
                }
                return StubServer.ok(result);
            });
        }
    }

    private static String poolKey(String kind) {
        return "client".equals(kind) ? "clientPoolId" : "housePoolId";
    }

    private static List<JSONObject> pool(StubServer s, String kind) {
        List<JSONObject> items = new ArrayList<>();
        for (Object item : s.data.getJSONArray("client".equals(kind) ? "indexClientPool" : "indexHousePool")) {
            items.add((JSONObject) item);
        }
        return items;
    }

    private static JSONObject poolItem(StubServer s, String kind, String poolId) {
        for (JSONObject item : pool(s, kind)) {
            if (item.getString(poolKey(kind)).equals(poolId)) {
                return item;
            }
        }
        return null;
    }

    /** A pooled item's version: how many times it has been grabbed. */
    private static int version(StubServer s, String kind, String poolId) {
        int version = 0;
        for (JSONObject record : s.table("indexRobRecords")) {
            if (kind.equals(record.getString("kind")) && poolId.equals(record.getString("poolId"))) {
                version++;
            }
        }
        return version;
    }

    private static JSONObject robRecord(StubServer s, Call call, String kind, String field) {
        JSONObject record = s.find("indexRobRecords", "id", call.param(field));
        return record != null && kind.equals(record.getString("kind"))
                && call.user.getString("brokerId").equals(record.getString("brokerId")) ? record : null;
    }

    // ---- building dynamics --------------------------------------------------------------------

    private static void registerDynamics(StubServer s) {
        // Newest first; filtered by the building's project (or name) from a detail screen, or by a
        // search term; the user's listing marks them read (the home badge counts the rest).
        s.user("/dynamic/latestDynamicList.do", call -> {
            String projectId = call.param("projectId");
            String term = call.param("houseName").trim();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject dynamic : dynamics(s)) {
                boolean match = projectId.isEmpty()
                        ? term.isEmpty() || dynamic.getString("houseName").contains(term)
                        : projectId.equals(dynamic.getString("projectId")) || dynamic.getString("houseName").equals(term);
                if (match) {
                    found.add(dynamic);
                }
            }
            found.sort((a, b) -> Long.compare(b.getLongValue("publishDate"), a.getLongValue("publishDate")));
            StubServer.Reply reply = StubServer.page(call, found);
            JSONArray page = (JSONArray) reply.body.get("data");
            List<Object> seen = list(call.user, "indexSeenDynamics");
            for (int i = 0; i < page.size(); i++) {
                JSONObject dynamic = (JSONObject) page.getJSONObject(i).clone();
                int likes = 0;
                for (JSONObject like : s.table("indexLikes")) {
                    likes += dynamic.getString("id").equals(like.getString("dynamicId")) ? 1 : 0;
                }
                dynamic.put("clickLikeCount", String.valueOf(likes));
                dynamic.put("isPraise", liked(s, call.user, dynamic.getString("id")) != null ? "0" : "1");
                dynamic.put("unread", seen.contains(dynamic.getString("id")) ? "0" : "1");
                dynamic.put("publishDate", dynamic.getString("publishDate"));
                dynamic.remove("daysAgo");
                if (!seen.contains(dynamic.getString("id"))) {
                    seen.add(dynamic.getString("id"));
                }
                page.set(i, dynamic);
            }
            return reply;
        });
        // One call likes a dynamic, the next takes the like back.
        s.user("/dynamic/pointPraiseOrCancelToDynamic.do", call -> {
            String id = call.param("dynamicId");
            boolean known = false;
            for (JSONObject dynamic : dynamics(s)) {
                known |= dynamic.getString("id").equals(id);
            }
            if (!known) {
                return StubServer.fail("动态不存在");
            }
            JSONObject like = liked(s, call.user, id);
            if (like != null) {
                s.table("indexLikes").remove(like);
            } else {
                like = new JSONObject(true);
                like.put("dynamicId", id);
                like.put("brokerId", call.user.getString("brokerId"));
                s.table("indexLikes").add(like);
            }
            return StubServer.ok();
        });
    }

    /** The dynamics of the data file, each dated once (epoch ms) by its age in days. */
    static synchronized List<JSONObject> dynamics(StubServer s) {
        List<JSONObject> all = new ArrayList<>();
        for (Object item : s.data.getJSONArray("indexDynamics")) {
            JSONObject dynamic = (JSONObject) item;
            if (!dynamic.containsKey("publishDate")) {
                dynamic.put("publishDate", String.valueOf(System.currentTimeMillis() - dynamic.getLongValue("daysAgo") * DAY - 3600000));
            }
            all.add(dynamic);
        }
        return all;
    }

    private static JSONObject liked(StubServer s, JSONObject user, String dynamicId) {
        for (JSONObject like : s.table("indexLikes")) {
            if (dynamicId.equals(like.getString("dynamicId")) && user.getString("brokerId").equals(like.getString("brokerId"))) {
                return like;
            }
        }
        return null;
    }

    // ---- ranking ------------------------------------------------------------------------------

    private static void registerRanking(StubServer s) {
        // This month's results of the brokers of the user's city (the data file's and the app's
        // users), best first; the user's own result and the share of brokers below it.
        s.user("/personalCenter/brokerRankingList.do", call -> {
            List<JSONObject> brokers = new ArrayList<>();
            for (Object item : s.data.getJSONArray("indexRankBrokers")) {
                brokers.add((JSONObject) item);
            }
            for (JSONObject user : s.table("users")) {
                if (call.user.getString("cityId").equals(user.getString("cityId"))) {
                    JSONObject broker = new JSONObject(true);
                    broker.put("name", user.getString("brokerName"));
                    broker.put("picKey", user.getString("picKey") == null ? "" : user.getString("picKey"));
                    broker.put("result", String.valueOf(result(s, user.getString("brokerId"), monthStart(System.currentTimeMillis()))));
                    brokers.add(broker);
                }
            }
            long mine = result(s, call.user.getString("brokerId"), monthStart(System.currentTimeMillis()));
            return StubServer.ok(ranking(brokers, mine, "经纪人"));
        });
        s.user("/personalCenter/orgRankingList.do", call -> {
            List<JSONObject> orgs = new ArrayList<>();
            JSONObject own = null;
            for (Object item : s.data.getJSONArray("indexRankOrgs")) {
                orgs.add((JSONObject) item);
                if (((JSONObject) item).getString("id").equals(call.user.getString("orgId"))) {
                    own = (JSONObject) item;
                }
            }
            JSONObject rank = ranking(orgs, own == null ? 0 : own.getLongValue("result"), "机构");
            rank.put("id", own == null ? "" : own.getString("id"));
            rank.put("orgName", own == null ? "未加入机构" : own.getString("name"));
            return StubServer.ok(rank);
        });
    }

    private static JSONObject ranking(List<JSONObject> all, long mine, String who) {
        all.sort((a, b) -> Long.compare(b.getLongValue("result"), a.getLongValue("result")));
        int below = 0;
        for (JSONObject one : all) {
            below += one.getLongValue("result") < mine ? 1 : 0;
        }
        JSONObject rank = new JSONObject(true);
        rank.put("month", String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1));
        rank.put("myResult", String.valueOf(mine));
        rank.put("percent", "超过了" + (all.isEmpty() ? 0 : below * 100 / all.size()) + "%的" + who);
        rank.put("content", new JSONArray(new ArrayList<Object>(all.subList(0, Math.min(20, all.size())))));
        return rank;
    }

    /** A broker's results (table indexResults: brokerId, clientInfoId, kind filling/visit/buy/deal, amount, time). */
    static List<JSONObject> results(StubServer s, String brokerId, long from, long to) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject result : s.table("indexResults")) {
            long time = result.getLongValue("time");
            if (brokerId.equals(result.getString("brokerId")) && time >= from && time < to) {
                found.add(result);
            }
        }
        return found;
    }

    static long result(StubServer s, String brokerId, long from) {
        long sum = 0;
        for (JSONObject result : results(s, brokerId, from, Long.MAX_VALUE)) {
            sum += result.getLongValue("amount");
        }
        return sum;
    }

    static long monthStart(long time) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(dayStart(time));
        month.set(Calendar.DAY_OF_MONTH, 1);
        return month.getTimeInMillis();
    }

    // ---- downlines and invitations ----------------------------------------------------------

    private static void registerDownlines(StubServer s) {
        s.user("/personalCenter/subBrokerResult.do", call -> {
            long from = monthStart(Long.parseLong(call.param("date").isEmpty() ? String.valueOf(System.currentTimeMillis()) : call.param("date")));
            Calendar next = Calendar.getInstance();
            next.setTimeInMillis(from);
            next.add(Calendar.MONTH, 1);
            long sum = 0;
            int[] counts = new int[4];
            List<String> kinds = java.util.Arrays.asList("filling", "visit", "buy", "deal");
            for (JSONObject downline : downlines(s, call.user)) {
                for (JSONObject result : results(s, downline.getString("brokerId"), from, next.getTimeInMillis())) {
                    sum += result.getLongValue("amount");
                    int kind = kinds.indexOf(result.getString("kind"));
                    if (kind >= 0) {
                        counts[kind]++;
                    }
                }
            }
            JSONObject month = new JSONObject(true);
            month.put("result", String.valueOf(sum));
            month.put("fillingRes", String.valueOf(counts[0]));
            month.put("visitRes", String.valueOf(counts[1]));
            month.put("buyRes", String.valueOf(counts[2]));
            month.put("dealRes", String.valueOf(counts[3]));
            return StubServer.ok(month);
        });
        s.user("/personalCenter/subBrokerList.do", call -> {
            String word = call.param("searchWord").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject downline : downlines(s, call.user)) {
                String name = downlineName(call.user, downline);
                if (word.isEmpty() || name.contains(word) || downline.getString("brokerTel").contains(word)) {
                    JSONObject row = new JSONObject(true);
                    row.put("brokerId", downline.getString("brokerId"));
                    row.put("brokerName", name);
                    row.put("brokerPhone", downline.getString("brokerTel"));
                    row.put("singleResult", String.valueOf(result(s, downline.getString("brokerId"), 0)));
                    row.put("mongKey", downline.getString("picKey") == null ? "" : downline.getString("picKey"));
                    row.put("clientNum", String.valueOf(clientsOf(s, downline.getString("brokerId")).size()));
                    rows.add(row);
                }
            }
            return StubServer.page(call, rows);
        });
        s.user("/personalCenter/subBrokerDetail.do", call -> {
            JSONObject downline = downline(s, call);
            if (downline == null) {
                return StubServer.fail("该经纪人不是您的下线");
            }
            List<JSONObject> clients = new ArrayList<>();
            for (JSONObject client : clientsOf(s, downline.getString("brokerId"))) {
                clients.add(clientRow(client, null));
            }
            JSONObject detail = new JSONObject(true);
            detail.put("brokerId", downline.getString("brokerId"));
            detail.put("brokerName", downlineName(call.user, downline));
            detail.put("brokerPhone", downline.getString("brokerTel"));
            detail.put("clientNum", String.valueOf(clients.size()));
            detail.put("singleResult", String.valueOf(result(s, downline.getString("brokerId"), 0)));
            detail.put("picKey", downline.getString("picKey") == null ? "" : downline.getString("picKey"));
            detail.put("pageInfo", StubServer.page(call, clients).body);
            return StubServer.ok(detail);
        });
        s.user("/personalCenter/clientPerformance.do", call -> {
            JSONObject downline = downline(s, call);
            if (downline == null) {
                return StubServer.fail("该经纪人不是您的下线");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject result : results(s, downline.getString("brokerId"), 0, Long.MAX_VALUE)) {
                JSONObject client = null;
                for (JSONObject one : clientsOf(s, downline.getString("brokerId"))) {
                    client = one.getString("clientInfoId").equals(result.getString("clientInfoId")) ? one : client;
                }
                if (client != null) {
                    rows.add(clientRow(client, result));
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("lastChangeTime"), a.getLongValue("lastChangeTime")));
            return StubServer.page(call, rows);
        });
        s.user("/personalCenter/subBrokerComment.do", call -> {
            JSONObject downline = downline(s, call);
            if (downline == null) {
                return StubServer.fail("该经纪人不是您的下线");
            }
            if (call.param("nameComment").trim().isEmpty()) {
                return StubServer.fail("备注名不能为空");
            }
            JSONObject comments = call.user.getJSONObject("indexNameComments");
            if (comments == null) {
                comments = new JSONObject();
                call.user.put("indexNameComments", comments);
            }
            comments.put(downline.getString("brokerId"), call.param("nameComment").trim());
            return StubServer.ok().put("detail", "修改成功");
        });
        s.user("/mySubordinates/invitation/home.do", call -> {
            JSONObject invite = new JSONObject(true);
            invite.put("inviteCode", inviteCode(call.user));
            invite.put("url", s.data.getString("indexInviteUrl") + "?code=" + inviteCode(call.user));
            return StubServer.ok(invite);
        });
        // An invitation by SMS: the phone's owner registers with the user's code and becomes a downline.
        s.user("/invite/sendInviteCode.do", call -> {
            String phone = call.param("phone");
            if (!phone.matches("1\\d{10}")) {
                return StubServer.fail("请输入正确的手机号");
            }
            JSONObject answer = new JSONObject(true);
            if (s.find("users", "brokerTel", phone) != null) {
                answer.put("state", "2");
                answer.put("message", "该手机号已是合伙人");
                return StubServer.ok(answer);
            }
            JSONObject invitation = new JSONObject(true);
            invitation.put("phone", phone);
            invitation.put("superiorId", call.user.getString("brokerId"));
            invitation.put("inviteCode", inviteCode(call.user));
            invitation.put("time", System.currentTimeMillis());
            s.table("indexInvitations").add(invitation);
            System.out.println("[sms] " + phone + ": invite code " + inviteCode(call.user));
            answer.put("state", "0");
            answer.put("message", inviteCode(call.user));
            return StubServer.ok(answer);
        });
    }

    /** The user's downlines: brokers whose superiorId is the user, or who registered on a phone the user invited. */
    static List<JSONObject> downlines(StubServer s, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject broker : s.table("users")) {
            boolean invited = false;
            for (JSONObject invitation : s.table("indexInvitations")) {
                invited |= invitation.getString("phone").equals(broker.getString("brokerTel"))
                        && invitation.getString("superiorId").equals(user.getString("brokerId"));
            }
            if (broker != user && (invited || user.getString("brokerId").equals(broker.getString("superiorId")))) {
                found.add(broker);
            }
        }
        return found;
    }

    private static JSONObject downline(StubServer s, Call call) {
        for (JSONObject downline : downlines(s, call.user)) {
            if (downline.getString("brokerId").equals(call.param("brokerId"))) {
                return downline;
            }
        }
        return null;
    }

    private static String downlineName(JSONObject user, JSONObject downline) {
        JSONObject comments = user.getJSONObject("indexNameComments");
        String comment = comments == null ? null : comments.getString(downline.getString("brokerId"));
        return comment != null ? comment : downline.getString("brokerName");
    }

    private static String inviteCode(JSONObject user) {
        return "YQ" + user.getString("brokerId");
    }

    /** The clients a broker holds (the guest part's table guestClients: brokerId, clientInfoId, ...). */
    static List<JSONObject> clientsOf(StubServer s, String brokerId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject client : s.table("guestClients")) {
            if (brokerId.equals(client.getString("brokerId"))) {
                found.add(client);
            }
        }
        return found;
    }

    private static final String[] KIND_LABELS = {"filling", "已报备", "visit", "已到访", "buy", "已认购", "deal", "已成交"};

    /** A client as the downline screens show it; with a result, its state and time. */
    private static JSONObject clientRow(JSONObject client, JSONObject result) {
        JSONObject row = new JSONObject(true);
        for (String field : new String[] {"clientInfoId", "clientName", "clientPhone", "clientType", "villageName", "roomCount", "price", "area",
                "intentionHouseType", "houseName"}) {
            row.put(field, client.getString(field) == null ? "" : client.getString(field));
        }
        // the guest part's names of the intention fields
        row.put("intentionType", text(client, "intentionCategory"));
        row.put("intentionArea", text(client, "intentionRegion"));
        row.put("intentionHousePrice", text(client, "intentionPrice"));
        row.put("intentionHouseSize", text(client, "intentionSize"));
        String status = "新客户";
        long time = client.getLongValue("lastChangeTime");
        if (result != null) {
            for (int i = 0; i < KIND_LABELS.length; i += 2) {
                status = KIND_LABELS[i].equals(result.getString("kind")) ? KIND_LABELS[i + 1] : status;
            }
            time = result.getLongValue("time");
        }
        row.put("status", status);
        row.put("lastChangeTime", String.valueOf(time));
        return row;
    }

    private static String text(JSONObject record, String field) {
        return record.getString(field) == null ? "" : record.getString(field);
    }

    // ---- red packets, share rewards, followed houses ------------------------------------------

    private static void registerRewards(StubServer s) {
        s.user("/app6/activity/myRedPackage.do", call -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject red : s.table("indexRedPackets")) {
                if (call.user.getString("brokerId").equals(red.getString("brokerId"))) {
                    JSONObject row = (JSONObject) red.clone();
                    JSONObject activity = shareActivity(s, red.getString("activityId"));
                    if (row.getString("activityName") == null) {
                        row.put("activityName", activity == null ? "分享红包" : activity.getString("activityName"));
                    }
                    if (row.getString("createTime") == null) {
                        row.put("createTime", "");
                    }
                    mine.add(row);
                }
            }
            mine.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
            StubServer.Reply page = StubServer.page(call, mine);
            JSONObject data = new JSONObject(true);
            data.put("content", page.body.get("data"));
            data.put("pageNumber", page.body.getIntValue("pageNumber"));
            data.put("lastPage", page.body.getIntValue("pageNumber") >= page.body.getIntValue("totalPage"));
            return StubServer.ok(data);
        });
        // Before a reward share: "1" the share earns a red packet, "3" a plain share (the broker
        // already got this activity's packet), "2" the activity is over (the reason in detail).
        s.user("/app6/activity/beforeShare.do", call -> {
            JSONObject activity = shareActivity(s, call.param("activityId"));
            if (activity == null || Boolean.FALSE.equals(activity.getBoolean("open"))) {
                return StubServer.ok("2").put("detail", "活动已结束，继续分享将不再获得红包");
            }
            return StubServer.ok(rewarded(s, call.user, activity.getString("activityId")) ? "3" : "1");
        });
        // The share went out: a reward share earns its red packet.
        s.user("/app6/activity/sucessShare.do", call -> {
            JSONObject activity = shareActivity(s, call.param("activityId"));
            if (activity == null || Boolean.FALSE.equals(activity.getBoolean("open"))) {
                return StubServer.fail("活动已结束");
            }
            if (rewarded(s, call.user, activity.getString("activityId"))) {
                return StubServer.fail("您已领取过该活动的奖励");
            }
            JSONObject red = new JSONObject(true);
            red.put("redId", s.newId());
            red.put("brokerId", call.user.getString("brokerId"));
            red.put("activityId", activity.getString("activityId"));
            red.put("activityName", activity.getString("activityName"));
            red.put("totalMoney", activity.getString("money"));
            red.put("serviceMoney", activity.getString("serviceMoney"));
            red.put("time", System.currentTimeMillis());
            red.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            s.table("indexRedPackets").add(red);
            // the packet goes into the wallet as a 红包 record, less the platform's service fee
            BigDecimal net = new BigDecimal(activity.getString("money")).subtract(new BigDecimal(activity.getString("serviceMoney")));
            MeWalletRoutes.deal(s, call.user, "1", net, false).put("projectName", activity.getString("activityName"));
            return StubServer.ok(red);
        });
        s.user("/myStore/myNewCollectList.do", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (String projectId : followed(s, call.user)) {
                JSONObject project = HouseRoutes.project(s, projectId);
                if (project != null) {
                    rows.add(listed(s, call.user, project));
                }
            }
            return StubServer.page(call, rows);
        });
    }

    /** A share activity of the data file, by id. */
    private static JSONObject shareActivity(StubServer s, String activityId) {
        for (Object item : s.data.getJSONArray("indexShareActivities")) {
            if (activityId.equals(((JSONObject) item).getString("activityId"))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Whether the broker already got the activity's red packet. */
    private static boolean rewarded(StubServer s, JSONObject user, String activityId) {
        for (JSONObject red : s.table("indexRedPackets")) {
            if (user.getString("brokerId").equals(red.getString("brokerId")) && activityId.equals(red.getString("activityId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- shared helpers -------------------------------------------------------------------

    /** A project as the lists show it (NewHouseListBean), with the user's follow mark. */
    static JSONObject listed(StubServer s, JSONObject user, JSONObject project) {
        JSONObject row = new JSONObject(true);
        for (String field : new String[] {"projectId", "houseName", "houseAddress", "houseAvgPrice", "housePic", "brokerageScope",
                "newHouse", "hotHouse", "commissionType"}) {
            Object value = project.get(field);
            row.put(field, value == null ? "" : String.valueOf(value));
        }
        // flags: given as "1"/"0", or told by what the project has (coupons, award objects)
        JSONArray coupons = project.getJSONArray("coupons");
        row.put("isCoupon", project.containsKey("isCoupon") ? project.getString("isCoupon") : coupons != null && !coupons.isEmpty() ? "1" : "0");
        for (String award : new String[] {"visitAward", "dealAward"}) {
            Object value = project.get(award);
            row.put(award, value == null ? "0" : value instanceof String ? (String) value : "1");
        }
        row.put("isCollection", followed(s, user).contains(project.getString("projectId")) ? "1" : "0");
        return row;
    }

    /** The projects the user follows (the house part's follow marks). */
    static List<String> followed(StubServer s, JSONObject user) {
        List<String> ids = new ArrayList<>();
        for (JSONObject row : s.table("houseCollects")) {
            if (user.getString("brokerId").equals(row.getString("brokerId")) && !ids.contains(row.getString("projectId"))) {
                ids.add(row.getString("projectId"));
            }
        }
        return ids;
    }

    static long today() {
        return dayStart(System.currentTimeMillis());
    }

    static long dayStart(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    static JSONArray list(JSONObject record, String field) {
        JSONArray list = record.getJSONArray(field);
        if (list == null) {
            list = new JSONArray();
            record.put(field, list);
        }
        return list;
    }

    // ---- counters the home tab shows --------------------------------------------------------

    /** Dynamics of the user's city the user has not yet listed. */
    public static int unreadDynamics(StubServer s, JSONObject user) {
        int count = 0;
        for (Object item : s.data.getJSONArray("indexDynamics")) {
            if (!list(user, "indexSeenDynamics").contains(((JSONObject) item).getString("id"))) {
                count++;
            }
        }
        return count;
    }

    /** Pooled clients (kind "client") or houses ("house") still open to the user today. */
    static int poolLeft(StubServer s, JSONObject user, String kind) {
        int left = 0;
        for (Object item : s.data.getJSONArray("client".equals(kind) ? "indexClientPool" : "indexHousePool")) {
            String id = ((JSONObject) item).getString("client".equals(kind) ? "clientPoolId" : "housePoolId");
            if (holder(s, kind, id) == null) {
                left++;
            }
        }
        return left;
    }

    /** The live grab record (robbed and not given up) of a pooled client or house, if any. */
    static JSONObject holder(StubServer s, String kind, String poolId) {
        for (JSONObject record : s.table("indexRobRecords")) {
            if (kind.equals(record.getString("kind")) && poolId.equals(record.getString("poolId"))
                    && !"giveUp".equals(record.getString("state"))) {
                return record;
            }
        }
        return null;
    }

    /** Clients the user unlocked from the pool during the last day. */
    static int newClients(StubServer s, JSONObject user) {
        int count = 0;
        for (JSONObject record : s.table("indexRobRecords")) {
            if ("client".equals(record.getString("kind")) && "unlocked".equals(record.getString("state"))
                    && user.getString("brokerId").equals(record.getString("brokerId"))
                    && record.getLongValue("unlockTime") > System.currentTimeMillis() - DAY) {
                count++;
            }
        }
        return count;
    }
}
