/*
 * Realm-backed store for content items: it converts domain Content objects to and from
 * ContentRealm rows through the converter classes, and records progress, status, checkpoints,
 * attempts, user points and reading position. Every write wraps its change in executeTransaction
 * on the instance held by the model. The progress, checkpoint, attempts and spine updates clear
 * the row's synced flag, so getContentsToSync returns it until setSynced marks everything synced
 * again. Reads return converted objects, or null when a query or conversion throws. The Observable
 * methods defer their emission through an Android Handler.
 */
package com.draroren.contextcontents;

import android.os.Handler;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseAttempts;
import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentheader.model.ContentHeader;
import com.draroren.contentquiz.model.ContentAttempts;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.ContentRealm;
import com.draroren.contextcontents.model.ContentResponsesRealm;
import com.draroren.contextcontents.model.UserPointsRealm;
import com.draroren.contextcontents.model.converter.ContentAttemptsRealmConverter;
import com.draroren.contextcontents.model.converter.ContentRealmConverter;
import com.draroren.contextcontents.model.converter.UserPointsConverter;
import com.draroren.epublib.model.AnnotationManager;
import com.draroren.epublib.model.BookDataManager;
import com.draroren.epublib.model.MarkManager;
import com.draroren.epublib.reader.ReaderUtil;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ContentModel implements ContentInterface {

    /**
     * Default Realm opened at construction and used by every method except clearDatabase; a Realm
     * instance is confined to the thread that opened it, so the model must be used on that thread.
     */
    private Realm realm;

    public ContentModel() {
        realm = Realm.getDefaultInstance();
    }

    @Override
    public Content getContentById(int id) {
        return getContent("id", id);
    }

    @Override
    public Content getContentByTaskId(int id) {
        return getContent("taskId", id);
    }

    /**
     * Replaces stored top-level contents with newContentList in one transaction; a null list does
     * nothing. Matching uses contains and indexOf, so equality comes from the Content equals
     * method, and the caller's list is mutated because matched items are removed from it. An
     * exception cancels the transaction and is printed and swallowed, leaving the previous data.
     */
    @Override
    public void setContents(final List newContentList) {
        if (newContentList == null) return;

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // getContents reads through the same instance inside the open transaction and
                    // returns only TASK and NOTIFICATION rows, so rows of other types are never
                    // compared or deleted here.
                    List<Content> oldContentList = getContents();
                    if (oldContentList == null || oldContentList.isEmpty()) {
                        realm.copyToRealm(ContentRealmConverter.toRealmList(newContentList));
                        return;
                    }

                    // Every old item is deleted; deleteFromServer is true only when the new list
                    // lacks it, and kept items are re-inserted from their new version. Example:
                    // old [1, 2], new [2, 3]: 1 is deleted with true, 2 is deleted with false and
                    // its new copy inserted, leaving [3] for the final insert.
                    for (Content oldContent : oldContentList) {
                        boolean hasSameId = newContentList.contains(oldContent);
                        deleteContent(oldContent, !hasSameId);
                        if (hasSameId) {
                            realm.copyToRealm(ContentRealmConverter.toRealm((Content) newContentList.get(newContentList.indexOf(oldContent))));
                            // Removing the matched item keeps it out of the bulk insert below, so
                            // it is not copied twice.
                            newContentList.remove(oldContent);
                        }
                    }

                    // Whatever remains has no counterpart among the old rows and is inserted as
                    // new.
                    if (newContentList != null && !newContentList.isEmpty())
                        realm.copyToRealm(ContentRealmConverter.toRealmList(newContentList));

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the first row whose named field, such as "id" or "taskId", equals id, converted; an
     * exception gives null, and what a missing row yields depends on
     * ContentRealmConverter.fromRealm.
     */
    public Content getContent(String key, int id) {
        try {
            ContentRealm contentRealm = realm.where(ContentRealm.class)
                    .equalTo(key, id)
                    .findFirst();

            return ContentRealmConverter.fromRealm(contentRealm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns TASK and NOTIFICATION rows sorted by order, or null if the query or conversion
     * throws.
     */
    public List<Content> getContents() {
        try {
            RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                    .equalTo("type", "TASK")
                    .or().equalTo("type", "NOTIFICATION")
                    .findAll()
                    .sort("order");

            return ContentRealmConverter.fromRealmList(contentRealmList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns rows whose synced flag is false, sorted by order and converted with the two-argument
     * fromRealmList; null on an exception.
     */
    @Override
    public List<Content> getContentsToSync() {
        try {
            RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                    .equalTo("synced", false)
                    .findAll()
                    .sort("order");

            return ContentRealmConverter.fromRealmList(contentRealmList, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches rows whose sectionList holds an element with this value; the result is not sorted.
     */
    @Override
    public List<Content> getContentsFromSection(int sectionId) {
        try {
            RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                    .equalTo("sectionList.value", sectionId)
                    .findAll();
            return ContentRealmConverter.fromRealmList(contentRealmList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same match against the category field's value, also unsorted.
     */
    public List<Content> getContentsFromCategory(int categoryId) {
        try {
            RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                    .equalTo("category.value", categoryId)
                    .findAll();
            return ContentRealmConverter.fromRealmList(contentRealmList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Finds the TASK row whose contentList includes a child with this id, so the result is the
     * parent task rather than the child itself.
     */
    @Override
    public Content getContentTaskByContentId(int id) {
        try {
            ContentRealm contentRealm = realm.where(ContentRealm.class)
                    .equalTo("type", "TASK")
                    .equalTo("contentList.id", id)
                    .findFirst();

            return ContentRealmConverter.fromRealm(contentRealm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The row is queried now, but conversion and onNext run later on the Handler's thread, so a
     * subscriber attached right after this returns still receives the item; onCompleted is never
     * called.
     */
    @Override
    public Observable<Content> getContentObservable(int id) {
        final PublishSubject<Content> subject = PublishSubject.create();
        try {
            final ContentRealm contentResult = realm.where(ContentRealm.class)
                    .equalTo("id", id)
                    .findFirst();

            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    subject.onNext(ContentRealmConverter.fromRealm(contentResult));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    /**
     * Emits all descendants of group contentId as one flattened list, deferred through the Handler
     * like getContentObservable. If the row is not a ContentGroup, the cast throws and the subject
     * receives onError instead.
     */
    public Observable<List<Content>> getContentsObservableFlatten(int contentId) {
        final PublishSubject<List<Content>> subject = PublishSubject.create();

        try {
            ContentGroup contentRealm = (ContentGroup) ContentRealmConverter.fromRealm(realm.where(ContentRealm.class)
                    .equalTo("id", contentId)
                    .findFirst());

            final List<Content> contentList = contentRealm.getContentList();

            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    subject.onNext(getFlattenList(contentList));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            subject.onError(e);
        }
        return subject;
    }

    private List<Content> getFlattenList(List<Content> list) {
        List<Content> flattenList = new LinkedList<>();
        toFlattenList(list, flattenList);
        return flattenList;
    }

    /**
     * Depth-first pre-order walk in which each item is added before its children. Example: [G(a,
     * b), c] gives [G, a, b, c]; a group whose child list is null adds nothing beneath it.
     */
    private void toFlattenList(List<Content> list, List<Content> flattenList) {
        if (list == null) return;

        for (Content content : list) {
            flattenList.add(content);
            if (content instanceof ContentGroup) {
                toFlattenList(((ContentGroup) content).getContentList(), flattenList);
            }
        }
    }

    public <T extends ContentTask> List<T> toSectionsList(List<? extends ContentTask> list) {
        return toSectionsList(list, null);
    }

    /**
     * Returns the items with a ContentHeader placed before each run of consecutive items of equal
     * status; the header holds that status and the run length. Null or empty input returns null. A
     * non-null statusPriority only filters out items whose status it lacks and reorders nothing.
     * Example: statuses A, A, B give [H(A,2), A, A, H(B,1), B].
     */
    public <T extends ContentTask> List<T> toSectionsList(List<? extends ContentTask> list, List<CONTENT_STATUS> statusPriority) {
        if (list == null || list.isEmpty()) return null;

        CONTENT_STATUS lastStatus = null;
        int count = 0;
        List<T> outputList = new LinkedList<>();

        // a ContentHeader is inserted in front of each run of items sharing a status
        for (int i = 0; i < list.size(); i++) {
            if (statusPriority != null && !statusPriority.contains(list.get(i).getStatus()))
                continue;
            if (lastStatus == null)
                lastStatus = list.get(i).getStatus();

            outputList.add((T) list.get(i));

            if (list.get(i).getStatus().equals(lastStatus)) {
                count++;
            } else {
                // The item that ended the run is already appended after the run's count items, so
                // the header goes at size - 1 - count. For A, A, B: size 3, count 2, index 0.
                outputList.add(outputList.size() - 1 - count, (T) new ContentHeader(lastStatus, count));
                count = 1;
                lastStatus = list.get(i).getStatus();
            }

        }
        // The last run has no following item to trigger its header, so it is added here at size -
        // count; if every item was filtered out, count stays 0 and an empty list is returned.
        if (count > 0)
            outputList.add(outputList.size() - count, (T) new ContentHeader(lastStatus, count));

        return outputList;
    }

    /**
     * Deletes the row for content and then, for a group, each child recursively; it returns true
     * once the top row is deleted and ignores the children's results. deleteFromRealm needs an
     * open write transaction, so outside one the call throws and returns false, as it also does
     * when no row has this id.
     */
    @Override
    public boolean deleteContent(Content content, boolean deleteFromServer) {
        boolean result = false;
        if (content == null) return false;
        try {
            // File removal runs before the row lookup, so it happens even when the row is missing;
            // the filename argument is null when deleteFromServer is true.
            if (content instanceof ContentDownloadable &&
                    !content.getType().equals("VIDEO") && !content.getType().equals("AUDIO")) {
                ContextInfo.getInstance().getFileManager()
                        .deleteContent(content.getId(), (deleteFromServer) ? null : ((ContentDownloadable) content).getFilename());
            }
            ContentRealm contentRealm = realm.where(ContentRealm.class)
                    .equalTo("id", content.getId())
                    .findFirst();
            contentRealm.deleteFromRealm();
            result = true;
            // Children are deleted by their own ids after the parent row is gone, taking the child
            // list from the domain object rather than from the row.
            if (content instanceof ContentGroup && ((ContentGroup) content).getContentList() != null) {
                for (Content innerContent : ((ContentGroup) content).getContentList()) {
                    deleteContent(innerContent, deleteFromServer);
                }
            }
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Sets progress and the derived status on row id, replaces its user points with copies marked
     * unsynced when userPoints is non-null, and marks the row unsynced; an unknown id changes
     * nothing.
     */
    @Override
    public void updateProgress(final int id, final int progress, final List userPoints) {
        try {


            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ContentRealm contentRealm = realm.where(ContentRealm.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (contentRealm != null) {

                        updateProgress(contentRealm, progress);

                        if (userPoints != null) {
                            RealmList<UserPointsRealm> userPointsRealm = UserPointsConverter.fromPointsList(userPoints);
                            RealmList<UserPointsRealm> userPointsRealmListPersist = new RealmList<>();
                            // Each point is stored unsynced so a later sync picks it up, and only
                            // the managed copies returned by copyToRealm go into the new list.
                            for (UserPointsRealm up : userPointsRealm) {
                                up.setSynced(false);
                                UserPointsRealm upr = realm.copyToRealm(up);
                                userPointsRealmListPersist.add(upr);
                            }

                            contentRealm.setUserPointsList(userPointsRealmListPersist);
                        }
                        contentRealm.setSynced(false);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates progress and the derived status only; unlike updateProgress it leaves the synced
     * flag and user points unchanged.
     */
    @Override
    public void updateStatus(final int id, final int progress) {
        try {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ContentRealm contentRealm = realm.where(ContentRealm.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (contentRealm != null) {
                        updateProgress(contentRealm, progress);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the checkpoint with its lastUpdate time and marks the row unsynced; an unknown id
     * changes nothing.
     */
    @Override
    public void updateCheckpoint(final int id, final int checkpoint, final long lastUpdate) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ContentRealm contentRealm = realm.where(ContentRealm.class)
                            .equalTo("id", id)
                            .findFirst();
                    if (contentRealm != null) {
                        updateCheckpoint(contentRealm, checkpoint, lastUpdate);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status follows progress: exactly 100 gives DONE, and any other value, e.g. 99 or 0, gives
     * IN_PROGRESS, stored as the enum's ordinal.
     */
    private void updateProgress(ContentRealm contentRealm, int progress) {
        contentRealm.setProgress(progress);
        if (progress == 100)
            contentRealm.setStatus(CONTENT_STATUS.DONE.ordinal());
        else
            contentRealm.setStatus(CONTENT_STATUS.IN_PROGRESS.ordinal());
    }

    private void updateCheckpoint(ContentRealm contentRealm, int checkpoint, long lastUpdate) {
        contentRealm.setCheckpoint(checkpoint);
        contentRealm.setLastUpdate(lastUpdate);
        contentRealm.setSynced(false);
    }

    /**
     * Marks every unsynced row synced, together with all its attempts and user points, in one
     * transaction; children of rows that were already synced are not visited.
     */
    @Override
    public void setSynced() {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                            .equalTo("synced", false)
                            .findAll();
                    if (contentRealmList != null) {
                        for (ContentRealm contentRealm : contentRealmList) {
                            if (contentRealm.getContentAttemptsList() != null) {
                                for (ContentAttemptsRealm contentAttemptsRealm : contentRealm.getContentAttemptsList()) {
                                    contentAttemptsRealm.setSynced(true);
                                }
                            }
                            if (contentRealm.getUserPointsList() != null) {
                                for (UserPointsRealm userPointsRealm : contentRealm.getUserPointsList()) {
                                    userPointsRealm.setSynced(true);
                                }
                            }
                            contentRealm.setSynced(true);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts or replaces one attempt on row id: an attempt equal to value by equals is
     * overwritten, otherwise value is appended. The whole attempts list is rebuilt and reattached,
     * with the changed attempt and the row marked unsynced. value must be a ContentAttempts,
     * because it is cast.
     */
    @Override
    public void updateAttempts(final int id, final BaseAttempts value) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ContentRealm contentRealm = realm.where(ContentRealm.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (contentRealm != null) {

                        List<ContentAttempts> attemptsList = ContentAttemptsRealmConverter.fromRealmListContentAttempts(contentRealm.getContentAttemptsList());
                        if (attemptsList == null)
                            attemptsList = new ArrayList<>();

                        // index ends at the changed slot: the matched position, or the old size
                        // when appending. Example: three stored attempts and no match give index
                        // 3.
                        int index = attemptsList.indexOf(value);
                        if (index >= 0) {
                            attemptsList.set(index, (ContentAttempts) value);
                        } else {
                            index = attemptsList.size();
                            attemptsList.add((ContentAttempts) value);
                        }

                        RealmList<ContentAttemptsRealm> attemptsRealmList = ContentAttemptsRealmConverter.toRealmListContentAttempts(attemptsList);

                        RealmList<ContentAttemptsRealm> attemptsRealmListPersist = new RealmList<>();
                        // Converted entries lose their stored flags, so each one takes the synced
                        // flag of the old entry at the same position, except the changed one. When
                        // appending, every i below index exists in the old list, and when the old
                        // list is empty only i == index occurs, so the old list is never read.
                        for (int i = 0; i < attemptsRealmList.size(); i++) {
                            if (i == index) {
                                attemptsRealmList.get(i).setSynced(false);
                            } else {
                                attemptsRealmList.get(i).setSynced(contentRealm.getContentAttemptsList().get(i).isSynced());
                            }
                            ContentAttemptsRealm upr = realm.copyToRealm(attemptsRealmList.get(i));
                            attemptsRealmListPersist.add(upr);
                        }

                        contentRealm.setContentAttemptsList(attemptsRealmListPersist);

                        contentRealm.setSynced(false);
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Marks as EXPIRED the rows that have at least one section, an expirationDate before date and
     * a status other than 4; the synced flag is left as it is.
     */
    @Override
    public void setAllExpired(final Date date) {
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<ContentRealm> contentRealmList = realm.where(ContentRealm.class)
                            .notEqualTo("status", 4)
                            .isNotEmpty("sectionList")
                            .lessThan("expirationDate", date)
                            .findAll();
                    if (contentRealmList != null) {
                        for (ContentRealm contentRealm : contentRealmList) {
                            contentRealm.setStatus(CONTENT_STATUS.EXPIRED.ordinal());
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void checkForExpiredContents() {
        // Expires contents against the current time.
        setAllExpired(new Date());
    }

    /**
     * Deletes all rows of the six content tables on a newly opened default Realm and closes it,
     * then clears the reader's annotation, mark and book stores. Unlike the other writes, an
     * exception in the Realm part is not caught here.
     */
    @Override
    public void clearDatabase() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ContentAttemptsRealm.class);
        realm.delete(ContentPointsRealm.class);
        realm.delete(ContentRealm.class);
        realm.delete(ContentResponsesRealm.class);
        realm.delete(IntRealm.class);
        realm.delete(UserPointsRealm.class);
        realm.commitTransaction();
        realm.close();
        // NoClassDefFoundError is caught so that clearing still completes when the reader
        // library's classes are absent at run time.
        try{
            new AnnotationManager().clearDatabase();
        }catch (NoClassDefFoundError e){}
        try{
            new MarkManager().clearDatabase();
        }catch (NoClassDefFoundError e){}
        try{
            new BookDataManager().clearDatabase();
            // Reader preferences are reset to fixed values only inside this block, after the book
            // data is cleared.
            ReaderUtil.setReaderMode(ContextInfo.getInstance().getContext(), 0);
            ReaderUtil.setTextSize(ContextInfo.getInstance().getContext(), 7);
            ReaderUtil.setLineHeight(ContextInfo.getInstance().getContext(), 7);
            ReaderUtil.setMargin(ContextInfo.getInstance().getContext(), 2);
        }catch (NoClassDefFoundError e){}

    }

    /**
     * Exposes the same thread-confined instance the model itself uses.
     */
    public Realm getRealm() {
        return realm;
    }

    /**
     * Stores the reading position within the book's spine for row id and marks the row unsynced;
     * an unknown id changes nothing.
     */
    @Override
    public void updateSpineProgress(final int id, final int spineIndex, final float spineProgress) {

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ContentRealm contentRealm = realm.where(ContentRealm.class)
                            .equalTo("id", id)
                            .findFirst();

                    if (contentRealm != null) {
                        contentRealm.setSpineIndex(spineIndex);
                        contentRealm.setSpineProgress(spineProgress);
                        contentRealm.setSynced(false);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
