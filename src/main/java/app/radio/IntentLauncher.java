/*
 * Builds view and search intents and hands each one to start, the only place that launches them.
 * openYoutube uses start's boolean result to fall back from the YouTube app to the YouTube search
 * page in a browser.
 */
package app.radio;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts outside activities for links and song searches. A device with no handler for the
 * intent gets nothing started, and the call returns normally.
 */
public class IntentLauncher {

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openYoutube(Context context, String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH);
        intent.setPackage("com.google.android.youtube");
        intent.putExtra(SearchManager.QUERY, query);
        // Falls back to the web search page when the app can't take the intent; e.g. "lo fi"
        // becomes search_query=lo%20fi.
        if (!start(context, intent)) {
            openUrl(context, "https://www.youtube.com/results?search_query=" + Uri.encode(query));
        }
    }

    public static void searchSong(Context context, String song) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, song);
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as a service or the application,
        // requires FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warn("IntentLauncher", "No activity for ", intent);
            return false;
        }
    }
}
