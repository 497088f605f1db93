/*
 * Keeps a statistics panel in step with readings stored in PrefsHelper. initView registers the
 * fragment on EventBus and fills the panel once, and onEventMainThread then redraws it on each
 * event until onDetach unregisters it. A live event shows the live value and its Fe or NFe type. A
 * sync-data event redraws the statistics and the latest list value. Any other event that carries a
 * sync-set stores it, updates the group and unit header, and posts EVENT_SYNC_SET for other
 * subscribers such as GroupFragment. updateLimits decides whether the value breaks an enabled
 * limit, and updateAlarmState turns that result into the value colour and the up or down markers.
 */
package app.lgb.com.renrenia.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.lgb.base.BaseFragment;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.global.PrefsHelper;
import app.lgb.com.renrenia.presenter.GroupContract;
import app.lgb.com.renrenia.presenter.GroupPresenter;

import butterknife.BindView;

import com.common.library.base.BaseActivity;
import com.common.library.log.Logs;
import com.common.library.util.FormatUtils;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.coating.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows group statistics and the latest reading. Values are read back from PrefsHelper under
 * "SP_RENRENIA"; only the sync-set arrives inside an event.
 */
public class DataFragment extends BaseFragment implements GroupContract.GroupView {

    @BindView(R.id.tv_group)
    TextView tv_group;

    @BindView(R.id.tv_unit)
    TextView tv_unit;


    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_average)
    TextView tv_average;

    @BindView(R.id.tv_min)
    TextView tv_min;
    @BindView(R.id.tv_max)
    TextView tv_max;
    @BindView(R.id.tv_stDev)
    TextView tv_stDev;
    @BindView(R.id.tv_cv)
    TextView tv_cv;

    @BindView(R.id.tv_loLimit)
    TextView tv_loLimit;
    @BindView(R.id.tv_hiLimit)
    TextView tv_hiLimit;

    /**
     * Written both by the live-data branch and by refreshSyncData; its text colour is set only in
     * updateAlarmState.
     */
    @BindView(R.id.tv_value)
    TextView tv_value;

    @BindView(R.id.tv_fe)
    TextView tv_fe;

    /**
     * These three views are shown or hidden together by updateAlarmState: view_up goes with an
     * above-limit alarm and view_down with a below-limit one.
     */
    @BindView(R.id.iv_up_down)
    ImageView iv_up_down;

    @BindView(R.id.view_up)
    View view_up;
    @BindView(R.id.view_down)
    View view_down;

    /**
     * The host activity must be a BaseActivity, or the cast throws ClassCastException.
     */
    public GroupPresenter createPresenter() {
        return new GroupPresenter((BaseActivity) getActivity(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void initView() {

        // Registration here is paired with unregister in onDetach. Both refreshes run after it, so
        // the panel starts from what is already stored instead of waiting for the next event.
        EventBus.getDefault().register(this);

        refreshSyncData();

        refreshSyncSet();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs for every posted Event and branches on its type; every type other than the two
     * sync-data ones falls to the sync-set branch.
     */
    @Subscribe
    public void onEventMainThread(Event event) {

        if (Event.EVENT_SYNC_DATA_LIVE == event.getEventType()) {
            LiveDataBean liveBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
            if (liveBean != null) {

                // These defaults apply when nothing is stored: unit 0, alarm off, and both limits
                // -1, which updateLimits treats as unset.
                int unit = 0;
                float loLimit = -1;
                float hiLimit = -1;
                boolean alarm = false;

                SyncSetBean syncSet = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
                if (syncSet != null) {
                    alarm = syncSet.isAlarm();
                    unit = syncSet.getUnit();
                }

                SyncDataBean dataBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);
                if (dataBean != null) {
                    loLimit = dataBean.getLoLimit();
                    hiLimit = dataBean.getHiLimit();
                }


                float value = liveBean.getValue();
                tv_value.setText(ParserUtils.buildValue(value, unit));
                // String.valueOf makes the test work whatever the type value is; anything but
                // exactly "N", including a null printed as "null", shows "Fe".
                if ("N".equals(String.valueOf(liveBean.getType()))) {
                    tv_fe.setText("NFe");
                } else {
                    tv_fe.setText("Fe");
                }

                updateLimits(value, loLimit, hiLimit, alarm, unit);

                // When sync data is stored, this redraw sets tv_value and the alarm markers again
                // from the last list entry and the stored limits, so the panel ends up showing
                // that result.
                refreshSyncData();
            }

        } else if (Event.EVENT_SYNC_DATA == event.getEventType()) {
            refreshSyncData();
        } else {
            if (event.getSyncSetBean() != null) {
                // Stored before refreshSyncSet, because refreshSyncSet reads the sync-set back
                // from PrefsHelper, not from the event.
                PrefsHelper.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_SET", event.getSyncSetBean());
                refreshSyncSet();
                // GroupFragment receives this event and refreshes its header on EVENT_SYNC_SET.
                EventBus.getDefault().post(new Event(Event.EVENT_SYNC_SET));
            }
        }
    }

    /**
     * Does nothing when no sync data is stored, so the views keep whatever they showed before.
     */
    private void refreshSyncData() {

        boolean alarm = false;
        int unit = 0;

        SyncDataBean syncDataBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA", SyncDataBean.class);

        Logs.log("*****syncBean:" + syncDataBean);

        if (syncDataBean != null) {

            SyncSetBean syncSetBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
            if (syncSetBean != null) {
                unit = syncSetBean.getUnit();
                alarm = syncSetBean.isAlarm();
            }

            // The average, min, max and deviation are formatted with the sync-set unit, or 0 if
            // none is stored. The CV below is a plain decimal with a percent sign and no unit.
            tv_count.setText(String.valueOf(syncDataBean.getDataCnt()));
            tv_average.setText(ParserUtils.buildValue(syncDataBean.getAllAverage(), unit));
            tv_min.setText(ParserUtils.buildValue(syncDataBean.getAllMin(), unit));
            tv_max.setText(ParserUtils.buildValue(syncDataBean.getAllMax(), unit));
            tv_stDev.setText(ParserUtils.buildValue(syncDataBean.getAllStDev(), unit));
            tv_cv.setText(FormatUtils.createDecimalFormat().format(syncDataBean.getAllCV()) + "%");


            float value = 0f;

            // The latest reading is the last entry of the data list
            List<Float> valueList = syncDataBean.getDataList();
            // With a null or empty list, the value shown is 0.
            if (valueList != null && valueList.size() > 0) {
                value = valueList.get(valueList.size() - 1);
            }
            tv_value.setText(ParserUtils.buildValue(value, unit));

            updateLimits(value, syncDataBean.getLoLimit(), syncDataBean.getHiLimit(), alarm, unit);
        }
    }

    /**
     * String.valueOf shows "null" when the stored name is null. With no stored sync-set, the
     * header is left unchanged.
     */
    private void refreshSyncSet() {
        SyncSetBean syncSetBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (syncSetBean != null) {
            tv_group.setText(String.valueOf(syncSetBean.getName()));
            tv_unit.setText(ParserUtils.buildUnit(syncSetBean.getUnit()));
        }
    }


    /**
     * Example with alarm on, loLimit 10 and hiLimit 20: a value of 25 gives an upward alarm, 5
     * gives a downward alarm, and 15 gives none. With alarm off, both limit labels show data_None
     * and no alarm is raised whatever the value.
     */
    private void updateLimits(float value,
                              float loLimit,
                              float hiLimit,
                              boolean alarm, int unit) {

        boolean isalarm = false;
        boolean up = false;

        // A limit of -1 means that no limit is set
        if (loLimit != -1 && alarm) {
            if (value < loLimit) {
                isalarm = true;
            }
            tv_loLimit.setText(ParserUtils.buildValue(loLimit, unit));
        } else {
            tv_loLimit.setText(getString(R.string.data_None));
        }

        // The high check runs second, so if loLimit is above hiLimit and the value breaks both
        // limits, up wins.
        if (hiLimit != -1 && alarm) {
            if (value > hiLimit) {
                isalarm = true;
                up = true;
            }
            tv_hiLimit.setText(ParserUtils.buildValue(hiLimit, unit));
        } else {
            tv_hiLimit.setText(getString(R.string.data_None));
        }

        updateAlarmState(isalarm, up);
    }

    private void updateAlarmState(boolean isalarm, boolean up) {

        // Every branch sets all three indicator views, so a previous alarm state never lingers.
        if (isalarm) {
            if (up) {
                tv_value.setTextColor(getResources().getColor(R.color.color_EA2828));
                iv_up_down.setImageResource(R.drawable.ic_comment_up);
                iv_up_down.setVisibility(View.VISIBLE);
                view_up.setVisibility(View.VISIBLE);
                view_down.setVisibility(View.INVISIBLE);

            } else {
                Logs.log("******************************* down alarm");

                tv_value.setTextColor(getResources().getColor(R.color.color_2457D2));
                iv_up_down.setImageResource(R.drawable.ic_comment_down);
                iv_up_down.setVisibility(View.VISIBLE);
                view_up.setVisibility(View.INVISIBLE);
                view_down.setVisibility(View.VISIBLE);
            }
        } else {
            tv_value.setTextColor(getResources().getColor(R.color.color_000000));
            iv_up_down.setVisibility(View.INVISIBLE);
            view_up.setVisibility(View.INVISIBLE);
            view_down.setVisibility(View.INVISIBLE);
        }
    }

}
