package com.tencent.qspeakerclient.ui.home;

import android.content.Intent;
import android.view.View;

import com.tencent.qspeakerclient.util.Logger;

/**
 * Opens the new-group page over the devices the list has received; the fragment queries the
 * groups again when that page closes.
 */
class GroupAddClickListener implements View.OnClickListener {

    final GroupFragment fragment;

    GroupAddClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (IntellectHomeGroupAddActivity.devices == null) {
            Logger.log(GroupFragment.TAG, "onClick() devices == null.");
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), IntellectHomeGroupAddActivity.class);
        fragment.startActivityForResult(intent, 38232);
    }
}
