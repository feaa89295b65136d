/*
 * End-to-end tests of opening a PDF content. A new anonymous user is created against the test
 * server and receives the DRM password and a catalogue content. LoadingContentActivity then
 * downloads the file and starts PDFContentActivity, whose page counter, exits, cleanup and synced
 * progress are checked. The helpers chain: anonymousUserWith prepares the user and content in the
 * ContextInfo singleton, loading builds the loading screen from ContentUtils' intent, and
 * readerStartedBy waits for the intent that screen starts and builds the reader from it. Every
 * test calls anonymousUserWith first, because the later steps read the user, password and content
 * it stored.
 */
package com.draroren.content.base.render;

import static br.com.draroren.banca.TestSupport.idle;
import static br.com.draroren.banca.TestSupport.server;
import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;
import br.com.draroren.banca.authenticated.paymentwall.PaymentWallActivity;
import br.com.draroren.banca.initializer.sync.SyncModel;
import br.com.draroren.banca.utils.ContentUtils;
import br.com.draroren.contentpdf.ContentPDF;
import br.com.draroren.contentpdf.R;
import br.com.draroren.contentpdf.render.PDFContentActivity;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.security.AsymmetricEncryption;
import com.draroren.content.base.security.SecurityManager;
import com.draroren.content.base.service.DeleteContentService;
import com.draroren.contextgamification.model.Level;
import com.draroren.contextuserb2c.model.User;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ReadContentTest {

    // A new anonymous user, as StartActivity gets one (token, then SecurityManager.initialize sends the public key
    // for the DRM password), who adds a catalogue content (sync addedContent)
    private String anonymousUserWith(int contentId) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));   // the splash: the app's own start work runs first
        AtomicReference<User> user = new AtomicReference<>();
        // The emitted value is a Pair, and the subscriber takes the User from its second element.
        ContextInfo.getInstance().getUserManager().generateNewUserToken(null, 13).subscribe(p -> user.set((User) ((Pair) p).second));
        waitUntil("a new user token", () -> user.get() != null);
        ContextInfo.getInstance().getUserManager().setUser(user.get());
        SecurityManager security = ContextInfo.getInstance().getSecurityManager();
        security.initialize();
        // Lets the main-thread work that initialize posts run, so that the key pair exists before
        // its public key is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the key pair is ready; send its public key for this user (the SecurityManager singleton outlives each
        // test's Application) and wait for the DRM password it brings back
        AtomicBoolean keySaved = new AtomicBoolean();
        security.refreshServerKeys().subscribe(keySaved::set);
        waitUntil("the DRM password", keySaved::get);
        // The password must equal the one the test server hands out, which shows that the key
        // exchange completed for this user.
        assertEquals(server().contentPassword(), security.getContentPassword());

        AtomicBoolean added = new AtomicBoolean();
        ((SyncModel) ContextInfo.getInstance().getSyncManager()).addContent(contentId).subscribe(ok -> added.set(ok));
        // The test waits both for the sync callback and for the content to appear locally, since
        // later lookups by id need the stored content.
        waitUntil("the added content synced", () -> added.get() && ContextInfo.getInstance().getContentManager().getContentById(contentId) != null);
        // The token is returned so tests can query what the server recorded for this user.
        return user.get().getToken();
    }

    private static ActivityController<LoadingContentActivity> loading(ContentTask task) {
        // Only the controller is returned, so each caller chooses which lifecycle steps run and
        // when.
        return Robolectric.buildActivity(LoadingContentActivity.class, ContentUtils.getIntent(RuntimeEnvironment.getApplication(), null, task, null, null));
    }

    private PDFContentActivity open(ContentTask task) {
        return readerStartedBy(loading(task).setup().get());
    }

    private PDFContentActivity readerStartedBy(LoadingContentActivity loading) {
        // peek does not consume the recorded intent; the next line takes it exactly once.
        waitUntil("the download to end and the reader to start", () -> shadowOf(loading).peekNextStartedActivity() != null);
        Intent reader = shadowOf(loading).getNextStartedActivity();
        assertEquals(PDFContentActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is built from the exact intent the loading screen sent, so its extras reach
        // the reader unchanged.
        return Robolectric.buildActivity(PDFContentActivity.class, reader).setup().get();
    }

    @Test
    public void openingAContentDownloadsItAndTheReaderOpensItsPagesThenProgressReachesTheSync() {
        String token = anonymousUserWith(102);
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(102);
        ContentPDF pdf = (ContentPDF) task.getContentList().get(0);

        PDFContentActivity reader = open(task);
        File file = new File(ContextInfo.getInstance().getFileManager().getContentPath(pdf.getId(), pdf.getFilename()));
        assertTrue(file.isFile());
        TextView pages = reader.findViewById(R.id.progress);
        // The served PDF has four pages, and the counter starts at the first.
        assertEquals("1 de 4", pages.getText().toString());

        // Three taps on the right control move from page 1 to page 4, the last.
        for (int i = 0; i < 3; i++) {
            reader.findViewById(R.id.right).performClick();
        }
        assertEquals("4 de 4", pages.getText().toString());
        // Leaving the reader is what asks for DeleteContentService.
        reader.onBackPressed();

        // closing clears the content's folder through DeleteContentService, keeping only the PDF for the next open
        Intent delete = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DeleteContentService.class.getName(), delete.getComponent().getClassName());
        assertEquals(pdf.getId(), delete.getIntExtra(DeleteContentService.EXTRA_CONTENT_ID, 0));
        assertEquals(pdf.getFilename(), delete.getStringExtra(DeleteContentService.EXTRA_FILE_NAME_TO_SKIP));
        File extracted = new File(ContextInfo.getInstance().getFileManager().getContentFolderExtracted(pdf.getId(), pdf.getFilename()));
        // The extracted folder is created here so that the service has something to delete;
        // assertTrue also proves the folder did not already exist.
        assertTrue(extracted.mkdirs());
        // Robolectric only records started services, so the service is built and its command run
        // directly.
        Robolectric.buildService(DeleteContentService.class, delete).create().startCommand(0, 1);
        waitUntil("the content's other files deleted", () -> !extracted.exists());
        // The extracted folder is gone but the PDF is kept, matching EXTRA_FILE_NAME_TO_SKIP.
        assertTrue(file.isFile());

        AtomicBoolean synced = new AtomicBoolean();
        ContextInfo.getInstance().getSyncManager().sync().subscribe(ok -> synced.set(true));
        waitUntil("the progress synced", () -> synced.get());
        // Reading to the last page must reach the server as progress 100 for this user and
        // content.
        assertEquals(Integer.valueOf(100), server().progress(token, pdf.getId()));
        // reading to the end earned the content's points (50 in the seed), counted by the server, and level 2
        int points = ContextInfo.getInstance().getUserManager().getUser().getPoints();
        assertEquals(50, points);
        assertEquals(2, ((Level) ContextInfo.getInstance().getGamificationManager().getUserLevelObj(points)).getLevel());
    }

    @Test
    public void aDownloadEndingBeforeTheLoadingScreenStartsStillOpensTheReader() throws InterruptedException {
        anonymousUserWith(102);
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(102);
        ContentPDF pdf = (ContentPDF) task.getContentList().get(0);
        File file = new File(ContextInfo.getInstance().getFileManager().getContentPath(pdf.getId(), pdf.getFilename()));
        // The file must not exist beforehand, so the download can only come from the loading
        // screen.
        assertFalse(file.exists());

        // onCreate starts the download; the main thread is held until the download has ended (as a slow start holds
        // it on a device), so the end is published before onStart subscribes
        ActivityController<LoadingContentActivity> loading = loading(task).create();
        // Polls for up to 500 × 20 ms = 10 s for the file, then waits another 200 ms so the end
        // event is published before onStart subscribes.
        for (int i = 0; i < 500 && !file.isFile(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
        // The remaining lifecycle steps run only now, after the end was published; the reader must
        // still start and show page 1.
        PDFContentActivity reader = readerStartedBy(loading.start().postCreate(null).resume().visible().get());
        assertEquals("1 de 4", ((TextView) reader.findViewById(R.id.progress)).getText().toString());
    }

    @Test
    public void aDamagedFileClosesTheReaderInsteadOfOpeningIt() throws IOException {
        anonymousUserWith(102);
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(102);
        ContentPDF pdf = (ContentPDF) task.getContentList().get(0);
        LoadingContentActivity loading = loading(task).setup().get();
        // The started reader intent means the download has ended, so the file can now be
        // overwritten before the reader opens it.
        waitUntil("the download to end and the reader to start", () -> shadowOf(loading).peekNextStartedActivity() != null);
        File file = new File(ContextInfo.getInstance().getFileManager().getContentPath(pdf.getId(), pdf.getFilename()));
        Files.write(file.toPath(), "not a PDF".getBytes());

        PDFContentActivity reader = Robolectric.buildActivity(PDFContentActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get();
        // The reader must finish itself during setup rather than show the damaged file.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void thePasswordAskedForBeforeTheKeyIsSavedComesAfterOneFailedSendOfTheKey() throws Exception {
        anonymousUserWith(102);
        SecurityManager security = ContextInfo.getInstance().getSecurityManager();
        security.resetPublicKey();   // as a new user token does
        InetSocketAddress closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The closed address on loopback is used as a proxy that refuses connections.
            closed = new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort());
        }
        // the next request, the send of the key, finds no connection (through a proxy that is not there); the others go straight
        ProxySelector direct = ProxySelector.getDefault();
        AtomicBoolean failedOnce = new AtomicBoolean();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // compareAndSet flips once, so only the first http request goes to the closed
                // proxy; later requests and non-http schemes go direct.
                return "http".equals(uri.getScheme()) && failedOnce.compareAndSet(false, true)
                        ? List.of(new Proxy(Proxy.Type.HTTP, closed)) : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // getContentPassword runs on the common pool while the test thread polls for its
            // result.
            CompletableFuture<String> password = CompletableFuture.supplyAsync(security::getContentPassword);
            waitUntil("the DRM password", password::isDone);
            // The password is correct and the send of the key failed once, so it was sent again
            // before the password came back.
            assertTrue(failedOnce.get());
            assertEquals(server().contentPassword(), password.get());
        } finally {
            // The default selector is restored even if an assertion fails, so later tests connect
            // directly.
            ProxySelector.setDefault(direct);
        }

        File notAFolder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "keys");
        // A regular file named keys now occupies the path where saveKeys would need a folder.
        assertTrue(notAFolder.createNewFile());
        AsymmetricEncryption crypto = new AsymmetricEncryption();
        // saveKeys cannot create a folder under a file, and must report this by returning false.
        assertFalse(crypto.saveKeys(crypto.generateKeys(), new File(notAFolder, "folder")));
    }

    @Test
    public void aTrialContentStopsAtItsPageLimitAndOpensThePaymentWall() {
        anonymousUserWith(101);
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(101);

        PDFContentActivity reader = open(task);
        TextView pages = reader.findViewById(R.id.progress);
        // The trial content has ten pages, and the reader starts at the first.
        assertEquals("1 de 10", pages.getText().toString());
        reader.findViewById(R.id.right).performClick();
        assertEquals("2 de 10", pages.getText().toString());
        // The second tap goes past the trial's page limit; idle runs the posted work so the start
        // of the paywall is recorded.
        reader.findViewById(R.id.right).performClick();
        idle();

        IntentForResult wall = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull(wall);
        // The wall is started for a result with PAYWALL_ACTIVITY_TAG, so the reader can react when
        // the user returns.
        assertEquals(PDFContentActivity.PAYWALL_ACTIVITY_TAG, wall.requestCode);
        assertEquals(PaymentWallActivity.class.getName(), wall.intent.getComponent().getClassName());

        shadowOf(reader).receiveResult(wall.intent, Activity.RESULT_CANCELED, null);   // left the wall without buying
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the cancelled wall the reader stays on page 2, within the trial limit.
        assertEquals("2 de 10", pages.getText().toString());
    }
}
