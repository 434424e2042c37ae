package app.radio;

import android.content.Context;
import android.widget.ImageView;

import com.live.radiolive.MyApp;
import com.live.radiolive.data.RadioChannel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows station logos through the app's shared ImageLoader and its playingOptions.
 */
public class StackBlurProcessor {

    /**
     * The listener may be null.
     */
    public static void displayChannelLogo(Context context, RadioChannel channel, ImageView imageView,
                                          ImageLoadingListener listener) {
        MyApp app = (MyApp) context.getApplicationContext();
        ImageLoader.getInstance().displayImage(channel.logo, imageView, app.playingOptions, listener);
    }
}
