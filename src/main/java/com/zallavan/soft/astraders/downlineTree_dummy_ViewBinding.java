/*
 * Fills downlineTree_dummy's two @BindView fields from the inflated view and clears them on
 * unbind. findRequiredViewAsType fails if either id is missing or has another type, so the shared
 * layout must contain both.
 */
package com.zallavan.soft.astraders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

public class downlineTree_dummy_ViewBinding implements Unbinder {
  private downlineTree_dummy target;

  @UiThread
  public downlineTree_dummy_ViewBinding(downlineTree_dummy target, View source) {
    this.target = target;

    target.Avi = Utils.findRequiredViewAsType(source, R.id.avi, "field 'Avi'", AVLoadingIndicatorView.class);
    target.lst_mem_chain = Utils.findRequiredViewAsType(source, R.id.lst_mem_chain, "field 'lst_mem_chain'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    downlineTree_dummy target = this.target;
    // Only one unbind is allowed; the target is nulled here, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Avi = null;
    target.lst_mem_chain = null;
  }
}
