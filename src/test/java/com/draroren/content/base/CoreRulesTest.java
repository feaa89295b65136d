/*
 * Tests the content layer against the shared ContextInfo singleton and the repository's reactive
 * calls: how errors are mapped, the order of download events, parceling of a nested content tree,
 * logout on a minimally started context, and a failed unzip. Results arrive on background threads,
 * so callbacks store them in atomic references or a concurrent list, and waitUntil polls until
 * they appear. The pdf helpers build ContentPDF fixtures whose other constructor fields are fixed.
 * Only id, filename, mandatory flag, progress and prerequisites vary between fixtures.
 */
package com.draroren.content.base;

import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.NetworkErrorException;
import android.content.Intent;
import android.os.Parcel;
import br.com.draroren.contentpdf.ContentPDF;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.download.DownloadManager;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.FileModel;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contenttext.model.ContentText;
import com.draroren.contextuserb2c.repository.Repository;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * Checks two failure paths. A server rejection must reach the error callback as a
     * ServicesErrorException carrying the specific SERVICES_ERROR, while a refused connection must
     * surface as a NetworkErrorException.
     */
    @Test
    public void aServerErrorReachesTheSubscriberWithItsCodeAndNoConnectionAsANetworkError() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The success callback does nothing; only the error consumer matters, and it stores the
        // throwable for the test thread to poll.
        Repository.with().forUser().login("ana@bancah.example", "not-her-password").subscribe(user -> { }, error::set);
        waitUntil("the login answer", () -> error.get() != null);
        assertTrue(error.get() instanceof ServicesErrorException);
        assertEquals(SERVICES_ERROR.USER_WRONG_PASSWORD, ((ServicesErrorException) error.get()).getErrorDetail());

        int closedPort;
        // Binding port 0 on loopback lets the system pick a free port. Closing the socket at the
        // end of the try leaves that port with no listener, so the later request finds nothing to
        // connect to.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<Throwable> offline = new AtomicReference<>();
        // The closed port is passed as the base URL, so this call cannot reach any server.
        Repository.with().forUser().getMsisdn("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + closedPort + "/")
                .subscribe(msisdn -> { }, offline::set);
        waitUntil("the connection failure", () -> offline.get() != null);
        assertTrue(offline.get() instanceof NetworkErrorException);
    }

    @Test
    public void aDownloadIsQueuedProgressesAndFinishesOnDiskAndAMissingFileEndsInError() {
        DownloadManager downloads = ContextInfo.getInstance().getDownloadManager();
        ContentPDF served = pdf(1121, "diario-economia");
        ContentPDF missing = pdf(1999, "no-such-edition");
        // The publisher is shared by every download, so the filter keeps only these two ids. The
        // copy-on-write list lets the publisher's thread append while the test thread reads size
        // and streams.
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        downloads.getDownloadEventPublisher()
                .filter(e -> e.getContentId() == served.getId() || e.getContentId() == missing.getId())
                .subscribe(events::add);

        downloads.addItemAndStart(served, null);
        // The test waits only for the last event to report finished; the assertions below then
        // check the whole recorded sequence.
        waitUntil("the download to finish", () -> !events.isEmpty() && events.get(events.size() - 1).isFinished());
        // The first event is the queued state: progress 0 and not finished.
        assertEquals(0, events.get(0).getProgress());
        assertFalse(events.get(0).isFinished());
        // At least one intermediate event must lie strictly between 0 and 100, which shows that
        // progress is reported during the transfer and not only at its ends.
        assertTrue(events.stream().anyMatch(e -> e.getProgress() > 0 && e.getProgress() < 100 && !e.isFinished()));
        assertEquals(100, events.get(events.size() - 1).getProgress());
        assertTrue(new File(ContextInfo.getInstance().getFileManager().getContentPath(served.getId(), served.getFilename())).isFile());

        // Clearing the list means the assertions on the failing download see only that download's
        // events.
        events.clear();
        downloads.addItemAndStart(missing, null);
        waitUntil("the download to fail", () -> events.stream().anyMatch(DownloadEvent::isHasError));
        // A download with no file on the server must report an error, must never report finished,
        // and must leave no file behind.
        assertFalse(events.stream().anyMatch(DownloadEvent::isFinished));
        assertFalse(ContextInfo.getInstance().getFileManager().isContentExists(missing.getId(), missing.getFilename()));
    }

    @Test
    public void aTaskWithASubgroupKeepsItThroughAParcelAndFindsItsItemsDownloadsAndPrerequisites() {
        // The annex is optional with progress 100, so it counts as read; it is also the
        // prerequisite of the last content.
        ContentPDF annex = pdf(501, "anexo", false, 100, null);          // optional and read
        ContentPDF chapter = pdf(502, "capitulo", true, 0, null);
        ContentText note = new ContentText(503, "TEXT", "nota", null, 0, 0, null, null, null, false, 100, null, "nota", 0, 0L);
        // The group nests the annex, the chapter and a text note, giving the task a two-level
        // tree.
        ContentGroup part = new ContentGroup(510, "GROUP", "parte", null, 0, 0, null, null, null, List.of(annex, chapter, note), false, 100, null, null, 0, 0L);
        ContentPDF last = pdf(504, "final", true, 0, List.of(annex.getId()));
        ContentTask task = new ContentTask(500, "TASK", "edicao", null, 0, 0, null, null, null, List.of(part, last), new ArrayList<>(),
                CONTENT_STATUS.IN_PROGRESS, null, null, null, 0, true, new ArrayList<>(), 0, null, null, 0, 0L);

        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it is rewound to 0 before reading;
        // without this the CREATOR would read past the data.
        parcel.setDataPosition(0);
        ContentTask copy = ContentTask.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(List.of(part, last), copy.getContentList());
        // The cast succeeds only if the subgroup comes back as a ContentGroup with its children in
        // their original order.
        assertEquals(List.of(annex, chapter, note), ((ContentGroup) copy.getContentList().get(0)).getContentList());
        assertTrue(copy.getContentList().get(1) instanceof ContentPDF);
        assertEquals(0, copy.getProgress());
        // the platform refuses to start an activity whose intent claims to carry file descriptors
        assertFalse(new Intent().putExtra("content", new Content(502)).hasFileDescriptors());

        // This passes only if Content equality lets a bare Content with id 502 match the chapter
        // among the flattened items.
        assertTrue(new HashSet<>(ContentTask.getItems(task)).contains(new Content(502)));
        // Only the three PDFs are expected, in tree order: the text note and the group container
        // are not download items.
        assertEquals(List.of(annex, chapter, last), ContentTask.getItemsToDownload(task));
        // the optional prerequisite of the last content is read, so the last content comes after the chapter
        assertEquals(last, task.getNextContentToDo(chapter));
    }

    @Test
    public void aLogoutOfAContextStartedWithoutALogoutActionEndsWithoutACrash() throws InterruptedException {
        ContextInfo app = ContextInfo.getInstance();
        AtomicReference<Thread> logout = new AtomicReference<>();
        // This FileModel replaces deleteAll so that it records the thread running the logout
        // instead of deleting anything; the test later joins that thread.
        FileModel files = new FileModel(RuntimeEnvironment.getApplication()) {
            @Override
            public void deleteAll() {
                logout.set(Thread.currentThread());
            }
        };
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception thrown on a background thread is captured here instead of ending the run.
        // The finally block restores the previous handler so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            // Every optional argument is null, including the logout action, which is the case
            // under test.
            ContextInfo.start(app.getContext(), app.getAppLocale(), null, null, null, null, null, null, null, app.getBus(), files, app.getSecurityManager());
            ContextInfo.getInstance().onLogout(true);
            // Polls for up to 250 × 20 ms = 5 s for deleteAll to be reached.
            for (int i = 0; i < 250 && logout.get() == null; i++) {
                Thread.sleep(20);
            }
            // Joining the logout thread lets any exception it throws after deleteAll reach the
            // handler before the assertion.
            logout.get().join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash.get());
    }

    @Test
    public void unzippingAMissingArchiveEndsInError() {
        FileModel files = ContextInfo.getInstance().getFileManager();
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nenhum.zip");
        AtomicBoolean failed = new AtomicBoolean();
        // No file exists at this path, so only the failure callback can set the flag; the empty
        // success callback would leave the wait to time out.
        files.decompress(602, zip.getPath(), files.getContentFolderExtracted(602, zip.getName()), "html", () -> { }, () -> failed.set(true));
        waitUntil("the unzip error", failed::get);
    }

    /**
     * A mandatory, unread PDF with no prerequisites.
     */
    private static ContentPDF pdf(int id, String filename) {
        return pdf(id, filename, true, 0, null);
    }

    private static ContentPDF pdf(int id, String filename, boolean mandatory, int progress, List<Integer> prerequisites) {
        // The filename fills both the name and the file-name arguments.
        return new ContentPDF(id, "PDF", filename, null, 0, progress, null, null, prerequisites, filename, 0, mandatory, 100, "PERCENTAGE", null, 0, 0L);
    }
}
