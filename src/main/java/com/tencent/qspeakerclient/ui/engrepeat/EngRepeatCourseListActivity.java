/*
 * Shows the course list screen that EngRepeatActivity opens from onTitleRightBtnClickListener.
 * onCreate only sets a layout and the title, and the screen keeps no state.
 */
package com.tencent.qspeakerclient.ui.engrepeat;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;

public class EngRepeatCourseListActivity extends QSBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remindedit_layout);
        setTitle("课程列表");


    }
}
