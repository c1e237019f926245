package cn.belvitra.agent;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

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
                swipeToEnd(screen.getWindow().getDecorView());
                AppRunner.advance(500);
                Button go = shownButton(screen.getWindow().getDecorView());
                System.out.println("  (the person taps \"" + go.getText() + "\")");
                go.performClick();
            }
            screen = AppRunner.next();
            print(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        System.out.println("   " + AppRunner.texts(screen));
    }

    private static void swipeToEnd(View view) {
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                System.out.println("  (the person swipes to page " + (page + 1) + ")");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipeToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static Button shownButton(View view) {
        if (view instanceof Button && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = shownButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
