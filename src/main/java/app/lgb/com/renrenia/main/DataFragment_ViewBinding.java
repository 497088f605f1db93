/*
 * Connects DataFragment's bound view fields to the views with matching ids in the inflated layout,
 * and clears those fields again when unbind is called. The constructor runs on the UI thread with
 * the fragment's root view as source. After unbind, the fragment's view fields stay null until a
 * new binding is made.
 */
package app.lgb.com.renrenia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.coating.R;

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  /**
   * Each lookup throws IllegalStateException, naming the field, if the id is missing from source
   * or the view has another type, so the layout must hold all fifteen ids.
   */
  @UiThread
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_average = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tv_average'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView.class);
    target.tv_stDev = Utils.findRequiredViewAsType(source, R.id.tv_stDev, "field 'tv_stDev'", TextView.class);
    target.tv_cv = Utils.findRequiredViewAsType(source, R.id.tv_cv, "field 'tv_cv'", TextView.class);
    target.tv_loLimit = Utils.findRequiredViewAsType(source, R.id.tv_loLimit, "field 'tv_loLimit'", TextView.class);
    target.tv_hiLimit = Utils.findRequiredViewAsType(source, R.id.tv_hiLimit, "field 'tv_hiLimit'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_fe = Utils.findRequiredViewAsType(source, R.id.tv_fe, "field 'tv_fe'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.iv_up_down = Utils.findRequiredViewAsType(source, R.id.iv_up_down, "field 'iv_up_down'", ImageView.class);
    // These two are kept as plain View, so no type check is made.
    target.view_up = Utils.findRequiredView(source, R.id.view_up, "field 'view_up'");
    target.view_down = Utils.findRequiredView(source, R.id.view_down, "field 'view_down'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DataFragment target = this.target;
    // unbind works only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, so any DataFragment code that touches them must run
    // only while bound.
    target.tv_group = null;
    target.tv_count = null;
    target.tv_average = null;
    target.tv_min = null;
    target.tv_max = null;
    target.tv_stDev = null;
    target.tv_cv = null;
    target.tv_loLimit = null;
    target.tv_hiLimit = null;
    target.tv_value = null;
    target.tv_fe = null;
    target.tv_unit = null;
    target.iv_up_down = null;
    target.view_up = null;
    target.view_down = null;
  }
}
