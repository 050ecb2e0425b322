/*
 * Delayed task from MenuFragment.onClick. It toggles the host's menu only while the fragment is
 * attached to a NewQSMainActivity. With no activity, or with another activity type, it does
 * nothing.
 */
package com.tencent.qspeakerclient.ui.emun;

import android.support.v4.app.FragmentActivity;

import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;

class MenuToggleTask implements Runnable {
    final MenuFragment menuFragment;

    MenuToggleTask(MenuFragment menuFragment){
        this.menuFragment = menuFragment;
    }
    @Override
    public void run() {
        FragmentActivity activity = menuFragment.getActivity();
        if(activity != null && activity instanceof NewQSMainActivity){
            NewQSMainActivity mainActivity = (NewQSMainActivity) menuFragment.getActivity();
            mainActivity.toggle();
        }
    }
}
