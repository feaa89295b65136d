/*
 * Checks how one synced content survives the content store. Gson parses PAYLOAD into a
 * UserContentResponsePayload, and toObject turns it into a Content. The first test saves it
 * through the app's content manager and reads every field back, both for the TASK and for its
 * single PDF child. The second uses a bare ContentModel to check which records getContentsToSync
 * returns and how updateAttempts merges attempts by date. The third switches the type to
 * PERIODICAL, then checks that it parcels into an Intent and how a status filter shapes its
 * section list.
 */
package br.com.draroren.banca.initializer.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import br.com.draroren.banca.initializer.sync.payload.receive.UserContentResponsePayload;
import br.com.draroren.contentpdf.ContentPDF;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contextcontents.ContentModel;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentRealm;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentConverterTest {

    // one synced user content as the sync answer's "userContents" carries it, with a timed PDF
    private static final String PAYLOAD = "{\"id\": 301, \"type\": \"TASK\", \"name\": \"Revista Teste - Edição 1\","
            + " \"description\": \"Uma edição\", \"image\": \"http://host/images/teste-1.png\", \"sections\": [1, 2],"
            + " \"progress\": 40, \"status\": 3, \"order\": 2, \"creation\": \"2024-05-01 08:00:00\","
            + " \"assigndate\": \"2024-05-02 09:30:00\", \"expiration\": \"2025-05-01 00:00:00\", \"idTaskReference\": 301,"
            + " \"mandatory\": true, \"categories\": [1, 3], \"consumablePortion\": 20, \"consumablePortionType\": \"PERCENTAGE\","
            + " \"contents\": [{\"id\": 3011, \"type\": \"PDF\", \"name\": \"Revista Teste - Edição 1\","
            + " \"description\": \"O PDF\", \"image\": \"http://host/images/teste-1.png\", \"progress\": 40, \"status\": 3,"
            + " \"order\": 0, \"file\": \"http://host/apps/v2/files/teste-1.pdf\", \"slideTime\": 5, \"mandatory\": true,"
            + " \"consumablePortion\": 20, \"consumablePortionType\": \"PERCENTAGE\", \"checkpoint\": 30,"
            + " \"lastUpdate\": \"2024-05-03 10:00:00\", \"required\": [3010],"
            + " \"gamification\": {\"contentPoints\": [{\"typeId\": 1, \"parameter\": 100, \"points\": 10, \"typeDesc\": \"CONSUME\"}],"
            + " \"userPoints\": [{\"typeId\": 1, \"points\": 10, \"typeDesc\": \"CONSUME\"}]}}]}";

    @Test
    public void aSyncedContentKeepsItsFieldsThroughTheDatabase() {
        // The content is wrapped in an ArrayList so that setContents gets a resizable list rather
        // than the fixed-size Arrays.asList view.
        Content fromPayload = new Gson().fromJson(PAYLOAD, UserContentResponsePayload.class).toObject();
        List<Content> contents = new ArrayList<>(Arrays.asList(fromPayload));
        ContextInfo.getInstance().getContentManager().setContents(contents);

        // The task is read back by its id, 301, from the manager instead of from fromPayload, so
        // every assertion checks what came back through the database.
        ContentTask task = (ContentTask) ContextInfo.getInstance().getContentManager().getContentById(301);
        assertEquals("Revista Teste - Edição 1", task.getName());
        assertEquals("Uma edição", task.getDescription());
        assertEquals("http://host/images/teste-1.png", task.getImage());
        assertEquals(Arrays.asList(1, 2), task.getSectionList());
        assertEquals(Arrays.asList(1, 3), task.getCategoryList());
        assertEquals(40, task.getProgress());
        // The JSON status 3 is the index into CONTENT_STATUS.values.
        assertEquals(CONTENT_STATUS.values[3], task.getStatus());
        assertEquals(2, task.getOrder());
        // The expected dates are parsed by the same DateUtils call the app uses, so the check is
        // on the stored date and not on any text format.
        assertEquals(DateUtils.getDateFromString("2024-05-01 08:00:00"), task.getCreatedAt());
        assertEquals(DateUtils.getDateFromString("2024-05-02 09:30:00"), task.getAssignDate());
        assertEquals(DateUtils.getDateFromString("2025-05-01 00:00:00"), task.getExpirationDate());
        // getTaskId comes from idTaskReference, which in the payload equals the task's own id,
        // 301.
        assertEquals(301, task.getTaskId());
        assertEquals(20, task.getConsumablePortion());
        // The nested "contents" array holds one PDF, so the task has one child.
        assertEquals(1, task.getContentList().size());

        ContentPDF pdf = (ContentPDF) ContextInfo.getInstance().getContentManager().getContentById(3011);
        // The task's child and the PDF read on its own by id 3011 are the same record.
        assertEquals(pdf.getId(), task.getContentList().get(0).getId());
        assertEquals("PDF", pdf.getType());
        assertEquals("Revista Teste - Edição 1", pdf.getName());
        assertEquals("O PDF", pdf.getDescription());
        assertEquals("teste-1", pdf.getFilename());
        assertEquals(5, pdf.getSlideTime());
        assertEquals(40, pdf.getProgress());
        assertEquals(30, pdf.getCheckpoint());
        // lastUpdate is kept as a long, hence the expected value comes from getLongFromDateString
        // rather than a Date.
        assertEquals(DateUtils.getLongFromDateString("2024-05-03 10:00:00"), pdf.getLastUpdate());
        assertTrue(pdf.isMandatory());
        assertEquals(20, pdf.getConsumablePortion());
        assertEquals("PERCENTAGE", pdf.getConsumablePortionType());
        // The JSON "required" array becomes the prerequisites list.
        assertEquals(Arrays.asList(3010), pdf.getPrerequisitesList());
        // Gamification splits into content points and user points, one entry each. The content
        // point keeps points 10 and parameter 100.
        assertEquals(1, pdf.getContentPointsList().size());
        assertEquals(10, pdf.getContentPointsList().get(0).getPoints());
        assertEquals(100, pdf.getContentPointsList().get(0).getParam());
        assertEquals(1, pdf.getUserPointsList().size());
        assertEquals(10, pdf.getUserPointsList().get(0).getPoints());
    }

    @Test
    public void theContentsLibraryKeepsATasksAssignDateItsUnsyncedChildrenOnlyAndEachAttemptsFlag() {
        // A bare ContentModel is used instead of the app's content manager, so this test sees the
        // contents library's own behaviour.
        ContentModel model = new ContentModel();
        model.setContents(new ArrayList<>(Arrays.asList(new Gson().fromJson(PAYLOAD, UserContentResponsePayload.class).toObject())));
        ContentTask task = (ContentTask) model.getContentById(301);
        // The task's assign date must survive setContents in the library model as well.
        assertEquals(DateUtils.getDateFromString("2024-05-02 09:30:00"), task.getAssignDate());

        model.updateProgress(301, 60, null);   // the task changes, its synced PDF does not
        // Only the changed task is due to sync, and its child list comes out empty because the
        // unchanged PDF is left out.
        List<Content> toSync = model.getContentsToSync();
        assertEquals(1, toSync.size());
        assertTrue(((ContentTask) toSync.get(0)).getContentList().isEmpty());

        Date first = DateUtils.getDateFromString("2024-05-04 10:00:00");
        model.updateAttempts(3011, new ContentAttempts(first, 5, 60, null));
        // setSynced marks everything stored so far as synced, including the first attempt scored
        // 5.
        model.setSynced();
        model.updateAttempts(3011, new ContentAttempts(DateUtils.getDateFromString("2024-05-05 10:00:00"), 6, 60, null));
        model.updateAttempts(3011, new ContentAttempts(first, 8, 50, null));   // the first one again, scored anew
        model.updateAttempts(3011, new ContentAttempts(null, 7, 40, null));
        List<ContentAttemptsRealm> attempts = model.getRealm().where(ContentRealm.class).equalTo("id", 3011).findFirst()
                .getContentAttemptsList();
        // The attempt dated first with score 5 is replaced in place by the one scored 8, because
        // it has the same date. The next day's attempt, scored 6, stays second, and the dateless
        // attempt, scored 7, is appended, so the scores read 8, 6, 7.
        assertEquals(Arrays.asList(8, 6, 7), attempts.stream().map(ContentAttemptsRealm::getScore).collect(Collectors.toList()));
        // The replacement also clears the synced flag that setSynced gave the first attempt, so
        // none of the three is marked synced.
        assertTrue(attempts.stream().noneMatch(ContentAttemptsRealm::isSynced));
    }

    @Test
    public void aPeriodicalGoesIntoAnIntentAndAFilterThatLeavesNoneOfItGivesNoHeader() {
        // Replacing the "TASK" type string with "PERIODICAL" makes toObject build a
        // ContentTaskPeriodical. All other fields stay as in PAYLOAD.
        Content periodical = new Gson().fromJson(PAYLOAD.replace("\"TASK\"", "\"PERIODICAL\""), UserContentResponsePayload.class).toObject();
        assertTrue(periodical instanceof ContentTaskPeriodical);
        // The cast selects the Parcelable overload of putExtra, so the periodical is parcelled
        // into the Intent.
        assertFalse(new Intent().putExtra("content", (Parcelable) periodical).hasFileDescriptors()); // no descriptor in it

        // The app's content manager is a BancaContentModel, which is the class providing
        // toSectionsList.
        BancaContentModel model = (BancaContentModel) ContextInfo.getInstance().getContentManager();
        List<ContentTask> tasks = Arrays.asList((ContentTask) periodical);
        // With the IN_PROGRESS filter the single periodical yields two entries. The DONE filter
        // leaves no content, and then no header entry either, so that list is empty.
        assertEquals(2, model.toSectionsList(tasks, Arrays.asList(CONTENT_STATUS.IN_PROGRESS)).size());
        assertTrue(model.toSectionsList(tasks, Arrays.asList(CONTENT_STATUS.DONE)).isEmpty());
    }
}
