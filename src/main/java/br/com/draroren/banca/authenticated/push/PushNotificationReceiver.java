/*
 * Receives Firebase Cloud Messaging events: a refreshed device token is saved, flagged as changed
 * and handed to PushNotificationRegister, while each data message becomes a PushMessage shown as a
 * system notification. Display runs onMessageReceived, then handleNotification, then getBuilder
 * with optional custom views, then createNotification, which attaches a tap intent to
 * StartActivity. Parsing or building errors are printed and the push is dropped, except a failed
 * image load, which falls back to a text-only notification.
 */
package br.com.draroren.banca.authenticated.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import br.com.melrario.contextfeatured.model.values.FEATURED_ACTION_TYPE;
import br.com.draroren.banca.R;
import br.com.draroren.banca.authenticated.push.prefs.PushDevicePreferences;
import br.com.draroren.banca.custom.StartActivity;
import br.com.draroren.banca.utils.ImageLoader;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draroren.content.base.ContextInfo;

import java.util.Random;

public class PushNotificationReceiver extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        PushDevicePreferences prefs = new PushDevicePreferences(getApplicationContext());

        // The flag is set before registering so that, if the upload is skipped (no logged-in user)
        // or fails, the token stays marked for a later createRegistrationId call.
        prefs.tokenId().put(refreshedToken);
        prefs.changed().put(true);

        Log.d("TAG", "Refreshed token: " + refreshedToken);

        PushNotificationRegister register = new PushNotificationRegister(getApplicationContext());
        register.createRegistrationId();
    }

    @Override
    public void onMessageReceived(RemoteMessage pushNotification) {
        try {
            if (pushNotification.getData() != null) {

                FEATURED_ACTION_TYPE target = FEATURED_ACTION_TYPE.UNKNOWN;
                int id = 0;

                if(pushNotification.getData().get(PushMessage.TARGET) != null){
                    target = FEATURED_ACTION_TYPE.getEnum(pushNotification.getData().get(PushMessage.TARGET));
                }

                // A non-numeric content_id makes parseInt throw; the outer catch prints it and no
                // notification is shown.
                if(pushNotification.getData().get(PushMessage.TARGET_ID) != null){
                    id = Integer.parseInt(pushNotification.getData().get(PushMessage.TARGET_ID));
                }

                // A missing push_id becomes "0" and a missing title becomes the app name; message
                // and image may stay null.
                PushMessage pushMessage = new PushMessage(
                        pushNotification.getData().get(PushMessage.ID) == null ? "0" : pushNotification.getData().get(PushMessage.ID),
                        pushNotification.getData().get(PushMessage.TITLE) == null ? getString(R.string.app_name) : pushNotification.getData().get(PushMessage.TITLE),
                        pushNotification.getData().get(PushMessage.MESSAGE),
                        pushNotification.getData().get(PushMessage.IMAGE),
                        target,
                        id);

                handleNotification(pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NotificationCompat.Builder getBuilder(String title, String message) {
        NotificationCompat.Builder builderNotification;

        // Auto-cancel removes the notification when tapped; only-alert-once keeps an update of an
        // already shown notification silent.
        builderNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_push)
                .setColor(ContextInfo.getInstance().getFlavorManager().getPrimaryColor())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setOngoing(false);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On API 26+ a notification must name a channel; its id and name are both the app_name
        // string, so changing that string creates a separate channel. Re-creating an existing id
        // does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence notificationChannelName = getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(notificationChannelName.toString(), notificationChannelName, NotificationManager.IMPORTANCE_HIGH);
            builderNotification.setChannelId(notificationChannelName.toString());
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        return builderNotification;
    }

    private void handleNotification(PushMessage message) {
        Bitmap bitmap = null;

        try {
            // Image load failures are swallowed so the notification still appears as plain text.
            if (!TextUtils.isEmpty(message.getImageUrl()))
                bitmap = ImageLoader.get(getApplicationContext(), message.getImageUrl());
        } catch (Exception e) {
        }

        // With an image, collapsed and expanded custom layouts sit inside the system decoration;
        // an exception here drops the notification instead of falling back to text.
        if (bitmap != null) {
            try {
                NotificationCompat.Builder builderNotification = getBuilder(message.getTitle(), message.getMessage());
                builderNotification.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builderNotification.setCustomContentView(remoteViewSmall(message.getTitle(), message.getMessage()));
                builderNotification.setCustomBigContentView(remoteViewBig(message.getTitle(), message.getMessage(), bitmap));
                createNotification(builderNotification, message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without an image, the standard layout's expanded form shows the full message.
            NotificationCompat.Builder builderNotification = getBuilder(message.getTitle(), message.getMessage());
            builderNotification.setStyle(new NotificationCompat.BigTextStyle().bigText(message.getMessage()));
            createNotification(builderNotification, message);
        }
    }

    // SUPER NOTIFICATION SMALL
    private RemoteViews remoteViewSmall(String title, String text) {
        RemoteViews remoteView;
        remoteView = new RemoteViews(getPackageName(), R.layout.remoteview_notification_small);
        remoteView.setTextViewText(R.id.remoteview_notification_small_text_title, title);
        remoteView.setTextViewText(R.id.remoteview_notification_small_text_content, text);
        return remoteView;
    }

    // SUPER NOTIFICATION BIG
    private RemoteViews remoteViewBig(String title, String text, Bitmap image) {
        RemoteViews remoteView;
        remoteView = new RemoteViews(getPackageName(), R.layout.remoteview_notification_big);
        remoteView.setImageViewBitmap(R.id.remoteview_notification_big_imageview, image);
        remoteView.setTextViewText(R.id.remoteview_notification_big_text_title, title);
        remoteView.setTextViewText(R.id.remoteview_notification_big_text_content, text);
        return remoteView;
    }

    private void createNotification(NotificationCompat.Builder builderNotification, PushMessage message) {
        Random random = new Random();
        int pushId;

        // Derives the PendingIntent request code from the digits of push_id: non-digits are
        // stripped, then at most the first five are kept. E.g. "push-123456" gives "123456", then
        // 12345; "ab12" gives "012", then 12; no digits gives "0", then 0. Five digits always fit
        // in an int.
        if (message.getId().replaceAll("\\D+","").length() > 4) {
            pushId = Integer.parseInt(message.getId().replaceAll("\\D+","").substring(0, 5));
        } else {
            pushId = Integer.parseInt("0" + message.getId().replaceAll("\\D+",""));
        }

        Intent intentToStart = getIntentFromAction(message.getId(), message.getTarget(), message.getTargetId());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Puts StartActivity's declared parent activities under the tap intent, so Back from the
        // opened screen walks that stack.
        stackBuilder.addParentStack(StartActivity.class);
        stackBuilder.addNextIntent(intentToStart);

        // Pushes with equal request codes share one PendingIntent under FLAG_UPDATE_CURRENT, so
        // the newer extras replace those of an older, still-visible notification.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(pushId, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        builderNotification.setContentIntent(pendingIntent);
        builderNotification.setSound(sound);
        // Alternating wait and vibrate times in milliseconds; on API 26+ the channel's settings,
        // with vibration disabled in getBuilder, apply instead.
        builderNotification.setVibrate(new long[]{500, 400, 300, 200, 100});

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The random offset gives each push its own notification id, so pushes normally stack
        // rather than replace each other; overflow in the sum just wraps.
        notificationManager.notify(random.nextInt() + pushId, builderNotification.build());
    }

    private Intent getIntentFromAction(String pushId, FEATURED_ACTION_TYPE target, int targetId) {
        // Extras read by StartActivity: targetType travels as a Serializable enum, and pushId is
        // the raw push_id string, not the stripped digits.
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("targetType", target);
        intent.putExtra("pushId", pushId);
        return intent;
    }
}
