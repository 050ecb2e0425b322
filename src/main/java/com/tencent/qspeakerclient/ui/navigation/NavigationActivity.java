/*
 * Shows a first-run guide: three swipeable pages, each with its own full-screen video, and a
 * button on the last page that records the guide as done and opens login. A stored flag checked in
 * onCreate skips straight to login on later launches. Selecting a page starts that page's clip and
 * sets the button's visibility. When a clip finishes, the pager moves to the next page, so swiping
 * and auto-advance both go through onPageSelected and share currentPage.
 */
package com.tencent.qspeakerclient.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.navigation.state.NavigationStateStore;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.CircleIndicator;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.FullViewPager;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.NavigationFullVideoView;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.video.VideoHandler;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NavigationActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, VideoHandler.OnCompletionListener {

    private FullViewPager viewPager;
    private CircleIndicator indicator;
    private Button goButton;
    private NavigationPagerAdapter pagerAdapter;
    private NavigationFullVideoView videoView;
    /**
     * Index of the page whose clip is playing. onPageSelected sets it and onCompletion advances
     * it.
     */
    private int currentPage = 0;
    /**
     * One clip per page, indexed by pager position, so its length must match the three pages built
     * in initPages.
     */
    private int[] videoResIds = {R.raw.navigation_animation_one, R.raw.navigation_animation_two, R.raw.navigation_animation_three};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is already true the layout is never inflated and every view field stays
        // null, which is why onDestroy and playVideo check videoView.
        boolean flag = NavigationStateStore.getInstance(getApplication()).isLoginFlag();
        if (flag) {
            startActivity(new Intent(this, LoginMainActivity.class));
            finish();
        } else {
            setContentView(R.layout.navigation_activity_layout);
            viewPager = (FullViewPager) findViewById(R.id.navigation_view_pager);
            indicator = (CircleIndicator) findViewById(R.id.navigation_indicator);
            goButton = (Button) findViewById(R.id.navigation_go_button);
            videoView = (NavigationFullVideoView) findViewById(R.id.navigation_video_layout);
            videoView.setOnCompletionListener(this);

            goButton.setOnClickListener(this);
            initPages();
            // The first page gets no page-change callback on start, so its clip is started here
            // directly.
            playVideo(videoResIds[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView == null) {
            LogUtil.info("NavigationActivity", "cancelVideo() mNavigationFullVideoView == null.");
        } else {
            videoView.cancelVideo();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.navigation_go_button) {
            // Saving the flag before leaving makes the next launch take the early branch in
            // onCreate.
            NavigationStateStore.getInstance(getApplication()).setLoginFlag(true);
            startActivity(new Intent(this, LoginMainActivity.class));
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }


    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter == null) {
            LogUtil.info("NavigationActivity", "onPageSelected() mNavigationPagerAdapter == null.");
        } else {
            // With three pages, position 2 is the last one, so the button is visible only there.
            if (position == (pagerAdapter.getCount() - 1)) {
                goButton.setVisibility(View.VISIBLE);
            } else {
                goButton.setVisibility(View.INVISIBLE);
            }
            playVideo(videoResIds[position]);
            currentPage = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void initPages() {
        List<NavigationPageFragment> pages = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            NavigationPageFragment pageFragment = NavigationPageFragment.newInstance(i);
            pages.add(pageFragment);
        }
        pagerAdapter = new NavigationPagerAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // A limit equal to the page count keeps every page fragment alive while swiping.
        viewPager.setOffscreenPageLimit(pages.size());
        indicator.setViewPager(viewPager);
    }

    private void playVideo(int resId) {
        if (videoView == null) {
            LogUtil.info("NavigationActivity", "startVideoRes() mNavigationFullVideoView == null.");
        } else {
            videoView.startVideoRes(resId);
        }
    }

    @Override
    public void onCompletion() {
        if (currentPage < videoResIds.length) {
            ++currentPage;
            // Selecting the next page calls onPageSelected, which plays that page's clip and
            // stores currentPage again, so one clip ending leads into the next.
            viewPager.setCurrentItem(currentPage);
        }
    }

}
