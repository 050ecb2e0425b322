/*
 * Shows a discovery list screen whose header holds three tutorial entries, and tapping an entry
 * opens TeachingVideoActivity with the matching teaching-type constant. The factory stores a page
 * number in the arguments, onCreate reads it back, and onCreateView inflates the layout and wires
 * up the list and its header through initViews. onResume then applies a custom font to the header
 * texts once per fragment instance. The list's pull gestures are switched off and its adapter
 * starts with no data.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.model.main.entity.HomeDiscoveryData;
import com.tencent.qspeakerclient.ui.music.view.utils.FontUtils;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshBase;
import com.tencent.qspeakerclient.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class DiscoveryFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DiscoveryFragment";

    private PullToRefreshListView mListView;
    private DiscoveryAdapter mAdapter;
    private int mPage;
    public static final String ARG_PAGE = "ARG_PAGE";
    private View mHeadView = null;
    /**
     * Set to true after the first onResume styles the header, and reset to false whenever
     * initViews inflates a new header view.
     */
    private boolean isInitHeadView = false; // 只需要设置一次就够了

    /**
     * Runs from inflateAndSetupView during onCreateView, so mHeadView is already set when onResume
     * reads it.
     */
    protected void initViews(View view) {
        mListView = (PullToRefreshListView) view.findViewById(R.id.home_discovery_list);
        // DISABLED turns off the pull-to-refresh gestures, so the user cannot start a refresh by
        // pulling the list.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setShowIndicator(false);
        mListView.setShowViewWhileRefreshing(true);
        ((ListView) mListView.getRefreshableView()).setBackgroundColor(Color.parseColor("#f2f2f2"));
        mAdapter = new DiscoveryAdapter(getContext(), 1);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parent.getAdapter();
            }
        });

        // Inflated with a null parent and attachToRoot false, so the view is created detached and
        // the ListView becomes its parent when it is added as a header.
        mHeadView = LayoutInflater.from(getContext()).inflate(R.layout.qs_home_head_view,null,false);
        isInitHeadView = false;
        ((ListView) mListView.getRefreshableView()).addHeaderView(mHeadView);
        View bind = mHeadView.findViewById(R.id.qs_home_head_bind);
        View voice = mHeadView.findViewById(R.id.qs_home_head_voice);
        View operation = mHeadView.findViewById(R.id.qs_home_head_operation);
        // All three header entries share this fragment as their listener, and onClick tells them
        // apart by view id.
        bind.setOnClickListener(this);
        voice.setOnClickListener(this);
        operation.setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    /**
     * onCreate reads ARG_PAGE from getArguments, so the fragment relies on the arguments Bundle
     * that this factory sets.
     */
    public static DiscoveryFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        DiscoveryFragment fragment = new DiscoveryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes the same layout id that getLayoutId returns.
        View view = inflateAndSetupView(inflater, container, savedInstanceState, R.layout.fragment_discovery);
        return view;
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResId) {
        View view = inflater.inflate(layoutResId, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs every time the fragment becomes visible; the flag limits the font styling
        // to the first call after each header view is inflated.
        if(!isInitHeadView){
            FontUtils.setViewTextToFontStyle(mHeadView.findViewById(R.id.qs_home_head_title),"fonts/fzlth_GBK_Regular.ttf");
            FontUtils.setViewTextToFontStyle(mHeadView.findViewById(R.id.qs_home_head_bind_text),"fonts/fzlth_GBK_Regular.ttf");
            FontUtils.setViewTextToFontStyle(mHeadView.findViewById(R.id.qs_home_head_voice_text),"fonts/fzlth_GBK_Regular.ttf");
            FontUtils.setViewTextToFontStyle(mHeadView.findViewById(R.id.qs_home_head_operation_text),"fonts/fzlth_GBK_Regular.ttf");
            isInitHeadView=true;
        }
    }

    private void refreshNewDataInner() {
        ArrayList<HomeDiscoveryData> list = new ArrayList<HomeDiscoveryData>();
        mAdapter.setData(list);
        mListView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        // Each header id maps to one teaching type, for example the bind entry to
        // TEACHING_VIDEO_TYPE_BIND (1); any other id is ignored.
        switch (v.getId()){
            case R.id.qs_home_head_bind: {
                TeachingVideoActivity.startTeachingVideoActivity(getContext(), TeachingVideoActivity.TEACHING_VIDEO_TYPE_BIND);
            }
            break;

            case R.id.qs_home_head_voice:{
                TeachingVideoActivity.startTeachingVideoActivity(getContext(), TeachingVideoActivity.TEACHING_VIDEO_TYPE_VOICE);
            }
            break;

            case R.id.qs_home_head_operation:{
                TeachingVideoActivity.startTeachingVideoActivity(getContext(), TeachingVideoActivity.TEACHING_VIDEO_TYPE_OPERATION);
            }
            break;
        }
    }
}
