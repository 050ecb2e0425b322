/*
 * Shows the device's feed as a list that can be pulled from either end, backed by a local greenDAO
 * table used as a cache. On start it asks for a top refresh and, in parallel, loads the cached
 * rows into the adapter. A top refresh replaces the list with a freshly fetched page. A bottom
 * pull appends the next page from the stored timestamp cursor. Pushed feed messages are added to
 * the front. After each change the table is emptied and refilled, so the cache follows what the
 * list shows.
 */
package com.tencent.qspeakerclient.ui.main.feed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.db.DBManager;
import com.tencent.qspeakerclient.core.db.HomeFeedDataDao;
import com.tencent.qspeakerclient.core.model.main.HomeFeedFactory;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.base.BaseFragment;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.music.MusicNewActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class HomeFeedFragment extends BaseFragment {
    public static final String TAG = "HomeFeedFragment";
    HomeFeedAdapter mAdapter;
    /**
     * Device id passed to every fetch and used to filter pushed messages. A value of 0 means it is
     * not resolved yet; each fetch tries to fill it from DevicesInfoHandler first.
     */
    long mDin;
    /**
     * Timestamp returned by the most recent fetch callback. A bottom pull passes it as its
     * starting point, while a top refresh starts from the current time instead.
     */
    long mLastTimeStamp;
    PullToRefreshListView mListView;
    /**
     * Each direction fetches only when logged in. Otherwise the refresh animation is still ended
     * after 1000 ms, so the list does not stay stuck in its refreshing state.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (LoginModel.instance(QSApplication.getContext()).isLoginMode()) {
                refreshNewDataInner();
                return;
            }
            // Not logged in: just end the refresh animation after a short delay
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 1000);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            if (LoginModel.instance(QSApplication.getContext()).isLoginMode()) {
                loadNextPage();
                return;
            }
            // Same delayed stop as the pull-down branch, for the bottom end.
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.onRefreshComplete();
                }
            }, 1000);
        }
    };

    public static HomeFeedFragment newInstance(Bundle args) {
        HomeFeedFragment fragment = new HomeFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qs_home_feed_layout;
    }

    @Override
    protected void initViews(View view) {
        this.mListView = (PullToRefreshListView) view.findViewById(R.id.home_feed_list);
        this.mListView.setOnRefreshListener(this.onRefreshListener);
        // BOTH lets a gesture at the top reach onPullDownToRefresh and one at the bottom reach
        // onPullUpToRefresh.
        this.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        this.mListView.setShowIndicator(false);
        this.mListView.setShowViewWhileRefreshing(true);
        ((ListView) this.mListView.getRefreshableView()).setBackgroundColor(Color.parseColor("#f2f2f2"));
        this.mAdapter = new HomeFeedAdapter(getContext());
        ((ListView) this.mListView.getRefreshableView()).setAdapter(this.mAdapter);
        // Only view type 2 (music cell) and the listed skill-cell types react to a tap. Both open
        // the music screen with the cell's song, and only when that cell and its song are
        // non-null.
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                int itemViewType = adapter.getItemViewType(position);
                HomeFeedData item = (HomeFeedData) adapter.getItem(position);
                switch (itemViewType) {
                    case 2:
                        if (item.musicCellInfo != null && item.musicCellInfo.getSongInfo() != null) {
                            SongInfo songInfo = item.musicCellInfo.getSongInfo();
                            // The last argument is the negation of isPlayIdEqual: it is true only
                            // when the tapped song is not the one CurrentMusicManager already
                            // holds.
                            MusicNewActivity.startMusicActivity(HomeFeedFragment.this.getActivity(), songInfo, 2, true ^ CurrentMusicManager.instance().isPlayIdEqual(songInfo.getPlayId()));
                        }
                        break;
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 16:
                    case 17:
                    case 18:
                        if (item.skillCellInfo != null && item.skillCellInfo.getSongInfo() != null) {
                            SongInfo songInfo = item.skillCellInfo.getSongInfo();
                            MusicNewActivity.startMusicActivity(HomeFeedFragment.this.getActivity(), songInfo, 2, true ^ CurrentMusicManager.instance().isPlayIdEqual(songInfo.getPlayId()));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Runs after the adapter is attached, because the refresh callback writes into mAdapter.
        refreshNewData();
        // Pushed messages go through the factory filtered by mDin. A non-empty result is put at
        // the front, then the table is cleared synchronously before the async insert of the whole
        // adapter list is queued.
        TDAIAudio.registerFeedMsgListener(new TDAIAudio.IAIFeedMsgListener() {
            @Override
            public void onReceive(AIFeedInfo[] infos) {
                for (AIFeedInfo audioFeed : infos) {
                    LogUtil.i(HomeFeedFragment.TAG, "onReceive FeedMsg, appName: " + audioFeed.appName + " answer: " + audioFeed.answerStr + " quest: " + audioFeed.questionStr);
                }
                List<HomeFeedData> feedDatas = HomeFeedFactory.createFeedDatasFilterByDin(mDin, infos);
                if (feedDatas != null && feedDatas.size() > 0) {
                    mAdapter.addFirstData(feedDatas);
                    deleteAllFeedsFromDB();
                    DBManager.getWriteableDaoSession().startAsyncSession().insertOrReplaceInTx(HomeFeedData.class, mAdapter.getData());
                }
            }
        });
        // The listener is delivered on the main thread, so it can touch the adapter directly.
        // formatCellInfo is applied to every row with its stored type before the list replaces the
        // adapter contents.
        loadAllFeedsFromDB(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                for (HomeFeedData feedData : (List<HomeFeedData>) operation.getResult()) {
                    feedData.formatCellInfo(feedData.type);
                }
                mAdapter.setData((List) operation.getResult());
            }
        });
    }

    @Override
    public boolean isNeedToResizeRootPaddingForTranslucentStatus() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Queries every cached row, newest Id first, on an async session. The listener is bound with
     * setListenerMainThread before the query is queued, so the result arrives on the main thread.
     */
    private void loadAllFeedsFromDB(AsyncOperationListener listener) {
        AsyncSession asyncSession = DBManager.getReadableDaoSession().startAsyncSession();
        asyncSession.setListenerMainThread(listener);
        asyncSession.queryList(DBManager.getReadableDaoSession().getHomeFeedDataDao().queryBuilder().orderDesc(HomeFeedDataDao.Properties.Id).build());
    }

    /**
     * Runs synchronously on the calling thread. Callers invoke it before queueing the async
     * insert, so the delete finishes before the new rows are written.
     */
    final void deleteAllFeedsFromDB() {
        DBManager.getWriteableDaoSession().getHomeFeedDataDao().deleteAll();
    }

    final void loadNextPage() {
        // Resolve the device id lazily. If it is still 0, it is only logged and the fetch is sent
        // anyway.
        if (this.mDin == 0) {
            this.mDin = DevicesInfoHandler.getInstance().getCurrentDin();
        }
        if (this.mDin == 0) {
            LogUtil.d(TAG, "mDin == 0L");
        }
        // Starts from mLastTimeStamp, so consecutive bottom pulls walk further along the feed. If
        // mLastTimeStamp is still 0, that 0 is what gets sent.
        TDAIAudio.fetchFeedList(this.mDin, this.mLastTimeStamp, 1, 10, new TDAIAudio.IAIFetchFeedMsgCallback() {
            @Override
            public void onResult(int i, int leftNu, long timeStamp, AIFeedInfo[] aiFeedInfos) {
                LogUtil.i(HomeFeedFragment.TAG, "fetchFeedList result: " + i + " leftNu: " + leftNu + " timeStamp: " + timeStamp);
                for (AIFeedInfo audioFeed : aiFeedInfos) {
                    LogUtil.i(HomeFeedFragment.TAG, "onReceive FeedMsg, appName: " + audioFeed.appName + " answer: " + audioFeed.answerStr + " quest: " + audioFeed.questionStr);
                }
                // This callback does not check the result code i. The cursor moves and the page is
                // appended whatever i is.
                mLastTimeStamp = timeStamp;
                List<HomeFeedData> homeFeedDataList = HomeFeedFactory.createFeedDatas(aiFeedInfos);
                mAdapter.addLastData(homeFeedDataList);
                mListView.onRefreshComplete();
                deleteAllFeedsFromDB();
                // Writes the whole adapter list, not just the new page, because the table was just
                // emptied.
                DBManager.getWriteableDaoSession().startAsyncSession().insertOrReplaceInTx(HomeFeedData.class, mAdapter.getData());
            }
        });
    }

    /**
     * Top refresh that fetches from System.currentTimeMillis(). Only a result code of 0 changes
     * anything. Any other code just ends the refresh animation and leaves the list, the cursor and
     * the cache as they were.
     */
    final void refreshNewDataInner() {
        if (this.mDin == 0) {
            this.mDin = DevicesInfoHandler.getInstance().getCurrentDin();
        }
        if (this.mDin == 0) {
            LogUtil.d(TAG, "mDin == 0L");
        }
        TDAIAudio.fetchFeedList(this.mDin, System.currentTimeMillis(), 1, 10, new TDAIAudio.IAIFetchFeedMsgCallback() {
            @Override
            public void onResult(int i, int leftNu, long timeStamp, AIFeedInfo[] aiFeedInfos) {
                LogUtil.i(HomeFeedFragment.TAG, "fetchFeedList result: " + i + " leftNu: " + leftNu + " timeStamp: " + timeStamp);
                if (i == 0) {
                    for (AIFeedInfo audioFeed : aiFeedInfos) {
                        LogUtil.i(HomeFeedFragment.TAG, "onReceive FeedMsg, appName: " + audioFeed.appName + " answer: " + audioFeed.answerStr + " quest: " + audioFeed.questionStr);
                    }
                    // Resetting the cursor here means the next bottom pull continues from this
                    // fresh page instead of from an older position.
                    mLastTimeStamp = timeStamp;
                    List<HomeFeedData> homeFeedDataList = HomeFeedFactory.createFeedDatas(aiFeedInfos);
                    // Replaces rather than prepends, so entries from the cache or from earlier
                    // pages are dropped on a successful refresh.
                    mAdapter.setData(homeFeedDataList);
                    mListView.onRefreshComplete();
                    deleteAllFeedsFromDB();
                    // Stores the fetched list itself, which is what the adapter was just given, so
                    // table and list match.
                    DBManager.getWriteableDaoSession().startAsyncSession().insertOrReplaceInTx(HomeFeedData.class, homeFeedDataList);
                    return;
                }
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * Scrolls to the top first, then waits 500 ms before starting the refresh state. The check on
     * isRefreshing avoids restarting a refresh that is already running. PULL_FROM_START is set as
     * the current mode so the refresh is shown at the top end, while the BOTH mode set in
     * initViews stays configured.
     */
    public void refreshNewData() {
        ((ListView) this.mListView.getRefreshableView()).smoothScrollToPosition(0);
        ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mListView.isRefreshing()) {
                    mListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mListView.setRefreshing();
                }
            }
        }, 500);
    }
}
