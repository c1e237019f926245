package cn.belvitra.agent.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeJobTest {

    /** Logs a new broker in and taps the fourth tab ("Me"), waiting for the dashboard to fill. */
    static Activity meTab(String phone, String name) {
        Activity main = AppRunner.logInNewBroker(phone, name);
        main.findViewById(R.id.tab04).performClick();
        AppRunner.await("the store state", () -> main.findViewById(R.id.tv_agent_name) != null
                && ((TextView) main.findViewById(R.id.tv_agent_name)).getText().length() > 0);
        return main;
    }

    @Test
    public void dashboardShowsNameStoreStateAndUnreadMessages() {
        Activity main = meTab("13913130001", "陈晨");

        assertEquals("陈晨", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("未绑定门店，立即绑定", ((TextView) main.findViewById(R.id.tv_agent_name)).getText().toString());
        TextView unread = (TextView) main.findViewById(R.id.xx_veiw);
        AppRunner.await("the unread badge", () -> unread.getVisibility() == View.VISIBLE);
        assertEquals("3", unread.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_personal_center).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.xx_downline).getVisibility());
    }
}
