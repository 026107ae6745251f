package me.mwave.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import com.bumptech.glide.Glide;
import me.mwave.app.pref.AppPreferences;
import me.mwave.app.util.LanguageManager;

import org.robolectric.shadows.ShadowDialog;

/** Test helper: the backend stand-in, the main looper, and what a screen shows. */
public final class AppRun {

    private AppRun() {}

    /** Starts the backend stand-in on a free loopback port and points the app at it. */
    public static BackendServer backend(String dataFile) throws Exception {
        BackendServer server = BackendServer.start(dataFile, 0);
        System.setProperty("api.url", server.url());
        return server;
    }

    /** The app's and Glide's singletons outlive a test in Robolectric's sandbox: drop them before each one. */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[] {AppPreferences.class, LanguageManager.class, LoginSession.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        me.mwave.app.api.AppConfig.cookie = "";
        Method tearDown = Glide.class.getDeclaredMethod("tearDown"); // Glide keeps the last test's application
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (HTTP calls answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    public static String dialogMessage(Dialog dialog) {
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** One line for what the screen shows: the activity, a showing dialog's message, the page. */
    public static String screen(Activity activity) {
        StringBuilder line = new StringBuilder("screen: " + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity && dialogMessage(dialog) != null) {
            line.append(" | dialog: ").append(dialogMessage(dialog));
        }
        WebView webView = findWebView(activity.getWindow().getDecorView());
        if (webView != null && loadedUrl(webView) != null) {
            line.append(" | url: ").append(loadedUrl(webView));
        }
        System.out.println(line);
        return line.toString();
    }

    /** The activity a dialog was made for. */
    public static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
