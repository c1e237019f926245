/*
 * Checks the main screen's tab shell: which fragment shows after each tab tap, how back returns to
 * the home tab and then needs two presses to leave, and that the add button opens the new client
 * form. shown reads the visible fragment straight from the support fragment manager.
 */
package cn.belvitra.agent.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.belvitra.agent.AppRunner;
import cn.belvitra.agent.R;
import cn.belvitra.agent.module.guest.AddCustomerActivity;
import cn.belvitra.agent.module.guest.GuestFragment;
import cn.belvitra.agent.module.index.IndexFragment;
import cn.belvitra.agent.module.me.MeInfoFrament;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainShellJobTest {

    private static Fragment shown(Activity main) {
        // Returns the first fragment that is added and not hidden, or null when there is none. The
        // list can hold null slots, hence the null check; if two fragments were visible, list
        // order would decide.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchTheirScreensAndBackReturnsHomeThenLeaves() {
        Activity main = AppRunner.logInNewBroker("13800000501", "吴刚");
        // Lets the initial fragment transaction run before the shown fragment is inspected.
        AppRunner.runFor(200);
        assertTrue(shown(main) instanceof IndexFragment);

        main.findViewById(R.id.tab03).performClick();
        AppRunner.runFor(200);
        assertTrue(shown(main) instanceof GuestFragment);
        main.findViewById(R.id.tab04).performClick();
        AppRunner.runFor(200);
        assertTrue(shown(main) instanceof MeInfoFrament);

        // From another tab, back first returns home. On home, the first back only shows the toast
        // and the second finishes the activity.
        main.onBackPressed();
        AppRunner.runFor(200);
        assertTrue(shown(main) instanceof IndexFragment);
        main.onBackPressed();
        assertEquals("再按一次退出程序", AppRunner.toast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theAddButtonOpensANewClient() {
        Activity main = AppRunner.logInNewBroker("13800000502", "吴刚");

        main.findViewById(R.id.iv_publish_house).performClick();

        assertTrue(AppRunner.next() instanceof AddCustomerActivity);
    }
}
