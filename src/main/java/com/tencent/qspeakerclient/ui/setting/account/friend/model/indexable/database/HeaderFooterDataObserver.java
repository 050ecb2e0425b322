/*
 * Callbacks for header or footer add, remove and change events, chosen by a boolean flag; every
 * body is empty.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.database;

public class HeaderFooterDataObserver<T> {
    public void onAdd(boolean isHeader, T data, T bindData) {}
    public void onRemove(boolean isHeader, T data) {}
    public void onChanged() {}
}
