/*
 * Runs an English follow-along reading screen: a pull-to-refresh list of speaker, user and comment
 * rows, plus a score panel that slides in and hides itself. onCreate builds the list, fills it
 * once through refreshDate, then calls showComment. Each pull in either direction appends more
 * rows through refreshDate2. EngRepeatAdapter owns the list of EngRepeatBean items and picks one
 * of three row layouts from each bean's type. The activity and its refresh callbacks share
 * mEngRepeatListView and the adapter, so refresh callbacks only work after onCreate has assigned
 * both.
 */
package com.tencent.qspeakerclient.ui.engrepeat;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语跟读
 */

public class EngRepeatActivity extends QSBaseActivity implements View.OnClickListener {

    /**
     * Both directions do the same work: refreshDate2 appends three fixed rows at once, then the
     * refresh indicator is closed one second later on the main thread.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshDate2();
            // onRefreshComplete is delayed by 1000 ms so the loading view stays visible for a
            // moment. The null check guards the case where the view field is cleared before the
            // delay ends.
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    //onRefreshComplete结束刷新操作
                    if (mEngRepeatListView != null) {
                        mEngRepeatListView.onRefreshComplete();
                    }
                }
            }, 1000);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            refreshDate2();
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    //onRefreshComplete结束刷新操作
                    if (mEngRepeatListView != null) {
                        mEngRepeatListView.onRefreshComplete();
                    }
                }
            }, 1000);

        }

    };

    private LinearLayout         root;
    private TextView             mCurrentCourseName;
    PullToRefreshListView        mEngRepeatListView;
    View                         mCommentRootView;
    private ImageView            mCommenLevel;
    private TextView             mCommentScore;
    private EngRepeatAdapter     mEngRepeatAdapter;

    /**
     * The order matters: the listener, mode and adapter are set before refreshDate runs, because
     * refreshDate uses both the adapter and mEngRepeatListView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engrepleat_layout);
        setTitle("英语跟读");
        root = (LinearLayout) findViewById(R.id.engrepeat_root);
        mCurrentCourseName = (TextView) findViewById(R.id.engrepeat_current_course_name);
        mEngRepeatListView = (PullToRefreshListView) findViewById(R.id.engrepeat_list);
        mEngRepeatListView.setOnRefreshListener(onRefreshListener);
        mEngRepeatListView.setMode(PullToRefreshBase.Mode.BOTH);//上下都可以加载数据
        mEngRepeatListView.setShowIndicator(false);// 不显示上下加载时的箭头图标
        mEngRepeatListView.setShowViewWhileRefreshing(true);// 设置在加载时可以看到图标
        mEngRepeatAdapter = new EngRepeatAdapter();
        // The adapter goes on the inner ListView from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        ListView listView = mEngRepeatListView.getRefreshableView();
        listView.setAdapter(mEngRepeatAdapter);
        mEngRepeatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i,
                                    long l) {

                EngRepeatBean bean = (EngRepeatBean) adapterView.getAdapter().getItem(i);
            }
        });

        // The list is filled first; showComment(50) then inflates the score panel and lays it over
        // the list.
        refreshDate();
        showComment(50);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shows the score panel with the given value, from 0 to 100. The first call inflates and wires
     * the panel; later calls only update the text and replay the slide-in. Every call schedules
     * its own automatic hide five seconds later.
     */
    private void showComment(int level) {
        int score = level;
        // Values outside 0..100 are logged and ignored, so nothing is shown, for example for -1 or
        // 101.
        if (score > 100 || score < 0) {
            LogUtil.warn("QSBaseActivity", "illegal score=" + score);
            return;
        }

        // The panel is built only once, and its views are cached in mCommenLevel and mCommentScore
        // for later calls.
        if (mCommentRootView == null) {
            mCommentRootView = getLayoutInflater().inflate(R.layout.engrepeat_list_comment_layout,
                    null);
            // A tap hides the panel only while it is visible, so a tap during or after hiding does
            // nothing.
            mCommentRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCommentRootView.getVisibility() == View.VISIBLE) {
                        hideComment();
                    }
                }
            });
            mCommenLevel = (ImageView) mCommentRootView.findViewById(R.id.engrepeat_comment_level);
            mCommentScore = (TextView) mCommentRootView.findViewById(R.id.engrepeat_comment_score);
            // The typeface is loaded from the app's assets once, together with the panel.
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/comment_font.ttf");
            mCommentScore.setTypeface(type);
            // QSBaseActivity adds the panel to its root after the list layout set in onCreate, so
            // it covers the list until it is hidden.
            setContentView(mCommentRootView);
        }

        // Only 100 has three digits, and it gets the smaller 76sp. Any value from 0 to 99 uses
        // 83sp.
        if (score == 100) {
            mCommentScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 76);
        } else {
            mCommentScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 83);
        }
        mCommentScore.setText("" + score);
        // Y goes from -1.0 to 0.0 of the view's own height, so the panel slides down from just
        // above its place over 500 ms.
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        ctrlAnimation.setDuration(500);
        mCommentRootView.startAnimation(ctrlAnimation);
        mCommentRootView.setVisibility(View.VISIBLE);

        //5s 后自动隐藏
        Handler handler = new Handler();
        // The Handler is created on the calling thread, here the main thread, so hideComment runs
        // on the UI thread after 5000 ms.
        handler.postDelayed(new Runnable() {
            public void run() {
                hideComment();
            }
        }, 5000);
    }

    /**
     * Reverses the slide-in: Y moves from 0 to -1.0 of the panel's height over 500 ms. Calling it
     * before showComment has ever run does nothing, because of the null check.
     */
    final void hideComment() {
        TranslateAnimation ctrlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        ctrlAnimation.setDuration(500);
        if (mCommentRootView != null) {
            mCommentRootView.startAnimation(ctrlAnimation);
            mCommentRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens EngRepeatCourseListActivity with an explicit intent and no extras.
     */
    @Override
    protected void onTitleRightBtnClickListener(View rightBtnView) {
        Intent intent = new Intent(this, EngRepeatCourseListActivity.class);
        startActivity(intent);
    }

    /**
     * Replaces all rows with three fixed beans, one of each type, so the adapter holds exactly
     * three items afterward.
     */
    private void refreshDate() {
        List<EngRepeatBean> lists = new ArrayList<>();
        lists.add(new EngRepeatBean("this is a", EngRepeatBean.TYPE_SPEAKER));
        lists.add(new EngRepeatBean("this is b", EngRepeatBean.TYPE_USER));
        lists.add(new EngRepeatBean("good", EngRepeatBean.TYPE_COMMENT));

        mEngRepeatAdapter.notifyDataSetChanged(lists);

        // Ends any refresh that is in progress right away, unlike the pull callbacks, which wait
        // one second.
        mEngRepeatListView.onRefreshComplete();
    }

    /**
     * Appends the next three fixed beans without clearing the list, so each pull grows it by
     * three: 3, then 6, then 9.
     */
    final void refreshDate2() {
        List<EngRepeatBean> lists = new ArrayList<>();
        lists.add(new EngRepeatBean("no pic you say a bird ", EngRepeatBean.TYPE_SPEAKER));
        lists.add(new EngRepeatBean("no pic you say a bird too", EngRepeatBean.TYPE_USER));
        lists.add(new EngRepeatBean("great", EngRepeatBean.TYPE_COMMENT));

        mEngRepeatAdapter.addLastData(lists);
    }

    /**
     * One list row: its text and its type, which must be TYPE_SPEAKER, TYPE_USER or TYPE_COMMENT.
     * The adapter uses the type as the view-type index.
     */
    public static class EngRepeatBean implements Parcelable {

        public static final int TYPE_SPEAKER = 0;
        public static final int TYPE_USER = 1;
        public static final int TYPE_COMMENT = 2;
        /**
         * The adapter reports this as getViewTypeCount. It must stay above the largest type
         * constant (2), or ListView rejects the type values.
         */
        public static int TYPE_COUNT = 3;

        /**
         * Reads the fields in the same order writeToParcel writes them, content then type.
         * Changing one order without the other mixes up the fields.
         */
        public EngRepeatBean(Parcel source) {
            content = source.readString();
            type = source.readInt();
        }

        public EngRepeatBean(String content, int type) {
            this.content = content;
            this.type = type;
        }

        /**
         * Lets Android rebuild beans, and arrays of beans, from a Parcel through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<EngRepeatBean> CREATOR
                = new Parcelable.Creator<EngRepeatBean>() {
            public EngRepeatBean createFromParcel(Parcel pc) {
                return new EngRepeatBean(pc);
            }

            public EngRepeatBean[] newArray(int size) {
                return new EngRepeatBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes content, then type. This order is the one the Parcel constructor expects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(type);
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private String content;
        private int    type = TYPE_SPEAKER;
    }

    /**
     * Holds the rows in mEngRepeatBeans and turns each one into one of three row layouts by its
     * type. Data changes only through the notifyDataSetChanged(List) overload, which replaces the
     * rows, and addLastData, which appends them.
     */
    private static class EngRepeatAdapter extends BaseAdapter {
        private final static String       TAG = "EngRepeatAdapter";
        private List<EngRepeatBean> mEngRepeatBeans;

        public EngRepeatAdapter() {
            mEngRepeatBeans = new ArrayList<>();
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null, although the constructor and both update methods
            // always create it.
            return mEngRepeatBeans == null ? 0 : mEngRepeatBeans.size();
        }

        @Override
        public EngRepeatBean getItem(int i) {
            return mEngRepeatBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position is used as the row id, so ids change when rows are inserted ahead of
            // them.
            return i;
        }

        /**
         * Builds or reuses the row view for the bean's type. ListView only hands back a
         * convertView created for the same view type, so each branch can safely cast the tag to
         * its own holder class.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            int type = getItemViewType(i);
            SpeakerViewHolder speakerViewHolder;
            UserViewHolder userViewHolder;
            CommentViewHolder commentViewHolder;
            // A type outside 0..2 matches no case, and the method then returns a convertView that
            // was never bound, which is null on first use.
            switch (type) {
                case EngRepeatBean.TYPE_SPEAKER:
                    // The holder is stored in the view's tag, so findViewById runs only when a
                    // view is first inflated, not on reuse.
                    if (null == convertView) {
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                                R.layout.engrepeat_list_speaker_item, null, true);
                        speakerViewHolder = new SpeakerViewHolder();
                        speakerViewHolder.speakerContentView = (TextView) convertView.findViewById(
                                R.id.tv_speaker_content);
                        speakerViewHolder.speakerFigureView = (ImageView) convertView.findViewById(R.id.iv_speaker_figure);
                        convertView.setTag(speakerViewHolder);
                    } else {
                        speakerViewHolder = (SpeakerViewHolder) convertView.getTag();
                    }
                    // The text and size are set on every bind, because a reused view still carries
                    // the last row's text and size.
                    setSpeakerView(speakerViewHolder, i);
                    break;
                case EngRepeatBean.TYPE_USER:
                    if (null == convertView) {
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                                R.layout.engrepeat_list_user_item, null, true);
                        userViewHolder = new UserViewHolder();
                        userViewHolder.userContentView = (TextView) convertView.findViewById(
                                R.id.tv_user_content);
                        convertView.setTag(userViewHolder);
                    } else {
                        userViewHolder = (UserViewHolder) convertView.getTag();
                    }
                    setUserView(userViewHolder, i);
                    break;

                case EngRepeatBean.TYPE_COMMENT:
                    if (null == convertView) {
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
                                R.layout.engrepeat_list_comment_item, null, true);
                        commentViewHolder = new CommentViewHolder();
                        commentViewHolder.commentContentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
                        convertView.setTag(commentViewHolder);
                    } else {
                        commentViewHolder = (CommentViewHolder) convertView.getTag();
                    }
                    setCommentView(commentViewHolder, i);
                    break;
            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return EngRepeatBean.TYPE_COUNT;
        }

        /**
         * Uses the bean's type field directly as the view-type index in 0..2. That is why the TYPE
         * constants must match getViewTypeCount.
         */
        @Override
        public int getItemViewType(int position) {
            return mEngRepeatBeans.get(position).type;
        }

        private class SpeakerViewHolder {
            public TextView  speakerContentView;
            public ImageView speakerFigureView;
        }

        private class UserViewHolder {
            public TextView userContentView;
        }

        private class CommentViewHolder {
            public TextView commentContentView;
        }

        /**
         * Shows the text at 18sp when the row is among the last three positions and at 10sp
         * otherwise. With six rows, a speaker row at position 3 gets 18sp (3+3 >= 6), while one at
         * position 0 gets 10sp.
         */
        private void setSpeakerView(SpeakerViewHolder holder, int position) {
            EngRepeatBean item = getItem(position);
            if (item == null) {
                LogUtil.info(TAG, "item == null.");
                return;
            }
            holder.speakerContentView.setText(item.getContent());
            // The size is always set in both branches, so a recycled view never keeps the size
            // from its last row.
            if ((position + 3) >= mEngRepeatBeans.size()) {
                LogUtil.info(TAG,
                        "音箱字体变大 position=" + position + "  mEngRepeatBeans.size()="
                        + mEngRepeatBeans.size()
                                + "  size=" + holder.speakerContentView.getTextSize());
                holder.speakerContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                LogUtil.info(TAG,
                        "音箱字体变小 position=" + position + "  mEngRepeatBeans.size()="
                        + mEngRepeatBeans.size()
                                + "  size=" + holder.speakerContentView.getTextSize());
                holder.speakerContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }

        /**
         * Uses the same last-three rule as setSpeakerView. After refreshDate, with three rows, the
         * user row at position 1 gets 18sp; after one append, with six rows, it gets 10sp.
         */
        private void setUserView(UserViewHolder holder, int position) {
            EngRepeatBean item = getItem(position);
            if (item == null) {
                LogUtil.info(TAG, "item == null.");
                return;
            }
            holder.userContentView.setText(item.getContent());

            if ((position + 3) >= mEngRepeatBeans.size()) {
                LogUtil.info(TAG,
                        "用户字体变大 position=" + position + "  mEngRepeatBeans.size()="
                        + mEngRepeatBeans.size()
                                + "  size=" + holder.userContentView.getTextSize());
                holder.userContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                LogUtil.info(TAG,
                        "用户字体变小 position=" + position + "  mEngRepeatBeans.size()="
                        + mEngRepeatBeans.size()
                                + "  size=" + holder.userContentView.getTextSize());
                holder.userContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }

        /**
         * Comment rows only get their text. Their size is never changed, so it comes from the
         * layout.
         */
        private void setCommentView(CommentViewHolder holder, int position) {
            EngRepeatBean item = getItem(position);
            if (item == null) {
                LogUtil.info(TAG, "item == null.");
                return;
            }

            holder.commentContentView.setText(item.getContent());
        }

        /**
         * Overloads BaseAdapter.notifyDataSetChanged to replace every row. A null or empty list
         * leaves the adapter empty, and the list is redrawn in both cases.
         */
        public void notifyDataSetChanged(List<EngRepeatBean> lists) {
            if (mEngRepeatBeans == null) {
                mEngRepeatBeans = new ArrayList<>();
            } else {
                // The list is cleared in place rather than swapped for a new one, so the adapter
                // keeps the same list object.
                mEngRepeatBeans.clear();
            }

            if (lists != null && lists.size() > 0) {
                mEngRepeatBeans.addAll(lists);
            }
            super.notifyDataSetChanged();
        }

        /**
         * Appends the rows after the current ones. A null or empty argument changes nothing but
         * still triggers a redraw.
         */
        public void addLastData(List<EngRepeatBean> lists) {
            if (mEngRepeatBeans == null) {
                mEngRepeatBeans = new ArrayList<>();
            }

            if (lists != null && lists.size() > 0) {
                mEngRepeatBeans.addAll(lists);
            }
            super.notifyDataSetChanged();
        }
    }
}
