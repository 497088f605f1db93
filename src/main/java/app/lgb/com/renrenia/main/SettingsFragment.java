/*
 * Runs the settings tab: two rows open a bottom popup for picking the language or the screen-on
 * time, a device row shows the stored device info and offers to unbind, and four toggles write the
 * sound and vibration flags to AlarmNotifier. The popup is built on first use and then reused. Its
 * single item listener reads showingLanguages to know which list is shown, and the shared items
 * list is refilled on every open. Picks call back into the host activity through refreshTabLabels
 * or updateLiveDisplay, so the fragment has to sit in a MainActivity.
 */
package app.lgb.com.renrenia.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.lgb.base.BaseFragment;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.adapter.SelectAdapter;
import app.lgb.com.renrenia.presenter.GroupContract;
import app.lgb.com.renrenia.presenter.GroupPresenter;
import app.lgb.com.renrenia.export.DialogHelper;
import app.lgb.com.renrenia.export.LocaleUtils;
import app.lgb.com.renrenia.export.PopupHelper;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.AppSettings;
import app.lgb.com.renrenia.global.PrefsHelper;
import app.lgb.com.renrenia.splash.DeviceActivity;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.base.BaseActivity;
import com.common.library.util.OnDebouncedClickListener;
import com.renrenia.sdk.bean.InfoDataBean;
import com.lgb.coating.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置模块
 */
public class SettingsFragment extends BaseFragment<GroupPresenter> implements CompoundButton.OnCheckedChangeListener, GroupContract.GroupView {

	@BindView(R.id.ly_language)
	View ly_language;
	@BindView(R.id.ly_time)
	View ly_time;
	@BindView(R.id.ly_bound)
	View ly_bound;
	@BindView(R.id.ly_about)
	View ly_about;
	@BindView(R.id.tv_language)
	TextView tv_language;
	@BindView(R.id.tv_time)
	TextView tv_time;
	@BindView(R.id.tv_bound)
	TextView tv_bound;
	@BindView(R.id.tb_measure_ring)
	ToggleButton tb_measure_ring;
	@BindView(R.id.tb_measure_vibrate)
	ToggleButton tb_measure_vibrate;
	@BindView(R.id.tb_warn_ring)
	ToggleButton tb_warn_ring;
	@BindView(R.id.tb_warn_vibrate)
	ToggleButton tb_warn_vibrate;
	private PopupWindow popupWindow;
	private RecyclerView recyclerView;
	private List<String> items;
	private SelectAdapter adapter;
	private DialogHelper dialogHelper;
	/** Which list the popup shows now: the click listener is set once, for both lists. */
	private boolean showingLanguages;

	/**
	 * Handles the settings rows and the popup's gray backdrop and cancel button; the last two both
	 * just dismiss the popup.
	 */
	private OnDebouncedClickListener clickListener = new OnDebouncedClickListener() {
		@Override
		protected void onSingleClick(View view) {
			switch (view.getId()) {
				case R.id.ly_about:
					dialogHelper.showAbout();
					break;
				case R.id.ly_bound:
					StringBuilder content = new StringBuilder();
					InfoDataBean bean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", InfoDataBean.class);
					// The model, serial and version lines appear only when device info was stored
					// by a sync; otherwise the dialog shows just the unbind text.
					if (bean != null) {
						content.append(getString(R.string.settings_info_Model)).append(bean.getMD()).append("\n");
						content.append(getString(R.string.settings_info_Serial)).append(bean.getSN()).append("\n");
						content.append(getString(R.string.settings_info_Hardware_version)).append(bean.getHV()).append("\n");
						content.append(getString(R.string.settings_info_Software_version)).append(bean.getSV()).append("\n");
					}
					content.append(getString(R.string.dialog_unbound_content));
					dialogHelper.showConfirm(getString(R.string.dialog_unbound_title), content.toString(), new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog dialog) {
							// Clears the whole SP_RENRENIA store, including live, sync and info data,
							// before returning to DeviceActivity and closing this activity.
							PrefsHelper.getInstance().clearAll("SP_RENRENIA");
							startActivity(new Intent(getActivity(), DeviceActivity.class));
							getActivity().finish();
						}
					});
					break;
				case R.id.ly_language:
					showSelectPopup(true);
					break;
				case R.id.ly_time:
					showSelectPopup(false);
					break;
				case R.id.ly_gray:
					PopupHelper.dismissPopup(popupWindow);
					break;
				case R.id.tv_cancel:
					PopupHelper.dismissPopup(popupWindow);
					break;
			}
		}
	};

	private String formatScreenTime(int time) {
		// -2 means "never", 1 to 59 are shown as seconds, and anything else as whole minutes by
		// integer division: 90 gives 1 and 120 gives 2, and 0 falls to the minutes case as 0.
		if (time == -2) {
			return getString(R.string.settings_screen_time_never);
		} else if (time > 0 && time < 60) {
			return getString(R.string.settings_screen_time_s, String.valueOf(time));
		} else {
			return getString(R.string.settings_screen_time_m, String.valueOf(time / 60));
		}
	}

	private void showSelectPopup(final boolean isLang) {
		// Set before the popup is built or shown, because the one item listener made on first use
		// reads it to tell the two lists apart.
		showingLanguages = isLang;
		// Built only on the first call, along with its list, adapter and listeners; later calls
		// just show it again.
		if (popupWindow == null) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.view_select, new LinearLayout(getActivity()), false);
			view.findViewById(R.id.ly_gray).setOnClickListener(clickListener);
			items = new ArrayList<>();
			adapter = new SelectAdapter(items);
			recyclerView = view.findViewById(R.id.rv_list);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
					PopupHelper.dismissPopup(popupWindow);
					// Position 0 is English and 1 is Chinese, matching the order the list is
					// filled in below; saving and the tab relabel happen only when the choice
					// differs from the saved language.
					if (showingLanguages) {
						switch (position) {
							case 0://英语
								if (!"en".equals(LocaleUtils.getSavedLanguage())) {
									LocaleUtils.saveLanguage("en");
									((MainActivity) getActivity()).refreshTabLabels();
								}
								break;
							case 1://简体中文
								if (!"zh".equals(LocaleUtils.getSavedLanguage())) {
									LocaleUtils.saveLanguage("zh");
									((MainActivity) getActivity()).refreshTabLabels();
								}
								break;
						}
					} else {
						// The position indexes the same timeIntervals array that filled the list,
						// so the label, the saved setting and the restarted keep-screen-on timer
						// all get the value that was picked.
						tv_time.setText(formatScreenTime(AppSettings.timeIntervals[position]));
						AppSettings.setTime(AppSettings.timeIntervals[position]);
						((MainActivity) getActivity()).updateLiveDisplay();
					}
				}
			});
			view.findViewById(R.id.ly_gray).setOnClickListener(clickListener);
			view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
			view.findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
			popupWindow = PopupHelper.createPopup(view);
			// Anchored at the bottom of the host's activity_main root view, so the host layout
			// must contain that id.
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);
		} else {
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);
		}
		// The list is refilled on every open, after the popup is shown, and notifyDataSetChanged
		// redraws it with the chosen set.
		items.clear();
		if (isLang) {
			items.add(getString(R.string.settings_language_en));
			items.add(getString(R.string.settings_language_cn));
		} else {
			for (int t : AppSettings.timeIntervals) {
				items.add(formatScreenTime(t));
			}
		}
		adapter.notifyDataSetChanged();
	}

	public GroupPresenter newPresenter() {
		return new GroupPresenter((BaseActivity) getActivity(), this);
	}

	@Override
	public int getLayoutId() {
		return  R.layout.fragment_settings;
	}

	@Override
	public void initView() {
		dialogHelper = new DialogHelper(getActivity());
		ly_language.setOnClickListener(clickListener);
		ly_time.setOnClickListener(clickListener);
		ly_bound.setOnClickListener(clickListener);
		ly_about.setOnClickListener(clickListener);
		tv_bound.setText(getString(R.string.settings_bound_device, AppSettings.getBoundMac()));
		// Listeners are attached before the stored states are restored, so a toggle whose stored
		// value differs from its current state fires onCheckedChanged, which writes that same
		// value back.
		tb_measure_ring.setOnCheckedChangeListener(this);
		tb_measure_vibrate.setOnCheckedChangeListener(this);
		tb_warn_ring.setOnCheckedChangeListener(this);
		tb_warn_vibrate.setOnCheckedChangeListener(this);
		tb_measure_ring.setChecked(AlarmNotifier.getInstance().isMeasureRing());
		tb_measure_vibrate.setChecked(AlarmNotifier.getInstance().isMeasureVibrator());
		tb_warn_ring.setChecked(AlarmNotifier.getInstance().isWarningRing());
		tb_warn_vibrate.setChecked(AlarmNotifier.getInstance().isWarningVibrator());
		// Any saved language other than "zh", including none at all, is shown as English.
		if ("zh".equals(LocaleUtils.getSavedLanguage())) {
			tv_language.setText(getString(R.string.settings_language_cn));
		} else {
			tv_language.setText(getString(R.string.settings_language_en));
		}
		tv_time.setText(formatScreenTime(AppSettings.getTime()));
	}

	@Override
	public BasePresenter initPresenter() {
		return newPresenter();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Each toggle writes only its own flag to AlarmNotifier, which the live-reading handler in
		// MainActivity reads when a measurement arrives.
		switch (button.getId()) {
			case R.id.tb_measure_ring:
				AlarmNotifier.getInstance().setMeasureRing(checked);
				break;
			case R.id.tb_measure_vibrate:
				AlarmNotifier.getInstance().setMeasureVibrator(checked);
				break;
			case R.id.tb_warn_ring:
				AlarmNotifier.getInstance().setWarningRing(checked);
				break;
			case R.id.tb_warn_vibrate:
				AlarmNotifier.getInstance().setWarningVibrator(checked);
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// The popup may never have been created; the popup and dialog are dismissed here so
		// neither outlives the fragment's attachment.
		PopupHelper.dismissPopup(popupWindow);
		dialogHelper.dismiss();
	}
}
