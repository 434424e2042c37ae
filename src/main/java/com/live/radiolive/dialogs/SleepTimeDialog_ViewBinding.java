/*
 * Connects a SleepTimeDialog to its layout. The constructor writes the arc slider and the time
 * label into the dialog's fields and sends Cancel and Set clicks to btnCancelClick and
 * btnSetClick. unbind detaches those listeners and nulls the fields again.
 */
package com.live.radiolive.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radio.allcountries.R;
import com.triggertrap.seekarc.SeekArc;

public class SleepTimeDialog_ViewBinding implements Unbinder {
  private SleepTimeDialog target;

  private View cancelButton;
  private View setButton;

  @UiThread
  public SleepTimeDialog_ViewBinding(final SleepTimeDialog target, View source) {
    this.target = target;

    // A missing ID, or a view of another type, throws here at bind time.
    target.sbTime = Utils.findRequiredViewAsType(source, R.id.sbTime, "field 'sbTime'", SeekArc.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.tvTimeValue, "field 'tvTimeValue'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'btnCancelClick'");
    cancelButton = view;
    // Clicks are debounced, so a quick double tap on Cancel runs cancelTimer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSet, "method 'btnSetClick'");
    setButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnSetClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepTimeDialog target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sbTime = null;
    target.tvTimeValue = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    setButton.setOnClickListener(null);
    setButton = null;
  }
}
