/*
 * Content item backed by files on disk. It adds a filename and sends disk size and removal to the
 * file manager from ContextInfo, keyed by the content id. The filename is parcelled after all base
 * fields, so the Parcel constructor reads it last, after super(in).
 */
package com.draroren.content.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draroren.content.base.ContextInfo;

import java.io.File;
import java.util.List;

public class ContentDownloadable extends Content implements Parcelable {
    private final String filename;

    public ContentDownloadable(int id, String type, String name, String image, int order,
                               int progress, List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                               List<Integer> prerequisitesList, String filename, boolean mandatory,
                               int consumablePortion, String consumablePortionType, String description, int checkpoint, long lastUpdate) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList,
                prerequisitesList, mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.filename = filename;
    }

    protected ContentDownloadable(Parcel in) {
        // super(in) must read every base field before the filename, which comes last in the
        // parcel.
        super(in);
        filename = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest,flags);
        dest.writeString(filename);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFilename() {
        return filename;
    }
    /**
     * These three are fixed defaults here: no file type, not compressed and not streamable.
     */
    public String getFileType() {
        return null;
    }

    public Boolean isCompressed(){
        return false;
    }

    public Boolean isStreamable(){
        return false;
    }

    @Override
    public long getDiskSize(){
        // Asks the file manager for this id's content folder, passing null as the second argument,
        // then returns the size that getFileFolderSize reports for that folder.
        File contentStorageFolder = new File(ContextInfo.getInstance().getFileManager().getContentFolder(this.getId(),
                null));

        return ContextInfo.getInstance().getFileManager().getFileFolderSize(contentStorageFolder);
    }

    @Override
    public void removeFromDisk(){
        // Deletes by content id through the file manager; the filename field is not used here.
        ContextInfo.getInstance().getFileManager().deleteContent(this.getId());
    }

    public static final Creator<ContentDownloadable> CREATOR = new Creator<ContentDownloadable>() {
        @Override
        public ContentDownloadable createFromParcel(Parcel in) {
            return new ContentDownloadable(in);
        }

        @Override
        public ContentDownloadable[] newArray(int size) {
            return new ContentDownloadable[size];
        }
    };
}
