package android.support.v4.media;

import java.util.List;

/**
 * Receives what MediaBrowserServiceCompat.onLoadChildren sends, as a browsing client would get it.
 */
public class LoadedChildren extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {

    public List<MediaBrowserCompat.MediaItem> items;

    public LoadedChildren() {
        super("test");
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> result) {
        items = result;
    }
}
