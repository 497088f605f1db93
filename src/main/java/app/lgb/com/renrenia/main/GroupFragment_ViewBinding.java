/*
 * Connects GroupFragment's four bound fields to views found by id in the inflated layout, and
 * clears them again in unbind, which may be called only once.
 */
package app.lgb.com.renrenia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.coating.R;

public class GroupFragment_ViewBinding implements Unbinder {
  private GroupFragment target;

  /**
   * Each lookup throws IllegalStateException if the id is missing or the view is not of the
   * expected type. The RecyclerView field is found under the id rv.
   */
  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    this.target = target;

    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_out = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tv_out'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment target = this.target;
    // A second unbind finds target already cleared and throws. After the first one, the fragment's
    // four fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_group = null;
    target.tv_out = null;
    target.tv_unit = null;
    target.mRecyclerView = null;
  }
}
