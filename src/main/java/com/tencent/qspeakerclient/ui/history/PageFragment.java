/*
 * Shows one page of play history: a pull-to-refresh list filled by TDAIAudio.getPlayList for the
 * current device, with the page index mapped to an app name sent in each request. initViews builds
 * the adapter and list and starts a refresh. RefreshPlayListCallback replaces the items and
 * LoadMorePlayListCallback appends them, and both write the fragment's hasMore and lastPlayId
 * fields, which hold the paging state. PullRefreshListener decides when refresh and loadMore run,
 * and SongItemClickListener opens the player for a tapped entry.
 */
package com.tencent.qspeakerclient.ui.history;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.ui.base.BaseFragment;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends BaseFragment {
	PullToRefreshListView listView;
	HistoryListAdapter adapter;
	/**
	 * Stays -1 until parseArguments reads the ARG_PAGE value that newInstance stored.
	 */
	int page = -1;
	/**
	 * Play id of the last loaded entry, used as the start point for loadMore; it is null until a
	 * refresh returns entries.
	 */
	String lastPlayId;
	public static final String ARG_PAGE = "ARG_PAGE";
	/**
	 * Request state passed to every getPlayList call; onCreate sets its appName from the page
	 * index.
	 */
	TXAINewAudioPlayState playState = new TXAINewAudioPlayState();
	/**
	 * Both callbacks overwrite it with each result; when it is false, a pull-up ends without
	 * calling loadMore.
	 */
	boolean hasMore = true;// 加载更多的标记
	private long din;
	private ImageView emptyIcon;
	private TextView emptyDesc;
	/**
	 * Built in the field initializer so it refers to this fragment, and it handles both pull
	 * directions.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);

	/**
	 * Stores the page index in the arguments bundle, which the fragment keeps when it is
	 * recreated.
	 */
	public static PageFragment newInstance(int page) {
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_PAGE, page);
		PageFragment pageFragment = new PageFragment();
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	protected void parseArguments() {
		Bundle bundle = getArguments();
		// Falls back to -1 when the key is missing, and page -1 maps to an empty app name.
		page = bundle.getInt(ARG_PAGE, -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The din is read once, so this page keeps querying the device that was current when it
		// was created.
		din = DevicesInfoHandler.getInstance().getCurrentDin();
		playState.appName = appNameForPage(page);
	}

	/**
	 * Page 0 maps to the music app name and page 1 to fm_list; any other index, including -1,
	 * gives an empty string.
	 */
	private static String appNameForPage(int page) {
		String apaName = "";
		switch (page) {
			case 0:
				apaName = "音乐";
				break;
			case 1:
				apaName = "fm_list";
				break;
		}
		return apaName;
	}

	@Override
	protected void initViews(View view) {
		adapter = new HistoryListAdapter();
		listView = (PullToRefreshListView) view.findViewById(R.id.history_list);
		listView.setOnRefreshListener(refreshListener);
		// BOTH enables pull-down, which refreshes, and pull-up, which loads more.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);
		listView.setShowViewWhileRefreshing(true);
		// The list shows this view while the adapter has no items.
		listView.setEmptyView(view.findViewById(R.id.listview_empty_bg));
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		emptyIcon = (ImageView) view.findViewById(R.id.empty_icon);
		emptyDesc = (TextView) view.findViewById(R.id.empty_content);
		// The empty-state icon and text are set before any data arrives, so an empty first result
		// already shows the right placeholder.
		updateEmptyView(page);
		// item的点击事件
		this.listView.setOnItemClickListener(new SongItemClickListener(this));
		// The first load is a refresh with no cursor.
		loadInitialPage();
	}

	/**
	 * Picks the empty-state icon and text from the page's app name; a page with an empty app name
	 * keeps what the layout defines.
	 */
	final void updateEmptyView(int page) {
		String appName = appNameForPage(page);
		if (TextUtils.equals(appName, "音乐")) {
			setEmptyState(R.drawable.blankpage_music, R.string.empty_music_content);
		} else if (TextUtils.equals(appName, "fm_list")) {
			setEmptyState(R.drawable.blankpage_hot, R.string.empty_radio_content);
		}
	}

	/**
	 * Each view is updated only if it was found in the layout; otherwise the miss is logged.
	 */
	private void setEmptyState(int drawableRes, int stringRes) {
		if (emptyIcon == null) {
			LogUtil.log("PageFragment", "mEmptyIcon == null.");
		} else {
			emptyIcon.setImageDrawable(getResources().getDrawable(drawableRes));
		}
		if (emptyDesc == null) {
			LogUtil.log("PageFragment", "mEmptyDesc == null.");
		} else {
			emptyDesc.setText(stringRes);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_history_page;
	}

	/**
	 * 加载更多
	 */
	final void loadMore() {
		LogUtil.log("PageFragment", "appName = " + playState.appName);
		// Uses the same fixed arguments as refresh but starts after lastPlayId, and the result is
		// appended by LoadMorePlayListCallback.
		TDAIAudio.getPlayList(din, 2, lastPlayId, playState, false, new LoadMorePlayListCallback(this));
	}

	/**
	 * 刷新列表
	 */
	final void refresh() {
		LogUtil.log("PageFragment", "appName = " + playState.appName);
		// A null cursor asks for the history from its start, and RefreshPlayListCallback replaces
		// the list with the result.
		TDAIAudio.getPlayList(din, 2, null, playState, false, new RefreshPlayListCallback(this));
	}

	private void loadInitialPage() {
		refresh();
	}

	/**
	 * 用于历史列表
	 */
	public static class HistoryBean extends SongInfo {
		/**
		 * For the parcel round trip, SongInfo's fields are written first and then played as an
		 * int, and the Parcel constructor reads them back in that same order.
		 */
		public static final Parcelable.Creator<HistoryBean> CREATOR = new HistoryBeanCreator();

		private boolean played;

		public HistoryBean() {
			super();
		}

		public HistoryBean(Parcel source) {
			super(source);
			// 1 means played, and any other value reads as false.
			played = source.readInt() == 1;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(played ? 1 : 0);
		}
	}

	/**
	 * Adapter for history entries; its private constructor still lets the enclosing PageFragment
	 * create it.
	 */
	static class HistoryListAdapter extends BaseAdapter {
		private class ViewHolder {
			public TextView songNameView;
			public TextView singerNameView;
			public ImageView storeView;
			public ImageView deleteView;
		}

		private List<HistoryBean> items = new ArrayList<>();

		private HistoryListAdapter() {
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position is the id, so ids shift whenever the items are replaced.
			return i;
		}

		/**
		 * Reuses convertView and the ViewHolder in its tag when one is given; otherwise it
		 * inflates play_list_item and caches its child views in a new holder.
		 */
		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			View relView = null;
			LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
			ViewHolder holder;
			if (convertView == null) {
				// With a null root the attach flag has no effect, so the row is returned without
				// being attached.
				relView = layoutInflater.inflate(R.layout.play_list_item, null, true);
				TextView songView = (TextView) relView.findViewById(R.id.play_item_song_name);
				holder = new ViewHolder();
				holder.songNameView = (TextView) relView.findViewById(R.id.play_item_song_name);
				holder.singerNameView = (TextView) relView.findViewById(R.id.play_item_singer_name);
				holder.storeView = (ImageView) relView.findViewById(R.id.play_item_store);
				holder.deleteView = (ImageView) relView.findViewById(R.id.play_item_delete);
				relView.setTag(holder);
			} else {
				relView = convertView;
				holder = (ViewHolder) relView.getTag();
			}
			bindView(holder, i);
			return relView;
		}

		/**
		 * Fills in the song and singer names and hides the store and delete icons in history rows.
		 */
		private void bindView(ViewHolder holder, int i) {
			Object object = getItem(i);
			if (object == null) {
				LogUtil.log("CollectionAdapter", "item == null.");
			} else {
				HistoryBean item = (HistoryBean) object;
				holder.songNameView.setText(item.getSongName());
				holder.singerNameView.setText(item.getSingerName());
				holder.storeView.setVisibility(View.INVISIBLE);
				holder.deleteView.setVisibility(View.INVISIBLE);
			}
		}

		/**
		 * 第一次或者下拉刷新时用的更新方式
		 */
		public void replaceItems(List<HistoryBean> items) {
			if (this.items == null) {
				this.items = new ArrayList<>();
			} else {
				this.items.clear();
			}
			if (items != null && items.size() > 0) {
				this.items.addAll(items);
			}
			super.notifyDataSetChanged();
		}

		/**
		 * 加载更多时用的更新列表的方式
		 */
		public void appendItems(List<HistoryBean> items) {
			if (this.items == null) {
				this.items = new ArrayList<>();
			}
			if (items != null && items.size() > 0) {
				this.items.addAll(items);
			}
			super.notifyDataSetChanged();
		}
	}
}
