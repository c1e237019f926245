/*
 * Part of the stand-in for the app's own server (see StubServer): the paths that the new-house, city and calculator part calls.
 * The projects come from data-house.json (houseProjects); follows are kept in the table houseCollects
 * ({brokerId, projectId}). The reports counted as "my clients" are the guest part's guestFollows.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import stubserver.StubServer.Call;

public final class HouseRoutes {

    private HouseRoutes() {
    }

    static void register(StubServer s) {
        s.user("/newHouse/searchCriteria.do", call -> StubServer.ok(s.data.getJSONObject("houseCriteria")));
        s.user("/newHouse/list.do", call -> {
            // The list screen sends no cityId: the city is the logged-in user's.
            String cityId = call.param("cityId").isEmpty() ? call.user.getString("cityId") : call.param("cityId");
            List<JSONObject> found = new ArrayList<>();
            // The home tab (tag=index) lists the hot ones.
            boolean hotOnly = "index".equals(call.param("tag"));
            for (JSONObject project : projects(s)) {
                if (cityId.equals(project.getString("cityId")) && matches(s, project, call)
                        && (!hotOnly || "1".equals(project.getString("hotHouse")))) {
                    found.add(project);
                }
            }
            if ("popularity".equals(call.param("order"))) {
                found.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("popularity")).reversed());
            } else if ("attention".equals(call.param("order"))) {
                found.sort(Comparator.comparingInt((JSONObject p) -> collectCount(s, p)).reversed());
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject project : found) {
                rows.add(row(s, project, call.user));
            }
            return StubServer.page(call, rows);
        });
        s.user("/newHouse/detail.do", call -> {
            JSONObject project = project(s, call.param("projectId"));
            return project == null ? StubServer.fail("该楼盘不存在") : StubServer.ok(detail(s, project, call.user));
        });
        s.user("/newHouse/myCollect.do", call -> {
            JSONObject project = project(s, call.param("projectId"));
            if (project == null) {
                return StubServer.fail("该楼盘不存在");
            }
            if (collect(s, call.user, project) != null) {
                return StubServer.fail("您已关注该楼盘");
            }
            JSONObject follow = new JSONObject(true);
            follow.put("brokerId", call.user.getString("brokerId"));
            follow.put("projectId", project.getString("projectId"));
            s.table("houseCollects").add(follow);
            return StubServer.ok();
        });
        s.user("/newHouse/noMyCollect.do", call -> {
            JSONObject project = project(s, call.param("projectId"));
            JSONObject follow = project == null ? null : collect(s, call.user, project);
            if (follow == null) {
                return StubServer.fail("您未关注该楼盘");
            }
            s.table("houseCollects").remove(follow);
            return StubServer.ok();
        });
        s.user("/newHouse/guideTheGuest.do", call -> {
            JSONObject project = project(s, call.param("projectId"));
            if (project == null) {
                return StubServer.fail("该楼盘不存在");
            }
            JSONObject guide = new JSONObject(true);
            String phone = project.getString("attachePhone");
            guide.put("attachePhone", phone == null ? s.data.getString("houseGuidePhone") : phone);
            guide.put("projectSupport", text(project, "projectSupport"));
            return StubServer.ok(guide);
        });
        s.user("/personalCenter/changeCity.do", call -> {
            JSONObject city = cooperatingCity(s, call.param("cityId"));
            if (city == null) {
                return StubServer.fail("该城市暂未开通业务");
            }
            call.user.put("cityId", city.getString("id"));
            call.user.put("cityName", city.getString("city_name"));
            return StubServer.ok();
        });
    }

    /** The new-house projects (data-house.json), which the other parts read too. */
    public static List<JSONObject> projects(StubServer s) {
        List<JSONObject> all = new ArrayList<>();
        for (Object p : s.data.getJSONArray("houseProjects")) {
            all.add((JSONObject) p);
        }
        return all;
    }

    static JSONObject project(StubServer s, String projectId) {
        for (JSONObject project : projects(s)) {
            if (project.getString("projectId").equals(projectId)) {
                return project;
            }
        }
        return null;
    }

    private static JSONArray array(JSONObject o, String name) {
        JSONArray a = o.getJSONArray(name);
        return a == null ? new JSONArray() : a;
    }

    private static String text(JSONObject o, String name) {
        String value = o.getString(name);
        return value == null ? "" : value;
    }

    /** The filters the list sends: regionId (an area or a plate), type, houseType (rooms, 6 = five and more), area (size band), searchWord. */
    private static boolean matches(StubServer s, JSONObject project, Call call) {
        String region = call.param("regionId");
        if (!region.isEmpty() && !region.equals(project.getString("areaId")) && !region.equals(project.getString("plateId"))) {
            return false;
        }
        if (!call.param("type").isEmpty() && !call.param("type").equals(project.getString("type"))) {
            return false;
        }
        String word = call.param("searchWord").trim();
        if (!word.isEmpty() && !project.getString("houseName").contains(word) && !project.getString("houseAddress").contains(word)) {
            return false;
        }
        int rooms = call.intParam("houseType", 0);
        JSONArray band = s.data.getJSONObject("houseAreaBands").getJSONArray(call.param("area"));
        if (rooms == 0 && band == null) {
            return true;
        }
        for (Object l : array(project, "layouts")) {
            JSONObject layout = (JSONObject) l;
            int r = layout.getIntValue("rooms");
            double size = layout.getDoubleValue("area");
            if ((rooms == 0 || r == rooms || (rooms == 6 && r >= 5))
                    && (band == null || (size >= band.getDoubleValue(0) && size < band.getDoubleValue(1)))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject collect(StubServer s, JSONObject user, JSONObject project) {
        for (JSONObject follow : s.table("houseCollects")) {
            if (follow.getString("brokerId").equals(user.getString("brokerId"))
                    && follow.getString("projectId").equals(project.getString("projectId"))) {
                return follow;
            }
        }
        return null;
    }

    /** Followers: those counted before the app (attention) and the brokers following it here. */
    private static int collectCount(StubServer s, JSONObject project) {
        int count = project.getIntValue("attention");
        for (JSONObject follow : s.table("houseCollects")) {
            if (follow.getString("projectId").equals(project.getString("projectId"))) {
                count++;
            }
        }
        return count;
    }

    /** A row of the list (NewHouseListBean); flags are "1"/"0" from what the project has. */
    private static JSONObject row(StubServer s, JSONObject p, JSONObject user) {
        JSONObject row = new JSONObject(true);
        for (String name : new String[] {"projectId", "houseName", "houseAddress", "houseAvgPrice", "housePic",
                "brokerageScope", "commissionType", "newHouse", "hotHouse"}) {
            row.put(name, p.getString(name));
        }
        row.put("houseType", p.getString("type"));
        row.put("isCoupon", array(p, "coupons").isEmpty() ? "0" : "1");
        row.put("visitAward", p.containsKey("visitAward") ? "1" : "0");
        row.put("dealAward", p.containsKey("dealAward") ? "1" : "0");
        row.put("isCollection", collect(s, user, p) == null ? "0" : "1");
        return row;
    }

    /** The detail (NewHouseDetailDetailBean). */
    private static JSONObject detail(StubServer s, JSONObject p, JSONObject user) {
        JSONObject d = new JSONObject(true);
        d.put("projectId", p.getString("projectId"));
        d.put("houseId", p.getString("projectId"));
        d.put("houseName", p.getString("houseName"));
        d.put("address", p.getString("houseAddress"));
        d.put("price", p.getString("houseAvgPrice"));
        d.put("mainPic", p.getString("housePic"));
        d.put("brokerageScope", p.getString("brokerageScope"));
        JSONObject pics = p.getJSONObject("pics") == null ? new JSONObject() : p.getJSONObject("pics");
        for (String kind : new String[] {"housePic", "picJt", "picSj", "picYb"}) {
            d.put(kind, array(pics, kind));
        }
        JSONArray picHx = new JSONArray();
        for (Object l : array(p, "layouts")) {
            JSONObject layout = (JSONObject) ((JSONObject) l).clone();
            layout.remove("rooms");
            picHx.add(layout);
        }
        d.put("picHx", picHx);
        for (String name : new String[] {"latitude", "longitude", "projectManager", "projectManagerPhone", "sellingPointUrl", "houseParamUrl", "projectRuleUrl"}) {
            d.put(name, text(p, name));
        }
        for (String name : new String[] {"cooperationBrokerNum", "intentionClientNum", "dealCount"}) {
            d.put(name, p.containsKey(name) ? p.getString(name) : "0");
        }
        d.put("collectCount", String.valueOf(collectCount(s, p)));
        d.put("isCollect", collect(s, user, p) == null ? "0" : "1");
        JSONArray preferential = new JSONArray();
        preferential.add(p.containsKey("preferential") ? p.getJSONObject("preferential") : new JSONObject());
        d.put("housePreferential", preferential);
        d.put("coupons", array(p, "coupons"));
        d.put("brokerages", array(p, "brokerages"));
        d.put("visitAward", p.getJSONObject("visitAward"));
        d.put("dealAward", p.getJSONObject("dealAward"));
        int dynamics = 0;
        for (Object dynamic : array(s.data, "indexDynamics")) {
            if (p.getString("projectId").equals(((JSONObject) dynamic).getString("projectId"))) {
                dynamics++;
            }
        }
        d.put("existHouseDynamic", dynamics > 0 ? "1" : "0");
        d.put("houseDynamicCount", String.valueOf(dynamics));
        int mine = 0;
        for (JSONObject report : s.table("guestFollows")) {
            if (p.getString("projectId").equals(report.getString("houseId"))
                    && user.getString("brokerId").equals(report.getString("brokerId"))) {
                mine++;
            }
        }
        d.put("myRecommendClientNum", String.valueOf(mine));
        d.put("shareUrl", "http://app.example:210/partner-mobile-app/house/share.html?projectId=" + p.getString("projectId")
                + "&broker=" + user.getString("brokerId"));
        return d;
    }

    private static JSONObject cooperatingCity(StubServer s, String cityId) {
        for (Object province : s.data.getJSONArray("provinces")) {
            for (Object c : ((JSONObject) province).getJSONArray("citys")) {
                JSONObject city = (JSONObject) c;
                if (city.getString("id").equals(cityId) && city.getBooleanValue("cooperate")) {
                    return city;
                }
            }
        }
        return null;
    }
}
