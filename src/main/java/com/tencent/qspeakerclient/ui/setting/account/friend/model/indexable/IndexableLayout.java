/*
 * Shows an IndexableAdapter's rows in a RecyclerView and draws the initials in a 20dp column on
 * its right edge. setAdapter wraps the adapter in RowAdapter and installs a DataObserver, so each
 * setDatas or notifyDataSetChanged on the adapter refreshes the list and rebuilds the initials
 * from its title rows. Touching or dragging on the column maps the finger to an initial and
 * scrolls that group's title to the top through scrollToIndex. The compare mode is kept here so an
 * adapter set later gets it too.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.database.DataObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * A list grouped by pinyin initial (see IndexableAdapter), with a bar of the initials along its
 * right edge; touching an initial scrolls to its group.
 */
public class IndexableLayout extends FrameLayout {

    /**
     * The two view types of RowAdapter; the adapter has one create and one bind method for each.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    private final RecyclerView mRecyclerView;
    private final IndexBar mIndexBar;
    private IndexableAdapter<?> mAdapter;
    /**
     * Kept so setAdapter can hand a mode set before the adapter to that adapter.
     */
    private int mCompareMode = 0;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        // 20dp in pixels: at density 3 the column is 60 px wide.
        int barWidth = (int) (20 * getResources().getDisplayMetrics().density);
        // Added after the list, so the FrameLayout draws the column over the list's right edge.
        addView(mIndexBar, new LayoutParams(barWidth, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * See IndexableAdapter: 0 sorts by initial only.
     */
    public void setCompareMode(int mode) {
        mCompareMode = mode;
        if (mAdapter != null) {
            mAdapter.setCompareMode(mode);
        }
    }

    public <T extends IndexableEntity> void setAdapter(final IndexableAdapter<T> adapter) {
        mAdapter = adapter;
        // Given before any later setDatas sorts the entries.
        adapter.setCompareMode(mCompareMode);
        final RowAdapter<T> rows = new RowAdapter<>(adapter);
        // setDatas only refreshes this layout once the observer is set, so the initials follow
        // data set after setAdapter.
        adapter.setDataObserver(new DataObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
                // Title rows come in sorted order, so the column lists only the initials present,
                // A to Z and then "#".
                List<String> indexes = new ArrayList<>();
                for (EntityWrapper<T> item : adapter.getItems()) {
                    if (item.isTitle()) {
                        indexes.add(item.getIndexTitle());
                    }
                }
                mIndexBar.setIndexes(indexes);
            }
        });
        mRecyclerView.setAdapter(rows);
    }

    /**
     * Scrolls the list so that the title of the given initial is at its top.
     */
    void scrollToIndex(String index) {
        if (mAdapter == null) {
            return;
        }
        // A linear search for the title row of the initial; an unknown initial leaves the list
        // where it is.
        List<? extends EntityWrapper<?>> items = mAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTitle() && items.get(i).getIndexTitle().equals(index)) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // scrollToPositionWithOffset with 0 puts the title at the top; scrollToPosition
                // only brings the row into view.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, 0);
                } else {
                    mRecyclerView.scrollToPosition(i);
                }
                return;
            }
        }
    }

    /**
     * Gives the RecyclerView the adapter's title and content rows.
     */
    private static class RowAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final IndexableAdapter<T> mAdapter;

        RowAdapter(IndexableAdapter<T> adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {
            // Rows are read live from the adapter's list, so positions always match its current
            // rows.
            return mAdapter.getItems().get(position).isTitle() ? TYPE_TITLE : TYPE_CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder = mAdapter.onCreateContentViewHolder(parent);
            // The listener is set once per created holder and reads the position at click time, so
            // a recycled holder reports its current row; clicks while the position is unknown are
            // dropped.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    IndexableAdapter.OnItemContentClickListener<T> listener = mAdapter.getOnItemContentClickListener();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, mAdapter.getItems().get(position).getData());
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EntityWrapper<T> item = mAdapter.getItems().get(position);
            if (item.isTitle()) {
                mAdapter.onBindTitleViewHolder(holder, item.getIndexTitle());
            } else {
                mAdapter.onBindContentViewHolder(holder, item.getData());
            }
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItems().size();
        }
    }

    /**
     * The column of initials at the right edge.
     */
    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private List<String> mIndexes = new ArrayList<>();

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.parseColor("#666666"));
            mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        void setIndexes(List<String> indexes) {
            mIndexes = indexes;
            invalidate();
        }

        private float getRowHeight() {
            // Each initial takes 1.5 text heights: 12sp at scaled density 3 is 36 px text in 54 px
            // rows.
            return mPaint.getTextSize() * 1.5f;
        }

        private float getTop(float rowHeight) {
            // Centres the column vertically: a 1000 px view with 5 initials of 54 px gives a top
            // of (1000 - 270) / 2 = 365.
            return (getHeight() - rowHeight * mIndexes.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float rowHeight = getRowHeight();
            float top = getTop(rowHeight);
            for (int i = 0; i < mIndexes.size(); i++) {
                // Baseline a quarter row above the bottom of row i: for row 0 that is 365 + 54 -
                // 13.5 = 405.5.
                canvas.drawText(mIndexes.get(i), getWidth() / 2f, top + rowHeight * (i + 1) - rowHeight / 4, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no initials the touch is not taken, so it goes to the list underneath.
            if (mIndexes.isEmpty()) {
                return false;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                float rowHeight = getRowHeight();
                // The inverse of the drawing layout: y = 420 gives (420 - 365) / 54 = 1.02, row 1.
                int row = (int) ((event.getY() - getTop(rowHeight)) / rowHeight);
                if (row >= 0 && row < mIndexes.size()) {
                    scrollToIndex(mIndexes.get(row));
                }
            }
            // Returning true for the down event keeps the following move events of the gesture
            // coming here.
            return true;
        }
    }
}
