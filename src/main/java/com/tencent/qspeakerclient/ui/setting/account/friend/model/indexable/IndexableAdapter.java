package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.promeg.pinyinhelper.Pinyin;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.database.DataObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The rows of an IndexableLayout. setDatas sorts the entities by the pinyin of their index field
 * and puts a title row before each initial (A to Z, then "#" for the rest); subclasses create and
 * bind the title and content rows.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    /** The index of entities whose text starts with no letter. */
    static final String INDEX_OTHERS = "#";

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, T entity);
    }

    private final List<EntityWrapper<T>> mItems = new ArrayList<>();
    private DataObserver mDataObserver;
    private int mCompareMode = 0;
    private OnItemContentClickListener<T> mOnItemContentClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /**
     * Indexes the entities (each gets its pinyin through setFieldPinyinIndexBy), shows them and
     * then hands the rows to the callback, which may be null.
     */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        List<Entry<T>> entries = new ArrayList<>();
        if (datas != null) {
            for (T entity : datas) {
                String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy().trim();
                String pinyin = toPinyin(field);
                entity.setFieldIndexBy(field);
                entity.setFieldPinyinIndexBy(pinyin);
                entries.add(new Entry<>(entity, indexOf(pinyin), pinyin));
            }
        }
        final boolean comparePinyin = mCompareMode != 0;
        // A stable sort: with mode 0 the entities of one initial keep their given order.
        Collections.sort(entries, new Comparator<Entry<T>>() {
            @Override
            public int compare(Entry<T> a, Entry<T> b) {
                int result = compareIndex(a.index, b.index);
                return result != 0 || !comparePinyin ? result : a.pinyin.compareTo(b.pinyin);
            }
        });
        mItems.clear();
        String lastIndex = null;
        for (Entry<T> entry : entries) {
            if (!entry.index.equals(lastIndex)) {
                mItems.add(new EntityWrapper<T>(entry.index, null));
                lastIndex = entry.index;
            }
            mItems.add(new EntityWrapper<>(entry.index, entry.entity));
        }
        if (mDataObserver != null) {
            mDataObserver.onChanged();
        }
        if (callback != null) {
            callback.onFinished(new ArrayList<>(mItems));
        }
    }

    /**
     * Shows the entities again, after a change of their state (such as their checked flag).
     */
    public void notifyDataSetChanged() {
        if (mDataObserver != null) {
            mDataObserver.onChanged();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mOnItemContentClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return mOnItemContentClickListener;
    }

    /**
     * 0 sorts by initial only; any other mode also sorts by the whole pinyin.
     */
    void setCompareMode(int mode) {
        mCompareMode = mode;
    }

    void setDataObserver(DataObserver observer) {
        mDataObserver = observer;
    }

    List<EntityWrapper<T>> getItems() {
        return mItems;
    }

    /**
     * Lower-case pinyin of the Chinese characters, other characters as they are:
     * "张三" gives "zhangsan".
     */
    private static String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            builder.append(Pinyin.isChinese(c) ? Pinyin.toPinyin(c) : String.valueOf(c));
        }
        return builder.toString().toLowerCase(Locale.US);
    }

    private static String indexOf(String pinyin) {
        if (pinyin.length() > 0) {
            char c = Character.toUpperCase(pinyin.charAt(0));
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return INDEX_OTHERS;
    }

    private static int compareIndex(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        if (INDEX_OTHERS.equals(a)) {
            return 1;
        }
        if (INDEX_OTHERS.equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }

    private static class Entry<T> {
        final T entity;
        final String index;
        final String pinyin;

        Entry(T entity, String index, String pinyin) {
            this.entity = entity;
            this.index = index;
            this.pinyin = pinyin;
        }
    }
}
