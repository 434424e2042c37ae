/*
 * Wraps a PopupWindow tied to an anchor view and holds the setup its subclasses share. A subclass
 * must call setContentView before showing. applyWindowSettings then checks that view, runs the
 * onBeforeShow hook, and sets size, touch and focus. showCentered adds wrap-content params and the
 * animation, then shows the window centered. Touches outside the window close it.
 */
package com.live.radiolive.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.live.radio.allcountries.R;

public class BasePopup {

    private View contentView;
    private Drawable background = null;
    protected final PopupWindow popupWindow;
    protected final View anchorView;
    protected final WindowManager windowManager;

    public BasePopup(View anchor) {
        anchorView = anchor;
        popupWindow = new PopupWindow(anchorView.getContext());

        // An outside touch is consumed by closing the window; other touches return false and reach
        // the content as usual.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        windowManager = (WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE);

        // Runs during the base constructor, so a subclass override executes before that subclass's
        // own fields and constructor body are set up.
        onInit();
    }

    protected void onInit() {
    }

    protected void applyWindowSettings() {
        // Fails fast when no content view was given, instead of showing an empty window.
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        onBeforeShow();

        // Falls back to an empty BitmapDrawable when no background drawable is held, so the window
        // always gets some background.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }

        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setContentView(contentView);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    protected void onBeforeShow() {}


    /**
     * Stores the view for the check in applyWindowSettings and also gives it to the window at
     * once.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        popupWindow.setContentView(contentView);
    }

    /**
     * Shows the content view in the middle of the anchor's window, focusable, with the popup
     * animation.
     */
    protected void showCentered() {
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyWindowSettings();
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popup_animation);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
