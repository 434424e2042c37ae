/*
 * Builds and posts the playback notification for RadioService, always under notification id 10. On
 * Android 8.0 and later it uses a silent channel with id playback_channel_id. Construction creates
 * that channel and immediately puts the service in the foreground with a plain placeholder
 * notification. showNotification builds custom compact and expanded RemoteViews carrying the
 * title, text, cover art, and play/pause, next, previous and collapse buttons. updatePlayState
 * later rewrites only the play/pause parts of those same views and reposts them. restoreForeground
 * re-promotes the service with the last notification built.
 */
package com.live.radiolive.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.radio.VersionUtils;
import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.SharedPrefsHelper;

@SuppressLint("NewApi")
public class NotificationHelper {

    private final RadioService service;
    private final NotificationManager notificationManager;
    /**
     * Both RemoteViews are replaced on each showNotification call and kept so updatePlayState can
     * change them without rebuilding; expandedView stays null before Jelly Bean.
     */
    private RemoteViews compactView;
    private RemoteViews expandedView;
    /**
     * Null until showNotification builds one. updatePlayState does nothing while it is null, and
     * restoreForeground then falls back to the placeholder.
     */
    private Notification notification = null;

    public NotificationHelper(RadioService playbackService) {
        service = playbackService;
        notificationManager = (NotificationManager) playbackService.getSystemService(Context.NOTIFICATION_SERVICE);
        //Android 8.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = service.getString(R.string.app_name);
            NotificationChannel channel = new NotificationChannel("playback_channel_id", name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            // A null sound keeps the channel silent, so reposting on each play-state change makes
            // no sound.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // Runs right away so the service is in the foreground before any track details exist,
        // which matters when it was started with startForegroundService.
        startForegroundNotification();
    }

    private void startForegroundNotification() {
        service.startForeground(10, buildNotification());
    }

    /**
     * Minimal notification with only icon, app name and a tap-to-open intent; used at start-up and
     * as the fallback when posting the full one throws.
     */
    private Notification buildNotification() {
        return new NotificationCompat.Builder(service, "playback_channel_id")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(createContentIntent())
                .setContentTitle(service.getString(R.string.app_name))
                .build();
    }

    /**
     * update chooses between reposting with notify and promoting the service with startForeground;
     * both use id 10, so the shown notification is replaced rather than added.
     */
    public void showNotification(String title, String text, String subText,
                                 Bitmap coverBitmap, boolean isPlaying, boolean update) {

        compactView = new RemoteViews(service.getPackageName(), R.layout.notification_template_base);
        // The second line, like the content text, joins text and subText with a dash: text Song
        // and subText Artist give Song - Artist, while an empty or null subText leaves just Song.
        bindCompactContent(compactView, title, text, subText, coverBitmap);

        //Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service,
                "playback_channel_id")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(createContentIntent())
                .setContentTitle(title)
                .setContentText((text + (TextUtils.isEmpty(subText) ? "" : " - " + subText)))
                .setContent(compactView);

        setCompactActions(compactView, isPlaying);

        if (VersionUtils.isJellyBeanOrLater()) {
            // Expanded layout only from Jelly Bean on. Lock-screen visibility is set only from
            // Lollipop and follows pref_enable_lockscreen_controls, which defaults to true, giving
            // public visibility.
            expandedView = new RemoteViews(service.getPackageName(), R.layout.notification_template_expanded_base);

            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setCategory(NotificationCompat.CATEGORY_SERVICE);
            if (VersionUtils.isLollipopOrLater()) {
                if (SharedPrefsHelper.getPrefs(service).getBoolean("pref_enable_lockscreen_controls", true)) {
                    builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                } else {
                    builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
                }
            }

            builder.setCustomBigContentView(expandedView);
            notification = builder.build();

            // Buttons and text for the expanded view are filled in after build, on the same
            // expandedView object that was handed to the builder.
            setExpandedActions(isPlaying);
            bindExpandedContent(title, text, subText, coverBitmap);
        } else {
            notification = builder.build();
        }

        // Any throwable while posting the rich notification falls back to the minimal notification
        // by the same route, so the service still gets a foreground notification when update is
        // false.
        try {
            if (update)
                notificationManager.notify(10, notification);
            else
                service.startForeground(10, notification);
        } catch (Throwable th) {
            if (update)
                notificationManager.notify(10, buildNotification());
            else
                service.startForeground(10, buildNotification());
        }
    }

    public void updatePlayState(boolean playing) {
        // Before the first showNotification there is nothing to update, so the call is dropped.
        if (notification == null || notificationManager == null)
            return;

        if (null != compactView) {
            compactView.setImageViewResource(R.id.notification_base_play,
                    playing ? R.drawable.ic_stat_pause : R.drawable.ic_stat_play_arrow);
            setCompactActions(compactView, playing);
        }

        if (VersionUtils.isJellyBeanOrLater()) {
            if (null != expandedView) {
                expandedView.setImageViewResource(R.id.notification_expanded_base_play,
                        playing ? R.drawable.ic_stat_pause : R.drawable.ic_stat_play_arrow);
                setExpandedActions(playing);
            }
        }
        // Reposting under id 10 replaces the shown notification with the changed views.
        notificationManager.notify(10, notification);
    }

    /**
     * Tapping the notification opens RadioActivity in a new task; with request code 0 and no
     * flags, a later call returns an already existing matching PendingIntent.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(service, RadioActivity.class);
        openUI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(service, 0, openUI, 0);
    }

    // Action codes: 1 play, 2 pause, 3 next, 4 previous, 5 stop
    private void setExpandedActions(boolean playing) {
        // While playing, the play button sends pause (2), otherwise play (1); the collapse button
        // sends stop (5).
        expandedView.setOnClickPendingIntent(R.id.notification_expanded_base_play, createActionIntent(
                playing ? 2 : 1));
        expandedView.setOnClickPendingIntent(R.id.notification_expanded_base_next, createActionIntent(
                3));
        expandedView.setOnClickPendingIntent(R.id.notification_expanded_base_previous, createActionIntent(
                4));
        expandedView.setOnClickPendingIntent(R.id.notification_expanded_base_collapse, createActionIntent(
                5));

        expandedView.setImageViewResource(R.id.notification_expanded_base_play,
                playing ? R.drawable.ic_stat_pause : R.drawable.ic_stat_play_arrow);
    }

    private void setCompactActions(RemoteViews compactView, boolean playing) {
        // Same mapping as the expanded view, applied to the compact layout's ids.
        compactView.setOnClickPendingIntent(R.id.notification_base_play, createActionIntent(
                playing ? 2 : 1));
        compactView.setOnClickPendingIntent(R.id.notification_base_next, createActionIntent(
                3));
        compactView.setOnClickPendingIntent(R.id.notification_base_previous, createActionIntent(
                4));
        compactView.setOnClickPendingIntent(R.id.notification_base_collapse, createActionIntent(
                5));

        compactView.setImageViewResource(R.id.notification_base_play,
                playing ? R.drawable.ic_stat_pause : R.drawable.ic_stat_play_arrow);
    }

    /**
     * Each action's request code equals its number, so the five PendingIntents are kept apart; all
     * target RadioService by explicit component. Any number outside 1 to 5 returns null.
     */
    private final PendingIntent createActionIntent(int action) {
        ComponentName component = new ComponentName(service, RadioService.class);

        PendingIntent result = null;
        Intent intent = null;
        switch (action) {
            case 1:
                intent = new Intent("com.live.radiolive.ACTION_PLAY_STREAM");
                intent.setComponent(component);
                result = PendingIntent.getService(service, action, intent, 0);
                break;
            case 2:
                intent = new Intent("com.live.radiolive.ACTION_PAUSE_PLAYBACK");
                intent.setComponent(component);
                result = PendingIntent.getService(service, action, intent, 0);
                break;
            case 3:
                intent = new Intent("com.live.radiolive.ACTION_PLAY_NEXT_STREAM");
                intent.setComponent(component);
                result = PendingIntent.getService(service, action, intent, 0);
                break;
            case 4:
                intent = new Intent("com.live.radiolive.ACTION_PLAY_PREV_STREAM");
                intent.setComponent(component);
                result = PendingIntent.getService(service, action, intent, 0);
                break;
            case 5:
                intent = new Intent("com.live.radiolive.ACTION_STOP_PLAYBACK");
                intent.setComponent(component);
                result = PendingIntent.getService(service, action, intent, 0);
                break;
        }
        return result;
    }

    /**
     * Binds the text lines and cover art to the compact notification
     *
     * @param notificationTemplate The RemoteView to bind to
     */
    private void bindCompactContent(RemoteViews notificationTemplate, String title,
                                    String text, String subText,
                                    Bitmap coverBitmap) {
        notificationTemplate.setTextViewText(R.id.notification_base_line_one, title);
        notificationTemplate.setTextViewText(R.id.notification_base_line_two, (text + (TextUtils.isEmpty(subText) ? "" : " - " + subText)));
        Resources res = service.getResources();
        res.getDimension(R.dimen.notification_big_icon_height);
        res.getDimension(R.dimen.notification_big_icon_width);
        // A null or recycled bitmap is skipped, leaving the layout's image as it is.
        if (null != coverBitmap && !coverBitmap.isRecycled()) {
            notificationTemplate.setImageViewBitmap(R.id.notification_base_image, coverBitmap);
        }
    }

    /**
     * Binds the text lines and cover art to the expanded notification
     */
    private void bindExpandedContent(String title, String text, String subText,
                                     Bitmap coverBitmap) {
        expandedView.setTextViewText(R.id.notification_expanded_base_line_one, title);
        // Unlike the compact view, text and subText go on separate lines instead of being joined.
        expandedView.setTextViewText(R.id.notification_expanded_base_line_two, text);
        expandedView.setTextViewText(R.id.notification_expanded_base_line_three, subText);
        if (null != coverBitmap && !coverBitmap.isRecycled()) {
            expandedView.setImageViewBitmap(R.id.notification_expanded_base_image, coverBitmap);
        }
    }

    /**
     * Re-promotes the service using the last full notification, or the placeholder when none
     * exists or posting the stored one throws.
     */
    public void restoreForeground() {
        if(notification != null) {
            try {
                service.startForeground(10, notification);
            } catch (Throwable th) {
                startForegroundNotification();
            }
        } else {
            startForegroundNotification();
        }
    }
}
