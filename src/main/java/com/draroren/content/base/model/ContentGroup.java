/*
 * Content made of a list of child Content items, which recurses into nested groups to work out
 * progress, the mandatory flag, score and disk use. The progress and mandatory values passed to
 * the constructor are not used by these overridden getters. Progress counts mandatory children
 * only, and score is the integer mean over every scored leaf at any depth. The child list is
 * parcelled after the base fields.
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.utils.AppUtils;

import java.util.List;

public class ContentGroup extends Content implements Parcelable {

    /**
     * May be null; every method that reads it checks for null first.
     */
    private final List<Content> contentList;

    public ContentGroup(int id, String type, String name, String image, int order, int progress,
                        List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                        List<Integer> prerequisitesList, List<Content> contentList, boolean mandatory,
                        int consumablePortion, String consumablePortionType, String description, int checkpoint, long lastUpdate) {

        super(id, type, name, image, order, progress, contentPointsList, userPointsList,
                prerequisitesList, mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.contentList = contentList;
    }

    protected ContentGroup(Parcel in) {
        super(in);
        // Reads back the list that writeToParcel writes after the base fields, passing the Content
        // class loader for its elements.
        this.contentList = in.readArrayList(Content.class.getClassLoader());
    }

    /**
     * Leaves contentList null, so progress reads 100, isMandatory false and score 0.
     */
    protected ContentGroup(String type) {
        super(type);
        this.contentList = null;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(contentList);
    }

    public int getProgress() {
        // Passes the float progress to AppUtils.round with 3, and the int cast then drops any
        // fraction left, so 66.667 would become 66.
        return (int) AppUtils.round(calculateProgress(), 3);
    }


    public boolean hasProgress() {
        // True once any mandatory child has progress; also true for a null list, which counts as
        // 100, and false for an empty one.
        return calculateProgress() > 0f;
    }

    public boolean isMandatory() {
        // A group is mandatory if at least one child is; nested groups answer the same way for
        // their own children.
        if (contentList == null) {
            return false;
        }

        for (Content item : contentList) {
            if (item.isMandatory()) {
                return true;
            }
        }

        return false;
    }
 

    private float calculateProgress() {
        if (contentList == null) {
            // A null list counts as fully complete.
            return 100f;
        }

        // Mandatory children are counted first because each one's share of the 100 depends on the
        // total.
        int mandatoryItems = 0;

        for (Content item : contentList) {
            if (item.isMandatory()) {
                mandatoryItems++;
            }
        }

        float progress = 0f;

        for (Content item : contentList) {
            // Optional children add nothing, so with no mandatory children, an empty list
            // included, progress is 0 and the zero count is never divided by.
            if (!item.isMandatory()) {
                continue;
            }

            // Each mandatory child adds its share scaled by its own progress; with three mandatory
            // children at 100, 50 and 0, each share is 33.33, giving 33.33 + 16.67 + 0 = 50.
            progress += (float) ((100f / mandatoryItems) * item.getProgress()) / 100;
        }

        return progress;
    }

    public List<Content> getContentList() {
        return contentList;
    }

    /**
     * Counts direct children whose hasScore is true, so a nested group counts once if any of its
     * children has a score; at least two are needed.
     */
    public boolean hasMultipleScore() {
        if (contentList == null) {
            return false;
        }

        int multipleScore = 0;

        for (Content item : contentList) {
            if (item.hasScore()) {
                multipleScore++;
            }
        }

        return multipleScore > 1;
    }

    @Override
    public boolean hasScore() {
        if (contentList != null) {
            for (Content item : contentList) {
                if (item.hasScore()) {
                    return true;
                }
            }
        }

        return false;
    }

    public int getScoreQty() {
        // Counts scored leaves, recursing into nested groups instead of counting a group as one.
        int sumQty = 0;
        if(contentList != null) {
            for (Content item: contentList) {
                if (item instanceof ContentGroup) {
                    ContentGroup group = (ContentGroup) item;
                    sumQty += group.getScoreQty();
                } else if (item.hasScore()) {
                    sumQty += 1;
                }
            }
        }
        return sumQty;
    }

    public int getScore() {
        if(contentList == null){
            return 0;
        }

        // Averages over all scored leaves at any depth with integer division; scores 90 and 80
        // give 170 / 2 = 85, and 90 and 85 give 175 / 2 = 87.
        int scoreQty = getScoreQty();
        int totalScore = getTotalScore();

        // These checks avoid dividing by zero and return 0 when nothing is scored or every score
        // is 0.
        if (scoreQty > 0 && totalScore > 0) {
            return totalScore / scoreQty;
        }

        return 0;
    }

    /**
     * Uses the same recursion as getScoreQty, so the total and the count cover the same leaves.
     */
    private int getTotalScore() {
        int sumScore = 0;
        if (contentList != null) {
            for (Content item : contentList) {
                if (item instanceof ContentGroup) {
                    ContentGroup group = (ContentGroup) item;
                    sumScore += group.getTotalScore();
                } else if (item.hasScore()) {
                    sumScore += item.getScore();
                }
            }
        }
        return sumScore;
    }

    public boolean isGroup() {
        return true;
    }

    @Override
    public long getDiskSize(){
        // A null list counts as zero bytes; otherwise the children's sizes are added, and nested
        // groups add their own children.
        if(this.contentList == null){
            return 0;
        }

        long mNetSize = 0;
        for(Content content : this.contentList){
            mNetSize += content.getDiskSize();
        }
        return mNetSize;
    }

    @Override
    public void removeFromDisk() {
        if(this.contentList == null){
            return;
        }

        // Forwards removal to each child; base Content children do nothing, and nested groups
        // forward again.
        for(Content content : this.contentList){
            content.removeFromDisk();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContentGroup> CREATOR = new Creator<ContentGroup>() {
        @Override
        public ContentGroup createFromParcel(Parcel in) {
            return new ContentGroup(in);
        }

        @Override
        public ContentGroup[] newArray(int size) {
            return new ContentGroup[size];
        }
    };
}
