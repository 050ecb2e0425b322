/*
 * Base activity that locks portrait, makes the status bar translucent when immersive mode is on,
 * and wraps content in a RelativeLayout root holding an inflated title bar. setContentView places
 * content below the title bar, or beneath it at index 0 when isTitleBarOverlayContent is true,
 * then sets the root as the window content. It registers one receiver on a single local broadcast
 * action, sends only that action and unregisters in onDestroy. Title bar clicks go to overridable
 * hooks; by default the left button finishes the activity.
 */
package com.tencent.qspeakerclient.ui.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.titlebar.ImmersiveTitleBar;
import com.tencent.qspeakerclient.widget.titlebar.QSCustomTitleBar;

/**
 * 应用本地广播的Activity的基类
 *
 */

public abstract class QSBaseActivity extends BaseFragmentActivity {
    public static final String TAG = "QSBaseActivity";

    protected RelativeLayout mRoot;
    /**
     * Stays -1 when no title bar is inflated or the title bar layout has no id (View.NO_ID is -1),
     * and content then gets no BELOW rule.
     */
    protected int mTitleViewId = -1;
    protected TextView mTitleTv;
    protected ImageView mLeftBtn;
    public ImageView mRightBtn;

    private QSCustomTitleBar mCustomTitleBar;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (ImmersiveTitleBar.isImmersiveEnabled()){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                                 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        mRoot = new RelativeLayout(this);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setTitleBar(mRoot);
    }

    /**
     * 注册本地广播接收器
     */
    protected void registerLocalReceiver(BroadcastReceiver receiver) {
        // Each call replaces the stored receiver, so only the last one registered is unregistered
        // in onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qspeakerclient.LOCAL_BROADCAST");
        mBroadcastReceiver = receiver;
        mLocalBroadcastManager.registerReceiver(receiver,filter);
    }

    /**
     * 发送本地广播
     */
    protected void sendLocalBroadcast(Intent intent) {
        if(null == mLocalBroadcastManager) {
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        }
        // Intents with any other action, or no action, are dropped without being sent.
        if("com.tencent.qspeakerclient.LOCAL_BROADCAST".equals(intent.getAction())) {
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != mLocalBroadcastManager) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
    }


    // 标题栏布局文件ID，如果为-1则代表不使用标题栏布局
    @LayoutRes
    protected int getTitleBarLayoutId() {
        return R.layout.qs_title_base_default;
    }

    protected void setTitleBar (ViewGroup rootViewGroup) {
        // If getTitleBarLayoutId returns -1, no title bar is built and the title fields stay null.
        if (-1 != getTitleBarLayoutId()) {
            if (null == rootViewGroup) {
                throw new NullPointerException("root == null");
            }
            // Inflated with the root as parent but not attached, so the title bar gets
            // RelativeLayout params from its XML before addView.
            View v = LayoutInflater.from(this).inflate(getTitleBarLayoutId(), rootViewGroup, false);
            rootViewGroup.addView(v);
            if(null != v) {
                mTitleViewId = v.getId();
            }
            initTitleBar(v);
        }
    }

    protected void initTitleBar(View titleView) {
        if (null == titleView) {
            LogUtil.error(TAG, "titleView == null");
            return;
        }

        // The title bar layout's root must be a QSCustomTitleBar that contains the three ids
        // below; otherwise the cast or the listener setup throws.
        mCustomTitleBar = (QSCustomTitleBar) titleView;
        mTitleTv = (TextView) titleView.findViewById(R.id.title_bar_title_tv);
        mTitleTv.setOnClickListener(new TitleTvClickListener(this));
        mLeftBtn = (ImageView) titleView.findViewById(R.id.title_bar_left_iv);
        mLeftBtn.setOnClickListener(new TitleLeftClickListener(this));
        mRightBtn = (ImageView) titleView.findViewById(R.id.title_bar_right_iv);
        mRightBtn.setOnClickListener(new TitleRightClickListener(this));
    }

    protected void onTitleRightBtnClickListener(View v) {

    }

    protected void onTitleLeftBtnClickListener(View v) {
        finish();
    }

    protected void onTitleTvClickListener(View v) {

    }


    @Override
    public void setTitle(CharSequence title) {
        if (null != mTitleTv) {
            mTitleTv.setText(title);
        }
        super.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (null != mTitleTv) {
            mTitleTv.setText(titleId);
        }
        super.setTitle(titleId);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the layout's own params are dropped and the one-argument
        // overload fills the root with MATCH_PARENT.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        // mRoot is null only before onCreate builds it; content set then goes straight to the
        // window without the title bar.
        if (null == mRoot) {
            super.setContentView(contentView, params);
        } else {
            if (!isTitleBarOverlayContent()) {
                // Example: with the MATCH_PARENT params from setContentView(View) and a title bar
                // id, the content gets a BELOW rule and starts under the title; other param types
                // are added without it.
                if ((-1 != mTitleViewId) && (params instanceof RelativeLayout.LayoutParams)) {
                    ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.BELOW, mTitleViewId);
                }
                mRoot.addView(contentView, params);
            } else {
                // At index 0 the content is drawn first, so the title bar draws on top of it.
                mRoot.addView(contentView, 0, params);
            }
            super.setContentView(mRoot);
        }
    }

    @Override
    public void setContentView(View contentView) {
        if (null == mRoot) {
            super.setContentView(contentView);
        } else {
            setContentView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * toggle title bar visibility
     */
    protected void toggleTitleBar(int visibility) {
        // Throws if initTitleBar never ran, because mCustomTitleBar is then null.
        mCustomTitleBar.setVisibility(visibility);
    }

    // 标题栏是否可重叠在内容之上（不再是独占一行的，自上而下的形式）
    protected boolean isTitleBarOverlayContent() {
        return false;
    }
}
