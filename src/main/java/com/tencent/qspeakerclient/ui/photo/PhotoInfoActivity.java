/*
 * Shows a device's photos in a three-column grid, lets the user pick several or one, and saves
 * them to the system album through the photo model. The activity asks the model for the photo
 * config, then, from the config callback, for the photo list, which it passes to the nested
 * adapter. The adapter reports tile clicks, single-download clicks and checked-item changes back
 * to the activity. A main-looper handler carries three delayed messages: a first-load timeout, a
 * pull-to-refresh timeout and a short delay before the finished-download state is applied. The
 * loading dialog, progress dialog, empty view and selection flag are shared state the callbacks
 * switch between.
 */
package com.tencent.qspeakerclient.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.photo.listener.OnCheckedItemChangeListener;
import com.tencent.qspeakerclient.ui.photo.listener.OnPhotoItemClickListener;
import com.tencent.qspeakerclient.ui.photo.listener.OnSingleDownloadClickListener;
import com.tencent.qspeakerclient.ui.photo.model.IPhotoInfoModel;
import com.tencent.qspeakerclient.ui.photo.model.PhotoInfoModel;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoConfigEntity;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoItemBean;
import com.tencent.qspeakerclient.ui.photo.model.entity.PhotoListEntity;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.LoadingDialog;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for every source it uses: the swipe layout, its own views, the adapter's
 * three callbacks and the model's config, list and save callbacks, so each reaches one of the
 * methods below.
 */
public class PhotoInfoActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, OnCheckedItemChangeListener,
		OnPhotoItemClickListener, OnSingleDownloadClickListener,
		IPhotoInfoModel.OnDevicePhotoConfigListener,
		IPhotoInfoModel.OnDevicePhotoListListener,
		IPhotoInfoModel.OnDownloadSavePhotoListener {

	private static final String TAG = "PhotoInfoActivity";
	private static final int PHOTO_COLUMN_COUNT = 3;
	/**
	 * Milliseconds after onCreate before the first-load timeout message shows the empty view,
	 * unless a list or config-error callback cancels it first.
	 */
	private static final int CHECKED_REFRESH_TIME_OUT = 5000;
	private static final String DOWNLOAD_DIALOG_TITLE = "下载中 ";
	/**
	 * Progress text filled as current/total, so a three-photo download starts at "0/3" and ends at
	 * "3/3".
	 */
	private static final String DOWNLOAD_DIALOG_TEXT = "%s/%s";
	/**
	 * Milliseconds a pull-to-refresh may run before the refresh timeout message stops the spinner
	 * and clears the grid.
	 */
	private static final int REQUEST_REFRESH_DATA_TIMEOUT_TIME = 5000;
	/**
	 * Delay in milliseconds between the last photo being saved and the finished-download message
	 * resetting the selection UI.
	 */
	private static final int REQUEST_DOWNLOAD_PHOTO_TIME = 1000;
	/**
	 * Message codes for mPhotoDownloadMsgHandler; each pending message is removed by code, so
	 * these three must stay distinct.
	 */
	private static final int CHECKED_REFRESH_TIMEOUT_WHAT = 10099;
	private static final int REQUEST_DOWNLOAD_PHOTO_FINISH_WHAT = 10100;
	private static final int REQUEST_REFRESH_DATA_TIMEOUT_WHAT = 10101;
	private TextView mTitleView;
	private TextView mRightTitleView;
	private TextView mEmptyTextView;
	private View mPhotoActionBar;
	private View mTitleBarView;
	private View mCallbackView;
	private View mRightClickView;
	private RecyclerView mPhotoRecyclerView;
	private PhotoListAdapter mPhotoListAdapter;
	private View mEmptyView;
	private ImageView mSavePhotoButton;
	private IPhotoInfoModel mPhotoInfoModel;
	private LoadingDialog mProgressDialog;
	private SwipeRefreshLayout mPhotoSwipeRefreshLayout;
	/**
	 * True while the grid is in selection mode, where tiles show check boxes instead of their
	 * single-download button.
	 */
	private boolean isSelectedPhoto = false;
	private PhotoDownloadDialog mPhotoDownloadDialog;
	/**
	 * Posts to the main looper, so every delayed message is handled on the UI thread where the
	 * views can be touched.
	 */
	private Handler mPhotoDownloadMsgHandler = null;
	private GridLayoutManager mGridLayoutManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_activity_layout);
		mTitleBarView = findViewById(R.id.photo_bar_layout);
		mCallbackView = findViewById(R.id.photo_bar_title_left_layout);
		mTitleView = findViewById(R.id.photo_bar_view_title);
		mPhotoRecyclerView = findViewById(R.id.photo_recycler_view);
		mRightClickView = findViewById(R.id.photo_bar_title_right_layout);
		mRightTitleView = findViewById(R.id.photo_bar_right_title);
		mPhotoActionBar = findViewById(R.id.photo_action_bar);
		mEmptyTextView = findViewById(R.id.photo_empty_content);
		mEmptyView = findViewById(R.id.photo_empty_layout);
		mSavePhotoButton = findViewById(R.id.photo_save_button_view);
		// The save button starts disabled at half alpha and is only enabled once
		// onCheckedItemChange reports at least one checked photo.
		mSavePhotoButton.setOnClickListener(this);
		mSavePhotoButton.setEnabled(false);
		mSavePhotoButton.setAlpha(0.5f);

		mPhotoSwipeRefreshLayout = findViewById(R.id.photo_recycler_refresh_view);
		mPhotoSwipeRefreshLayout.setColorSchemeColors(Color.BLACK,
				Color.parseColor("#cccccc"));
		mPhotoSwipeRefreshLayout.setOnRefreshListener(this);
		mRightClickView.setOnClickListener(this);
		mTitleView.setText(getString(R.string.photo_info_title));
		mCallbackView.setOnClickListener(this);
		mPhotoInfoModel = PhotoInfoModel.instance();
		// Listeners are registered before requestDevicePhotoConfig so the config callback that
		// drives the list request can reach this activity.
		mPhotoInfoModel.addOnDevicePhotoConfigListener(this);
		mPhotoInfoModel.addOnDevicePhotoListListener(this);
		mPhotoInfoModel.addOnSavePhotoListener(this);
		mPhotoInfoModel.requestDevicePhotoConfig();
		mPhotoListAdapter = new PhotoListAdapter();
		mPhotoListAdapter.setOnPhotoItemClickListener(this);
		mPhotoListAdapter.setOnSingleDownloadClickListener(this);
		mPhotoListAdapter.setOnCheckedItemChangeListener(this);
		int photoMargin = (int) getResources()
				.getDimension(R.dimen.photo_info_space);
		// Three columns; the adapter sizes each tile to a third of the screen width to match.
		mGridLayoutManager = new GridLayoutManager(getApplication(), PHOTO_COLUMN_COUNT);
		mPhotoRecyclerView.setLayoutManager(mGridLayoutManager);
		mPhotoRecyclerView.setAdapter(mPhotoListAdapter);
		mPhotoRecyclerView.addItemDecoration(new SpaceItemDecoration(photoMargin));
		mPhotoRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
		// Together with NoAlphaItemAnimator, a checked-state change redraws the tile at once
		// instead of cross-fading it.
		mPhotoRecyclerView.getItemAnimator().setChangeDuration(0);
		mPhotoDownloadMsgHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handlePhotoDownloadMsg(msg);
			}
		};
		// The selection toggle stays disabled until a non-empty list hides the empty view;
		// showEmptyView flips it with the empty view's visibility.
		enabledRightTitleView(false);
		showProgress();
		// Starts the first-load timeout; if no list or config error arrives within
		// CHECKED_REFRESH_TIME_OUT the handler hides the loading dialog and shows the empty text.
		requestRefreshTimeoutChecked();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPhotoInfoModel != null) {
			mPhotoInfoModel.addOnDevicePhotoConfigListener(this);
			mPhotoInfoModel.addOnDevicePhotoListListener(this);
			mPhotoInfoModel.addOnSavePhotoListener(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPhotoInfoModel != null) {
			mPhotoInfoModel.removeOnDevicePhotoConfigListener(this);
			mPhotoInfoModel.removeOnDevicePhotoListListener(this);
			mPhotoInfoModel.removeOnSavePhotoListener(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPhotoInfoModel != null) {
			mPhotoInfoModel.removeOnDevicePhotoConfigListener(this);
			mPhotoInfoModel.removeOnDevicePhotoListListener(this);
			mPhotoInfoModel.removeOnSavePhotoListener(this);
			mPhotoInfoModel.release();
		}
		cancelDownloadFinish();
		cancelRefreshTimeoutChecked();
		cancelRefreshDataTimeout();
		hideLoading();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.photo_bar_title_left_layout) {
			finish();
		} else if (v.getId() == R.id.photo_bar_title_right_layout) {
			// The field is flipped before setSelectedView because that method passes the field,
			// not its parameter, to the adapter.
			isSelectedPhoto = !isSelectedPhoto;
			setSelectedView(isSelectedPhoto);
		} else if (v.getId() == R.id.photo_save_button_view) {
			List<PhotoItemBean> checkedItemList = mPhotoListAdapter.obtainCheckedItemList();
			if (checkedItemList == null || checkedItemList.isEmpty()) {
				LogUtil.info(TAG, "onClick() checkedItemList == null || checkedItemList.isEmpty().");
				return;
			}
			// Checked items become a list of their URIs in adapter order, which is then downloaded
			// as one batch.
			downloadAndSaveToSystemAlbum(obtainPhotoItemListToPathList(checkedItemList));
		}
	}

	@Override
	public void onDevicePhotoConfig(PhotoConfigEntity entity) {
		if (entity == null) {
			LogUtil.info(TAG, "onDevicePhotoConfig() entity == null.");
			return;
		}
		LogUtil.info(TAG, "onDevicePhotoConfig() entity => " + entity.toString());
		if (mPhotoInfoModel == null) {
			LogUtil.info(TAG, "onDevicePhotoConfig() mPhotoInfoModel == null.");
			return;
		}
		mPhotoInfoModel.requestDevicePhotoList(entity);
	}

	@Override
	public void onDevicePhotoConfigError(int code) {
		LogUtil.info(TAG, "onDevicePhotoConfigError() code => " + code);
		cancelLoadDataStatus();
		final String mEmptyContent = getResources().getString(R.string.photo_info_non_intranet);
		setEmptyText(mEmptyContent);
		if (mPhotoListAdapter == null) {
			LogUtil.info(TAG, "onDevicePhotoConfigError() mPhotoListAdapter == null.");
			return;
		}
		// Passing an empty list clears any photos still shown from an earlier load.
		mPhotoListAdapter.notifyDataSetChanged(mPhotoRecyclerView, new ArrayList<>());
	}

	@Override
	public void onDevicePhotoList(List<PhotoListEntity.PhotoContentEntity> list) {
		cancelLoadDataStatus();
		if (list == null || list.isEmpty()) {
			LogUtil.info(TAG, "onDevicePhotoList() list == null || list.isEmpty().");
			final String mEmptyContent = getResources().getString(R.string.photo_info_not_resource);
			setEmptyText(mEmptyContent);
		} else {
			showEmptyView(false);
		}
		if (mPhotoListAdapter == null) {
			LogUtil.info(TAG, "onDevicePhotoList() mPhotoListAdapter == null.");
			return;
		}
		mPhotoListAdapter.notifyDataSetChanged(mPhotoRecyclerView, list);
	}

	@Override
	public void onDevicePhotoListFail(int code) {
		final String mEmptyContent = getResources().getString(R.string.photo_info_non_intranet);
		setEmptyText(mEmptyContent);
	}

	@Override
	public void onPhotoItemClick(boolean isDisplayChecked, int position) {
		LogUtil.info(TAG, "onPhotoItemClick() isDisplayChecked => "
				+ isDisplayChecked + ",position => " + position);
		if (mPhotoListAdapter == null) {
			LogUtil.info(TAG, "onPhotoItemClick() mPhotoListAdapter == null.");
			return;
		}
		PhotoItemBean itemBean = mPhotoListAdapter.getItem(position);
		if (isDisplayChecked) {
			itemBean.setChecked(!itemBean.isChecked());
			mPhotoListAdapter.refreshPositionToCheckedState(position);
		}
	}

	/**
	 * Shared by the list and config-error callbacks: hides the loading dialog, removes both
	 * timeout messages and stops the swipe spinner.
	 */
	private void cancelLoadDataStatus() {
		hideProgress();
		cancelRefreshTimeoutChecked();
		cancelRefreshDataTimeout();
		cancelRefreshDataLoading();
	}

	/**
	 * Runs on the main looper for the three message codes; other codes are ignored.
	 */
	final void handlePhotoDownloadMsg(Message msg) {
		if (msg == null) {
			LogUtil.info(TAG, "handlePhotoDownloadMsg() msg == null.");
			return;
		}
		if (msg.what == CHECKED_REFRESH_TIMEOUT_WHAT) {
			// First-load timeout: the loading dialog goes away and the empty view shows the
			// photo_info_non_intranet text.
			hideProgress();
			String emptyContent = getResources().getString(R.string.photo_info_non_intranet);
			setEmptyText(emptyContent);
		} else if (msg.what == REQUEST_DOWNLOAD_PHOTO_FINISH_WHAT) {
			if (mPhotoListAdapter != null) {
				// Flags are cleared without a notify; setSelectedView(false) below rebinds the
				// tiles, so the cleared state reaches the screen.
				mPhotoListAdapter.resetCheckedFlag();
			}
			if (mSavePhotoButton != null) {
				mSavePhotoButton.setEnabled(false);
				mSavePhotoButton.setAlpha(0.5f);
			}
			// The field is set before setSelectedView, which passes the field to the adapter.
			isSelectedPhoto = false;
			setSelectedView(false);
			hideLoading();
			CommonToast.toast(mTitleBarView, "\u5df2\u4e0b\u8f7d\u81f3\u672c\u5730\u76f8\u518c.");
		} else if (msg.what == REQUEST_REFRESH_DATA_TIMEOUT_WHAT) {
			// Refresh timeout: stops the spinner, clears the grid and shows the
			// photo_info_non_intranet text.
			cancelRefreshDataLoading();
			if (mPhotoListAdapter == null) {
				LogUtil.info(TAG, "handlePhotoDownloadMsg() mPhotoListAdapter == null.");
			} else {
				mPhotoListAdapter.notifyDataSetChanged(mPhotoRecyclerView, new ArrayList<>());
			}
			String emptyContent = getResources().getString(R.string.photo_info_non_intranet);
			setEmptyText(emptyContent);
		}
	}

	private void cancelRefreshDataLoading() {
		if (mPhotoSwipeRefreshLayout == null) {
			LogUtil.info(TAG, "cancelRefreshDataLoading() mPhotoSwipeRefreshLayout == null.");
			return;
		}
		mPhotoSwipeRefreshLayout.setRefreshing(false);
	}

	/**
	 * Shows the progress dialog at "0/N" and hands all URIs to the model, whose save callbacks
	 * advance the count; an empty or null list returns before any dialog appears.
	 */
	private void downloadAndSaveToSystemAlbum(ArrayList<String> urls) {
		if (urls == null || urls.isEmpty()) {
			LogUtil.info(TAG, "downloadAndSaveToSystemAlbum() urls == null || urls.isEmpty().");
			return;
		}
		int totalSize = urls.size();
		int currentPosition = 0;
		showLoading(String.format(DOWNLOAD_DIALOG_TEXT, currentPosition, totalSize));
		if (mPhotoInfoModel == null) {
			LogUtil.info(TAG, "downloadAndSaveToSystemAlbum() mPhotoInfoModel == null");
			return;
		}
		mPhotoInfoModel.saveImageToPhotoAlbum(urls);
	}

	/**
	 * Showing the empty view also disables the selection toggle through showEmptyView.
	 */
	private void setEmptyText(String content) {
		showEmptyView(true);
		if (mEmptyTextView == null) {
			LogUtil.info(TAG, "onDevicePhotoListFail() mEmptyTextView == null.");
			return;
		}
		mEmptyTextView.setText(content);
	}

	/**
	 * The right title is enabled exactly when the empty view is hidden, so selection mode cannot
	 * be entered on an empty grid.
	 */
	private void showEmptyView(boolean isShow) {
		LogUtil.info(TAG, "showEmptyView() isShowEmpty => " + isShow);
		enabledRightTitleView(!isShow);
		if (mEmptyView == null) {
			LogUtil.info(TAG, "showEmptyView() mEmptyView == null.");
			return;
		}
		mEmptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	private void enabledRightTitleView(boolean isEnabled) {
		if (mRightClickView == null) {
			LogUtil.info(TAG, "enabledRightTitleView() mRightClickView == null.");
		} else {
			mRightClickView.setEnabled(isEnabled);
		}
		if (mRightTitleView == null) {
			LogUtil.info(TAG, "enabledRightTitleView() mRightTitleView == null.");
		} else {
			// Black marks the toggle as usable and gray as disabled.
			mRightTitleView.setTextColor(isEnabled ? Color.BLACK : Color.GRAY);
		}
	}

	private void setPhotoActionBarVisible(boolean isSelected) {
		if (mPhotoActionBar == null) {
			LogUtil.info(TAG, "setPhotoActionBarVisible() mPhotoActionBar == null.");
			return;
		}
		mPhotoActionBar.setVisibility(isSelected ? View.VISIBLE: View.GONE);
	}

	/**
	 * Keeps one entry per checked item, using an empty string when an item has no entity, so the
	 * batch size always equals the checked count.
	 */
	private ArrayList<String> obtainPhotoItemListToPathList(List<PhotoItemBean> checkedItemList) {
		ArrayList<String> urls = new ArrayList<>();
		if (checkedItemList == null) {
			LogUtil.info(TAG, "obtainPhotoItemListToPathList() checkedItemList == null.");
			return urls;
		}
		for (PhotoItemBean itemBean : checkedItemList) {
			PhotoListEntity.PhotoContentEntity entity = itemBean.getPhotoContentEntity();
			urls.add(entity != null ? entity.getUri() : "");
		}
		return urls;
	}

	/**
	 * Rebinds the grid into or out of selection mode, swaps the right label between
	 * photo_info_right_title_cancel (selecting) and photo_info_right_title_selector, and shows or
	 * hides the action bar holding the save button.
	 */
	private void setSelectedView(boolean isSelectedPhoto) {
		if (mPhotoListAdapter == null) {
			LogUtil.info(TAG, "onClick() mPhotoListAdapter == null.");
		} else {
			// Uses the field rather than the parameter; both callers assign the field first, so
			// the two agree.
			mPhotoListAdapter.notifyDataSetChanged(mPhotoRecyclerView, this.isSelectedPhoto);
		}
		if (mRightTitleView == null) {
			LogUtil.info(TAG, "onClick() mRightTitleView == null.");
		} else {
			String mRightLabelSelected = getString(R.string.photo_info_right_title_selector);
			String mRightLabelNotSelected = getString(R.string.photo_info_right_title_cancel);
			mRightTitleView.setText(isSelectedPhoto ? mRightLabelNotSelected : mRightLabelSelected);
		}
		setPhotoActionBarVisible(isSelectedPhoto);
	}

	/**
	 * Late progress callbacks are ignored once the dialog is gone, for example after an error has
	 * hidden it.
	 */
	private void updateDownloadDialogText(int total, int currentPosition) {
		if (mPhotoDownloadDialog == null) {
			LogUtil.info(TAG, "updateDownloadDialogText() mPhotoDownloadDialog == null.");
			return;
		}
		if (!mPhotoDownloadDialog.isShowing()) {
			LogUtil.info(TAG, "updateDownloadDialogText() !mPhotoDownloadDialog.isShowing().");
			return;
		}
		mPhotoDownloadDialog.updateTitleAndValue(DOWNLOAD_DIALOG_TITLE,
				String.format(DOWNLOAD_DIALOG_TEXT, currentPosition, total));
	}

	/**
	 * Reuses the existing dialog, dismissing it first when it is showing, so a new download
	 * restarts the text instead of stacking a second dialog.
	 */
	private void showLoading(String value) {
		if (mPhotoDownloadDialog == null) {
			mPhotoDownloadDialog = new PhotoDownloadDialog(this);
			mPhotoDownloadDialog.setCancelable(false);
		} else {
			if (mPhotoDownloadDialog.isShowing()) {
				mPhotoDownloadDialog.dismiss();
			}
		}
		mPhotoDownloadDialog.updateTitleAndValue(DOWNLOAD_DIALOG_TITLE, value);
		mPhotoDownloadDialog.show();
	}

	/**
	 * Each request removes its pending message first, so repeated requests restart the delay
	 * rather than queue several messages; the same pattern holds for the two request methods
	 * below.
	 */
	private void requestRefreshTimeoutChecked() {
		cancelRefreshTimeoutChecked();
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "requestRefreshTimeoutChecked() mPhotoDownloadMsgHandler == null");
			return;
		}
		mPhotoDownloadMsgHandler.sendEmptyMessageDelayed(CHECKED_REFRESH_TIMEOUT_WHAT, CHECKED_REFRESH_TIME_OUT);
	}

	private void cancelRefreshTimeoutChecked() {
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "cancelRefreshTimeoutChecked() mPhotoDownloadMsgHandler == null.");
			return;
		}
		mPhotoDownloadMsgHandler.removeMessages(CHECKED_REFRESH_TIMEOUT_WHAT);
	}

	/**
	 * Schedules the finished-download reset REQUEST_DOWNLOAD_PHOTO_TIME milliseconds after the
	 * last photo is reported.
	 */
	private void requestDownloadFinish() {
		cancelDownloadFinish();
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "requestDownloadFinish() mPhotoDownloadMsgHandler == null.");
			return;
		}
		mPhotoDownloadMsgHandler.sendEmptyMessageDelayed(REQUEST_DOWNLOAD_PHOTO_FINISH_WHAT, REQUEST_DOWNLOAD_PHOTO_TIME);
	}

	private void cancelDownloadFinish() {
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "cancelDownloadFinish() mPhotoDownloadMsgHandler == null.");
			return;
		}
		mPhotoDownloadMsgHandler.removeMessages(REQUEST_DOWNLOAD_PHOTO_FINISH_WHAT);
	}

	private void requestRefreshDataTimeout() {
		cancelRefreshDataTimeout();
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "requestRefreshDataTimeout() mPhotoDownloadMsgHandler == null.");
			return;
		}
		mPhotoDownloadMsgHandler.sendEmptyMessageDelayed(REQUEST_REFRESH_DATA_TIMEOUT_WHAT, REQUEST_REFRESH_DATA_TIMEOUT_TIME);
	}

	private void cancelRefreshDataTimeout() {
		if (mPhotoDownloadMsgHandler == null) {
			LogUtil.info(TAG, "cancelRefreshDataTimeout() mPhotoDownloadMsgHandler == null.");
			return;
		}
		mPhotoDownloadMsgHandler.removeMessages(REQUEST_REFRESH_DATA_TIMEOUT_WHAT);
	}

	/**
	 * Dismisses a dialog that is already showing before showing it again, so only one loading
	 * dialog is visible.
	 */
	private void showProgress() {
		if (mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
		} else {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
		mProgressDialog.show();
	}

	/**
	 * Drops the dialog reference after dismissing, so the next showProgress builds a new one.
	 */
	private void hideProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Clears the reference so the next showLoading creates a fresh dialog; a dialog that is not
	 * showing is kept.
	 */
	private void hideLoading() {
		if (mPhotoDownloadDialog != null && mPhotoDownloadDialog.isShowing()) {
			mPhotoDownloadDialog.dismiss();
			mPhotoDownloadDialog = null;
		}
	}

	@Override
	public void onDownloadSavePhotoFinish(Map<String, String> parameter, int totalDownloadSize, int currentPosition) {
		// 更新下载UI
		LogUtil.info(TAG, "onDownloadSavePhotoFinish() size => " + totalDownloadSize
				+ ",count => " + currentPosition);
		updateDownloadDialogText(totalDownloadSize, currentPosition);
		if (totalDownloadSize == currentPosition) {
			requestDownloadFinish();
		}
	}

	@Override
	public void onDownloadSavePhotoError(Map<String, String> parameter, String error, int code) {
		hideLoading();
		CommonToast.toast(mTitleBarView,
				"\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u786e\u8ba4\u7f51\u7edc\u901a\u7545\u540e\u518d\u8bd5.");
	}

	@Override
	public void onSingleDownloadClick(PhotoItemBean bean, int position) {
		if (bean == null) {
			LogUtil.info(TAG, "onSingleDownloadClick() bean == null.");
			return;
		}
		PhotoListEntity.PhotoContentEntity entity = bean.getPhotoContentEntity();
		if (entity == null) {
			LogUtil.info(TAG, "onSingleDownloadClick() entity == null.");
			return;
		}
		ArrayList<String> urls = new ArrayList<>();
		urls.add(entity.getUri());
		downloadAndSaveToSystemAlbum(urls);
	}

	@Override
	public void onRefresh() {
		requestRefreshDataTimeout();
		if (mPhotoInfoModel == null) {
			LogUtil.info(TAG, "onRefresh() mPhotoInfoModel == null.");
			return;
		}
		mPhotoInfoModel.requestDevicePhotoConfig();
	}

	@Override
	public void onCheckedItemChange(List<PhotoItemBean> items) {
		if (items == null || items.isEmpty()) {
			LogUtil.info(TAG, "onCheckedItemChange() items == null || items.isEmpty().");
			mSavePhotoButton.setEnabled(false);
			mSavePhotoButton.setAlpha(0.5f);
			return;
		}
		mSavePhotoButton.setEnabled(true);
		mSavePhotoButton.setAlpha(1.0f);
		// The toast repeats for every change at ten or more, so checking a tenth and then an
		// eleventh photo shows it twice.
		if (items.size() >= 10) {
			String textContent = "\u540c\u65f6\u4e0b\u8f7d\u591a\u5f20\u56fe\u7247\u53ef\u80fd\u9700\u8981\u8f83\u957f\u65f6\u95f4\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85.";
			CommonToast.toast(mTitleBarView, textContent);
		}
	}

	/**
	 * Every animate method reports its holder finished and returns false, telling RecyclerView no
	 * animation was started, so items appear, move and change in place without waiting on
	 * runPendingAnimations.
	 */
	public static class NoAlphaItemAnimator extends RecyclerView.ItemAnimator {

		@Override
		public boolean animateDisappearance(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, @Nullable RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
			dispatchAnimationFinished(viewHolder);
			return false;
		}

		@Override
		public boolean animateAppearance(@NonNull RecyclerView.ViewHolder viewHolder, @Nullable RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
			dispatchAnimationFinished(viewHolder);
			return false;
		}

		@Override
		public boolean animatePersistence(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
			dispatchAnimationFinished(viewHolder);
			return false;
		}

		@Override
		public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo, @NonNull RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
			dispatchAnimationFinished(oldHolder);
			if (newHolder != oldHolder) {
				dispatchAnimationFinished(newHolder);
			}
			return false;
		}

		@Override
		public void runPendingAnimations() {

		}

		@Override
		public void endAnimation(RecyclerView.ViewHolder item) {

		}

		@Override
		public void endAnimations() {

		}

		@Override
		public boolean isRunning() {
			return false;
		}
	}

	/**
	 * Adds space to the left and bottom of each tile, except the left edge of the first column.
	 */
	private static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;

		public SpaceItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			if (view == null) {
				LogUtil.info(TAG, "getItemOffsets() view == null.");
				return;
			}
			outRect.left = space;
			outRect.bottom = space;
			// Positions 0, 3, 6 sit in the first column and get no left gap; position 4 gives 4 %
			// 3 = 1 and keeps the gap.
			if (parent.getChildLayoutPosition(view) % PHOTO_COLUMN_COUNT == 0) {
				outRect.left = 0;
			}
		}

	}

	/**
	 * Holds one PhotoItemBean per photo with its checked flag, and tells tiles apart by the
	 * position stored as each clickable view's tag at full bind time.
	 */
	static class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
			implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

		private static final String TAG = "PhotoListAdapter";
		private ArrayList<PhotoItemBean> mPhotoItemBeanList;
		private OnPhotoItemClickListener mOnPhotoItemClickListener;
		private OnSingleDownloadClickListener mOnSingleDownloadClickListener;
		private OnCheckedItemChangeListener mOnCheckedItemChangeListener;
		/**
		 * A third of the screen width, so a 1080-pixel-wide screen gives 360-pixel-high previews;
		 * 0 when no window manager is available.
		 */
		private int mItemHeight = 0;
		/**
		 * Mirrors the activity's selection mode and decides whether tiles show a check box or a
		 * download button.
		 */
		private boolean isDisplayChecked = false;

		public PhotoListAdapter() {
			mItemHeight = obtainScreenWidth(GlobalContext.getContext()) / 3;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			return new ImageHolder(inflater.inflate(R.layout.photo_list_item, parent, false), mItemHeight);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
			if (payloads == null || payloads.isEmpty()) {
				onBindViewHolder(holder, position);
				return;
			}
			PhotoItemBean itemBean = getItem(position);
			updateCheckBoxState((ImageHolder) holder, itemBean);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoItemBean itemBean = getItem(position);
			if (itemBean == null) {
				LogUtil.info(TAG, "onBindViewHolder() bean == null.");
				return;
			}
			if (holder == null) {
				LogUtil.info(TAG, "onBindViewHolder() holder == null.");
				return;
			}
			ImageHolder photoHolder = (ImageHolder) holder;
			PhotoListEntity.PhotoContentEntity entity = itemBean.getPhotoContentEntity();
			if (entity == null) {
				LogUtil.info(TAG, "onBindViewHolder() entity == null.");
			} else {
				ImageView imageView = photoHolder.mPreviewImageView;
				String url = entity.getThumbUri();
				String currentUrl = photoHolder.mCurrentUrl;
				// The image is loaded only when the holder has no URL yet or a different one, so
				// rebinding the same photo does not reload it.
				if (TextUtils.isEmpty(currentUrl)) {
					photoHolder.mCurrentUrl = url;
					loadImageView(imageView, url);
				} else if (!TextUtils.equals(url, currentUrl)) {
					photoHolder.mCurrentUrl = url;
					loadImageView(imageView, url);
				} else {
					LogUtil.info(TAG, "onBindViewHolder() not repeat error.");
				}
			}
			if (photoHolder.mPhotoItemLayout == null) {
				LogUtil.info(TAG, "onBindViewHolder() photoHolder.mPhotoItemLayout == null.");
			} else {
				// Positions are stored as tags because the adapter is the shared click and check
				// listener for all tiles.
				photoHolder.mPhotoItemLayout.setTag(position);
				photoHolder.mPhotoItemLayout.setOnClickListener(this);
			}
			if (photoHolder.mPhotoDownloadView == null) {
				LogUtil.info(TAG, "onBindViewHolder() photoHolder.mPhotoDownloadView == null.");
			} else {
				photoHolder.mPhotoDownloadView.setTag(position);
				photoHolder.mPhotoDownloadView.setOnClickListener(this);
			}
			if (photoHolder.mPhotoCheckBox == null) {
				LogUtil.info(TAG, "onBindViewHolder() photoHolder.mPhotoCheckBox == null.");
			} else {
				photoHolder.mPhotoCheckBox.setTag(position);
				photoHolder.mPhotoCheckBox.setOnCheckedChangeListener(this);
			}
			updateCheckBoxState(photoHolder, itemBean);
		}

		/**
		 * Any missing holder, bean, check box or download view skips the whole update.
		 */
		private void updateCheckBoxState(ImageHolder photoHolder, PhotoItemBean itemBean) {
			if (photoHolder == null) {
				LogUtil.info(TAG, "updateCheckBoxState() holder == null.");
				return;
			}
			if (itemBean == null) {
				LogUtil.info(TAG, "updateCheckBoxState() bean == null.");
				return;
			}
			if (photoHolder.mPhotoCheckBox == null) {
				LogUtil.info(TAG, "onBindViewHolder() photoHolder.mPhotoCheckBox == null.");
				return;
			}
			if (photoHolder.mPhotoSingleDownloadView == null) {
				LogUtil.info(TAG, "onBindViewHolder() holder.mPhotoSingleDownloadView == null.");
				return;
			}
			if (isDisplayChecked) {
				photoHolder.mPhotoCheckBox.setVisibility(View.VISIBLE);
				photoHolder.mPhotoSingleDownloadView.setVisibility(View.GONE);
			} else {
				photoHolder.mPhotoCheckBox.setVisibility(View.GONE);
				photoHolder.mPhotoSingleDownloadView.setVisibility(View.VISIBLE);
			}
			// Setting the box from the bean fires onCheckedChanged, which writes the same value
			// back and reports the checked set again.
			photoHolder.mPhotoCheckBox.setChecked(itemBean.isChecked());
		}

		/**
		 * Skips a missing view or empty URL; otherwise builds a high-priority request with every
		 * disk cache strategy and a plain ColorDrawable argument for the preview view.
		 */
		private void loadImageView(ImageView imageView, String url) {
			if (imageView == null) {
				LogUtil.info(TAG, "load() view == null");
				return;
			}
			if (TextUtils.isEmpty(url)) {
				LogUtil.info(TAG, "TextUtils.isEmpty(url).");
				return;
			}
			DrawableTypeRequest<String> requestBuilder = Glide.with(GlobalContext.getContext()).load(url);
			requestBuilder.listener(new RequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					// Let Glide handle the failure itself.
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					// Let Glide set the resource itself.
					return false;
				}
			});
			DrawableRequestBuilder<String> drawableRequestBuilder = requestBuilder.centerCrop();
			drawableRequestBuilder.crossFade();
			drawableRequestBuilder.placeholder(new ColorDrawable());
			drawableRequestBuilder.priority(Priority.HIGH);
			drawableRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
			drawableRequestBuilder.into(imageView);
		}

		/**
		 * Returns null for a negative position, a list not yet built or a position past the end,
		 * instead of throwing.
		 */
		public PhotoItemBean getItem(int position) {
			if (position < 0) {
				LogUtil.info(TAG, "getItem() position < 0.");
				return null;
			}
			if (mPhotoItemBeanList == null) {
				LogUtil.info(TAG, "getItem() mPhotoItemBeanList == null.");
				return null;
			}
			if (position >= mPhotoItemBeanList.size()) {
				LogUtil.info(TAG, "getItem() position >= mPhotoItemBeanList.size().");
				return null;
			}
			return mPhotoItemBeanList.get(position);
		}

		@Override
		public int getItemCount() {
			return mPhotoItemBeanList == null ? 0 : mPhotoItemBeanList.size();
		}

		/**
		 * Rebuilds every bean from the new list with checked cleared, so a reload never keeps
		 * earlier selections.
		 */
		public void notifyDataSetChanged(RecyclerView view, List<PhotoListEntity.PhotoContentEntity> list) {
			if (mPhotoItemBeanList == null) {
				mPhotoItemBeanList = new ArrayList<>();
			} else {
				mPhotoItemBeanList.clear();
			}
			if (list == null) {
				LogUtil.info(TAG, "notifyDataSetChanged() list == null.");
			} else {
				LogUtil.info(TAG, "notifyDataSetChanged() list length => " + list.size());
				PhotoItemBean itemBean;
				for (PhotoListEntity.PhotoContentEntity entity : list) {
					itemBean = new PhotoItemBean();
					itemBean.setPhotoContentEntity(entity);
					itemBean.setChecked(false);
					mPhotoItemBeanList.add(itemBean);
				}
			}
			if (view == null) {
				LogUtil.info(TAG, "notifyDataSetChanged() view == null.");
				return;
			}
			// The new list may be shorter or longer, so the whole set is reported changed.
			super.notifyDataSetChanged();
		}

		/**
		 * Clears every check before switching modes, so entering or leaving selection always
		 * starts with nothing checked; the boolean goes as the payload so tiles take the
		 * partial-bind path.
		 */
		public void notifyDataSetChanged(RecyclerView view, boolean isDisplayChecked) {
			if (view == null) {
				LogUtil.info(TAG, "notifyDataSetChanged() view == null.");
				return;
			}
			if (mPhotoItemBeanList == null) {
				LogUtil.info(TAG, "notifyDataSetChanged() mPhotoItemBeanList == null.");
				return;
			}
			for (PhotoItemBean itemBean : mPhotoItemBeanList) {
				itemBean.setChecked(false);
			}
			this.isDisplayChecked = isDisplayChecked;
			// From the first tile, so tiles cached above the visible ones are rebound too.
			super.notifyItemRangeChanged(0, mPhotoItemBeanList.size(), isDisplayChecked);
		}

		public void refreshPositionToCheckedState(int position) {
			// Passes the bean as payload, so only the tile's check box state is redrawn, then
			// reports the new checked set.
			super.notifyItemChanged(position, getItem(position));
			notifyCheckedItemChange(obtainCheckedItemList());
		}

		public void setOnPhotoItemClickListener(OnPhotoItemClickListener mOnPhotoItemClickListener) {
			this.mOnPhotoItemClickListener = mOnPhotoItemClickListener;
		}

		public void setOnSingleDownloadClickListener(OnSingleDownloadClickListener listener) {
			this.mOnSingleDownloadClickListener = listener;
		}

		public void setOnCheckedItemChangeListener(OnCheckedItemChangeListener listener) {
			this.mOnCheckedItemChangeListener = listener;
		}

		public ArrayList<PhotoItemBean> getPhotoItemBeanList() {
			return mPhotoItemBeanList;
		}

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.photo_list_item_layout) {
				int position = (int) v.getTag();
				if (mOnPhotoItemClickListener == null) {
					LogUtil.info(TAG, "onClick() mOnPhotoItemClickListener == null.");
					return;
				}
				mOnPhotoItemClickListener.onPhotoItemClick(isDisplayChecked, position);
			} else if (viewId == R.id.photo_list_item_save_button_view) {
				int position = (int) v.getTag();
				if (mOnSingleDownloadClickListener == null) {
					LogUtil.info(TAG, "onClick() mOnSingleDownloadClickListener == null.");
					return;
				}
				PhotoItemBean bean = getItem(position);
				mOnSingleDownloadClickListener.onSingleDownloadClick(bean, position);
			}
		}

		/**
		 * Builds a new list of checked beans in adapter order; an empty or missing list gives an
		 * empty result, never null.
		 */
		public ArrayList<PhotoItemBean> obtainCheckedItemList() {
			ArrayList<PhotoItemBean> itemBeans = new ArrayList<>();
			if (mPhotoItemBeanList == null || mPhotoItemBeanList.isEmpty()) {
				LogUtil.info(TAG, "obtainCheckedItemList() mPhotoItemBeanList == null || mPhotoItemBeanList.isEmpty().");
				return itemBeans;
			}
			for (PhotoItemBean item : mPhotoItemBeanList) {
				if (item.isChecked()) {
					itemBeans.add(item);
				}
			}
			return itemBeans;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView == null) {
				LogUtil.info(TAG, "onCheckedChanged() buttonView == null.");
				return;
			}
			// The tag is the Integer set at bind time, parsed back through toString.
			Object paramValue = buttonView.getTag();
			if (paramValue == null) {
				LogUtil.info(TAG, "onCheckedChanged() paramValue == null.");
				return;
			}
			// A tag that does not parse or a position with no item throws; it is printed and the
			// checked set is still reported.
			try {
				int position = Integer.parseInt(paramValue.toString());
				PhotoItemBean itemBean = getItem(position);
				itemBean.setChecked(isChecked);
			} catch (Exception e) {
				e.printStackTrace();
			}
			notifyCheckedItemChange(obtainCheckedItemList());
		}

		/**
		 * Only clears the flags; the caller must trigger a rebind for the check boxes to follow.
		 */
		public void resetCheckedFlag() {
			if (mPhotoItemBeanList == null || mPhotoItemBeanList.isEmpty()) {
				LogUtil.info(TAG, "resetCheckedFlag() mPhotoItemBeanList == null || mPhotoItemBeanList.isEmpty().");
				return;
			}
			for (PhotoItemBean photoItemBean : mPhotoItemBeanList) {
				photoItemBean.setChecked(false);
			}
		}

		private void notifyCheckedItemChange(List<PhotoItemBean> items) {
			if (mOnCheckedItemChangeListener == null) {
				LogUtil.info(TAG, "notifyCheckedItemChange() mOnCheckedItemChangeListener == null.");
				return;
			}
			mOnCheckedItemChangeListener.onCheckedItemChange(items);
		}

		private int obtainScreenWidth(Context context) {
			// Returns 0 when no window manager is returned, which gives every preview a height of
			// 0.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (wm == null) {
				LogUtil.info(TAG, "obtainScreenWidth() wm == null.");
				return 0;
			}
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			return outMetrics.widthPixels;
		}

		/**
		 * Caches the tile's views and the thumbnail URL it last loaded, so a rebind of the same
		 * photo can skip reloading.
		 */
		private static class ImageHolder extends RecyclerView.ViewHolder {
			private View mPhotoItemLayout;
			private ImageView mPreviewImageView;
			private ImageView mPhotoSingleDownloadView;
			private View mPhotoDownloadView;
			private CheckBox mPhotoCheckBox;
			private String mCurrentUrl;
			public ImageHolder(View itemView, int heightRect) {
				super(itemView);
				mPreviewImageView = itemView.findViewById(R.id.photo_list_item_view);
				mPhotoCheckBox = itemView.findViewById(R.id.photo_list_item_check_view);
				mPhotoItemLayout = itemView.findViewById(R.id.photo_list_item_layout);
				// Both fields look up the same id and so refer to one view: one is switched
				// visible or gone, the other takes the click listener.
				mPhotoSingleDownloadView = itemView.findViewById(R.id.photo_list_item_save_button_view);
				mPhotoDownloadView = itemView.findViewById(R.id.photo_list_item_save_button_view);
				// Fixes the preview's height to the value passed in, making each tile a third of
				// the screen width tall.
				ViewGroup.LayoutParams params = mPreviewImageView.getLayoutParams();
				params.height = heightRect;
				mPreviewImageView.setLayoutParams(params);
			}
		}
	}
}
