/*
 * Shows invitable friends in an indexed list, where letter title rows and content rows each get
 * their own view holder. The indexing base adapter decides which rows are titles and calls the
 * matching create and bind hooks. Content rows show a circular avatar loaded by URL, a nickname
 * and a checkbox that mirrors the entity's checked flag. The adapter only reads the checked flag
 * and never changes it.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.view.component.CircleImageView;
import com.tencent.qspeakerclient.ui.music.view.component.GlideCircleTransform;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableAdapter;
import com.tencent.qspeakerclient.util.LogUtil;

/**
 * Every bind method checks for null first and logs and returns, so a missing view leaves that part
 * of the row unbound without throwing.
 */
public class AccountFriendInviteAdapter extends IndexableAdapter<AccountInviteEntity> {

    private static final String TAG = "AccountFriendInviteAdapter";
    /**
     * Stays null when the constructor receives a null Application, and both create methods
     * dereference it, so a non-null Application is a precondition.
     */
    private LayoutInflater mInflater;

    public AccountFriendInviteAdapter(Application application) {
        if (application == null) {
            LogUtil.info(TAG, "AccountFriendInviteAdapter() context == null.");
        } else {
            mInflater = LayoutInflater.from(application);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; parent is
        // passed only to resolve layout params.
        View view = mInflater.inflate(R.layout.item_index_name, parent, false);
        return new IndexHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.account_info_item, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        if (holder == null) {
            LogUtil.info(TAG, "onBindTitleViewHolder() holder == null.");
            return;
        }

        // The cast relies on the base adapter passing only holders made by onCreateTitleViewHolder
        // to this bind hook.
        IndexHolder indexHolder = (IndexHolder) holder;
        if (indexHolder.mLetterIndexView == null) {
            LogUtil.info(TAG, "indexHolder.mLetterIndexView == null.");
            return;
        }

        indexHolder.mLetterIndexView.setText(indexTitle);
    }


    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final AccountInviteEntity entity) {
        if (holder == null) {
            LogUtil.info(TAG, "onBindContentViewHolder() holder == null.");
            return;
        }

        ContentHolder contentHolder = (ContentHolder) holder;
        if (contentHolder.mCircleImageView == null) {
            LogUtil.info(TAG, "onBindContentViewHolder() contentHolder.mCircleImageView == null.");
            return;
        }

        // A missing friend info shows the placeholder avatar; the nickname and checkbox below are
        // still bound.
        TXNewAIAudioFriendInfo info = entity.getTXAIAudioFriendInfo();
        if (info == null) {
            LogUtil.info(TAG, "onBindContentViewHolder() info == null.");
            loadUrlBitmapToView(contentHolder.mCircleImageView, null);
        }
        else {
            loadUrlBitmapToView(contentHolder.mCircleImageView, info.headUrl);
        }

        if (contentHolder.mNickNameView == null) {
            LogUtil.info(TAG, "onBindContentViewHolder() contentHolder.mNickNameView == null.");
        }
        else {
            // The nickname comes from the entity, not from the friend info, so it is set even when
            // info is null.
            contentHolder.mNickNameView.setText(entity.getName());
        }


        if (contentHolder.mDeviceCheckBox == null) {
            LogUtil.info(TAG, "onBindContentViewHolder() contentHolder.mDeviceCheckBox == null.");
            return;
        }

        // Rebinding always resyncs the box from the entity, so a recycled row never keeps the
        // previous row's checked state.
        contentHolder.mDeviceCheckBox.setChecked(entity.isChecked());

    }


    private void loadUrlBitmapToView(ImageView view, String url) {
        LogUtil.info(TAG, "loadUrlBitmapToView() -> " + url);
        if (view == null) {
            LogUtil.info(TAG, "loadUrlBitmapToView() view == null.");
            return;
        }

        // A null or empty URL cancels any pending request and shows the placeholder instead.
        if (TextUtils.isEmpty(url)) {
            LogUtil.info(TAG, "loadUrlBitmapToView() TextUtils.isEmpty(url).");
            Glide.clear(view);
            view.setImageResource(R.drawable.avatar_80_normal);
            return;
        }

        // The request uses the view's own context, so no separate Context has to be held by the
        // adapter.
        Context context = view.getContext();

        // Loads the avatar cropped to a circle.
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.avatar_80_normal)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .into(view);

    }


    private class IndexHolder extends RecyclerView.ViewHolder {


        private TextView mLetterIndexView;

        public IndexHolder(View itemView) {
            super(itemView);
            mLetterIndexView = (TextView) itemView.findViewById(R.id.account_letter_index_view);
        }
    }


    /**
     * Looks up the same view ids as the search fragment's holder, because both inflate
     * account_info_item.
     */
    private class ContentHolder extends RecyclerView.ViewHolder {

        private CircleImageView mCircleImageView;
        private CheckBox mDeviceCheckBox;
        private TextView mNickNameView;

        public ContentHolder(View itemView) {
            super(itemView);
            mCircleImageView = (CircleImageView) itemView.findViewById(R.id.id_item_device_icon);
            mDeviceCheckBox = (CheckBox) itemView.findViewById(R.id.id_item_device_check);
            mNickNameView = (TextView) itemView.findViewById(R.id.id_item_device_name);
        }
    }
}
