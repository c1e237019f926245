/*
 * Tests the Me tab against the stub server's users table: the dashboard, profile edits, phone and
 * password changes, real-name verification and store binding. Its public static helpers are shared
 * with other tests. meTab logs in and waits for the dashboard, and tap and pick press rows and
 * menu lines. outside and galleryPicks play the outside gallery, giveBack and confirm finish child
 * screens and alerts, and account reads the server record that a screen should have changed.
 * settle runs after each test so late replies do not land in the next one.
 */
package cn.belvitra.agent.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.usage.UserBiz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeJobTest {

    @After
    public void finishRequests() {
        settle();
    }

    /** Lets the requests still on their way finish before the next test starts (the HTTP client outlives a test). */
    public static void settle() {
        // Ten rounds of 50 ms on AppRunner's clock plus 50 ms of real sleep, about half a second
        // of wall time. The sleep lets network threads finish, and each advance runs the callbacks
        // they posted.
        for (int i = 0; i < 10; i++) {
            AppRunner.advance(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt becomes an unchecked exception, so it surfaces as a test error.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs a new broker in and taps the fourth tab ("Me"), waiting for the dashboard to fill. */
    public static Activity meTab(String phone, String name) {
        Activity main = AppRunner.logInNewBroker(phone, name);
        main.findViewById(R.id.tab04).performClick();
        // The store line is filled from the server's answer; the null check covers the moment
        // before the Me fragment's views exist.
        AppRunner.await("the store state", () -> main.findViewById(R.id.tv_agent_name) != null
                && ((TextView) main.findViewById(R.id.tv_agent_name)).getText().length() > 0);
        return main;
    }

    /** Taps the row (a table row, a list row, a menu line) that shows the text. */
    public static void tap(Activity activity, String text) {
        View view = AppRunner.withText(activity, text);
        // Climbs from the view holding the text toward the root until it reaches a view that has a
        // click listener.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            // List rows take item clicks rather than click listeners, so a list parent gets
            // performItemClick with the row's position and id.
            if (view.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        // If no ancestor has a listener, the topmost view reached is clicked.
        view.performClick();
    }

    /** Hands the result the finished screen set back to the screen that started it for a result. */
    public static void giveBack(Activity caller, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        // receiveResult matches the finished screen's own start intent against the caller's
        // started-for-result requests, so the result reaches the right onActivityResult call.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRunner.advance(100);
    }

    /** The request the app sent last to an outside app (gallery, camera, crop); taken off the queue of started screens. */
    public static Intent outside() {
        // Each call consumes one queued intent, so two calls in a row return two different
        // requests, and a call with nothing queued fails.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an outside app was asked", asked);
        return asked;
    }

    /** As the gallery does when asked to pick and crop: writes a picture where the request says, answers OK. */
    public static void galleryPicks(Activity activity) throws IOException {
        Intent asked = outside();
        // The request may be a chooser wrapping the actual pick intent. The output URI is read
        // from the wrapped intent when present, otherwise from the request itself.
        Intent pick = asked.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri out = (pick == null ? asked : pick).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A request without EXTRA_OUTPUT leaves out null and fails here.
        File file = new File(out.getPath());
        // Creates any missing folders so that writing the file can succeed.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Writes a short fixed byte sequence as the picture's content.
            stream.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        // Answers OK with an empty intent: the app is expected to read the file at its own output
        // URI, not data in the reply.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent());
        AppRunner.advance(100);
    }

    /** Picks the line of the drop-down menu shown last. */
    public static void pick(String item) {
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Takes the first ListView inside the popup's content.
        ListView list = AppRunner.first(menu.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their String.valueOf text, so the adapter's items must print as
            // their labels.
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // No row view is passed; the position doubles as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // The failure names the missing item, so a mistyped label shows up directly.
        throw new AssertionError("no " + item + " in the menu");
    }

    /** Taps the positive button of the alert shown last. */
    public static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("an alert", dialog);
        // getButton returns null when the alert has no positive button, which would end in a
        // NullPointerException here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.advance(100);
    }

    public static JSONObject account(String phone) {
        // Reads the live server record by phone, so checks see the changes the app made through
        // its requests.
        return AppRunner.server().find("users", "brokerTel", phone);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void dashboardShowsNameStoreStateAndUnreadMessages() {
        Activity main = meTab("13913130001", "陈晨");

        assertEquals("陈晨", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // A fresh broker has no store, so the store line shows the bind prompt.
        assertEquals("未绑定门店，立即绑定", ((TextView) main.findViewById(R.id.tv_agent_name)).getText().toString());
        TextView unread = (TextView) main.findViewById(R.id.xx_veiw);
        // The badge becomes visible only after the message count arrives, and the count is
        // expected to be 3.
        AppRunner.await("the unread badge", () -> unread.getVisibility() == View.VISIBLE);
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_personal_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.xx_downline).getVisibility());
    }

    /** A type "C" broker (set by the back office) sees the downline row with its count instead of the verification badge. */
    @Test
    public void typeCBrokerSeesDownlinesNotTheBadge() {
        JSONObject boss = AppRunner.server().newBroker("13913130014", "陶朱", Md5Encrypt.MD5("secret1"));
        // brokerType is set on the server record before logging in, so the first dashboard load
        // sees it.
        boss.put("brokerType", "C");
        // A second broker whose superiorId points at the first one makes the downline count 1.
        AppRunner.server().newBroker("13913130015", "范蠡", "x").put("superiorId", boss.getString("brokerId"));
        Activity main = AppRunner.logIn("13913130014", "secret1");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.await("the downline count", () -> main.findViewById(R.id.tv_subnum) != null
                && "1".equals(((TextView) main.findViewById(R.id.tv_subnum)).getText().toString()));
        AppRunner.await("the downline row", () -> main.findViewById(R.id.xx_downline).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_personal_center).getVisibility());
    }

    @Test
    public void brokerChangesAvatarNameAndGender() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its storage
        Activity main = meTab("13913130002", "林一");
        main.findViewById(R.id.iv_head).performClick();
        Activity info = AppRunner.next();

        // The row labelled 头像 opens a choice dialog; its second option asks the gallery, which
        // galleryPicks then answers.
        tap(info, "头像");
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.tv_second).performClick();
        galleryPicks(info);
        AppRunner.await("the avatar saved", () -> "修改成功".equals(AppRunner.toast()));
        // The server stores the uploaded avatar's key on the account, and that key must name a
        // stored upload.
        String picKey = account("13913130002").getString("brokerPicKey");
        assertNotNull(picKey);
        assertTrue(AppRunner.server().uploads.containsKey(picKey));

        info.findViewById(R.id.ll_name).performClick();
        Activity name = AppRunner.next();
        type(name, R.id.et_name, "林一凡");
        name.findViewById(R.id.bt_submit).performClick();
        AppRunner.await("the name saved", name::isFinishing);
        // The info screen's name is checked only after the name screen's result has been delivered
        // to it.
        giveBack(info, name);
        assertEquals("林一凡", ((TextView) info.findViewById(R.id.tv_name)).getText().toString());

        tap(info, "性别");
        Activity sex = AppRunner.next();
        sex.findViewById(R.id.rl_woman).performClick();
        sex.findViewById(R.id.bt_sex).performClick();
        AppRunner.await("the gender saved", sex::isFinishing);
        // The woman option shows as 女士 on the info screen and is stored as gender 1 on the server.
        giveBack(info, sex);
        AppRunner.withText(info, "女士");

        JSONObject user = account("13913130002");
        assertEquals("林一凡", user.getString("brokerName"));
        assertEquals("1", user.getString("brokerGender"));
        assertEquals("林一凡", UserBiz.getUser(info).getName());
    }

    @Test
    public void brokerChangesPhoneWithSmsCodeAndThenLoginPassword() {
        Activity main = meTab("13913130003", "吴桐");
        main.findViewById(R.id.iv_head).performClick();
        Activity info = AppRunner.next();

        tap(info, "手机号");
        Activity phone = AppRunner.next();
        type(phone, R.id.et_phone, "13913139003");
        phone.findViewById(R.id.et_achieve_code).performClick();
        AppRunner.await("the code sent", () -> "发送成功".equals(AppRunner.toast()));
        // The code is read only after the send toast, which follows the server's answer to the
        // send request.
        type(phone, R.id.et_code, AppRunner.server().smsCode("13913139003"));
        type(phone, R.id.et_pwd, "secret1");
        phone.findViewById(R.id.bt_submit).performClick();
        Activity done = AppRunner.next();
        assertEquals("13913139003", ((TextView) done.findViewById(R.id.tv_phone)).getText().toString());
        // The account is now found under the new phone and keeps its name.
        assertEquals("吴桐", account("13913139003").getString("brokerName"));

        tap(info, "修改密码");
        Activity password = AppRunner.next();
        type(password, R.id.old_pwd, "secret1");
        type(password, R.id.new_pwd, "secret2");
        type(password, R.id.re_pwd, "secret2");
        password.findViewById(R.id.bt_submit).performClick();
        AppRunner.await("the password changed", password::isFinishing);
        assertEquals("修改成功", AppRunner.toast());
        // The server keeps passwords as MD5 hashes, so the check compares hashes.
        assertEquals(Md5Encrypt.MD5("secret2"), account("13913139003").getString("password"));
    }

    @Test
    public void wrongSmsCodeOrOldPasswordIsRefused() {
        Activity main = meTab("13913130004", "郑好");
        main.findViewById(R.id.iv_head).performClick();
        Activity info = AppRunner.next();
        tap(info, "手机号");
        Activity phone = AppRunner.next();
        type(phone, R.id.et_phone, "13913139004");
        phone.findViewById(R.id.et_achieve_code).performClick();
        AppRunner.await("the code sent", () -> "发送成功".equals(AppRunner.toast()));
        String code = AppRunner.server().smsCode("13913139004");
        // Same trick as in registration: types whichever of 000000 and 111111 differs from the
        // real code.
        type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(phone, R.id.et_pwd, "secret1");
        phone.findViewById(R.id.bt_submit).performClick();
        AppRunner.await("the refusal", () -> "验证码错误".equals(AppRunner.toast()));
        // The refused change leaves the phone on the server as it was.
        assertEquals("13913130004", account("13913130004").getString("brokerTel"));

        tap(info, "修改密码");
        Activity password = AppRunner.next();
        type(password, R.id.old_pwd, "secret9");
        type(password, R.id.new_pwd, "secret2");
        type(password, R.id.re_pwd, "secret3");
        password.findViewById(R.id.bt_submit).performClick();
        // No wait here, because the mismatch toast comes at once. The wrong old password below
        // needs the server's answer, so that check waits.
        assertEquals("新密码与确认密码不一致，请重新输入", AppRunner.toast());
        type(password, R.id.re_pwd, "secret2");
        password.findViewById(R.id.bt_submit).performClick();
        AppRunner.await("the refusal", () -> "原密码错误".equals(AppRunner.toast()));
        // The stored hash is still that of the old password.
        assertEquals(Md5Encrypt.MD5("secret1"), account("13913130004").getString("password"));
    }

    @Test
    public void brokerSubmitsRealNameVerificationWithIdPhoto() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = meTab("13913130005", "冯源");
        // The personal center is tapped only after the Me fragment, found by tag 4 through
        // fragment(), has a non-empty rouletteUrl from the server.
        AppRunner.await("the verification state", () -> !((MeInfoFrament) fragment(main)).rouletteUrl.isEmpty());
        main.findViewById(R.id.iv_personal_center).performClick();
        Activity one = AppRunner.next();
        type(one, R.id.et_pwd, "secret1");
        one.findViewById(R.id.btn_next).performClick();
        Activity two = AppRunner.next();

        two.findViewById(R.id.iv_imgidentification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        galleryPicks(two);
        // The submit button is enabled, and the photo row has a child, only once the upload has
        // finished.
        AppRunner.await("the ID photo uploaded", () -> two.findViewById(R.id.btn_submit).isEnabled()
                && ((android.view.ViewGroup) two.findViewById(R.id.ll_add_imgidentification)).getChildCount() > 0);
        type(two, R.id.et_name, "冯源");
        type(two, R.id.et_identification, "31010119900101123X");
        two.findViewById(R.id.btn_submit).performClick();
        Activity three = AppRunner.next();

        assertEquals("RealNameThreeActivity", three.getClass().getSimpleName());
        JSONObject user = account("13913130005");
        // Submitting sets authStatus to 2 and stores the ID number, with the photo's upload key
        // under cer_pic.
        assertEquals("2", user.getString("authStatus"));
        assertEquals("31010119900101123X", user.getString("idcard"));
        assertTrue(AppRunner.server().uploads.containsKey(user.getString("cer_pic")));
    }

    @Test
    public void verificationChecksPasswordNameAndIdNumber() {
        Activity main = meTab("13913130006", "蒋勤");
        AppRunner.await("the verification state", () -> !((MeInfoFrament) fragment(main)).rouletteUrl.isEmpty());
        main.findViewById(R.id.iv_personal_center).performClick();
        Activity one = AppRunner.next();
        type(one, R.id.et_pwd, "secret9");
        one.findViewById(R.id.btn_next).performClick();
        AppRunner.await("the refusal", () -> "登录密码错误".equals(AppRunner.toast()));
        type(one, R.id.et_pwd, "secret1");
        one.findViewById(R.id.btn_next).performClick();
        Activity two = AppRunner.next();

        type(two, R.id.et_name, "蒋");
        two.findViewById(R.id.btn_submit).performClick();
        // A one-character name is refused on the spot, while the malformed ID number below is
        // refused only after a wait.
        assertEquals("姓名长度必须为2-15个汉字", AppRunner.toast());
        type(two, R.id.et_name, "蒋勤");
        type(two, R.id.et_identification, "12345");
        two.findViewById(R.id.btn_submit).performClick();
        AppRunner.await("the refusal", () -> "身份证号码格式不正确".equals(AppRunner.toast()));
        // Nothing was stored, so authStatus is still absent.
        assertEquals(null, account("13913130006").getString("authStatus"));
    }

    static android.support.v4.app.Fragment fragment(Activity main) {
        // Returns the fragment added under tag 4, or null when none has that tag. It throws
        // ClassCastException if the activity is not a FragmentActivity.
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("4");
    }

    @Test
    public void brokerBindsToStoreWithInvitationCode() {
        Activity main = meTab("13913130008", "韩梅");
        main.findViewById(R.id.tv_agent_name).performClick();
        Activity bind = AppRunner.next();
        // LJZ001 is a code the server accepts, tied to the store and organization checked below.
        type(bind, R.id.et_invitation_code, "LJZ001");
        bind.findViewById(R.id.btn_submit).performClick();
        AppRunner.await("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "绑定门店成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        confirm();
        // After the alert, the bind screen must be finishing, which giveBack asserts before
        // delivering its result to the main screen.
        giveBack(main, bind);

        TextView store = (TextView) main.findViewById(R.id.tv_agent_name);
        AppRunner.await("the store shown", () -> "陆家嘴一店".equals(store.getText().toString()));
        JSONObject user = account("13913130008");
        // The account now holds storeStatus 1 and the organization's name.
        assertEquals("1", user.getString("storeStatus"));
        assertEquals("申城地产", user.getString("orgName"));
    }

    @Test
    public void wrongCodeIsRefusedAndPhotoAloneGoesToReview() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = meTab("13913130009", "杨帆");
        main.findViewById(R.id.tv_agent_name).performClick();
        Activity bind = AppRunner.next();
        type(bind, R.id.et_invitation_code, "ZZZ999");
        bind.findViewById(R.id.btn_submit).performClick();
        AppRunner.await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "邀请码无效".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        confirm();
        // An invalid code keeps the bind screen open.
        assertTrue(!bind.isFinishing());

        // Clears the code so that only the photo is sent.
        type(bind, R.id.et_invitation_code, "");
        bind.findViewById(R.id.iv_imgidentification).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        galleryPicks(bind);
        AppRunner.await("the photo uploaded", () -> bind.findViewById(R.id.btn_submit).isEnabled());
        bind.findViewById(R.id.btn_submit).performClick();
        AppRunner.await("the answer", () -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("您的信息已提交"));
        confirm();
        giveBack(main, bind);
        TextView store = (TextView) main.findViewById(R.id.tv_agent_name);
        AppRunner.await("the review state", () -> store.getText().toString().contains("审核中"));
        // A photo-only request leaves storeStatus 2, which the dashboard shows as under review.
        assertEquals("2", account("13913130009").getString("storeStatus"));
    }

    /** The broker opens the gallery for the photo, then backs out of it without a picture: the photo button works again. */
    @Test
    public void backingOutOfTheGalleryLeavesThePhotoButtonUsable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = meTab("13913130061", "白露");
        main.findViewById(R.id.tv_agent_name).performClick();
        Activity bind = AppRunner.next();
        View add = bind.findViewById(R.id.iv_imgidentification);
        add.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_second).performClick();
        // Answers the gallery request with RESULT_CANCELED and no data, as backing out does.
        shadowOf(bind).receiveResult(outside(), Activity.RESULT_CANCELED, null);
        assertTrue(add.isEnabled());
    }
}
