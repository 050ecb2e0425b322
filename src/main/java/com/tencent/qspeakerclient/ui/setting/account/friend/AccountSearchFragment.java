/*
 * Filters a friend list by a typed query and lets the user toggle the checked state of the
 * matches. The host calls bindDatas with the full list and bindQueryText with the query, and a
 * query that arrives before the data is held until the data is bound. Filtering always starts from
 * the full list and swaps the shown rows. A click flips the entity's flag and reports its index in
 * the full list to a listener. The host can then mirror that change elsewhere and push changes
 * back through changePositionCheck.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.view.component.CircleImageView;
import com.tencent.qspeakerclient.ui.music.view.component.GlideCircleTransform;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountSearchFragment extends Fragment {

    private static final String TAG = "AccountSearchFragment";

    /**
     * Becomes visible when a filter pass yields zero matches and is hidden on any nonzero result.
     */
    TextView mTvNoResult;

    private RecyclerView mRecyclerView;
    private SearchAdapter mAdapter;
    /**
     * Holds a lowercased query received while mDatas was still null; bindDatas applies it once the
     * data arrive.
     */
    private String mQueryText;

    /**
     * The caller's list itself is kept, not a copy, so checked flags set here are visible to
     * whoever owns the list.
     */
    List<AccountInviteEntity> mDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_account, container, false);
        mTvNoResult = (TextView) rootView.findViewById(R.id.tv_no_result);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recy);
        return rootView;
    }

    /**
     * Must run after onCreateView, since mRecyclerView is dereferenced. Each call builds a new
     * adapter, so a listener set earlier is lost and setOnSearchCheckChangeListener has to be
     * called again afterwards.
     */
    public void bindDatas(List<AccountInviteEntity> mDatas){
        this.mDatas = mDatas;
        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        if (mQueryText != null) {
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    /**
     * Before data is bound, the query is only stored, even an empty one. Afterwards, an empty
     * query is ignored, so the rows from the last filter stay shown.
     */
    public void bindQueryText(String queryText) {
        if (mDatas == null) {
            mQueryText = queryText.toLowerCase();
        } else {
            if (!TextUtils.isEmpty(queryText)) {
                mAdapter.getFilter().filter(queryText.toLowerCase());
            }
        }
    }



    /**
     * Does nothing until bindDatas has created the adapter.
     */
    public void setOnSearchCheckChangeListener(OnSearchCheckChangeListener listener) {
        if (mAdapter == null) {
            LogUtil.info(TAG, "setOnSearchCheckChangeListener() mAdapter == null.");
            return;
        }
        mAdapter.setOnSearchCheckChangeListener(listener);
    }

    class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.VH> implements Filterable {

        private OnSearchCheckChangeListener mOnSearchCheckChangeListener;

        List<AccountInviteEntity> items = new ArrayList<>();

        private Filter mFilter;



        /**
         * Copies the entity references out of the outer mDatas, so the adapter starts with every
         * row shown and bindDatas must set mDatas first.
         */
        public SearchAdapter() {
            items.clear();
            items.addAll(mDatas);
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {

            final VH vh = new VH(LayoutInflater.from(getActivity()).inflate(R.layout.account_info_item, parent, false));
            // The listener is attached once per holder and reads the adapter position at click
            // time, so it stays correct after rows are recycled or refiltered.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = vh.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    AccountInviteEntity entity = items.get(position);

                    boolean checked = entity.isChecked();
                    // items and mDatas hold the same objects, so flipping the flag here also
                    // changes the entry in the full list.
                    entity.setChecked(!checked);
                    // Rebinding the clicked holder directly refreshes only its checkbox, with no
                    // adapter-wide notify.
                    onBindViewHolder(vh, position);

                    notifyCheckChange(entity);
                }
            });

            return vh;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {

            AccountInviteEntity entity = items.get(position);

            if (entity == null) {
                LogUtil.info(TAG, "onBindViewHolder() entity == null.");
                return;
            }

            TXNewAIAudioFriendInfo info = entity.getTXAIAudioFriendInfo();
            if (info == null) {
                LogUtil.info(TAG, "onBindViewHolder() info == null.");
                loadUrlBitmapToView(holder.mCircleImageView, null);
            }
            else {
                loadUrlBitmapToView(holder.mCircleImageView, info.headUrl);
            }

            if (holder.mNickNameView == null) {
                LogUtil.info(TAG, "onBindViewHolder() holder.mNickNameView == null.");
            }
            else {
                holder.mNickNameView.setText(entity.getName());
            }


            if (holder.mDeviceCheckBox == null) {
                LogUtil.info(TAG, "onBindViewHolder() holder.mDeviceCheckBox == null.");
                return;
            }

            holder.mDeviceCheckBox.setChecked(entity.isChecked());

        }

        @Override
        public Filter getFilter() {
            // One Filter is created on first call and reused. Android runs performFiltering off
            // the main thread and publishResults on it.
            if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Matches on pinyin prefix, name substring or QQ number prefix.
                    ArrayList<AccountInviteEntity> list = new ArrayList<>();
                    // The loop always scans mDatas, not items, so each query filters the full list
                    // rather than narrowing the previous result.
                    for (AccountInviteEntity beans : mDatas) {
                        TXNewAIAudioFriendInfo txaiAudioFriendInfo = beans.getTXAIAudioFriendInfo();
                        // An entry is kept if any test passes. For example, query "12" keeps a
                        // friend with qq 12345, because String.valueOf(12345) is "12345", which
                        // starts with "12". The name is checked with contains, so a match anywhere
                        // in the name counts.
                        if (!beans.getPinyin().startsWith(constraint.toString())
                                && !beans.getName().contains(constraint)
                                && !String.valueOf(txaiAudioFriendInfo.qq).startsWith(constraint.toString())
                                ) continue;
                        list.add(beans);
                    }
                    FilterResults result = new FilterResults();
                    result.count = list.size();
                    result.values = list;
                    return result;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    ArrayList<AccountInviteEntity> list = (ArrayList<AccountInviteEntity>) results.values;
                    if (list == null) {
                        LogUtil.info(TAG, "publishResults() list == null.");
                        return;
                    }

                    // The shown rows are replaced wholesale, and notifyDataSetChanged below
                    // redraws every row.
                    items.clear();
                    items.addAll(list);
                    // INVISIBLE rather than GONE, so the no-result view keeps its layout space
                    // when hidden.
                    if (results.count == 0) {
                        mTvNoResult.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
            }
            return mFilter;
        }





        /**
         * Reports the entity's index in the full list, not its index among the filtered rows.
         */
        final void notifyCheckChange(AccountInviteEntity entity) {

            LogUtil.info(TAG, "notifyCheckChange() entity > " + entity.toString());

            if (mDatas != null) {
                // Finds the entity's position in the full list, or -1 if absent.
                int position = -1;
                int size = mDatas.size();
                // Matches the same entity object, and stops at the first hit.
                for (int i = 0; i < size; i++) {
                    AccountInviteEntity e = mDatas.get(i);
                    if (e == entity) {
                        position = i;
                        break;
                    }
                }
                if (mOnSearchCheckChangeListener == null) {
                    LogUtil.info(TAG, "notifyCheckChange() mOnSearchCheckChangeListener == null.");
                    return;
                }
                // The full list is passed along with the index, so the listener can read the
                // updated checked flag from it.
                mOnSearchCheckChangeListener.onSearchCheckChange(position, mDatas);
                return;
            }
            LogUtil.info(TAG, "mDatas == null");

        }

        public void setOnSearchCheckChangeListener(OnSearchCheckChangeListener onSearchCheckChangeListener) {
            this.mOnSearchCheckChangeListener = onSearchCheckChangeListener;
        }


        private void loadUrlBitmapToView(ImageView view, String url) {
            LogUtil.info(TAG, "loadUrlBitmapToView() -> " + url);
            if (view == null) {
                LogUtil.info(TAG, "loadUrlBitmapToView() view == null.");
                return;
            }

            if (TextUtils.isEmpty(url)) {
                LogUtil.info(TAG, "loadUrlBitmapToView() TextUtils.isEmpty(url).");
                Glide.clear(view);
                view.setImageResource(R.drawable.avatar_80_normal);
                return;
            }

            Context context = view.getContext();

            // Same avatar request as the invite adapter, except that this one also passes
            // Priority.LOW and passes the default avatar drawable a second time.
            Glide.with(context).load(url).asBitmap().priority(Priority.LOW).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.avatar_80_normal)
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                    .error(R.drawable.avatar_80_normal)
                    .into(view);

        }

        class VH extends RecyclerView.ViewHolder {

            private CircleImageView mCircleImageView;
            private CheckBox mDeviceCheckBox;
            private TextView mNickNameView;

            public VH(View itemView) {
                super(itemView);
                mCircleImageView = (CircleImageView) itemView.findViewById(R.id.id_item_device_icon);
                mDeviceCheckBox = (CheckBox) itemView.findViewById(R.id.id_item_device_check);
                mNickNameView = (TextView) itemView.findViewById(R.id.id_item_device_name);
            }
        }

    }


    /**
     * Position indexes the full list and is -1 when notifyCheckChange finds no matching entry.
     */
    public interface OnSearchCheckChangeListener {
        void onSearchCheckChange(int position, List<AccountInviteEntity> mDatas);
    }


    /**
     * Only sets the flag on the entity in mDatas and does not refresh the adapter, so a shown row
     * updates only when it is next bound.
     */
    public void changePositionCheck(int position, boolean checked) {
        if (mDatas == null) {
            LogUtil.info(TAG, "changePositionCheck() mDatas == null.");
            return;
        }

        mDatas.get(position).setChecked(checked);
    }

    /**
     * Returns the same list reference that was passed to bindDatas.
     */
    public List<AccountInviteEntity> getDatas(){
        return mDatas;
    }

}
