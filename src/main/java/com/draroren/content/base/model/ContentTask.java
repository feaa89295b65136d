package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.utils.AppUtils;
import com.draroren.content.base.utils.DateUtils;
import com.draroren.content.base.values.CONTENT_STATUS;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
public class ContentTask extends ContentGroup implements Parcelable {

    private static final String TAG = "ContentTask";

    private final Date expirationDate;
    private final Date createdAt;
    private final Date assignDate;
    private final List<Integer> sectionList;
    private final CONTENT_STATUS status;
    private final int taskId;
    private final List<Integer> categoryList;


    public ContentTask(int id,
                       String title,
                       String subTitle,
                       String coverImage,
                       int secondsToFinish,
                       int orderId,
                       List<ContentPoints> contentPointsList,
                       List<UserPoints> userPointsList,
                       List<Integer> prerequisitesList,
                       List<Content> contentList,
                       List<Integer> sectionList,
                       CONTENT_STATUS status,
                       Date expirationDate,
                       Date createdAt,
                       Date assignDate,
                       int taskId,
                       boolean isMandatory,
                       List<Integer> categoryList,
                       int allItemsCount,
                       String hash,
                       String assetBaseUrl,
                       int checkPoint,
                       long lastUpdate) {
        super(id, title, subTitle, coverImage, secondsToFinish, orderId, contentPointsList, userPointsList, prerequisitesList, contentList, isMandatory, allItemsCount, hash, assetBaseUrl, checkPoint, lastUpdate);
        this.sectionList = sectionList;
        this.status = status;
        this.expirationDate = expirationDate;
        this.createdAt = createdAt;
        this.assignDate = assignDate;
        this.taskId = taskId;
        this.categoryList = categoryList;
    }


    /**
     * Builds a task from only a title and a status; every other field is null or 0, so callers of
     * the date, list or id getters must expect those values.
     */
    public ContentTask(String title, CONTENT_STATUS started) {
        super(title);

        sectionList = null;
        status = started;
        expirationDate = null;
        createdAt = null;
        assignDate = null;
        taskId = 0;
        categoryList = null;

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: the superclass part, the status
     * ordinal, three date strings, taskId, sectionList, then categoryList. Changing one side
     * without the other shifts every later field.
     */
    protected ContentTask(Parcel in) {
        super(in);
        int tmpStatus = in.readInt();
        // The status arrives as its ordinal and is decoded by indexing CONTENT_STATUS.values with
        // it.
        status = CONTENT_STATUS.values[tmpStatus];

        expirationDate = DateUtils.getDateFromString(in.readString());
        createdAt = DateUtils.getDateFromString(in.readString());
        assignDate = DateUtils.getDateFromString(in.readString());
        taskId = in.readInt();
        // Both id lists are always rebuilt as new ArrayLists and filled by readList.
        sectionList = new ArrayList<>();
        Type type = new TypeToken<ArrayList<Integer>>() {
        }.getType();
        in.readList(sectionList, type.getClass().getClassLoader());
        categoryList = new ArrayList<>();
        in.readList(categoryList, type.getClass().getClassLoader());

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(status.ordinal());
        // Dates travel as strings produced by DateUtils and are parsed back with
        // DateUtils.getDateFromString on the reading side.
        dest.writeString(DateUtils.getStringFromDate(expirationDate));
        dest.writeString(DateUtils.getStringFromDate(createdAt));
        dest.writeString(DateUtils.getStringFromDate(assignDate));
        dest.writeInt(taskId);
        dest.writeList(sectionList);
        dest.writeList(categoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; rebuilds each task through the protected Parcel constructor.
     */
    public static final Creator<ContentTask> CREATOR = new Creator<ContentTask>() {
        @Override
        public ContentTask createFromParcel(Parcel in) {
            return new ContentTask(in);
        }

        @Override
        public ContentTask[] newArray(int size) {
            return new ContentTask[size];
        }
    };

    public List<Integer> getSectionList() {
        return sectionList;
    }

    public CONTENT_STATUS getStatus() {
        return status;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getAssignDate() {
        return assignDate;
    }

    public int getTaskId() {
        return taskId;
    }

    /**
     * Gives a certificate code only once progress reaches 100; below that it returns null. The
     * code is the first 10 characters of the AppUtils.getSha1 output for the created-at string,
     * the task id and the key joined in that order.
     */
    public String getCertificateHash(String key) {
        if (getProgress() < 100) {
            return null;
        }
        String info = DateUtils.getStringFromDate(getCreatedAt()) + getTaskId() + key;
        info = AppUtils.getSha1(info).substring(0, 10);
        return info;
    }

    /**
     * Takes the first leaf of the first top-level item without skipping non-mandatory items.
     */
    public Content getFirstContentToDownload() {
        return getFirstContent(false);
    }


    /**
     * Flattens a group into its leaves in list order, descending into nested groups. A top-level
     * null or empty list yields null, while nested empty groups are skipped, because their null
     * result is not added.
     */
    public static List<Content> getContentsToDo(ContentGroup contentGroup) {

        List<Content> contentList = new ArrayList<>();

        if (contentGroup.getContentList() == null || contentGroup.getContentList().isEmpty()) {
            return null;
        }

        for (Content c : contentGroup.getContentList()) {
            if (c instanceof ContentGroup) {
                List<Content> subList = getContentsToDo((ContentGroup) c);
                if (subList != null) {
                    contentList.addAll(subList);
                }
                continue;
            }

            contentList.add(c);

        }

        return contentList;
    }

    /**
     * Chooses where the user should resume. If no leaf has ever been updated, it starts at the
     * first mandatory leaf; if the newest leaf's checkpoint is below 100, it resumes there;
     * otherwise it moves to the next mandatory leaf after it.
     */
    public Content getFirstContentToDo() {

        List<Content> contentList = getContentsToDo(this);

        if (contentList == null || contentList.isEmpty()) {
            return null;
        }

        // Most recently updated content first
        Collections.sort(contentList, new Comparator<Content>() {
            @Override
            public int compare(Content content, Content t1) {
                Long c1 = content instanceof ContentGroup ? null : content.getLastUpdate();
                Long c2 = t1 instanceof ContentGroup ? null : t1.getLastUpdate();
                return c2.compareTo(c1);
            }
        });

        Content updatedContent = contentList.get(0);

        // A newest value of 0 means every leaf has a last update of 0, so there is no position to
        // resume from.
        if (contentList.get(0).getLastUpdate() == 0) {
            return getFirstContent(true);
        }

        if (updatedContent.getCheckpoint() < 100) {
            return updatedContent;
        }

        // A single finished leaf has no successor, so it is returned as is.
        if (contentList.size() == 1) {
            return updatedContent;
        }

        return getNextContentToDo(updatedContent);

    }


    private Content getFirstContent(boolean toDo) {
        try {
            Content output = null;
            if (getContentList() != null) {
                if (getContentList().get(0) instanceof ContentGroup) {
                    output = findNextContent(getContentList().get(0), ((ContentGroup) getContentList().get(0)).getContentList(), true, toDo).first;
                } else {
                    output = getContentList().get(0);
                }
            }
            return output;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    /**
     * Scans each top-level item for a leaf whose last update is strictly greater than the best
     * seen so far, so ties keep the earlier leaf.
     */
    private Content getLastUpdatedContent() {

        if (getContentList() == null || getContentList().isEmpty()) {
            return null;
        }

        long last = -1;
        Content content = null;
        Pair<Content, Long> res;
        for (Content c : getContentList()) {
            res = getLastUpdatedContent(c, last);
            if (res != null) {
                content = res.first;
                last = res.second;
            }
        }

        return content;

    }


    /**
     * Returns the leaf with the greatest update strictly newer than last, together with that
     * value. It returns null when nothing beats last or when the group is empty.
     */
    private Pair<Content, Long> getLastUpdatedContent(Content c, long last) {
        Pair<Content, Long> res;
        Content content;
        if (c instanceof ContentGroup) {
            ContentGroup sub = (ContentGroup) c;
            if (sub.getContentList() == null || sub.getContentList().isEmpty()) {
                return null;
            }

            content = null;
            for (Content sc : sub.getContentList()) {
                res = getLastUpdatedContent(sc, last);
                if (res != null && res.second > last) {
                    last = res.second;
                    content = res.first;
                }
            }
        } else {
            if (c.getLastUpdate() > last) {
                last = c.getLastUpdate();
                content = c;
            } else {
                content = null;
            }
        }

        if (content != null) {
            return Pair.create(content, last);
        }

        return null;
    }

    public Content getNextContentToDownload(Content content) {
        try {
            return findNextContent(content, getContentList(), false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public Content getPreviousContentToDownload(Content content) {
        try {
            return findPreviousContent(content, getContentList(), false);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Only the previous mandatory leaf is considered. It is withheld, and null is returned, when
     * any of its prerequisite ids maps to an unfinished item; a prerequisite missing from the tree
     * makes findContent return null, which ends in the catch and also gives null.
     */
    public Content getPreviousContentToDo(Content content) {

        try {
            Content nextContent = findPreviousContent(content, getContentList(), true);
            if (nextContent == null || nextContent.getPrerequisitesList() == null) {
                return nextContent;
            }
            for (int prerequisite : nextContent.getPrerequisitesList()) {

                // The lookup builds a Content from the prerequisite id alone, so it matches
                // through Content.equals.
                if (!findContent(new Content(prerequisite), getContentList()).isFinished()) {
                    return null;
                }
            }
            return nextContent;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Uses the same prerequisite gate as getPreviousContentToDo, applied to the next mandatory
     * leaf.
     */
    public Content getNextContentToDo(Content content) {
        try {
            Content nextContent = findNextContent(content, getContentList(), true);
            if (nextContent == null || nextContent.getPrerequisitesList() == null) {
                return nextContent;
            }
            for (int prerequisite : nextContent.getPrerequisitesList()) {

                if (!findContent(new Content(prerequisite), getContentList()).isFinished()) {
                    return null;
                }
            }

            return nextContent;

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    private Content findNextContent(Content current, List<Content> list, boolean toDo) {
        return findNextContent(current, list, false, toDo).first;
    }

    private Content findPreviousContent(Content current, List<Content> list, boolean toDo) {
        return findPreviousContent(current, list, false, toDo).first;
    }


    /**
     * Keeps prevContent as the last eligible leaf seen before current and returns it on the first
     * iteration after current is found. For [A, G[B, C], D] with current B, the inner call returns
     * (null, true), so the outer loop breaks and the result is A; with current C, the inner call
     * gives B.
     */
    private Pair<Content, Boolean> findPreviousContent(Content current,
                                                       List<Content> list,
                                                       boolean found,
                                                       boolean toDo) {

        Content prevContent = null;

        for (Content x : list) {

            if (found) {
                if (!toDo || x.isMandatory()) {
                    return Pair.create(prevContent, true);
                }
            }

            if (x instanceof ContentGroup) {
                ContentGroup subTask = (ContentGroup) x;
                if (subTask.getContentList() == null || subTask.getContentList().isEmpty()) {
                    continue;
                }

                Pair<Content, Boolean> res = findPreviousContent(current, subTask.getContentList(), found, toDo);
                // Current was the first eligible item inside the group, so the previous item is
                // the one recorded before the group.
                if (res.second && res.first == null) {
                    found = true;
                    break;
                }

                if (res.first != null) {
                    prevContent = res.first;
                    found = res.second;
                }

                continue;
            }

            if (x.equals(current)) {
                found = true;
                continue;
            }

            if (toDo && !x.isMandatory()) {
                continue;
            }

            prevContent = x;
        }

        return Pair.create(prevContent, found);
    }


    // Returns the content after current (if any) and whether current has been passed
    private Pair<Content, Boolean> findNextContent(Content current,
                                                   List<Content> list,
                                                   boolean found,
                                                   boolean toDo) {

        // For [A, G[B, C], D] with current B, the search returns C from inside G; with current C,
        // the inner call returns (null, true), found stays set, and the result is D.
        for (Content x : list) {
            if (x instanceof ContentGroup) {
                ContentGroup subTask = (ContentGroup) x;
                if (subTask.getContentList() == null || subTask.getContentList().isEmpty()) {
                    continue;
                }

                Pair<Content, Boolean> res = findNextContent(current, subTask.getContentList(), found, toDo);
                // Current lies in this group but has no eligible successor there, so the search
                // continues with the siblings that follow the group.
                if (res.second && res.first == null) {
                    found = true;
                    continue;
                }

                if (res.first != null) {
                    return Pair.create(res.first, true);
                }
            }

            // A group that neither contains current nor yields a successor also reaches this
            // point, so it can itself match current or be returned as the next item.
            if (found) {
                if (!toDo || x.isMandatory()) {
                    return Pair.create(x, true);
                }
            } else if (x.equals(current)) {
                found = true;
            }
        }

        return Pair.create(null, found);
    }


    /**
     * Depth-first search that returns the first item equal to item, checking a group's children
     * before the group itself.
     */
    private Content findContent(Content item, List<Content> list) {
        for (Content x : list) {
            if (x instanceof ContentGroup) {
                ContentGroup subTask = (ContentGroup) x;
                if (subTask.getContentList() == null || subTask.getContentList().isEmpty()) {
                    continue;
                }

                Content cTmp = findContent(item, subTask.getContentList());
                if (cTmp != null) {
                    return cTmp;
                }

            }

            if (x.equals(item)) {
                return x;
            }
        }

        return null;
    }


    /**
     * Scans top-level items from index and stops at the first unfinished one. It returns that item
     * when all its prerequisites are finished, otherwise null, without looking further.
     */
    private Content getContentNotDone(int index) {

        try {
            List<Content> mList = getContentList();
            if (index >= mList.size()) {
                return null;
            }

            for (int i = index; i < mList.size(); i++) {
                Content content = mList.get(i);
                if (!content.isFinished()) {
                    if (content.getPrerequisitesList() == null) {
                        return getContentList().get(i);
                    }

                    for (int item : content.getPrerequisitesList()) {
                        // A prerequisite id absent from the top-level list gives indexOf -1, and
                        // the resulting exception is caught and logged.
                        if (!mList.get(mList.indexOf(new Content(item))).isFinished()) {
                            return null;
                        }
                    }

                    return getContentList().get(i);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return null;
    }


    /**
     * Counts leaves recursively. Unlike getContentsToDo, a null group or null list gives 0 rather
     * than null.
     */
    public static int getItemsCount(ContentGroup contentGroup) {

        int itemsCount = 0;

        if (contentGroup == null || contentGroup.getContentList() == null) {
            return itemsCount;
        }

        for (Content c : contentGroup.getContentList()) {
            if (c instanceof ContentGroup) {
                itemsCount += getItemsCount((ContentGroup) c);
                continue;
            }

            itemsCount++;

        }

        return itemsCount;
    }


    /**
     * Leaves in depth-first list order; a null group or null list gives an empty list.
     */
    public static List<Content> getItems(ContentGroup contentGroup) {

        List<Content> contentList = new ArrayList<>();

        if (contentGroup == null || contentGroup.getContentList() == null) {
            return contentList;
        }

        for (Content c : contentGroup.getContentList()) {
            if (c instanceof ContentGroup) {
                contentList.addAll(getItems((ContentGroup) c));
                continue;
            }

            contentList.add(c);

        }

        return contentList;
    }


    /**
     * Same traversal as getItems, keeping only ContentDownloadable leaves.
     */
    public static List<Content> getItemsToDownload(ContentGroup contentGroup) {

        List<Content> contentList = new ArrayList<>();

        if (contentGroup == null || contentGroup.getContentList() == null) {
            return contentList;
        }

        for (Content c : contentGroup.getContentList()) {
            if (c instanceof ContentGroup) {
                contentList.addAll(getItemsToDownload((ContentGroup) c));
                continue;
            }

            if (c instanceof ContentDownloadable)
                contentList.add(c);

        }

        return contentList;
    }


    public List<Integer> getCategoryList() {
        return categoryList;
    }

    /**
     * A task counts as a group when it has more than one child, or when its single child is itself
     * a group; for example, [G[A, B]] is a group and [A] is not.
     */
    @Override
    public boolean isGroup() {

        if (getContentList() == null || getContentList().isEmpty()) {
            return false;
        }

        return getContentList().size() > 1 || getContentList().get(0).isGroup();
    }

    @Override
    public List<Points> calculateAndGetPoints(Date last) {
        // Points come from the gamification manager, which is given the task's content points, its
        // assign date and 0.
        return ContextInfo.getInstance().getGamificationManager().calc(getContentPointsList(), getAssignDate(), 0);
    }

}
