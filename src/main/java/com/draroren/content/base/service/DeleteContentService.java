package com.draroren.content.base.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.draroren.content.base.ContextInfo;

/*
 * Deletes a content's files off the UI thread: its whole folder, or everything in it but one file.
 * Started with DeleteContentService.intent(context).deleteContent(contentId, fileNameToSkip).start().
 */
public class DeleteContentService extends IntentService {

    public static final String ACTION_DELETE_CONTENT = "deleteContent";
    public static final String EXTRA_CONTENT_ID = "contentId";
    public static final String EXTRA_FILE_NAME_TO_SKIP = "fileNameToSkip";

    public DeleteContentService() {
        super("DeleteContentService");
    }

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_DELETE_CONTENT.equals(intent.getAction()) || !intent.hasExtra(EXTRA_CONTENT_ID)) {
            return;
        }
        deleteContent(intent.getIntExtra(EXTRA_CONTENT_ID, -1), intent.getStringExtra(EXTRA_FILE_NAME_TO_SKIP));
    }

    protected void deleteContent(int contentId, String fileNameToSkip) {
        if (fileNameToSkip == null) {
            ContextInfo.getInstance().getFileManager().deleteContent(contentId);
        } else {
            ContextInfo.getInstance().getFileManager().deleteContent(contentId, fileNameToSkip);
        }
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        IntentBuilder(Context context) {
            this.context = context;
            this.intent = new Intent(context, DeleteContentService.class);
        }

        /*
         * fileNameToSkip: the file kept in the content's folder, or null to delete the folder with everything in it.
         */
        public IntentBuilder deleteContent(int contentId, String fileNameToSkip) {
            intent.setAction(ACTION_DELETE_CONTENT);
            intent.putExtra(EXTRA_CONTENT_ID, contentId);
            intent.putExtra(EXTRA_FILE_NAME_TO_SKIP, fileNameToSkip);
            return this;
        }

        public ComponentName start() {
            return context.startService(intent);
        }
    }
}
