/*
 * Edits one reminder alarm that arrives as a TXAIAudioAlarmInfo in the launching Intent (or a new
 * one that it adds when none arrives). The alarm
 * is turned into a RemindBean for display, and every change is written straight back through
 * RemindCRUD.updateAlarm for the current device din. After onCreate and initData, the description
 * is saved when the EditText loses focus. The time picker and the repeat screen both go to
 * updateOnceRemind or updateRecycleRemind, chosen by the bean's recycle type, and delete removes
 * the alarm and closes. mCurrentAlarmInfo, mFormatRemindBean, mRemindTime and oldType are shared
 * state kept in step by these paths, and each successful change ends in notifyChangeRemind.
 */
package com.tencent.qspeakerclient.ui.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioAlarmInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 提醒编辑页面
 */
public class RemindEditActivity extends QSBaseActivity implements View.OnClickListener {

    public static final String TAG       = "RemindEditActivity";
    /**
     * Intent extra key under which initData reads a Parcelable TXAIAudioAlarmInfo; without it
     * initData adds a new alarm and edits that one.
     */
    public static final String EXTRA_ALARM_INFO_ITEM = "extra_alarminfo_item"; //闹钟实体

    /**
     * The alarm sent to the device; the update methods change its mDesc, mTime, mType and mWeek in
     * place before each updateAlarm call.
     */
    TXAIAudioAlarmInfo mCurrentAlarmInfo; //当前闹钟实体
    /**
     * Display model built from mCurrentAlarmInfo and replaced whole by the beans returned from the
     * repeat and bell screens; its recycle type (0 once, 1 daily, 2 weekly) picks the update path.
     */
    RemindBean         mFormatRemindBean;
    /**
     * Defaults to now when no bean is built; initData replaces it with the bean's date and the
     * picker replaces it with the chosen date.
     */
    Date               mRemindTime = new Date(); //提醒时刻
    private static final int REQUEST_CODE_REMIND_REPEAT = 100;
    private static final int REQUEST_CODE_REMIND_BELL   = 200;

    LinearLayout rootView;
    EditText editRemindEvent; //提醒事件

    private RelativeLayout layoutTime; //时间
    private RelativeLayout layoutCycle; //重复周期
    private RelativeLayout layoutEndRepeat; //重复截止日期
    private RelativeLayout layoutBell; //响铃
    private RelativeLayout layoutDelete;//删除

    private TextView tvRemindTime; //显示提醒时间，如：09:00
    private TextView tvRemindCycle; //显示提醒周期描述，如：永不
    private TextView tvRemindEndRepeat; //显示提醒永不描述，如：永不
    private TextView tvRemindBell; //显示铃声选择描述

    private TDAIAudio.IOnEditAlarmCallback mAlarmEditCallback = new AlarmEditCallback();

    /**
     * Alarm type before the edit, passed as the second argument to every updateAlarm call;
     * initData sets it and AlarmEditCallback refreshes it on success.
     */
    int oldType = 0; //用来标记未修改前的type

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindedit_layout);
        setTitle("编辑提醒");
        rootView = findViewById(R.id.remindedit_layout_rootview);
        // Making the root focusable and requesting focus pulls focus out of the EditText, which
        // fires its focus listener and commits the text; returning false leaves the touch
        // unconsumed.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击EditText之外的地方时让根布局获取焦点
                rootView.setFocusable(true);
                rootView.setFocusableInTouchMode(true);
                rootView.requestFocus();
                return false;
            }
        });
        editRemindEvent = findViewById(R.id.edit_remind_event);
        editRemindEvent.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Cleared on focus gain so that the next focus loss commits the text.
                    hasUpdate = false;
                } else {
                    if(hasUpdate){
                        return;
                    }
                    try{
                        if(editRemindEvent != null){
                            String str = editRemindEvent.getText().toString();
                            // Empty or whitespace-only text is ignored and the stored description
                            // is kept, e.g. "  " trims to "" and returns here.
                            if(TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())){
                                return;
                            }
                            // Saves the trimmed text, so " 开会 " is stored as "开会".
                            mCurrentAlarmInfo.mDesc = str.trim();
                            //立刻提交修改的名字
                            boolean bRet = RemindCRUD.updateAlarm(DevicesInfoHandler.getInstance().getCurrentDin(), oldType, mCurrentAlarmInfo, getApplicationContext());
                            if(bRet){
                                notifyChangeRemind();
                            }
                        }
                    }catch(Exception e){
                        // Any exception here, such as a null mCurrentAlarmInfo when the Intent had
                        // no alarm, is logged instead of ending the activity.
                        LogUtil.printException(TAG, e);
                    }
                }
            }
        });
        layoutTime = findViewById(R.id.remindedit_layout_time);
        layoutCycle = findViewById(R.id.remindedit_layout_cycle);
        layoutBell = findViewById(R.id.remindedit_layout_bell);
        layoutDelete = findViewById(R.id.remindedit_layout_delete);
        tvRemindTime = findViewById(R.id.tv_remind_time);
        tvRemindCycle = findViewById(R.id.tv_remind_cycle);
        tvRemindBell = findViewById(R.id.tv_remind_bell);
        // All four rows send their clicks to onClick, which branches on the view id.
        layoutTime.setOnClickListener(this);
        layoutCycle.setOnClickListener(this);
        layoutBell.setOnClickListener(this);
        layoutDelete.setOnClickListener(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentAlarmInfo = intent.getParcelableExtra(EXTRA_ALARM_INFO_ITEM);
            if (mCurrentAlarmInfo == null) {
                // Opened by the list's add button: a new one-time reminder an hour from now, added
                // at once and then edited like any other.
                mCurrentAlarmInfo = new TXAIAudioAlarmInfo();
                mCurrentAlarmInfo.mTime = (int) (System.currentTimeMillis() / 60000 * 60) + 3600;
                RemindCRUD.addAlarm(DevicesInfoHandler.getInstance().getCurrentDin(), mCurrentAlarmInfo, getApplicationContext());
            }
            if (mCurrentAlarmInfo != null) {
                // Keeps the type as received so later updates can pass it as oldType even after
                // mType has been changed.
                oldType = mCurrentAlarmInfo.mType;
                //格式化ui
                mFormatRemindBean = RemindBean.formatToRemindBean(mCurrentAlarmInfo);
                if (mFormatRemindBean != null) {
                    editRemindEvent.setText(mFormatRemindBean.getContent());
                    mRemindTime = mFormatRemindBean.getDate();
                }
                // Runs even when no bean was built; setRemindTextViewValue then logs a warning and
                // returns.
                setRemindTextViewValue();
            }
        }
    }

    /**
     * 设置提醒的时间、周期、铃声等
     */
    private void setRemindTextViewValue() {
        if (tvRemindTime == null
                || tvRemindCycle == null
                || mFormatRemindBean == null) {
            LogUtil.warn(TAG, "setRemindTextViewValue() illegal.");
            return;
        }
        int type = mFormatRemindBean.getRecycleType();
        switch (type) {
            case 0:
                // A one-time reminder shows the full date with year, month, day, abbreviated
                // weekday and 24-hour time, and its cycle reads 永不.
                String onceTime = new SimpleDateFormat("yyyy年MM月dd日 E HH:mm").format(mRemindTime);
                tvRemindTime.setText(onceTime);
                tvRemindCycle.setText("永不");
                break;
            case 1:
                // Daily and weekly show the detail before the HH:mm time, e.g. "每天 09:00"; for
                // weekly the detail is the weekday name set in updateRecycleRemind.
                tvRemindTime.setText(
                        mFormatRemindBean.getRecycleDetail() + " " + mFormatRemindBean.getRemindTime());
                tvRemindCycle.setText(mFormatRemindBean.getRecycleTypeName());
                break;
            case 2:
                tvRemindTime.setText(
                        mFormatRemindBean.getRecycleDetail() + " " + mFormatRemindBean.getRemindTime());
                tvRemindCycle.setText(mFormatRemindBean.getRecycleTypeName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remindedit_layout_time:
                //1.隐藏输入法
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the clicked view's window token, so it does not
                // stay over the picker.
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //2.设置日期
                showRemindTime();
                break;
            case R.id.remindedit_layout_cycle: //设置重复周期
                Intent intent = new Intent(RemindEditActivity.this, RemindRepeatActivity.class);
                // The bean goes to the repeat screen; its answer comes back in onActivityResult
                // under REQUEST_CODE_REMIND_REPEAT.
                intent.putExtra(RemindRepeatActivity.EXTRA_CURRENT_REMIND_BEAN, mFormatRemindBean);
                startActivityForResult(intent, REQUEST_CODE_REMIND_REPEAT);
                break;
            case R.id.remindedit_layout_bell: //设置响铃
                Intent intent2 = new Intent(RemindEditActivity.this, RemindBellActivity.class);
                intent2.putExtra(RemindBellActivity.EXTRA_CURRENT_BELL_BEAN, mFormatRemindBean);
                startActivityForResult(intent2, REQUEST_CODE_REMIND_BELL);
                break;
            case R.id.remindedit_layout_delete: //删除
                // Only when deleteAlarm returns true is the list told to refresh and the screen
                // closed; on false the screen stays open.
                boolean bRet = RemindCRUD.deleteAlarm(DevicesInfoHandler.getInstance().getCurrentDin(),
                        mCurrentAlarmInfo, getApplicationContext());
                if (bRet) {
                    notifyChangeRemind();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    final void notifyChangeRemind() {
        // Sends a local broadcast with this action and a true flag under RemindListActivity's
        // extra key, so a receiver registered for that action can reload the alarm list.
        Intent intent = new Intent();
        intent.setAction("com.tencent.qspeakerclient.LOCAL_BROADCAST");
        intent.putExtra(RemindListActivity.EXTRA_SUCCESS_UPDTAE_REMIND_LIST, true);
        sendLocalBroadcast(intent);
    }

    /**
     * Posts to the UI thread; on errCode 0 it copies mCurrentAlarmInfo.mType into oldType so the
     * next update carries the type now stored, and any other code is only logged.
     */
    public class AlarmEditCallback implements TDAIAudio.IOnEditAlarmCallback {

        @Override
        public void onResult(final int errCode, String s1, long l, long l1, int type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errCode == 0) { //成功
                        if (mCurrentAlarmInfo != null) {
                            oldType = mCurrentAlarmInfo.mType;
                        }
                        LogUtil.warn(TAG, "errCode=0");
                    } else {
                        LogUtil.warn(TAG, "errCode=" + errCode);
                    }
                }
            });
        }
    }

    /**
     * 弹出时间选择器，选择后按当前周期类型更新提醒
     */
    private void showRemindTime() {
        TimePickerView pvTime = new TimePickerView.Builder(this,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The picker's date is stored in mRemindTime and in the bean before the
                        // switch, so the update methods read the new time.
                        if (mFormatRemindBean != null) {
                            int typeValue = mFormatRemindBean.getRecycleType(); //得到时间类型
                            mRemindTime = date;
                            mFormatRemindBean.setDate(mRemindTime);
                            switch (typeValue) {
                                case 0: //永不
                                    updateOnceRemind();
                                    break;
                                case 1: //每天
                                    updateRecycleRemind(true);
                                    break;
                                case 2: //每周
                                    updateRecycleRemind(false);
                                    break;
                                default:
                                    break;
                            }
                            // Runs after whichever update path was taken, whatever that path
                            // returned.
                            notifyChangeRemind();
                        }
                    }
                })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY_HOUR_MIN)//全部显示
                .setRange(Calendar.getInstance().get(Calendar.YEAR) - 50,
                        Calendar.getInstance().get(Calendar.YEAR) + 50) //要显示的年份范围
                .build();
        Calendar calendar = Calendar.getInstance();
        // Opens the picker on the reminder's current time instead of now.
        calendar.setTime(mRemindTime);
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * 设置重复性提醒:每周提醒，每天提醒等
     *
     * @param everyDay 每天重复
     */
    final void updateRecycleRemind(boolean everyDay) {
        // Only hour and minute are kept, e.g. "09:00", and RemindBean.timeToSec turns that string
        // into the int stored as mTime.
        String timeFormatRet = new SimpleDateFormat("HH:mm").format(mRemindTime);
        mFormatRemindBean.setRemindTime(timeFormatRet);
        int time = RemindBean.timeToSec(timeFormatRet);
        mCurrentAlarmInfo.mTime = time; //时间
        // Daily and weekly both map to device type 2 and differ only in mWeek.
        mCurrentAlarmInfo.mType = 2; //类型
        if (everyDay) {
            mFormatRemindBean.setRecycleDetail("每天");
            mCurrentAlarmInfo.mWeek = 127; //week:每天重复提醒，表示每一天都重复
        } else {
            // Weekday name in the default locale becomes the detail text, and Calendar.DAY_OF_WEEK
            // is passed to RemindBean.toHexWeek to build mWeek.
            String week = new SimpleDateFormat("E").format(mRemindTime);
            mFormatRemindBean.setRecycleDetail(week);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mRemindTime);
            mCurrentAlarmInfo.mWeek = RemindBean.toHexWeek(calendar.get(Calendar.DAY_OF_WEEK)); //week:当前选择的周期
        }
        // mCurrentAlarmInfo and the bean are already changed at this point; only the labels wait
        // for a true result.
        final boolean bRet = RemindCRUD.updateAlarm(DevicesInfoHandler.getInstance().getCurrentDin(),
                oldType, mCurrentAlarmInfo, getApplicationContext());
        if (bRet) {
            setRemindTextViewValue();
        }
    }

    /**
     * 设置单一性提醒：永不提醒
     */
    final void updateOnceRemind() {
        // The full date and time string is parsed back by date2TimeStamp with the same pattern to
        // get the int mTime; recycle type 0 maps to device type 1 with mWeek 0.
        String timeFormatRet = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mRemindTime);
        mFormatRemindBean.setRemindTime(timeFormatRet);
        int timestamp = RemindBean.date2TimeStamp(timeFormatRet, "yyyy-MM-dd HH:mm:ss");
        if (mRemindTime.getTime() < System.currentTimeMillis()) {
            Toast.makeText(RemindEditActivity.this, "设置时间已过期，请重新设置", Toast.LENGTH_LONG).show();
        } else {
            mCurrentAlarmInfo.mTime = timestamp; //时间
            mCurrentAlarmInfo.mType = 1; //单次提醒
            mCurrentAlarmInfo.mWeek = 0; //week:单次提醒，不用填
            final boolean bRet = RemindCRUD.updateAlarm(DevicesInfoHandler.getInstance().getCurrentDin(),
                    oldType, mCurrentAlarmInfo, getApplicationContext());
            if (bRet) {
                setRemindTextViewValue();
            }
        }
    }

    /**
     * Starts true and is cleared only when the EditText gains focus; nothing in this class sets it
     * back to true.
     */
    boolean hasUpdate = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent, e.g. after leaving the child screen with back, ends handling
        // here.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_REMIND_REPEAT: //重复周期
                if (resultCode == Activity.RESULT_OK) {
                    RemindBean resultBean = data.getParcelableExtra(RemindRepeatActivity.RESULT_REMIND_REPEAT_BEAN);
                    if (resultBean == null) {
                        return;
                    }
                    //赋值给当前的全局实体
                    mFormatRemindBean = resultBean;
                    if (tvRemindCycle != null) {
                        tvRemindCycle.setText(resultBean.getRecycleTypeName());
                    }
                    if (mFormatRemindBean != null
                            && mCurrentAlarmInfo != null) {
                        int type = mFormatRemindBean.getRecycleType();
                        switch (type) {
                            case 0: //永不
                                updateOnceRemind();
                                break;
                            case 1: //每天
                                updateRecycleRemind(true);
                                break;
                            case 2: //每周
                                updateRecycleRemind(false);
                                break;
                            default:
                                break;
                        }
                        notifyChangeRemind();
                    }
                }
                break;
            case REQUEST_CODE_REMIND_BELL: //铃声
                if (resultCode == Activity.RESULT_OK) {
                    RemindBean resultBean = data.getParcelableExtra(RemindBellActivity.RESULT_REMIND_BELL_BEAN);
                    if (resultBean == null) {
                        return;
                    }
                    //赋值给当前的全局实体
                    mFormatRemindBean = resultBean;
                    if (tvRemindBell != null) {
                        tvRemindBell.setText(resultBean.getBellTypeName());
                    }
                }
                break;
            default:
                break;
        }
    }

}
