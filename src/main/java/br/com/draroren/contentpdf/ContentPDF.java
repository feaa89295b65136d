/*
 * Models a downloadable PDF content item that adds one value, the page lock time, to its
 * downloadable base. It moves between components as a Parcelable, with the base fields written
 * first and slideTime last. It opens in PDFContentActivity through the intent that getRenderer
 * builds. Points come from the app-wide gamification manager, computed from the content's point
 * rules and the attempt date.
 */
package br.com.draroren.contentpdf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.draroren.contentpdf.render.PDFContentActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.ContentTask;
import com.draroren.content.base.model.Points;
import com.draroren.content.base.model.UserPoints;
import com.draroren.content.base.render.LoadingContentActivity;

import java.util.Date;
import java.util.List;

public class ContentPDF extends ContentDownloadable implements Parcelable {
    /**
     * Seconds each page stays locked before the reader lets the user move on (0 = free reading)
     */
    private final int slideTime;

    public ContentPDF(int id, String type, String name, String image, int order, int progress,
                      List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                      List<Integer> prerequisitesList, String filename, int slideTime, boolean mandatory,
                      int consumablePortion, String consumablePortionType, String description, int checkpoint, long lastUpdate) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.slideTime = slideTime;
    }

    protected ContentPDF(Parcel in) {
        // The base constructor consumes its fields first, so slideTime must be read after them, in
        // the same order writeToParcel writes.
        super(in);
        slideTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(slideTime);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ContentPDF> CREATOR = new Creator<ContentPDF>() {
        @Override
        public ContentPDF createFromParcel(Parcel in) {
            return new ContentPDF(in);
        }

        @Override
        public ContentPDF[] newArray(int size) {
            return new ContentPDF[size];
        }
    };

    public int getSlideTime() {
        return slideTime;
    }

    @Override
    public List<Points> calculateAndGetPoints(Date attemptDate) {
        // The third argument is passed as 0 for every PDF attempt.
        return ContextInfo.getInstance().getGamificationManager().calc(getContentPointsList(), attemptDate, 0);
    }

    @Override
    public Intent getRenderer(Context context, ContentTask task) {
        Intent intent = new Intent(context, PDFContentActivity.class);
        intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_ID, getId());
        // The task id extra is present only when a task is given, so content opened outside a task
        // arrives with the content id alone.
        if (task != null) {
            intent.putExtra(LoadingContentActivity.EXTRA_CONTENT_TASK_ID, task.getId());
        }
        return intent;
    }
}
