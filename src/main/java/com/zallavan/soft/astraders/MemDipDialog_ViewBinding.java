/*
 * Connects MemDipDialog's annotated fields to views in its inflated layout and wires the close
 * icon, then undoes all of this on unbind. The constructor looks up each id in the source view,
 * casts it to the field's type and assigns it; the close icon gets a debounced listener that calls
 * img_close. unbind drops the target reference first, nulls every field and detaches the listener,
 * so it works once and a second call throws.
 */
package com.zallavan.soft.astraders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MemDipDialog_ViewBinding implements Unbinder {
  private MemDipDialog target;

  /**
   * Kept only so unbind can detach the click listener installed here.
   */
  private View imgCloseView;

  /**
   * Must run on the main thread. A missing id, or a view of the wrong type, makes Utils throw
   * IllegalStateException, with the quoted field or method name in the message.
   */
  @UiThread
  public MemDipDialog_ViewBinding(final MemDipDialog target, View source) {
    this.target = target;

    View view;
    target.txt_l_id = Utils.findRequiredViewAsType(source, R.id.txt_l_id, "field 'txt_l_id'", TextView.class);
    target.txt_l_name = Utils.findRequiredViewAsType(source, R.id.txt_l_name, "field 'txt_l_name'", TextView.class);
    target.txt_l_ltc = Utils.findRequiredViewAsType(source, R.id.txt_l_ltc, "field 'txt_l_ltc'", TextView.class);
    target.txt_l_lbv = Utils.findRequiredViewAsType(source, R.id.txt_l_lbv, "field 'txt_l_lbv'", TextView.class);
    target.txt_l_lpc = Utils.findRequiredViewAsType(source, R.id.txt_l_lpc, "field 'txt_l_lpc'", TextView.class);
    target.txt_l_pbv = Utils.findRequiredViewAsType(source, R.id.txt_l_pbv, "field 'txt_l_pbv'", TextView.class);
    target.txt_l_rtc = Utils.findRequiredViewAsType(source, R.id.txt_l_rtc, "field 'txt_l_rtc'", TextView.class);
    target.txt_l_rbv = Utils.findRequiredViewAsType(source, R.id.txt_l_rbv, "field 'txt_l_rbv'", TextView.class);
    target.txt_l_rpc = Utils.findRequiredViewAsType(source, R.id.txt_l_rpc, "field 'txt_l_rpc'", TextView.class);
    target.txt_l_rpbv = Utils.findRequiredViewAsType(source, R.id.txt_l_rpbv, "field 'txt_l_rpbv'", TextView.class);
    target.txt_r_id = Utils.findRequiredViewAsType(source, R.id.txt_r_id, "field 'txt_r_id'", TextView.class);
    target.txt_r_name = Utils.findRequiredViewAsType(source, R.id.txt_r_name, "field 'txt_r_name'", TextView.class);
    target.txt_r_ltc = Utils.findRequiredViewAsType(source, R.id.txt_r_ltc, "field 'txt_r_ltc'", TextView.class);
    target.txt_r_lbv = Utils.findRequiredViewAsType(source, R.id.txt_r_lbv, "field 'txt_r_lbv'", TextView.class);
    target.txt_r_lpc = Utils.findRequiredViewAsType(source, R.id.txt_r_lpc, "field 'txt_r_lpc'", TextView.class);
    target.txt_r_lpbv = Utils.findRequiredViewAsType(source, R.id.txt_r_lpbv, "field 'txt_r_lpbv'", TextView.class);
    target.txt_r_rtc = Utils.findRequiredViewAsType(source, R.id.txt_r_rtc, "field 'txt_r_rtc'", TextView.class);
    target.txt_r_rbv = Utils.findRequiredViewAsType(source, R.id.txt_r_rbv, "field 'txt_r_rbv'", TextView.class);
    target.txt_r_rpc = Utils.findRequiredViewAsType(source, R.id.txt_r_rpc, "field 'txt_r_rpc'", TextView.class);
    target.txt_r_rpbv = Utils.findRequiredViewAsType(source, R.id.txt_r_rpbv, "field 'txt_r_rpbv'", TextView.class);
    target.txt_parent_id = Utils.findRequiredViewAsType(source, R.id.txt_parent_id, "field 'txt_parent_id'", TextView.class);
    target.lin_left = Utils.findRequiredViewAsType(source, R.id.lin_left, "field 'lin_left'", LinearLayout.class);
    // The ids here mirror the @BindView annotations in MemDipDialog, such as lin_leftSecond
    // feeding lin_leftSec; the two must change together.
    target.lin_leftSec = Utils.findRequiredViewAsType(source, R.id.lin_leftSecond, "field 'lin_leftSec'", LinearLayout.class);
    target.lin_right = Utils.findRequiredViewAsType(source, R.id.lin_right, "field 'lin_right'", LinearLayout.class);
    target.lin_rightSec = Utils.findRequiredViewAsType(source, R.id.lin_rightSecond, "field 'lin_rightSec'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'img_close'");
    imgCloseView = view;
    // DebouncingOnClickListener ignores further taps until its posted reset runs, so a quick
    // double tap calls img_close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.img_close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemDipDialog target = this.target;
    // Clearing this.target before the fields is what makes any second call fail this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views so the discarded layout can be collected while the
    // fragment object is kept.
    target.txt_l_id = null;
    target.txt_l_name = null;
    target.txt_l_ltc = null;
    target.txt_l_lbv = null;
    target.txt_l_lpc = null;
    target.txt_l_pbv = null;
    target.txt_l_rtc = null;
    target.txt_l_rbv = null;
    target.txt_l_rpc = null;
    target.txt_l_rpbv = null;
    target.txt_r_id = null;
    target.txt_r_name = null;
    target.txt_r_ltc = null;
    target.txt_r_lbv = null;
    target.txt_r_lpc = null;
    target.txt_r_lpbv = null;
    target.txt_r_rtc = null;
    target.txt_r_rbv = null;
    target.txt_r_rpc = null;
    target.txt_r_rpbv = null;
    target.txt_parent_id = null;
    target.lin_left = null;
    target.lin_leftSec = null;
    target.lin_right = null;
    target.lin_rightSec = null;

    // Detaching the listener stops the retained view from calling back into the fragment.
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
