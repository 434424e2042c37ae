/*
 * Connects a NewMessageDialog to its inflated layout. The constructor writes the three views into
 * the dialog's fields and routes the two button clicks to its handlers, and unbind undoes both.
 * The constructor runs on the UI thread after the layout is inflated, and unbind may run only
 * once.
 */
package com.live.radiolive.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radio.allcountries.R;

public class NewMessageDialog_ViewBinding implements Unbinder {
  private NewMessageDialog target;

  /**
   * The button references are kept only so that unbind can detach their listeners.
   */
  private View messageUrlButton;
  private View closeButton;

  @UiThread
  public NewMessageDialog_ViewBinding(final NewMessageDialog target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from the layout or the view has the wrong type, so a
    // layout change fails here at bind time rather than later.
    target.ivMessageImage = Utils.findRequiredViewAsType(source, R.id.ivMessageImage, "field 'ivMessageImage'", ImageView.class);
    target.tvMessageText = Utils.findRequiredViewAsType(source, R.id.tvMessageText, "field 'tvMessageText'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnMessageUrl, "method 'btnMessageUrlClick'");
    messageUrlButton = view;
    // The debouncing listener drops further clicks until the main thread has handled the current
    // one, so a double tap opens the link once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMessageUrlClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnCloseClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageDialog target = this.target;
    // Nulling target first makes a second unbind throw instead of acting on fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMessageImage = null;
    target.tvMessageText = null;
    target.tvTitle = null;

    messageUrlButton.setOnClickListener(null);
    messageUrlButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
