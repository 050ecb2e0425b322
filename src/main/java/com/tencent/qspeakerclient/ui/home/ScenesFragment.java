/*
 * Shows the scenes reported by DeviceGroupManager in a swipe-menu list, with an empty-state panel
 * when there are none. initViews looks up the views, hides the list, creates the adapter and
 * registers the fragment for scene query results, which onDestroy unregisters. Each result flows
 * through notifyDataUpdate into ScenesAdapter.setEntities and then ends any pull-to-refresh in
 * progress. Tapping a row's swipe-menu item opens a confirmation dialog naming the scene, handled
 * by DeleteDeviceListener.
 */
package com.tencent.qspeakerclient.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.GlobalContext;
import com.tencent.qspeakerclient.ui.base.BaseFragment;
import com.tencent.qspeakerclient.ui.base.message.DialogManager;
import com.tencent.qspeakerclient.ui.home.model.DeviceGroupManager;
import com.tencent.qspeakerclient.ui.home.model.bean.IntellectScenesInfoEntity;
import com.tencent.qspeakerclient.ui.home.model.listener.SceneQueryListener;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrClassicFrameLayout;
import com.tencent.qspeakerclient.ui.music.view.refresh.PtrDefaultHandler;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.Logger;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.List;

public class ScenesFragment extends BaseFragment implements AdapterView.OnItemClickListener,
									SwipeMenuListView.OnMenuItemClickListener, SceneQueryListener {
	
	static String TAG = "ScenesFragment";
	private SwipeMenuListView listView;
	private ScenesAdapter adapter;

	private View emptyView;
	private TextView emptyPrompt;
	private TextView emptyHint;
	
	private PtrClassicFrameLayout refreshLayout;
	private PtrDefaultHandler refreshHandler = new SceneRefreshHandler(this);
	
	/**
	 * Bound to the main looper so messages posted to it run on the UI thread.
	 */
	Handler handler = new SceneHandler(this, Looper.getMainLooper());

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews(View v) {
		emptyView = v.findViewById(R.id.intellect_home_empty);
		emptyPrompt = (TextView) v.findViewById(R.id.intellect_home_empty_prompt);
		emptyHint = (TextView) v.findViewById(R.id.intellect_home_empty_prompt2);
		emptyPrompt.setText("暂无场景同步");
		
		listView = (SwipeMenuListView) v.findViewById(R.id.intellect_home_device_list);
		// Starts in the empty state until the first query result arrives.
		setListVisible(false);
		initListSwipeMenu();
		
		// Registered after the adapter exists, so a result delivered to onSceneQueryResult finds
		// it.
		DeviceGroupManager.getInstance().addOnQuerySceneListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DeviceGroupManager.getInstance().removeOnQuerySceneListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.intellect_scene_list;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		if (adapter == null) {
			Logger.log(ScenesFragment.TAG, "onMenuItemClick() mIntellectHomeDeviceAdapter == null.");
			return false;
		}
		
		// A row with no entity or an empty name opens no dialog.
		IntellectScenesInfoEntity entity = adapter.getEntity(position);
		String deviceName = entity == null ? "" : entity.getName();
		if (TextUtils.isEmpty(deviceName)) {
			Logger.log(ScenesFragment.TAG, "onMenuItemClick() TextUtils.isEmpty(deviceName).");
			return false;
		}
		
		final String prompt = "确定删除\"" + deviceName + "\"";
		DeleteDeviceListener deleteListener = new DeleteDeviceListener(this);
		DialogManager.getInstance().showMessageDialog(getActivity(), prompt, deleteListener);
		
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onSceneQueryResult(List<IntellectScenesInfoEntity> scene) {
		if (scene == null) {
			Logger.log(ScenesFragment.TAG, "onQueryScene() scene == null.");
		} else {
			Logger.log(ScenesFragment.TAG, "onQueryScene() scene size => " + scene.size());
		}
		
		// A null result is logged and then handled like an empty one, showing the empty panel.
		notifyDataUpdate(scene);
		
		finishRefresh();
	}
	
	private void notifyDataUpdate(List<IntellectScenesInfoEntity> entities) {
		if (adapter == null) {
			Logger.log(ScenesFragment.TAG, "notifyDataUpdate() mIntellectHomeDeviceAdapter == null.");
			setListVisible(false);
			return;
		}
		
		// An empty result only switches to the empty panel and leaves the adapter's entities
		// untouched.
		final boolean has = entities != null && !entities.isEmpty();
		if (!has) {
			Logger.log(ScenesFragment.TAG, "notifyDataUpdate() entities == null || entities.isEmpty().");
			setListVisible(false);
			return;
		}
		
		setListVisible(true);
		adapter.setEntities(entities);
	}
	
	private void setListVisible(boolean visible) {
		// The list is visible exactly when the empty view and hint are hidden, so one call keeps
		// the two states exclusive; all three views must already have been found by initViews.
		listView.setVisibility(visible ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
		emptyHint.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	private void initListSwipeMenu() {
		if (listView == null) {
			Logger.log(ScenesFragment.TAG, "initListSwipeMenu() mSwipeMenuListView == null.");
			return;
		}
		
		adapter = new ScenesAdapter();
		listView.setAdapter(adapter);

		listView.setOnMenuItemClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Does nothing while refreshLayout is null; otherwise ends the refresh and, when load-more is
	 * disabled, also marks loading more as complete.
	 */
	final void finishRefresh() {
		if (refreshLayout == null) {
			Logger.log(ScenesFragment.TAG, "mPtrClassicFrameLayout == null.");
			return;
		}
		
		refreshLayout.refreshComplete();
		if (!refreshLayout.isLoadMoreEnable()) {
			refreshLayout.loadMoreComplete(true);
		}
	}

	/**
	 * Keeps its own list of scenes, filled by copying in setEntities, so later changes to the
	 * caller's list do not reach the rows.
	 */
	private static class ScenesAdapter extends BaseAdapter {

		private List<IntellectScenesInfoEntity> entities;
		
		public ScenesAdapter() {
			super();
		}

		@Override
		public Object getItem(int position) {
			return getEntity(position);
		}

		@Override
		public int getCount() {
			// Zero until setEntities is first called.
			return entities == null ? 0 : entities.size();
		}
		
		public IntellectScenesInfoEntity getEntity(int position) {
			return ListUtils.getListElement2(entities, position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not follow a scene when the data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the ViewHolder kept in the tag avoids repeated
			// findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.intellect_home_list_item, null, true);
				ViewHolder holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			setView(holder, position);
			
			return convertView;
		}
		
	    private class ViewHolder
	    {
	        public ViewHolder(View convertView) {
	            iconView = (BezelImageView) convertView.findViewById(R.id.intellect_home_item_figure);
	            // The placeholder icon is set when the row is first inflated and again by setView
	            // for scenes with an empty icon URL; loadIcon replaces it for the others.
	            iconView.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.menu_empty_home));
	            titleView = (TextView) convertView.findViewById(R.id.intellect_home_item_name);
	            detailImage = (ImageView) convertView.findViewById(R.id.intellect_home_item_detail_image);
	            // The detail image is hidden for every scene row.
	            detailImage.setVisibility(View.GONE);
	        }
	        BezelImageView iconView;
	        TextView titleView;
	        ImageView detailImage;
	    }
		
		private void setView(ViewHolder holder, int position) {
			if (holder == null) {
				Logger.log(ScenesFragment.TAG, "setView() holder == null.");
				return;
			}
			
			IntellectScenesInfoEntity sceneInfo = getEntity(position); 
			// A position with no entity leaves the row's previous content in place.
			if (sceneInfo == null) {
				Logger.log(ScenesFragment.TAG, "setView() deviceInfo == null.");
				return;
			}
			
			if (holder.iconView == null) {
				Logger.log(ScenesFragment.TAG, "setView() holder.mIntellectDeviceIcon == null.");
			} else if (TextUtils.isEmpty(sceneInfo.getIcon())) {
				Glide.clear(holder.iconView);
				holder.iconView.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(R.drawable.menu_empty_home));
			} else {
				loadIcon(sceneInfo.getIcon(), holder.iconView);
			}
			
			if (holder.titleView == null) {
				Logger.log(ScenesFragment.TAG, "setView() holder.mIntellectDeviceTitle == null.");
			} else {
				holder.titleView.setText(sceneInfo.getName());
			}
		}
		
		private void loadIcon(String url, ImageView view) {
			if (TextUtils.isEmpty(url)) {
				Logger.log(ScenesFragment.TAG, "loadImage() TextUtils.isEmpty(url).");
				return;
			}
			
			if (view == null) {
				Logger.log(ScenesFragment.TAG, "loadImage() view == null.");
				return;
			}
			
			Logger.log(ScenesFragment.TAG, "loadImage() url => " + url);
			
			// Glide is given the application-wide context from GlobalContext, so the request is
			// not tied to this fragment's lifecycle.
			Glide.with(GlobalContext.getContext()).load(url).into(view);
		}

		public void setEntities(List<IntellectScenesInfoEntity> scenes) {
			// The list is created lazily and then reused, cleared and refilled; a null argument
			// leaves the adapter empty.
			if (entities == null) {
				entities = new ArrayList<IntellectScenesInfoEntity>();
			} else {
				entities.clear();
			}
			
			if (scenes == null) {
				Logger.log(ScenesFragment.TAG, "notifyDataSetChanged() devices == null.");
			} else {
				entities.addAll(scenes);
			}
			
			// Tells the list view to rebuild its rows from the new contents.
			super.notifyDataSetChanged();
		}
	}
}
