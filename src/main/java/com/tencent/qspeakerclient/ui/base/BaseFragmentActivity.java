/*
 * Base FragmentActivity that plays slide animations on open and finish and passes touches to a
 * GestureDetector unless the close gesture is disabled. It reports pause and resume to StatAgent
 * and turns the volume keys into data point messages sent through TDAppsdk. Saved state comes from
 * the normal bundle or, on a fresh start, from a bundle stored in the launching intent. Fragment
 * helpers commit their transactions with state loss allowed.
 */
package com.tencent.qspeakerclient.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.analytics.StatAgent;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;

/**
 * Base activity support fragment.
 *
 */
public class BaseFragmentActivity extends FragmentActivity {
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;


    /**
     * Intent extra key read by retrieveRelaunchSavedState; it is prefixed with the class name.
     */
    private static final String SAVED_RECREATE_TAG = (BaseFragmentActivity.class.getName()+":recreate_state");

    private boolean mEnableoverridePendingTransition = true;


    protected GestureDetector gestureDetector;
    GestureDetector.OnGestureListener onGestureListener = new BackSwipeListener(this);
    private Bundle mSavedInstanceState;
    /**
     * When true, dispatchTouchEvent skips the gesture detector and touches go straight to the
     * views.
     */
    private boolean mDisableCloseGesture;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // A real saved bundle wins; only when it is null is the intent checked for a relaunch
        // bundle.
        mSavedInstanceState = savedInstanceState != null ? savedInstanceState :
                retrieveRelaunchSavedState();


        // reset SavadInstaceState
        savedInstanceState = mSavedInstanceState != null ? mSavedInstanceState : savedInstanceState;

        // The flag is read before super.onCreate, so a subclass must call
        // setEnableoverridePendingTransition(false) before delegating here to suppress the opening
        // animation.
        if(mEnableoverridePendingTransition) {
            overridePendingTransition(R.anim.qs_comm_slide_in_from_right,
                    R.anim.qs_comm_stack_push);
        }

        super.onCreate(savedInstanceState);
        // Uses the listener created at field initialisation; a subclass may call
        // setGestureDetector again to swap in its own.
        setGestureDetector(onGestureListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A right swipe goes back unless the screen disabled the close gesture.
        if (!mDisableCloseGesture && gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bSuc = true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // 降低音量扣
            // 发送开关1
            DataPoint dp = new DataPoint();
            // Each volume key sends a data point with an empty value to the device id from
            // DevicesInfoHandler and reports the key as handled instead of calling
            // super.onKeyDown.
            dp.id = 100004;
            dp.value = "";
            TDAppsdk.sendDataPointMsg
                    (DevicesInfoHandler.getInstance().getCurrentDin(),
                            dp,false, 10, 1, new VolumeDownDataPointCallback(this));
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // 增加音量扣
            // 发送开关2
            DataPoint dp = new DataPoint();
            dp.id = 100003;
            dp.value = "";
            TDAppsdk.sendDataPointMsg
                    (DevicesInfoHandler.getInstance().getCurrentDin(),
                    dp, false, 10, 1,new VolumeUpDataPointCallback(this));
        }
        else {
            bSuc = super.onKeyDown(keyCode, event);
        }
        return bSuc;
    }

    public void disableCloseGesture() {
        mDisableCloseGesture = true;
    }

    public void enableCloseGesture() {
        mDisableCloseGesture = false;
    }


    /**
     * Activity切换动画
     */
    public void setEnableoverridePendingTransition(boolean enable) {
        mEnableoverridePendingTransition = enable;
    }

    /**
     * A null listener leaves any existing detector in place.
     */
    protected void setGestureDetector(GestureDetector.OnGestureListener listener) {
        if(null != listener) {
            this.gestureDetector = new GestureDetector(listener);
        }
    }

    /**
     * Returns [this#mSavedInstanceState]
     */
    protected Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }


    private Bundle retrieveRelaunchSavedState() {
        Bundle bundle = null;

        Intent intent = getIntent();
        if(null != intent) {
            // Any exception while reading or removing the extra is swallowed and null is returned,
            // as when there is no intent.
            try {
                Bundle bundleExtra = intent.getBundleExtra(SAVED_RECREATE_TAG);

                // Make sure that this recovery data won't land in the reusable savedInstanceData
                intent.removeExtra(SAVED_RECREATE_TAG);
                bundle = bundleExtra;
            } catch (Throwable t) {
            }
        }

        return bundle;
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatAgent.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatAgent.getInstance().onResume(this);
    }

    /**
     * Replace the contents of a container with the specified fragment class.
     */
    protected void replaceCurrentScreen(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Tags the fragment with its class name so it can be found by that tag;
        // executePendingTransactions then runs the replace immediately instead of on a later
        // main-loop pass.
        fragmentTransaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }



    /**
     * Add a fragment to the activity state.
     */
    public void addFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment);
        // commitAllowingStateLoss lets the commit proceed after state is saved, but the change can
        // be lost if the activity is then restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void addFragment(int containerViewId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(containerViewId, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds a fragment with no view container, so it can be found only by its tag.
     */
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Replace an existing fragment that was added to a container.
     */
    public void replaceFragment(int resId, Fragment fragment, int backResId) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A zero backResId skips the back stack; otherwise, if a fragment sits in backResId, its
        // class name names the entry, and popping that entry undoes this replace.
        if (backResId != 0) {
            Fragment f = getSupportFragmentManager().findFragmentById(backResId);
            if (f != null) {
                fragmentTransaction.addToBackStack(f.getClass().getName());
            }
        }
        fragmentTransaction.replace(resId, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        // Applied after super.finish so that it replaces the default exit transition.
        super.finish();
        if(mEnableoverridePendingTransition) {
            overridePendingTransition(R.anim.qs_comm_stack_pop,
                    R.anim.qs_comm_slide_out_to_right);
        }
    }

    public void replaceFragment(int resId, Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(resId, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void replaceFragment(int resId, Fragment fragment) {
        replaceFragment(resId, fragment, null);
    }

    public BaseFragment findFragmentById(int id) {
        FragmentManager fm = getSupportFragmentManager();
        // The cast throws ClassCastException when the fragment at that id is not a BaseFragment;
        // when no fragment is found, null is returned.
        return (BaseFragment) (fm == null ? null : fm.findFragmentById(id));
    }
}
