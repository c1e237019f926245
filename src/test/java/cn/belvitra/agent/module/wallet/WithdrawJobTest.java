/*
 * Tests withdrawing from the wallet. The first case is a withdrawal where a card and a withdraw
 * password are set up on the way; the second covers the amount rules and the once-a-week limit.
 * The limit is checked both in the app and by posting straight to the server. alert reads the
 * latest alert's message, and withdraw runs the submit-and-prove path with the password-screen
 * helper.
 */
package cn.belvitra.agent.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.CouponJobTest;
import cn.belvitra.agent.module.me.MeJobTest;
import cn.belvitra.agent.usage.UserBiz;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WithdrawJobTest {

    @After
    public void finishRequests() {
        MeJobTest.settle();
    }

    static String alert() {
        // Returns an empty string instead of null before any alert exists, so the waits can
        // compare with equals directly.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Types the amount, taps submit, proves the withdraw password and hands it back. */
    static void withdraw(Activity extract, String amount, String password) {
        MeJobTest.type(extract, R.id.et_money, amount);
        // A valid amount opens the password screen. The withdrawal goes through only after the
        // digits are accepted and that screen finishes; giveBack then returns its result to the
        // extract screen.
        extract.findViewById(R.id.submit).performClick();
        Activity proving = AppRunner.next();
        WithdrawPasswordJobTest.digits(proving, password);
        AppRunner.await("the password proven", proving::isFinishing);
        MeJobTest.giveBack(extract, proving);
    }

    /** From the wallet with no card and no password: bind a card (setting the password on the way), then withdraw. */
    @Test
    public void brokerBindsCardOnTheWayAndWithdraws() {
        Activity main = WalletJobTest.verifiedMeTab("13913130011", "孙膑");
        AppRunner.server().bookDeal(MeJobTest.account("13913130011"), "2", "300", false); // his commission
        Activity wallet = WalletJobTest.wallet(main, "300.00");
        WalletJobTest.dismissPrompt();
        WithdrawPasswordJobTest.walletMenu(wallet, R.id.tv_extract);
        // With no card bound, the extract line asks to bind one before anything else.
        AppRunner.await("the card question", () -> alert().equals("绑定银行卡才能提现，是否现在绑定？"));
        MeJobTest.confirm();
        // Confirming the question runs the set-password path: the login password, then the same
        // six digits twice.
        WithdrawPasswordJobTest.loginPassword(AppRunner.next(), "secret1");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "135790");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "135790");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "135790"); // proves it before the first card
        Activity add = AppRunner.next();
        BankCardJobTest.fillCard(add, "孙膑", "6222020200112233445", "招商银行");
        // Once the card is bound the app continues to the extract screen. It shows the default
        // card as bank name plus the last four digits, so 6222020200112233445 appears as 尾号 3445.
        Activity extract = AppRunner.next();
        TextView card = (TextView) extract.findViewById(R.id.bankname);
        AppRunner.await("the default card", () -> card.getText().toString().equals("招商银行 (尾号 3445)"));

        withdraw(extract, "200", "135790");
        Activity success = AppRunner.next();
        // Of the 300 booked, 200 is withdrawn, so the success screen shows 200.00 taken and 100.00
        // left.
        assertEquals("￥200.00", ((TextView) success.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("￥100.00", ((TextView) success.findViewById(R.id.tv_customer)).getText().toString());
        success.findViewById(R.id.details).performClick();
        Activity detail = AppRunner.next();
        TextView money = (TextView) detail.findViewById(R.id.tv_money);
        // The withdrawal shows in the history as a negative amount that is still being processed.
        AppRunner.await("the withdrawal record", () -> "-200.00".equals(money.getText().toString()));
        assertEquals("提现", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("处理中", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
        TextView cash = (TextView) wallet.findViewById(R.id.btn_withdraw_cash);
        // The wallet screen left underneath refreshes to the remaining 300 − 200 = 100.00.
        AppRunner.await("the wallet refreshed", () -> cash.getText().toString().equals("可提现\n￥100.00"));
    }

    @Test
    public void amountRulesAndOncePerWeek() throws Exception {
        Activity main = WalletJobTest.verifiedMeTab("13913130012", "庞涓");
        AppRunner.server().bookDeal(MeJobTest.account("13913130012"), "2", "300", false); // his commission
        String key = UserBiz.getUser(main).getKey(); // card and password set up earlier from this phone
        // The password and card are set up by posting with the session key instead of through
        // screens. The login password is validated first, then the withdraw password is set.
        CouponJobTest.post("/withdraw/validateLoginPasswd.do", "key=" + key + "&passwd=secret1");
        CouponJobTest.post("/withdraw/setWithdrawPasswd.do", "key=" + key + "&withdrawPasswd=246810");
        JSONObject added = CouponJobTest.post("/bank/addCreditCard.do", "key=" + key + "&name=庞涓&bankName=中国工商银行&bankId=1"
                + "&cardNo=6212260200001112223&provinceId=31&cityId=321&isDefault=on");
        assertEquals("1", added.getString("status"));
        Activity wallet = WalletJobTest.wallet(main, "300.00");
        WalletJobTest.dismissPrompt();
        WithdrawPasswordJobTest.walletMenu(wallet, R.id.tv_extract);
        Activity extract = AppRunner.next();
        TextView card = (TextView) extract.findViewById(R.id.bankname);
        AppRunner.await("the default card", () -> card.getText().toString().equals("中国工商银行 (尾号 2223)"));

        // Three amounts are refused in turn. 150 is not a multiple of 100 and gets an alert that
        // must be confirmed. 0 is below the minimum and 400 exceeds the 300 balance; both get
        // toasts.
        MeJobTest.type(extract, R.id.et_money, "150");
        extract.findViewById(R.id.submit).performClick();
        AppRunner.await("the format rule", () -> alert().equals("请输入100整数倍的金额"));
        MeJobTest.confirm();
        MeJobTest.type(extract, R.id.et_money, "0");
        extract.findViewById(R.id.submit).performClick();
        assertEquals("最少提现100", AppRunner.toast());
        MeJobTest.type(extract, R.id.et_money, "400");
        extract.findViewById(R.id.submit).performClick();
        assertEquals("余额不足，快去赚取吧", AppRunner.toast());

        // 100 passes all three rules, so this withdrawal goes through.
        withdraw(extract, "100", "246810");
        // Consumes the success screen so the next activity taken is the second extract screen.
        AppRunner.next();
        WithdrawPasswordJobTest.walletMenu(wallet, R.id.tv_extract);
        Activity again = AppRunner.next();
        TextView hint = (TextView) again.findViewById(R.id.tv_wctime);
        // The extract screen now shows the date of the last withdrawal, and a second 100 in the
        // same week is refused.
        AppRunner.await("the last withdrawal", () -> hint.getText().toString().startsWith("提示：您上次提现日期"));
        MeJobTest.type(again, R.id.et_money, "100");
        again.findViewById(R.id.submit).performClick();
        AppRunner.await("the weekly rule", () -> alert().equals("一周仅限提现一次"));
        // The same weekly limit holds when the app is bypassed: the server refuses a direct
        // request that uses the stored card's id and the right password.
        JSONObject refused = CouponJobTest.post("/withdraw/applyWithdraw.do", "key=" + key + "&amount=100.0&bankId="
                + BankCardJobTest.cards("13913130012").get(0).getString("brokerBankId") + "&withdrawPasswd=246810");
        assertEquals("一周仅限提现一次", refused.getString("detail"));
    }
}
