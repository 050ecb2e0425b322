/*
 * Lists the shared device list with a checkbox on each row, so the user can pick devices for a new
 * group or add devices to an existing one. The static devices list and the static isChecked array
 * are kept in step by index: initCheckTag fills the flags, row clicks flip them, and the adapter
 * reads them to draw each checkbox. When the title bar's right button is pressed, the checked ids
 * are collected into the group. A new group then goes to the name screen and is saved in
 * onActivityResult. An existing group is updated right away and handed back to the caller.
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
 * 添加群组页面
 */
public class IntellectHomeGroupAddActivity extends IntellectBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static String TAG = IntellectHomeGroupAddActivity.class.getSimpleName();

    /**
     * Must be set before this activity is created, because initCheckTag reads its size in
     * onCreate; row positions index into both this list and isChecked.
     */
    public static List<IntellectDeviceInfoEntity> devices;
    /**
     * One flag per entry of devices, in the same order; static, so it outlives a single instance
     * and is replaced by initCheckTag on each create with a non-empty list.
     */
    private static boolean[] isChecked;

    private IntellectGroupInfoEntity groupInfo;
    //编辑还是创建
    private boolean isCreate = true;

    private SwipeMenuListView deviceListView;
    private GroupAddAdapter adapter;

    private TextView exchangeTitle;
    private View exchangeLeftView;
    private View exchangeRightView;
    private ImageView rightImage;
    /**
     * Copy of devices.size() taken in initCheckTag; onClick loops over this count rather than the
     * live list size.
     */
    private int deviceNum;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intellect_group_edit_layout);

        Intent intent = getIntent();
        if (intent == null) {
            Logger.log(TAG, "onCreate() intent == null.");
        } else {
            // A group passed in here means edit mode; with no extra, groupInfo stays null and the
            // page creates a new group.
            groupInfo = intent.getParcelableExtra("INTELLECT_HOME_GROUP_INFO_BEAN");
        }

        exchangeTitle = (TextView) findViewById(R.id.bar_view_title);

        // isCreate is decided only by whether a group bean arrived, and it later picks between the
        // name screen and an immediate update in onClick.
        if (groupInfo != null) {
            exchangeTitle.setText("添加设备");
            isCreate = false;
        } else {
            exchangeTitle.setText("添加群组");
            isCreate = true;
        }
        // Runs after groupInfo is read so it can pre-check the group's current members.
        initCheckTag();
        exchangeLeftView = findViewById(R.id.bar_title_left_layout);

        exchangeRightView = findViewById(R.id.bar_title_right_layout);
        rightImage = (ImageView) findViewById(R.id.bar_title_right_iv);
        rightImage.setImageResource(R.drawable.accountsystem_btn_right);

        deviceListView = (SwipeMenuListView) findViewById(R.id.intellect_home_device_list);

        adapter = new GroupAddAdapter();
        deviceListView.setAdapter(adapter);
        // The adapter copies the element references into its own list in the same order, so
        // adapter position i and devices index i name the same entity.
        adapter.setDevices(devices);
        deviceListView.setOnItemClickListener(this);
        exchangeRightView.setOnClickListener(this);

        exchangeLeftView.setOnClickListener(this);
    }

    private void initCheckTag() {

        // With an empty list the method returns before allocating, so isChecked keeps whatever
        // array a previous instance left.
        deviceNum = devices.size();

        if (deviceNum == 0) {
            return;
        }

        // A new Java boolean array starts all false, so only the members found below start
        // checked.
        isChecked = new boolean[deviceNum];

        // Marks every device whose id appears in the group, for example devices with ids a, b, c
        // and group ids [c] give flags [false, false, true].
        if (groupInfo != null) {
            for (int i = 0; i < deviceNum; i++) {
                for (String id : groupInfo.getIds()) {
                    if (id.equals(devices.get(i).getId())) {
                        isChecked[i] = true;
                    }
                }
            }
        }
    }

    /**
     * Static, so it cannot reach the activity's fields directly; it draws rows from its own copy
     * of the list and reads the static isChecked array by position.
     */
    private static class GroupAddAdapter extends BaseAdapter {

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

            GroupAddViewHolder holder;

            // Standard view recycling: a new row is inflated only when none is offered, and its
            // holder rides on the view tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.intellect_group_edit_list_item, null, true);
                holder = new GroupAddViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupAddViewHolder) convertView.getTag();
            }

            setView(holder, position);
            return convertView;
        }

        private class GroupAddViewHolder {

            BezelImageView iconView;
            TextView nameView;
            TextView manufacturerView;
            ImageView checkView;

            public GroupAddViewHolder(View itemView) {
                iconView = (BezelImageView) itemView.findViewById(R.id.intellect_home_item_figure);
                // Sets a default head image that stays in place when loadIcon skips a device with
                // an empty icon url.
                iconView.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.icon_head));
                nameView = (TextView) itemView.findViewById(R.id.intellect_home_item_name);
                checkView = (ImageView) itemView.findViewById(R.id.intellect_home_item_detail_image);
            }
        }

        private void setView(GroupAddViewHolder holder, int position) {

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
                // Writes to the shared entity itself, since the adapter list holds the same
                // references as devices, so the fallback name is seen by later readers too.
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

            if (holder.checkView != null) {
                // Position is used directly as the isChecked index, which relies on the adapter
                // list matching devices in order and length.
                if (isChecked[position]) {
                    holder.checkView.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.checkbox_on_normal));
                } else {
                    holder.checkView.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.checkbox_off_normal));
                }
            }
        }

        /**
         * An empty url puts the default head image back on the row; a missing view returns early
         * and leaves the row's current image as it is.
         */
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
         * Keeps one backing list instance and refills it, so the adapter never shares the caller's
         * list; a null argument leaves it empty.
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

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bar_title_left_layout:

                finish();
                break;

            case R.id.bar_title_right_layout:

                if (groupInfo == null) {
                    groupInfo = new IntellectGroupInfoEntity();
                }

                // Ids are rebuilt from scratch on every press, so unchecking a device drops it
                // from the group.
                groupInfo.setIds(new ArrayList<String>());

                for (int i = 0; i < deviceNum; i++) {
                    if (isChecked[i]) {
                        groupInfo.getIds().add(devices.get(i).getId());
                    }
                }

                // With nothing checked, the press does nothing and the page stays open.
                if (groupInfo.getIds().size() == 0) {
                    return;
                }

                // Creating goes to the name screen first, and saving waits for onActivityResult.
                // Editing saves now and returns the group under result code 38232 with the extra
                // group_device_edit.
                if (isCreate) {
                    Intent intent = new Intent(IntellectHomeGroupAddActivity.this, IntellectHomeGroupEditNameActivity.class);
                    intent.putExtra("intellect_home_group_name", groupInfo);
                    startActivityForResult(intent, 37232);
                } else {
                    DeviceGroupManager.getInstance().updateGroup(groupInfo);
                    Intent intent = new Intent();
                    intent.putExtra("group_device_edit", groupInfo);
                    IntellectHomeGroupAddActivity.this.setResult(38232, intent);
                    finish();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Logger.log(TAG, "onItemClick, position:" + position);

        // Toggles the flag, then redraws all rows so the checkbox image follows it.
        isChecked[position] = !isChecked[position];
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data is treated as the name screen's reply; groupInfo is already
        // set here because onClick filled it before starting that screen.
        if (data != null) {
            Bundle bundle = data.getExtras();
            String groupName = bundle.getString("group_remark_name");
            Logger.log(TAG, groupName);

            // An empty name ends the flow without saving the group.
            if (TextUtils.isEmpty(groupName)) {

                finish();
                return;
            }

            groupInfo.setName(groupName);
            DeviceGroupManager.getInstance().addGroup(groupInfo);
            finish();
        }
    }
}
