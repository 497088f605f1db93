/*
 * Shows the current group's header and its list of readings, and drives exporting them. initView
 * registers on EventBus, links tv_out to the shared click listener, and attaches GroupDataAdapter
 * to selectedItems; that same list is later handed to the presenter for loading and exporting.
 * Tapping tv_out checks storage permission and then opens a bottom popup offering Excel, PDF and
 * TXT, each calling the matching presenter export. When the presenter reports success through
 * onSyncResult, the same popup is refilled with share and save choices. Sync-data events reload
 * the list and EVENT_SYNC_SET refreshes the header, until onDetach dismisses the popup and
 * unregisters.
 */
package app.lgb.com.renrenia.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.lgb.base.BaseFragment;
import app.lgb.base.BasePresenter;
import app.lgb.com.renrenia.adapter.GroupDataAdapter;
import app.lgb.com.renrenia.adapter.SelectAdapter;
import app.lgb.com.renrenia.export.PopupHelper;
import app.lgb.com.renrenia.export.ToastHelper;
import app.lgb.com.renrenia.global.PrefsHelper;
import app.lgb.com.renrenia.presenter.SyncContract;
import app.lgb.com.renrenia.presenter.SyncPresenter;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.library.base.BaseActivity;
import com.common.library.log.Logs;
import com.common.library.util.OnDebouncedClickListener;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.coating.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupFragment extends BaseFragment<SyncPresenter> implements SyncContract.SyncView {

    @BindView(R.id.tv_group)
    TextView tv_group;

    @BindView(R.id.tv_out)
    TextView tv_out;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Built on the first showExportMenu call and reused after that, so menuItems, menuAdapter and
     * menuRecyclerView are also null until then.
     */
    private PopupWindow popupWindow;
    private List<String> menuItems;
    private SelectAdapter menuAdapter;
    private RecyclerView menuRecyclerView;
    /**
     * The adapter holds this exact list, so it must be changed in place and never replaced, or the
     * list view will not follow it.
     */
    private List<GroupDataAdapter.GroupItem> selectedItems = new ArrayList<>();
    private GroupDataAdapter listAdapter;

    public SyncPresenter createPresenter() {
        return new SyncPresenter((BaseActivity) getActivity(), this);
    }

    /**
     * A failed result leaves the UI as it is.
     */
    @Override
    public void onSyncResult(boolean isSuccess) {
        if (isSuccess){
            showExportMenu(true);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {

        EventBus.getDefault().register(this);

        tv_out.setOnClickListener(menuClickListener);

        listAdapter = new GroupDataAdapter(selectedItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(listAdapter);

        refreshGroupList();
        refreshGroupInfo();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Shared by tv_out and by the popup's gray layer and cancel button, so it tells them apart by
     * view id.
     */
    private OnDebouncedClickListener menuClickListener  = new OnDebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_out:
                    checkStoragePermission(); // 检测权限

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



    @Override
    public void onDetach() {
        // Dismissed before unregistering, so no popup outlives the fragment.
        PopupHelper.dismissPopup(popupWindow);
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Both live and stored data change the list, so either one reloads it; types other than
        // these and EVENT_SYNC_SET are ignored.
        if (Event.EVENT_SYNC_DATA == event.getEventType() || Event.EVENT_SYNC_DATA_LIVE == event.getEventType()) {
            refreshGroupList();
        } else if (Event.EVENT_SYNC_SET == event.getEventType()) {
            refreshGroupInfo();
        }
    }

    private void checkStoragePermission() {
        // Before Android M, storage permissions are granted at install, so the menu opens straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both permissions are requested if either is denied. The fragment asks, so the result
            // comes back to its onRequestPermissionsResult with permissionRequestCode.
            if (storagePermission == PackageManager.PERMISSION_DENIED || readStoragePermission == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                Logs.log("***********  1");
            } else {
                Logs.log("***********  1  具有权限");
                showExportMenu(false);
            }
        } else {
            showExportMenu(false);
        }

    }

    private void showExportMenu(final boolean isSync) {

        if (popupWindow == null) {
            // The throwaway LinearLayout only supplies layout params for inflation; the view is
            // not attached to it.
            View menuView = getActivity().getLayoutInflater().inflate(R.layout.view_select, new LinearLayout(getActivity()), false);

            menuItems = new ArrayList<>();
            menuAdapter = new SelectAdapter(menuItems);
            menuRecyclerView = menuView.findViewById(R.id.rv_list);
            menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            menuRecyclerView.setAdapter(menuAdapter);

            menuView.findViewById(R.id.ly_gray).setOnClickListener(menuClickListener);
            menuView.findViewById(R.id.tv_cancel).setOnClickListener(menuClickListener);

            popupWindow = PopupHelper.createPopup(menuView);
            // The host activity's layout must contain a view with id activity_main, which anchors
            // the popup at the bottom.
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);
        } else {
            popupWindow.showAtLocation((View) getActivity().findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);
        }

        // The items are rebuilt on every call, and their order must match the position cases in
        // the click listener below.
        menuItems.clear();
        if (isSync) {
            menuItems.add(getString(R.string.group_out_share));
            menuItems.add(getString(R.string.group_out_save));
        } else {
            menuItems.add(getString(R.string.group_out_EXECL));
            menuItems.add(getString(R.string.group_out_PDF));
            menuItems.add(getString(R.string.group_out_TXT));
        }
        menuAdapter.notifyDataSetChanged();

        // Set again on each call so the listener sees the current isSync. In sync mode the popup
        // closes before the action runs. In export mode it stays open, and if the presenter then
        // reports success through onSyncResult, the same popup is refilled with the sync choices.
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (isSync) {
                    PopupHelper.dismissPopup(popupWindow);
                    switch (position) {
                        case 0:
                            presenter.openExportedFile();
                            break;
                        case 1:
                            presenter.showFileNameDialog();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            presenter.exportExcel(selectedItems);
                            break;
                        case 1:
                            presenter.exportPdf(selectedItems);
                            break;
                        case 2:
                            presenter.exportTxt(selectedItems);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Reads the sync-set that DataFragment stores. With none stored, the header keeps its previous
     * text.
     */
    private void refreshGroupInfo() {

        SyncSetBean syncSetBean = PrefsHelper.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);

        if (syncSetBean != null) {
            tv_group.setText(String.valueOf(syncSetBean.getName()));
            tv_unit.setText(ParserUtils.buildUnit(syncSetBean.getUnit()));
        }
    }

    private void refreshGroupList() {

        // The presenter is given selectedItems to fill, and the adapter is told afterwards that
        // the list changed.
        presenter.loadSyncData(selectedItems);

        listAdapter.notifyDataSetChanged();
    }

    /**
     * Declared below its first use, but as an instance field it is set when the fragment is built,
     * before any request can run.
     */
    private final int permissionRequestCode = 10012;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for other request codes are left to the superclass call above.
        if (requestCode == permissionRequestCode) {
            // An interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first result is checked before opening the export menu; it is
                // READ_EXTERNAL_STORAGE, as that permission is listed first in the request.
                Logs.log("***********  2  同意权限");
                showExportMenu(false);
            } else {
                // A denial, or an empty result array, shows a toast and leaves the menu closed.
                Logs.log("***********  3  权限拒绝");
                ToastHelper.getInstance().showToast("获取蓝牙权限失败！");
            }
        }

    }



}
