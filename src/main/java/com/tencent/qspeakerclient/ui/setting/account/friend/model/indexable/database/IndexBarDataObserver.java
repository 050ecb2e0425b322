/*
 * Holds a single change callback whose body is empty, so this class does nothing when called.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.database;

public class IndexBarDataObserver {
    public void onChanged() {}
}
