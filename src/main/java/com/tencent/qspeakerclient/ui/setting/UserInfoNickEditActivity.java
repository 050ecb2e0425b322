/*
 * Lets the user pick or type a nickname for the account, check it, and send the updated user info
 * bean back to the activity that started this screen. onCreate reads two extras: the user info
 * bean and the list of nickname entities already in use. It then shows a tip with the current
 * nickname and fills a grid with common kinship and role nicknames. The grid adapter dims and
 * disables any entry already used by an entity, and passes taps on enabled cells back through
 * onAdapterItemClick, which fills the edit box and refreshes the tip. parseIntentValue must run
 * before findAccountNickName and before the adapter is built, since both read the fields it sets.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.setting.account.AccountInfoActivity;
import com.tencent.qspeakerclient.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoNickEditActivity extends BaseFragmentActivity implements View.OnClickListener, OnAdapterItemClickListener {

    private static final String TAG = "UserInfoNickEditActivity";
    /**
     * 默认昵称
     */
    private static final String ACCOUNT_DEF_NICK_NAME = "昵称";

    /**
     * 提示信息
     */
    private static final String NICK_TIP_CONTENT = "指定昵称后，可以通过对设备说\"你好小微，打电话给<br/><font color='#2eea80'>%s</font>\"来拨打电话";


    /**
     * The caller must check for ACTIVITY_INTENT_RESULT_CODE, not RESULT_OK, because onClick passes
     * this value to setResult.
     */
    public static final int ACTIVITY_INTENT_REQUEST_CODE = 2212;
    public static final int ACTIVITY_INTENT_RESULT_CODE = 2213;

    /**
     * 用户信息 标志
     */
    public static final String ACTIVITY_INTENT_NICK_NAME_BEAN_FLAG = "activity_intent_nick_name_bean_flag";
    /**
     * 已经存在的昵称列表 标志
     */
    public static final String ACTIVITY_INTENT_EXISTS_NICK_NAME_LIST_FLAG = "activity_intent_exists_nick_name_list_flag";

    /**
     * 更新标题
     */
    private TextView mTitleView;
    /**
     * 右侧导航
     */
    private ImageView mRightImageView;
    /**
     * 左侧导航
     */
    private ImageView mLeftImageView;
    /**
     * 右侧导航
     */
    private View mRightActionView;
    /**
     * 左侧导航
     */
    private View mLeftActionView;
    /**
     * 给设备起的名字
     */
    private EditText mNickEditView;
    /**
     * 创建一个GridView适配器的对象
     */
    private GridViewAdapter mGridViewAdapter;
    /**
     * 显示常用昵称的列表
     */
    private GridView mGridView;

    /**
     * 账号信息页昵称对象
     */
    private AccountInfoActivity.UserInfoBean mUserInfoBean;
    /**
     * 已经存在的昵称
     */
    private ArrayList<AccountInfoActivity.NickNameEntity> mNickNameEntities;
    /**
     * 当前昵称提示
     */
    private TextView mNickNameView;

    /**
     * 常用昵称列表
     */
    private List<String> mCommonSources = new ArrayList<String>(
            Arrays.asList("爸爸", "妈妈", "老爸", "老妈", "爷爷", "奶奶", "外公", "外婆", "姥爷", "姥姥",
                    "叔叔", "婶婶", "舅舅", "舅妈", "姨父", "姨妈", "阿姨", "姑父", "姑姑", "伯伯", "伯母",
                    "哥哥", "弟弟", "姐姐", "妹妹", "表哥", "表弟", "堂哥", "堂弟", "表姐", "表妹", "堂姐",
                    "堂妹", "儿子", "女儿", "侄儿", "侄女", "外甥", "外甥女", "孙子", "孙女", "外孙", "外孙女",
                    "老公", "老婆", "兄弟", "姐妹", "闺蜜", "老师", "同学", "校友", "学长", "学弟", "学姐",
                    "学妹", "师兄", "师弟", "师姐", "师妹", "经理", "主任", "领导", "总监", "师傅"
            ));

    /**
     * Views are looked up first, then the intent is parsed, and only then are the tip and the
     * adapter built, because both depend on mUserInfoBean and mNickNameEntities.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nick_name_layout);
        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mRightActionView = findViewById(R.id.bar_title_right_layout);
        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        mRightImageView = (ImageView) findViewById(R.id.bar_title_right_iv);
        mLeftImageView = (ImageView) findViewById(R.id.bar_title_left_iv);
        // 设置右侧图标
        mRightImageView.setImageResource(R.drawable.accountsystem_btn_right);
        // 设置中间标题
        mTitleView.setText("昵称");
        // 昵称
        mNickEditView = (EditText) findViewById(R.id.nick_edit_name);
        // Focus starts in the edit box, so the user can type at once or tap a grid cell to fill
        // it.
        mNickEditView.requestFocus();

        // 确认
        mRightActionView.setOnClickListener(this);
        // 返回
        mLeftActionView.setOnClickListener(this);

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // 遍历常见昵称的个数
        for (String nick : mCommonSources) {
            Map<String, String> nickMap = new HashMap<>();
            nickMap.put("nick", nick);
            data.add(nickMap);
        }

        // 解析上一个Activity传递过来的值
        parseIntentValue(getIntent());

        // 当前昵称
        mNickNameView = (TextView) findViewById(R.id.nick_name_edit_content);
        // NICK_TIP_CONTENT has one %s inside HTML markup, so the nickname lands inside the
        // coloured font tag; Html.fromHtml then turns the br and font tags into a line break and
        // coloured text.
        String nickTip = String.format(NICK_TIP_CONTENT, findAccountNickName());
        mNickNameView.setText(Html.fromHtml(nickTip));

        // 列表数据提供者
        mGridViewAdapter = new GridViewAdapter(this, R.layout.nick_common_item_layout, mCommonSources, mNickNameEntities);
        // The activity is the adapter's click listener, so a grid tap ends in onAdapterItemClick
        // with the cell's position.
        mGridViewAdapter.setOnAdapterItemClickListener(this);

        // 给定视图加载数据
        mGridView = (GridView) findViewById(R.id.user_info_grid_view);
        mGridView.setAdapter(mGridViewAdapter);
    }

    /**
     * 找昵称
     *
     * @return nickName
     */
    private String findAccountNickName() {

        // Returns the nickname of the first entity whose uin, parsed as a long, equals the bean's
        // uin; if anything is missing or nothing matches, it returns the default "昵称". For
        // example, entities [{uin "100", nick "爸爸"}] and a bean uin of 100 give "爸爸", while a bean
        // uin of 200 gives "昵称". Long.parseLong throws NumberFormatException if an entity's uin is
        // not a decimal number.
        if (mUserInfoBean == null) {
            LogUtil.info(TAG, "findAccountNickName() mUserInfoBean == null.");
            return ACCOUNT_DEF_NICK_NAME;
        }

        if (mNickNameEntities == null) {
            LogUtil.info(TAG, "findAccountNickName() mNickNameEntities == null.");
            return ACCOUNT_DEF_NICK_NAME;
        }

        if (!mNickNameEntities.isEmpty()) {
            for (AccountInfoActivity.NickNameEntity nickNameEntity : mNickNameEntities) {
                if ((Long.parseLong(nickNameEntity.getUin()) == mUserInfoBean.getUin())) {
                    return nickNameEntity.getNickName();
                }
            }
        } else {
            LogUtil.info(TAG, "findAccountNickName() mNickNameEntities.isEmpty().");
            return ACCOUNT_DEF_NICK_NAME;
        }
        return ACCOUNT_DEF_NICK_NAME;
    }

    /**
     * 解析上一Activity传递过来的Intent
     *
     * @param intent intent
     */
    private void parseIntentValue(Intent intent) {
        // If an extra is absent, the matching field stays null; findAccountNickName and the
        // adapter constructor both accept null.
        if (intent == null) {
            LogUtil.info(TAG, "parseIntentValue() intent == null.");
            return;
        }
        // 用户信息
        mUserInfoBean = intent.getParcelableExtra(ACTIVITY_INTENT_NICK_NAME_BEAN_FLAG);
        // 已经存在的昵称
        mNickNameEntities = intent.getParcelableArrayListExtra(ACTIVITY_INTENT_EXISTS_NICK_NAME_LIST_FLAG);
    }

    @Override
    public void onClick(View view) {
        // The left bar closes the screen with no result set; the right bar checks the text and,
        // only if every check passes, returns the bean.
        int viewId = view.getId();
        if (viewId == R.id.bar_title_left_layout) {
            // 回退界面
            finish();
        } else if (viewId == R.id.bar_title_right_layout) {
            // 返回主界面,修改基本信息

            if (mNickEditView == null) {
                LogUtil.info(TAG, "mNickEditView == null.");
                return;
            }
            // 昵称
            String nickName = mNickEditView.getText().toString();
            // The trim check also rejects input made only of spaces, such as "  ", which is not
            // empty before trimming.
            if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(nickName.trim())) {
                Toast.makeText(this, "昵称不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // 昵称长度不得超过6个字
            if (nickName.length() > 6) {
                // length() counts UTF-16 units. The next check allows only U+4E00 to U+9FBF, and
                // each of those is one unit, so the limit means six characters: "外甥女" (3) passes,
                // a 7-character name is stopped here.
                Toast.makeText(this, "昵称不得超过6个中文字", Toast.LENGTH_LONG).show();
                return;
            }
            // 判断昵称是否全为中文
            if (!isChineseByReg(nickName)) {
                // This check runs after the length check, so a name that is both too long and
                // non-Chinese gets only the length message.
                Toast.makeText(this, "昵称需要填纯中文", Toast.LENGTH_LONG).show();
                return;
            }

            // 空对象不能调用
            if (mUserInfoBean != null) {
                // When no bean arrived, the result intent still carries the extra key, but its
                // value is null.
                mUserInfoBean.setNickName(mNickEditView.getText().toString());
            }
            Intent retIntent = new Intent();
            retIntent.putExtra(ACTIVITY_INTENT_NICK_NAME_BEAN_FLAG, mUserInfoBean);
            // The result is set before finish(), so the caller receives it in onActivityResult
            // together with the custom result code.
            setResult(ACTIVITY_INTENT_RESULT_CODE, retIntent);
            finish();
        }
    }

    /**
     * 验证是否全为汉字
     *
     * @param nickName 需要检验的昵称
     * @return true OR false
     */
    public static boolean isChineseByReg(String nickName) {
        // matches() must cover the whole string, and the + needs at least one character. So "爸爸"
        // gives true, "爸a" and "" give false, and null is rejected before the pattern is used. The
        // pattern is compiled again on every call.
        if (nickName == null) {
            return false;
        }
        // 匹配汉字的正则
        String regex = "[\\u4E00-\\u9FBF]+";
        // 判断
        Pattern compile = Pattern.compile(regex);
        Matcher matcher = compile.matcher(nickName);
        return matcher.matches();
    }

    /**
     * The position comes from the tag set in getView. The adapter was built with this same
     * mCommonSources list object, so the index points to the text shown in the tapped cell.
     */
    @Override
    public void onAdapterItemClick(int position) {

        if (mCommonSources == null) {
            LogUtil.info(TAG, "onAdapterItemClick() mCommonSources == null.");
            return;
        }
        // 得到点击的昵称
        String nickName = mCommonSources.get(position);
        // 将点击的昵称设置给输入框
        if (mNickEditView == null) {
            LogUtil.info(TAG, "onAdapterItemClick() mNickEditView == null.");
        } else {
            mNickEditView.setText(nickName);
            // Moves the cursor to the end of the inserted text, so further typing appends to it.
            mNickEditView.setSelection(mNickEditView.getText().length());
        }

        // 昵称TextView
        String nickNameView = String.format(NICK_TIP_CONTENT, nickName);
        // The tip shows the picked nickname right away, before any check; checks run only on
        // confirm.
        if (mNickNameView == null) {
            LogUtil.info(TAG, "onAdapterItemClick() mNickNameView == null.");
        } else {
            mNickNameView.setText(Html.fromHtml(nickNameView));
        }
    }

    /**
     * An inner adapter that shows one TextView per nickname and reports taps by position through
     * OnAdapterItemClickListener.
     */
    public class GridViewAdapter extends ArrayAdapter<String> implements View.OnClickListener {

        private Context mContext;
        private int layoutResourceId;
        private List<String> mItemValues;
        private OnAdapterItemClickListener mOnAdapterItemClickListener;
        /**
         * This field hides the activity field of the same name; inside the adapter it means the
         * adapter's own copy, filled in the four-argument constructor or in notifyDataSetChanged.
         */
        private ArrayList<AccountInfoActivity.NickNameEntity> mNickNameEntities;

        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource) {
            super(context, resource);
        }

        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
            super(context, resource, textViewResourceId);
        }

        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull String[] objects) {
            super(context, resource, objects);
        }

        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * Keeps the list by reference, so mItemValues, ArrayAdapter's own data and the caller's
         * list are one object.
         */
        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<String> objects) {
            super(context, resource, objects);
            mContext = context;
            layoutResourceId = resource;
            mItemValues = objects;
        }

        public GridViewAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * 创建的时候,保存所有已经存在的昵称
         *
         * @param context   上下文
         * @param resource  layout int 类型
         * @param objects   数据源
         * @param nickNames 昵称源
         */
        public GridViewAdapter(@NonNull UserInfoNickEditActivity context, @LayoutRes int resource, @NonNull List<String> objects, ArrayList<AccountInfoActivity.NickNameEntity> nickNames) {
            // The existing nicknames are copied into a new list the adapter owns, so later changes
            // to the caller's list don't change which cells are disabled. A null list leaves the
            // copy empty, so no cell is disabled.
            super(context, resource, objects);
            mContext = context;
            layoutResourceId = resource;
            mItemValues = objects;
            if (mNickNameEntities == null) {
                mNickNameEntities = new ArrayList<>();
            } else {
                mNickNameEntities.clear();
            }
            if (nickNames == null) {
                LogUtil.info(TAG, "nickNameEntities == null.");
            } else {
                mNickNameEntities.addAll(nickNames);
            }
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled convertView already carries its ViewHolder in its tag, so the inflate and
            // findViewById calls run only for new cells.
            if (convertView == null) {
                // The cast assumes mContext is an Activity; the four-argument constructor
                // guarantees this because it takes the activity type.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                convertView = inflater.inflate(layoutResourceId, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = (TextView) convertView.findViewById(R.id.nick_common_tab);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String nickName = mItemValues.get(position);

            // 找出指定的昵称重复
            boolean isExistsCurrentNickName = findExistsCurrentNickName(nickName);
            LogUtil.info(TAG, "getView() nickName: " + nickName + ",isExistsCurrentNickName:" + isExistsCurrentNickName);

            // Android does not call the click listener of a disabled view, so taken nicknames
            // can't be picked. For example, if an entity holds "妈妈", that cell is drawn at 50%
            // alpha and ignores taps. Alpha is set on both branches because recycled views keep
            // the previous cell's value.
            viewHolder.textView.setEnabled(!isExistsCurrentNickName);
            if (isExistsCurrentNickName) {
                viewHolder.textView.setAlpha(0.5f);
            } else {
                viewHolder.textView.setAlpha(1f);
            }

            viewHolder.textView.setText(nickName);
            // 设置下标
            viewHolder.textView.setTag(position);
            // 监听
            viewHolder.textView.setOnClickListener(this);
            return convertView;
        }


        /**
         * 找出指定的昵称重复
         *
         * @param nickName 需要检查的昵称
         * @return 已经存在返回true
         */
        private boolean findExistsCurrentNickName(String nickName) {
            // Does a null-safe exact text match with TextUtils.equals across all entities, once
            // per bound cell. A match only on nickname counts, whatever the entity's uin.
            if (mNickNameEntities == null || mNickNameEntities.isEmpty()) {
                LogUtil.info(TAG, "findExistsNickName() mNickNameEntities == null || mNickNameEntities.isEmpty().");
                return false;
            }
            for (AccountInfoActivity.NickNameEntity nickNameEntity : mNickNameEntities) {
                if (TextUtils.equals(nickNameEntity.getNickName(), nickName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Replaces the contents of both lists in place and then redraws. mItemValues is the same
         * list object as the activity's mCommonSources and ArrayAdapter's data, so this also
         * changes what onAdapterItemClick reads.
         */
        public void notifyDataSetChanged(List<String> objects, ArrayList<AccountInfoActivity.NickNameEntity> entities) {
            if (mItemValues == null) {
                mItemValues = new ArrayList<>();
            } else {
                mItemValues.clear();
            }
            if (objects != null) {
                mItemValues.addAll(objects);
            }

            if (mNickNameEntities == null) {
                mNickNameEntities = new ArrayList<>();
            } else {
                mNickNameEntities.clear();
            }

            if (entities != null) {
                mNickNameEntities.addAll(entities);
            }
            super.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {

            // If the tag is missing or not a number, the exception is logged and position stays 0,
            // so the first nickname is reported.
            int position = 0;
            try {
                // 得到下标
                position = Integer.parseInt(view.getTag().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知点击的下标
            if (mOnAdapterItemClickListener != null) {
                // Taps are passed on only when a listener was set through
                // setOnAdapterItemClickListener; otherwise they are only logged.
                mOnAdapterItemClickListener.onAdapterItemClick(position);
            } else {
                LogUtil.info(TAG, "mOnAdapterItemClickListener == null.");
            }
        }

        /**
         * 设置监听事件
         *
         * @param onAdapterItemClickListener 点击监听
         */
        public void setOnAdapterItemClickListener(OnAdapterItemClickListener onAdapterItemClickListener) {
            mOnAdapterItemClickListener = onAdapterItemClickListener;
        }

        /**
         * Holds the cell's TextView so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView textView;
        }
    }
}
