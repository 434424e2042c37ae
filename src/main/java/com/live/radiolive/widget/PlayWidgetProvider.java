/*
 * Draws the home-screen widget and keeps it in step with playback. onUpdate draws a default look:
 * the app name, no song and the play icon. onReceive redraws every instance of this widget
 * whenever the service's update broadcast arrives. Both paths build their views through
 * buildViews, which sets the texts, picks the play or pause icon and attaches the click intents
 * that actionIntent points at RadioService.
 */
package com.live.radiolive.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.live.radio.allcountries.R;
import com.live.radiolive.RadioActivity;
import com.live.radiolive.service.RadioService;

/**
 * Home-screen widget: shows the station, the song and the play state that RadioService sends with
 * ACTION_WIDGET_UPDATE; its buttons send the service's play, next and previous actions.
 */
public class PlayWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so that AppWidgetProvider still dispatches the system widget broadcasts
        // to onUpdate and the other callbacks.
        super.onReceive(context, intent);
        if (RadioService.ACTION_WIDGET_UPDATE.equals(intent.getAction())) {
            // The state arrives as a PlayerState ordinal, and a missing extra counts as STOPPED.
            // Sender and receiver must therefore share the same constant order.
            int state = intent.getIntExtra(RadioService.EXTRA_PARAM_PLAYBACK_STATE, RadioService.PlayerState.STOPPED.ordinal());
            // CONNECTING counts as playing, so the pause icon already shows while a stream
            // connects.
            boolean playing = state == RadioService.PlayerState.PLAY.ordinal()
                    || state == RadioService.PlayerState.CONNECTING.ordinal();
            RemoteViews views = buildViews(context, intent.getStringExtra(RadioService.EXTRA_PARAM_TITLE),
                    intent.getStringExtra(RadioService.EXTRA_PARAM_SONG_INFO), playing);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // The broadcast carries no widget ids, so every instance of this provider is updated.
            manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, PlayWidgetProvider.class)), views);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // No song is known yet, so the song line is set to empty text.
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, context.getString(R.string.app_name), "", false));
    }

    private RemoteViews buildViews(Context context, String title, String songInfo, boolean playing) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_play);
        views.setTextViewText(R.id.widget_title, title);
        views.setTextViewText(R.id.widget_song, songInfo);
        views.setImageViewResource(R.id.widget_play, playing ? R.drawable.ic_stat_pause : R.drawable.ic_stat_play_arrow);

        Intent openUI = new Intent(context, RadioActivity.class);
        views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getActivity(context, 0, openUI, 0));
        // Each button gets its own action and request code, 1 to 3, which keeps the three
        // PendingIntents distinct.
        views.setOnClickPendingIntent(R.id.widget_play, actionIntent(context, RadioService.ACTION_PLAY_STREAM, 1));
        views.setOnClickPendingIntent(R.id.widget_next, actionIntent(context, RadioService.ACTION_PLAY_NEXT_STREAM, 2));
        views.setOnClickPendingIntent(R.id.widget_previous, actionIntent(context, RadioService.ACTION_PLAY_PREV_STREAM, 3));
        return views;
    }

    private PendingIntent actionIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(action);
        intent.setComponent(new ComponentName(context, RadioService.class));
        // From Android O onward, starting a service from a widget in the background needs
        // getForegroundService. A service started this way must call startForeground soon after it
        // starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, requestCode, intent, 0);
        }
        return PendingIntent.getService(context, requestCode, intent, 0);
    }
}
