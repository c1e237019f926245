package cn.belvitra.agent;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the server replacement, then the app as its host does,
 * and follows the app's own navigation from the launcher activity to the login screen, printing
 * each screen and the texts it shows. Not one of the tests (surefire runs it only by name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        AppRunner.server();
        Activity screen = AppRunner.launch();
        print(screen);
        for (int i = 0; i < 4 && !screen.getClass().getSimpleName().equals("LoginActivity"); i++) {
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                AppRunner.passGuide(screen);
            }
            screen = AppRunner.next();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.println("   " + String.join(" | ", AppRunner.texts(screen)).replace('\n', ' '));
    }
}
