package com.draroren.contentaudio;

import com.draroren.content.base.model.ContentDownloadable;
import com.draroren.content.base.model.ContentPoints;
import com.draroren.content.base.model.UserPoints;

import java.util.List;

public class ContentAudio extends ContentDownloadable {
    private final boolean showSubtitle;

    public ContentAudio(int id, String type, String name, String image, int order, int progress,
                        List<ContentPoints> contentPointsList, List<UserPoints> userPointsList,
                        List<Integer> prerequisitesList, String filename, boolean mandatory, int consumablePortion,
                        String consumablePortionType, String description, int checkpoint, long lastUpdate,
                        boolean showSubtitle) {
        super(id, type, name, image, order, progress, contentPointsList, userPointsList, prerequisitesList, filename,
                mandatory, consumablePortion, consumablePortionType, description, checkpoint, lastUpdate);
        this.showSubtitle = showSubtitle;
    }

    public boolean isShowSubtitle() {
        return showSubtitle;
    }

    @Override
    public Boolean isStreamable() {
        return true;
    }
}
