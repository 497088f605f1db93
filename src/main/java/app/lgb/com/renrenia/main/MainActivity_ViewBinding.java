/*
 * Binds MainActivity's six view fields by looking up each id in the source view with
 * Utils.findRequiredViewAsType and checking its class, then clears them again. unbind nulls every
 * field and drops target first, so it works exactly once.
 */
package app.lgb.com.renrenia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.coating.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.rb_data = Utils.findRequiredViewAsType(source, R.id.rb_data, "field 'rb_data'", RadioButton.class);
    target.rb_group = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'rb_group'", RadioButton.class);
    target.rb_settings = Utils.findRequiredViewAsType(source, R.id.rb_settings, "field 'rb_settings'", RadioButton.class);
    target.rg_bottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rg_bottom'", RadioGroup.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws, rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_data = null;
    target.rb_group = null;
    target.rb_settings = null;
    target.rg_bottom = null;
    target.tv_refresh = null;
    target.iv_sync = null;
  }
}
