/*
 * Each of these three callbacks has an empty body, so calling them on this class does nothing.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.database;

public class DataObserver {
    public void onChanged() {}
    public void onSetListener(int code) {}
    public void onInited() {}
}
