/*
 * Shows the devices of one group, found by matching the group's id list against the shared static
 * devices list, and lets the user change the group. The title bar's right button opens the name
 * screen, the add icon opens IntellectHomeGroupAddActivity, and swiping a row removes that device.
 * Each change writes through DeviceGroupManager, and groupDevices is rebuilt from groupInfo
 * afterwards so the list follows the current ids. If a group ends up with no devices it is
 * removed, and the page finishes with result code 39232.
 */
package com.tencent.qspeakerclient.ui.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectDeviceInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectGroupInfoEntity;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.Logger;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点开群组的详情页面
 */
public class IntellectHomeGroupDetailActivity extends IntellectBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {

    static String TAG = IntellectHomeGroupDetailActivity.class.getSimpleName();

    /**
     * Full device set that group ids are resolved against; it must be set before onCreate, since
     * refreshGroupDevices iterates it.
     */
    public static List<IntellectDeviceInfoEntity> devices;
    /**
     * Subset of devices whose ids are in groupInfo, ordered by the order of the ids; it is rebuilt
     * on every refresh.
     */
    private List<IntellectDeviceInfoEntity> groupDevices;
    private IntellectGroupInfoEntity groupInfo;

    private SwipeMenuListView deviceListView;
    private GroupDetailAdapter adapter;

    private TextView exchangeTitle;
    private View exchangeLeftView;
    private View exchangeRightView;
    private ImageView rightImage;
    private ImageView addImage;
    private TextView rightTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intellect_group_edit_layout);

        Intent intent = getIntent();
        if (intent == null) {
            Logger.log(TAG, "onCreate() intent == null.");
        } else {
            groupInfo = intent.getParcelableExtra("INTELLECT_HOME_GROUP_INFO_BEAN");
        }

        exchangeTitle = (TextView) findViewById(R.id.bar_view_title);
        // A group bean is required here: getName is called on it straight away.
        exchangeTitle.setText(groupInfo.getName());

        exchangeLeftView = findViewById(R.id.bar_title_left_layout);

        exchangeRightView = findViewById(R.id.bar_title_right_layout);
        rightImage = (ImageView) findViewById(R.id.bar_title_right_iv);
        rightImage.setImageResource(R.drawable.accountsystem_btn_right);
        rightImage.setVisibility(View.GONE);
        rightTextView = (TextView) findViewById(R.id.bar_title_right_txt);

        rightTextView.setVisibility(View.VISIBLE);

        deviceListView = (SwipeMenuListView) findViewById(R.id.intellect_home_device_list);
        // Must come before setDevices below, because this is where the adapter is created and
        // attached.
        initSwipeMenu();

        refreshGroupDevices();
        adapter.setDevices(groupDevices);
        exchangeRightView.setOnClickListener(this);

        exchangeLeftView.setOnClickListener(this);

        addImage = (ImageView) findViewById(R.id.intellect_home_add_image);
        addImage.setVisibility(View.VISIBLE);
        addImage.setOnClickListener(this);
    }

    /**
     * A null group or null id list returns early and leaves groupDevices as it was, possibly null,
     * which setDevices treats as empty.
     */
    private void refreshGroupDevices() {

        if (groupInfo != null) {

            List<String> ids = groupInfo.getIds();

            if (ids == null) {
                return;
            }

            if (groupDevices == null) {
                groupDevices = new ArrayList<>();
            } else {
                groupDevices.clear();
            }

            // Walks ids in the outer loop, so a repeated id adds its device again, and two devices
            // with the same id are both added.
            for (String groupId : ids) {
                for (IntellectDeviceInfoEntity device : devices) {
                    if (groupId != null) {
                        if (groupId.equals(device.getId())) {
                            groupDevices.add(device);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bar_title_left_layout:
                Intent intent = new Intent();
                // The caller gets result code 39232 with an empty string under the group bean key
                // rather than a group, the same reply that is sent when the group is deleted.
                intent.putExtra("INTELLECT_HOME_GROUP_INFO_BEAN", "");
                IntellectHomeGroupDetailActivity.this.setResult(39232, intent);
                finish();
                break;

            case R.id.bar_title_right_layout:

                Intent intent_group_edit_name = new Intent(IntellectHomeGroupDetailActivity.this, IntellectHomeGroupEditNameActivity.class);
                intent_group_edit_name.putExtra("intellect_home_group_name", groupInfo);
                // Request code 37232 is matched below to read the name reply.
                startActivityForResult(intent_group_edit_name, 37232);

                break;

            case R.id.intellect_home_add_image:

                Intent intent_group_add_device = new Intent(IntellectHomeGroupDetailActivity.this, IntellectHomeGroupAddActivity.class);
                intent_group_add_device.putExtra("INTELLECT_HOME_GROUP_INFO_BEAN", groupInfo);
                // The add page answers with result 38232 and the edited group under
                // group_device_edit, which the 38232 case reads back.
                startActivityForResult(intent_group_add_device, 38232);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {

            // Any non-null reply ends in the refresh below, including replies to the device info
            // screen (39132), which falls to default, unless a case returns early.
            switch (requestCode) {

                case 37232:

                    Bundle bundle = data.getExtras();
                    String groupName = bundle.getString("group_remark_name");
                    Logger.log(TAG, "requestCode:" + requestCode + ", name:" + groupName);

                    if (groupName == null) {
                        return;
                    }

                    // An empty or unchanged name returns before the refresh, so nothing is written
                    // or redrawn.
                    if (TextUtils.isEmpty(groupName) || groupName.equals(groupInfo.getName())) {
                        return;
                    }

                    groupInfo.setName(groupName);
                    exchangeTitle.setText(groupInfo.getName());
                    DeviceGroupManager.getInstance().updateGroup(groupInfo);
                    break;

                case 38232:

                    // Replaces the local group with the one the add page already saved, so the
                    // refresh below resolves the new id list.
                    groupInfo = data.getParcelableExtra("group_device_edit");

                    break;
                default:
                    break;
            }

            refreshGroupDevices();
            adapter.setDevices(groupDevices);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

        if (adapter == null) {
            Logger.log(TAG, "onMenuItemClick() mIntellectHomeDeviceAdapter == null.");
        } else {
            // ListUtils.getItem may yield null; the name check below then sees an empty string and
            // stops before any removal.
            IntellectDeviceInfoEntity intellectDeviceInfoEntity = adapter.getDevice(position);

            String deviceName = intellectDeviceInfoEntity == null ? "" : intellectDeviceInfoEntity.getRemarkName();

            // setView fills an empty remark name from the device name, so rows that have been
            // drawn normally pass this check.
            if (TextUtils.isEmpty(deviceName)) {
                Logger.log(TAG, "onMenuItemClick() TextUtils.isEmpty(deviceName).");
                return false;
            }

            // The entity is removed from the local list and its id from the group; both must
            // change so that later refreshes agree.
            groupDevices.remove(intellectDeviceInfoEntity);
            adapter.setDevices(groupDevices);

            List<String> ids = groupInfo.getIds();
            ids.remove(intellectDeviceInfoEntity.getId());

            groupInfo.setIds(ids);

            // Removing the last device deletes the whole group and closes the page, replying as
            // the back button does.
            if(ids.size() == 0){
                DeviceGroupManager.getInstance().removeGroup(groupInfo);
                Intent intent = new Intent();
                intent.putExtra("INTELLECT_HOME_GROUP_INFO_BEAN", "");
                IntellectHomeGroupDetailActivity.this.setResult(39232, intent);
                finish();
            } else{
                // The adapter is refilled a second time here with the same list, after the save.
                DeviceGroupManager.getInstance().updateGroup(groupInfo);
                adapter.setDevices(groupDevices);
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        IntellectDeviceInfoEntity deviceInfoEntity = adapter.getDevice(position);
        Intent intent_device_info = new Intent(IntellectHomeGroupDetailActivity.this, IntellectHomeDeviceInfoActivity.class);
        intent_device_info.putExtra("INTELLECT_HOME_DEVICE_INFO_BEAN", deviceInfoEntity);
        intent_device_info.putExtra("device_type", 1);
        // Request code 39132 has no case of its own in onActivityResult, so a reply with data only
        // triggers the default refresh.
        startActivityForResult(intent_device_info, 39132);

    }

    private void initSwipeMenu() {

        if (deviceListView == null) {
            Logger.log(TAG, "initListSwipeMenu() mSwipeMenuListView == null.");
        } else {
            GroupDetailMenuCreator creator = new GroupDetailMenuCreator(this);

            // Creates the adapter only once, so a repeated call keeps the same adapter and its
            // list.
            if (adapter == null) {

                adapter = new GroupDetailAdapter();
            }

            deviceListView.setAdapter(adapter);

            deviceListView.setMenuCreator(creator);

            deviceListView.setOnMenuItemClickListener(this);
            deviceListView.setOnItemClickListener(this);
        }
    }


    /**
     * Same row logic as the add page's adapter but without checkbox drawing, and it uses the
     * intellect_home_list_item layout.
     */
    private static class GroupDetailAdapter extends BaseAdapter {

        private List<IntellectDeviceInfoEntity> devices;

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return devices == null ? 0 : devices.size();
        }

        public IntellectDeviceInfoEntity getDevice(int position) {
            return ListUtils.getListElement2(devices, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GroupDetailViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.intellect_home_list_item, null, true);
                holder = new GroupDetailViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupDetailViewHolder) convertView.getTag();
            }

            setView(holder, position);
            return convertView;
        }

        private class GroupDetailViewHolder {

            BezelImageView iconView;
            TextView nameView;
            TextView manufacturerView;
            ImageView checkView;

            public GroupDetailViewHolder(View itemView) {
                iconView = (BezelImageView) itemView.findViewById(R.id.intellect_home_item_figure);
                nameView = (TextView) itemView.findViewById(R.id.intellect_home_item_name);
                checkView = (ImageView) itemView.findViewById(R.id.intellect_home_item_detail_image);
            }
        }

        private void setView(GroupDetailViewHolder holder, int position) {

            if (holder == null) {
                Logger.log(TAG, "setView() holder == null.");
                return;
            }

            IntellectDeviceInfoEntity deviceInfo = getDevice(position);

            if (deviceInfo == null) {
                Logger.log(TAG, "setView() deviceInfo == null.");
                return;
            }

            /*备注名为空使用设备名*/
            if (deviceInfo.getRemarkName().isEmpty()) {
                // Mutates the shared entity, so the fallback name also reaches onMenuItemClick's
                // empty-name check.
                deviceInfo.setRemarkName(deviceInfo.getName());
            }

            if (holder.iconView == null) {
                Logger.log(TAG, "setView() holder.mIntellectDeviceIcon == null.");
            } else {
                loadIcon(deviceInfo.getIcon(), holder.iconView);
            }

            if (holder.nameView == null) {
                Logger.log(TAG, "setView() holder.mIntellectDeviceTitle == null.");
            } else {
                holder.nameView.setText(deviceInfo.getRemarkName());
            }

            if (holder.manufacturerView == null) {
                Logger.log(TAG, "setView() holder.mIntellectDeviceManufacturer == null.");
            } else {
                holder.manufacturerView.setText(deviceInfo.getName());
            }
        }

        private void loadIcon(String url, ImageView view) {

            if (TextUtils.isEmpty(url)) {
                Logger.log(TAG, "loadImage() TextUtils.isEmpty(url).");
                if (view != null) {
                    Glide.with(GlobalContext.getContext())
                            .load(R.drawable.icon_head)
                            .into(view);
                }
                return;
            }

            if (view == null) {
                Logger.log(TAG, "loadImage() view == null.");
                return;
            }

            Logger.log(TAG, "loadImage() url => " + url);
            Glide.with(GlobalContext.getContext())
                    .load(url)
                    .into(view);

        }

        /**
         * Copies the given elements into its own list, so later changes to groupDevices show only
         * after this is called again.
         */
        public void setDevices(List<IntellectDeviceInfoEntity> devices) {
            if (this.devices == null) {
                this.devices = new ArrayList<>();
            } else {
                this.devices.clear();
            }

            if (devices == null) {
                Logger.log(TAG, "notifyDataSetChanged() devices == null.");
            } else {
                this.devices.addAll(devices);
            }

            super.notifyDataSetChanged();
        }
    }

}
