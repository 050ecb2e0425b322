package com.tencent.qspeakerclient.ui.emun.sliding;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qspeakerclient.util.LogUtil;

/**
 * Puts a SlidingMenu into an activity. The activity calls onCreate first, registers its content
 * view and the menu view, and onPostCreate then moves the content into the SlidingMenu, which
 * takes the content's place (or the whole window's, with the sliding action bar enabled).
 */
public class SlidingMenuHelper {

    private static final String TAG = "SlidingMenuHelper";
    private static final String KEY_MENU_OPEN = "SlidingMenuHelper.open";

    private final Activity mActivity;
    private SlidingMenu mSlidingMenu;
    private View mViewAbove;
    private View mViewBehind;
    private boolean mSlidingActionBarEnabled = true;

    public SlidingMenuHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new SlidingMenu(mActivity);
    }

    /**
     * @param restoreState whether a menu that was open when the state was saved opens again.
     */
    public void onPostCreate(Bundle savedInstanceState, boolean restoreState) {
        if (mViewAbove == null || mViewBehind == null) {
            LogUtil.info(TAG, "onPostCreate() the content or the menu view was not set.");
            return;
        }
        TypedArray array = mActivity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        Drawable background = array.getDrawable(0);
        array.recycle();
        ViewGroup parent;
        View content;
        if (mSlidingActionBarEnabled) {
            parent = (ViewGroup) mActivity.getWindow().getDecorView();
            content = parent.getChildAt(0);
        } else {
            parent = (ViewGroup) mViewAbove.getParent();
            content = mViewAbove;
        }
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (parent != null) {
            parent.removeView(content);
        }
        mSlidingMenu.setContent(content);
        // The content must hide the menu behind it, so it gets the window's background.
        if (background != null) {
            mSlidingMenu.getContent().setBackground(background);
        }
        if (parent != null) {
            parent.addView(mSlidingMenu, params);
        }
        boolean open = restoreState && savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_OPEN);
        if (open) {
            mSlidingMenu.showMenu(false);
        } else {
            mSlidingMenu.showContent(false);
        }
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
        mSlidingActionBarEnabled = enabled;
    }

    public View findViewById(int id) {
        return mSlidingMenu == null ? null : mSlidingMenu.findViewById(id);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, mSlidingMenu != null && mSlidingMenu.isMenuShowing());
    }

    public void registerAboveContentView(View view) {
        mViewAbove = view;
    }

    public void registerAboveContentView(View view, ViewGroup.LayoutParams params) {
        mViewAbove = view;
    }

    public void setBehindContentView(View view, ViewGroup.LayoutParams params) {
        mViewBehind = view;
        mSlidingMenu.setMenu(view, params);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void toggle() {
        mSlidingMenu.toggle();
    }

    public void showContent() {
        mSlidingMenu.showContent();
    }

    public void showMenu() {
        mSlidingMenu.showMenu();
    }

    /**
     * The menu has no second (opposite side) menu, so this leaves it as it is.
     */
    public void showSecondaryMenu() {
        LogUtil.info(TAG, "showSecondaryMenu() there is no secondary menu.");
    }

    /**
     * Back closes an open menu.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu != null && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent();
            return true;
        }
        return false;
    }
}
