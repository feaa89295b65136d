/*
 * Drives the contact-us screen against the test server. Each test signs in a fresh user, registers
 * a name and e-mail, and opens ContactUsActivity. One test checks that a send tap finishes the
 * screen with a success toast and stores exactly one message holding the name, e-mail and text.
 * The other checks that a blank message gets a field error and stores nothing. After each test the
 * class waits for any background sync to stop, so no sync is still running when the next test
 * starts.
 */
package br.com.draroren.banca.custom;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static br.com.draroren.banca.authenticated.settings.SettingsTest.me;
import static br.com.draroren.banca.authenticated.settings.SettingsTest.register;
import static br.com.draroren.banca.authenticated.settings.SettingsTest.signInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import br.com.draroren.banca.R;
import com.draroren.content.base.ContextInfo;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    @After
    public void letTheSyncEnd() {
        // Blocks until the sync manager reports no sync in progress. Without it, a sync started by
        // the sign-in could still be running when the next test begins.
        waitUntil("the background sync", () -> !ContextInfo.getInstance().getSyncManager().isSyncing());
    }

    private static List<Map<String, String>> myMessages() {
        // Keeps only the messages whose "token" entry equals the signed-in user's token, so
        // messages sent by other users on the same server are not counted. If none match, the list
        // is empty.
        return server().contactMessages().stream().filter(m -> me().getToken().equals(m.get("token"))).collect(Collectors.toList());
    }

    @Test
    public void theMessageReachesTheServerWithTheUsersNameAndEmail() {
        signInNewUser();
        // nanoTime makes the address differ on every run, so each registration uses an e-mail the
        // server has not seen.
        String email = "contato" + System.nanoTime() + "@bancah.example";
        register("Clara Contato", email);

        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // The form comes prefilled from the registered profile, so the test types only the message
        // and checks the name and e-mail fields as they stand.
        assertEquals("Clara Contato", ((EditText) activity.findViewById(R.id.edittext_name)).getText().toString());
        assertEquals(email, ((EditText) activity.findViewById(R.id.edittext_mail)).getText().toString());
        ((EditText) activity.findViewById(R.id.edittext_msg)).setText("Não consigo abrir a edição 12");
        activity.findViewById(R.id.button_send).performClick();
        // Sending is asynchronous, and the activity finishing is the sign that the server's answer
        // arrived.
        waitUntil("the message sent", activity::isFinishing);

        assertEquals(activity.getString(R.string.contact_us_success), ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = myMessages();
        // Exactly one stored message for this token shows that the send reached the server once.
        assertEquals(1, sent.size());
        assertEquals("Clara Contato", sent.get(0).get("name"));
        assertEquals(email, sent.get(0).get("email"));
        assertEquals("Não consigo abrir a edição 12", sent.get(0).get("message"));
        // a release build writes no request or answer to the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(line -> line.msg.contains("Não consigo abrir")));
    }

    @Test
    public void anEmptyMessageIsRefused() {
        signInNewUser();
        register("Caio Vazio", "vazio" + System.nanoTime() + "@bancah.example");

        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        EditText message = activity.findViewById(R.id.edittext_msg);
        // Three spaces must count as empty, so the text is evidently trimmed before the empty
        // check.
        message.setText("   ");
        activity.findViewById(R.id.button_send).performClick();
        // A plain idle is enough here because the refusal happens on the device without waiting
        // for the server.
        idle();

        // The empty-text error is set on the message field itself, the screen stays open, and the
        // server holds no message for this user.
        assertEquals(activity.getString(R.string.validation_text_empty), String.valueOf(message.getError()));
        assertFalse(activity.isFinishing());
        assertEquals(0, myMessages().size());
    }
}
