/*
 * Tests binding, defaulting and unbinding bank cards from the wallet, and the add-card form's
 * field checks. The static helpers are shared with the withdrawal tests. key types the card number
 * one character at a time, choose goes through a picker screen, setNow accepts the set-password
 * question, fillCard fills and submits the whole form, and cards reads this broker's rows from the
 * server's card table. The add screen is reached only after a withdraw password is set or proven,
 * so each path starts there.
 */
package cn.belvitra.agent.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.me.MeJobTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BankCardJobTest {

    @After
    public void finishRequests() {
        // Delegates to the shared settle step after every test so nothing left running by one test
        // reaches the next.
        MeJobTest.settle();
    }

    /** Types digit by digit, as on the keyboard (the card field spaces them as they come). */
    static void key(Activity screen, int id, String digits) {
        EditText field = (EditText) screen.findViewById(id);
        // Appending each character rather than setting the whole text makes the field react after
        // every character, as it would to real typing.
        for (char c : digits.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Opens a picker from the add-card screen, taps the line and hands the choice back. */
    static void choose(Activity add, int opener, String line) {
        add.findViewById(opener).performClick();
        Activity picker = AppRunner.next();
        // The picker's lines may arrive after it opens, so the tap waits until the wanted line is
        // shown.
        AppRunner.await(line, () -> AppRunner.texts(picker).contains(line));
        MeJobTest.tap(picker, line);
        MeJobTest.giveBack(add, picker);
    }

    /** Answers "设置提现密码可有效保护您的资产安全，是否现在设置?" with "现在设置". */
    static void setNow() {
        // The latest alert may still be null, or a different one, before the question appears, so
        // the wait matches on the message prefix.
        AppRunner.await("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("设置提现密码"));
        MeJobTest.confirm();
    }

    static List<JSONObject> cards(String phone) {
        List<JSONObject> cards = new ArrayList<>();
        // Rows are matched on the account's broker id, so a table shared by several brokers yields
        // only this phone's cards, in table order: index 0 is the first card bound.
        String id = MeJobTest.account(phone).getString("brokerId");
        for (JSONObject card : AppRunner.server().table("meBankCards")) {
            if (id.equals(card.getString("brokerId"))) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Fills in the add-card screen and submits it. */
    static void fillCard(Activity add, String holder, String number, String bank) {
        MeJobTest.type(add, R.id.add_bankcard_name, holder);
        key(add, R.id.add_bankcard_cardNo, number);
        // The province and city are always 上海 and 上海市; the first card's stored city id is then
        // checked as "321".
        choose(add, R.id.add_bankcard_select_type, bank);
        choose(add, R.id.add_bankcard_province, "上海");
        choose(add, R.id.add_bankcard_city, "上海市");
        add.findViewById(R.id.add_bankcard_submit).performClick();
    }

    @Test
    public void brokerAddsCardsSetsDefaultAndUnbindsOne() {
        Activity main = WalletJobTest.verifiedMeTab("13913130050", "丁一");
        Activity wallet = WalletJobTest.wallet(main, "0.00");
        WithdrawPasswordJobTest.walletMenu(wallet, R.id.tv_bankCard);
        Activity list = AppRunner.next();

        list.findViewById(R.id.bt_add).performClick(); // no withdraw password yet: set one first
        setNow();
        // With no password yet, the set-password path is the login password, then the same six
        // digits twice, and only then the add screen.
        WithdrawPasswordJobTest.loginPassword(AppRunner.next(), "secret1");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        Activity add = AppRunner.next();
        assertEquals("MyBankCardAddActivity", add.getClass().getSimpleName());
        fillCard(add, "丁一", "6222020200112233445", "招商银行");
        AppRunner.await("the card bound", add::isFinishing);
        assertEquals("绑定成功", AppRunner.toast());
        AppRunner.await("the card listed", () -> AppRunner.texts(list).contains("招商银行"));

        list.findViewById(R.id.bt_add).performClick(); // with a password: prove it
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        Activity second = AppRunner.next();
        fillCard(second, "丁一", "6217000010002000300", "中国建设银行");
        AppRunner.await("the second card listed", () -> AppRunner.texts(list).contains("中国建设银行"));
        JSONObject first = cards("13913130050").get(0);
        assertEquals("6222020200112233445", first.getString("cardNo"));
        // The first card bound becomes the default without being asked; "isDefaut" is the field
        // name as the table spells it.
        assertEquals("on", first.getString("isDefaut"));
        assertEquals("321", first.getString("cityId"));

        MeJobTest.tap(list, "中国建设银行");
        Activity detail = AppRunner.next();
        detail.findViewById(R.id.default_bankcard_submit).performClick();
        AppRunner.await("the default set", () -> detail.findViewById(R.id.tv_detail_default).getVisibility() == View.VISIBLE);
        // Making the second card default also clears the first, so exactly one of the two is "on".
        assertEquals("on", cards("13913130050").get(1).getString("isDefaut"));
        assertEquals("off", cards("13913130050").get(0).getString("isDefaut"));

        detail.findViewById(R.id.delete_bankcard_submit).performClick();
        // Unbinding needs the withdraw password. After it, the one remaining card keeps its
        // default flag, and the list drops the unbound bank once it refreshes.
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        AppRunner.await("the card unbound", () -> "解绑成功".equals(AppRunner.toast()));
        assertEquals(1, cards("13913130050").size());
        assertEquals("招商银行", cards("13913130050").get(0).getString("bankName"));
        assertEquals("on", cards("13913130050").get(0).getString("isDefaut"));
        AppRunner.await("the list refreshed", () -> !AppRunner.texts(list).contains("中国建设银行"));
    }

    @Test
    public void addCardChecksItsFieldsInOrder() {
        Activity main = WalletJobTest.verifiedMeTab("13913130051", "丙二");
        Activity wallet = WalletJobTest.wallet(main, "0.00");
        WithdrawPasswordJobTest.walletMenu(wallet, R.id.tv_bankCard);
        Activity list = AppRunner.next();
        list.findViewById(R.id.bt_add).performClick();
        setNow();
        WithdrawPasswordJobTest.loginPassword(AppRunner.next(), "secret1");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        WithdrawPasswordJobTest.digits(AppRunner.next(), "123456");
        Activity add = AppRunner.next();

        MeJobTest.type(add, R.id.add_bankcard_name, "丙二");
        // Only eight digits are typed, yet the first refusal is the missing bank. The checks run
        // in order, so the short number is reported only after bank, province and city are all
        // set.
        key(add, R.id.add_bankcard_cardNo, "62220202");
        add.findViewById(R.id.add_bankcard_submit).performClick();
        assertEquals("请选择开户银行", AppRunner.toast());
        choose(add, R.id.add_bankcard_select_type, "招商银行");
        // The city picker refuses with a toast before a province is chosen, and no screen opens.
        add.findViewById(R.id.add_bankcard_city).performClick();
        assertEquals("请先选择省份", AppRunner.toast());
        choose(add, R.id.add_bankcard_province, "上海");
        choose(add, R.id.add_bankcard_city, "上海市");
        add.findViewById(R.id.add_bankcard_submit).performClick();
        assertEquals("银行卡号最少15位", AppRunner.toast());
        // None of the rejected submits created a card, and the form keeps what was already chosen.
        assertTrue(cards("13913130051").isEmpty());
        assertEquals("上海市", ((TextView) add.findViewById(R.id.add_bankcard_city)).getText().toString());
    }
}
