package cn.belvitra.agent.module.guest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.main.MainActivity;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The steps a person takes in the clients part, shared by this part's job tests. */
final class GuestSteps {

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

    /** The shown alert dialog (the styled dialogs' stand-in shows an AlertDialog). */
    static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void tapPositive() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.advance(100);
    }

    /** Taps the list's row whose text is shown, as a person taps it. */
    static void tapRow(Activity activity, ListView list, String text) {
        android.view.View row = AppRunner.withText(activity, text);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static boolean isMain(Activity activity) {
        return activity instanceof MainActivity;
    }
}
