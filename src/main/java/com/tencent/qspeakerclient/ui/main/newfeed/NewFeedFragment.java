/*
 * Shows a pull-to-refresh list of feed entries for the current device and fills it from two
 * sources. Feed messages pushed to the registered listener are put at the front of the adapter.
 * Paged results from fetchFeedList are appended at the end, and each non-empty result moves the
 * mLastTimeStamp cursor forward. onCreateView builds the views, registers the listener and
 * schedules the first fetch 500 ms later, and onDestroy unregisters the listener. mDin is looked
 * up lazily, and while it is still zero a fetch only ends the refresh.
 */
package com.tencent.qspeakerclient.ui.main.newfeed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.appsdk.AIFeedInfo;
import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.HomeFeedFactory;
import com.tencent.qspeakerclient.core.model.main.entity.HomeFeedData;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewFeedFragment extends Fragment
  implements TDAIAudio.IAIFeedMsgListener
{
  public static final String TAG = "HomeFeedFragment";
  NewFeedAdapter mAdapter;
  private long mDin;
  /**
   * Paging cursor passed to fetchFeedList. It starts at 0 and takes the timestamp of each
   * non-empty result, so the next pull asks for the entries after those already shown.
   */
  private long mLastTimeStamp;
  PullToRefreshListView mListView;
  /**
   * When logged in, a pull fetches the next page with the scroll flag set. Otherwise nothing is
   * fetched, and the refresh indicator is closed a second later.
   */
  private OnRefreshListener<ListView> onRefreshListener = new OnRefreshListener<ListView>()
  {
    @Override
    public void onRefresh(PullToRefreshBase<ListView> paramAnonymousPullToRefreshBase)
    {
      boolean bool = LoginModel.instance(QSApplication.getContext()).isLoginMode();
      LogUtil.info("HomeFeedFragment", "onRefresh() isLoginMode:" + bool);
      if (bool)
      {
        NewFeedFragment.this.loadFeedForUp(true);
        return;
      }
      ThreadManager.getMainThreadHandler().postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          NewFeedFragment.this.mListView.onRefreshComplete();
        }
      }, 1000L);
    }
  };
  
  public static NewFeedFragment newInstance(Bundle paramBundle)
  {
    NewFeedFragment localNewFeedFragment = new NewFeedFragment();
    localNewFeedFragment.setArguments(paramBundle);
    return localNewFeedFragment;
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return inflateAndSetupView(paramLayoutInflater, paramViewGroup, paramBundle, R.layout.qs_new_feed_layout);
  }
  
  @Override
  public void onDestroy()
  {
    TDAIAudio.unRegisterFeedMsgListener(this);
    super.onDestroy();
  }
  
  /**
   * attachToRoot is false because the fragment machinery adds the returned view to the container
   * itself.
   */
  private View inflateAndSetupView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle, int paramInt)
  {
    LogUtil.info("HomeFeedFragment", "inflateAndSetupView().");
    View localView = paramLayoutInflater.inflate(paramInt, paramViewGroup, false);
    initViews(localView);
    return localView;
  }
  
  /**
   * Logs every pushed entry, then builds the rows from mDin and the array. Only a non-empty list
   * reaches the adapter, where it goes in front of the rows already shown.
   */
  @Override
  public void onReceive(AIFeedInfo[] paramArrayOfAIFeedInfo)
  {
    int j = paramArrayOfAIFeedInfo.length;
    int i = 0;
    while (i < j)
    {
      AIFeedInfo localAIFeedInfo = paramArrayOfAIFeedInfo[i];
      LogUtil.info("HomeFeedFragment", "onReceive FeedMsg, appName: " + localAIFeedInfo.appName + " answer: " + localAIFeedInfo.answerStr + " quest: " + localAIFeedInfo.questionStr);
      i += 1;
    }
    List<HomeFeedData> feedDatas = HomeFeedFactory.createFeedDatasFilterByDin(this.mDin, paramArrayOfAIFeedInfo);
    if ((feedDatas != null) && (feedDatas.size() > 0)) {
      this.mAdapter.addFirstData(feedDatas);
    }
  }
  
  /**
   * The adapter is created before the listener is registered, because onReceive writes into
   * mAdapter. The first fetch runs last so that mListView and mAdapter are ready for its callback.
   */
  protected void initViews(View paramView)
  {
    this.mListView = ((PullToRefreshListView)paramView.findViewById(R.id.home_feed_list));
    this.mListView.setOnRefreshListener(this.onRefreshListener);
    this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    this.mListView.setShowIndicator(false);
    this.mListView.setShowViewWhileRefreshing(true);
    ((ListView)this.mListView.getRefreshableView()).setBackgroundColor(Color.parseColor("#f2f2f2"));
    this.mAdapter = new NewFeedAdapter(getContext(), getActivity());
    ((ListView)this.mListView.getRefreshableView()).setAdapter(this.mAdapter);
    // The list shows this background whenever the adapter has no rows, for example before the
    // first fetch returns.
    this.mListView.setEmptyView(paramView.findViewById(R.id.listview_empty_bg));
    ImageView localImageView = (ImageView)paramView.findViewById(R.id.empty_icon);
    TextView localTextView = (TextView)paramView.findViewById(R.id.empty_content);
    if (localImageView != null) {
      localImageView.setImageResource(R.drawable.blankpage_music);
    }
    if (localTextView != null) {
      localTextView.setText(R.string.empty_music_content);
    }
    TDAIAudio.registerFeedMsgListener(this);
    initLoadFeedData();
  }
  
  // First fetch is delayed slightly after the views are set up.
  private void initLoadFeedData()
  {
    ThreadManager.getMainThreadHandler().postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        NewFeedFragment.this.loadFeedForUp(false);
      }
    }, 500L);
  }
  
  /**
   * Fetches one page after mLastTimeStamp. isScrollCurrent decides where FeedUpdateCallback moves
   * the selection once the rows are appended.
   */
  final void loadFeedForUp(boolean isScrollCurrent)
  {
    // The device id is read only while it is still zero, so the first non-zero value is kept for
    // the fragment's life.
    if (this.mDin == 0L) {
      this.mDin = DevicesInfoHandler.getInstance().getCurrentDin();
    }
    // With no device there is nothing to fetch, and ending the refresh here stops the indicator
    // from spinning forever.
    if (this.mDin == 0L)
    {
      LogUtil.warn("HomeFeedFragment", "mDin == 0L.");
      this.mListView.onRefreshComplete();
      return;
    }
    TDAIAudio.fetchFeedList(this.mDin, this.mLastTimeStamp, 1, 10, new FeedUpdateCallback(isScrollCurrent));
  }
  
  /**
   * Handles one fetchFeedList result and remembers, per request, whether the list should keep the
   * user's place or jump to the end.
   */
  class FeedUpdateCallback
    implements TDAIAudio.IAIFetchFeedMsgCallback
  {
    boolean isScrollCurrent;
    
    public FeedUpdateCallback(boolean isScrollCurrent)
    {
      this.isScrollCurrent = isScrollCurrent;
    }
    
    @Override
    public void onResult(int paramInt1, int paramInt2, long paramLong, AIFeedInfo[] paramArrayOfAIFeedInfo)
    {
      LogUtil.info("HomeFeedFragment", "fetchFeedList result: " + paramInt1 + " leftNu: " + paramInt2 + " timeStamp: " + paramLong);
      // A null or empty result only ends the refresh and leaves the cursor unchanged, so the next
      // pull sends the same request again.
      if (paramArrayOfAIFeedInfo == null)
      {
        LogUtil.info("HomeFeedFragment", "onResult() aiFeedInfos == null.");
        NewFeedFragment.this.mListView.onRefreshComplete();
        return;
      }
      if (paramArrayOfAIFeedInfo.length == 0)
      {
        LogUtil.info("HomeFeedFragment", "onReceive FeedMsg, aiFeedInfos is empty ");
        NewFeedFragment.this.mListView.onRefreshComplete();
        return;
      }
      new ArrayList();
      paramInt2 = 0;
      while (paramInt2 < paramArrayOfAIFeedInfo.length)
      {
        LogUtil.info("HomeFeedFragment", "onReceive FeedMsg => " + paramArrayOfAIFeedInfo[paramInt2].toString());
        paramInt2 += 1;
      }
      // The row count is taken before appending, so the posted runnable can work out how many rows
      // this result added.
      final int currentCount = NewFeedFragment.this.mAdapter.getCount();
      NewFeedFragment.this.mLastTimeStamp = paramLong;
      List<HomeFeedData> feedDatas = HomeFeedFactory.createFeedDatas(paramArrayOfAIFeedInfo);
      NewFeedFragment.this.mAdapter.addLastData(feedDatas);
      NewFeedFragment.this.mListView.onRefreshComplete();
      // Posted to the list so the selection is set after the list has taken in the appended rows.
      NewFeedFragment.this.mListView.post(new Runnable()
      {
        @Override
        public void run()
        {
          NewFeedFragment.this.mListView.requestFocusFromTouch();
          ((ListView)NewFeedFragment.this.mListView.getRefreshableView()).requestFocusFromTouch();
          int i;
          // For a pull: with 10 rows shown and 10 appended, the count becomes 20 and the selection
          // is 20 - 10 = 10, the index of the first new row when rows are numbered from zero.
          if (NewFeedFragment.FeedUpdateCallback.this.isScrollCurrent)
          {
            i = NewFeedFragment.this.mAdapter.getCount() - currentCount;
            LogUtil.info("HomeFeedFragment", "onResult() isScrollCurrent => " + NewFeedFragment.FeedUpdateCallback.this.isScrollCurrent + ",selection => " + i);
            ((ListView)NewFeedFragment.this.mListView.getRefreshableView()).setSelection(i);
            return;
          }
          // For the first load: the last row is selected, for example index 9 when 10 rows are
          // shown.
          i = NewFeedFragment.this.mAdapter.getCount() - 1;
          ((ListView)NewFeedFragment.this.mListView.getRefreshableView()).setSelection(i);
        }
      });
    }
  }
}
