/*
 * Shows the devices the user administers in a swipeable list and handles selecting, editing,
 * adding and unbinding them. Device lists arrive through onDeviceListChange, are filtered to
 * isAdmin == 1, ordered by sortDeviceList and copied into DeviceBindAdapter, which draws each
 * row's status from userStatus and the shared current device. The refer-from extra sets mStyleType
 * once in onCreate. In login mode a tap picks the current device and opens the main screen; in
 * settings mode a tap on an online device opens the editor. Unbinding the current device clears
 * the shared selection and restarts this screen in a new task.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.link.NewCameraActivity;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click, row-click, swipe-menu, device-list and toast-close listener, so every
 * callback below is wired with this.
 */
public class EquipmentActivity extends BaseFragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, DevicesInfoHandler.OnDeviceListChangeListener
        , CommonToast.OnCommonToastCallback {

    public static final String TAG = "EquipmentActivity";
    /**
     * Extra keys read by EquipmentEditActivity: the tapped device, whether it is the current one,
     * and its list position. The last two are set only when the tapped din matches the current
     * device.
     */
    public static final String EXTRA_EDIT_EQUIP = "extra_edit_equip";
    /**
     * Boolean extra this activity puts on its own restart after the current device was unbound.
     * onCreate then shows the unbound notice and clears the current din.
     */
    public static final String EXTRA_UNBIND_FLAG = "extra_unbind_flag";
    public static final String EXTRA_EDIT_IS_CURRENT_EQUIP = "extra_edit_is_current_equip";
    public static final String EXTRA_EDIT_DEVICE_POSITION = "extra_edit_device_position";
    /**
     * Int extra that picks the mode, REFER_FROM_SETTING or REFER_FROM_LOGIN. When it is missing
     * the screen uses settings mode, and the value is passed on to the QR and add-device screens.
     */
    public static final String EXTRA_REFER_FROM = "extra_refer_from";
    /**
     * Boolean extra that makes onCreate announce the device is offline and clear the current din.
     * It is checked before EXTRA_UNBIND_FLAG, so when both are true only the offline message
     * shows.
     */
    public static final String LOGIN_BIND_OFFLINE = "login_bind_offline";
    public static final int REFER_FROM_SETTING = 0;
    public static final int REFER_FROM_LOGIN = 1;

    private TextView mTitleView;
    private View mLeftView;
    private View mRightView;	
    private ImageView mRightImageView;
    private ImageView addEquipment;
    private ImageView addEquipmentCenter;
    private TextView addEquipmentCenterDesc;
    private SwipeMenuListView mListView;
    private View mBindDeviceLayout, mBindDeviceAddButton;
    private View mBindBarView;

    /**
     * Admin devices in display order. Row positions from the list view and the swipe menu index
     * into this list, so it must keep the order that was pushed to the adapter.
     */
    private List<DeviceInfo> mDeviceInfoList;
    private DeviceBindAdapter mEquipmentAdapter;
    /**
     * Copied from EXTRA_REFER_FROM. A value other than the two constants is stored, but then
     * neither mode branch in onItemClick or getView runs.
     */
    private int mStyleType = REFER_FROM_SETTING;
    /**
     * Snapshot of the handler's current device, taken on each list update. getDeviceType,
     * onItemClick and the unbind callback compare din values against it.
     */
    private DeviceInfo mCurrentDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_layout);

        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mTitleView.setText(getString(R.string.device_manager_name));
        mLeftView = findViewById(R.id.bar_title_left_layout);
        mLeftView.setOnClickListener(this);
        mRightView = findViewById(R.id.bar_title_right_layout);
        mRightView.setOnClickListener(this);
        mBindBarView = findViewById(R.id.activity_link_bind_bar);
        mRightImageView = (ImageView) findViewById(R.id.bar_title_right_iv);
        mRightImageView.setImageResource(R.drawable.bind_add_device_button);
        addEquipment = (ImageView) findViewById(R.id.add_equipment);
        addEquipmentCenter = (ImageView) findViewById(R.id.add_equipment_center);
        addEquipmentCenterDesc = (TextView) findViewById(R.id.add_equipment_center_desc);
        addEquipmentCenter.setOnClickListener(this);
        addEquipment.setOnClickListener(this);
        mListView = (SwipeMenuListView) findViewById(R.id.swip_listView);

        mBindDeviceLayout = findViewById(R.id.bind_device_layout);
        mBindDeviceAddButton = findViewById(R.id.bind_device_add_button_layout);
        mBindDeviceAddButton.setOnClickListener(this);
        // Starts empty, so the first updateDeviceListUI call shows the bind-device layout until a
        // device list arrives.
        mDeviceInfoList = new ArrayList<>();

        // initViewStyle sets mStyleType before any list update uses it. initSwipeMenu creates the
        // adapter that updateDeviceData later pushes into.
        initViewStyle();
        initSwipeMenu();
        updateDeviceListUI();
        // The listener is added before updateDeviceStatus is requested, and onDestroy removes it
        // again.
        DevicesInfoHandler.getInstance().addDeviceListChangeListener(this);

        DevicesInfoHandler.getInstance().updateDeviceStatus();
        // When both extras are true, the offline case wins. Either case shows its toast on the
        // bind bar and then resets the shared current din to 0.
        boolean IS_LOGIN_BIND_OFFLINE = getIntent().getBooleanExtra(LOGIN_BIND_OFFLINE, false);
        boolean IS_UNBIND_FLAG = getIntent().getBooleanExtra(EXTRA_UNBIND_FLAG, false);
        if (IS_LOGIN_BIND_OFFLINE) {
            showLongDurationMessage("设备已离线，请重新打开设备!");
            DevicesInfoHandler.getInstance().setCurrentDeviceDin(0);
        } else if (IS_UNBIND_FLAG) {
            showLongDurationMessage("设备已解绑");
            DevicesInfoHandler.getInstance().setCurrentDeviceDin(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reads the mode from the launching intent. With no intent, mStyleType keeps its
     * REFER_FROM_SETTING default.
     */
    private void initViewStyle() {

        Intent i = getIntent();
        if (i == null) {
            LogUtil.debug(TAG, "initViewStyle() intent == null.");
            return;
        }

        int mReferFrom = i.getIntExtra(EXTRA_REFER_FROM, REFER_FROM_SETTING);

        mStyleType = mReferFrom;
        // Login mode shows the add button in the title bar and clears the shared current device,
        // so no row is marked in use until the user picks one. Settings mode hides that button.
        if (mReferFrom == REFER_FROM_LOGIN) {
            mRightImageView.setVisibility(View.VISIBLE);
            DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
        } else if (mReferFrom == REFER_FROM_SETTING) {
            mRightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the list from the given array. If the array is null it asks
     * TDAppsdk.getServerDeviceList instead, and if that is also null it returns and leaves the
     * screen as it was.
     */
    private void updateDataChange(DeviceInfo[] devices) {
        if (devices == null) {
            devices = TDAppsdk.getServerDeviceList();
        }

        // The current device is read before sorting. It decides which row goes first and also
        // becomes mCurrentDeviceInfo for the adapter.
        DeviceInfo currentDeviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
        DeviceInfo[] deviceInfos = devices;
        if (deviceInfos == null) {
            LogUtil.info(TAG, "deviceInfos is null ");
            return;
        }
        DeviceInfo currentDeviceUsing = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
        // Arrays.asList wraps the array without copying it. With a null current device,
        // sortDeviceList returns that wrapper itself; otherwise it returns a new ArrayList.
        mDeviceInfoList = sortDeviceList(Arrays.asList(deviceInfos), currentDeviceUsing);

        if (mDeviceInfoList == null) {
            LogUtil.debug(TAG, "onDeviceListChange() mDeviceInfoList == null.");
            return;
        }

        if (currentDeviceInfo != null) {
            mCurrentDeviceInfo = currentDeviceInfo;
        } else {
            mCurrentDeviceInfo = null;
        }

        // The centre add views are set first, then updateDeviceListUI toggles the bind layout and
        // pushes rows. Both methods give addEquipment the same visibility for a given list.
        refreshViewStyle();
        updateDeviceListUI();
    }

    /**
     * Switches between the empty-state bind layout and the device list. The adapter is refreshed
     * only in the non-empty branch.
     */
    private void updateDeviceListUI() {
        if (mDeviceInfoList == null || mDeviceInfoList.isEmpty()) {
            addEquipment.setVisibility(View.GONE);
            mBindDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            addEquipment.setVisibility(View.VISIBLE);
            mBindDeviceLayout.setVisibility(View.GONE);

            LogUtil.debug(TAG, "updateDataChange()");
            updateDeviceData();
        }
    }

    /**
     * Passes the list, current device and mode together, so the adapter's copy matches what
     * onItemClick indexes.
     */
    private void updateDeviceData() {
        if (mEquipmentAdapter != null) {
            mEquipmentAdapter.notifyDataSetChanged(mDeviceInfoList, mCurrentDeviceInfo, mStyleType);
        } else {
            LogUtil.debug(TAG, "mEquipmentAdapter == null.");
        }
    }

    /**
     * Example: an empty list shows the centre add icon and its description and hides the corner
     * add icon. One or more devices do the opposite.
     */
    private void refreshViewStyle() {
        if (mDeviceInfoList == null || mDeviceInfoList.size() == 0) {
            addEquipmentCenter.setVisibility(View.VISIBLE);
            addEquipmentCenterDesc.setVisibility(View.VISIBLE);
            addEquipment.setVisibility(View.GONE);
        } else {
            addEquipmentCenter.setVisibility(View.GONE);
            addEquipmentCenterDesc.setVisibility(View.GONE);
            addEquipment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter and attaches it with the row click listener. It then installs a creator
     * that gives every row one swipe item at index 0, the only index onMenuItemClick acts on.
     */
    private void initSwipeMenu() {
        mEquipmentAdapter = new DeviceBindAdapter();
        mListView.setAdapter(mEquipmentAdapter);
        mListView.setOnItemClickListener(this);

        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());

                // The single menu item has a red background, is 60dp wide, and shows a white title
                // of size 14 reading the unbind label.
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF4, 0x37, 0x37)));
                openItem.setWidth(dp2px(60));

                openItem.setTitle("解绑");
                openItem.setTitleSize(14);
                openItem.setTitleColor(0xFFFFFFFF);
                menu.addMenuItem(openItem);
            }
        };
        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(this);
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. For example, 60dp
     * is 180px at density 3.0 and 90px at density 1.5.
     */
    final int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // The two add icons and the title-bar button start QR binding. The bind-layout button
        // starts network setup, and the left bar item closes the screen.
        switch (v.getId()) {
            case R.id.add_equipment:
            case R.id.add_equipment_center:
            case R.id.bar_title_right_layout:
                /* 走二维码绑定流程 */
                callQRCodeBind();
                break;
            case R.id.bind_device_add_button_layout:
                /* 走配网流程 */
                callAddDevicePrompt();
                break;
            case R.id.bar_title_left_layout:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes mDeviceInfoList directly. This works because the adapter holds a copy
        // of the same list in the same order.
        if (mDeviceInfoList == null || mDeviceInfoList.isEmpty()) {
            LogUtil.debug(TAG, "onItemClick() mDeviceInfoList == null || mDeviceInfoList.isEmpty().");
            return;
        }

        //只有设备在线才能够修改
        DeviceInfo item = mDeviceInfoList.get(position);
        if (item == null) {
            LogUtil.debug(TAG, "onItemClick() item == null.");
            return;
        }

        // userStatus 10 is the online state, matching the labels in getView. Taps on offline or
        // unknown-status devices do nothing.
        if (item.userStatus != 10) {
            LogUtil.debug(TAG, "this device is offline");
            return;
        }

        // Settings mode opens the editor. The current-device flag and position are added only when
        // the tapped din equals mCurrentDeviceInfo's din.
        if (mStyleType == REFER_FROM_SETTING) {
            Intent i = new Intent(this, EquipmentEditActivity.class);
            if (mCurrentDeviceInfo != null) {
                long deviceDin = item.din;
                if (deviceDin == mCurrentDeviceInfo.din) {
                    i.putExtra(EXTRA_EDIT_IS_CURRENT_EQUIP, true);
                    i.putExtra(EXTRA_EDIT_DEVICE_POSITION, position);
                }
            }
            // The item is cast to Serializable for the extra, and getDeviceType goes with it.
            // Offline rows have already returned, so the type sent here is 1 or 2.
            i.putExtra(EXTRA_EDIT_EQUIP, (Serializable) item);
            i.putExtra(EquipmentEditActivity.EXTRA_DEVICE_TYPE, getDeviceType(item));
            startActivity(i);
        } else if (mStyleType == REFER_FROM_LOGIN) {
            DevicesInfoHandler.getInstance().setCurrentDeviceInfo(item);
            DevicesInfoHandler.getInstance().setPosition(position);
            NewQSMainActivity.startMainActivity(EquipmentActivity.this, null);
        }
    }

    /* 2: 正在使用且在线, 1: 在线, 0: 其他 */
    private int getDeviceType(DeviceInfo item) {
        // Example with current din 5: din 5 with userStatus 10 gives 2, din 7 with userStatus 10
        // gives 1, and any device with another status gives 0, even din 5.
        int type = 0;

        if (item == null) {
            LogUtil.debug(TAG, "getDeviceType() item == null.");
            return type;
        }

        if (mCurrentDeviceInfo != null &&
                (item.din == mCurrentDeviceInfo.din &&
                item.userStatus == 10
                )){
            type = 2;
        } else if(item.userStatus == 10){
            type = 1;
        }

        return type;
    }

    @Override
    public void onDeviceListChange(DeviceInfo[] deviceList) {
        // Keeps only devices with isAdmin == 1, in input order, and copies them into an array. For
        // example, flags 1, 0, 1 give a two-element array; no admins give an empty one, which
        // shows the bind layout.
        List<DeviceInfo> myTempList = new ArrayList<DeviceInfo>();
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.isAdmin == 1)
                myTempList.add(deviceInfo);
        }
        DeviceInfo[] myDevices = new DeviceInfo[myTempList.size()];
        for (int i=0; i<myTempList.size(); i++) {
            myDevices[i] = myTempList.get(i);
        }
        updateDataChange(myDevices);
    }


    /**
     * Static adapter fed only through its notifyDataSetChanged overload. It owns its own
     * ArrayList, so reassigning the activity's list has no effect until the next push.
     */
    private static class DeviceBindAdapter extends BaseAdapter {

        private List<DeviceInfo> mDeviceInfos;
        private DeviceInfo mCurrentDeviceInfo;
        private int mStyleType;

        @Override
        public int getCount() {
            return mDeviceInfos == null ? 0 : mDeviceInfos.size();
        }

        @Override
        public DeviceInfo getItem(int position) {
            // Rows are looked up with getListElement2, and getView skips binding when the lookup
            // returns null.
            return ListUtils.getListElement2(mDeviceInfos, position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Recycled rows are reused as they are. A new row's ViewHolder stores itself as the
            // view tag in its constructor, which the getTag cast below relies on.
            if (view == null) {
                view = inflater.inflate(R.layout.equipment_list_item, null, true);
                new ViewHolder(view);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            DeviceInfo item = getItem(position);
            if (item != null) {
                // When the snapshot is null, the highlight visibility is left untouched, so a
                // recycled row keeps whatever state it last had.
                if (mCurrentDeviceInfo == null) {
                    LogUtil.debug(TAG, "mCurrentDeviceInfo == null.");
                } else if (item.din == mCurrentDeviceInfo.din) {
                    vh.highlightUsing.setVisibility(View.VISIBLE);
                } else {
                    vh.highlightUsing.setVisibility(View.GONE);
                }

                // The detail arrow shows only in settings mode, where a tap opens the editor.
                if (mStyleType == REFER_FROM_LOGIN) {
                    vh.equipDetailImageView.setVisibility(View.GONE);
                } else if (mStyleType == REFER_FROM_SETTING) {
                    vh.equipDetailImageView.setVisibility(View.VISIBLE);
                }

                // Glide loads an image only when the product id maps to a non-empty URL. Otherwise
                // the image view keeps whatever it showed before.
                String url = BindDeviceHandler.getDeviceUrl(item.productId);
                if (!TextUtils.isEmpty(url))
                    Glide.with(GlobalContext.getContext()).load(url).into(vh.equipFigureView);
                /* 设置设备相关的产品信息 */

                DeviceInfo currentDeviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
                vh.equipNameView.setText(DevicesInfoHandler.getDisplayName(item));

                // Row status uses the handler's live current device, read just above, not the
                // adapter's snapshot. The highlight and the status text therefore come from two
                // separate reads.
                if (currentDeviceInfo != null) {
                    LogUtil.debug(TAG, "currentDeviceInfo din > " + currentDeviceInfo.din);
                }else {
                    LogUtil.debug(TAG, "currentDeviceInfo == null.");
                }
                /* 设置设备的状态信息 */
                if (currentDeviceInfo != null && item.din == currentDeviceInfo.din) {
                    /* 设备为正在使用 */
                    vh.equipFigureView.setAlpha(1.0f);
                    vh.equipFigureView.setBorderDrawable(parent.getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke));
                    vh.equipStatusView.setText("正在使用");
                    vh.equipStatusView.setTextColor(Color.parseColor("#000000"));
                    vh.equipNameView.setTextColor(Color.parseColor("#000000"));
                } else if (item.userStatus == 10) {
                    /* 设备为在线 */
                    vh.equipFigureView.setAlpha(1.0f);
                    vh.equipFigureView.setBorderDrawable(parent.getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke_gray));
                    vh.equipStatusView.setText("在线");
                    vh.equipStatusView.setTextColor(Color.parseColor("#000000"));
                    vh.equipNameView.setTextColor(Color.parseColor("#000000"));
                } else if (item.userStatus == 20) {   //设备为离线
                    // userStatus 20 is shown at half alpha with grey text. The border is cleared
                    // and then set to the grey stroke.
                    vh.equipFigureView.setAlpha(0.5f);
                    vh.equipFigureView.setBorderDrawable(null);
                    vh.equipStatusView.setText("离线");
                    vh.equipFigureView.setBorderDrawable(parent.getResources().getDrawable(R.drawable.bezel_circle_mask_with_stroke_gray));
                    vh.equipStatusView.setTextColor(Color.parseColor("#aaaaaa"));
                    vh.equipNameView.setTextColor(Color.parseColor("#aaaaaa"));
                } else {        //不确定状态按照离线处理
                    // Any other status value is drawn like offline, but with no border.
                    vh.equipFigureView.setAlpha(0.5f);
                    vh.equipFigureView.setBorderDrawable(null);
                    vh.equipStatusView.setText("离线");
                    vh.equipStatusView.setTextColor(Color.parseColor("#aaaaaa"));
                    vh.equipNameView.setTextColor(Color.parseColor("#aaaaaa"));
                }
            }
            return view;
        }

        /**
         * Holds one row's child views. It is created once per inflated row and recovered through
         * the view tag.
         */
        private class ViewHolder {
            /**
             * 设备名
             */
            TextView equipNameView;
            /**
             * 设备状态 离线 在线 正在使用
             */
            TextView equipStatusView;
            /**
             * 设备图片
             */
            BezelImageView equipFigureView;
            /**
             * 判断是否为正在使用设备
             */
            View highlightUsing;
            /**
             * 详情页，编辑
             */
            ImageView equipDetailImageView;

            public ViewHolder(View v) {
                equipNameView = (TextView) v.findViewById(R.id.equipment_item_name);
                equipStatusView = (TextView) v.findViewById(R.id.equipment_item_status);
                equipFigureView = (BezelImageView) v.findViewById(R.id.equipment_item_figure);
                highlightUsing = v.findViewById(R.id.equipment_item_highlight_using);
                equipDetailImageView = (ImageView) v.findViewById(R.id.equip_detail_image);

                v.setTag(this);
            }
        }

        /**
         * Replaces the contents rather than appending. The list is cleared, then refilled from
         * infos, or left empty when infos is null. The snapshot and mode are updated before the
         * base notify redraws the rows.
         */
        public void notifyDataSetChanged(List<DeviceInfo> infos, DeviceInfo currentDeviceInfo, int styleType) {
            if (mDeviceInfos == null) {
                mDeviceInfos = new ArrayList<>();
            } else {
                mDeviceInfos.clear();
            }
            if (infos == null) {
                LogUtil.debug(TAG, "notifyDataSetChanged() infos == null.");
            } else {
                mDeviceInfos.addAll(infos);
            }
            mCurrentDeviceInfo = currentDeviceInfo;
            mStyleType = styleType;
            super.notifyDataSetChanged();
        }

    }

    /**
     * Shows msg on the bind bar through CommonToast, with this activity as the close callback that
     * dismisses it in onCloseCallback.
     */
    private void showLongDurationMessage(String msg) {
        CommonToast.toast(mBindBarView, msg, Toast.LENGTH_SHORT, this);
    }

    @Override
    public void onCloseCallback() {
        CommonToast.dismiss();
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Index 0 is the single unbind item, and its row is looked up with getListElement2.
        // Returning false lets the swipe list close the menu after the click.
        switch (index) {
            case 0:
                unbindDevice(ListUtils.getListElement2(mDeviceInfoList, position));
                break;
            default:LogUtil.debug(TAG, "onMenuItemClick() index != 0.");
                break;
        }
        return false;
    }

    /**
     * Asks for confirmation using the device's display name. Only the positive button starts the
     * SDK unbind, and the callback keeps the same info for checking the result.
     */
    private void unbindDevice(final DeviceInfo info) {

        if (info == null) {
            LogUtil.debug(TAG, "unbindDevice() info == null.");
            return;
        }

        CommonDialog dialog = DialogFactory.create(EquipmentActivity.this);
        dialog.setMessage("确定解绑“" + DevicesInfoHandler.getDisplayName(info) + "”？");
        dialog.setPositiveListener(new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                unbindDevice(info, new DeviceUnBindDeviceCallback(info));
            }
        });
        dialog.setNegativeListener(new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {}
        });
        dialog.show();
    }

    /**
     * 解除绑定结果回调
     */
    class DeviceUnBindDeviceCallback implements TDAppsdk.IUnBindCallback {
        /**
         * The device being unbound. On success its din is compared with mCurrentDeviceInfo and is
         * used to erase its AI app info.
         */
        private DeviceInfo mDeviceInfo;

        public DeviceUnBindDeviceCallback(DeviceInfo info) {
            mDeviceInfo = info;
        }

        @Override
        public void onComplete(long din, int code) {

            // A non-zero code only shows a failure toast. The list and the shared selection stay
            // as they were.
            if (code != 0) {
                Toast.makeText(getApplicationContext(), "解绑失败", Toast.LENGTH_LONG).show();
                LogUtil.info(TAG, "unBindDevice error=" + code + " din=" + din);
            } else {

                if (mDeviceInfo == null) {
                    LogUtil.info(TAG, "unBindDevice mDeviceInfo == null.");
                    return;
                }

                LogUtil.info(TAG, "unBindDevice onComplete error=" + code + " din=" + din);
                //比较解绑的设备是否当前使用的设备
                boolean isCurrentDeviceUnBind = false;
                // Only a din match with the activity's snapshot counts as the current device. A
                // null snapshot means the unbound device is handled like any other.
                if (mCurrentDeviceInfo == null) {
                    isCurrentDeviceUnBind = false;
                } else {
                    long currentDeviceDin_ = mCurrentDeviceInfo.din;
                    long deviceDin = mDeviceInfo.din;

                    if (deviceDin == currentDeviceDin_) {
                        isCurrentDeviceUnBind = true;
                    }
                }

                if (isCurrentDeviceUnBind) {
                    //一切都重头来过
                    DevicesInfoHandler.getInstance().setCurrentDeviceDin(0);
                    DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
                    DevicesInfoHandler.getInstance().setPosition(0);

                    // NEW_TASK with CLEAR_TASK replaces the task with a new instance of this
                    // screen. EXTRA_REFER_FROM is not copied, so the new screen opens in settings
                    // mode, and its onCreate shows the unbound message.
                    Intent intent = new Intent(EquipmentActivity.this, EquipmentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(EXTRA_UNBIND_FLAG, true);
                    startActivity(intent);
                } else {
                    // For any other device the screen stays open, shows a success toast and asks
                    // the handler to broadcast a device update.
                    showLongDurationMessage("解绑成功");
                    DevicesInfoHandler.getInstance().sendUpdateDevicesBroadcast();
                }

                // Runs after both branches and erases by the din that was just unbound.
                TDAppsdk.eraseAIAppInfo(mDeviceInfo.din, new TDAppsdk.ICommonRequestCallback() {
                    @Override
                    public void onResult(int code) {
                        LogUtil.debug(TAG, "eraseAIAppInfo() " + "code > " + code);
                    }
                });
            }
        }
    }

    /**
     * Both launchers forward mStyleType as EXTRA_REFER_FROM, so the next screen gets the same
     * login or settings mode.
     */
    private void callQRCodeBind() {

        Intent intent = new Intent(this, NewCameraActivity.class);
        intent.putExtra(EXTRA_REFER_FROM,mStyleType);
        startActivity(intent);
    }

    private void callAddDevicePrompt() {

        Intent intent = new Intent(this, AddDevicePromptActivity.class);
        intent.putExtra(EXTRA_REFER_FROM,mStyleType);
        startActivity(intent);
    }

    /**
     * Wrapper that hands the device and its result callback to TDAppsdk.unBindDevice.
     */
    final void unbindDevice(DeviceInfo device, TDAppsdk.IUnBindCallback callback) {
        TDAppsdk.unBindDevice(device, callback);
    }


    /**
     * Puts the device in use first, then other devices with userStatus 10, then all the rest,
     * keeping input order inside each group. With a null current device the input list comes back
     * unchanged. If the current device is not among the devices with userStatus 10, "current"
     * stays null and nothing is put in front of the other devices.
     */
    private List<DeviceInfo> sortDeviceList(java.util.List<DeviceInfo> deviceList, DeviceInfo currentDevice) {
        if (currentDevice == null) {
            LogUtil.debug(TAG, "sortDeviceList() current == null.");
            return deviceList;
        }
        DeviceInfo current = null;
        List<DeviceInfo> onList = new ArrayList<>();
        List<DeviceInfo> offList = new ArrayList<>();
        // Example: A(10), B(20), C(10, current), D(10) becomes C, A, D, B.
        for (DeviceInfo item : deviceList) {
            if (item.userStatus == 10 && currentDevice.din == item.din) {
                current = item;
            } else if (item.userStatus == 10) {
                onList.add(item);
            } else {
                offList.add(item);
            }
        }

        List<DeviceInfo> myList = new ArrayList<>();
        // Adds current only when it was found, so the list is as long as the input.
        if (current != null) {
            myList.add(current);
        }
        myList.addAll(onList);
        myList.addAll(offList);
        return  myList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so list changes no longer reach this finished
        // activity.
        DevicesInfoHandler.getInstance().removeDeviceListChangeLinstener(this);
    }

}
