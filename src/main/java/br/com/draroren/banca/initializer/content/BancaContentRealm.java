/*
 * Holds one content item as a Realm-persisted record. It stores descriptive text and file names,
 * progress and status, scoring and attempt limits, scheduling dates and a reading position. Items
 * nest through contentList, which holds more objects of this same class, so one item can carry
 * child items as a tree. Points, attempts, sections, prerequisites and categories hang off it as
 * RealmLists of other Realm classes. Each member is a private field with a plain getter and
 * setter, and no method validates, derives or orders anything, so callers may set fields in any
 * order.
 */
package br.com.draroren.banca.initializer.content;

import com.draroren.content.base.database.IntRealm;
import com.draroren.contextcontents.model.ContentAttemptsRealm;
import com.draroren.contextcontents.model.ContentPointsRealm;
import com.draroren.contextcontents.model.UserPointsRealm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

/**
 * Extending RealmObject lets Realm store every non-static field as a column of this class's table.
 */
public class BancaContentRealm extends RealmObject {

    /**
     * No annotation in this class marks id as a primary key or index, so the class itself does not
     * make id unique across stored records.
     */
    private int id;
    private String type;
    private String name;
    private String description;
    private String image;
    private String filename;
    /**
     * Section references are kept as IntRealm elements, one per integer, rather than as a list of
     * Integer; prerequisites and categoryList use the same form.
     */
    private RealmList<IntRealm> sectionList;
    private int progress;
    private int taskId;
    private int targetType;
    private boolean mandatory;
    private String destination;
    private Date createdAt;
    private Date assignDate;
    private int order;
    private int slideTime;
    private RealmList<IntRealm> prerequisites;
    private int status;
    /**
     * Each element is another BancaContentRealm, so an item can contain child items to any depth,
     * and getContentList returns this list as the children of the item.
     */
    private RealmList<BancaContentRealm> contentList;
    private Date expirationDate;
    /**
     * On a freshly constructed object this is false until a caller sets it; nothing in this class
     * sets it.
     */
    private boolean synced;
    private RealmList<ContentPointsRealm> contentPointsList;
    private RealmList<UserPointsRealm> userPointsList;
    private RealmList<ContentAttemptsRealm> contentAttemptsList;
    private RealmList<IntRealm> categoryList;
    private int minScore;
    private int maxAttempts;
    private boolean scoreMandatory;
    private int consumablePortion;
    private String consumablePortionType;
    private int checkpoint;
    /**
     * Kept as a raw long, unlike createdAt and assignDate, which are Date values; this class does
     * not fix its unit.
     */
    private long lastUpdate;
    private int brand;

    /**
     * spineIndex and spineProgress together mark a reading position: an integer index plus a float
     * value, with no range checked here.
     */
    private int spineIndex;
    private float spineProgress;

    /**
     * Realm needs a public no-argument constructor to create instances when it loads records.
     * Every field then starts at its Java default: 0, 0.0f, false or null, and that includes each
     * RealmList.
     */
    public BancaContentRealm() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    /**
     * The parameter is named title, but the value is stored in name, which getName returns.
     */
    public void setName(String title) {
        this.name = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RealmList<IntRealm> getSectionList() {
        return sectionList;
    }

    public void setSectionList(RealmList<IntRealm> sections) {
        this.sectionList = sections;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * On a new object whose setContentList has not been called, this returns null, not an empty
     * list.
     */
    public RealmList<BancaContentRealm> getContentList() {
        return contentList;
    }

    public void setContentList(RealmList<BancaContentRealm> contentList) {
        this.contentList = contentList;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public RealmList<ContentPointsRealm> getContentPointsList() {
        return contentPointsList;
    }

    public void setContentPointsList(RealmList<ContentPointsRealm> contentPointsList) {
        this.contentPointsList = contentPointsList;
    }

    public RealmList<UserPointsRealm> getUserPointsList() {
        return userPointsList;
    }

    public void setUserPointsList(RealmList<UserPointsRealm> userPointsList) {
        this.userPointsList = userPointsList;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getAssignDate() {
        return assignDate;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setAssignDate(Date assignDate) {
        this.assignDate = assignDate;
    }

    public int getSlideTime() {
        return slideTime;
    }

    public void setSlideTime(int slideTime) {
        this.slideTime = slideTime;
    }

    public RealmList<IntRealm> getPrerequisites() {
        return prerequisites;
    }

    public void setPrerequisites(RealmList<IntRealm> prerequisites) {
        this.prerequisites = prerequisites;
    }

    public RealmList<ContentAttemptsRealm> getContentAttemptsList() {
        return contentAttemptsList;
    }

    public void setContentAttemptsList(RealmList<ContentAttemptsRealm> contentAttemptsList) {
        this.contentAttemptsList = contentAttemptsList;
    }

    /**
     * maxAttempts, minScore and scoreMandatory are stored independently; nothing here compares
     * contentAttemptsList or any score against them.
     */
    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public boolean isScoreMandatory() {
        return scoreMandatory;
    }

    public void setScoreMandatory(boolean scoreMandatory) {
        this.scoreMandatory = scoreMandatory;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public RealmList<IntRealm> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(RealmList<IntRealm> categoryList) {
        this.categoryList = categoryList;
    }

    public int getConsumablePortion() {
        return consumablePortion;
    }

    public void setConsumablePortion(int consumablePortion) {
        this.consumablePortion = consumablePortion;
    }

    /**
     * A free-form String stored next to the int consumablePortion; this class checks no set of
     * allowed values.
     */
    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public void setConsumablePortionType(String consumablePortionType) {
        this.consumablePortionType = consumablePortionType;
    }

    public int getSpineIndex() {
        return spineIndex;
    }

    public void setSpineIndex(int spineIndex) {
        this.spineIndex = spineIndex;
    }

    public float getSpineProgress() {
        return spineProgress;
    }

    public void setSpineProgress(float spineProgress) {
        this.spineProgress = spineProgress;
    }

    public int getCheckpoint() {
        return checkpoint;
    }

    public void setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
    }

    /**
     * A new object returns 0 here until setLastUpdate is called.
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getBrand() {
        return brand;
    }

    /**
     * Stored as given, with no range or lookup check.
     */
    public void setBrand(int brand) {
        this.brand = brand;
    }

}
