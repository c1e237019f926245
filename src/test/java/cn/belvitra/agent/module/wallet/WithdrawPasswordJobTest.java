/*
 * Tests setting, changing and resetting the withdraw password through the wallet's 提现 menu. It
 * also covers the refusals for a wrong login password, a mismatched repeat and a wrong old
 * password. walletMenu, digits, loginPassword and stored are shared with the card and withdrawal
 * tests. stored reads the value kept on the server's account, so the checks do not depend on what
 * the screens display.
 */
package cn.belvitra.agent.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.MeJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPasswordJobTest {

    @After
    public void finishRequests() {
        MeJobTest.settle();
    }

    /** Taps "提现" in the wallet's title and the line of the menu it opens. */
    static void walletMenu(Activity wallet, int line) {
        MeJobTest.tap(wallet, "提现");
        // The menu is the dialog the tap just opened, taken as the latest one; line is a view id
        // inside it.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(line).performClick();
    }

    /** Types the six digits into a password-box screen. */
    static void digits(Activity screen, String digits) {
        // All six digits go in at once, and each screen moves on without a further tap; the
        // callers take the next activity right after.
        MeJobTest.type(screen, R.id.et_pay_input, digits);
    }

    /** A screen that asks for the login password: types it and taps next. */
    static void loginPassword(Activity screen, String password) {
        MeJobTest.type(screen, R.id.et_withdrawcash_pwd, password);
        screen.findViewById(R.id.nextBtn).performClick();
    }

    static String stored(String phone) {
        // Returns null until a password has been set, as the mismatch test relies on.
        return MeJobTest.account(phone).getString("withdrawPasswd");
    }

    @Test
    public void brokerSetsThenChangesThenResetsWithdrawPassword() {
        Activity main = WalletJobTest.verifiedMeTab("13913130040", "白露");
        Activity wallet = WalletJobTest.wallet(main, "0.00");

        walletMenu(wallet, R.id.tv_password);
        Activity login = AppRunner.next();
        loginPassword(login, "secret1");
        Activity first = AppRunner.next();
        digits(first, "123456");
        Activity again = AppRunner.next();
        digits(again, "123456");
        AppRunner.await("the password set", () -> "设置成功".equals(AppRunner.toast()));
        // Setting takes the login password, then the new digits twice; after the success toast the
        // app returns to the wallet.
        assertEquals("WalletMainActivity", AppRunner.next().getClass().getSimpleName());
        assertEquals("123456", stored("13913130040"));

        walletMenu(wallet, R.id.tv_password);
        // Once a password exists, the same menu line opens a manage screen instead of the
        // login-password prompt.
        Activity manage = AppRunner.next();
        MeJobTest.tap(manage, "修改提现密码");
        Activity old = AppRunner.next();
        digits(old, "123456");
        Activity update = AppRunner.next();
        digits(update, "654321");
        Activity confirm = AppRunner.next();
        digits(confirm, "654321");
        // Changing takes the old password, then the new one twice, and the server's copy updates
        // asynchronously.
        AppRunner.await("the password changed", () -> "654321".equals(stored("13913130040")));

        // The manage screen is still open under the change screens, so it is tapped again to reach
        // the reset path.
        MeJobTest.tap(manage, "忘记提现密码");
        Activity forget = AppRunner.next();
        loginPassword(forget, "secret1");
        Activity reset = AppRunner.next();
        digits(reset, "112233");
        Activity resetAgain = AppRunner.next();
        digits(resetAgain, "112233");
        AppRunner.await("the password reset", () -> "112233".equals(stored("13913130040")));
    }

    @Test
    public void wrongOldPasswordOffersForgetAndMismatchedRepeatIsRefused() {
        Activity main = WalletJobTest.verifiedMeTab("13913130041", "霜降");
        Activity wallet = WalletJobTest.wallet(main, "0.00");
        walletMenu(wallet, R.id.tv_password);
        Activity login = AppRunner.next();
        loginPassword(login, "secret9");
        // A wrong login password is refused with a toast and the same screen stays, so the retry
        // types into it.
        AppRunner.await("the refusal", () -> "登录密码错误".equals(AppRunner.toast()));
        loginPassword(login, "secret1");
        Activity first = AppRunner.next();
        digits(first, "123456");
        Activity again = AppRunner.next();
        digits(again, "123457");
        // A mismatched repeat is refused on the repeat screen, nothing is stored, and the same
        // screen then accepts the matching digits.
        assertEquals("两次密码不一致，请重新设置", AppRunner.toast());
        assertEquals(null, stored("13913130041"));
        digits(again, "123456");
        AppRunner.await("the password set", () -> "123456".equals(stored("13913130041")));
        // Consumes the screen shown after setting, so the following next() returns the manage
        // screen.
        AppRunner.next();

        walletMenu(wallet, R.id.tv_password);
        MeJobTest.tap(AppRunner.next(), "修改提现密码");
        Activity old = AppRunner.next();
        digits(old, "000000");
        AppRunner.await("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提现密码错误".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        MeJobTest.confirm();
        // A wrong old password gives an alert, and confirming it opens the first forget-password
        // screen.
        assertEquals("WithdrawCashPasswordForget1Activity", AppRunner.next().getClass().getSimpleName());
    }
}
