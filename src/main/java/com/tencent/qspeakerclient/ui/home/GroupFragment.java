/*
 * Shows the user's device groups in a swipe-menu list, with an empty view that offers adding a
 * group. It registers with DeviceGroupManager for both group and device results. Group results
 * refill GroupAdapter and end pull-to-refresh. Device results are cached and also put in static
 * fields of the group add and detail activities, so those screens can read them. Swiping a row
 * deletes its group through the manager, and tapping opens the detail screen. Returning from that
 * screen triggers a new group query, whose result arrives through onQueryGroup2.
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
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.base.BaseFragment;
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.listener.OnQueryDeviceListener;
import com.tencent.qspeakerclient.ui.home.model.listener.OnQueryGroupListener;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupInfoEntity;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrClassicFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.Logger;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener,
        OnQueryDeviceListener, OnQueryGroupListener {

    /**
     * Static so that both the fragment and the nested static adapter can pass it to Logger.
     */
    static String TAG = "GroupFragment";

    private SwipeMenuListView listView;
    private View emptyView;
    private TextView emptyPrompt;
    private TextView emptyPrompt2;
    private ImageView emptyImage;
    private ImageView addImage;
    private GroupAdapter groupAdapter;
    private PtrClassicFrameLayout refreshLayout;

    /**
     * Latest non-null device list; a null result from onQueryDevice leaves it unchanged. Each row
     * tap hands it to the detail activity.
     */
    private List<IntellectDeviceInfoEntity> devices;
    private PtrDefaultHandler ptrHandler = new GroupRefreshHandler(this);

    Handler handler = new GroupMainHandler(this, Looper.getMainLooper());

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
     * The empty view gets group-specific text and icon before anything is shown. Both listeners
     * are registered only after initListSwipeMenu3 has created the adapter, since group results go
     * straight into it.
     */
    @Override
    protected void initViews(View root) {
        emptyView = root.findViewById(R.id.intellect_home_empty);
        emptyPrompt = (TextView) root.findViewById(R.id.intellect_home_empty_prompt);
        emptyPrompt2 = (TextView) root.findViewById(R.id.intellect_home_empty_prompt2);
        emptyPrompt.setText("暂无群组，可新增群组");
        emptyImage = (ImageView) root.findViewById(R.id.intellect_home_empty_image);
        emptyImage.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_group));

        listView = (SwipeMenuListView) root.findViewById(R.id.intellect_home_group_list);

        setContentVisible(false);
        initListSwipeMenu3();

        // 首先添加监听,以接收查询到的设备信息
        DeviceGroupManager.getInstance().addOnQueryGroupListener(this);
        DeviceGroupManager.getInstance().addOnQueryDeviceListener(this);

        addImage = (ImageView) root.findViewById(R.id.intellect_home_add_image);
        addImage.setOnClickListener(new GroupAddClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in initViews so the manager stops calling back into
        // this fragment.
        DeviceGroupManager.getInstance().removeOnQueryGroupListener(this);
        DeviceGroupManager.getInstance().removeOnQueryDeviceListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.intellect_group_list;
    }

    /**
     * There is no confirmation: because index is ignored, any menu button deletes the selected
     * group at once. A group with an empty or null name is not deleted. The adapter is not touched
     * here, so the row stays until a new group list reaches onQueryGroup2. Returning false lets
     * the menu close.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        if (groupAdapter == null) {

            Logger.log(TAG, "onMenuItemClick() mIntellectHomeDeviceAdapter == null.");

        } else {

            IntellectGroupInfoEntity group = groupAdapter.getEntity(position);
            String deviceName = group == null ? "" : group.getName();

            if (TextUtils.isEmpty(deviceName)) {

                Logger.log(TAG, "onMenuItemClick() TextUtils.isEmpty(deviceName).");

            } else {

                // 删除所选的条目
                DeviceGroupManager.getInstance().deleteGroup(group);
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final IntellectGroupInfoEntity group = groupAdapter.getEntity(position);
        // 启动群组详情页面
        Intent intent = new Intent(getActivity(), IntellectHomeGroupDetailActivity.class);
        // The device list goes through a static field rather than the intent, so it must be
        // assigned before the activity starts. It is still null if no device result has arrived
        // yet.
        IntellectHomeGroupDetailActivity.devices = devices;
        intent.putExtra("INTELLECT_HOME_GROUP_INFO_BEAN", group);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, 39232);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are not checked, so any returning activity causes a full group
        // query, even when nothing changed.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(TAG, "onActivityResult");
        // 群是数据可能发生过变化,这里发起一次群查询.
        DeviceGroupManager.getInstance().queryGroups();
    }

    /**
     * Callback from DeviceGroupManager. A null or empty list hides the list; otherwise the groups
     * are copied into the adapter. In every case the refresh indicator is then closed.
     */
    @Override
    public void onQueryGroup2(List<IntellectGroupInfoEntity> group) {
        if (group == null) {
            Logger.log(TAG, "onQueryGroup() group == null.");
        } else {
            Logger.log(TAG, "onQueryGroup() group size => " + group.size());
        }
        updateGroups(group);
        completeRefresh();
    }

    @Override
    public void onQueryDevice(List<IntellectDeviceInfoEntity> devices) {
        if (devices == null) {
            Logger.log(TAG, "onQueryDevice() devices == null.");
        } else {
            Logger.log(TAG, "onQueryDevice() devices size => " + devices.size());
            // Only non-null lists are kept. This fragment and the add-group screen share the same
            // list reference.
            this.devices = devices;
            IntellectHomeGroupAddActivity.devices = devices;
        }
    }

    /**
     * A null or empty list only changes visibility. The adapter keeps its previous groups, hidden
     * behind the empty view.
     */
    private void updateGroups(List<IntellectGroupInfoEntity> entities) {
        if (groupAdapter == null) {

            Logger.log(TAG, "notifyDataUpdate() mIntellectHomeDeviceAdapter == null.");
            setContentVisible(false);

        } else {

            if (entities == null || entities.isEmpty()) {

                Logger.log(TAG, "notifyDataUpdate() entities == null || entities.isEmpty().");

                setContentVisible(false);

            } else {

                setContentVisible(true);
                groupAdapter.setItems(entities);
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
     * A new adapter is created on every call, replacing any earlier one and its items.
     */
    private void initListSwipeMenu3() {
        SwipeMenuListView swipeMenuListView = listView;
        if (swipeMenuListView == null) {
            Logger.log(TAG, "initListSwipeMenu() mSwipeMenuListView == null.");
        } else {

            GroupMenuCreator creator = new GroupMenuCreator(this);

            groupAdapter = new GroupAdapter();
            swipeMenuListView.setAdapter(groupAdapter);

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
     * Static, so it keeps no reference to the fragment. It owns its own list of group entities,
     * and setItems replaces that list's contents.
     */
    private static class GroupAdapter extends BaseAdapter {

        private List<IntellectGroupInfoEntity> items;

        @Override
        public Object getItem(int position) {
            return getEntity(position);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter works before setItems is first called.
            return items == null ? 0 : items.size();
        }

        public IntellectGroupInfoEntity getEntity(int position) {
            return ListUtils.getListElement2(items, position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a different group after the list changes.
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

                final IntellectGroupInfoEntity group = getEntity(position);
                if (group == null) {

                    Logger.log(TAG, "setView() deviceInfo == null.");

                } else {

                    // Only the title is bound for each row. The icon keeps the group icon set when
                    // the holder was created.
                    if (holder.title == null) {

                        Logger.log(TAG, "setView() holder.mIntellectDeviceTitle == null.");

                    } else {

                        holder.title.setText(group.getName());
                    }
                }
            }
        }

        /**
         * Clears and refills the same list instance, so the adapter never holds the caller's list
         * itself. A null argument leaves it empty before the redraw.
         */
        public void setItems(List<IntellectGroupInfoEntity> devices) {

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


            public ViewHolder(View view) {
                icon = (BezelImageView) view.findViewById(R.id.intellect_home_item_figure);
                // setView never changes the icon, so every group row shows this same picture.
                icon.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.home_icon_group));
                title = (TextView) view.findViewById(R.id.intellect_home_item_name);
                detailImage = (ImageView) view.findViewById(R.id.intellect_home_item_detail_image);

            }
        }
    }
}
