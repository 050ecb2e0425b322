/*
 * Shows the current device's play queue in a pull-to-refresh list, loads it page by page, lets the
 * user favourite an entry, and returns a chosen entry or a close code to the caller. getPlayList
 * picks an anchor play id, either from the ends of the loaded list or from CurrentMusicManager,
 * asks TDAIAudio for the neighbouring items, and PlayListAdapter.addData merges each page into the
 * shared playList that getView renders. onClick records the tapped row's position, item and icon
 * and sends a keep or undo-keep request. onResultSendCommonControlCmd then uses that recorded
 * state to flip the icon and the keeped flag.
 */
package com.tencent.qspeakerclient.ui.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.music.current.CurrentMusicManager;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayListActivity extends BaseFragmentActivity implements View.OnClickListener, CurrentMusicManager.IMusicInfoListener {
    static final String TAG = PlayListActivity.class.getName();
    PullToRefreshListView mListview;
    List<TXAIAudioPlayInfo> playList;
    PlayListAdapter mAdapter;
    private TextView mCloseTxt;
    /**
     * Device id read once in onCreate and used for every play-list request made by this screen.
     */
    private long din;
    private TXAINewAudioPlayState mTXAIAudioPlayState;
    private ImageView mClickImageView;
    private TXAIAudioPlayInfo mClickMusicInfo;
    /**
     * Position, item and icon of the last tapped store button; onResultSendCommonControlCmd reads
     * them when the keep result comes back.
     */
    private int mClickPosition;
    private boolean mIsShowStore = false;
    private int mPlayListType = 1;
    /**
     * Set only from responses to append requests, so a prepend response never stops further
     * appending.
     */
    boolean mPullUpHasMore = true;

    /**
     * Both directions hide the refresh indicator after a fixed one second, whether or not the
     * request has answered by then.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pulling down passes isPullUp true, which loads the items before the first loaded
            // entry and inserts them at the top.
            getPlayList(true, false);
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayListActivity.this.mListview != null) {
                        PlayListActivity.this.mListview.onRefreshComplete();
                    }
                }
            }, 1000L);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // When the last append response said there is nothing more, no request is sent, but
            // the indicator is still closed below.
            if (mPullUpHasMore) {
                getPlayList(false, false);
            }
            ThreadManager.getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PlayListActivity.this.mListview != null) {
                        PlayListActivity.this.mListview.onRefreshComplete();
                    }
                }
            }, 1000L);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate, so the setting is already in place when the base
        // activity's onCreate runs.
        setEnableoverridePendingTransition(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_list);
        din = DevicesInfoHandler.getInstance().getCurrentDin();
        Intent intent = getIntent();
        if (null != intent) {
            mTXAIAudioPlayState = intent.getParcelableExtra("CurrentTXAIAudioPlayState");
            mIsShowStore = intent.getBooleanExtra("extra_is_show_store", false);
        }
        mListview = (PullToRefreshListView) findViewById(R.id.play_listview);
        mListview.setOnRefreshListener(onRefreshListener);
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        mListview.setShowIndicator(false);
        mListview.setShowViewWhileRefreshing(true);
        mAdapter = new PlayListAdapter();
        mListview.getRefreshableView().setAdapter(mAdapter);
        mCloseTxt = (TextView) findViewById(R.id.player_close);
        // The adapter is attached before this list exists; that is harmless because getCount
        // returns 0 while playList is null.
        playList = new ArrayList<>();
        mCloseTxt.setOnClickListener(this);
        LogUtil.debug(TAG, "mTXAIAudioPlayState == null?" + (mTXAIAudioPlayState == null));
        // The initial request runs with an empty list, so its anchor is the current play id and
        // the first returned item is kept.
        getPlayList(false, true);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // Row positions here run one ahead of playList indexes, so the row at position 1
                // returns playList.get(0).
                data.putExtra("PlayItem_TXAIAudioMusicInfo", playList.get(position - 1));
                // 5666 carries the chosen item back to the caller; onClick uses 5999 for a plain
                // close.
                PlayListActivity.this.setResult(5666, data);
                PlayListActivity.this.finish();
            }
        });

    }

    /**
     * @param isPullUp   true: load the items before the first loaded one and insert them at the top
     * @param isFirstReq true: initial request, the first returned item is kept
     */

    final void getPlayList(final boolean isPullUp, final boolean isFirstReq) {
        // Anchor choice: a prepend starts from the first loaded item's play id, an append from the
        // last one, and an empty list from the track that is playing now.
        String id = "";
        if (playList != null && playList.size() > 0) {
            id = (isPullUp) ? playList.get(0).playId :
                    playList.get(playList.size() - 1).playId;
        } else {
            id = CurrentMusicManager.instance().getCurrentPlayId();
        }
        TDAIAudio.getPlayList(din, mPlayListType, id, mTXAIAudioPlayState, isPullUp, new TDAIAudio.IGetPlayListCallback() {
            @Override
            public void onResult(int result, String errorMessage, TXAIAudioPlayInfo[] musicInfos, boolean hasMoreDetail) {
                if (!isPullUp) {
                    // Only append responses update the flag that gates pull-up loading.
                    mPullUpHasMore = hasMoreDetail;
                }
                LogUtil.info(TAG, "getPlayList " + result + " musicInfos: " + Arrays.toString(musicInfos));
                if (musicInfos != null) {
                    // Arrays.asList is fixed size, so it is copied into an ArrayList; addData may
                    // call remove(0), which would throw on the fixed-size list.
                    ArrayList list = new ArrayList(Arrays.asList(musicInfos));
                    mAdapter.addData(list, isPullUp, isFirstReq);
                } else {
                    LogUtil.info(TAG, "musicInfos is null");
                }
            }
        });
    }


    @Override
    public void onUpdateProgress(long currentPosInMs, long totalDurationInMs) {

    }

    @Override
    public void onUpdatePlayModeUI(int newPlayMode) {

    }

    @Override
    public void onUpdatePlayInfoUI(TXAIAudioPlayInfo newPlayInfo) {

    }

    @Override
    protected void onPause() {
        // The listener is removed when the screen pauses and added again in onResume, so keep and
        // undo-keep results arriving while paused are not delivered here.
        CurrentMusicManager.instance().removeOnMusicInfoListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        CurrentMusicManager.instance().addOnMusicInfoListener(this);
        super.onResume();
    }

    @Override
    public void onToggleMusicPlayState(int newPlayState) {

    }

    @Override
    public void onResultSendCommonControlCmd(int cmd, int result, String extraInfo, String errorMessage, TXAINewAudioPlayState txaiNewAudioPlayState) {
        Toast toast = null;
        // Only the result of the two favourite commands sent from onClick is handled; other
        // command results are ignored.
        switch (cmd) {
            case 5:
                // 添加收藏
                LogUtil.info(TAG, "onResultSendCommonControlCmd keep " + result + " errorText=" + extraInfo);
                if (result == 0) {
                    toast = Toast.makeText(this, "已收藏至我喜欢歌单", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 300);
                    toast.show();
                    // The stored row state comes from the last store-button tap; without a tap
                    // first, only the toast is shown.
                    if (mClickImageView != null && mClickMusicInfo != null) {
                        mClickImageView.setImageResource(R.drawable.player_btn_press_collection);
                        mClickMusicInfo.keeped = true;
                        if (playList != null) {
                            // playList.set is called with the same object that was taken from this
                            // index, so the list reflects the changed keeped flag.
                            playList.set(mClickPosition, mClickMusicInfo);
                        }
                    }
                }
                break;
            case 6:
                // 取消收藏
                LogUtil.info(TAG, "onResultSendCommonControlCmd undo_keep " + result + " errorText=" + extraInfo);
                if (result == 0) {
                    toast = Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 300);
                    toast.show();
                    // Same update as for a keep, but it restores the plain icon and clears keeped.
                    if (mClickImageView != null && mClickMusicInfo != null) {
                        mClickImageView.setImageResource(R.drawable.player_btn_collection);
                        mClickMusicInfo.keeped = false;
                        if (playList != null) {
                            playList.set(mClickPosition, mClickMusicInfo);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Renders playList directly by position; getItem and getItemId are not used for lookups.
     */
    class PlayListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return playList == null ? 0 : playList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PlayListActivity.this, R.layout.play_list_item, null);
                holder = new ViewHolder();
                holder.item = (RelativeLayout) convertView.findViewById(R.id.play_item);
                holder.mCurrentPlayMark = convertView.findViewById(R.id.play_item_current_play_mark);
                holder.mSingerName = (TextView) convertView.findViewById(R.id.play_item_singer_name);
                holder.mSongName = (TextView) convertView.findViewById(R.id.play_item_song_name);
                holder.mStoreBtn = (ImageView) convertView.findViewById(R.id.play_item_store);
                holder.mDeleteBtn = (ImageView) convertView.findViewById(R.id.play_item_delete);
                // Store-button visibility is set only when a row is inflated; that works because
                // mIsShowStore is read once in onCreate and never changes afterwards.
                if (mIsShowStore) {
                    holder.mStoreBtn.setVisibility(View.VISIBLE);
                } else {
                    holder.mStoreBtn.setVisibility(View.GONE);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TXAIAudioPlayInfo info = playList.get(position);
            String currentPlayId = CurrentMusicManager.instance().getCurrentPlayId();
            // Marks the row of the playing track by comparing the unique_id parts of both play
            // ids, not the full strings.
            if (!TextUtils.isEmpty(info.playId) && !TextUtils.isEmpty(currentPlayId)) {
                String[] splitStr = info.playId.split("&");
                String[] currentSplitStr = currentPlayId.split("&");
                String songid = "";
                // Splits on '&' and keeps the text after '=' of the last segment that contains
                // "unique_id" in any letter case; for example "a=1&unique_id=42" gives "42".
                for (int i = 0; i < splitStr.length; i++) {
                    if (splitStr[i].toLowerCase().contains("unique_id")) {
                        songid = splitStr[i].substring(splitStr[i].indexOf("=") + 1);
                    }
                }
                String currentSongid = "";
                for (int i = 0; i < currentSplitStr.length; i++) {
                    if (currentSplitStr[i].toLowerCase().contains("unique_id")) {
                        currentSongid = currentSplitStr[i].substring(currentSplitStr[i].indexOf("=") + 1);
                    }
                }
                LogUtil.debug(TAG, "songid=" + songid + " currentSongid=" + currentSongid);
                // Both ids must be non-empty and equal, so when neither play id has a unique_id
                // segment, no row is marked.
                if (!TextUtils.isEmpty(currentSongid) && !TextUtils.isEmpty(songid) && currentSongid.equals(songid)) {
                    holder.mCurrentPlayMark.setVisibility(View.VISIBLE);
                } else {
                    holder.mCurrentPlayMark.setVisibility(View.GONE);
                }
            } else {
                holder.mCurrentPlayMark.setVisibility(View.GONE);
            }
            holder.mSongName.setText(info.songName);
            holder.mSingerName.setText(info.singer);
            // Each row's position goes into the view tags so onClick can map a tap back to its
            // playList entry.
            holder.mStoreBtn.setTag(position);
            holder.mDeleteBtn.setTag(position);
            holder.item.setTag(position);
            holder.mStoreBtn.setOnClickListener(PlayListActivity.this);
            holder.mDeleteBtn.setOnClickListener(PlayListActivity.this);
            // The icon is set on every bind because recycled rows keep the previous item's image.
            if (info.keeped) {
                holder.mStoreBtn.setImageResource(R.drawable.player_btn_press_collection);
            } else {
                holder.mStoreBtn.setImageResource(R.drawable.player_btn_collection);
            }
            return convertView;
        }

        public void addData(List<TXAIAudioPlayInfo> list, boolean isPullUp, boolean isFirstReq) {
            if (playList == null) {
                playList = new ArrayList<>();
            }
            if (list != null && list.size() > 0) {
                // Prepended pages are inserted whole at index 0.
                if (isPullUp) {
                    playList.addAll(0, list);
                } else {
                    // later pages start with the item used as the request anchor
                    if (!isFirstReq) {
                        // Example: the loaded list is A,B,C, so the append anchor is C; a response
                        // of C,D,E drops C and appends D,E, while the initial request keeps all
                        // items.
                        list.remove(0);
                    }
                    playList.addAll(list);
                }
            }
            // Notifies the list even when the page was empty or null, so the list redraws after
            // every response.
            super.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        private RelativeLayout item;
        private View mCurrentPlayMark;
        private TextView mSingerName;
        private TextView mSongName;
        private ImageView mStoreBtn;
        private ImageView mDeleteBtn;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_close:
                setResult(5999, null);
                finish();
                break;
            case R.id.play_item_store:
                // The tag holds the position set in getView, which matches the playList index.
                mClickPosition = (int) v.getTag();
                mClickMusicInfo = playList.get(mClickPosition);
                mClickImageView = (ImageView) v;
                if (mClickMusicInfo != null) {
                    // Toggles the favourite state: command 6 is sent for an item already kept and
                    // command 5 for one that is not, and the UI changes only when the result
                    // arrives.
                    if (mClickMusicInfo.keeped) {
                        CurrentMusicManager.instance().requestMediaLikeCommand(6, mClickMusicInfo.playId);
                    } else {
                        CurrentMusicManager.instance().requestMediaLikeCommand(5, mClickMusicInfo.playId);
                    }
                }
                break;
            case R.id.play_item_delete:
                // Only shows a toast with the singer name; the list itself is not changed.
                TXAIAudioPlayInfo txaiAudioPlayInfo = playList.get((int) v.getTag());
                Toast.makeText(this, "delete" + txaiAudioPlayInfo.singer, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
