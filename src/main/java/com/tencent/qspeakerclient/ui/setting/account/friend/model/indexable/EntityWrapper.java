package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable;

/**
 * One row of an indexed list: either the title of an index group (data is null) or an entity
 * under its group's index.
 */
public class EntityWrapper<T> {

    private final String mIndexTitle;
    private final T mData;

    EntityWrapper(String indexTitle, T data) {
        mIndexTitle = indexTitle;
        mData = data;
    }

    public String getIndexTitle() {
        return mIndexTitle;
    }

    public T getData() {
        return mData;
    }

    public boolean isTitle() {
        return mData == null;
    }
}
