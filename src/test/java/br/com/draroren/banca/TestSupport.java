package br.com.draroren.banca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;
import br.com.draroren.banca.server.BancahServer;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.interfaces.UserInterface;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Signs in and syncs as the start does, and waits for the app's asynchronous work (HTTP on okhttp threads, results posted to the main looper). */
public final class TestSupport {
    private TestSupport() {
    }

    public static BancahServer server() {
        return BancahTestApplication.server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A new anonymous user (as the start gets one) with the first sync done; returns its token. */
    public static String signInAnonymously() {
        UserInterface users = ContextInfo.getInstance().getUserManager();
        users.generateNewUserToken(null, 13).subscribe(pair -> users.setUser((BaseUser) ((Pair<?, ?>) pair).second));
        waitUntil("the anonymous token", users::isUserLoggedIn);
        sync();
        return users.getUser().getToken();
    }

    public static void sync() {
        AtomicReference<Object> result = new AtomicReference<>();
        ContextInfo.getInstance().getSyncManager().sync().subscribe(result::set, e -> result.set("failed"));
        waitUntil("the sync", () -> result.get() != null);
        assertEquals(Boolean.TRUE, result.get());
    }
}
