/*
 * Shows the networks found by a Wi-Fi scan in an always-expanded, grouped list and returns the
 * tapped network's SSID and password flag to the activity that started it. onCreate asks
 * WifiDeviceBindHelper to scan and spins the title-bar refresh icon. When the helper calls
 * wifiScanFinish, the activity copies the helper's group keys and per-group entities into two
 * parallel lists, installs a new adapter and expands every group. The adapter reads those lists
 * directly, so index i of wifiInfoEntityList must hold the rows for the key at index i of
 * wifiInfoGroup. Only 2.4G rows with a nonzero level finish with RESULT_OK.
 */
package com.tencent.device.appsdk.activites;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.utils.WifiDeviceBindHelper;
import com.tencent.device.appsdk.utils.WifiInfoEntity;
import com.tencent.device.appsdk.widget.SolidColorImageView;
import com.tencent.mobileqq.utils.QLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiSelectActivity extends BaseActivity implements WifiDeviceBindHelper.WifiScanFinishListener {

    /**
     * Groups can never collapse here, because onCreate consumes every group click.
     */
    private ExpandableListView xeListView;

    private WifiExpandableAdapter mWifiListAdapter;

    /**
     * Rows per group, kept parallel to wifiInfoGroup; both lists are replaced together, only in
     * wifiScanFinish.
     */
    private ArrayList<ArrayList<WifiInfoEntity>> wifiInfoEntityList = new ArrayList<ArrayList<WifiInfoEntity>>();
    /**
     * Group keys; getGroupView gives a header title only for keys 1 and 2.
     */
    private List<Integer> wifiInfoGroup = new ArrayList<Integer>();

    /**
     * Spins the title bar's right icon while a scan runs; cancelled in wifiScanFinish and
     * onDestroy.
     */
    private Animation rotateAnimation;
    private SolidColorImageView mRefreshIcon;

    private WifiDeviceBindHelper mWifiHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below can find the list.
        super.setContentView(R.layout.tdr_device_wifi_select);

        mTitleBar.setTitle("选择加入的网络");
        mTitleBar.setTopBarItemVisible(true, false, false, false, false, false);

        mTitleBar.getIvRight().setImageResource(R.drawable.tdr_iv_refresh);
        mRefreshIcon = mTitleBar.getIvRight();
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.tdr_rotate);
        // The icon's parent is shown for the scan and hidden again in wifiScanFinish.
        mTitleBar.getIvRightParent().setVisibility(View.VISIBLE);

        xeListView = (ExpandableListView) findViewById(R.id.tdr_wifi_list);
        // Indicator and dividers are removed because each child row draws its own first-row and
        // last-row dividers.
        xeListView.setGroupIndicator(null);
        xeListView.setDivider(null);
        xeListView.setDividerHeight(0);
        xeListView.setCacheColorHint(0);

        xeListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            // Returning true consumes the click, so groups expanded in wifiScanFinish stay
            // expanded.
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });

        // The listener is set before startScan so the helper has a target when the scan completes
        // and calls wifiScanFinish.
        mWifiHelper = new WifiDeviceBindHelper(this);
        mWifiHelper.setWifiScanFinishListener(this);
        mWifiHelper.startScan();
        // Debug logging only; getWifiList may return null, and that case is skipped.
        if (QLog.isColorLevel()) {
            List<ScanResult> list = mWifiHelper.getWifiList();
            if (list != null) {
                for (ScanResult sr : list) {
                    QLog.d("DeviceWifiSelectActivity", 2, "WifiHelper scan result = " + sr.toString());
                }
            }
        }

        // Spinning starts right after the scan request and stops when the scan finishes or the
        // activity is destroyed.
        mRefreshIcon.startAnimation(rotateAnimation);
        rotateAnimation.start();
    }


    /**
     * The caller's onActivityResult reads "ssid" and "needPWD" and strips surrounding quotes from
     * the SSID.
     */
    final void returnToBindActivity(WifiInfoEntity entity) {
        Intent i = new Intent();
        i.putExtra("ssid", entity.SSID);
        i.putExtra("needPWD", entity.hasPassword);
        this.setResult(RESULT_OK, i);
        finish();
    }

    public void showQueryProcessDlg(final WifiInfoEntity entity) {
        getResources().getString(R.string.tdr_device_wifi_select_dialog_tips);
    }



    @Override
    protected void onDestroy() {
        // The animation is cancelled so it does not keep running after the activity goes away.
        rotateAnimation.cancel();
        super.onDestroy();
        if (mWifiHelper != null) {
            // Releases the receiver the helper registered, then drops the helper reference.
            mWifiHelper.unregisterReceiver();
            mWifiHelper = null;
        }
    }

    /**
     * Reads the activity's two lists live instead of keeping a copy; a new instance is created for
     * each finished scan.
     */
    final class WifiExpandableAdapter extends BaseExpandableListAdapter {


        public int getGroupCount() {
            return wifiInfoGroup == null ? 0 : wifiInfoGroup.size();
        }


        public int getChildrenCount(int groupPosition) {

            // Returns 0 for empty lists, out-of-range positions or a position without a group key.
            // Example: 2 keys and 3 row lists, position 2 gives a null group and so 0 rows, so the
            // row count never outruns the key list.
            if (wifiInfoEntityList == null || wifiInfoEntityList.size() == 0 || getGroup(groupPosition) == null || groupPosition < 0 || groupPosition >= wifiInfoEntityList.size()) {
                return 0;
            }
            return wifiInfoEntityList.get(groupPosition).size();
        }


        public Integer getGroup(int groupPosition) {

            // Null marks any position outside 0 to count-1, and the view methods check for it.
            if (wifiInfoGroup == null || getGroupCount() == 0 || groupPosition < 0 || groupPosition >= getGroupCount()) {
                return null;
            }
            return wifiInfoGroup.get(groupPosition);
        }


        public WifiInfoEntity getChild(int groupPosition, int childPosition) {

            // The group range is checked through getChildrenCount. Example: a group of 3 rows with
            // childPosition 3 gives null.
            if (getChildrenCount(groupPosition) == 0 || childPosition < 0 || childPosition >= getChildrenCount(groupPosition)) {
                return null;
            }
            return wifiInfoEntityList.get(groupPosition).get(childPosition);
        }


        public long getGroupId(int groupPosition) {
            // Positions serve as ids; hasStableIds is false because a new scan can reorder
            // everything.
            return groupPosition;
        }


        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        public boolean hasStableIds() {
            return false;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            Integer group = getGroup(groupPosition);
            // The view is filled only when the position has a key; otherwise convertView comes
            // back unchanged.
            if (group != null) {
                GroupHolder holder = null;
                // View-holder pattern: the row is inflated once, its TextView is cached in the
                // tag, and recycled views reuse it.
                if (convertView == null) {
                    convertView = LayoutInflater.from(DeviceWifiSelectActivity.this).inflate(R.layout.tdr_item_wifi_group, null);
                    holder = new GroupHolder();
                    holder.groupText = (TextView) convertView.findViewById(R.id.group_text);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }
                // Only keys 1 and 2 set a title. A recycled view with any other key keeps its
                // earlier text.
                if (group == 1) {
                    holder.groupText.setText("推荐连接的网络");
                } else if (group == 2) {
                    holder.groupText.setText("不可连接的网络");
                }
                convertView.setClickable(false);
            }
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            final WifiInfoEntity child = getChild(groupPosition, childPosition);
            if (child != null) {
                ItemHolder holder = null;
                // Child row inflation follows the same holder pattern, caching the six child
                // views.
                if (convertView == null) {
                    convertView = LayoutInflater.from(DeviceWifiSelectActivity.this).inflate(R.layout.tdr_item_wifi, null);
                    holder = new ItemHolder();
                    holder.levImage = (ImageView) convertView.findViewById(R.id.lev_image);
                    holder.lockImage = (ImageView) convertView.findViewById(R.id.lock_image);
                    holder.ssidText = (TextView) convertView.findViewById(R.id.ssid_text);
                    holder.itemDividerLastShort = (View) convertView.findViewById(R.id.item_divider_last_short);
                    holder.itemDividerLastLong = (View) convertView.findViewById(R.id.item_divider_last_long);
                    holder.itemDividerFirst = (View) convertView.findViewById(R.id.item_divider_first);
                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }
                //是否是组内最后一项
                if (isLastChild) {
                    holder.itemDividerLastShort.setVisibility(View.INVISIBLE);
                    holder.itemDividerLastLong.setVisibility(View.VISIBLE);
                } else {
                    holder.itemDividerLastShort.setVisibility(View.VISIBLE);
                    holder.itemDividerLastLong.setVisibility(View.INVISIBLE);
                }
                //是否是组内第一项
                if (childPosition == 0) {
                    holder.itemDividerFirst.setVisibility(View.VISIBLE);
                } else {
                    holder.itemDividerFirst.setVisibility(View.INVISIBLE);
                }
                holder.ssidText.setText(child.SSID);
                // Non-2.4G networks are greyed out, matching the click rule below, which never
                // returns them.
                if (child.is2_4G) {
                    holder.ssidText.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    holder.ssidText.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }
                // INVISIBLE rather than GONE keeps the SSID text aligned whether or not the lock
                // shows.
                holder.lockImage.setVisibility(child.hasPassword ? View.VISIBLE : View.INVISIBLE);
                // Levels 0 to 3 map to icons. Any other value leaves a recycled row's old icon in
                // place.
                switch (child.level) {
                    case 3:
                        holder.levImage.setImageResource(R.drawable.tdr_wifi_3);
                        break;
                    case 2:
                        holder.levImage.setImageResource(R.drawable.tdr_wifi_2);
                        break;
                    case 1:
                        holder.levImage.setImageResource(R.drawable.tdr_wifi_1);
                        break;
                    case 0:
                        holder.levImage.setImageResource(R.drawable.tdr_wifi_0);
                        break;
                }
                // The listener is attached again on each bind because it captures this row's
                // entity, so a recycled view returns the network it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Example: a 2.4G network at level 2 is returned to the caller; a 5 GHz
                        // network or any level-0 network goes to showQueryProcessDlg.
                        if (child.is2_4G && child.level != 0) {
                            returnToBindActivity(child);
                        } else {
                            showQueryProcessDlg(child);
                        }
                    }
                });
            }
            return convertView;
        }


        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Row taps are handled by each row's own click listener, not by list selection.
            return false;
        }


        final class GroupHolder {
            public TextView groupText;
        }


        final class ItemHolder {
            public ImageView lockImage;
            public ImageView levImage;
            public TextView ssidText;

            public View itemDividerLastShort;
            public View itemDividerLastLong;//最后一项
            public View itemDividerFirst;
        }

    }


    @Override
    public void wifiScanFinish() {
        rotateAnimation.cancel();
        mTitleBar.getIvRightParent().setVisibility(View.GONE);
        // The helper must classify and sort before its group and entity lists are read.
        mWifiHelper.classifyAndSortByLevel();
        // The lists are cleared and refilled in place, so the same list objects stay shared with
        // the adapter.
        wifiInfoEntityList.clear();
        wifiInfoEntityList.addAll(mWifiHelper.getWifiInfoEntityList());
        wifiInfoGroup.clear();
        wifiInfoGroup.addAll(mWifiHelper.getWifiInfoGroup());

        mWifiListAdapter = new WifiExpandableAdapter();
        xeListView.setAdapter(mWifiListAdapter);
        // Every group is expanded, and the consuming group-click listener keeps it that way.
        for (int i = 0; i < mWifiListAdapter.getGroupCount(); i++) {
            xeListView.expandGroup(i);
        }
    }
}
