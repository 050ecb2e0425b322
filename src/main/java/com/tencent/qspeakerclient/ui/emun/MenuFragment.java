/*
 * Drives a side menu: it inflates the menu layout, fills a header with the logged-in user's avatar
 * and nickname from LoginModel, and sends each item tap to its screen. After any tap, a
 * MenuToggleTask is posted to the main-thread handler so the host activity toggles the menu one
 * second later. The fragment registers with AccountManager in onCreateView and unregisters in
 * onDestroy. Between those calls, an account-change notice shows the prompt icon, which starts
 * hidden and is hidden again when the nickname row is tapped.
 */
package com.tencent.qspeakerclient.ui.emun;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tencent.qspeakerclient.QSApplication;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.fm.FMWebActivity;
import com.tencent.qspeakerclient.ui.collection.CollectionActivity;
import com.tencent.qspeakerclient.ui.history.NewHistoryActivity;
import com.tencent.qspeakerclient.ui.home.IntellectHomeActivity;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.photo.PhotoInfoActivity;
import com.tencent.qspeakerclient.ui.remind.RemindListActivity;
import com.tencent.qspeakerclient.ui.setting.SettingActivity;
import com.tencent.qspeakerclient.ui.setting.account.AccountInfoActivity;
import com.tencent.qspeakerclient.ui.setting.account.model.AccountManager;
import com.tencent.qspeakerclient.ui.setting.account.model.IAccountManager;
import com.tencent.qspeakerclient.ui.skill.SkillStoreActivity;
import com.tencent.qspeakerclient.util.DensityUtil;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;
import com.tencent.qspeakerclient.widget.titlebar.ImmersiveTitleBar;

public class MenuFragment extends Fragment implements View.OnClickListener,
        IAccountManager.OnCheckedAccountChangePromptListener {

    /**
     * Clickable menu rows; each one is bound to this fragment's onClick in onCreateView and told
     * apart there by view id.
     */
    private View collectionItem;
    private View historyItem;
    private View remindItem;
    private View settingItem;
    private View monitorItem;
    private View intellectHomeItem;
    private View skillStoreItem;
    private View nickItem;
    private View fmItem;
    private View photoInfoItem;

    /**
     * Header views: refreshUserInfo fills the avatar and nickname, and setAccountPromptVisible
     * shows or hides the prompt icon.
     */
    private BezelImageView figureImage;
    private TextView nickNameText;
    private ImageView promptImage;

    /**
     * Root container of the menu, whose top padding is extended when the title bar is immersive.
     */
    private ViewGroup menuBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes are not applied against the
        // container; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.qspeaker_main_menu, null);
        menuBackground = (ViewGroup) view.findViewById(R.id.menu_background);
        // In immersive mode content reaches under the status bar, so its height is added to the
        // top padding (for example 16 px + 72 px = 88 px); turning off clip-to-padding still lets
        // children draw into that padded strip.
        if (ImmersiveTitleBar.isImmersive()) {
            // 设置一个padding
            menuBackground.setPadding(menuBackground.getPaddingLeft(),
                    menuBackground.getPaddingTop() + DensityUtil.getStatusBarHeight(getContext()),
                    menuBackground.getPaddingRight(),
                    menuBackground.getPaddingBottom());
            menuBackground.setClipToPadding(false);
        }
        collectionItem = view.findViewById(R.id.main_menu_collection);
        historyItem = view.findViewById(R.id.main_menu_history);
        remindItem = view.findViewById(R.id.main_menu_remind);
        settingItem = view.findViewById(R.id.main_menu_setting);
        monitorItem = view.findViewById(R.id.main_menu_monitor);
        nickItem = view.findViewById(R.id.setting_layout_nick);
        fmItem = view.findViewById(R.id.main_menu_fm);
        intellectHomeItem = view.findViewById(R.id.main_menu_intellect_home);
        skillStoreItem = view.findViewById(R.id.main_menu_skill_store);
        photoInfoItem = view.findViewById(R.id.main_menu_photo_info);


        figureImage = (BezelImageView) view.findViewById(R.id.main_menu_figure);
        nickNameText = (TextView) view.findViewById(R.id.main_menu_nick_name);
        promptImage = (ImageView) view.findViewById(R.id.main_menu_prompt);

        collectionItem.setOnClickListener(this);
        historyItem.setOnClickListener(this);
        remindItem.setOnClickListener(this);
        settingItem.setOnClickListener(this);
        monitorItem.setOnClickListener(this);
        nickItem.setOnClickListener(this);

        fmItem.setOnClickListener(this);
        intellectHomeItem.setOnClickListener(this);
        skillStoreItem.setOnClickListener(this);
        photoInfoItem.setOnClickListener(this);

        // 账号管理器监听是否有账号切换需要提示
        AccountManager.instance().addOnCheckedAccountChangePromptListener(this);

        // The header is filled only here, so it reflects the login data at the time the view is
        // created. The prompt icon starts hidden until AccountManager calls
        // onCheckedAccountChangePrompt.
        refreshUserInfo();
        setAccountPromptVisible(false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消账号管理器监听
        AccountManager.instance().removeOnCheckedAccountChangePromptListener(this);
    }

    /**
     * Reads the avatar URL and nickname from LoginModel each time. An empty or null value skips
     * that view and leaves the layout's default in place. Glide is given the application context,
     * so the image request follows the application lifecycle, not the fragment's.
     */
    private void refreshUserInfo() {
        String figureUrl = LoginModel.instance(QSApplication.getAppContext()).getUserinfoFigureurl();
        String nickName = LoginModel.instance(QSApplication.getAppContext()).getUserinfoNickname();
        if(!TextUtils.isEmpty(figureUrl) && figureImage != null) {
            Glide.with(QSApplication.getAppContext()).load(figureUrl).into(figureImage);
        }

        if(!TextUtils.isEmpty(nickName) && nickNameText != null) {
            nickNameText.setText(nickName);
        }
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        LogUtil.log("MenuFragment", "onClick viewId:" + viewId);
        // 收藏
        if(viewId == R.id.main_menu_collection){
            Intent intent = new Intent(getActivity(), CollectionActivity.class);
            getActivity().startActivity(intent);
        } else if(viewId == R.id.main_menu_history) { // 历史
            Intent intent = new Intent(getActivity(), NewHistoryActivity.class);
            getActivity().startActivity(intent);
        } else if(viewId == R.id.main_menu_remind){
            Intent intent = new Intent(getActivity(), RemindListActivity.class);
            getActivity().startActivity(intent);
        } else if(viewId == R.id.main_menu_setting){
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            getActivity().startActivity(intent);
        } else if(viewId == R.id.main_menu_monitor){
            // The monitor item opens no screen and only shows a short "in development" toast.
            Toast.makeText(getContext(), "正在开发中...", Toast.LENGTH_SHORT).show();
        } else if (viewId == R.id.main_menu_intellect_home) {
            startActivity(new Intent(getActivity(), IntellectHomeActivity.class));
        } else if (viewId == R.id.main_menu_skill_store) {
            startActivity(new Intent(getActivity(), SkillStoreActivity.class));
        } else if(viewId == R.id.setting_layout_nick){
            // Opening account info clears the prompt, and the current nickname and avatar URL are
            // sent as extras, read fresh from LoginModel and possibly null.
            setAccountPromptVisible(false);
            Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
            String figureUrl = LoginModel.instance(QSApplication.getAppContext()).getUserinfoFigureurl();
            String nickName = LoginModel.instance(QSApplication.getAppContext()).getUserinfoNickname();
            intent.putExtra("extra_nick_name", nickName);
            intent.putExtra("extra_figure_url", figureUrl);
            startActivity(intent);
        } else if (viewId == R.id.main_menu_fm){
            startActivity(new Intent(getActivity(), FMWebActivity.class));
        } else if (viewId == R.id.main_menu_photo_info) {
            startActivity(new Intent(getActivity(), PhotoInfoActivity.class));
        }
        // Posted after every tap, including the monitor toast and any id not matched above, so the
        // menu toggles one second later. The task keeps a reference to this fragment until it
        // runs.
        ThreadManager.getMainThreadHandler().postDelayed(new MenuToggleTask(this), 1000);
    }

    @Override
    public void onCheckedAccountChangePrompt() {
        setAccountPromptVisible(true);
    }

    private void setAccountPromptVisible(boolean visible) {
        // promptImage is null until onCreateView has run, so an earlier call only logs.
        if (promptImage == null) {
            LogUtil.log("MenuFragment", "displayAccountPrompt() mAccountPromptView == null.");
        } else {
            if (visible) {
                promptImage.setVisibility(View.VISIBLE);
            } else {
                promptImage.setVisibility(View.GONE);
            }
        }
    }
}
