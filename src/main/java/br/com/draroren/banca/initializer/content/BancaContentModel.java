/*
 * Stores and queries content records in Realm, converting between domain Content objects and
 * BancaContentRealm records through BancaContentRealmConverter. One Realm instance, opened in the
 * constructor, serves every query and write except clearDatabase, and each write runs in a
 * transaction. Progress, checkpoint and spine updates flag a record unsynced so getContentsToSync
 * picks it up, and setSynced clears the flag on those records along with their attempts and user
 * points. Group contents are walked through their child lists to flatten or delete them, and
 * toSectionsList turns a task list into status runs with headers for display.
 */
package br.com.draroren.banca.initializer.content;

import android.os.Handler;

import com.draroren.content.base.base.BaseAttempts;
import com.draroren.content.base.database.IntRealm;
import com.draroren.content.base.interfaces.ContentInterface;
import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentGroup;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contentheader.model.ContentHeader;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.ContentResponsesRealm;
import com.draroren.contextcontents.model.UserPointsRealm;
import com.draroren.contextcontents.model.converter.UserPointsConverter;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

/*
 * Implementation of ContentInterface, it handles the Content database with Realm.
 */

public class BancaContentModel implements ContentInterface {

    /**
     * Realm instances are confined to the thread that opened them, so this model must be used from
     * the thread that constructed it.
     */
    private Realm realm;

    /**
     * Realm.getDefaultInstance requires Realm to have been initialised with a default
     * configuration before this constructor runs.
     */
    public BancaContentModel() {
        //it will get the instance of Realm database.
        this.realm = Realm.getDefaultInstance();
    }

    @Override
    public Content getContentById(int id) {
        //it will get the Content using the Id value.
        return getContent("id", id);
    }

    @Override
    public Content getContentByTaskId(int id) {
        //it will get the Content using the task Id value.
        return getContent("taskId", id);
    }

    /**
     * The incoming list is changed in place: every item that matches a stored record is removed
     * from it, so callers should not rely on its contents afterwards. Matching uses
     * Content.equals.
     */
    @Override
    public void setContents(final List contents) {
        //this method receives a list of Contents in the parameter and updates the database.
        if(contents == null){
            return;
        }
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only stored TASK and NOTIFICATION records are compared with the incoming
                    // list; records of other types are not deleted here.
                    List<Content> databaseContent = getContents();
                    if (databaseContent != null && !databaseContent.isEmpty()) {
                        for (Content content : databaseContent) {
                            boolean contain = contents.contains(content);
                            // Every stored record is deleted; one still present in the incoming
                            // list is reinserted from the incoming copy, so incoming values
                            // overwrite stored ones. Example: stored A and B with incoming B and C
                            // gives A deleted, B replaced and C inserted by the bulk copy after
                            // the loop.
                            deleteContent(content, !contain);
                            if (contain) {
                                BancaContentRealm contentRealm = BancaContentRealmConverter.toRealm((Content) contents.get(contents.indexOf(content)));
                                realm.copyToRealm(contentRealm);
                                // Removing the matched item leaves only new items in the list for
                                // the bulk insert that follows the loop.
                                contents.remove(content);
                            }
                        }
                        if (contents != null && !contents.isEmpty()) {
                            realm.copyToRealm(BancaContentRealmConverter.toRealmList(contents));
                        }
                    } else {
                        realm.copyToRealm(BancaContentRealmConverter.toRealmList(contents));
                    }
                }
            });
        }catch (Exception e){
            // executeTransaction cancels the transaction when the body throws, so a failure part
            // way leaves the stored contents as they were before the call.
            e.printStackTrace();
        }
    }

    /**
     * Generic lookup: field must name an int-comparable field of BancaContentRealm. Only the first
     * match is converted, and any exception, such as one from an unknown field name, is printed
     * and turns into null.
     */
    public Content getContent(String field, int value){
        try {
            return BancaContentRealmConverter.fromRealm(realm.where(BancaContentRealm.class).equalTo(field, value).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Content> getContents(){
        try {
            // Results are ordered ascending by the order field; records of any other type are left
            // out.
            return BancaContentRealmConverter.fromRealmList(realm.where(BancaContentRealm.class).equalTo("type", "TASK").or().equalTo("type","NOTIFICATION").findAll().sort("order"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Content getContentTaskByContentId(int id) {
        //it will get the Content Task whose content list holds the Content with the given Id.
        try {
            // The contentList.id condition follows the link to child records, so this returns the
            // parent TASK that holds the given child, not the child itself.
            return BancaContentRealmConverter.fromRealm(realm.where(BancaContentRealm.class).equalTo("type", "TASK").equalTo("contentList.id", id).findFirst());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Content> getContentsToSync() {
        //it will return the Contents that are not synced yet.
        try {
            // Selects every record still flagged unsynced, whatever its type, ordered by order.
            return BancaContentRealmConverter.fromRealmList(realm.where(BancaContentRealm.class).equalTo("synced", false).findAll().sort("order"), false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<Content> getContentsFromSection(int id) {
        //it will return the Contents from a specific Section.
        try {
            // A link query on sectionList matches a record if any entry in its section list has
            // this value.
            return BancaContentRealmConverter.fromRealmList(realm.where(BancaContentRealm.class).equalTo("sectionList.value", id).findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<Content> getContentsFromCategory(int id) {
        //it will return the Contents from a specific Category.
        try {
            return BancaContentRealmConverter.fromRealmList(realm.where(BancaContentRealm.class).equalTo("category.value", id).findAll());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Observable<Content> getContentObservable(final int id) {
        //it will return an observable to a Content from a specific Id.
        final PublishSubject<Content> contentPublishSubject = PublishSubject.create();
        try {
            final BancaContentRealm contentResult = realm.where(BancaContentRealm.class).equalTo("id", id).findFirst();
            // The record is found now but emitted later on this thread's Looper: a PublishSubject
            // only delivers to observers subscribed at emission time, so posting lets the caller
            // subscribe to the returned subject first. new Handler() needs the calling thread to
            // have a Looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    contentPublishSubject.onNext(BancaContentRealmConverter.fromRealm(contentResult));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            contentPublishSubject.onError(null);
        }
        return contentPublishSubject;
    }

    public Observable<List<Content>> getContentsObservableFlatten(final int idTask) {
        //it will return a flattened list with the Contents from a Group Task.
        final PublishSubject<List<Content>> contentPublishSubject = PublishSubject.create();
        try {
            // The cast throws when the id names a non-group content; that exception is caught
            // below and reported through onError.
            ContentGroup content = (ContentGroup) BancaContentRealmConverter.fromRealm(realm.where(BancaContentRealm.class).equalTo("id", idTask).findFirst());
            final List<Content> contentList = content.getContentList();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    contentPublishSubject.onNext(getFlattenList(contentList));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            contentPublishSubject.onError(null);
        }
        return contentPublishSubject;
    }

    /**
     * Walks the tree depth first, adding each content before its children. Example: a list [G(a,
     * b), c] where G is a group gives [G, a, b, c]; a null list gives an empty result.
     */
    private List<Content> getFlattenList(List<Content> list){
        List<Content> flatten = new LinkedList<Content>();
        toFlattenList(list, flatten);
        return flatten;
    }

    private void toFlattenList(List<Content> list, List<Content> flatten){
        if(list == null){
            return;
        }
        for(Content content : list){
            flatten.add(content);
            if(content instanceof ContentGroup){
                toFlattenList(((ContentGroup) content).getContentList(), flatten);
            }
        }
    }

    public <T extends ContentTask> List<T> toSectionsList(List<? extends ContentTask> list) {
        //It will return a list with all contents tasks and header(ContentHeader) tasks necessary to be displayed on the recyclerview.
        return toSectionsList(list, null);
    }

    /**
     * Returns null, not an empty list, for null or empty input, but an empty list when the filter
     * rejects every item. Rejected items are skipped, so runs form among kept items only. The
     * casts are unchecked, so T must accept both ContentTask items and ContentHeader.
     */
    public <T extends ContentTask> List<T> toSectionsList(List<? extends ContentTask> list, List<CONTENT_STATUS> filter) {
        //It will return a list with all contents tasks and header(ContentHeader) tasks necessary to be displayed on the recyclerview, a header is put before each run of contents with the same status.
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<T> sectionsList = new LinkedList<>();
        int count = 0;
        CONTENT_STATUS status = null;
        for (int i = 0; i < list.size(); i++) {
            boolean add = (filter == null) || filter.contains(list.get(i).getStatus());
            if (add) {
                if (status == null) {
                    status = list.get(i).getStatus();
                }
                sectionsList.add((T) list.get(i));
                // Worked example with statuses D, D, P: after the third item the list is x0, x1,
                // x2 and count is 2, so the header for D goes in at 3 - 1 - 2 = 0; status becomes
                // P with count 1.
                if (list.get(i).getStatus().equals(status)) {
                    count++;
                } else {
                    // The index skips the just-added item of the new status, which sits last, and
                    // the count items of the finished run before it.
                    sectionsList.add(sectionsList.size() - 1 - count, (T) new ContentHeader(status, count));
                    status = list.get(i).getStatus();
                    count = 1;
                }
            }
        }
        if (count > 0) {
            // The last run has no following item to trigger its header, so it is added after the
            // loop; in the example it goes in at 4 - 1 = 3, giving H(D,2), x0, x1, H(P,1), x2.
            sectionsList.add(sectionsList.size() - count, (T) new ContentHeader(status, count));
        }
        return sectionsList;
    }

    /**
     * Realm only allows deleteFromRealm inside a write transaction, so this must run within one,
     * as in setContents; outside it the exception is caught and false returned. An id with no
     * stored record also ends in false, before any children are touched.
     */
    @Override
    public boolean deleteContent(Content content, boolean removeUserResponses) {
        //it will delete a Content from the database, and all contents in the content list if is of type ContentGroup.
        if(content == null){
            return false;
        }
        try {
            BancaContentRealm contentRealm = realm.where(BancaContentRealm.class).equalTo("id", content.getId()).findFirst();
            contentRealm.deleteFromRealm();
            if(content instanceof ContentGroup && ((ContentGroup)content).getContentList() != null){
                for(Content child : ((ContentGroup) content).getContentList()){
                    // Children are deleted by their own ids; their results are ignored, so the
                    // parent still reports true if a child fails.
                    deleteContent(child, removeUserResponses);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing id leaves everything unchanged without any error.
     */
    @Override
    public void updateProgress(final int id, final int progress, List contentPointsList) {
        //it will update the progress of a Content and replace its user points.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BancaContentRealm contentRealm = realm.where(BancaContentRealm.class).equalTo("id", id).findFirst();
                    if(contentRealm != null){
                        updateProgress(contentRealm, progress);
                        if (contentPointsList != null) {
                            // The given points replace the record's whole user points list; each
                            // is marked unsynced and linked through the managed copy that
                            // copyToRealm returns.
                            RealmList<UserPointsRealm> contentPoints = UserPointsConverter.fromPointsList(contentPointsList);
                            RealmList<UserPointsRealm> contentPointsRealm  = new RealmList<>();
                            for(UserPointsRealm userPointsRealm : contentPoints){
                                userPointsRealm.setSynced(false);
                                contentPointsRealm.add(realm.copyToRealm(userPointsRealm));
                            }
                            contentRealm.setUserPointsList(contentPointsRealm);
                        }
                        contentRealm.setSynced(false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateProgress, this leaves the synced flag untouched, so the change alone does not
     * make the record appear in getContentsToSync.
     */
    @Override
    public void updateStatus(final int id, final int progress) {
        //it will update the progress and status of a Content.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BancaContentRealm contentRealm = realm.where(BancaContentRealm.class).equalTo("id", id).findFirst();
                    if(contentRealm != null){
                        updateProgress(contentRealm, progress);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateCheckpoint(final int id, final int checkpoint, final long lastUpdate) {
        //this method saves the last checkpoint of the user in the content and also the last update date of that checkpoint, relative to the id.

        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BancaContentRealm contentRealm = realm.where(BancaContentRealm.class).equalTo("id", id).findFirst();
                    if(contentRealm != null){
                        updateCheckpoint(contentRealm, checkpoint, lastUpdate);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateSpineProgress(final int id, final int spineIndex, final float spineProgress) {
        //it will save the spine index and spine progress of a Content.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BancaContentRealm contentRealm = realm.where(BancaContentRealm.class).equalTo("id", id).findFirst();
                    if(contentRealm != null){
                        contentRealm.setSpineIndex(spineIndex);
                        contentRealm.setSpineProgress(spineProgress);
                        contentRealm.setSynced(false);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Exactly 100 means DONE; any other value, including above 100 or negative, means IN_PROGRESS.
     * Status is stored as the enum ordinal, so reordering CONTENT_STATUS changes the meaning of
     * stored records.
     */
    private void updateProgress(BancaContentRealm contentRealm, int progress){
        contentRealm.setProgress(progress);
        if (progress == 100) {
            contentRealm.setStatus(CONTENT_STATUS.DONE.ordinal());
        }else{
            contentRealm.setStatus(CONTENT_STATUS.IN_PROGRESS.ordinal());
        }
    }

    private void updateCheckpoint(BancaContentRealm contentRealm, int checkpoint, long lastUpdate){
        contentRealm.setCheckpoint(checkpoint);
        contentRealm.setLastUpdate(lastUpdate);
        contentRealm.setSynced(false);
    }

    @Override
    public void setSynced() {
        //it will set all unsynced contents, with their attempts and user points, as synced.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Attempts and user points of each unsynced record are flagged synced before
                    // the record itself; those on records already synced are not visited.
                    RealmResults<BancaContentRealm> results = realm.where(BancaContentRealm.class).equalTo("synced", false).findAll();
                    if(results != null){
                        for(BancaContentRealm contentRealm : results){
                            if(contentRealm.getContentAttemptsList() != null){
                                for(ContentAttemptsRealm attemptsRealm : contentRealm.getContentAttemptsList()){
                                    attemptsRealm.setSynced(true);
                                }
                            }
                            if(contentRealm.getUserPointsList() != null){
                                for(UserPointsRealm pointsRealm : contentRealm.getUserPointsList()){
                                    pointsRealm.setSynced(true);
                                }
                            }
                            contentRealm.setSynced(true);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setAllExpired(final Date date) {
        //it will change to expired the status of all contents in sections whose expiration date is before the given date.
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Only records whose stored status is not 4, that belong to at least one
                    // section and whose expirationDate is before date are changed; records outside
                    // any section never expire here. The synced flag is not touched.
                    RealmResults<BancaContentRealm> results = realm.where(BancaContentRealm.class).notEqualTo("status", 4).isNotEmpty("sectionList").lessThan("expirationDate", date).findAll();
                    if(results != null){
                        for(BancaContentRealm contentRealm : results){
                            contentRealm.setStatus(CONTENT_STATUS.EXPIRED.ordinal());
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void checkForExpiredContents() {
        //it will expire the contents whose expiration date is lower than the current date.
        setAllExpired(new Date());
    }

    /**
     * Uses its own default instance rather than the field and empties the six tables in a single
     * transaction; unlike the other writes, exceptions here are not caught.
     */
    @Override
    public void clearDatabase() {
        //it will remove all Contents from database.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ContentAttemptsRealm.class);
        realm.delete(ContentPointsRealm.class);
        realm.delete(BancaContentRealm.class);
        realm.delete(ContentResponsesRealm.class);
        realm.delete(IntRealm.class);
        realm.delete(UserPointsRealm.class);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Exposes the shared instance used by every method here, so it carries the same thread
     * confinement.
     */
    public Realm getRealm(){
        return realm;
    }

    @Override
    public void updateAttempts(int id, BaseAttempts attempts) {

    }
}
