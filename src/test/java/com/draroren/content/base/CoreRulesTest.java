package com.draroren.content.base;

import static br.com.draroren.banca.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.NetworkErrorException;
import br.com.draroren.contentpdf.ContentPDF;
import com.draroren.content.base.download.DownloadEvent;
import com.draroren.content.base.download.DownloadManager;
import com.draroren.content.base.repository.services.SERVICES_ERROR;
import com.draroren.content.base.repository.services.ServicesErrorException;
import com.draroren.contextuserb2c.repository.Repository;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void aServerErrorReachesTheSubscriberWithItsCodeAndNoConnectionAsANetworkError() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        Repository.with().forUser().login("ana@bancah.example", "not-her-password").subscribe(user -> { }, error::set);
        waitUntil("the login answer", () -> error.get() != null);
        assertTrue(error.get() instanceof ServicesErrorException);
        assertEquals(SERVICES_ERROR.USER_WRONG_PASSWORD, ((ServicesErrorException) error.get()).getErrorDetail());

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        AtomicReference<Throwable> offline = new AtomicReference<>();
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
        List<DownloadEvent> events = new CopyOnWriteArrayList<>();
        downloads.getDownloadEventPublisher()
                .filter(e -> e.getContentId() == served.getId() || e.getContentId() == missing.getId())
                .subscribe(events::add);

        downloads.addItemAndStart(served, null);
        waitUntil("the download to finish", () -> !events.isEmpty() && events.get(events.size() - 1).isFinished());
        assertEquals(0, events.get(0).getProgress());
        assertFalse(events.get(0).isFinished());
        assertTrue(events.stream().anyMatch(e -> e.getProgress() > 0 && e.getProgress() < 100 && !e.isFinished()));
        assertEquals(100, events.get(events.size() - 1).getProgress());
        assertTrue(new File(ContextInfo.getInstance().getFileManager().getContentPath(served.getId(), served.getFilename())).isFile());

        events.clear();
        downloads.addItemAndStart(missing, null);
        waitUntil("the download to fail", () -> events.stream().anyMatch(DownloadEvent::isHasError));
        assertFalse(events.stream().anyMatch(DownloadEvent::isFinished));
        assertFalse(ContextInfo.getInstance().getFileManager().isContentExists(missing.getId(), missing.getFilename()));
    }

    private static ContentPDF pdf(int id, String filename) {
        return new ContentPDF(id, "PDF", filename, null, 0, 0, null, null, null, filename, 0, true, 100, "PERCENTAGE", null, 0, 0L);
    }
}
