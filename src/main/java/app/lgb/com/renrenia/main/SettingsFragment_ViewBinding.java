/*
 * Binds SettingsFragment's eleven view fields from the inflated layout and clears them on unbind.
 * The four ly_ rows are fetched with Utils.findRequiredView as plain Views, because the fragment
 * only attaches click listeners to them. The three text views and four toggles go through
 * findRequiredViewAsType with their classes, so a view of the wrong type is caught here rather
 * than at first use. unbind drops target before nulling every field, so a second call finds it
 * null and throws IllegalStateException.
 */
package app.lgb.com.renrenia.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.coating.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so every one of these ids must be present in the fragment_settings
    // layout.
    target.ly_language = Utils.findRequiredView(source, R.id.ly_language, "field 'ly_language'");
    target.ly_time = Utils.findRequiredView(source, R.id.ly_time, "field 'ly_time'");
    target.ly_bound = Utils.findRequiredView(source, R.id.ly_bound, "field 'ly_bound'");
    target.ly_about = Utils.findRequiredView(source, R.id.ly_about, "field 'ly_about'");
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_bound = Utils.findRequiredViewAsType(source, R.id.tv_bound, "field 'tv_bound'", TextView.class);
    target.tb_measure_ring = Utils.findRequiredViewAsType(source, R.id.tb_measure_ring, "field 'tb_measure_ring'", ToggleButton.class);
    target.tb_measure_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_measure_vibrate, "field 'tb_measure_vibrate'", ToggleButton.class);
    target.tb_warn_ring = Utils.findRequiredViewAsType(source, R.id.tb_warn_ring, "field 'tb_warn_ring'", ToggleButton.class);
    target.tb_warn_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_warn_vibrate, "field 'tb_warn_vibrate'", ToggleButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Guards against a second unbind, after this binding has already released its target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ly_language = null;
    target.ly_time = null;
    target.ly_bound = null;
    target.ly_about = null;
    target.tv_language = null;
    target.tv_time = null;
    target.tv_bound = null;
    target.tb_measure_ring = null;
    target.tb_measure_vibrate = null;
    target.tb_warn_ring = null;
    target.tb_warn_vibrate = null;
  }
}
