/*
 * Content item model: id, type, display data, order, progress, point lists, prerequisites,
 * consumable portion, checkpoint and last update time, all held in final fields.
 * ContentDownloadable and ContentGroup extend it and override the parts that depend on disk or on
 * children. equals, hashCode and toString use only the id, so an instance built from an id alone
 * can stand in for a full one in lookups. Parcelling depends on writeToParcel and the Parcel
 * constructor using the same field order, and subclasses add their own fields after the base ones.
 */
package com.draroren.content.base.model;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.draroren.content.base.ContextInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Content implements Parcelable {
    private final int id;
    private final String type;
    private final String image;
    private final String name;
    /**
     * A progress of 100 or more counts as finished; see isFinished.
     */
    private final int progress;
    private final int order;
    private final List<ContentPoints> contentPointsList;
    private final List<UserPoints> userPointsList;
    private final boolean mandatory;
    private final String description;
    private final long lastUpdate;
    private final List<Integer> prerequisitesList;
    /**
     * The id-only and type-only constructors set this to 100.
     */
    private final int consumablePortion;
    private final String consumablePortionType;
    private final int checkpoint;

    public Content(int id, String type, String name, String image, int order, int progress,
                   List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                   List<Integer> prerequisitesList, boolean mandatory, int consumablePortion,
                   String consumablePortionType, String description, int checkpoint, long lastUpdate) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.image = image;
        this.progress = progress;
        this.order = order;
        this.contentPointsList = contentPointsList;
        this.userPointsList = userPointsList;
        this.prerequisitesList = prerequisitesList;
        this.mandatory = mandatory;
        this.consumablePortion = consumablePortion;
        this.consumablePortionType = consumablePortionType;
        this.description = description;
        this.checkpoint = checkpoint;
        this.lastUpdate = lastUpdate;
    }

    // Used for fast comparision of content
    public Content(int id) {
        // Every other field is left null, zero or false except consumablePortion, which is 100;
        // since equals and hashCode read only the id, this instance matches any full Content with
        // the same id in lists and hash sets.
        this.id = id;
        this.type = null;
        this.name = null;
        this.image = null;
        this.progress = 0;
        this.order = 0;
        this.contentPointsList = null;
        this.userPointsList = null;
        this.prerequisitesList = null;
        this.mandatory = false;
        this.consumablePortion = 100;
        this.consumablePortionType = null;
        this.description = null;
        this.checkpoint = 0;
        this.lastUpdate = 0;
    }

    public Content(String type) {
        // An id of -1 marks a type-only instance, so any two of them are equal to each other,
        // whatever their type.
        this.id = -1;
        this.type = type;
        this.name = null;
        this.image = null;
        this.progress = 0;
        this.order = 0;
        this.contentPointsList = null;
        this.userPointsList = null;
        this.prerequisitesList = null;
        this.mandatory = false;
        this.consumablePortion = 100;
        this.consumablePortionType = null;
        this.description = null;
        this.checkpoint = 0;
        this.lastUpdate = 0;
    }

    protected Content(Parcel in) {
        // Skips the leading int that writeToParcel writes from describeContents; if either side
        // dropped it, every later field would be read one slot off.
        in.readInt();
        id = in.readInt();
        type = in.readString();
        name = in.readString();
        image = in.readString();
        order = in.readInt();
        progress = in.readInt();
        // The typed lists are rebuilt through the ContentPoints and UserPoints CREATORs, so those
        // classes must read their fields back in the order they write them.
        contentPointsList = in.createTypedArrayList(ContentPoints.CREATOR);
        userPointsList = in.createTypedArrayList(UserPoints.CREATOR);
        // readList fills an existing list in place, so the list is created here before reading.
        prerequisitesList = new ArrayList<>();
        in.readList(prerequisitesList, (new TypeToken<ArrayList<Integer>>(){}).getType().getClass().getClassLoader());
        // mandatory is sent as one byte, 1 for true and 0 for false.
        mandatory = in.readByte() != 0;
        consumablePortion = in.readInt();
        consumablePortionType = in.readString();
        description = in.readString();
        checkpoint = in.readInt();
        lastUpdate = in.readLong();
    }

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };


    /**
     * Returns null in this class, so a caller gets no Intent unless a subclass overrides it.
     */
    public Intent getRenderer(Context context, ContentTask task) {
        return null;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }


    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    /**
     * Calls getProgress rather than reading the field, so subclass overrides such as
     * ContentGroup's count; for example, 100 or 120 gives true and 99 gives false.
     */
    public boolean isFinished() {
        return getProgress() >= 100;
    }


    /**
     * Base items report no score, and ContentGroup's score totals skip any child whose hasScore is
     * false.
     */
    public boolean hasScore() {
        return false;
    }

    public int getOrder() {
        return order;
    }

    public int getProgress() {
        return progress;
    }

    public List<ContentPoints> getContentPointsList() {
        return contentPointsList;
    }

    public List<UserPoints> getUserPointsList() {
        return userPointsList;
    }

    public List<Integer> getPrerequisitesList() {
        return prerequisitesList;
    }

    public int getScore() {
        return 0;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public int getConsumablePortion() {
        return consumablePortion;
    }

    public String getConsumablePortionType() {
        return consumablePortionType;
    }

    public String getDescription() {
        return description;
    }

    public boolean isGroup() {
        return false;
    }
    /**
     * Returns null here, not an empty list, so callers must check before iterating.
     */
    public List<Points> calculateAndGetPoints(Date attemptDate) {
        return null;
    }

    /**
     * Zero here; ContentDownloadable measures its folder and ContentGroup sums its children.
     */
    public long getDiskSize(){
        return 0;
    }

    /**
     * Does nothing here; ContentDownloadable deletes its files and ContentGroup forwards the call
     * to each child.
     */
    public void removeFromDisk(){
    }
    public int getCheckpoint() {
        return checkpoint;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof Content && (this.id == ((Content) obj).getId());
    }

    @Override
    public int hashCode() {
        // Returns the id, so equal objects share a hash, as HashMap and HashSet require.
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(this.id);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes describeContents first as a marker, which is 0 for this class and its subclasses,
        // and the Parcel constructor skips it; every later write must stay in the order read
        // there.
        parcel.writeInt(describeContents());
        parcel.writeInt(id);
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(image);
        parcel.writeInt(order);
        parcel.writeInt(progress);
        parcel.writeTypedList(contentPointsList);
        parcel.writeTypedList(userPointsList);
        // Read back into a new ArrayList of Integer by the Parcel constructor.
        parcel.writeList(prerequisitesList);
        parcel.writeByte((byte) (mandatory ? 1 : 0));
        parcel.writeInt(consumablePortion);
        parcel.writeString(consumablePortionType);
        parcel.writeString(description);
        parcel.writeInt(checkpoint);
        parcel.writeLong(lastUpdate);
    }

    public Intent checkAndOpenContent(Context context, Intent intent) {
        // Reads the in-app manager and the current user from the ContextInfo singleton on each
        // call.
        ContextInfo contextInfo = ContextInfo.getInstance();

        boolean canOpenContent = contextInfo.getInAppManager().canUserOpenContent(contextInfo.getUserManager().getUser(), this);

        // Returns the given intent unchanged when access is allowed; otherwise returns whatever
        // showPaymentWall builds from it.
        if (canOpenContent)
            return intent;
        else {
            return contextInfo.getInAppManager().showPaymentWall(context, intent);
        }
    }

}
