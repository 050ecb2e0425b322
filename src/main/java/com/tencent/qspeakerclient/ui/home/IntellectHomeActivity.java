/*
 * Shows the list of discovered smart-home devices and opens a detail screen for each one. onCreate
 * binds the views, installs the adapter, registers this activity with the IntellectHomeDeviceModel
 * singleton and starts a discovery query. When the model reports discovery state 1, the activity
 * asks for the device list. The result fills DeviceAdapter and toggles between the list and the
 * empty view. Tapping a row opens IntellectHomeDeviceInfoActivity with request code 99132. When
 * that screen returns result 99124 with an edited entity, the matching row's remark name is
 * patched and the query runs again. onDestroy unregisters both listeners and releases the model.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.base.message.DialogManager;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeDeviceModel;
import com.tencent.qspeakerclient.ui.home.model.IntellectHomeModel;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrClassicFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class IntellectHomeActivity extends IntellectBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
        IntellectHomeModel.DiscoveryStateListener, IntellectHomeModel.QueryDeviceListener {

    /**
     * Holds the rows; also the source of the row-click and swipe-menu callbacks wired in
     * initListSwipeMenu.
     */
    private SwipeMenuListView deviceListView;
    /**
     * Shown instead of the list and refresh layout whenever there is no device to show.
     */
    private View emptyView;
    private TextView titleView;
    private View titleLeftLayout;
    /**
     * Created in initListSwipeMenu; it stays null only if the list view was not found.
     */
    private DeviceAdapter deviceAdapter;

    //刷新设备列表
    private PtrClassicFrameLayout refreshLayout;
    /**
     * Pull-to-refresh handler bound to this activity; onCreate installs it on refreshLayout.
     */
    private PtrDefaultHandler ptrHandler = new HomeRefreshHandler(this);

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler handler = new HomeMainHandler(this,Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.intellect_home_layout);

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.intellect_home_refresh_frame);

        refreshLayout.setPtrHandler(ptrHandler);

        deviceListView = (SwipeMenuListView) findViewById(R.id.intellect_home_device_list);

        emptyView = findViewById(R.id.intellect_home_empty);

        titleView = (TextView) findViewById(R.id.bar_view_title);
        titleView.setText("设备列表");

        titleLeftLayout = findViewById(R.id.bar_title_left_layout);
        titleLeftLayout.setOnClickListener(this);


        // Must come after the three findViewById calls above, because setContentVisible
        // dereferences refreshLayout, deviceListView and emptyView. The screen starts on the empty
        // view until a non-empty device list arrives.
        setContentVisible(false);


        // Creates the adapter before any model callback is registered, so updateDeviceList
        // normally finds it in place.
        initListSwipeMenu();

        IntellectHomeDeviceModel.getInstance().registerSkillPushCallback();

        // Both listeners are registered before the discovery query below starts, so its state
        // change and list result can reach this activity.
        IntellectHomeDeviceModel.getInstance().addOnDiscoveryDeviceStateChangeListener(this);

        IntellectHomeDeviceModel.getInstance().addOnQueryDeviceListener(this);

        IntellectHomeDeviceModel.getInstance().queryDiscoveryDevice();

    }

    @Override
    protected void onDestroy() {
        // Unregisters in the reverse role of onCreate so the singleton model stops calling back
        // into a destroyed activity.
        IntellectHomeDeviceModel.getInstance().removeOnDiscoveryDeviceStateChangeListener(this);
        IntellectHomeDeviceModel.getInstance().removeOnQueryDeviceListener(this);
        IntellectHomeDeviceModel.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the info screen's return: request 99132 comes from onItemClick and result
        // 99124 is set by IntellectHomeDeviceInfoActivity.executeFinish along with the
        // "device_param" entity.
        if(99132 == requestCode
                && 99124 == resultCode) {

            IntellectDeviceInfoEntity entity = data.getParcelableExtra("device_param");

            boolean remarkResult;

            if(deviceAdapter != null) {
                remarkResult = deviceAdapter.updateRemarkName(entity);
            } else {
                LogUtil.log("IntellectHomeActivity","onActivityResult() mIntellectHomeDeviceAdapter == null.");
                remarkResult = false;
            }

            // A new query runs only when a row's remark name actually changed, so returning
            // unchanged from the info screen costs no reload.
            if(remarkResult) {
                IntellectHomeDeviceModel.getInstance().queryDiscoveryDevice();
            }
        }

    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if(deviceAdapter == null) {
            LogUtil.log("IntellectHomeActivity","onMenuItemClick() mIntellectHomeDeviceAdapter == null.");
            return false;
        }

        IntellectDeviceInfoEntity deviceInfo;

        // Looks up the swiped row by position; the result can be null, which is folded into the
        // empty-name check below.
        deviceInfo = deviceAdapter.getDeviceAt(position);

        String deviceName;
        if(deviceInfo == null) {
            deviceName = "";
        } else {
            deviceName = deviceInfo.getName();
        }

        // A row without a device name gets no prompt at all.
        if(TextUtils.isEmpty(deviceName)) {
            LogUtil.log("IntellectHomeActivity","onMenuItemClick() TextUtils.isEmpty(deviceName).");
            return false;
        }

        String msg = String.format("确定删除\"%s\"",deviceName);

        // The prompt's answer goes to DeleteConfirmCallback. Every path in this method returns
        // false.
        DialogManager.getInstance().showMessageDialog(this, msg, new DeleteConfirmCallback(this));

        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        IntellectDeviceInfoEntity deviceInfoBean;

        // The entity, possibly null, is passed as is to the info screen, which logs and shows
        // nothing when it is missing.
        deviceInfoBean = deviceAdapter.getDeviceAt(position);


        //跳转至设备信息页
        Intent startupIntent = new Intent(this, IntellectHomeDeviceInfoActivity.class);

        startupIntent.putExtra("INTELLECT_HOME_DEVICE_INFO_BEAN", deviceInfoBean);

        // Request code 99132 is the one onActivityResult checks for when the info screen returns.
        this.startActivityForResult(startupIntent,99132);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bar_title_left_layout:{
                finish();
            }
            break;
        }

    }

    @Override
    public void onDiscoveryStateChanged(int state, String msg) {
        // Only state 1 leads to a device list query; every other state is only logged with its
        // message.
        if(1 == state) {

            LogUtil.log("IntellectHomeActivity", "onDiscoveryDeviceStateChange() to queryDeviceList().");

            IntellectHomeDeviceModel.getInstance().queryDeviceList();

        } else {

            LogUtil.log("IntellectHomeActivity","onDiscoveryDeviceStateChange() state => "
                            + state + ",msg => " + msg);

        }

    }

    @Override
    public void onQueryDeviceResult(List<IntellectDeviceInfoEntity> deviceInfoBean) {

        // A null list is logged here and then handled by updateDeviceList like an empty one.
        if(deviceInfoBean == null) {
            LogUtil.log("IntellectHomeActivity","onQueryDevice() devices == null.");
        } else {
            LogUtil.log("IntellectHomeActivity",
                    "onQueryDevice() devices size => " + deviceInfoBean.size());
        }
        //更新设备列表
        updateDeviceList(deviceInfoBean);

        // Runs after every result, including null or empty ones, so a pull-to-refresh spinner
        // always stops.
        finishRefresh();

    }

    private void updateDeviceList(List<IntellectDeviceInfoEntity> deviceInfoBean) {

        // Without an adapter nothing can be shown, so the screen falls back to the empty view.
        if(deviceAdapter == null) {
            LogUtil.log("IntellectHomeActivity","notifyDataUpdate() mIntellectHomeDeviceAdapter == null.");
            setContentVisible(false);
            return;
        }


        // On an empty result the adapter keeps its previous rows but they are hidden behind the
        // empty view. A later non-empty result replaces them.
        if(deviceInfoBean == null || deviceInfoBean.isEmpty()) {
            LogUtil.log("IntellectHomeActivity","notifyDataUpdate() entities == null "
                    + "|| entities.isEmpty().");
            setContentVisible(false);
            return;
        }

        // Made visible before refreshing so the list shows the new rows as soon as the adapter
        // notifies.
        setContentVisible(true);


        deviceAdapter.refreshData(deviceInfoBean);
    }

    /**
     * The refresh layout and the list are always shown or hidden together, and the empty view
     * always takes the opposite state. For example, false gives list GONE and empty view VISIBLE.
     */
    private void setContentVisible(boolean visible) {

        refreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);

        deviceListView.setVisibility(visible ? View.VISIBLE : View.GONE);

        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);

    }


    /**
     * Backs the device list with its own copy of the entities from the latest query. It is static,
     * so it holds no reference to the activity.
     */
    private static class DeviceAdapter extends BaseAdapter {

        /**
         * Null until the first refreshData call; the same list object is reused after that.
         */
        private List<IntellectDeviceInfoEntity> devices;

        @Override
        public Object getItem(int position) {

            return getDeviceAt(position);

        }

        @Override
        public int getCount() {
            // A list that was never filled counts as zero rows rather than failing.
            return devices == null ? 0 : devices.size();
        }

        public IntellectDeviceInfoEntity getDeviceAt(int position) {
            // Every row lookup goes through here; callers check for a null result before using it.
            return ListUtils.getListElement2(devices, position);
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates a row only when no recycled view is offered; a recycled row carries its
            // ViewHolder in its tag, so findViewById runs once per row view.
            if(convertView == null) {

                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.intellect_home_list_item, null,true);

                holder = new ViewHolder(convertView);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            // Refills the row every time because a recycled view still shows the data of its
            // previous position.
            setView(holder, position);

            return convertView;
        }

        private void setView(ViewHolder holder, int position) {

            if(holder == null) {
                LogUtil.log("IntellectHomeActivity","setView() holder == null.");
                return;
            }

            IntellectDeviceInfoEntity deviceInfo;

            // A missing entity leaves the row showing whatever it displayed before.
            deviceInfo = getDeviceAt(position);

            if(deviceInfo == null) {
                LogUtil.log("IntellectHomeActivity","setView() deviceInfo == null.");
                return;
            }

            // Each child view is checked on its own, so one missing view in the layout does not
            // stop the others from being filled.
            if(holder.iconView == null) {
                LogUtil.log("IntellectHomeActivity","setView() holder.mIntellectDeviceIcon == null.");
            } else {
                loadImage(deviceInfo.getIcon(),holder.iconView);
            }

            if(holder.titleView == null) {
                LogUtil.log("IntellectHomeActivity","setView() holder.mIntellectDeviceTitle == null.");
            } else {
                // The title shows the user's remark name, while the second line shows the device
                // name.
                holder.titleView.setText(deviceInfo.getRemarkName());
            }

            if(holder.manufacturerView == null) {
                LogUtil.log("IntellectHomeActivity","setView() holder.mIntellectDeviceManufacturer == null.");
            } else {
                holder.manufacturerView.setText(deviceInfo.getName());
            }

        }

        private void loadImage(String url, ImageView view) {

            // An empty url puts the default head image back on the row.
            if(TextUtils.isEmpty(url)) {
                LogUtil.log("IntellectHomeActivity","loadImage() TextUtils.isEmpty(url).");
                if (view != null) {
                    Glide.with(GlobalContext.getContext())
                            .load(R.drawable.icon_head)
                            .into(view);
                }
                return;
            }

            // Checked only after the empty-url branch, which makes its own null check.
            if(view == null) {
                LogUtil.log("IntellectHomeActivity","loadImage() view == null.");
                return;
            }

            LogUtil.log("IntellectHomeActivity","loadImage() url => " + url);

            // Loads through the application context from GlobalContext rather than the row's
            // context.
            Glide.with(GlobalContext.getContext()).load(url).into(view);

        }

        /**
         * 刷新数据
         * @param list 数据源
         */
        public void refreshData(List<IntellectDeviceInfoEntity> list) {

            // Clears and refills the existing list rather than keeping the caller's list, so later
            // changes to that list do not reach the adapter.
            if(devices == null) {
                devices = new ArrayList<>();
            } else {
                devices.clear();
            }

            // A null argument leaves the adapter with zero rows, and the notify below still runs.
            if(list == null) {
                LogUtil.log("IntellectHomeActivity","notifyDataSetChanged() devices == null.");
            } else {
                devices.addAll(list);
            }

            // Always notifies, so the list redraws even when the data was emptied.
            super.notifyDataSetChanged();

        }

        /**
         * Copies the remark name from an entity returned by the info screen onto every row with
         * the same id. It returns whether anything changed, which onActivityResult uses to decide
         * on a requery.
         */
        public boolean updateRemarkName(IntellectDeviceInfoEntity deviceInfo) {

            boolean remarkResult = false;

            // With no rows there is nothing to match, so false keeps the caller from reloading.
            if(devices == null || devices.isEmpty()) {

                LogUtil.log("IntellectHomeActivity",
                        "notifyDataSetChanged() mDeviceInfoSources == null || "
                        + "mDeviceInfoSources.isEmpty().");

                return false;
            }


            if(deviceInfo == null) {
                LogUtil.log("IntellectHomeActivity","notifyDataSetChanged() entity == null.");
                return false;
            }

            // Does not stop at the first match, so every entry sharing the id is updated. For
            // example, rows with id "a" and remark "x" given an entity with id "a" and remark "y"
            // all become "y", and the method returns true.
            for(IntellectDeviceInfoEntity entity : devices) {

                //只有id相同以及备注名称不相同，才会修改备注名称
                if(TextUtils.equals(entity.getId(), deviceInfo.getId())) {

                    if(!TextUtils.equals(deviceInfo.getRemarkName(), entity.getRemarkName())) {

                        remarkResult = true;

                        entity.setRemarkName(deviceInfo.getRemarkName());
                    }

                }

            }

            // The list is redrawn only when at least one remark really changed.
            if(remarkResult) {
                //数据更新
                super.notifyDataSetChanged();
            }

            return remarkResult;
        }

        /**
         * Caches the row's child views so getView avoids repeated lookups. Each field may be null
         * if the layout lacks that id, which setView checks.
         */
        private class ViewHolder {

            //设备图片
            BezelImageView iconView;
            //设备名称
            TextView titleView;
            //厂商
            TextView manufacturerView;

            ImageView detailImageView;


            public ViewHolder(View convertView) {

                iconView = (BezelImageView) convertView.findViewById(R.id.intellect_home_item_figure);

                titleView = (TextView) convertView.findViewById(R.id.intellect_home_item_name);

                manufacturerView = (TextView) convertView.findViewById(R.id.intellect_home_item_manufacturer);

                detailImageView = (ImageView) convertView.findViewById(R.id.intellect_home_item_detail_image);

            }
        }


    }


    /**
     * Ties the list to a new adapter and routes both swipe-menu clicks and row clicks to this
     * activity. If the list view is missing, deviceAdapter stays null and the null-adapter
     * branches elsewhere take over.
     */
    private void initListSwipeMenu() {

        if(deviceListView == null) {
            LogUtil.log("IntellectHomeActivity","initListSwipeMenu() mSwipeMenuListView == null.");
            return;
        }

        deviceAdapter = new DeviceAdapter();

        deviceListView.setAdapter(deviceAdapter);

        deviceListView.setOnMenuItemClickListener(this);

        deviceListView.setOnItemClickListener(this);


    }


    /**
     * Ends the pull-to-refresh state after a query result. It is safe to call before the layout
     * exists because of the null check.
     */
    final void finishRefresh() {

        if(refreshLayout == null) {
            LogUtil.log("IntellectHomeActivity","mPtrClassicFrameLayout == null.");
            return;
        }

        //刷新完成
        refreshLayout.refreshComplete();
        //还原不加载
        if(!refreshLayout.isLoadMoreEnable()) {
            // When loading more is disabled, the load-more state is also closed with true.
            refreshLayout.loadMoreComplete(true);
        }
    }

}
