/*
 * Lets the admin pick friends to invite to the current speaker. The friends come page by page from
 * the platform's friend list; those already bound (the rows AccountInfoActivity hands over) are left
 * out. They are shown in an indexed list, and a typed query shows the matches in
 * AccountSearchFragment instead; both hold the same entities, so a friend checked in one is checked
 * in the other. The confirm button returns the checked friends to AccountInfoActivity, which shares
 * the speaker with them.
 */
package com.tencent.qspeakerclient.ui.setting.account.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.device.info.TXNewAIAudioFriendInfo;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.setting.account.AccountInfoActivity;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableAdapter;
import com.tencent.qspeakerclient.ui.setting.account.friend.model.indexable.IndexableLayout;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccountFriendInviteActivity extends BaseFragmentActivity implements View.OnClickListener,
        TDAppsdk.IGetFriendListCallback, AccountSearchFragment.OnSearchCheckChangeListener,
        IndexableAdapter.OnItemContentClickListener<AccountInviteEntity> {

    private static final String TAG = "AccountFriendInviteActivity";

    /** The accounts already bound to the speaker (AccountInfoActivity.UserInfoBean). */
    public static final String EXTRA_CURRENT_BIND_RESOURCE = "activity_current_bind_resource";
    /** The checked friends handed back (AccountInviteEntity). */
    public static final String EXTRA_RESOURCE_FLAG = "ACTIVITY_RESOURCE_FLAG";
    public static final int RESULT_CODE_INVITE = 9999;

    private static final int PAGE_SIZE = 100;

    private AccountFriendInviteAdapter mAdapter;
    private AccountSearchFragment mSearchFragment;
    private View mSearchLayout;

    private final ArrayList<AccountInviteEntity> mFriends = new ArrayList<>();
    private final Set<Long> mBoundUins = new HashSet<>();
    private int mFetchedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_friend_invite_layout);

        ((TextView) findViewById(R.id.bar_view_title)).setText("邀请家庭成员");
        findViewById(R.id.bar_title_left_layout).setOnClickListener(this);
        findViewById(R.id.bar_title_right_layout).setOnClickListener(this);

        mAdapter = new AccountFriendInviteAdapter(getApplication());
        mAdapter.setOnItemContentClickListener(this);
        ((IndexableLayout) findViewById(R.id.indexableLayout)).setAdapter(mAdapter);

        mSearchLayout = findViewById(R.id.account_invite_search_layout);
        mSearchFragment = (AccountSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.account_invite_search_fragment);
        ((EditText) findViewById(R.id.account_invite_search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim();
                mSearchLayout.setVisibility(TextUtils.isEmpty(query) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(query)) {
                    mSearchFragment.bindQueryText(query);
                }
            }
        });

        List<AccountInfoActivity.UserInfoBean> boundUsers =
                getIntent().getParcelableArrayListExtra(EXTRA_CURRENT_BIND_RESOURCE);
        if (boundUsers != null) {
            for (AccountInfoActivity.UserInfoBean user : boundUsers) {
                // The admin row may be null (see AccountInfoActivity.onQueryAccount).
                if (user != null) {
                    mBoundUins.add(user.getUin());
                }
            }
        }

        TDAppsdk.getFriendList(0, PAGE_SIZE, this);
    }

    /**
     * One page of the friend list; the next page is asked for until totalNum friends have come.
     */
    @Override
    public void onResult(int errorCode, String errorMsg, ArrayList<TXNewAIAudioFriendInfo> friends, int totalNum) {
        LogUtil.info(TAG, "getFriendList() code > " + errorCode + ", msg > " + errorMsg + ", total > " + totalNum);
        if (errorCode != 0 || friends == null) {
            showFriends();
            return;
        }

        for (TXNewAIAudioFriendInfo info : friends) {
            if (!mBoundUins.contains(info.qq)) {
                mFriends.add(new AccountInviteEntity(obtainName(info), info));
            }
        }
        mFetchedCount += friends.size();

        if (!friends.isEmpty() && mFetchedCount < totalNum) {
            TDAppsdk.getFriendList(mFetchedCount, PAGE_SIZE, this);
        } else {
            showFriends();
        }
    }

    private void showFriends() {
        // The index list sets each friend's pinyin, which the search filters on, so it goes first.
        mAdapter.setDatas(mFriends, null);
        mSearchFragment.bindDatas(mFriends);
        mSearchFragment.setOnSearchCheckChangeListener(this);
    }

    private static String obtainName(TXNewAIAudioFriendInfo info) {
        if (!TextUtils.isEmpty(info.remark)) {
            return info.remark;
        }
        if (info.nickName != null && info.nickName.length > 0) {
            return new String(info.nickName);
        }
        return String.valueOf(info.qq);
    }

    @Override
    public void onItemClick(View v, AccountInviteEntity entity) {
        entity.setChecked(!entity.isChecked());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchCheckChange(int position, List<AccountInviteEntity> datas) {
        // The search holds the same entities as the index list, which only needs to show them again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_title_left_layout) {
            finish();
        } else if (id == R.id.bar_title_right_layout) {
            ArrayList<AccountInviteEntity> checked = new ArrayList<>();
            for (AccountInviteEntity entity : mFriends) {
                if (entity.isChecked()) {
                    checked.add(entity);
                }
            }
            if (!checked.isEmpty()) {
                setResult(RESULT_CODE_INVITE, new Intent().putParcelableArrayListExtra(EXTRA_RESOURCE_FLAG, checked));
            }
            finish();
        }
    }
}
