/*
 * Runs the portrait home screen: a feed fragment above, a menu fragment in a sliding drawer behind
 * it, and a bottom tab bar that mirrors what the player is doing. Every content-view and drawer
 * call is routed through mHelper, which owns the SlidingMenu, so mHelper must be built in onCreate
 * before any layout is set. The activity registers with CurrentMusicManager as a listener. Its
 * play-info, play-state and progress callbacks update mTabBar, with mDuration carried between
 * calls as a fallback duration. The listener is removed again in onDestroy.
 */
package com.tencent.qspeakerclient.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.emun.MenuFragment;
import com.tencent.qspeakerclient.ui.emun.sliding.SlidingMenu;
import com.tencent.qspeakerclient.ui.emun.sliding.SlidingMenuHelper;
import com.tencent.qspeakerclient.ui.main.bottomtabbar.QSHomeBottomTabBar;
import com.tencent.qspeakerclient.ui.main.feed.HomeFeedFragment;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.util.LogUtil;

public class QSMainActivity extends BaseFragmentActivity implements CurrentMusicManager.IMusicInfoListener{

    public static final String TAG = "QSMainActivity";
    private static final int SCANNER = 0;
    private static final int MENU_SCANNER = 1;
    HomeFeedFragment mFragment;
    SlidingMenuHelper mHelper;
    private MenuFragment mMenu;
    private QSHomeBottomTabBar mTabBar;
    private long mDuration;

    /**
     * setFlags replaces any flags already on a caller's intent, so the activity always starts as
     * the only one in a fresh task.
     */
    public static void startMainActivity(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, QSMainActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the translucent status bar are set before super.onCreate so that the
        // window is created with them.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        disableCloseGesture();
        super.onCreate(savedInstanceState);

        setEnableoverridePendingTransition(false);

        // Must come before setContentView and setBehindContentView below, since both overrides
        // call into mHelper and would throw on a null helper.
        mHelper = new SlidingMenuHelper(this);
        mHelper.onCreate(savedInstanceState);

        this.setSlidingActionBarEnabled(false);


        setContentView(R.layout.activity_main);

        mFragment = HomeFeedFragment.newInstance(getIntent().getExtras());
        replaceFragment(R.id.home_fragment_layout, mFragment);

        setBehindContentView(R.layout.frame_menu);

        // Registering before pullPlayerState lets any state the pull reports reach this listener.
        CurrentMusicManager.instance().addOnMusicInfoListener(this);
        CurrentMusicManager.instance().pullPlayerState();

        // Calls super.findViewById directly, skipping the fallback to the helper's views in the
        // override below.
        mTabBar = (QSHomeBottomTabBar)super.findViewById(R.id.home_music_bar);
        mTabBar.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mHelper != null)
                    mHelper.toggle();
            }
        });

        mTabBar.setRightBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QSMainActivity.this, MusicNewActivity.class);
                intent.putExtra("key_force_play_music", false);
                startActivity(intent);
            }
        });
        mTabBar.setMiddleBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFragment != null && mFragment.isAdded())
                    mFragment.refreshNewData();
            }
        });


        mMenu = new MenuFragment();
        replaceFragment(R.id.menu, mMenu);

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();

        sm.setShadowWidth(500);
        sm.setShadowDrawable(R.drawable.shadow);

        // The drawer width comes from a dimension resource, while the offset and shadow width are
        // fixed numbers.
        int width = (int) getResources().getDimension(R.dimen.main_menu_behind);
        sm.setBehindOffset(60);
        sm.setBehindWidth(width);
        sm.setFadeDegree(0.35f);


        sm.setMode(SlidingMenu.LEFT);
        sm.setTouchModeBehind(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_SCANNER:
            return true;
        // The action bar's home button opens or closes the drawer.
        case android.R.id.home:
            toggle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate(savedInstanceState, true);
    }

    /**
     * Looks in the main content first and then in the views the helper holds, so views in the
     * drawer can be found by id too.
     */
    @Override
    public View findViewById(int id) {
        View v;
        v = super.findViewById(id);
        if (v != null)
            return v;
        return mHelper.findViewById(id);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mHelper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper gets the first chance to consume the key, and the base class sees it only
        // when the helper returns false.
        boolean b = mHelper.onKeyUp(keyCode, event);
        return b ? b : super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CurrentMusicManager.instance().removeOnMusicInfoListener(this);
    }

    /**
     * Sets the behind view.
     *
     * @param view
     *            the BehindView
     * @param layoutParams
     *            the layout parameters for the BehindView
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mHelper.setBehindContentView(view, layoutParams);
    }

    /**
     * Sets the behind view.
     *
     * @param view
     *            the BehindView
     */
    public void setBehindContentView(View view) {
        setBehindContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Sets the behind view.
     *
     * @param layoutResID
     *            the BehindView
     */
    public void setBehindContentView(int layoutResID) {
        // Inflates with no parent, so the layout's own root params are dropped and the view is
        // made to fill the drawer in both directions.
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Gets the SlidingMenu associated with this activity.
     *
     * @return the SlidingMenu associated with this activity.
     */
    public SlidingMenu getSlidingMenu() {
        return mHelper.getSlidingMenu();
    }

    /**
     * Toggle the SlidingMenu.
     */
    public void toggle() {
        mHelper.toggle();
    }

    /**
     * Close the SlidingMenu and show the content view.
     */
    public void showContent() {
        mHelper.showContent();
    }

    /**
     * Open the SlidingMenu and show the menu view.
     */
    public void showMenu() {
        mHelper.showMenu();
    }

    /**
     * Open the SlidingMenu and show the secondary menu view.
     */
    public void showSecondaryMenu() {
        mHelper.showSecondaryMenu();
    }

    /**
     * Controls whether the ActionBar slides along with the above view, or scrolls separately.
     *
     * @param slidingActionBarEnabled false if the actionbar should slide separately.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        mHelper.setSlidingActionBarEnabled(slidingActionBarEnabled);
    }

    @Override
    public void setContentView(int id) {
        // Inflates and goes through the View overload so the helper also registers the view as the
        // sliding content.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        super.setContentView(v);
        mHelper.registerAboveContentView(v);
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        mHelper.registerAboveContentView(v, params);
    }

    @Override
    public void onUpdatePlayInfoUI(TXAIAudioPlayInfo info) {
        if (info != null) {
            // The duration is scaled by 1000 and kept so that onUpdateProgress can use it when a
            // progress update carries an endtime of 0.
            mDuration = info.duration * 1000;
            if (mTabBar != null)
                mTabBar.setRightBtnState(CurrentMusicManager.instance().getAppName(), info, CurrentMusicManager.instance().isPlaying());
        }
    }

    @Override
    public void onResultSendCommonControlCmd(int status, int cmd, String errcode, String errmsg,
                                             TXAINewAudioPlayState data) {

    }

    @Override
    public void onUpdatePlayModeUI(int modeStatus) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onToggleMusicPlayState(int music_state) {
        // Only state 1 counts as playing; every other value stops the cover from spinning.
        boolean isPlay = music_state == 1;
        LogUtil.info(TAG, "toggleMusicPlayState : isPlay = " + isPlay);
        if (mTabBar != null)
            mTabBar.setRightCoverRotating(isPlay);
    }

    @Override
    public void onUpdateProgress(long currtime, long endtime) {
        if (mTabBar != null) {
            // The progress ring is switched on with every update and is switched off again just
            // below when no duration is known.
            if (!mTabBar.isRightBtnProgressEnabled())
                mTabBar.setRightBtnProgressEnabled(true);
            // Worked example: currtime 30000 with endtime 0 and a stored mDuration of 120000 gives
            // 30000 * 100 / 120000 = 25 percent. When both values are 0, the ring is hidden
            // instead, which avoids dividing by zero.
            long dest_time = endtime != 0 ? endtime : mDuration;
            if (dest_time == 0) {
                LogUtil.error(TAG, "duration == 0L");
                mTabBar.setRightBtnProgressEnabled(false);
            } else {
                mTabBar.setRightBtnProgress((int) (currtime * 100 / dest_time));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the activity, so the
        // activity and its listener stay alive.
        moveTaskToBack(true);
    }

}
