package br.com.draroren.banca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.server.BancahServer;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The start (README): starts the back-end stand-in, lets Robolectric create BancaB2cApplication from the
 * manifest, launches StartActivity, lets the splash and the first sync run and prints what the screen shows.
 * Run with: mvn -q test -Dtest=BancahStart   (not a test: surefire's default pattern leaves it out)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BancaB2cApplication.class)
@LazyApplication(LazyLoad.ON)
public class BancahStart {
    private static final java.util.logging.Logger HTTP_LOG = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");

    @Test
    public void start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");         // Android host: Retrofit answers on the main looper
        HTTP_LOG.setLevel(java.util.logging.Level.WARNING);   // the app logs every HTTP body
        BancahServer server = BancahServer.start();
        System.setProperty("bancah.endpoint", server.endpoint());
        System.setProperty("bancah.msisdn", server.msisdnServer());
        System.out.println("back-end stand-in at " + server.endpoint());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {              // 5 s of app time: splash, anonymous token, first sync
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        Activity shown = activity;
        Class<?> next = shadowOf(activity).getNextStartedActivity() == null ? null
                : Class.forName(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        System.out.println("activity: " + shown.getClass().getSimpleName() + (next == null ? "" : " -> " + next.getSimpleName()));
        if (shown instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) shown).getSupportFragmentManager().getFragments()) {
                System.out.println("fragment: " + f.getClass().getSimpleName());
            }
        }
        System.out.println("screen:");
        print(shown.getWindow().getDecorView(), "  ");
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
