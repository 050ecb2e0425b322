/*
 * Shows the collected songs for the din from DevicesInfoHandler in a pull-to-refresh list, and
 * lets the user open or remove them. onCreate wires the list, adapter and listeners, then loads
 * the first page with refreshList. Pull-down reloads from the start, and pull-up calls loadMore
 * with lastPlayId as the cursor; helper callbacks fill collectionBeans through the adapter.
 * Deleting sends command 6 through CurrentMusicManager, and a successful result for it arriving in
 * onResultSendCommonControlCmd triggers a reload. The activity registers as a music-info listener
 * in onCreate and unregisters in onDestroy.
 */
package com.tencent.qspeakerclient.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.music.entity.SongInfo;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseFragmentActivity implements View.OnClickListener, CurrentMusicManager.IMusicInfoListener {

	    private TextView titleView;

	    private View titleLeftLayout;


	    private ImageView emptyIcon;



	    private TextView emptyContent;

	    /**
	     * Package-private so the callbacks and runnables in this package can end its refresh
	     * indicator.
	     */
	    PullToRefreshListView listView;

	    /**
	     * Package-private so the play-list callbacks can replace or append rows.
	     */
	    CollectionAdapter adapter;

	    /**
	     * Row index of the last tapped delete icon, read from that icon's tag.
	     */
	    private int clickedPosition;

	    /**
	     * Paging cursor: the playId of the last item received, passed by loadMore. It stays null
	     * until a page with items arrives.
	     */
	    String lastPlayId;

	    /**
	     * Starts true so the first pull-up may load. Every play-list result overwrites it with its
	     * own hasMore flag.
	     */
	    boolean hasMore = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_layout);
		// Registered so the delete result reaches onResultSendCommonControlCmd; this is paired
		// with the removal in onDestroy.
		CurrentMusicManager.instance().addOnMusicInfoListener(this);

		titleView = (TextView) findViewById(R.id.bar_view_title);
		titleLeftLayout = findViewById(R.id.bar_title_left_layout);


		titleView.setText("收藏夹");
		titleLeftLayout.setOnClickListener(this);

        // Read once here; every later list request uses this value.
        din = DevicesInfoHandler.getInstance().getCurrentDin();
		listView = (PullToRefreshListView) findViewById(R.id.collection_list);
		listView.setOnRefreshListener(refreshListener);
		// BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
		// page, both through refreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setShowIndicator(false);
		listView.setShowViewWhileRefreshing(true);
		// The empty view stands in for the list whenever the adapter reports zero rows.
		listView.setEmptyView(findViewById(R.id.listview_empty_bg));
		emptyIcon = (ImageView) findViewById(R.id.empty_icon);
		emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.blankpage_favorit));
		emptyContent = (TextView) findViewById(R.id.empty_content);
		emptyContent.setText(R.string.empty_collect_content);

		adapter = new CollectionAdapter();
		ListView innerListView = listView.getRefreshableView();
		innerListView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		// First page load; on success its result replaces whatever collectionBeans holds.
		refreshList();

	}

	@Override
	protected void onDestroy() {
		CurrentMusicManager.instance().removeOnMusicInfoListener(this);
		super.onDestroy();
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the login screen
        if (requestCode == 2333 && resultCode == Activity.RESULT_OK) {
            // When login is not yet active, no reload is made; RefreshRunnable only ends the
            // refresh indicator after one second.
            if (LoginModel.instance(getApplication()).isLoginMode()) {
                refreshList();
            } else {
                LogUtil.d("CollectionActivity", "LoginHandler.isLogin : " + false);
                ThreadManager.getMainThreadHandler().postDelayed(new RefreshRunnable(this), 1 * 1000);
            }
        }
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bar_title_left_layout:
			finish();
			break;
		case R.id.play_item_delete: {
			// The tag is the row position that getView put on the icon.
			clickedPosition = (Integer) view.getTag();
			CollectionBean item = collectionBeans.get(clickedPosition);
			if (item == null) {
				return;
			}
			// The row is not removed here. The list changes only when the result for command 6
			// comes back with errorCode 0 and refreshList runs.
			CurrentMusicManager.instance().requestMediaLikeCommand(6, item.getPlayId());
			break;
		}
		}
	}

	/**
	 * Backing list shared by the adapter and onClick. replaceData clears and refills it, and
	 * appendData adds to its end.
	 */
	private List<CollectionBean> collectionBeans =  new ArrayList<> ();


	/**
	 * Uses the same arguments as refreshList except the cursor, so the reply continues after
	 * lastPlayId; AppendPlayListCallback adds the rows.
	 */
	final void loadMore() {
			TDAIAudio.getPlayList(din, 3,  lastPlayId, null, false, new AppendPlayListCallback(this));
	}


	/**
	 * A null cursor asks from the start; RefreshPlayListCallback replaces the rows on success.
	 */
	final void refreshList() {
{
			TDAIAudio.getPlayList(din, 3,  null, null, false, new RefreshPlayListCallback(this));
		}
	}

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullRefreshListener(this);


	class CollectionAdapter extends BaseAdapter {

		private CollectionAdapter() {
		}

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		@Override
		public int getCount() {
			// Returns zero when the list is null, which shows the empty view.
			return collectionBeans == null ? 0 : collectionBeans.size();
		}

		public CollectionBean getBean(int position) {
			return CollectionActivity.this.collectionBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: the ViewHolder kept as the view's tag saves the lookups on reuse.
			// The delete icon's tag is reset to the current position on every call, so onClick
			// acts on the row now shown.
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.play_list_item, null, true);
				convertView.findViewById(R.id.play_item_song_name);
				holder = new ViewHolder();
				holder.titleView = (TextView) convertView.findViewById(R.id.play_item_song_name);
				holder.singerView = (TextView) convertView.findViewById(R.id.play_item_singer_name);
				holder.storeIcon = (ImageView) convertView.findViewById(R.id.play_item_store);
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.play_item_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.deleteIcon.setOnClickListener(CollectionActivity.this);
			holder.deleteIcon.setTag(position);
			bindView(holder, position);
			return convertView;
		}

		private void bindView(ViewHolder holder, int position) {
			CollectionBean item = getBean(position);
			if (item == null) {
				LogUtil.log("CollectionAdapter", "item == null.");
			} else {
				holder.titleView.setText(item.getSongName());
				holder.singerView.setText(item.getSingerName());
				holder.storeIcon.setVisibility(View.INVISIBLE);
				holder.deleteIcon.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Clears and refills in place, so the list object stays the same. Null or empty input
		 * leaves zero rows and shows the empty view.
		 */
		public void replaceData(List<CollectionBean> beans) {
			if (CollectionActivity.this.collectionBeans == null) {
				CollectionActivity.this.collectionBeans = new ArrayList<>();
			} else  {
				CollectionActivity.this.collectionBeans.clear();
			}
			if (beans != null && beans.size() > 0) {
				CollectionActivity.this.collectionBeans.addAll(beans);
			}
			super.notifyDataSetChanged();
		}

        /**
         * Adds after the existing rows with no duplicate check, then redraws.
         */
        public void appendData(List<CollectionBean> beans) {
            if (CollectionActivity.this.collectionBeans == null) {
                CollectionActivity.this.collectionBeans = new ArrayList<>();
            }
            if (beans != null && beans.size() > 0) {
                CollectionActivity.this.collectionBeans.addAll(beans);
            }
            super.notifyDataSetChanged();
        }

		private class ViewHolder {
			public TextView titleView;
			public TextView singerView;
			public ImageView storeIcon;
			public ImageView deleteIcon;
		}
	}

    private long din;

    /**
     * This screen does not show play state, so these music-info callbacks do nothing.
     */
    @Override
    public void onUpdatePlayModeUI(int mode) {

    }

    @Override
    public void onUpdatePlayInfoUI(TXAIAudioPlayInfo mCurrentPlayInfo) {

    }

    @Override
    public void onUpdateProgress(long currentProgress, long totalProgress) {

    }

    @Override
    public void onToggleMusicPlayState(int playState) {

    }

    @Override
    public void onResultSendCommonControlCmd(int controlCmd, int errorCode, String errorTxt, String playId, TXAINewAudioPlayState currentPlayInfo) {
		// Only command 6, the one sent from the delete icon, is acted on. errorCode 0 reloads the
		// whole list from the start, any other code is only logged, and other commands are
		// ignored.
		switch (controlCmd) {
			case 6:
				LogUtil.d("CollectionActivity", "onResultSendCommonControlCmd undo_keep " + errorCode + " errorText=" + errorTxt);
				if (errorCode == 0) {
					refreshList();
				}
				break;
		}
	}


	/**
	 * A SongInfo with an extra collected flag, written to the Parcel after the parent's fields.
	 * The Parcel constructor reads the fields back in that same order, so the two must change
	 * together.
	 */
	public static class CollectionBean extends SongInfo {
		private boolean collected;

		public CollectionBean(Parcel source) {
			super(source);
			// Only 1 reads as true; writeToParcel writes only 1 or 0.
			collected = source.readInt() == 1;
		}

		public CollectionBean() {

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(collected ? 1 : 0);
		}

		public static final Parcelable.Creator<CollectionBean> CREATOR = new CollectionBeanCreator();

	}

}
