package com.draroren.content.base.download;

/*
 * State of one content's download, as published by DownloadManager:
 * queued (progress 0), downloading (progress 1..99), finished (progress 100, finished),
 * failed (hasError, progress -1) or cancelled (progress -1).
 */
public class DownloadEvent {

    private final int contentId;
    private final int progress;
    private final boolean finished;
    private final boolean hasError;

    public DownloadEvent(int contentId, int progress, boolean finished, boolean hasError) {
        this.contentId = contentId;
        this.progress = progress;
        this.finished = finished;
        this.hasError = hasError;
    }

    public int getContentId() {
        return contentId;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Override
    public String toString() {
        return "DownloadEvent{contentId=" + contentId + ", progress=" + progress + ", finished=" + finished + ", hasError=" + hasError + "}";
    }
}
