/*
 * Wraps the views of a title bar layout that is already part of an Activity's content, so the bar
 * can be shown, titled and coloured from code. The constructor looks every view up by id at once,
 * so it must run after setContentView. setTopBarItemVisible shows or hides the optional items; for
 * most items it toggles the parent container, but tvLeftBack is toggled directly. The getters
 * expose the views so callers can attach listeners or set content.
 */
package com.tencent.device.appsdk.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.utils.ColorUtil;

public class TitleBar {
    private ViewGroup ivLeftParent;
    private SolidColorImageView ivLeft;
    private SolidColorTextView tvLeftBack;
    private ViewGroup tvLeftParent;
    private SolidColorTextView tvLeft;
    private SolidColorTextView tvTitle;
    private ViewGroup tvRightParent;
    private SolidColorTextView tvRight;
    private ViewGroup ivRightCodeParent;
    private SolidColorImageView ivRightCode;
    private ViewGroup ivRightParent;
    private SolidColorImageView ivRight;

    private View titleBarLine;
    private Activity mRootView;
    private Context mContext;
    private int backgroundColor;

    public TitleBar(Activity rootView) {
        this.mContext = rootView;
        this.mRootView = rootView;
        init();
    }

    /**
     * Each id must exist in the Activity's current content view with the type it is cast to. A
     * different type fails here with ClassCastException, and a missing id leaves a null field that
     * fails only when a setter uses it.
     */
    private void init() {
        // Read once from resources; it is exposed through getBackgroundColor for callers to use.
        backgroundColor = mContext.getResources().getColor(R.color.tdr_blue);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        ivLeft = (SolidColorImageView) mRootView.findViewById(R.id.iv_left);
        tvLeftBack = (SolidColorTextView) mRootView.findViewById(R.id.tv_left_back);
        tvLeftParent = (ViewGroup) mRootView.findViewById(R.id.tv_left_parent);
        tvLeft = (SolidColorTextView) mRootView.findViewById(R.id.tv_left);
        tvTitle = (SolidColorTextView) mRootView.findViewById(R.id.tv_title);
        ivRightCodeParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_code_parent);
        ivRightCode = (SolidColorImageView) mRootView.findViewById(R.id.iv_right_code);
        tvRightParent = (ViewGroup) mRootView.findViewById(R.id.tv_right_parent);
        tvRight = (SolidColorTextView) mRootView.findViewById(R.id.tv_right);
        ivRightParent = (ViewGroup) mRootView.findViewById(R.id.iv_right_parent);
        ivRight = (SolidColorImageView) mRootView.findViewById(R.id.iv_right);

        titleBarLine = mRootView.findViewById(R.id.topbar_line);
    }

    /**
     * Flags are positional: (true, false, false, false, false, true) shows only the left icon and
     * the right icon. Hidden items use GONE, so they take no space in the layout.
     */
    public void setTopBarItemVisible(boolean isIvLeftVisible, boolean isTvLeftBackVisible, boolean isTvLeftVisible, boolean isIvRightCodeVisible, boolean isTvRightVisible, boolean isIvRightVisible) {
        if (isIvLeftVisible) {
            ivLeftParent.setVisibility(View.VISIBLE);
        } else {
            ivLeftParent.setVisibility(View.GONE);
        }
        if (isTvLeftBackVisible) {
            tvLeftBack.setVisibility(View.VISIBLE);
        } else {
            tvLeftBack.setVisibility(View.GONE);
        }
        if (isTvLeftVisible) {
            tvLeftParent.setVisibility(View.VISIBLE);
        } else {
            tvLeftParent.setVisibility(View.GONE);
        }
        if (isTvRightVisible) {
            tvRightParent.setVisibility(View.VISIBLE);
        } else {
            tvRightParent.setVisibility(View.GONE);
        }
        if (isIvRightCodeVisible) {
            ivRightCodeParent.setVisibility(View.VISIBLE);
        } else {
            ivRightCodeParent.setVisibility(View.GONE);
        }
        if (isIvRightVisible) {
            ivRightParent.setVisibility(View.VISIBLE);
        } else {
            ivRightParent.setVisibility(View.GONE);
        }
    }

    /**
     * Parent getters return the containers whose visibility setTopBarItemVisible toggles; the
     * other getters return the views inside them.
     */
    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    public SolidColorImageView getIvLeft() {
        return ivLeft;
    }

    public SolidColorTextView getTvLeftBack() {
        return tvLeftBack;
    }

    public ViewGroup getTvLeftParent() {
        return tvLeftParent;
    }

    public SolidColorTextView getTvLeft() {
        return tvLeft;
    }

    public SolidColorTextView getTvTitle() {
        return tvTitle;
    }

    public ViewGroup getTvRightParent() {
        return tvRightParent;
    }

    public SolidColorTextView getTvRight() {
        return tvRight;
    }

    public ViewGroup getIvRightCodeParent() {
        return ivRightCodeParent;
    }

    public SolidColorImageView getIvRightCode() {
        return ivRightCode;
    }

    public ViewGroup getIvRightParent() {
        return ivRightParent;
    }

    public SolidColorImageView getIvRight() {
        return ivRight;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The id is resolved through the Activity's resources, so an unknown id throws
     * Resources.NotFoundException.
     */
    public void setTitle(int stringID) {
        tvTitle.setText(mContext.getResources().getString(stringID));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setTitleBarLineVisibility(int visibility) {
        titleBarLine.setVisibility(visibility);
    }

    /**
     * topBarColor is not used here. The text colour goes to the four text views and to ivLeft and
     * ivRightCode only.
     */
    public void setTopBarColor(int topBarColor, int topBarTextColor) {
        ColorUtil.changeTextViewColor(tvLeft, topBarTextColor);
        ColorUtil.changeTextViewColor(tvLeftBack, topBarTextColor);
        ColorUtil.changeTextViewColor(tvTitle, topBarTextColor);
        ColorUtil.changeTextViewColor(tvRight, topBarTextColor);

        ColorUtil.changeImageViewColor(ivLeft, topBarTextColor);
        ColorUtil.changeImageViewColor(ivRightCode, topBarTextColor);
    }
}
