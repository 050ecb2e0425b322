/*
 * Abstract fragment base that inflates its layout once and returns the same root view on every
 * view creation, first detaching it from any earlier parent. Subclasses supply the layout id and
 * set up views in initViews, which runs from onViewCreated. setArguments calls the parseArguments
 * hook, so arguments are read as soon as they are set. A subclass that opts in has its container's
 * top padding grown by the status bar height when immersive mode is on.
 */
package com.tencent.qspeakerclient.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.qspeakerclient.util.DensityUtil;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.titlebar.ImmersiveTitleBar;

/**
 * BaseFragment
 */

public abstract class BaseFragment extends Fragment {

    public static final String TAG = "BaseFragment";

    /**
     * Kept across onCreateView calls, so later calls return this view instead of inflating again.
     */
    protected View root;

    /**
     * Remembers the last container that was padded, so a repeat call with the same container does
     * not add the status bar height twice.
     */
    private ViewGroup paddingResizedContainer;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        parseArguments();
    }

    /**
     * parse params input when created, should be override if necessary.
     */
    protected void parseArguments() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == root) {
            root = inflater.inflate(getLayoutId(), container, false);
        }

        // A reused root may still be attached to the previous container, and a view can have only
        // one parent, so it is detached before it is returned.
        if(root.getParent() != null) {
            ((ViewGroup)root.getParent()).removeView(root);
        }

        if(isNeedToResizeRootPaddingForTranslucentStatus()) {
            resizeRootPaddingForTranslucentStatus(container);
        }

        return root;
    }

    public boolean isNeedToResizeRootPaddingForTranslucentStatus() {
        return false;
    }

    protected void resizeRootPaddingForTranslucentStatus(ViewGroup container) {
        if (container == null) {
            LogUtil.error(TAG, "rootContainer == null");
            return;
        }

        if (ImmersiveTitleBar.isImmersiveEnabled() && container != paddingResizedContainer) {
            container.setPadding(container.getPaddingLeft(),
                    (container.getPaddingTop() + DensityUtil.getStatusBarHeight(getContext())),
                    container.getPaddingRight(),
                    container.getPaddingBottom());
            // Lets content draw into the added top padding behind the translucent status bar.
            container.setClipToPadding(false);
            paddingResizedContainer = container;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View contentView);


    protected void showToast(CharSequence sequence) {
        Toast.makeText(getActivity(), sequence, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    protected Bundle getActivityTransitionAnimBundle() {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity()).toBundle();
    }
}
