/*
 * Tests the message centre reached from the fourth bottom tab: tapping a system or coupon message
 * opens its web page with the right extra, and a session the server no longer knows sends the user
 * back to login. openMessages is the shared route: log a new broker in, open the tab, let 200 ms
 * run, then open the messages screen and return it.
 */
package cn.belvitra.agent.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.loginAndRegister.LoginActivity;
import cn.belvitra.agent.module.me.coupon.CouponWebViewActivity;
import cn.belvitra.agent.usage.UserBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

    private static Activity openMessages(String phone) {
        Activity main = AppRunner.logInNewBroker(phone, "郑爽");
        main.findViewById(R.id.tab04).performClick();
        AppRunner.runFor(200);
        main.findViewById(R.id.xx_mess).performClick();
        return AppRunner.next();
    }

    @Test
    public void systemAndCouponMessagesOpenTheirPages() {
        Activity messages = openMessages("13800000601");
        AppRunner.await("the system messages", () -> AppRunner.texts(messages).contains("新楼盘上线，快来报备客户"));

        AppRunner.tap(messages, "欢迎使用经纪人平台");
        Activity page = AppRunner.next();
        assertTrue(page instanceof MyWebViewActivity);
        assertEquals("http://app.example:210/partner-mobile-app/message/9001.html", page.getIntent().getStringExtra("detailUrl"));

        messages.findViewById(R.id.btv_coupons_mess).performClick();
        AppRunner.await("the coupon messages", () -> AppRunner.texts(messages).contains("您获得一张带看券"));
        AppRunner.tap(messages, "您获得一张带看券");
        Activity coupon = AppRunner.next();
        assertTrue(coupon instanceof CouponWebViewActivity);
        // A coupon message hands its page an id rather than a URL.
        assertEquals("9101", coupon.getIntent().getStringExtra("id"));
    }

    @Test
    public void anExpiredSessionSendsTheUserBackToLogin() {
        String phone = "13800000602";
        Activity main = AppRunner.logInNewBroker(phone, "郑爽");
        // Drops every server session of this broker while the app still holds its login, so the
        // next request meets an unknown session.
        AppRunner.server().sessions.values().removeIf(user -> phone.equals(user.getString("brokerTel")));
        main.findViewById(R.id.tab04).performClick();
        AppRunner.runFor(200);
        main.findViewById(R.id.xx_mess).performClick();
        // This first screen started is the messages page; the login screen follows once its
        // request is refused.
        AppRunner.next();

        assertTrue(AppRunner.next() instanceof LoginActivity);
        assertEquals("请重新登录", AppRunner.toast());
        // The stored user is marked logged out as well.
        assertTrue(!UserBiz.getUser(main).isLogin);
    }
}
