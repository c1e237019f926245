/*
 * Walks a broker and a newcomer through the city list screen and checks where each path sends the
 * chosen city. The cities and tapCity helpers read and tap the list's CityVo rows and skip its
 * section headers. Each test reaches the list in its own way: from the profile to change the
 * business city, from registration to pick a city for a result, and from a web page's bridge call.
 * Each then checks where the choice lands: in the user record and on the server, in the
 * registration field, or in a javascript call back into the page. The tests poll with await until
 * the list has filled.
 */
package cn.belvitra.agent.module.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.city.bean.CityVo;
import cn.belvitra.agent.module.housesource.NewHouseListJobTest;
import cn.belvitra.agent.usage.UserBiz;

import com.handmark.pulltorefresh.library.EndlessListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Changing the business city, and choosing a city for registration. */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {

    @Before
    public void newProcess() throws Exception {
        // Runs the new-house tests' fresh-process helper before every test here, so all the tests
        // begin from the same starting state.
        NewHouseListJobTest.freshProcess();
    }

    /** The cities a city list shows (its section headers left out). */
    static List<String> cities(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.section_list_view);
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter counts as no cities, so await can poll this before the list has
        // loaded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Section headers are items of other types and are skipped.
            if (adapter.getItem(i) instanceof CityVo) {
                names.add(((CityVo) adapter.getItem(i)).getCity_name());
            }
        }
        return names;
    }

    static void tapCity(Activity screen, String city) {
        ListView list = (ListView) screen.findViewById(R.id.section_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CityVo && city.equals(((CityVo) item).getCity_name())) {
                // Builds the row fresh from the adapter and clicks it, so the city need not be
                // among the rows the ListView has laid out.
                list.getAdapter().getView(i, null, list).performClick();
                return;
            }
        }
        // Lists the cities shown, which tells a misspelled name apart from a list that has not
        // loaded.
        throw new AssertionError("no " + city + " in " + cities(screen));
    }

    @Test
    public void brokerMovesToAnotherCityAndSeesItsProjects() {
        // The new broker's business city is 上海市, as the confirmation text below states, and the 新房
        // tab lists a project there.
        Activity main = AppRunner.logInNewBroker("13800011041", "钱程");
        main.findViewById(R.id.tab02).performClick();
        EndlessListview projects = NewHouseListJobTest.newHouseList(main);
        assertTrue(NewHouseListJobTest.names(projects).contains("滨江花园"));

        main.findViewById(R.id.tab04).performClick();
        AppRunner.await("the 我的 tab", () -> main.findViewById(R.id.iv_head) != null);
        main.findViewById(R.id.iv_head).performClick();
        Activity profile = AppRunner.next();
        profile.findViewById(R.id.ll_city).performClick();
        Activity cityList = AppRunner.next();
        // This list holds three cities; the list reached from the web page in the last test has a
        // fourth.
        AppRunner.await("the cities", () -> cities(cityList).size() == 3);
        assertEquals(Arrays.asList("北京市", "南京市", "上海市"), cities(cityList));
        // the A-Z bar: a letter per initial; touching N shows the letter N
        android.widget.LinearLayout letters = (android.widget.LinearLayout) cityList.findViewById(R.id.list_index);
        // One letter per initial, so three cities give three letters, and N is the second.
        assertEquals(3, letters.getChildCount());
        assertEquals("N", ((TextView) letters.getChildAt(1)).getText().toString());
        // Advances the scheduler clock so posted work runs before the bar's height is read.
        AppRunner.advance(100);
        cityList.onWindowFocusChanged(true); // the platform's call when the screen's window gets the focus
        // 1.5 / 3 of the height is the middle of the second of three equal slots; with a 300-pixel
        // bar, y = 150 falls inside 100–200, which is N.
        float y = letters.getHeight() * 1.5f / 3;
        letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("N", ((TextView) cityList.findViewById(R.id.section_toast_text)).getText().toString());
        // The matching up event ends the touch begun above.
        letters.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, y, 0));

        ((EditText) cityList.findViewById(R.id.search_query)).setText("nan");
        // Typing nan narrows the list to 南京市, so the search also matches the city's pinyin.
        AppRunner.await("the search", () -> cities(cityList).equals(Arrays.asList("南京市")));
        tapCity(cityList, "南京市");
        // The tap does not make the change at once; the app first asks with this dialog, naming
        // the old and the new city.
        AppRunner.await("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null && "您的业务城市将从上海市切换到南京市，是否确认？"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming makes the change; the toast, the list closing, the user's cityId 322 and the
        // server's cityName for this phone all follow from it.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.await("the change", () -> "切换成功".equals(AppRunner.toast()));
        assertTrue(cityList.isFinishing());
        assertEquals("322", UserBiz.getUser(main).getCityId());
        assertEquals("南京市", AppRunner.server().find("users", "brokerTel", "13800011041").getString("cityName"));

        // back on the main screen (paused and resumed as the platform does), the 新房 tab shows Nanjing's projects
        Instrumentation instrumentation = new Instrumentation();
        // Pausing and resuming main plays the return from the profile; the 新房 tab is then tapped
        // again.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        main.findViewById(R.id.tab02).performClick();
        // The same list view from before now shows only 金陵府.
        AppRunner.await("Nanjing's projects", () -> NewHouseListJobTest.names(projects).equals(Arrays.asList("金陵府")));
    }

    @Test
    public void aNewcomerChoosesHisCityOnTheRegistrationScreen() {
        AppRunner.server();
        // A newcomer has no login, so the app is run to the login screen and its personal
        // registration link is followed.
        Activity login = AppRunner.launchToLogin();
        login.findViewById(R.id.tv_personal).performClick();
        Activity register = AppRunner.next();
        register.findViewById(R.id.rl_register_city).performClick();
        // The register screen starts the city list for a result; that request's intent opens the
        // list here, and the answer is handed back below.
        ShadowActivity.IntentForResult asked = shadowOf(register).getNextStartedActivityForResult();
        Activity cityList = AppRunner.start(asked.intent);
        AppRunner.await("the cities", () -> cities(cityList).size() == 3);
        ((EditText) cityList.findViewById(R.id.search_query)).setText("京");
        AppRunner.await("the search", () -> cities(cityList).equals(Arrays.asList("北京市", "南京市")));
        ((EditText) cityList.findViewById(R.id.search_query)).setText("苏州");
        // 苏州 is not among this list's three cities, so the empty-result view is shown.
        AppRunner.await("nothing found", () -> cityList.findViewById(R.id.tv_not_data).getVisibility() == View.VISIBLE);
        ((EditText) cityList.findViewById(R.id.search_query)).setText("");
        // Clearing the search brings back the full list.
        AppRunner.await("all the cities", () -> cities(cityList).size() == 3);
        tapCity(cityList, "北京市");
        // The answer carries 北京市's id, 101, as the cityId extra.
        assertEquals("101", shadowOf(cityList).getResultIntent().getStringExtra("cityId"));
        shadowOf(register).receiveResult(asked.intent, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
        assertEquals("北京市", ((TextView) register.findViewById(R.id.tv_register_city)).getText().toString());

        // where the phone has located itself (the location service's answer, which Robolectric has
        // no fix for, is put where the app keeps it), the list offers the located city on top
        cn.belvitra.agent.implement.location.LocationCommonAmap.MyLocationInfo here = new cn.belvitra.agent.implement.location.LocationCommonAmap.MyLocationInfo();
        here.setCityName("南京市");
        // A location stored on the application makes the list show that city in its located row
        // (name, gpsRl).
        cn.belvitra.agent.MyApplication.getInstance().setLocationInfo(here);
        register.findViewById(R.id.rl_register_city).performClick();
        ShadowActivity.IntentForResult again = shadowOf(register).getNextStartedActivityForResult();
        Activity located = AppRunner.start(again.intent);
        assertEquals("南京市", ((TextView) located.findViewById(R.id.name)).getText().toString());
        // Tapping the located row answers with that city's id, 322, the same as choosing 南京市 from
        // the list.
        located.findViewById(R.id.gpsRl).performClick();
        shadowOf(register).receiveResult(again.intent, shadowOf(located).getResultCode(), shadowOf(located).getResultIntent());
        assertEquals("南京市", ((TextView) register.findViewById(R.id.tv_register_city)).getText().toString());
        assertEquals("322", shadowOf(located).getResultIntent().getStringExtra("cityId"));
    }

    /**
     * A web page of the app (here a system message's page, 我的 → 消息) asks for a city through its jsObj.getCity()
     * bridge; the chosen city goes back into the page. WebView runs no script under Robolectric, so
     * the page's call is made on the app's bridge object.
     */
    @Test
    public void aWebPageAsksForACityAndGetsTheOneChosen() throws Exception {
        Activity main = AppRunner.logInNewBroker("13800011042", "褚明");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.await("the 我的 tab", () -> main.findViewById(R.id.xx_mess) != null);
        main.findViewById(R.id.xx_mess).performClick();
        Activity messages = AppRunner.next();
        ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) messages.findViewById(R.id.pullto_listview)).getRefreshableView();
        // A one-element array lets the lambda hand the found index out.
        int[] first = {-1};
        AppRunner.await("the messages", () -> {
            for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                // Rows that are not MessageObj items are skipped; the first message's row opens
                // its web page.
                if (rows.getAdapter().getItem(i) instanceof cn.belvitra.agent.module.message.bean.MessageListBean.MessageObj) {
                    first[0] = i;
                    return true;
                }
            }
            return false;
        });
        rows.getAdapter().getView(first[0], null, rows).performClick();
        Activity web = AppRunner.next();
        // Finds the page's WebView among the screen's views to reach the bridge registered under
        // the name jsObj.
        android.webkit.WebView page = AppRunner.first(web.getWindow().getDecorView(), android.webkit.WebView.class);
        Object bridge = shadowOf(page).getJavascriptInterface("jsObj");
        java.lang.reflect.Method getCity = bridge.getClass().getMethod("getCity");
        // setAccessible lets the reflective call go through even when the bridge's class is not
        // public.
        getCity.setAccessible(true);
        getCity.invoke(bridge);
        // Lets work the bridge posted run before looking for the screen it started.
        AppRunner.advance(100);
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        Activity cityList = AppRunner.start(asked.intent);
        // This list, reached from the page, has four cities, 苏州市 among them.
        AppRunner.await("all the cities", () -> cities(cityList).size() == 4);
        assertEquals(Arrays.asList("北京市", "南京市", "上海市", "苏州市"), cities(cityList));
        tapCity(cityList, "苏州市");
        shadowOf(web).receiveResult(asked.intent, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
        // The chosen city returns to the page as a javascript: URL that calls city with the id 323
        // and the name.
        assertEquals("javascript: city('323','苏州市')", shadowOf(page).getLastLoadedUrl());
    }
}
