/*
 * Passes a skill-discovery message string to the helper's single discoverSkillCallback when one is
 * set. The field is not cleared, so the same callback keeps receiving messages.
 */
package com.tencent.device.appsdk.utils;

class DiscoverSkillMsgDelivery implements Runnable {

    final ListenerHelper listenerHelper;    final String resMsg;

    DiscoverSkillMsgDelivery(final ListenerHelper listenerHelper, final String resMsg) {
        this.listenerHelper = listenerHelper;
        this.resMsg = resMsg;
    }

    public void run() {
        if (listenerHelper.discoverSkillCallback != null) {
            listenerHelper.discoverSkillCallback.onDiscoverSkillMsg(resMsg);
        }
    }
}
