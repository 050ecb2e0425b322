package com.tencent.device.appsdk.utils;

class ListenerHelperClosure7 implements Runnable {

    final ListenerHelper listenerHelper;    final String resMsg;

    ListenerHelperClosure7(final ListenerHelper listenerHelper, final String resMsg) {
        this.listenerHelper = listenerHelper;
        this.resMsg = resMsg;
    }

    public void run() {
        if (listenerHelper.discoverSkillCallback != null) {
            listenerHelper.discoverSkillCallback.onDiscoverSkillMsg(resMsg);
        }
    }
}
