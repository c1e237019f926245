package cn.belvitra.agent.module.guest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.belvitra.agent.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuestListJobTest {

    @Test
    public void addedClientShowsInTheClientsTab() {
        Activity main = AppRunner.logInNewBroker("13800100001", "赵敏");
        GuestSteps.addClient(main, "张三", "13911110001");

        GuestSteps.openClientsTab(main, "张三");

        assertTrue(AppRunner.texts(main).contains("13911110001"));
        assertTrue(AppRunner.texts(main).toString(), AppRunner.texts(main).contains("全部客户"));
    }
}
