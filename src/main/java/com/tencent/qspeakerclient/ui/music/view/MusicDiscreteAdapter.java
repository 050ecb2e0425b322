/*
 * RecyclerView adapter that shows one cover image per MusicViewBean. notifyDataSetChanged copies
 * the caller's beans into the adapter's own list, and getItemCount reports that list's size.
 * onBindViewHolder looks each bean up through getPositionForValue and loads its cover with Glide.
 * The item width is computed in onAttachedToRecyclerView and read in onCreateViewHolder, so the
 * adapter must be attached before holders are created.
 */
package com.tencent.qspeakerclient.ui.music.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.music.MusicViewBean;
import com.tencent.qspeakerclient.ui.music.view.component.CircleImageView;
import com.tencent.qspeakerclient.ui.music.view.component.GlideCircleTransform;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicDiscreteAdapter extends RecyclerView.Adapter<MusicDiscreteAdapter.ViewHolder>
                                        implements View.OnClickListener {
    private static final String TAG = "MusicDiscreteAdapter";

    /**
     * List owned by the adapter, rebuilt by notifyDataSetChanged. It stays null until the first
     * call, and getItemCount then reports 0.
     */
    private List<MusicViewBean> mMusicBeans;

    /**
     * Pixel width of every item. It is 0 until onAttachedToRecyclerView sets it, so a holder
     * created before that would get zero width.
     */
    private int mItemWidth = 0;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.music_item_view, parent, false);
        // The width is fixed here and the height fills the parent, which overrides any size given
        // in the item layout.
        view.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LogUtil.log(TAG, String.format("onBindViewHolder() position=>%s.", position));
        if (holder == null) {
            LogUtil.log(TAG, "holder == null.");
            return;
        }
        // Returns null for an index at or past the end of the list, and the bind then stops
        // without touching the holder.
        MusicViewBean bean = getPositionForValue(position);
        if (bean == null) {
            LogUtil.log(TAG, "bean == null.");
            return;
        }
        setMusicIcon(holder.songIcon, bean);
    }

    @Override
    public int getItemCount() {
        return null == mMusicBeans ? 0 : mMusicBeans.size();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Object obj = v.getTag();
        int position = -1;
        // A null tag or one that is not an integer string is caught, its stack trace is printed,
        // and position stays -1.
        try {
            position = Integer.parseInt(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyDataSetChanged(List<MusicViewBean> musics) {
        // The same list instance is reused: it is cleared, then filled with the new beans. A null
        // or empty argument leaves it empty, and the view then refreshes to show no items.
        if (mMusicBeans == null) {
            mMusicBeans = new ArrayList<>();
        } else {
            mMusicBeans.clear();;
        }
        if (musics != null && !musics.isEmpty()) {
            mMusicBeans.addAll(musics);
        } else {
            LogUtil.log(TAG, "musics == null || musics.isEmpty().");
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires the RecyclerView's context to be an Activity; any other context throws
        // a ClassCastException.
        final Activity activity = (Activity) recyclerView.getContext();
        Point size = new Point();
        // getSize fills in the display size in pixels. For example, a width of 1080 gives
        // round(0.70 × 1080) = 756 for each item.
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // each item takes 70% of the screen width
        mItemWidth = Math.round(0.70f * size.x);
    }

    public MusicViewBean getPositionForValue(int index) {
        MusicViewBean bean = null;
        if (mMusicBeans == null) {
            LogUtil.log(TAG, "getPositionForValue() mMusicBeans == null.");
            return bean;
        }
        // Only the upper bound is checked, so an index of size or more gives null rather than an
        // exception.
        if (index >= mMusicBeans.size()) {
            LogUtil.log(TAG, "position >= mMusicBeans.size().");
            return bean;
        }
        bean = mMusicBeans.get(index);
        return bean;
    }

    private void setMusicIcon(final CircleImageView cover, final MusicViewBean bean) {
        if (cover == null) {
            LogUtil.log(TAG, "view == null.");
            return;
        }
        if (bean == null) {
            LogUtil.log(TAG, "bean == null.");
            return;
        }
        // The cover URL is empty when the bean has no play info or its cover field is empty.
        TXAIAudioPlayInfo info = bean.getTXAIAudioPlayInfo();
        String url = info == null ? "" : info.cover;
        // A bean with no play info or no cover URL shows the placeholder image.
        if (TextUtils.isEmpty(url)) {
            LogUtil.log(TAG, "TextUtils.isEmpty(bean.getUrl())");
            // Clearing cancels any Glide load still pending on this recycled view, so that load
            // cannot later replace the placeholder set next.
            Glide.clear(cover);
            cover.setImageResource(R.drawable.music_normal_cd_line);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            cover.setImageResource(R.drawable.music_normal_cd_line);
            return;
        }
        // Loads the cover as a bitmap, shows the CD placeholder while it loads, and applies
        // GlideCircleTransform before setting the result into the view.
        Glide.with(cover.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.music_normal_cd_line)
                .transform(new GlideCircleTransform(cover.getContext()))
                .into(cover);
    }

    /**
     * Holds the cover view of one item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView songIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires the view with id music_item_view in music_item_view to be a
            // CircleImageView.
            songIcon    = (CircleImageView) itemView.findViewById(R.id.music_item_view);
        }
    }

}
