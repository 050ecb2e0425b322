/*
 * Shows the accounts bound to the current device and lets the user rename, invite, unbind and sign
 * out. For login place 1, the activity registers with the account manager singleton and queries
 * both the bound accounts and a name table for the current device id. Both results go into the
 * nested adapter, which merges them per uin each time it draws a row, and share, unbind and rename
 * completions trigger a fresh query. For login place 2, it shows one admin row built from the
 * login model. Row 0 of the adapter is treated as the admin and supplies the requesting uin for
 * share and unbind requests.
 */
package com.tencent.qspeakerclient.ui.setting.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.device.JNICallCenter.AIAudioEngine;
import com.tencent.device.appsdk.DeviceInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.base.message.DialogManager;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.ui.login.LoginMainActivity;
import com.tencent.qspeakerclient.ui.login.model.ILoginModel;
import com.tencent.qspeakerclient.ui.login.model.LoginModel;
import com.tencent.qspeakerclient.ui.music.view.component.GlideCircleTransform;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.ui.setting.UserInfoNickEditActivity;
import com.tencent.qspeakerclient.ui.setting.account.friend.AccountFriendInviteActivity;
import com.tencent.qspeakerclient.ui.setting.account.friend.AccountInviteEntity;
import com.tencent.qspeakerclient.ui.setting.account.model.AccountManager;
import com.tencent.qspeakerclient.ui.setting.account.model.IAccountManager;
import com.tencent.qspeakerclient.util.ListUtils;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.BezelImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 帐号管理页面，显示当前设备绑定的账号。
 */
public class AccountInfoActivity extends BaseFragmentActivity implements View.OnClickListener,
                                                                         AdapterView.OnItemClickListener,
                                                                         SwipeMenuListView.OnMenuItemClickListener,
                                                                         IAccountManager.OnQueryAccountListener,
                                                                         IAccountManager.OnQueryAccountNickNameResourceListener,
                                                                         IAccountManager.OnSharedBindAccountListener,
                                                                         IAccountManager.OnUnbindAccountListener,
                                                                         IAccountManager.OnUpdateAccountNickNameListener
{
    
    /**
     * Shared log tag; the static nested adapter logs under it too, since it reads this static
     * field of the outer class.
     */
    private static final String TAG = "UserInfoActivity";
    
    // 修改账户昵称
    private static final int REQUEST_CODE_INTENT_NICK = 2212;
    
    /**
     * onActivityResult needs this result code together with REQUEST_CODE_INTENT_NICK before it
     * applies a nickname edit; any other result from the edit screen is ignored.
     */
    private static final int RESULT_CODE_INTENT_NICK = 2213;
    
    /**
     * Edit-mode flag flipped by the right title action. It is mirrored into the adapter, which
     * shows the delete check boxes while it is true, and switching it back to false is what sends
     * the unbind for checked rows.
     */
    private boolean isDisplayChecked = false;
    
    private SwipeMenuListView mChildInfoListView;
    
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator()
    {
        // Builds the single swipe action of each row; tapping it arrives in onMenuItemClick. The
        // item is a quarter of the display width, e.g. 1080 px → 270 px; the -1 branch is taken
        // only if that quotient were negative. The creator is attached only for login place 1, so
        // other places have no swipe action.
        @Override
        public void create(SwipeMenu menu)
        {
            // create "delete" item
            SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
            // set item background
            openItem.setBackground(new ColorDrawable(Color.WHITE));
            // set item width
            openItem.setWidth(((AccountInfoActivity.this.getWindowManager().getDefaultDisplay().getWidth() / 4) >= 0 ? (AccountInfoActivity.this.getWindowManager()
                .getDefaultDisplay()
                .getWidth() / 4)
                : -1));
            // set item title
            openItem.setTitle("删除");
            // set item title fontsize
            openItem.setTitleSize(13);
            // set item title font color
            openItem.setTitleColor(Color.GRAY);
            // add to menu
            menu.addMenuItem(openItem);
        }
    };
    
    /**
     * Row source for the list. Index 0 is treated throughout as the admin, whose uin is sent as
     * the requesting account in share and unbind calls.
     */
    private UserInfoAdapter mUserInfoAdapter;
    
    private TextView mTitleView;
    
    private View mLeftActionView;
    
    private View mRightActionView;
    
    private View mLayoutAddChild;
    
    /**
     * Rebuilt from each name-table result and handed to the nickname editor; it stays null until
     * the first name query has returned.
     */
    private ArrayList<NickNameEntity> mNickNameEntities;
    
    private ImageView mRightImageView;
    
    /**
     * Container of the add-member entry; only login place 1 makes it visible.
     */
    private View mAddAccountLayout;;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        isDisplayChecked = false;
        
        setContentView(R.layout.activity_userinfo_layout);
        
        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mTitleView.setText("帐号管理");
        
        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        mLeftActionView.setOnClickListener(this);
        
        mRightActionView = findViewById(R.id.bar_title_right_layout);
        mRightActionView.setOnClickListener(this);
        
        mLayoutAddChild = findViewById(R.id.userinfo_layout_add_child);
        mLayoutAddChild.setOnClickListener(this);
        
        mRightImageView = (ImageView) findViewById(R.id.bar_title_right_iv);
        mRightImageView.setImageResource(R.drawable.accountsystem_btn_from);
        
        View quit = findViewById(R.id.userinfo_button_quit);
        quit.setOnClickListener(this);
        
        mUserInfoAdapter = new UserInfoAdapter();
        
        mChildInfoListView = (SwipeMenuListView) findViewById(R.id.user_info_list_view);
        mAddAccountLayout = findViewById(R.id.userinfo_layout_add_layout);
        
        // 登录方式
        int loginPlace = obtainLoginPlace();
        // Visibility of the edit action and add-member area is settled before the adapter is
        // attached; the same place value then picks which data source fills the list.
        displayLoginStyle(loginPlace);
        
        mChildInfoListView.setAdapter(mUserInfoAdapter);
        
        // Only place 1 gets swipe delete, row clicks, manager listeners and the server query.
        // Place 2 shows one locally built row, and any other value leaves the list empty with no
        // listeners registered.
        if (loginPlace == 1)
        {
            mChildInfoListView.setMenuCreator(mSwipeMenuCreator);
            
            mChildInfoListView.setOnItemClickListener(this);
            mChildInfoListView.setOnMenuItemClickListener(this);
            
            // Each of these five adds has a matching remove in onDestroy; keep the two sets in
            // step when adding or dropping a listener.
            AccountManager.instance().addOnQueryAccountListener(this);
            AccountManager.instance().addOnSharedBindAccountListener(this);
            AccountManager.instance().addOnUnbindAccountListener(this);
            AccountManager.instance().addOnUpdateAccountNickNameListener(this);
            AccountManager.instance().addOnQueryAccountNickNameResourceListener(this);
            
            // 查询绑定信息
            queryAccountResource();
        }
        else if (loginPlace == 2)
        {
            // 更新为微信的信息
            notifyWXAccountInfoUpdate();
        }
    }
    
    /**
     * Starts from the hidden state and then reveals both views for place 1. The place 2 branch
     * repeats the defaults, so every value other than 1 ends with the edit action invisible and
     * the add area gone.
     */
    private void displayLoginStyle(int loginPlace)
    {
        LogUtil.log(TAG, "displayLoginStyle() loginPlac => " + loginPlace);
        
        mRightActionView.setVisibility(View.INVISIBLE);
        mAddAccountLayout.setVisibility(View.GONE);
        
        if (loginPlace == 1)
        {
            // QQ
            mRightActionView.setVisibility(View.VISIBLE);
            mAddAccountLayout.setVisibility(View.VISIBLE);
        }
        else if (loginPlace == 2)
        {
            // 微信
            mRightActionView.setVisibility(View.INVISIBLE);
            mAddAccountLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Reads the place from the login model on every call; onQueryAccount calls it once per user,
     * so all beans of one result get the place current at that moment.
     */
    private int obtainLoginPlace()
    {
        return LoginModel.instance(getApplication()).getLoginPlace();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // The removals run for every login place, including place 2, where nothing was added.
        AccountManager.instance().removeOnQueryAccountListener(this);
        AccountManager.instance().removeOnSharedBindAccountListener(this);
        AccountManager.instance().removeOnUnbindAccountListener(this);
        AccountManager.instance().removeOnUpdateAccountNickNameListener(this);
        AccountManager.instance().removeOnQueryAccountNickNameResourceListener(this);
    }
    
    /**
     * 更新当前绑定的账号信息
     * 
     * @param accountList
     */
    private void updateUserInfo(List<UserInfoBean> accountList)
    {
        // Only forwards to the adapter, which carries check flags over by uin before replacing its
        // rows.
        if (mUserInfoAdapter == null)
        {
            LogUtil.log(TAG, "mUserInfoAdapter == null.");
            return;
        }
        
        mUserInfoAdapter.notifyDataSetChanged(accountList);
    }
    
    /**
     * Scales by the display density and rounds half up through the +0.5 before the int cast, e.g.
     * 16 dp at density 3.0 → 48.5 → 48, and 10 dp at 2.625 → 26.75 → 26.
     */
    public int dp2px(float dp)
    {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; an id with no branch, or an empty one, does
        // nothing.
        int i = v.getId();
        if (i == R.id.bar_title_left_layout)
        {
            finish();
        }
        else if (i == R.id.title_bar_right_layout)
        {
            
        }
        else if (i == R.id.userinfo_button_quit)
        {
            
            // Sign-out goes through a confirmation dialog; nothing is reset unless the user
            // confirms.
            quitAccountAction();
        }
        else if (i == R.id.userinfo_layout_add_child)
        {
            // 添加家庭成员
            Intent intent = new Intent(AccountInfoActivity.this, AccountFriendInviteActivity.class);
            // Hands the current rows to the invite screen. Its result returns through
            // onActivityResult with request code 8888, which must match the check there.
            intent.putParcelableArrayListExtra("activity_current_bind_resource",
                    mUserInfoAdapter.getUserInfoSources());
            startActivityForResult(intent, 8888);
        }
        else if (i == R.id.bar_title_right_layout)
        {
            // 编辑资料
            if (mUserInfoAdapter == null)
            {
                LogUtil.log(TAG, "mUserInfoAdapter == null.");
                return;
            }
            // The first tap enters check mode and the second leaves it. Leaving is what sends the
            // unbind for checked rows, so there is no separate confirm button for deletion.
            isDisplayChecked = !isDisplayChecked;
            
            mUserInfoAdapter.notifyDataSetChanged(isDisplayChecked);
            
            // The title icon mirrors the mode, so the user can tell which tap will trigger
            // deletion.
            mRightImageView.setImageResource(isDisplayChecked ? R.drawable.accountsystem_btn_right
                    : R.drawable.accountsystem_btn_from);
            
            // Runs after the adapter redraw, and reads the check flags as they stand when edit
            // mode is switched off.
            if (!isDisplayChecked)
            {
                // 删除选中的账号
                deleteCheckedBindAccount();
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        // 8888 matches the request code used when starting the invite screen, and only the invite
        // result code continues; a cancelled invite does nothing here.
        if (requestCode == 8888 && resultCode == AccountFriendInviteActivity.RESULT_CODE_INVITE)
        {
            final ArrayList<AccountInviteEntity> accountResource = intent.getParcelableArrayListExtra(AccountFriendInviteActivity.EXTRA_RESOURCE_FLAG);
            
            long din = DevicesInfoHandler.getInstance().getCurrentDin();
            // One uin per invited friend, in the returned order, e.g. three entities → an array of
            // length 3 holding their qq values.
            long[] uins = new long[accountResource.size()];
            for (int i = 0; i < uins.length; ++i)
            {
                uins[i] = accountResource.get(i).getTXAIAudioFriendInfo().qq;
            }
            String nickName = LoginModel.instance(getApplication()).getUserinfoNickname();
            // Row 0, the admin slot, supplies the sharing account's uin; with no admin row, the
            // share is dropped after a log line.
            UserInfoBean info = mUserInfoAdapter.getItem(0);
            
            if (info == null)
            {
                LogUtil.log(TAG, "onActivityResult() info == null.");
                return;
            }
            
            long shareUin = info.getUin();
            
            // 获取设备名称
            String name = "Qrobot";
            String icon;
            DeviceInfo deviceInfo = DevicesInfoHandler.getInstance().getCurrentDeviceInfo();
            
            int pid = 0;
            if (null != deviceInfo)
            {
                // Label priority is remark, then name, then the fixed fallback: name "A" with
                // remark "B" gives "B"; name "A" with an empty remark gives "A"; both empty gives
                // "Qrobot". Without device info at all, the fallback is used too.
                name = TextUtils.isEmpty(deviceInfo.name) ? "Qrobot" : deviceInfo.name;
                name = !TextUtils.isEmpty(deviceInfo.remark) ? deviceInfo.remark : name;
                name = TextUtils.isEmpty(name) ? "Qrobot" : name;
                pid = deviceInfo.productId;
            }
            // pid stays 0 when there is no current device info, and the icon address is still
            // looked up for that id.
            icon = BindDeviceHandler.getDeviceUrl(pid);
            
            IAccountManager.SharedAccountBean bean = new IAccountManager.SharedAccountBean();
            bean.setUin(shareUin);
            bean.setDin(din);
            bean.setBindUinList(uins);
            bean.setDeviceIcon(icon);
            bean.setDeviceName(name);
            bean.setNickName(nickName);
            // The extra carries the sharer's uin as text, e.g. share uin 12345 → "uin=12345".
            bean.setExtra(String.format("uin=%s", shareUin));
            
            // On success onSharedBindFinish re-queries the whole list, while onSharedBindError
            // only logs and the rows stay as they were.
            AccountManager.instance().sharedDeviceToQQ(bean);
        }
        else if (requestCode == REQUEST_CODE_INTENT_NICK && resultCode == RESULT_CODE_INTENT_NICK)
        {
            // 修改账户昵称
            long din = DevicesInfoHandler.getInstance().getCurrentDin();
            // The edit screen returns the edited bean under the same key onItemClick used to send
            // it, and the device id is filled in from the current device.
            UserInfoBean nickNameBean = intent.getParcelableExtra("activity_intent_nick_name_bean_flag");
            
            IAccountManager.NickNameBean nickName = new IAccountManager.NickNameBean();
            nickName.setNickName(nickNameBean.getNickName());
            nickName.setDin(din);
            nickName.setUin(nickNameBean.getUin());
            nickName.setTinyId(nickNameBean.getTinyId());
            
            // On success onUpdateAccountNickNameFinish re-queries only the name table, so the rows
            // pick up the new name without a full account query.
            AccountManager.instance().setAccountNickName(nickName);
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 修改账户昵称
        Intent intent = new Intent(AccountInfoActivity.this, UserInfoNickEditActivity.class);
        // position comes from the list, so it is within range. getItem can still return null if
        // the admin slot is null, in which case the click is ignored.
        UserInfoBean info = mUserInfoAdapter.getItem(position);
        if (info == null)
        {
            LogUtil.log(TAG, "onItemClick() info == null.");
            return;
        }
        
        // Pending rows and rows of the default type cannot be renamed; only admin and member rows
        // open the editor.
        if (info.getRelationType() == UserInfoBean.RELATION_TYPE_UNAUTHORIZED
                || info.getRelationType() == UserInfoBean.RELATION_TYPE_NONE)
        {
            // 当前权限无法修改昵称
            LogUtil.log(TAG, "The current permissions can't edit nickname.");
            return;
        }
        
        intent.putExtra("activity_intent_nick_name_bean_flag",
                info);
        // Passes the latest list from the name query, which is still null if that query has not
        // returned yet.
        intent.putExtra("activity_intent_exists_nick_name_list_flag", mNickNameEntities);
        startActivityForResult(intent, REQUEST_CODE_INTENT_NICK);
    }
    
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
    {
        
        if (mUserInfoAdapter == null)
        {
            LogUtil.log(TAG, "onMenuItemClick() mUserInfoAdapter == null.");
            return false;
        }
        // The position is checked at both ends before getItem; every rejected case returns false,
        // and so does the normal path at the end.
        if (position >= mUserInfoAdapter.getCount())
        {
            LogUtil.log(TAG, "onMenuItemClick() position >= mUserInfoAdapter.getCount().");
            return false;
        }
        
        if (position < 0)
        {
            LogUtil.log(TAG, "onMenuItemClick() position < 0.");
            return false;
        }
        
        // An admin row first asks for confirmation, and on OK unbinds the whole device and then
        // sends an unbind for the admin's uin. Any other row goes straight to a single-uin unbind
        // with no dialog, and the result arrives in onUnbindFinish or onUnbindError.
        final UserInfoBean bean = mUserInfoAdapter.getItem(position);
        if (bean == null)
        {
            LogUtil.log(TAG, "onMenuItemClick() bean == null.");
            return false;
        }
        
        // 取消账号绑定时，需要判断当前是管理员还是家庭成员
        if (bean.getRelationType() == UserInfoBean.RELATION_TYPE_ADMIN)
        {
            // 管理员，解除绑定时，将直接解绑设备，不区分单个或多个成员
            showUnbindDeviceDialog(mUserInfoAdapter.obtainNickName(bean.getUin(), bean.getNickName()),
                    Arrays.asList(bean));
        }
        else
        {
            // 非管理员，解除绑定账号
            unbindAccountResource(bean);
        }
        
        return false;
    }
    
    @Override
    public void onQueryAccount(List<AIAudioEngine.UserInfo> userInfos)
    {
        LogUtil.log(TAG, "onQueryAccount().");
        
        // Rows are ordered admin, then members, then pending users, each group in the engine's
        // order. If several entries carry mIsAdmin 1, the last one becomes the admin, and entries
        // with any value other than 0, 1 or 2 are dropped.
        List<UserInfoBean> resultList = new ArrayList<UserInfoBean>();
        
        UserInfoBean adminUser = null;
        List<UserInfoBean> familyMembers = new CopyOnWriteArrayList<UserInfoBean>();
        List<UserInfoBean> unauthorizedUser = new CopyOnWriteArrayList<UserInfoBean>();
        
        for (AIAudioEngine.UserInfo info : userInfos)
        {
            LogUtil.log(TAG, "onQueryAccount() info:" + info.toString());
            UserInfoBean bean = new UserInfoBean();
            bean.setNickName(info.mNickName);
            // The avatar address is built from the uin alone, not taken from the engine's user
            // info.
            bean.setFigureUrl(String.format("https://q4.qlogo.cn/g?b=qq&nk=%s&s=100", info.mUin));
            bean.setUin(info.mUin);
            bean.setTinyId(info.mTinyId);
            // NONE is only a default; each of the three accepted mIsAdmin values overwrites it
            // below.
            bean.setRelationType(UserInfoBean.RELATION_TYPE_NONE);
            
            // 此家庭成员是通过微信登录还是QQ登录
            bean.setLoginPlace(obtainLoginPlace());
            
            if (info.mIsAdmin == 1)
            {
                // 管理员
                bean.setRelation("主人");
                bean.setRelationType(UserInfoBean.RELATION_TYPE_ADMIN);
                
                adminUser = bean;
            }
            else if (info.mIsAdmin == 0)
            {
                // 家庭成员
                bean.setRelationType(UserInfoBean.RELATION_TYPE_MEMBER);
                bean.setRelation("家庭成员");
                
                familyMembers.add(bean);
            }
            else if (info.mIsAdmin == 2)
            {
                // 等待验证
                bean.setRelationType(UserInfoBean.RELATION_TYPE_UNAUTHORIZED);
                bean.setRelation("家庭成员");
                
                unauthorizedUser.add(bean);
            }
        }
        
        // Slot 0 is reserved for the admin and holds null when no entry has mIsAdmin 1; getItem(0)
        // callers check for that null.
        resultList.add(adminUser);
        resultList.addAll(familyMembers);
        resultList.addAll(unauthorizedUser);
        
        // Replaces the adapter rows; rows whose uin still appears keep their check flag.
        updateUserInfo(resultList);
        
    }
    
    // 获取微信登录的信息
    private void notifyWXAccountInfoUpdate()
    {
        // Builds one admin row from the stored login profile and queries nothing from the device.
        // The row keeps uin 0 because none is set, and its tiny id is left at its default as well.
        ILoginModel loginModel = LoginModel.instance(getApplication());
        List<UserInfoBean> resultList = new ArrayList<UserInfoBean>();
        
        UserInfoBean bean = new UserInfoBean();
        bean.setNickName(loginModel.getUserinfoNickname());
        bean.setFigureUrl(loginModel.getUserinfoFigureurl());
        bean.setRelation("主人");
        bean.setRelationType(UserInfoBean.RELATION_TYPE_ADMIN);
        bean.setLoginPlace(obtainLoginPlace());
        
        resultList.add(bean);
        
        updateUserInfo(resultList);
    }
    
    @Override
    public void onSharedBindFinish()
    {
        LogUtil.log(TAG, "shared bind finish().");
        
        // Re-queries both accounts and names, so members who accepted the share show up on the
        // next results.
        queryAccountResource();
        
    }
    
    @Override
    public void onSharedBindError(int retCode)
    {
        LogUtil.log(TAG, "shared bind error().");
    }
    
    @Override
    public void onUnbindFinish()
    {
        LogUtil.log(TAG, "shared unbind finish().");
        
        // A finished unbind re-queries both lists; rows removed on the device drop out when
        // onQueryAccount delivers the new list.
        queryAccountResource();
    }
    
    @Override
    public void onUnbindError(int retCode)
    {
        LogUtil.log(TAG, "shared unbind error(). code > " + retCode);
    }
    
    @Override
    public void onUpdateAccountNickNameFinish()
    {
        LogUtil.log(TAG, "onAccountNickNameFinish()");
        // Refreshes only the name table for the current device; the account rows themselves are
        // not re-queried.
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        AccountManager.instance().queryAccountNickNameSource(din);
    }
    
    @Override
    public void onUpdateAccountNickNameError(int errorCode)
    {
        LogUtil.log(TAG, "onAccountNickNameError() code > " + errorCode);
    }
    
    @Override
    public void onQueryAccountNickNameFinish(HashMap<String, AIAudioEngine.NameUinBindInfo> valueMap)
    {
        LogUtil.log(TAG, "onQueryAccountNickNameFinish() valueMap.");
        
        // A null map leaves both the cached list and the adapter's names untouched, while an empty
        // map clears both.
        if (valueMap == null)
        {
            LogUtil.log(TAG, "onQueryAccountNickNameFinish() valueMap == null.");
            return;
        }
        
        if (mNickNameEntities == null)
        {
            mNickNameEntities = new ArrayList<NickNameEntity>();
        }
        else
        {
            mNickNameEntities.clear();
        }
        
        List<AIAudioEngine.NameUinBindInfo> infos = new ArrayList<AIAudioEngine.NameUinBindInfo>();
        
        Set<Map.Entry<String, AIAudioEngine.NameUinBindInfo>> entries = valueMap.entrySet();
        NickNameEntity entity;
        // Map iteration order sets the list order. The uin is stored as decimal text in the entity
        // but kept numeric in infos for the adapter's lookup.
        for (Map.Entry<String, AIAudioEngine.NameUinBindInfo> nameUinBindInfo : entries)
        {
            infos.add(nameUinBindInfo.getValue());
            
            entity = new NickNameEntity();
            entity.setUin(String.valueOf(nameUinBindInfo.getValue().mUin));
            entity.setNickName(nameUinBindInfo.getValue().mName);
            
            mNickNameEntities.add(entity);
        }
        
        if (mUserInfoAdapter == null)
        {
            LogUtil.log(TAG, "onQueryAccountNickNameFinish() mUserInfoAdapter == null.");
            return;
        }
        
        // Feeds obtainNickName in the adapter, which prefers these names over each account's own
        // nickname when drawing rows.
        mUserInfoAdapter.notifyNickNameDataSetChanged(infos);
    }
    
    @Override
    public void onQueryAccountNickNameError(int errorCode)
    {
        LogUtil.log(TAG, "onQueryAccountNickNameError() code > " + errorCode);
    }
    
    private void queryAccountResource()
    {
        // Issues two separate queries for the current device. Accounts come back in onQueryAccount
        // and names in onQueryAccountNickNameFinish, and each fills its own adapter list, so
        // neither result depends on the other arriving first.
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        
        // 查询所有绑定的
        AccountManager.instance().queryBindAccount(din);
        // 查询所有用户名称
        AccountManager.instance().queryAccountNickNameSource(din);
    }
    
    /**
     * The requester is row 0, the admin slot, and the target is the given row, e.g. admin 100 and
     * member 200 → an unbind request with uin 100 and list [200]. Nothing is sent when the bean or
     * row 0 is null.
     */
    private void unbindAccountResource(UserInfoBean bean)
    {
        if (bean == null)
        {
            LogUtil.log(TAG, "unbindAccountResource() bean == null.");
            return;
        }
        
        if (mUserInfoAdapter == null)
        {
            LogUtil.log(TAG, "unbindAccountResource() mUserInfoAdapter == null.");
            return;
        }
        
        UserInfoBean user = mUserInfoAdapter.getItem(0);
        if (user == null)
        {
            LogUtil.log(TAG, "unbindAccountResource() info == null.");
            return;
        }
        
        long uin = user.getUin();
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        
        long[] unBindUins = new long[1];
        unBindUins[0] = bean.getUin();
        
        unbindAccount(uin, din, unBindUins);
    }
    
    /**
     * Packs requester, device and target uins into the manager's unbind request; completion
     * arrives in onUnbindFinish or onUnbindError.
     */
    private void unbindAccount(long uin, long din, long[] unbindUins)
    {
        IAccountManager.UnbindSharedAccountBean unBindBean = new IAccountManager.UnbindSharedAccountBean();
        unBindBean.setUin(uin);
        unBindBean.setDin(din);
        unBindBean.setUnbindUinList(unbindUins);
        AccountManager.instance().unbindAccount(unBindBean);
    }
    
    /**
     * 删除选中的绑定账号
     */
    private void deleteCheckedBindAccount()
    {
        if (mUserInfoAdapter == null)
        {
            LogUtil.log(TAG, "deleteCheckedBindAccount() mUserInfoAdapter == null.");
            return;
        }
        
        List<UserInfoBean> accountList = mUserInfoAdapter.getUserInfoSources();
        if (accountList == null)
        {
            LogUtil.log(TAG, "deleteCheckedBindAccount() accountList == null.");
            return;
        }
        
        // One pass over the rows does three things: checked rows gather into unbindAccountList, a
        // checked admin is recorded, and every non-admin row goes into deleteUserList whether or
        // not it is checked. Null rows, such as an empty admin slot, are skipped.
        List<UserInfoBean> unbindAccountList = new ArrayList<UserInfoBean>();
        
        UserInfoBean adminBindAccount = null;
        
        List<UserInfoBean> deleteUserList = new ArrayList<AccountInfoActivity.UserInfoBean>();
        
        for (UserInfoBean account : accountList)
        {
            if (account == null)
            {
                continue;
            }
            
            if (account.isDeleteCheck())
            {
                // 添加删除账号
                unbindAccountList.add(account);
            }
            
            if (account.getRelationType() == UserInfoBean.RELATION_TYPE_ADMIN)
            {
                // 管理员，如果选中，则记录下这个user，将删除设备，不删除账号
                if (account.isDeleteCheck())
                {
                    adminBindAccount = account;
                }
            }
            else
            {
                deleteUserList.add(account);
            }
        }
        
        // Without a checked admin, only the checked rows are unbound, e.g. admin, A checked, B →
        // unbind [A]. With a checked admin, the dialog receives deleteUserList instead, e.g. admin
        // checked, A, B → on OK the device is unbound and then [A, B]. Nothing checked means an
        // empty list, which unbindAccount ignores.
        if (adminBindAccount == null)
        {
            // 删除普通用户
            unbindAccount(unbindAccountList);
        }
        else
        {
            // 取消账号绑定时，需要判断当前是管理员还是家庭成员
            showUnbindDeviceDialog(
                    mUserInfoAdapter.obtainNickName(adminBindAccount.getUin(), adminBindAccount.getNickName()),
                    deleteUserList);
        }
    }
    
    private void showUnbindDeviceDialog(String nickName, final List<UserInfoBean> unBindAccountList)
    {
        // %s becomes the admin's displayed name, taken from the name table when it has an entry
        // for that uin.
        String format = "解绑主人账号，其它家庭成员也将自动解绑，确认绑定\"%s\"";
        format = String.format(format, nickName);
        DialogManager.getInstance().showMessageDialog(this, format, new DialogManager.DialogCallback()
        {
            
            @Override
            public void onMessageOk()
            {
                // 删除管理员
                unbindDeviceInfo();
                // Sent right after the device unbind request, without waiting for its callback;
                // Cancel sends neither request.
                unbindAccount(unBindAccountList);
            }
            
            @Override
            public void onMessageCancel()
            {
                
            }
        });
        
    }
    
    final void unbindDeviceInfo()
    {
        // On success it jumps back to the main screen. Failure only reaches an empty callback, so
        // this screen stays as it was and nothing is shown to the user.
        DevicesInfoHandler.getInstance().unbindCurrentDevice(new DevicesInfoHandler.OnUnbindCurrentDeviceListener()
        {
            
            @Override
            public void onUnbindDeviceFinish()
            {
                // 设备解绑成功
                
                // 跳转到首页
                Intent intent = new Intent(AccountInfoActivity.this, NewQSMainActivity.class);
                // CLEAR_TOP returns to a NewQSMainActivity already in the task and finishes this
                // screen along with the others above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            
            @Override
            public void onUnbindDeviceError(long din, int code)
            {
                // 设备解绑失败
            }
        });
    }
    
    final void unbindAccount(final List<UserInfoBean> accountResource)
    {
        if (accountResource == null || accountResource.isEmpty())
        {
            LogUtil.log(TAG, "unbindAccount() accountResource == null || accountResource.isEmpty().");
            return;
        }
        
        // The requester uin comes from row 0, and the list's uins are copied in order, e.g. beans
        // 111 and 222 → [111, 222]. If row 0 is null, nothing is sent.
        UserInfoBean admin = mUserInfoAdapter.getItem(0);
        if (admin == null)
        {
            LogUtil.log(TAG, "unbindAccount() admin == null.");
            return;
        }
        long uin = admin.getUin();
        long din = DevicesInfoHandler.getInstance().getCurrentDin();
        
        long[] unBindUins = new long[accountResource.size()];
        for (int i = 0; i < accountResource.size(); i++)
        {
            unBindUins[i] = accountResource.get(i).getUin();
        }
        unbindAccount(uin, din, unBindUins);
    }
    
    private void quitAccountAction()
    {
        // 退出
        String format = "未解绑设备将无法被其他QQ再次绑定，确定退出？";
        // On OK the login screen is started first and the login data is reset afterwards; Cancel
        // leaves both untouched.
        DialogManager.getInstance().showMessageDialog(this, format, new DialogManager.DialogCallback()
        {
            
            @Override
            public void onMessageOk()
            {
                Intent intent = new Intent(AccountInfoActivity.this, LoginMainActivity.class);
                // setFlags replaces any flags already on the intent with CLEAR_TOP alone, whereas
                // unbindDeviceInfo adds the flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                
                LoginModel.instance(getApplication()).resetData();
            }
            
            @Override
            public void onMessageCancel()
            {
                
            }
        });
    }
    
    /**
     * Row model passed between this screen, the nickname editor and the invite screen as a
     * Parcelable. relationType picks how a row looks and which actions it allows, and
     * isDeleteCheck holds the edit-mode check, copied between refreshes by uin.
     */
    public static class UserInfoBean implements Parcelable
    {
        
        private String nickName;
        
        private String figureUrl;
        
        private String relation;
        
        /**
         * Flipped by the adapter's check box click, copied onto fresh beans with the same uin by
         * setOldCheckedValue, and read when edit mode is switched off.
         */
        private boolean isDeleteCheck;
        
        /**
         * 0 when never set, as for the single locally built row of login place 2.
         */
        private long mUin;
        
        private long tinyId;
        
        /**
         * 无权限，默认值
         */
        public static final int RELATION_TYPE_NONE = 0;
        
        /**
         * 管理员
         */
        public static final int RELATION_TYPE_ADMIN = 1;
        
        /**
         * 家庭成员
         */
        public static final int RELATION_TYPE_MEMBER = 2;
        
        /**
         * 未通过审核
         */
        public static final int RELATION_TYPE_UNAUTHORIZED = 3;
        
        /**
         * 当前成员关系
         */
        private int relationType = 0;

        /**
         * 页面是否勾选
         */
        private boolean isChecked = false;
        
        /**
         * 绑定帐号平台
         */
        private int loginPlace = 1;
        
        public UserInfoBean()
        {
        }
        
        public int getRelationType()
        {
            return relationType;
        }
        
        public void setRelationType(int relationType)
        {
            this.relationType = relationType;
        }
        
        public boolean isDeleteCheck()
        {
            return isDeleteCheck;
        }
        
        public void setDeleteCheck(boolean deleteCheck)
        {
            isDeleteCheck = deleteCheck;
        }
        
        public String getNickName()
        {
            return nickName;
        }
        
        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }
        
        public String getRelation()
        {
            return relation;
        }
        
        public void setRelation(String relation)
        {
            this.relation = relation;
        }
        
        public String getFigureUrl()
        {
            return figureUrl;
        }
        
        public void setFigureUrl(String figureUrl)
        {
            this.figureUrl = figureUrl;
        }
        
        public long getUin()
        {
            return mUin;
        }
        
        public void setUin(long uin)
        {
            this.mUin = uin;
        }
        
        @Override
        public int describeContents()
        {
            return 0;
        }
        
        /**
         * The write order here must match the Parcel constructor exactly; a new field has to go at
         * the same position in both, or every later field is read wrongly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.nickName);
            dest.writeString(this.figureUrl);
            dest.writeString(this.relation);
            dest.writeByte(this.isDeleteCheck ? (byte) 1 : (byte) 0);
            dest.writeLong(this.mUin);
            dest.writeLong(this.tinyId);
            dest.writeInt(this.relationType);
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.loginPlace);
        }
        
        /**
         * Reads in writeToParcel's order; any byte other than 0 counts as true.
         */
        protected UserInfoBean(Parcel in)
        {
            this.nickName = in.readString();
            this.figureUrl = in.readString();
            this.relation = in.readString();
            this.isDeleteCheck = in.readByte() != 0;
            this.mUin = in.readLong();
            this.tinyId = in.readLong();
            this.relationType = in.readInt();
            this.isChecked = in.readByte() != 0;
            this.loginPlace = in.readInt();
        }
        
        /**
         * The platform uses this to rebuild beans from intent extras, as when onActivityResult
         * reads the edited bean back.
         */
        public static final Creator<UserInfoBean> CREATOR = new Creator<AccountInfoActivity.UserInfoBean>()
        {
            @Override
            public UserInfoBean createFromParcel(Parcel source)
            {
                return new UserInfoBean(source);
            }
            
            @Override
            public UserInfoBean[] newArray(int size)
            {
                return new UserInfoBean[size];
            }
        };
        
        public long getTinyId()
        {
            return tinyId;
        }
        
        public void setTinyId(long tinyId)
        {
            this.tinyId = tinyId;
        }
        
        public boolean isChecked()
        {
            return isChecked;
        }
        
        public void setChecked(boolean checked)
        {
            this.isChecked = checked;
        }

        public int getLoginPlace()
        {
            return loginPlace;
        }

        public void setLoginPlace(int loginPlace)
        {
            this.loginPlace = loginPlace;
        }

        /**
         * Used by the adapter's log line in setView; isChecked and loginPlace are not part of the
         * text.
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("UserInfoBean{");
            sb.append("nickName='").append(nickName).append('\'');
            sb.append(", figureUrl='").append(figureUrl).append('\'');
            sb.append(", relation='").append(relation).append('\'');
            sb.append(", isDeleteCheck=").append(isDeleteCheck);
            sb.append(", mUin=").append(mUin);
            sb.append(", tinyId=").append(tinyId);
            sb.append(", relationType=").append(relationType);
            sb.append('}');
            return sb.toString();
        }
    }
    
    /**
     * Name and uin pair built from each name-table result and sent to the nickname editor. The uin
     * is kept as decimal text, e.g. 12345 → "12345".
     */
    public static class NickNameEntity implements Parcelable
    {
        private String nickName;
        
        private String uin;
        
        public NickNameEntity()
        {
        }
        
        public String getNickName()
        {
            return nickName;
        }
        
        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }
        
        public String getUin()
        {
            return uin;
        }
        
        public void setUin(String uin)
        {
            this.uin = uin;
        }
        
        @Override
        public int describeContents()
        {
            return 0;
        }
        
        /**
         * The constructor below reads the two strings back in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(this.nickName);
            dest.writeString(this.uin);
        }
        
        protected NickNameEntity(Parcel in)
        {
            this.nickName = in.readString();
            this.uin = in.readString();
        }
        
        public static final Creator<NickNameEntity> CREATOR = new Creator<NickNameEntity>()
        {
            @Override
            public NickNameEntity createFromParcel(Parcel source)
            {
                return new NickNameEntity(source);
            }
            
            @Override
            public NickNameEntity[] newArray(int size)
            {
                return new NickNameEntity[size];
            }
        };
    }
    
    /**
     * Holds two independent lists, the account rows and the name table. Each row's shown name is
     * looked up by uin in the table when the row is drawn, so either list can change on its own
     * and the next redraw combines them.
     */
    private static class UserInfoAdapter extends BaseAdapter implements View.OnClickListener
    {
        private ArrayList<UserInfoBean> mUserInfoSources;
        
        private ArrayList<AIAudioEngine.NameUinBindInfo> mNameUinBindInfoResources;
        
        /**
         * Local copy of the activity's edit-mode flag; only notifyDataSetChanged(boolean) sets it.
         */
        private boolean isDisplayChecked;
        
        public boolean isDisplayChecked()
        {
            return isDisplayChecked;
        }
        
        @Override
        public int getCount()
        {
            // 0 until the first data call creates the list.
            return mUserInfoSources == null ? 0 : mUserInfoSources.size();
        }
        
        @Override
        public UserInfoBean getItem(int position)
        {
            // Delegates to ListUtils; callers treat a null result as "no row here".
            return ListUtils.getListElement2(mUserInfoSources, position);
        }
        
        @Override
        public long getItemId(int position)
        {
            // The id is just the position; nothing in this screen relies on stable ids.
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                
                convertView = inflater.inflate(R.layout.userinfo_item_layout, null, true);
                
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row keeps its holder in its tag, so the view lookups run once per
                // inflated layout.
                holder = (ViewHolder) convertView.getTag();
            }
            
            UserInfoBean info = getItem(position);
            setView(holder, info, position);
            
            return convertView;
        }
        
        private void setView(ViewHolder info, UserInfoBean item, int position)
        {
            // A null item, such as the empty admin slot, returns before any view is set.
            if (info == null)
            {
                LogUtil.log(TAG, "setView() holder == null.");
                return;
            }
            
            if (item == null)
            {
                LogUtil.log(TAG, "setView() item == null.");
                return;
            }
            
            // An empty avatar address returns without starting a load.
            loadImage(info.userInfoFigureView, item.figureUrl);
            
            // 昵称
            String nickName = obtainNickName(item.getUin(),item.getNickName());
            
            // The shown name prefers the name-table entry for this uin and falls back to the
            // account's own nickname.
            setUserNickName(info, nickName);
            LogUtil.log(TAG, "setView() nickName:" + nickName + ",uin:" + item.getUin());
            
            // 默认值
            info.userInfoAbout.setVisibility(View.INVISIBLE);
            // Every bind reapplies these defaults because views are recycled, and the branches
            // below change only what differs from them.
            info.userInfoDetailImageView.setVisibility(View.VISIBLE);
            info.userInfoFigureView.setAlpha(1.0f);
            info.userNameView.setTextColor(Color.parseColor("#000000"));
            info.userInfoRelation.setTextColor(Color.parseColor("#888888"));
            
            LogUtil.log(TAG, "setView() item:" + item.toString());
            // 等待未通过的则显示未绑定状态
            if (item.getRelationType() == UserInfoBean.RELATION_TYPE_UNAUTHORIZED
                    || item.getRelationType() == UserInfoBean.RELATION_TYPE_NONE)
            {
                // Pending and default-type rows are greyed out at half alpha, lose the arrow and
                // show a waiting label.
                setUserInfoAbout(info, "等待接受");
                info.userInfoAbout.setVisibility(View.VISIBLE);
                // 等待接受的成员则隐藏右箭头
                info.userInfoDetailImageView.setVisibility(View.GONE);
                // 等待接受的成员则变为灰色不透明
                info.userInfoFigureView.setAlpha(0.5f);
                info.userNameView.setTextColor(Color.parseColor("#aaaaaa"));
                info.userInfoRelation.setTextColor(Color.parseColor("#aaaaaa"));
                info.userInfoAbout.setTextColor(Color.parseColor("#aaaaaa"));
            }
            else if (TextUtils.equals(nickName, item.getNickName()))
            {
                // Reached for admin and member rows whose shown name equals the bean's own name,
                // meaning the name table has no entry for the uin, or one with the same text.
                // Otherwise the label stays invisible from the defaults.
                setUserInfoAbout(info, "编辑昵称");
                
                // 未定义昵称
                info.userInfoAbout.setVisibility(View.VISIBLE);
                info.userInfoAbout.setTextColor(Color.parseColor("#aaaaaa"));
            }
            
            // 管理员
            if (item.getRelationType() == UserInfoBean.RELATION_TYPE_ADMIN)
            {
                // The admin badge follows relationType only, not the row's position.
                info.userAdminIconView.setVisibility(View.VISIBLE);
            }
            else
            {
                info.userAdminIconView.setVisibility(View.GONE);
            }
            
            // 登陆方式
            if (item.getLoginPlace() == 1)
            {
                // QQ登录绑定
                info.aboutLayout.setVisibility(View.VISIBLE);
            }
            else if (item.getLoginPlace() == 2)
            {
                // 微信登录不能编辑昵称
                info.aboutLayout.setVisibility(View.INVISIBLE);
            }
            
            // 设置是否选中
            if (info.deleteCheckView != null)
            {
                // The check box shows only in edit mode and reflects the bean's flag, so recycled
                // rows never carry over another row's check.
                info.deleteCheckView.setVisibility(isDisplayChecked ? View.VISIBLE : View.GONE);
                info.deleteCheckView.setChecked(item.isDeleteCheck());
                
                // The tag carries the row position that onClick parses back, e.g. tag 2 →
                // getItem(2).
                info.deleteCheckView.setTag(position);
                info.deleteCheckView.setOnClickListener(this);
            }
            
            // The relation text is set last, after the visibility and colour changes.
            setUserInfoRelation(info, item.getRelation());
        }
        
        private void loadImage(ImageView imageView, String figureUrl)
        {
            if (imageView == null)
            {
                LogUtil.log(TAG, "loadImage() view == null.");
                return;
            }
            
            if (TextUtils.isEmpty(figureUrl))
            {
                LogUtil.log(TAG, "loadImage() TextUtils.isEmpty(url).");
                return;
            }
            
            final Context context = imageView.getContext();
            
            // Loads the image as a bitmap at low priority and keeps the downloaded source in
            // Glide's disk cache. It is cropped to a circle, and the default avatar shows both
            // while loading and on error.
            Glide.with(context).load(figureUrl).asBitmap().priority(Priority.LOW)
                                                               .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                               .placeholder(R.drawable.avatar_80_normal)
                                                               .transform(new BitmapTransformation[] { new GlideCircleTransform(context) })
                                                               .error(R.drawable.avatar_80_normal)
                                                               .into(imageView);
            
        }
        
        private void setUserNickName(ViewHolder holder, String nickName)
        {
            if (holder.userNameView == null)
            {
                LogUtil.log(TAG, "holder.userNameView == null.");
                return;
            }
            
            holder.userNameView.setText(nickName);
        }
        
        private void setUserInfoRelation(ViewHolder holder, String relation)
        {
            if (holder.userInfoRelation == null)
            {
                LogUtil.log(TAG, "holder.userInfoRelation == null.");
                return;
            }
            
            holder.userInfoRelation.setText(relation);
        }

        private void setUserInfoAbout(ViewHolder holder, String about)
        {
            if (holder.userInfoAbout == null)
            {
                LogUtil.log(TAG, "holder.userInfoAbout == null.");
                return;
            }
            
            holder.userInfoAbout.setText(about);
        }

        /**
         * Caches one row's views; setView null-checks deleteCheckView before use.
         */
        private class ViewHolder
        {
            ImageView userInfoDetailImageView;
            
            CheckBox deleteCheckView;
            
            View aboutLayout;
            
            BezelImageView userInfoFigureView;
            
            TextView userNameView;
            
            TextView userInfoRelation;
            
            TextView userInfoAbout;
            
            ImageView userAdminIconView;
            
            // item
            View userinfoItemView;
            
            public ViewHolder(View view)
            {
                this.userInfoDetailImageView = (ImageView) view.findViewById(R.id.userinfo_detail_image);
                this.deleteCheckView = (CheckBox) view.findViewById(R.id.login_authorise_check_box);
                this.aboutLayout = view.findViewById(R.id.userinfo_info_about_layout);
                this.userInfoFigureView = (BezelImageView) view.findViewById(R.id.userinfo_item_figure);
                this.userNameView = (TextView) view.findViewById(R.id.userinfo_item_name);
                this.userInfoRelation = (TextView) view.findViewById(R.id.userinfo_item_relation);
                this.userInfoAbout = (TextView) view.findViewById(R.id.userinfo_info_about);
                this.userAdminIconView = (ImageView) view.findViewById(R.id.userinfo_admin_icon_flag);
                this.userinfoItemView = view.findViewById(R.id.userinfo_item);
                
                // getView stores the same holder in the tag again after constructing it.
                view.setTag(this);
            }
        }
        
        /**
         * The first call carries nothing over. Later calls copy check flags by uin onto the
         * incoming beans before clearing the old rows, and a null list empties the rows. Example:
         * old rows 100 (checked) and 200, new rows 100 and 300 → 100 stays checked and 300 starts
         * unchecked.
         */
        public void notifyDataSetChanged(List<UserInfoBean> userInfoResult)
        {
            if (mUserInfoSources == null)
            {
                mUserInfoSources = new ArrayList<UserInfoBean>();
            }
            else
            {
                setOldCheckedValue(userInfoResult);
                mUserInfoSources.clear();
            }
            
            if (userInfoResult == null)
            {
                LogUtil.log(TAG, "notifyDataSetChanged() infos == null.");
            }
            else
            {
                mUserInfoSources.addAll(userInfoResult);
            }
            
            super.notifyDataSetChanged();
        }
        
        /**
         * A null or empty list clears the table, so every row then shows its account's own
         * nickname.
         */
        public void notifyNickNameDataSetChanged(List<AIAudioEngine.NameUinBindInfo> nickNames)
        {
            if (mNameUinBindInfoResources == null)
            {
                mNameUinBindInfoResources = new ArrayList<AIAudioEngine.NameUinBindInfo>();
            }
            else
            {
                mNameUinBindInfoResources.clear();
            }
            
            if (nickNames == null || nickNames.isEmpty())
            {
                LogUtil.log(TAG, "nickNames == null || nickNames.isEmpty().");
            }
            else
            {
                mNameUinBindInfoResources.addAll(nickNames);
            }
            
            super.notifyDataSetChanged();
        }
        
        public ArrayList<AIAudioEngine.NameUinBindInfo> getNameUinBindInfoResources()
        {
            return mNameUinBindInfoResources;
        }
        
        public ArrayList<UserInfoBean> getUserInfoSources()
        {
            return mUserInfoSources;
        }
        
        /**
         * Only the flag changes, and the redraw shows or hides the check box on every visible row.
         */
        public void notifyDataSetChanged(boolean isDisplayChecked)
        {
            this.isDisplayChecked = isDisplayChecked;
            super.notifyDataSetChanged();
        }
        
        /**
         * A nested loop over new × old rows, O(n·m). For each uin match, the old row's flag
         * overwrites the new one, and null entries on either side are skipped. It returns early
         * when either list is null or empty, which leaves the new beans' flags as they came.
         */
        private void setOldCheckedValue(List<UserInfoBean> newUserResource)
        {
            if (mUserInfoSources == null || mUserInfoSources.isEmpty())
            {
                LogUtil.log(TAG, "setOldCheckedValue() mUserInfoSources == null || mUserInfoSources.isEmpty().");
                return;
            }
            
            if (newUserResource == null || newUserResource.isEmpty())
            {
                LogUtil.log(TAG,
                        "setOldCheckedValue() newUserResource == null || newUserResource.isEmpty().");
                return;
            }
            
            for (UserInfoBean info : newUserResource)
            {
                for (UserInfoBean user : mUserInfoSources)
                {
                    if (info == null)
                    {
                        LogUtil.log(TAG, "setOldCheckedValue() info == null.");
                        continue;
                    }
                    
                    if (user == null)
                    {
                        LogUtil.log(TAG, "setOldCheckedValue() user == null.");
                        continue;
                    }
                    
                    if (info.getUin() == user.getUin())
                    {
                        LogUtil.log(TAG, "setOldCheckedValue() info.getUin() > " + info.getUin() + ""
                                + ",user.getUin() > " + user.getUin()
                                + ",user.isChecked() > "+user.isDeleteCheck());
                        info.setDeleteCheck(user.isDeleteCheck());
                    }
                }
            }
        }

        /**
         * Parses the tag written in setView. A missing or unparsable tag logs the exception and
         * leaves pos at -1, so the click is ignored.
         */
        @Override
        public void onClick(View v)
        {
            Object tag = v.getTag();
            int pos = -1;
            try
            {
                pos = Integer.parseInt(tag.toString());
            }
            catch (Exception e)
            {
                
                e.printStackTrace();
            }
            
            if (pos < 0)
            {
                LogUtil.log(TAG, "onClick() position < 0.");
                return;
            }
            
            LogUtil.log(TAG, "onClick() position > " + pos);
            
            UserInfoBean bean = getItem(pos);
            if (bean == null)
            {
                return;
            }
            
            // Flips only the bean's flag, with no redraw; the CheckBox already shows its own
            // toggled state, and deleteCheckedBindAccount reads the flag later.
            bean.setDeleteCheck(!bean.isDeleteCheck());
        }
        
        /**
         * Linear search where the first uin match wins; with no table or no match the given name
         * comes back unchanged, e.g. table {100 → "Dad"}: uin 100 → "Dad", uin 200 → its own name.
         */
        private String obtainNickName(long uin, String defaultName)
        {
            String nickName = defaultName;
            
            if (mNameUinBindInfoResources == null || mNameUinBindInfoResources.isEmpty())
            {
                return nickName;
            }
            
            for (AIAudioEngine.NameUinBindInfo bindInfo : mNameUinBindInfoResources)
            {
                if (bindInfo.mUin == uin)
                {
                    nickName = bindInfo.mName;
                    break;
                }
            }
            
            return nickName;
        }
    }
}
