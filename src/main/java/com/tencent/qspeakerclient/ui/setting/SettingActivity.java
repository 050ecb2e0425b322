/*
 * Settings screen that lets the user open the speaker, feedback and account pages, clear the cache
 * and upload logs. The current speaker's name comes from DevicesInfoHandler. It is read on create,
 * on resume and whenever the listener registered in onCreate reports a list change, and that
 * listener is removed in onDestroy. The cache figure is the size of a log directory on external
 * storage. Clearing it runs on the file thread, which posts DEL_CACHE_COMPLETED to a main-thread
 * Handler that refreshes the size and shows a toast. Log upload results are moved onto the main
 * looper before their toast is shown.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.setting.account.AccountInfoActivity;
import com.tencent.qspeakerclient.util.FileUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.logging2.LogArchiver;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.io.File;

/**
 * 设置页面
 */

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener,
        DevicesInfoHandler.OnDeviceListChangeListener {
    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "SettingActivity";

    private TextView mTitleView;
    private View mLeftActionView;

    private RelativeLayout mLayoutEquipment;
    // VIEW - 设置 - 反馈
    private RelativeLayout mLayoutFeedback;
    /**
     * Created lazily by showLoading and kept for reuse; hideLoading dismisses it only while it is
     * showing.
     */
    private ProgressDialog mProgressDialog;
    // VIEW - 设置 - 清理缓存
    private RelativeLayout mLayoutClearcache;
    // 上传日志
    private RelativeLayout mLayoutUploadLog;
    /**
     * The what-code the file-thread cleanup posts to handler once deletion has finished.
     */
    private static final int DEL_CACHE_COMPLETED = 0;
    // 音箱名称
    private TextView mTvEquipmentName;
    // 缓存数目
    TextView mTvCacheCount;

    // 是否测试环境
    private boolean isTest = false;

    // 见底栏view
    private View mSettingBarView;

    /**
     * Passed unchanged, with mFigureUrl, to AccountInfoActivity under the EXTRA_ keys below.
     */
    private String mNickName;
    private String mFigureUrl;

    /**
     * Intent extra keys under which the nick name and figure URL are handed to the account screen.
     */
    public static final String EXTRA_NICK_NAME = "extra_nick_name";
    public static final String EXTRA_FIGURE_URL = "extra_figure_url";

    // 保存当前音箱的信息
    private DeviceInfo mCurrentDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_setting_layout);

        mSettingBarView = findViewById(R.id.activity_link_bind_bar);

        // VIEW - 设置
        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mTitleView.setText("设置");
        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        // The bar's left action goes through onClick, which finishes the activity.
        mLeftActionView.setOnClickListener(this);

        // VIEW - 设置 - 音箱
        mLayoutEquipment = (RelativeLayout) findViewById(R.id.setting_layout_equipment);
        // VIEW - 设置 - 反馈
        mLayoutFeedback = (RelativeLayout) findViewById(R.id.setting_layout_feedback);
        // VIEW - 设置 - 清理缓存
        mLayoutClearcache = (RelativeLayout) findViewById(R.id.setting_layout_clearcache);

        // 上传日志
        mLayoutUploadLog = (RelativeLayout) findViewById(R.id.setting_layout_update_log);

        // 音箱名称
        mTvEquipmentName = (TextView) findViewById(R.id.tv_equipment_name);
        // 缓存数目
        mTvCacheCount = (TextView) findViewById(R.id.tv_cache_count);

        isTest = LoginModel.instance(QSApplication.getInstance()).isEnvironment();

        mLayoutEquipment.setOnClickListener(this);
        mLayoutClearcache.setOnClickListener(this);
        mLayoutFeedback.setOnClickListener(this);
        // All four rows share this activity as listener; onClick tells them apart by view id.
        mLayoutUploadLog.setOnClickListener(this);

        // 更新item状态
        updateItemInfo();
        // 获取默认音箱
        setCurrentDeviceInfo();

        // 注册音箱列表变化监听
        DevicesInfoHandler.getInstance().addDeviceListChangeListener(this);
    }

    /**
     * Re-reads the current speaker, so a change made while another screen was in front shows on
     * return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCurrentDeviceInfo();
    }

    // 设置当前音箱
    private void setCurrentDeviceInfo() {
        DeviceInfo currentDeviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
        if (currentDeviceInfo != null) {
            mCurrentDeviceInfo = currentDeviceInfo;
        } else {
            mCurrentDeviceInfo = null;
        }

        // When there is no current device, the label keeps its previous text rather than being
        // cleared.
        if (mTvEquipmentName != null && mCurrentDeviceInfo != null) {
            mTvEquipmentName.setText(DevicesInfoHandler.getDisplayName(mCurrentDeviceInfo));
        }

    }

    /**
     * Shows the log directory's size from FileUtils.getSizeInMB with "MB" appended; it runs in
     * onCreate after mTvCacheCount has been looked up.
     */
    private void updateItemInfo() {
        // 更新缓存大小
        if(mTvCacheCount != null) {
            String path = obtainLogPath();
            LogUtil.info(TAG, "log path => " + path);
            mTvCacheCount.setText(FileUtils.getSizeInMB(new File(path)) + "MB");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_layout_equipment:
                final Intent equip = new Intent(this, EquipmentActivity.class);
                // The speaker screen is opened with extra_refer_from set to 0.
                equip.putExtra("extra_refer_from", 0);
                startActivity(equip);
                break;

            case R.id.setting_layout_feedback:
                final Intent feedback = new Intent(this, FeedbackActivity.class);
                // Request code 9999; onActivityResult checks only the result code and the extra,
                // not this code.
                startActivityForResult(feedback, 9999);
                break;

            case R.id.setting_layout_clearcache:
                // The recursive delete runs on the file thread so that disk I/O stays off the UI
                // thread.
                ThreadManager.getFileThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String path = obtainLogPath();
                        LogUtil.info(TAG, "log path => " + path);
                        File cacheDir = new File(path);
                        // A missing directory is skipped, but the completion message is still
                        // sent, so the UI always refreshes and toasts.
                        if (cacheDir.exists()) {
                            FileUtils.delete(cacheDir);
                        }

                        // handler belongs to the main thread, so its handleMessage updates views
                        // there, not on the file thread.
                        Message msg = new Message();
                        msg.what = DEL_CACHE_COMPLETED;
                        handler.sendMessage(msg);
                    }
                });
                break;

            case R.id.setting_layout_update_log:
                Toast.makeText(this, "正在上传日志", Toast.LENGTH_LONG).show();
                // The callback may arrive on any thread, and toasts must be shown from the main
                // looper, hence the check below.
                LogArchiver.upload(false, new LogArchiver.UploadCallback() {
                    @Override
                    public void onResult(final LogArchiver.UploadResult result) {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            toastMsg(result);
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    toastMsg(result);
                                }
                            });
                        }
                    }

                    void toastMsg(LogArchiver.UploadResult result) {
                        // Only a result code of 200 counts as success; any other code shows the
                        // failure toast.
                        if (result.code == 200) {
                            Toast.makeText(SettingActivity.this, "上传日志成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(SettingActivity.this, "上传日志失败", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                break;

            case R.id.bar_title_left_layout:
                finish();
                break;

            case R.id.setting_layout_nick:
                // 帐号管理
                Intent intent = new Intent(SettingActivity.this, AccountInfoActivity.class);
                intent.putExtra(EXTRA_NICK_NAME, mNickName);
                intent.putExtra(EXTRA_FIGURE_URL, mFigureUrl);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the listener added in onCreate so the shared DevicesInfoHandler no longer
        // calls back into a destroyed activity.
        DevicesInfoHandler.getInstance().removeDeviceListChangeLinstener(this);
        CommonToast.dismiss();
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper. This field is
     * initialised when the activity is constructed, normally on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEL_CACHE_COMPLETED:
                    // Does nothing when no progress dialog was ever created.
                    hideLoading();

                    if(mTvCacheCount != null) {
                        String path = obtainLogPath();
                        // Recomputes the size from the same path that was just deleted, so the
                        // label shows the size after cleanup.
                        mTvCacheCount.setText(FileUtils.getSizeInMB(new File(path)) + "MB");
                    }

                    toast("缓存已清空");
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 音箱列表发生改变的回调接口
     */
    @Override
    public void onDeviceListChange(DeviceInfo[] devices) {
        // The passed array is ignored; the current device is re-queried from DevicesInfoHandler
        // instead.
        setCurrentDeviceInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info(TAG, "onActivityResult() resultCode:" + resultCode);
        // A success toast appears only when the feedback page returns result code 666 and
        // intent_key equals 999; a missing key reads as 0 and shows nothing.
        if (resultCode == 666) {
            int result = data.getIntExtra("intent_key", 0);
            if (result == 999) {
                toast("提交成功");
            }
        }
    }

    /**
     * 弹Toast
     */
    final void toast(String str) {
        // The toast is anchored to the bottom bar view and uses a fixed icon.
        CommonToast.toast(mSettingBarView, str, R.drawable.music_icon_normal_floatinglayer, -1, null);
    }

    /**
     * 显示一个进度条
     */
    public void showLoading(CharSequence msg) {
        // Any exception while creating or showing the dialog is logged and swallowed instead of
        // crashing the screen.
        try {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(true);
            }

            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } catch (Exception e) {
            LogUtil.d(TAG, "SettingActivity showLoading()", e);
        }
    }

    /**
     * 关闭进度条
     */
    public void hideLoading() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "SettingActivity hideLoading()", e);
        }
    }

    /**
     * With external storage at /sdcard, this yields /sdcard/Qspeaker/Logs/<package name>. When
     * storage is unmounted, getSDPath returns "", and the path becomes /Qspeaker/Logs/<package
     * name>.
     */
    final String obtainLogPath() {
        return getSDPath() + File.separator + "Qspeaker/Logs" + File.separator
                + getApplication().getPackageName();
    }

    private String getSDPath(){
        // The external directory is used only when the storage state is exactly MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdDir = Environment.getExternalStorageDirectory();
            String sdPath = sdDir.toString();
            return sdPath;
        }

        return "";
    }


}
