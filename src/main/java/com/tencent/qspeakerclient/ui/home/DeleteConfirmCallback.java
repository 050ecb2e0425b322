/*
 * Receives the user's answer to the delete prompt that IntellectHomeActivity.onMenuItemClick shows
 * for a swiped device row. It keeps a reference to the activity that opened the prompt.
 */
package com.tencent.qspeakerclient.ui.home;

import com.tencent.qspeakerclient.ui.base.message.DialogManager;

class DeleteConfirmCallback implements DialogManager.DialogCallback{

    /**
     * The home activity that created this callback, set once in the constructor.
     */
    final IntellectHomeActivity activity;

    DeleteConfirmCallback(IntellectHomeActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMessageOk() {
    }

    @Override
    public void onMessageCancel() {
    }
}
