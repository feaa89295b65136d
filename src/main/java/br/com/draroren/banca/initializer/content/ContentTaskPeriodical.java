/*
 * Adds an integer brand to ContentTask and carries it through construction, Parcel round trips and
 * getBrand. The full constructor passes every other field to ContentTask, and the short
 * constructor sets brand to 0. writeToParcel appends brand after the superclass data, and the
 * Parcel constructor reads it back in that same order.
 */
package br.com.draroren.banca.initializer.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.model.Content;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.values.CONTENT_STATUS;

import java.util.Date;
import java.util.List;

public class ContentTaskPeriodical extends ContentTask implements Parcelable {
    private final int brand;

    public ContentTaskPeriodical(int id, String type, String name, String image, int order, int progress, List<ContentPoints> contentPointsList, List<UserPoints> userPointsList, List<Integer> prerequisitesList, List<Content> contentList, List<Integer> sectionList, CONTENT_STATUS status, Date expirationDate, Date createdAt, Date assignDate, int taskId, boolean isMandatory, List<Integer> categoryList, int consumablePortion, String consumablePortionType, String description, int checkpoint, long lastUpdate, int brand) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, contentList, sectionList, status, expirationDate, createdAt, assignDate, taskId, isMandatory, categoryList, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.brand = brand;
    }

    /**
     * Brand is set to 0 here because the field is final and must be assigned in every constructor.
     */
    public ContentTaskPeriodical(String type, CONTENT_STATUS status){
        super(type, status);
        this.brand = 0;
    }

    /**
     * super(in) must consume exactly what super.writeToParcel wrote before brand is read, or brand
     * picks up the wrong int.
     */
    protected ContentTaskPeriodical(Parcel in) {
        super(in);
        brand = in.readInt();
    }

    /**
     * Android calls this to rebuild instances from a Parcel through the protected Parcel
     * constructor, and to allocate typed arrays.
     */
    public static final Creator<ContentTaskPeriodical> CREATOR = new Creator<ContentTaskPeriodical>() {
        @Override
        public ContentTaskPeriodical createFromParcel(Parcel in) {
            return new ContentTaskPeriodical(in);
        }

        @Override
        public ContentTaskPeriodical[] newArray(int size) {
            return new ContentTaskPeriodical[size];
        }
    };


    public int getBrand() {
        return brand;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.brand);
    }
}
