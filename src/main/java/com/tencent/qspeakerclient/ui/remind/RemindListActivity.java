/*
 * Lists the current device's alarms in a SwipeMenuListView in which each row has one swipe delete
 * action. initData checks the network and asks TDAIAudio.getAlarmList for the current din; the
 * answer goes to AlarmGetCallback, which drops replies for any other device. mAlarmInfoList is the
 * backing list shared by the adapter and the delete handler. Each row turns its alarm into a
 * RemindBean and picks its texts by recycle type.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.device.info.TXNewAIAudioAlarmInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.WeatherCellInfo;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 闹钟列表
 */

public class RemindListActivity extends QSBaseActivity implements View.OnClickListener {

    /**
     * Boolean extra set by RemindEditActivity in its change broadcast.
     */
    public static final String EXTRA_SUCCESS_UPDTAE_REMIND_LIST = "extra_success_updtae_remind_list";

    DeviceInfo mCurrentDeviceInfo;
    /**
     * Adapter positions are indexes into this list, and the swipe delete removes entries from it.
     */
    List<TXAIAudioAlarmInfo> mAlarmInfoList = new ArrayList<>(); //存放闹钟对象的容器
    private ImageView addRemind;
    private SwipeMenuListView mListView;
    RemindListAdapter mAdapter;
    private static final int REQUEST_CODE_ADD_REMIND = 100;
    private ImageView mEmptyIcon;
    private TextView mEmptyDesc;

    public static final String TAG = "RemindListActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_list_layout);
        setTitle("提醒");
        mListView = (SwipeMenuListView) findViewById(R.id.remind_list);
        addRemind = (ImageView) findViewById(R.id.remind_add);
        mEmptyIcon = (ImageView) findViewById(R.id.empty_icon);
        mEmptyDesc = (TextView) findViewById(R.id.empty_content);
        mEmptyDesc.setText("暂无提醒");
        mListView.setEmptyView(findViewById(R.id.listview_empty_bg));
        addRemind.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RemindListActivity.this, RemindEditActivity.class);
                intent.putExtra(RemindEditActivity.EXTRA_ALARM_INFO_ITEM, mAlarmInfoList.get(position));
                startActivity(intent);
            }
        });
        // RemindEditActivity announces each saved change with this local broadcast.
        registerLocalReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(EXTRA_SUCCESS_UPDTAE_REMIND_LIST, false)) {
                    initData();
                }
            }
        });
        initSwipeMenu();
        initData();
    }

    private void initData() {
        mCurrentDeviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
        // With no current device nothing is requested; with no network a toast is shown and the
        // request is skipped.
        if (mCurrentDeviceInfo != null) {
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {//检查网络
                Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
                return;
            }
            TDAIAudio.getAlarmList(mCurrentDeviceInfo.din, mAlarmGetCallback);
        }
    }

    private TDAIAudio.IOnGetAlarmListCallback mAlarmGetCallback = new AlarmGetCallback();

    public class AlarmGetCallback implements TDAIAudio.IOnGetAlarmListCallback {

        @Override
        public void onResult(int errCode, final long devId, ArrayList<TXNewAIAudioAlarmInfo> alarmList) {
            // Replies for a din other than the current device are dropped, so an answer for a
            // device that is no longer current is not applied.
            if (devId != mCurrentDeviceInfo.din) {
                LogUtil.debug(TAG, "din != mCurrentDeviceInfo.din  din=" + devId + "  mCurrentDeviceInfo.din=" + mCurrentDeviceInfo.din);
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alarmList == null) {
                        LogUtil.warn(TAG, "AlarmGetCallback errCode=" + errCode);
                        return;
                    }
                    // Each alarm comes as the JSON that RemindCRUD sends.
                    mAlarmInfoList.clear();
                    for (TXNewAIAudioAlarmInfo newInfo : alarmList) {
                        TXAIAudioAlarmInfo info = JsonUtils.getConvertJsonToBean(newInfo.clockInfoJson, TXAIAudioAlarmInfo.class);
                        if (info != null) {
                            mAlarmInfoList.add(info);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void initSwipeMenu() {
        mAdapter = new RemindListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setVisibility(View.VISIBLE);
        mListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // The only menu item, so its index is 0, the case onMenuItemClick handles.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF4, 0x37, 0x37)));
                deleteItem.setWidth(dp2px(60)); //菜单宽度
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14); //标题字号
                deleteItem.setTitleColor(Color.WHITE); //标题颜色
                menu.addMenuItem(deleteItem);
            }
        });

        // set OnMenuItemClickListener
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (mAlarmInfoList != null) {
                    // The clicked position is used directly as an index, since the adapter reads
                    // the same list.
                    TXAIAudioAlarmInfo item = mAlarmInfoList.get(position);
                    switch (index) {
                        case 0: //滑动菜单删除
                            // The row leaves the local list and the view is refreshed only after
                            // deleteAlarm returns true.
                            boolean bRet = RemindCRUD.deleteAlarm(mCurrentDeviceInfo.din, item, getApplicationContext());
                            if (bRet) {
                                mAlarmInfoList.remove(item);
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
                return false;
            }
        });


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remind_add) {
            startActivityForResult(new Intent(this, RemindEditActivity.class), REQUEST_CODE_ADD_REMIND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADD_REMIND) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    class RemindListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mAlarmInfoList == null ? 0 : mAlarmInfoList.size();
        }

        @Override
        public TXAIAudioAlarmInfo getItem(int position) {
            return mAlarmInfoList == null ? null : mAlarmInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A row layout is inflated only when none is recycled; the ViewHolder constructor
            // stores itself as the tag, which getTag below reads back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.remind_list_item, null, true);
                new ViewHolder(convertView); //构造时把自身设为tag
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // When no bean can be built the row keeps whatever text its recycled view held.
            RemindBean bean = RemindBean.formatToRemindBean(getItem(position));
            if (bean != null) {

                String content = bean.getContent();
                holder.remindEvent.setText(content);
                int recycleType = bean.getRecycleType();
                switch (recycleType) {
                    case 0: //永不
                        String timeStr = bean.getRemindTime();
                        // A one-time reminder's time string is split at its spaces; the first part
                        // is compared with today's string from WeatherCellInfo.parseDateStr to
                        // show 今天 or the date itself, and the second part is the time.
                        String[] split = timeStr.split(" ");
                        String nowTime = WeatherCellInfo.parseDateStr(new Date(), 0);
                        if (nowTime.equals(split[0])) {
                            holder.remindCycle.setText("今天");
                        } else {
                            holder.remindCycle.setText(split[0]);
                        }
                        holder.remindTime.setText(split[1]);
                        break;
                    case 1: //每天
                    // Daily and weekly rows share the same display of time plus detail text.
                    case 2: //每周
                        String reminfTime = bean.getRemindTime();
                        String detail = bean.getRecycleDetail();
                        holder.remindTime.setText(reminfTime);
                        holder.remindCycle.setText(detail);
                        break;
                    default:
                        break;
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView remindTime;
            public TextView remindEvent;
            public TextView remindCycle;

            public ViewHolder(View root) {

                remindTime = root.findViewById(R.id.remind_item_time);
                remindEvent = root.findViewById(R.id.remind_item_event);
                remindCycle = root.findViewById(R.id.remind_item_cycle);
                root.setTag(this);
            }
        }

        /**
         * 时间戳转时间
         *
         * @param time    时间戳
         * @param pattern 时间格式
         */

        public String timeStamp2Date(int time, String pattern) {
            String date = "";
            // The long literal makes the multiply run in long arithmetic, so seconds become
            // milliseconds without int overflow, e.g. 60 becomes 60000.
            Long stamp = time * 1000l;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            date = sdf.format(new Date(stamp));
            return date;
        }
    }

    /**
     * Converts dp to pixels with the display metrics and truncates to int, e.g. 60 dp at density
     * 2.0 gives 120.
     */
    final int dp2px(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , value, getResources().getDisplayMetrics());
    }
}
