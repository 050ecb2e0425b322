/*
 * Demonstrates the indexable list with plain name beans in a single-column layout. It sets up the
 * pinyin converter with a city dictionary, attaches the adapter and then hands it a fixed set of
 * names. The base adapter processes the beans through the IndexableEntity methods and reports
 * completion through a callback. NameAdapter only renders titles and names.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.EntityWrapper;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableAdapter;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableEntity;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableLayout;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountTestActivity extends Activity {

    private static final String TAG = "AccountTestActivity";

    private IndexableLayout mIndexableLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_test_activity);

        mIndexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        // A GridLayoutManager with a span count of 1 lays rows out as a single vertical list.
        mIndexableLayout.setLayoutManager(new GridLayoutManager(this, 1));
        // Runs before setDatas so the pinyin converter is already configured with the dictionary
        // when the names are indexed.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));//使用cn

        mIndexableLayout.setCompareMode(0);

        // The adapter is attached before data is supplied; setDatas below fills it.
        final NameAdapter adapter = new NameAdapter(getApplication());
        mIndexableLayout.setAdapter(adapter);

        // The names mix Chinese, symbols, digits, Latin letters and a repeated entry, so every
        // kind of leading character goes through indexing.
        List<NameBean> data = new ArrayList<>();
        data.add(new NameBean().setName("哈哈哈"));
        data.add(new NameBean().setName("为人才"));
        data.add(new NameBean().setName("张三"));
        data.add(new NameBean().setName("李四"));
        data.add(new NameBean().setName("**哈哈哈"));
        data.add(new NameBean().setName("@#为人才"));
        data.add(new NameBean().setName("&&%哈哈哈"));
        data.add(new NameBean().setName("121为人才"));
        data.add(new NameBean().setName("sadsadas"));
        data.add(new NameBean().setName("zhangsan"));
        data.add(new NameBean().setName("lisi"));
        data.add(new NameBean().setName("丶无敌"));
        data.add(new NameBean().setName("q哈哈哈"));
        data.add(new NameBean().setName("d为人才"));
        data.add(new NameBean().setName("f张三"));
        data.add(new NameBean().setName("gh李四"));
        data.add(new NameBean().setName("h**哈哈哈"));
        data.add(new NameBean().setName("jt@#为人才"));
        data.add(new NameBean().setName("qe&&%哈哈哈"));
        data.add(new NameBean().setName("t121为人才"));
        data.add(new NameBean().setName("啊sadsadas"));
        data.add(new NameBean().setName("gdf-zhangsan"));
        data.add(new NameBean().setName("-lisi"));
        data.add(new NameBean().setName("丶无敌"));

        // The callback receives the wrapped entities only after the adapter has processed the
        // list, and here it just logs.
        adapter.setDatas(data, new IndexableAdapter.IndexCallback<NameBean>() {
            @Override
            public void onFinished(List<EntityWrapper<NameBean>> datas) {
                //数据处理完成后回调
                LogUtil.info(TAG, "onFinished()");
            }
        });


    }


    /**
     * Binds only text, with no null checks, so the layouts must contain the looked-up ids.
     */
    private class NameAdapter extends IndexableAdapter<NameBean> {

        private LayoutInflater mInflater;

        public NameAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_index_name, parent, false);
            return new IndexHolder(view);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.item_name, parent, false);
            return new ContentHolder(view);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            // The cast relies on the base adapter sending only title holders to this hook.
            IndexHolder indexHolder = (IndexHolder) holder;
            indexHolder.tv.setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, NameBean entity) {
            ContentHolder contentHolder = (ContentHolder) holder;
            contentHolder.tv.setText(entity.getName());
        }

        private class IndexHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public IndexHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.account_letter_index_view);
            }
        }

        private class ContentHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public ContentHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }


    }


    /**
     * Exposes its name as the field to index by and takes back the pinyin the indexer computes.
     */
    public static class NameBean implements IndexableEntity {


        private String name;
        private String pinyin;
        private long id;

        public NameBean() {
        }

        public NameBean(String name) {
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns this, which lets onCreate build and add each bean in one expression.
         */
        public NameBean setName(String name) {
            this.name = name;
            return this;
        }


        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        /**
         * The indexer reads the display name as the source text for its index.
         */
        @Override
        public String getFieldIndexBy() {
            return this.name;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            // Overwrites the display name, so whatever the indexer writes back is what getName
            // later shows.
            this.name = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
            // Stores the pinyin the indexer computes, which getPinyin then returns.
            this.pinyin = pinyin;
        }

    }
}
