package com.tencent.qspeakerclient.ui.home;

import com.tencent.qspeakerclient.ui.base.message.DialogManager;

/**
 * Callback of the delete dialog of the device and scene lists. As for DeleteConfirmCallback, no
 * delete request exists for these entries, so neither choice does more than close the dialog.
 */
class DeleteDeviceListener implements DialogManager.DialogCallback {

    final DevicesFragment devicesFragment;
    final ScenesFragment scenesFragment;

    DeleteDeviceListener(DevicesFragment fragment) {
        this.devicesFragment = fragment;
        this.scenesFragment = null;
    }

    DeleteDeviceListener(ScenesFragment fragment) {
        this.devicesFragment = null;
        this.scenesFragment = fragment;
    }

    @Override
    public void onMessageOk() {
    }

    @Override
    public void onMessageCancel() {
    }
}
