package br.com.draroren.banca;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import br.com.draroren.banca.server.BancahServer;
import java.util.function.BooleanSupplier;

/** Waits for the app's asynchronous work (HTTP on okhttp threads, results posted to the main looper). */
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
}
