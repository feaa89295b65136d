/*
 * Wraps ContentTask as a Parcelable item with no fields of its own, so its Parcel layout is
 * exactly the superclass's. getText searches the child content list for the first ContentText and
 * returns its description. getProgress reports a fixed 50 or 100 depending on the status.
 */
package com.draroren.contentnotification.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.CONTENT_STATUS;
import com.draroren.contenttext.model.ContentText;

import java.util.Date;
import java.util.List;

public class ContentNotification extends ContentTask implements Parcelable {

    public static final Creator<ContentNotification> CREATOR = new Creator<ContentNotification>() {
        @Override
        public ContentNotification createFromParcel(Parcel in) {
            return new ContentNotification(in);
        }

        @Override
        public ContentNotification[] newArray(int size) {
            return new ContentNotification[size];
        }
    };

    public ContentNotification(int id, String title, String status, String type, int sortOrder, int sectionId,
                               List<ContentPoints> rules, List<UserPoints> points, List<Integer> levelIds,
                               List<Content> contentList, List<Integer> featuredIds, CONTENT_STATUS contentStatus,
                               Date contentStart, Date contentEnd, Date contentExpires, int totalCoins,
                               boolean optional, List<Integer> categoryIds,
                               int priority, String imageURL, String iconURL, int advancedSearch, long priorityDate) {
        super(id, title, status, type, sortOrder, sectionId, rules, points, levelIds, contentList, featuredIds, contentStatus,
                contentStart, contentEnd, contentExpires, totalCoins, optional, categoryIds, priority, imageURL, iconURL,
                advancedSearch, priorityDate);
    }

    /**
     * Short form for items that carry only a type and a status, as ContentHeader does with its
     * fixed type.
     */
    public ContentNotification(String type, CONTENT_STATUS contentStatus) {
        super(type, contentStatus);
    }

    protected ContentNotification(Parcel in) {
        super(in);
    }

    /**
     * Adds nothing after the superclass data, which matches the Parcel constructor, since that
     * only calls super(in).
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }

    /**
     * Returns null when the content list is null or holds no ContentText; when there are several
     * ContentText entries, only the first in list order is used.
     */
    public String getText() {
        if(getContentList() != null) {
            for(Content content : getContentList()) {
                if(content instanceof ContentText) {
                    return ((ContentText) content).getDescription();
                }
            }
        }
        return null;
    }

    /**
     * Not a measured percentage: DONE or EXPIRED gives 100, and every other status, such as NEW or
     * IN_PROGRESS, gives 50; getStatus() must be non-null here.
     */
    @Override
    public int getProgress() {
        int progress = 50;
        if (getStatus().equals(CONTENT_STATUS.DONE) || getStatus().equals(CONTENT_STATUS.EXPIRED)) {
            progress = 100;
        }
        return progress;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
