/*
 * Shows a centered popup whose only visible button is the Google purchase button; pressing it runs
 * the caller's click listener and then closes the popup. The constructor inflates the layout and
 * hands it to BasePopup, and show applies the shared window settings before displaying it over the
 * anchor's window.
 */
package com.live.radiolive.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.radio.allcountries.R;

public class ActivationPopup extends BasePopup {

    private final LayoutInflater inflater;
    private final Context context;
    private final View popupView;

    public ActivationPopup(View anchorView, final View.OnClickListener listener) {
        super(anchorView);

        context = anchorView.getContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent, so the root view gets no layout params; show assigns
        // wrap-content params before display.
        popupView = inflater.inflate(R.layout.activation_popup, null);

        setContentView(popupView);

        popupView.findViewById(R.id.btnBuyGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it is called while the popup is
                // still open.
                listener.onClick(v);
                dismiss();
            }
        });

        popupView.findViewById(R.id.btnBuyGoogle).setVisibility(View.VISIBLE);
        popupView.findViewById(R.id.btnBuySite).setVisibility(View.GONE);
        popupView.findViewById(R.id.btnInputCode).setVisibility(View.GONE);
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
