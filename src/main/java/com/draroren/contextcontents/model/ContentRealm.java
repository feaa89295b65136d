/*
 * Realm record for a content item: its id and descriptive Strings, int progress, order and status
 * values, several Dates, attempt and score limits, flags, and RealmList relationships to IntRealm
 * lists, nested ContentRealm children, ContentAttemptsRealm, ContentPointsRealm and
 * UserPointsRealm objects. Every public getter and setter forwards to a realmGet$ or realmSet$
 * method. On a plain unmanaged instance these read and write the Java fields; on a managed object
 * a proxy subclass overrides them so values come from and go to the database, and setters then
 * need an open write transaction.
 */
package com.draroren.contextcontents.model;

import com.draroren.content.base.database.IntRealm;

import io.realm.ContentRealmRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class ContentRealm extends RealmObject implements ContentRealmRealmProxyInterface {

    /**
     * Plain int, so an unset id reads as 0; nothing in this class marks it as a primary key, so
     * the code here does not stop two rows from sharing an id.
     */
    private int id;
    /**
     * type, name, description and image are nullable Strings with no checks; a new unmanaged
     * instance leaves them null.
     */
    private String type;
    private String name;
    private String description;
    private String image;
    /**
     * sectionList, prerequisites and categoryList hold IntRealm objects rather than raw ints, each
     * kept in insertion order.
     */
    private RealmList<IntRealm> sectionList;
    /**
     * progress, order and status are stored exactly as given; no range is enforced on them here,
     * and each starts at 0.
     */
    private int progress;
    /**
     * Self-referencing list: a content can hold other ContentRealm objects, so a tree or even a
     * cycle can be built, and code that walks it recursively has to guard against revisiting an
     * object.
     */
    private RealmList<ContentRealm> contentList;
    private int order;
    private int status;
    /**
     * Nullable Date; nothing in this class compares it with the current time.
     */
    private Date expirationDate;
    /**
     * Defaults to false on a new unmanaged instance and changes only through setSynced or
     * realmSet$synced.
     */
    private boolean synced;
    /**
     * Nullable String; the class does not check that it names an existing file.
     */
    private String filename;
    /**
     * createdAt and assignDate are separate Dates; nothing here requires one to come before the
     * other.
     */
    private Date createdAt;
    private Date assignDate;
    /**
     * slideTime, maxAttempts, minScore, taskId and targetType are plain ints that start at 0; this
     * class enforces no relation between them, such as minScore lying in some range.
     */
    private int slideTime;
    private RealmList<IntRealm> prerequisites;
    /**
     * Attempts are held by reference in list order; the list size is not checked against
     * maxAttempts here, so any limit has to be applied by callers.
     */
    private RealmList<ContentAttemptsRealm> contentAttemptsList;
    private RealmList<ContentPointsRealm> contentPointsList;
    /**
     * Kept apart from contentPointsList; entries in one list can be set or appended without the
     * other list changing.
     */
    private RealmList<UserPointsRealm> userPointsList;
    private int maxAttempts;
    private int minScore;
    /**
     * scoreMandatory and mandatory default to false and are independent of each other in this
     * class.
     */
    private boolean scoreMandatory;
    private int taskId;
    private int targetType;
    /**
     * Like the other Strings, destination may be null.
     */
    private String destination;
    private boolean mandatory;
    private RealmList<IntRealm> categoryList;
    /**
     * consumablePortion is an int paired with the free-form String consumablePortionType; the
     * class does not validate the combination.
     */
    private int consumablePortion;
    private String consumablePortionType;
    /**
     * spineIndex is an int and spineProgress a float; neither is bounded here, so callers needing
     * a range must clamp the values themselves.
     */
    private int spineIndex;
    private float spineProgress;
    private int checkpoint;
    /**
     * A long, wide enough for epoch milliseconds, though this class does not fix its unit.
     */
    private long lastUpdate;
    /**
     * Defaults to false on a new unmanaged instance.
     */
    private boolean showSubtitle;

    public ContentRealm() {
        // A plain instance is not a RealmObjectProxy and skips this; a proxy subclass gets its
        // database context injected before any accessor runs.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getImage() {
        return realmGet$image();
    }

    public void setImage(String image) {
        realmSet$image(image);
    }

    /**
     * May return null on an unmanaged instance until setSectionList is called; on a managed object
     * Realm supplies a list, which is empty if nothing was added.
     */
    public RealmList<IntRealm> getSectionList() {
        return realmGet$sectionList();
    }

    public void setSectionList(RealmList<IntRealm> sectionList) {
        realmSet$sectionList(sectionList);
    }

    public int getProgress() {
        return realmGet$progress();
    }

    public void setProgress(int progress) {
        realmSet$progress(progress);
    }

    /**
     * Returns the live list reference, not a copy; on a managed object changes made through it are
     * written to the database and need a write transaction.
     */
    public RealmList<ContentRealm> getContentList() {
        return realmGet$contentList();
    }

    /**
     * On an unmanaged instance this only replaces the field reference; on a managed one the
     * proxy's override decides how the stored list changes.
     */
    public void setContentList(RealmList<ContentRealm> contentList) {
        realmSet$contentList(contentList);
    }

    public int getOrder() {
        return realmGet$order();
    }

    public void setOrder(int order) {
        realmSet$order(order);
    }

    public int getStatus() {
        return realmGet$status();
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setExpirationDate(Date expirationDate) {
        realmSet$expirationDate(expirationDate);
    }

    public Date getExpirationDate() {
        return realmGet$expirationDate();
    }

    public boolean isSynced() {
        return realmGet$synced();
    }

    public void setSynced(boolean synced) {
        realmSet$synced(synced);
    }

    public String getFilename() {
        return realmGet$filename();
    }

    public void setFilename(String filename) {
        realmSet$filename(filename);
    }

    public RealmList<ContentPointsRealm> getContentPointsList() {
        return realmGet$contentPointsList();
    }

    public void setContentPointsList(RealmList<ContentPointsRealm> contentPointsList) {
        realmSet$contentPointsList(contentPointsList);
    }

    public RealmList<UserPointsRealm> getUserPointsList() {
        return realmGet$userPointsList();
    }

    public void setUserPointsList(RealmList<UserPointsRealm> userPointsList) {
        realmSet$userPointsList(userPointsList);
    }

    public Date getCreatedAt() {
        return realmGet$createdAt();
    }

    public Date getAssignDate() {
        return realmGet$assignDate();
    }

    public void setCreatedAt(Date createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setAssignDate(Date assignDate) {
        realmSet$assignDate(assignDate);
    }

    public int getSlideTime() {
        return realmGet$slideTime();
    }

    public void setSlideTime(int slideTime) {
        realmSet$slideTime(slideTime);
    }

    public RealmList<IntRealm> getPrerequisites() {
        return realmGet$prerequisites();
    }

    public void setPrerequisites(RealmList<IntRealm> prerequisites) {
        realmSet$prerequisites(prerequisites);
    }

    public RealmList<ContentAttemptsRealm> getContentAttemptsList() {
        return realmGet$contentAttemptsList();
    }

    public void setContentAttemptsList(RealmList<ContentAttemptsRealm> contentAttemptsList) {
        realmSet$contentAttemptsList(contentAttemptsList);
    }

    public int getMaxAttempts() {
        return realmGet$maxAttempts();
    }

    public void setMaxAttempts(int maxAttempts) {
        realmSet$maxAttempts(maxAttempts);
    }

    public int getMinScore() {
        return realmGet$minScore();
    }

    public void setMinScore(int minScore) {
        realmSet$minScore(minScore);
    }

    public boolean isScoreMandatory() {
        return realmGet$scoreMandatory();
    }

    public void setScoreMandatory(boolean scoreMandatory) {
        realmSet$scoreMandatory(scoreMandatory);
    }

    public int getTaskId() {
        return realmGet$taskId();
    }

    public void setTaskId(int taskId) {
        realmSet$taskId(taskId);
    }

    public int getTargetType() {
        return realmGet$targetType();
    }

    public void setTargetType(int targetType) {
        realmSet$targetType(targetType);
    }

    public String getDestination() {
        return realmGet$destination();
    }

    public void setDestination(String destination) {
        realmSet$destination(destination);
    }

    public boolean isMandatory() {
        return realmGet$mandatory();
    }

    public void setMandatory(boolean mandatory) {
        realmSet$mandatory(mandatory);
    }

    public RealmList<IntRealm> getCategoryList() {
        return realmGet$categoryList();
    }

    public void setCategoryList(RealmList<IntRealm> categoryList) {
        realmSet$categoryList(categoryList);
    }

    public int getConsumablePortion() {
        return realmGet$consumablePortion();
    }

    public void setConsumablePortion(int consumablePortion) {
        realmSet$consumablePortion(consumablePortion);
    }

    public String getConsumablePortionType() {
        return realmGet$consumablePortionType();
    }

    public void setConsumablePortionType(String consumablePortionType) {
        realmSet$consumablePortionType(consumablePortionType);
    }

    public int getSpineIndex() {
        return realmGet$spineIndex();
    }

    public void setSpineIndex(int spineIndex) {
        realmSet$spineIndex(spineIndex);
    }

    public float getSpineProgress() {
        return realmGet$spineProgress();
    }

    public void setSpineProgress(float spineProgress) {
        realmSet$spineProgress(spineProgress);
    }

    public int getCheckpoint() {
        return realmGet$checkpoint();
    }

    public void setCheckpoint(int checkpoint) {
        realmSet$checkpoint(checkpoint);
    }

    public long getLastUpdate() {
        return realmGet$lastUpdate();
    }

    public void setLastUpdate(long lastUpdate) {
        realmSet$lastUpdate(lastUpdate);
    }

    public boolean isShowSubtitle() {
        return realmGet$showSubtitle();
    }

    public void setShowSubtitle(boolean showSubtitle) {
        realmSet$showSubtitle(showSubtitle);
    }

    /**
     * The realmGet$ and realmSet$ methods below implement ContentRealmRealmProxyInterface and are
     * the only code that touches the fields, so a proxy can intercept every read and write.
     */
    @Override
    public Date realmGet$assignDate() {
        return assignDate;
    }

    /**
     * Returns a raw RealmList; the typed getter getCategoryList relies on an unchecked conversion
     * to RealmList<IntRealm>, as do the other list getters.
     */
    @Override
    public RealmList realmGet$categoryList() {
        return categoryList;
    }

    @Override
    public int realmGet$checkpoint() {
        return checkpoint;
    }

    @Override
    public int realmGet$consumablePortion() {
        return consumablePortion;
    }

    @Override
    public String realmGet$consumablePortionType() {
        return consumablePortionType;
    }

    @Override
    public RealmList realmGet$contentAttemptsList() {
        return contentAttemptsList;
    }

    @Override
    public RealmList realmGet$contentList() {
        return contentList;
    }

    @Override
    public RealmList realmGet$contentPointsList() {
        return contentPointsList;
    }

    @Override
    public Date realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$destination() {
        return destination;
    }

    @Override
    public Date realmGet$expirationDate() {
        return expirationDate;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$image() {
        return image;
    }

    @Override
    public long realmGet$lastUpdate() {
        return lastUpdate;
    }

    @Override
    public boolean realmGet$mandatory() {
        return mandatory;
    }

    @Override
    public int realmGet$maxAttempts() {
        return maxAttempts;
    }

    @Override
    public int realmGet$minScore() {
        return minScore;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$order() {
        return order;
    }

    @Override
    public RealmList realmGet$prerequisites() {
        return prerequisites;
    }

    @Override
    public int realmGet$progress() {
        return progress;
    }

    @Override
    public boolean realmGet$scoreMandatory() {
        return scoreMandatory;
    }

    @Override
    public RealmList realmGet$sectionList() {
        return sectionList;
    }

    @Override
    public boolean realmGet$showSubtitle() {
        return showSubtitle;
    }

    @Override
    public int realmGet$slideTime() {
        return slideTime;
    }

    @Override
    public int realmGet$spineIndex() {
        return spineIndex;
    }

    @Override
    public float realmGet$spineProgress() {
        return spineProgress;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public boolean realmGet$synced() {
        return synced;
    }

    @Override
    public int realmGet$targetType() {
        return targetType;
    }

    @Override
    public int realmGet$taskId() {
        return taskId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public RealmList realmGet$userPointsList() {
        return userPointsList;
    }

    @Override
    public void realmSet$assignDate(Date assignDate) {
        this.assignDate = assignDate;
    }

    /**
     * Takes a raw RealmList, so element types go unchecked at compile time; on an unmanaged
     * instance the list passed in is stored as is.
     */
    @Override
    public void realmSet$categoryList(RealmList categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public void realmSet$checkpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    @Override
    public void realmSet$consumablePortion(int consumablePortion) {
        this.consumablePortion = consumablePortion;
    }

    @Override
    public void realmSet$consumablePortionType(String consumablePortionType) {
        this.consumablePortionType = consumablePortionType;
    }

    @Override
    public void realmSet$contentAttemptsList(RealmList contentAttemptsList) {
        this.contentAttemptsList = contentAttemptsList;
    }

    @Override
    public void realmSet$contentList(RealmList contentList) {
        this.contentList = contentList;
    }

    @Override
    public void realmSet$contentPointsList(RealmList contentPointsList) {
        this.contentPointsList = contentPointsList;
    }

    @Override
    public void realmSet$createdAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$destination(String destination) {
        this.destination = destination;
    }

    @Override
    public void realmSet$expirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(String image) {
        this.image = image;
    }

    @Override
    public void realmSet$lastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void realmSet$mandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    @Override
    public void realmSet$maxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    @Override
    public void realmSet$minScore(int minScore) {
        this.minScore = minScore;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$order(int order) {
        this.order = order;
    }

    @Override
    public void realmSet$prerequisites(RealmList prerequisites) {
        this.prerequisites = prerequisites;
    }

    @Override
    public void realmSet$progress(int progress) {
        this.progress = progress;
    }

    @Override
    public void realmSet$scoreMandatory(boolean scoreMandatory) {
        this.scoreMandatory = scoreMandatory;
    }

    @Override
    public void realmSet$sectionList(RealmList sectionList) {
        this.sectionList = sectionList;
    }

    @Override
    public void realmSet$showSubtitle(boolean showSubtitle) {
        this.showSubtitle = showSubtitle;
    }

    @Override
    public void realmSet$slideTime(int slideTime) {
        this.slideTime = slideTime;
    }

    @Override
    public void realmSet$spineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    @Override
    public void realmSet$spineProgress(float spineProgress) {
        this.spineProgress = spineProgress;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public void realmSet$synced(boolean synced) {
        this.synced = synced;
    }

    @Override
    public void realmSet$targetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public void realmSet$taskId(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userPointsList(RealmList userPointsList) {
        this.userPointsList = userPointsList;
    }
}
