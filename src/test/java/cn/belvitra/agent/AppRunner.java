package cn.belvitra.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.belvitra.agent.implement.encrypt.Md5Encrypt;
import cn.belvitra.agent.usage.ToastUser;

import stubserver.StubServer;

/**
 * Runs the app as its host does, under Robolectric: the manifest's application and launcher
 * activity, the activities the app starts itself, against the server replacement.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static StubServer server() {
        try {
            return StubServer.start();
        } catch (IOException e) {
            throw new IllegalStateException("server replacement did not start", e);
        }
    }

    /** Launches the manifest's launcher activity, the server replacement running. */
    public static Activity launch() {
        server();
        // A new process starts without the toast an earlier test's screens left behind.
        ToastUser.toast = null;
        Context context = RuntimeEnvironment.getApplication();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock moving on as real time passes, letting the app's threads and
     * HTTP requests go on, until the condition holds.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            advance(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what was posted for that time. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next activity the app starts, and starts it. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await("an activity to start", () -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** A link tapped on a page: the screen's WebViewClient decides where it opens. Gives the outside app asked, if any. */
    public static Intent followLink(WebView web, String url) {
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Launches the app on a first run and goes through the guide to the login screen. */
    public static Activity launchToLogin() {
        Activity screen = launch();
        while (!screen.getClass().getSimpleName().equals("LoginActivity")) {
            if (screen.getClass().getSimpleName().equals("GuideActivity")) {
                passGuide(screen);
            }
            screen = next();
        }
        return screen;
    }

    /**
     * Launches the app, goes through the guide and logs in with the account, as a person would:
     * the screen the app opens after log-in (the main screen for a broker).
     */
    public static Activity logIn(String phone, String password) {
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_passwd)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        return next();
    }

    /** A new broker account on the server replacement, logged in from the app's start. */
    public static Activity logInNewBroker(String phone, String name) {
        server().newBroker(phone, name, Md5Encrypt.MD5("secret1"));
        return logIn(phone, "secret1");
    }

    /** Swipes through the guide's pages and taps the button on the last one. */
    public static void passGuide(Activity guide) {
        ViewPager pager = first(guide.getWindow().getDecorView(), ViewPager.class);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            System.out.println("  (the person swipes to page " + (page + 1) + ")");
        }
        advance(500);
        Button go = first(guide.getWindow().getDecorView(), Button.class);
        System.out.println("  (the person taps \"" + go.getText() + "\")");
        go.performClick();
    }

    /** The first shown view of the type, depth first. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts carry their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView() : firstText(toast.getView());
        return text == null ? null : text.getText().toString();
    }

    private static TextView firstText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a person sees on the activity's screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text as a person does: the nearest view around it that listens for taps. */
    public static void tap(Activity activity, String text) {
        tap(withText(activity, text));
    }

    /** Waits for a dialog showing the text. */
    public static void awaitDialog(String text) {
        await("a dialog with \"" + text + "\"", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<TextView> found = new ArrayList<>();
            if (dialog != null && dialog.isShowing()) {
                find(dialog.getWindow().getDecorView(), text, found);
            }
            return !found.isEmpty();
        });
    }

    /** Taps the text on the dialog shown last. */
    public static void tapOnDialog(String text) {
        List<TextView> found = new ArrayList<>();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        tap(found.get(0));
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Hands the result of a screen the caller started for a result back to the caller. */
    public static void returnResult(Activity caller, Activity started) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Lets the app run for a while (its clock moving on), with nothing awaited. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        await("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The shown view whose text is the given one. */
    public static TextView withText(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity));
        }
        return found.get(0);
    }

    private static void find(View view, String text, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
