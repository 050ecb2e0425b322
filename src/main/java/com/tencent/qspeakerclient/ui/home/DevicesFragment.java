/*
 * Shows the user's devices in a swipe-menu list and switches between the list and an empty view
 * depending on whether any devices are known. initViews binds the views and builds the adapter and
 * swipe menu. It then registers with DeviceGroupManager, so each onQueryDevice callback copies the
 * result into DeviceAdapter, sets visibility and ends any pull-to-refresh. Tapping a row opens the
 * device info screen for that entry, and a swipe-menu button asks for delete confirmation through
 * DialogManager. onDestroy removes the registration made in initViews.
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
import com.tencent.qspeakerclient.ui.base.BaseFragment;
import com.tencent.qspeakerclient.ui.base.message.DialogManager;
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.listener.OnQueryDeviceListener;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrClassicFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.Logger;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class DevicesFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, OnQueryDeviceListener {

    /**
     * Static so that both the fragment and the nested static adapter can pass it to Logger.
     */
    static String TAG = "DevicesFragment";

    private SwipeMenuListView listView;
    private View emptyView;
    private DeviceAdapter deviceAdapter;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Last list delivered by onQueryDevice, stored as given, including null.
     */
    private List<IntellectDeviceInfoEntity> devices;
    private PtrDefaultHandler ptrHandler = new DevicesRefreshHandler(this);

    Handler handler = new DevicesMainHandler(this, Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public @Nullable
    View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            final Bundle saveInstanceState) {

        return super.onCreateView(inflater, container, saveInstanceState);
    }

    /**
     * Order matters: listView and emptyView must be found before setContentVisible dereferences
     * them, and the adapter must exist before notifyDataUpdate2 reads its count.
     */
    @Override
    protected void initViews(View root) {
        emptyView = root.findViewById(R.id.intellect_home_empty);

        listView = (SwipeMenuListView) root.findViewById(R.id.intellect_home_device_list);

        setContentVisible(false);
        initListSwipeMenu2();

        // 首先添加监听,以接收查询到的设备信息
        DeviceGroupManager.getInstance().addOnQueryDeviceListener(this);
        // A fresh adapter holds no items yet, so this normally leaves the empty view showing until
        // onQueryDevice delivers a list. If the adapter was kept from an earlier initViews, its
        // old items make the list visible at once.
        notifyDataUpdate2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the manager stops calling back into this
        // fragment.
        DeviceGroupManager.getInstance().removeOnQueryDeviceListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intellect_device_list;
    }

    /**
     * The index argument is ignored, so every menu button leads to the same delete prompt. A row
     * with no entity or an empty name only logs. Returning false lets the swipe menu close after
     * the click.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        if (deviceAdapter == null) {

            Logger.log(TAG, "onMenuItemClick() mIntellectHomeDeviceAdapter == null.");

        } else {

            IntellectDeviceInfoEntity deviceInfo = deviceAdapter.getEntity(position);
            String deviceName = deviceInfo == null ? "" : deviceInfo.getName();

            if (TextUtils.isEmpty(deviceName)) {

                Logger.log(TAG, "onMenuItemClick() TextUtils.isEmpty(deviceName).");

            } else {

                // For a device named Speaker the prompt reads 确定删除"Speaker", with the name in
                // literal quotes.
                final String tip = String.format("确定删除\"%s\"", deviceName);
                DialogManager.getInstance()
                        .showMessageDialog(getActivity(), tip, new DeleteDeviceListener(this));
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The entity is looked up by the clicked position, so the adapter must still hold the list
        // that was on screen when the row was tapped.
        final IntellectDeviceInfoEntity deviceInfo = deviceAdapter.getEntity(position);
        // 启动设备信息编辑页面
        Intent intent = new Intent(getActivity(), IntellectHomeDeviceInfoActivity.class);
        intent.putExtra("INTELLECT_HOME_DEVICE_INFO_BEAN", deviceInfo);
        // Started on the hosting activity, not the fragment, so the result for request code 39132
        // goes to the activity's onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, 39132);
    }

    /**
     * Callback from DeviceGroupManager. A null or empty list hides the list and shows the empty
     * view, and a non-empty one is copied into the adapter. In every case the refresh indicator is
     * then closed.
     */
    @Override
    public void onQueryDevice(List<IntellectDeviceInfoEntity> devices) {
        if (devices == null) {
            Logger.log(TAG, "onQueryDevice() devices == null.");
        } else {
            Logger.log(TAG, "onQueryDevice() devices size => " + devices.size());
        }
        // Keeps the caller's list reference; the adapter fills its own list from it.
        this.devices = devices;
        updateDevices(devices);
        completeRefresh();
    }

    /**
     * Chooses visibility from what the adapter already holds rather than from new data. A count of
     * 0 shows the empty view; otherwise the list is shown and redrawn.
     */
    private void notifyDataUpdate2() {
        if (deviceAdapter == null) {

            Logger.log(TAG, "notifyDataUpdate() mIntellectHomeDeviceAdapter == null.");

            setContentVisible(false);

        } else {

            if (deviceAdapter.getCount() == 0) {

                Logger.log(TAG, "notifyDataUpdate() mDeviceInfoSources == null.");

                setContentVisible(false);

            } else {

                setContentVisible(true);
                deviceAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * A null or empty list only changes visibility. The adapter keeps whatever items it had,
     * hidden behind the empty view.
     */
    private void updateDevices(List<IntellectDeviceInfoEntity> entities) {
        if (deviceAdapter == null) {

            Logger.log(TAG, "notifyDataUpdate() mIntellectHomeDeviceAdapter == null.");
            setContentVisible(false);

        } else {

            if (entities == null || entities.isEmpty()) {

                Logger.log(TAG, "notifyDataUpdate() entities == null || entities.isEmpty().");

                setContentVisible(false);

            } else {

                setContentVisible(true);
                deviceAdapter.setItems(entities);
            }
        }
    }

    /**
     * The list and the empty view always have opposite visibility. GONE also removes the hidden
     * one from layout.
     */
    private void setContentVisible(boolean visibled) {
        listView.setVisibility(
                visibled
                        ? View.VISIBLE
                        : View.GONE);
        emptyView.setVisibility(
                visibled
                        ? View.GONE
                        : View.VISIBLE);
    }

    /**
     * The adapter is created only when none exists and is reused afterwards, so a second call
     * keeps its items. Menu-button clicks and row clicks are both routed back to this fragment.
     */
    private void initListSwipeMenu2() {
        SwipeMenuListView swipeMenuListView = listView;
        if (swipeMenuListView == null) {
            Logger.log(TAG, "initListSwipeMenu() mSwipeMenuListView == null.");
        } else {

            DevicesMenuCreator creator = new DevicesMenuCreator(this);

            if (deviceAdapter == null)
                deviceAdapter = new DeviceAdapter();
            swipeMenuListView.setAdapter(deviceAdapter);

            swipeMenuListView.setMenuCreator(creator);

            swipeMenuListView.setOnMenuItemClickListener(this);

            swipeMenuListView.setOnItemClickListener(this);
        }
    }

    /**
     * Ends the pull-to-refresh animation. If load-more is disabled it also marks loading as
     * finished by passing true. With no refresh layout it only logs.
     */
    final void completeRefresh() {
        if (refreshLayout == null) {
            Logger.log(TAG, "mPtrClassicFrameLayout == null.");
        } else {
            refreshLayout.refreshComplete();
            if (!refreshLayout.isLoadMoreEnable()) {
                refreshLayout.loadMoreComplete(true);
            }
        }
    }

    /**
     * Static, so it keeps no reference to the fragment. It owns its own list of device entities,
     * and setItems replaces that list's contents as a whole.
     */
    private static class DeviceAdapter extends BaseAdapter {

        private List<IntellectDeviceInfoEntity> items;

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter works before setItems is first called.
            return items == null ? 0 : items.size();
        }

        public IntellectDeviceInfoEntity getEntity(int position) {
            return ListUtils.getListElement2(items, position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a different device after the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            if (convertView == null) {
                // With a null parent the attachToRoot flag has no effect, and the row gets no
                // layout params from a parent.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.intellect_home_list_item, null, true);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            setView(holder, position);
            return convertView;
        }

        private void setView(ViewHolder holder, int position) {

            if (holder == null) {

                Logger.log(TAG, "setView() holder == null.");

            } else {

                final IntellectDeviceInfoEntity deviceInfo = getEntity(position);
                if (deviceInfo == null) {

                    Logger.log(TAG, "setView() deviceInfo == null.");

                } else {
                    // getRemarkName must not return null here. The fallback is written into the
                    // entity itself, which is the same object held in the list from onQueryDevice,
                    // so it outlives this row. For example, remark "" and name "Speaker" give the
                    // title "Speaker".
                    if (deviceInfo.getRemarkName().isEmpty()) {
                        deviceInfo.setRemarkName(deviceInfo.getName());
                    }

                    if (holder.icon == null) {

                        Logger.log(TAG, "setView() holder.mIntellectDeviceIcon == null.");

                    } else {

                        loadImage(deviceInfo.getIcon(), holder.icon);
                    }

                    if (holder.title == null) {

                        Logger.log(TAG, "setView() holder.mIntellectDeviceTitle == null.");

                    } else {

                        holder.title.setText(deviceInfo.getRemarkName());
                    }

                    if (holder.manufacturer == null) {

                        Logger.log(TAG, "setView() holder.mIntellectDeviceManufacturer == null.");

                    } else {
                        holder.manufacturer.setText(deviceInfo.getName());
                    }
                }
            }
        }

        /**
         * An empty or null URL loads the default head icon instead, which also replaces any
         * picture left on a recycled row. A non-empty URL with a null view only logs.
         */
        private void loadImage(String url, ImageView view) {
            if (TextUtils.isEmpty(url)) {

                Logger.log(TAG, "loadImage() TextUtils.isEmpty(url).");
                if (view != null) {
                    Glide.with(GlobalContext.getContext())
                            .load(R.drawable.icon_head)
                            .into(view);
                }

            } else if (view == null) {

                Logger.log(TAG, "loadImage() view == null.");

            } else {

                Logger.log(TAG, "loadImage() url => " + url);

                Glide.with(GlobalContext.getContext())
                        .load(url)
                        .into(view);
            }
        }

        /**
         * Clears and refills the same list instance, so the adapter never holds the caller's list
         * itself. A null argument leaves it empty. The notify call makes the list redraw.
         */
        public void setItems(List<IntellectDeviceInfoEntity> devices) {

            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }
            if (devices == null) {
                Logger.log(TAG, "notifyDataSetChanged() devices == null.");
            } else {
                items.addAll(devices);
            }
            super.notifyDataSetChanged();
        }

        private class ViewHolder {


            BezelImageView icon;

            TextView title;

            ImageView detailImage;

            // Not bound from the item layout, so it stays null.
            TextView manufacturer;


            public ViewHolder(View view) {

                icon = (BezelImageView) view.findViewById(R.id.intellect_home_item_figure);
                // Sets the default head icon when the row is created; loadImage later replaces it
                // for each bound row.
                icon.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.icon_head));
                title = (TextView) view.findViewById(R.id.intellect_home_item_name);
                detailImage = (ImageView) view.findViewById(R.id.intellect_home_item_detail_image);

            }
        }
    }
}
