/*
 * Main screen that combines a tabbed ViewPager, a sliding side menu run by SlidingMenuHelper, and
 * a bottom music bar driven by CurrentMusicManager callbacks. onCreate must create mHelper before
 * any content or sliding-menu call, because the overridden setContentView and the
 * setBehindContentView, getSlidingMenu and toggle wrappers all do nothing (or return null) while
 * it is null. Playback callbacks keep mDuration and mCurrentAudioPlayInfo, which later progress
 * and play-state callbacks rely on. At startup the activity also sends the user's login info to
 * the current device as a data point. When it was launched for a newly bound device, it renames
 * that device once the device is reported.
 */
package com.tencent.qspeakerclient.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.datapoint.DataPointSender;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.emun.MenuFragment;
import com.tencent.qspeakerclient.ui.emun.sliding.SlidingMenu;
import com.tencent.qspeakerclient.ui.emun.sliding.SlidingMenuHelper;
import com.tencent.qspeakerclient.ui.login.model.ILoginModel;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.main.bottomtabbar.QSNewBottomMusicBar;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.remind.JsonUtils;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * Main页面
 */
public class NewQSMainActivity extends BaseFragmentActivity
        implements
            CurrentMusicManager.IMusicInfoListener,
            DevicesInfoHandler.OnAddNewDeviceInfoListener
{
    private static final String TAG = "NewQSMainActivity";
    /**
     * Key of the saved tab index inside the VIEW_PAGER_POSITION preferences file; onPageSelected
     * writes it and getPagePosition reads it.
     */
    public static final String POSITION = "position";
    public static final String VIEW_PAGER_POSITION = "view_pager_position";
    /**
     * Boolean intent extra read by getNewBindFlag; only when it is true does OnAddNewDeviceInfo
     * rename the added device.
     */
    public static final String NEW_BIND_FLAG = "new_bind_flag";

    private static final int SCANNER = 0;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView slideMenuBtn;
    private NewMainFragmentPagerAdapter pagerAdapter;

    private QSNewBottomMusicBar mMusicBar;
    /**
     * Fallback track length in milliseconds, taken from the last play info, used when a progress
     * update reports a duration of zero.
     */
    private long mDuration;
    /**
     * Last play info received; onToggleMusicPlayState ignores state changes until this has been
     * set.
     */
    private TXAIAudioPlayInfo mCurrentAudioPlayInfo;

    /**
     * Menu item id that onOptionsItemSelected consumes without doing anything.
     */
    private static final int MENU_SCANNER = 1;

    /**
     * Owns the sliding menu and the above/behind views; every wrapper below checks it for null
     * before delegating.
     */
    SlidingMenuHelper mHelper;

    private MenuFragment mMenu;

    /**
     * Set from the launching intent before any device-added callback can act on it.
     */
    private boolean isNewBindDevice;

    /**
     * setFlags replaces any flags the caller's intent already had, and NEW_TASK with CLEAR_TASK
     * makes this activity the only one left in its task. A caller-supplied intent keeps its own
     * target and extras.
     */
    public static void startMainActivity(Context context, Intent intent) {
        if (intent==null) {
            intent = new Intent(context, NewQSMainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceInfo info = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        LogUtil.info(TAG, "NewQSMainActivity onCreate() deviceInfo:" + info + ",din:" + din);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        disableCloseGesture();
        // The helper must exist before setSlidingActionBarEnabled and setContentView, because both
        // return early while mHelper is null and the layout would never be shown.
        mHelper = new SlidingMenuHelper(this);
        mHelper.onCreate(savedInstanceState);
        setSlidingActionBarEnabled(false);
        setContentView(R.layout.activity_new_main);
        // The listener is registered before pulling player state, so the state that comes back
        // reaches this activity's callbacks.
        CurrentMusicManager.instance().addOnMusicInfoListener(this);
        CurrentMusicManager.instance().pullPlayerState();
        DevicesInfoHandler.getInstance().setOnAddNewDeviceInfoListener(this);
        // Reads the new-bind flag right after this activity is registered as the device-added
        // listener and before the rest of the UI is built.
        getNewBindFlag();
        pagerAdapter = new NewMainFragmentPagerAdapter(getSupportFragmentManager(), this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // Reopens the tab the user last selected; on first launch this is 0.
        int pagePosition = getPagePosition();
        viewPager.setCurrentItem(pagePosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPix) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // commit writes synchronously, and any failure is only logged so that page
                    // selection still goes on.
                    getSharedPreferences(VIEW_PAGER_POSITION, Context.MODE_PRIVATE).edit().putInt(POSITION, position).commit();
                } catch (Exception e) {
                    LogUtil.warn(TAG, "SharedPreferences " + "Exception ", e);
                }
                // On the first page a swipe anywhere opens the menu; on the other pages the menu
                // takes no swipes, so they page the tabs.
                if (position == 0) {
                    getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
                } else {
                    getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Builds the tabs from the adapter's pages and keeps tab selection and paging in sync.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        slideMenuBtn = (ImageView) findViewById(R.id.home_btn_slide_menu);
        slideMenuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle also checks mHelper itself; this check just skips the call early.
                if(mHelper != null)
                    toggle();
            }
        });

        // Installs frame_menu as the behind view through the helper before the menu fragment is
        // placed into R.id.menu.
        setBehindContentView(R.layout.frame_menu);
        mMenu = new MenuFragment();
        replaceFragment(R.id.menu, mMenu);
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidth(500);
        sm.setShadowDrawable(R.drawable.shadow);
        sm.setBehindOffset(60);
        // The menu width comes from a dimension resource, and the behind offset of 60 is set just
        // before it.
        sm.setBehindWidth((int) getResources().getDimension(R.dimen.main_menu_behind));
        sm.setFadeDegree(0.35f);
        sm.setMode(SlidingMenu.LEFT);
        sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setTouchModeAbove(viewPager.getCurrentItem() == 0 ? SlidingMenu.TOUCHMODE_FULLSCREEN : SlidingMenu.TOUCHMODE_NONE);

        // Calls super.findViewById, which looks only in the activity's own views and skips the
        // helper fallback of the override below.
        mMusicBar = (QSNewBottomMusicBar) super.findViewById(R.id.home_music_bar);
        mMusicBar.setMusicBarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player screen opens only when a current play id exists. The state passed to
                // it carries only the app name, and force-play is false.
                String playId = CurrentMusicManager.instance().getCurrentPlayId();
                TXAINewAudioPlayState extraState = new TXAINewAudioPlayState();
                extraState.appName=CurrentMusicManager.instance().getAppName();
                if (TextUtils.isEmpty(playId)) {
                    LogUtil.warn(TAG, "setMusicBarClickListener " + "playId is null");
                    return;
                }

                Intent intent = new Intent(NewQSMainActivity.this, MusicNewActivity.class);
                intent.putExtra("key_force_play_music", false);
                intent.putExtra("key_ai_audio_state", extraState);
                startActivity(intent);
            }
        });
        // Sends the login state once per creation, then pulls player state again now that the
        // music bar exists to show it.
        sendLoginStateToDevice();
        CurrentMusicManager.instance().pullPlayerState();
        DataPointSender.getInstance().syncTinyIdToDevice();


    }

    /**
     * Builds the payload from LoginModel: login place, nickname as remark, and figure URL as icon.
     * It serializes the payload to JSON as data point 100023 and sends it to the current din. Both
     * callbacks are empty, so the send result is never checked.
     */
    private void sendLoginStateToDevice() {
        ILoginModel model = LoginModel.instance(this.getApplication());
        LoginInfoBean infoBean = new LoginInfoBean();
        infoBean.setLoginPlace(model.getLoginPlace());
        infoBean.setRemark(model.getUserinfoNickname());
        infoBean.setIconUrl(model.getUserinfoFigureurl());
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100023;
        dataPoint.value = JsonUtils.getConvertBeanToJson(infoBean);
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        LogUtil.info(TAG, String.format("sendLoginStateToDevice(din=%s).", din));
        TDAppsdk.sendDataPointMsg(din, dataPoint, false, 10, 1, new TDAppsdk.IDataPointSendCallback() {
            @Override
            public void onAck(long seq, long din, DataPoint[] dataPoints) {

            }

            @Override
            public void onComplete(long seq, int ret) {

            }
        });
    }

    /**
     * Data carrier for the login data point: its fields become the JSON value. It is also
     * Parcelable, with fields written in a fixed order.
     */
    static class LoginInfoBean implements Parcelable{
        private int loginPlace;
        private String remark;
        private String iconUrl;

        public LoginInfoBean() {
        }

        /**
         * Must read in the same order writeToParcel writes: int, then remark, then icon URL.
         * Otherwise the fields would be filled with the wrong values.
         */
        protected LoginInfoBean(Parcel in) {
            loginPlace = in.readInt();
            remark = in.readString();
            iconUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(loginPlace);
            dest.writeString(remark);
            dest.writeString(iconUrl);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LoginInfoBean> CREATOR = new Creator<LoginInfoBean>() {
            @Override
            public LoginInfoBean createFromParcel(Parcel in) {
                return new LoginInfoBean(in);
            }

            @Override
            public LoginInfoBean[] newArray(int size) {
                return new LoginInfoBean[size];
            }
        };

        public int getLoginPlace() {
            return loginPlace;
        }

        public void setLoginPlace(int loginPlace) {
            this.loginPlace = loginPlace;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Returns the index saved by onPageSelected, or 0 when nothing has been saved yet.
     */
    private int getPagePosition() {
        SharedPreferences prefs = getSharedPreferences(
                VIEW_PAGER_POSITION, Context.MODE_PRIVATE);
        return prefs.getInt(POSITION, 0);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        LogUtil.info(TAG, "onRestoreInstanceState() ");
    }

    /**
     * The home button toggles the side menu, and MENU_SCANNER is consumed silently. Only other ids
     * reach the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                toggle();
                break;
            case MENU_SCANNER:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The helper finishes its setup after the activity's own post-create step; the second argument
     * is always true here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper == null){
            LogUtil.info(TAG, "onPostCreate() mHelper == null.");
            return;
        }
        mHelper.onPostCreate(savedInstanceState, true);
    }

    /**
     * Looks in the activity's own hierarchy first and then falls back to the helper. This lets
     * views owned by the sliding menu, such as the behind layout, be found by id.
     */
    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v != null){
            return v;
        }
        if (mHelper == null){
            LogUtil.info(TAG, "findViewById() mHelper == null.");
            return null;
        }
        return mHelper.findViewById(id);
    }

    /**
     * The helper's state is saved into the same bundle after the superclass has written its own.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mHelper == null){
            LogUtil.info(TAG, "onSaveInstanceState() mHelper == null.");
            return;
        }
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }

    /**
     * The helper sees key releases first. If it consumes one, the activity's default handling is
     * skipped.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mHelper == null){
            LogUtil.info(TAG, "onKeyUp() mHelper == null.");
            return false;
        }
        boolean b = mHelper.onKeyUp(keyCode, event);
        if (b){
            return b;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Behind-view setters route through the helper, which places the view in the sliding menu
     * rather than in the main content.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        if (mHelper == null){
            LogUtil.info(TAG, "setBehindContentView() mHelper == null.");
            return;
        }
        mHelper.setBehindContentView(view, layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both listeners so the managers stop calling back into a destroyed activity.
        // Setting null clears the single device-added listener slot.
        CurrentMusicManager.instance().removeOnMusicInfoListener(this);
        DevicesInfoHandler.getInstance().setOnAddNewDeviceInfoListener(null);
    }

    public void setBehindContentView(View view)
    {
        // Defaults the behind view to fill its container in both dimensions.
        setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBehindContentView(int layoutResID)
    {
        if (mHelper == null){
            LogUtil.info(TAG, "setBehindContentView() mHelper == null.");
            return;
        }
        // Inflates without a parent, so the layout's root parameters are replaced by MATCH_PARENT
        // on both sides.
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Returns null when there is no helper, so callers that use the result directly depend on
     * onCreate having run first.
     */
    public SlidingMenu getSlidingMenu()
    {
        if (mHelper == null){
            LogUtil.info(TAG, "getSlidingMenu() mHelper == null.");
            return null;
        }
        return mHelper.getSlidingMenu();
    }

    public void toggle()
    {
        if (mHelper == null){
            LogUtil.info(TAG, "toggle() mHelper == null.");
            return;
        }
        mHelper.toggle();
    }

    public void showContent()
    {
        if (mHelper == null){
            LogUtil.info(TAG, "showContent() mHelper == null.");
            return;
        }
        mHelper.showContent();
    }

    public void showMenu()
    {
        if (mHelper == null){
            LogUtil.info(TAG, "showMenu() mHelper == null.");
            return;
        }
        mHelper.showMenu();
    }

    public void showSecondaryMenu()
    {
        if (mHelper == null){
            LogUtil.info(TAG, "showSecondaryMenu() mHelper == null.");
            return;
        }
        mHelper.showSecondaryMenu();
    }

    public void setSlidingActionBarEnabled(boolean b)
    {
        if (mHelper == null){
            LogUtil.info(TAG, "setSlidingActionBarEnabled() mHelper == null.");
            return;
        }
        mHelper.setSlidingActionBarEnabled(b);
    }

    /**
     * Inflates the layout and sends it through the View overload, so the helper registers it as
     * the above content.
     */
    @Override
    public void setContentView(int id)
    {
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v)
    {
        if (mHelper == null){
            LogUtil.info(TAG, "setContentView() mHelper == null.");
            return;
        }
        super.setContentView(v);
        // Registration happens after super.setContentView, so the helper works with a view that is
        // already attached.
        mHelper.registerAboveContentView(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params)
    {
        if (mHelper == null){
            LogUtil.info(TAG, "setContentView() mHelper == null.");
            return;
        }
        super.setContentView(v, params);
        mHelper.registerAboveContentView(v, params);
    }

    @Override
    public void onUpdatePlayModeUI(int mode){

    }

    @Override
    public void onResultSendCommonControlCmd(int controlType, int result, String appName, String playId, TXAINewAudioPlayState audioPlayState){
    }

    /**
     * Converts the track duration to milliseconds for the progress fallback, for example 240
     * becomes 240000. The bar is then refreshed with the current app name and playing flag, and
     * the info is stored for onToggleMusicPlayState.
     */
    @Override
    public void onUpdatePlayInfoUI(TXAIAudioPlayInfo musicInfo){
        LogUtil.info(TAG, "updatePlayInfoUI() ");
        if(musicInfo == null){
            LogUtil.info(TAG, "updatePlayInfoUI() musicInfo is null");
            return;
        }
        mDuration = musicInfo.duration * 1000;
        if(mMusicBar != null){
            mMusicBar.setRightBtnState(CurrentMusicManager.instance().getAppName(), musicInfo, CurrentMusicManager.instance().isPlaying());
        }
        mCurrentAudioPlayInfo = musicInfo;
    }

    /**
     * State 3 hides the bar. Any other state places the pager above the bar and shows the bar, and
     * the cover rotates only for state 1. For example, state 2 makes the bar visible but not
     * rotating.
     */
    @Override
    public void onToggleMusicPlayState(int state) {
        boolean isPlaying = true;
        LogUtil.info(TAG, "toggleMusicPlayState()");
        if(mCurrentAudioPlayInfo == null){
            LogUtil.info(TAG, "toggleMusicPlayState mCurrentAudioPlayInfo == null.");
            return;
        }
        boolean isHiddenBar = (state == 3);
        if(mMusicBar == null || viewPager == null){
            return;
        }
        if(isHiddenBar){
            mMusicBar.setVisibility(View.GONE);
        }else{
            RelativeLayout.LayoutParams viewPagerParams = (RelativeLayout.LayoutParams)viewPager.getLayoutParams();
            viewPagerParams.addRule(RelativeLayout.ABOVE,R.id.home_music_bar);
            viewPager.setLayoutParams(viewPagerParams);
            if(mMusicBar.getVisibility() != View.VISIBLE){
                mMusicBar.setVisibility(View.VISIBLE);
            }
            if(state != 1){
                isPlaying = false;
            }
            LogUtil.info(TAG, "toggleMusicPlayState : isPlay = " + isPlaying);
            mMusicBar.setRightCoverRotating(isPlaying);
        }
    }

    /**
     * Turns progress into an integer percentage, using mDuration when the reported duration is
     * zero. For example, offset 90000 of 240000 ms gives 90000*100/240000 = 37. If both durations
     * are zero, the progress ring is disabled instead.
     */
    @Override
    public void onUpdateProgress(long offsetMillis, long durationMillis) {
        LogUtil.info(TAG, "updateProgress()");
        if(mMusicBar != null){
            if(!mMusicBar.isRightBtnProgressEnabled()){
                mMusicBar.setRightBtnProgressEnabled(true);
            }
            long duration = durationMillis != 0L ? durationMillis : mDuration;
            if(duration == 0L){
                LogUtil.error(TAG, "duration == 0L");
                mMusicBar.setRightBtnProgressEnabled(false);
                return;
            }
            int offset = (int)( offsetMillis * 100L/duration);
            mMusicBar.setRightBtnProgress(offset);
        }
    }

    /**
     * Acts only when the activity was launched for a new binding. It names the device "<display
     * name>-<last four digits of din>", so din 1234567890 gives a name ending in "-7890", and
     * sends that remark to the server.
     */
    @Override
    public void OnAddNewDeviceInfo(DeviceInfo deviceInfo) {
        if (!isNewBindDevice) {
            LogUtil.info(TAG, "OnAddNewDeviceInfo() this user not is new bind.");
            return;
        }

        String deviceName = DevicesInfoHandler.getDisplayName(deviceInfo);
        if (deviceInfo == null) {
            LogUtil.info(TAG, "OnAddNewDeviceInfo() deviceInfo == null.");
            return;
        }
        LogUtil.info(TAG, "OnAddNewDeviceInfo() deviceInfo:" + deviceInfo);
        String dinStr = String.valueOf(deviceInfo.din);
        String dinEnd = String.valueOf(dinStr).substring(dinStr.length() - 4, dinStr.length());
        DevicesInfoHandler.getInstance().updateRemarkToServer(deviceInfo, deviceName + "-" + dinEnd, null);
    }

    /**
     * A missing flag means false, so a normal launch never renames devices.
     */
    private void getNewBindFlag() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        isNewBindDevice = intent.getBooleanExtra(NEW_BIND_FLAG, false);
    }
}
