/*
 * Screen for adding or editing a child's information. initUIData fills the sex options and reads
 * EXTRA_UI_TYPE. In add mode it shows the add button, hides the title bar's right icon and
 * displays mBirthDate as a year-month-day string; in edit mode it sets the title and the nickname
 * placeholder. onActivityResult takes a new nickname returned under REQUEST_CODE_MODIFY_NICK_NAME
 * and shows it. The grade arrays hold the labels for each school stage.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 孩子信息
 */

public class ChildInfoEditOrAddActivity extends QSBaseActivity implements View.OnClickListener {

    /**
     * Values carried in EXTRA_UI_TYPE. A missing extra is treated as UI_ADD.
     */
    public static final int UI_ADD = 0;
    public static final int UI_EDIT = 1;
    public static final String EXTRA_UI_TYPE = "extra_ui_type";

    /**
     * Request code matched in onActivityResult to recognise the nickname result.
     */
    private static final int REQUEST_CODE_MODIFY_NICK_NAME = 100;

    //选择器数据
    private static final String[] KINDERGARTEN = {"小班", "中班", "大班", "学前班"};
    private static final String[] PRIMARY_SCHOOL = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};
    private static final String[] JUNIOR_MIDDLE_SCHOOL = {"初一", "初二", "初三"};
    private static final String[] HIGH_SCHOOL = {"高一", "高二", "高三"};

    //UI  控件
    private TextView childBirth;
    private TextView childSex;
    private TextView childNickname;
    private TextView childQQ;
    private ImageView childFigure;
    private ImageView childFigureCamera;
    private RelativeLayout layoutBirth;
    private RelativeLayout layoutSex;
    private RelativeLayout layoutQQ;
    private RelativeLayout layoutNick;
    private Button addChildBtn;

    //data
    private Date mBirthDate = new Date();

    //是否编辑状态
    private int UI_TYPE = UI_ADD;
    private ArrayList<String> seyOptionsItems = new ArrayList<>();
    private ArrayList<String> educationLevelOptionsItems = new ArrayList<>();
    private ArrayList<ArrayList<String>> gradeOptionsItems = new ArrayList<>();
    //选中的年级位置记录
    private int mEducationLevelIndex = 0;
    private int mGradeIndex = 0;
    private ImageView mTitleBarRightLayout;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_info_layout);
        childBirth = (TextView) findViewById(R.id.child_birth);
        childNickname = (TextView) findViewById(R.id.child_nickname);
        layoutNick = (RelativeLayout) findViewById(R.id.child_layout_nick);
        addChildBtn = (Button) findViewById(R.id.child_add_btn);
        mTitleBarRightLayout = (ImageView) findViewById(R.id.title_bar_right_iv);
        layoutNick.setOnClickListener(this);
        initUIData();
    }

    private void initUIData() {
        seyOptionsItems.add("男");
        seyOptionsItems.add("女");

        Intent intent = getIntent();
        if (intent != null) {
            UI_TYPE = intent.getIntExtra(EXTRA_UI_TYPE, UI_ADD);
            switch (UI_TYPE) {
                case UI_ADD:
                    //设置标题
                    setTitle("添加孩子");
                    addChildBtn.setVisibility(View.VISIBLE);
                    mTitleBarRightLayout.setVisibility(View.GONE);
                    // Calendar.MONTH is zero-based, hence the +1 below. Values are not
                    // zero-padded, so month index 2 and day 5 appear as "3" and "5", not "03" and
                    // "05".
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(mBirthDate);
                    int year = calendar.get(Calendar.YEAR);
                    int mMonth = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    childBirth.setText(year + "-" + (mMonth + 1) + "-" + day);
                    break;
                case UI_EDIT:
                    //设置标题
                    setTitle("的信息");
                    childNickname.setText("填写");

                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.child_layout_nick) {
            Intent intent = new Intent(this, NicknameModifyActivity.class);
            intent.putExtra(NicknameModifyActivity.EXTRA_MODIFY_NAME, childNickname.getText().toString());
            startActivityForResult(intent, REQUEST_CODE_MODIFY_NICK_NAME);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent returns early, before the request code is checked, so such
        // results are ignored for every request.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_MODIFY_NICK_NAME:
                // The nickname is applied only on RESULT_OK and is read from the "result_name"
                // extra.
                if (resultCode == RESULT_OK) {
                    String result = data.getStringExtra("result_name");
                    // The null check skips the update when the nickname view has not been bound.
                    if (childNickname != null) {
                        childNickname.setText(result);
                    }
                }
                break;
            default:


                break;
        }


    }
}
