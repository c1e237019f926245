package cn.belvitra.agent.module.guest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowToast;

/** The steps a person takes in the clients part, shared by the job tests of this part and others. */
public final class GuestSteps {

    private GuestSteps() {
    }

    /** Waits until a new toast with the text has shown. */
    static void awaitToast(int before, String text) {
        AppRunner.await("the toast \"" + text + "\"",
                () -> ShadowToast.shownToastCount() > before && text.equals(AppRunner.toast()));
    }

    /** Adds a client from the main screen's centre button, as a person types it in. */
    static void addClient(Activity main, String name, String phone) {
        main.findViewById(R.id.iv_publish_house).performClick();
        Activity add = AppRunner.next();
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phones)).setText(phone);
        int toasts = ShadowToast.shownToastCount();
        add.findViewById(R.id.btn_submit).performClick();
        awaitToast(toasts, "录入成功!");
    }

    /** Opens the clients tab (Tab 3) and waits for its list to show the client. */
    static void openClientsTab(Activity main, String clientName) {
        main.findViewById(R.id.tab03).performClick();
        AppRunner.await("the client list", () -> AppRunner.texts(main).contains(clientName));
    }

    /** The shown question (the styled dialogs' stand-in shows an AlertDialog; a loading dialog is none). */
    static AlertDialog dialog() {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && !(shown.get(i) instanceof android.app.ProgressDialog)
                    && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
        return null;
    }

    /** The texts shown inside a view. */
    static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view.isShown() && view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString().trim());
        }
        if (view.isShown() && view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static void tapPositive() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.advance(100);
    }

    /** A shown dialog holding a view with the id. */
    static android.app.Dialog dialogWith(int id) {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The list's row that shows the text, scrolling the list as a person does until it is in view. */
    static android.view.View rowOf(ListView list, String text) {
        for (int step = 0; step < 40; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
            list.scrollListBy(step == 0 ? -100000 : list.getHeight() / 2);
            AppRunner.advance(20);
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(list));
    }

    /** Taps the list's row whose text is shown, as a person taps it. */
    static void tapRow(Activity activity, ListView list, String text) {
        android.view.View row = rowOf(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * What the broker did before the test, through the server's own paths with the broker's session
     * (e.g. "/client/entry.do", "name", "张三", "phone", "139..."): its answer.
     */
    public static JSONObject serverCall(String brokerPhone, String path, String... nameValues) {
        try {
            String key = AppRunner.server().login(AppRunner.server().find("users", "brokerTel", brokerPhone));
            StringBuilder form = new StringBuilder("key=" + key);
            for (int i = 0; i < nameValues.length; i += 2) {
                form.append('&').append(URLEncoder.encode(nameValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
            }
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:210/partner-mobile-app" + path).openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A client the broker entered before (through the server's entry path): its id. */
    static String client(String brokerPhone, String name, String phone) {
        serverCall(brokerPhone, "/client/entry.do", "name", name, "phone", phone, "sex", "1", "clientLevel", "D");
        return AppRunner.server().find("guestClients", "clientPhone", phone).getString("clientInfoId");
    }

    /** The broker reported the client to the project before (through the server's path). */
    public static void reported(String brokerPhone, String clientId, String houseId) {
        serverCall(brokerPhone, "/client/recommendNewHouse.do", "clientInfoId", clientId, "houseList[0].houseId", houseId);
    }

    /** Taps the header tab (Tab 3's status tabs) whose label is shown. */
    static void tapStatusTab(Activity main, String label) {
        cn.belvitra.agent.module.guest.view.HorizontalListView tabs =
                main.findViewById(R.id.id_recyclerview_horizontal);
        android.view.View cell = AppRunner.withText(main, label);
        while (cell.getParent() != tabs) {
            cell = (android.view.View) cell.getParent();
        }
        int position = tabs.indexOfChild(cell);
        tabs.performItemClick(cell, position, position);
    }

    /**
     * The person pulls the list down and lets go. Under Robolectric the header's scroll-back animation
     * (which ends in the refresh call) does not run to its end, so this calls the list's refresh
     * listener as the finished pull does.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void pullToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase list) {
        try {
            java.lang.reflect.Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) field.get(list)).onRefresh(list);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
