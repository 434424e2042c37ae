/*
 * Shows a centered popup describing one radio channel: its logo and its description in a
 * FlowTextView. The logo is loaded asynchronously by Universal Image Loader with the app's shared
 * display options. All content is bound once in the constructor from the RadioChannel passed in.
 * show only sizes the view, applies BasePopup's window settings and displays it over the anchor's
 * window.
 */
package com.live.radiolive.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.radio.allcountries.R;
import com.live.radiolive.MyApp;
import com.live.radiolive.data.RadioChannel;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.deanwild.flowtextview.FlowTextView;

public class ChannelInfoPopup extends BasePopup {

    private final LayoutInflater inflater;
    private final Context context;
    private final View popupView;

    public ChannelInfoPopup(View anchorView, RadioChannel channel) {
        super(anchorView);

        context = anchorView.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupView = inflater.inflate(R.layout.channel_info_popup, null);

        setContentView(popupView);

        // The text view is looked up again for each setter call; the text size comes from
        // getDimension, which returns the dimension already scaled to pixels.
        ImageLoader.getInstance().displayImage(channel.logo, (ImageView) popupView.findViewById(R.id.ivImage), MyApp.getInstance().playingOptions);
        ((FlowTextView)popupView.findViewById(R.id.tvInfo)).setText(channel.desc + "\n ");
        ((FlowTextView)popupView.findViewById(R.id.tvInfo)).setTextSize(context.getResources().getDimension(R.dimen.text_size));
        ((FlowTextView)popupView.findViewById(R.id.tvInfo)).setTextColor(context.getResources().getColor(R.color.channel_text));
    }

    public void show() {

        popupView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        applyWindowSettings();

        // Show the popup centered on the screen
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.showAtLocation(anchorView, android.view.Gravity.CENTER, 0, 0);
    }
}
