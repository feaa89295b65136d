/*
 * Tests that the event logger sends app lifecycle and custom events to the test server, keeps them
 * in shared preferences while the network fails, and sends them in order once a later send
 * succeeds. eventsOf lists the event types the server received for one user token, pending reads
 * the locally kept list, and unreachable gives a ProxySelector that sends every request to a
 * closed port. After each test, letTheSyncEnd waits for any background sync, so it cannot run on
 * into the next test.
 */
package com.draroren.contexteventlogger;

import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static br.com.draroren.banca.authenticated.settings.SettingsTest.signInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.draroren.banca.authenticated.userplan.UserPlanActivity;
import com.draroren.content.base.ContextInfo;
import com.draroren.contexteventlogger.repository.EventLoggerSharedPrefs;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {
    @After
    public void letTheSyncEnd() {
        waitUntil("the background sync", () -> !ContextInfo.getInstance().getSyncManager().isSyncing());
    }

    private static List<String> eventsOf(String token) {
        // Keeps the server's order and matches events on their user field, so events from other
        // tests' users are ignored.
        return server().events().stream().filter(e -> token.equals(e.get("user"))).map(e -> e.get("type")).collect(Collectors.toList());
    }

    private static String pending() {
        // Returns the kept events as a JSON array string; it is "[]" when nothing is kept, which
        // the second test waits for.
        return new EventLoggerSharedPrefs(ContextInfo.getInstance().getContext()).eventListJsonString().get();
    }

    @Test
    public void theAppsEventsReachTheServer() {
        String token = signInNewUser().getToken();
        // Running the activity to resumed brings the app to the foreground, which logs APP_OPEN.
        Robolectric.buildActivity(UserPlanActivity.class).setup(); // the app comes to the foreground
        waitUntil("APP_OPEN on the server", () -> eventsOf(token).contains("APP_OPEN"));
        // This user's first event on the server must be APP_OPEN, and it must carry a date.
        Map<String, String> event = server().events().stream().filter(e -> token.equals(e.get("user"))).findFirst().get();
        assertEquals("APP_OPEN", event.get("type"));
        assertNotNull(event.get("date"));
        // The search looks for the token in quotes, as it would appear inside a logged JSON body.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("\"" + token + "\"")));   // nor logged
    }

    @Test
    public void eventsTheServerDoesNotGetAreKeptAndSentWithTheNextOne() throws Exception {
        String token = signInNewUser().getToken();
        ActivityController<UserPlanActivity> screen = Robolectric.buildActivity(UserPlanActivity.class).setup();
        waitUntil("APP_OPEN on the server", () -> eventsOf(token).contains("APP_OPEN"));

        // The default selector is saved so the finally block can restore it, whatever happens
        // inside.
        ProxySelector network = ProxySelector.getDefault();
        ProxySelector.setDefault(unreachable()); // no connection: every call of the app fails
        try {
            screen.pause().stop(); // the app goes to the background
            waitUntil("APP_CLOSE kept", () -> pending().contains("APP_CLOSE"));
            // A custom event with JSON info is tracked while offline; it must be kept like the
            // lifecycle event.
            ContextInfo.getInstance().getEventsManager().trackEvent("SEARCH", new JSONObject().put("query", "viagem"));
            waitUntil("SEARCH kept", () -> pending().contains("SEARCH"));
        } finally {
            ProxySelector.setDefault(network);
        }
        // While offline nothing new arrived, so the server still holds only the first APP_OPEN.
        assertEquals(List.of("APP_OPEN"), eventsOf(token));

        Robolectric.buildActivity(UserPlanActivity.class).setup(); // back in the foreground
        // Four events are expected: the kept APP_CLOSE and SEARCH are sent along with the new
        // APP_OPEN, in the order they happened.
        waitUntil("the kept events on the server", () -> eventsOf(token).size() == 4);
        assertEquals(List.of("APP_OPEN", "APP_CLOSE", "SEARCH", "APP_OPEN"), eventsOf(token));
        Map<String, String> search = server().events().stream()
                .filter(e -> token.equals(e.get("user")) && "SEARCH".equals(e.get("type"))).findFirst().get();
        // The event's info reaches the server as the same JSON text that was tracked.
        assertEquals("{\"query\":\"viagem\"}", search.get("info"));
        // Once the send succeeds, the kept list is emptied.
        waitUntil("nothing kept", () -> "[]".equals(pending()));
    }

    /** A proxy setting that points at a closed port, so connections are refused. */
    private static ProxySelector unreachable() throws IOException {
        int port;
        // Port 0 gets a free port, which is closed again when the try ends, so nothing listens
        // there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port));
        return new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI, whatever its scheme, goes to the closed proxy, so every call fails.
                return Collections.singletonList(closed);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        };
    }
}
