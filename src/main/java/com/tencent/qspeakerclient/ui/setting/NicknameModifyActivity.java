/*
 * Edits a nickname and returns it to the caller. The field is prefilled with the EXTRA_MODIFY_NAME
 * extra and focused. The right title-bar image then finishes the page with RESULT_OK and the text
 * under EXTRA_RESULT_NAME.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;

/**
 * Description:昵称修改页面
 *
 */
public class NicknameModifyActivity extends QSBaseActivity implements View.OnClickListener
{
    /**
     * EXTRA_MODIFY_NAME carries the name to prefill, and EXTRA_RESULT_NAME carries the edited name
     * back.
     */
    public static final String EXTRA_MODIFY_NAME = "modify_name";
    public static final String EXTRA_RESULT_NAME = "result_name";

    private EditText modifyNickName;

    private ImageView mTitleBarRightLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname_edit_layout);
        setTitle("昵称");
        modifyNickName = (EditText) findViewById(R.id.nickname_modify_edit);
        mTitleBarRightLayout = (ImageView) findViewById(R.id.title_bar_right_iv);
        mTitleBarRightLayout.setImageResource(R.drawable.accountsystem_btn_right);
        mTitleBarRightLayout.setOnClickListener(this);
        initData();
    }

    private void initData()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            String beforeModify = intent.getStringExtra(EXTRA_MODIFY_NAME);
            // This must follow the binding of modifyNickName in onCreate, because it writes into
            // that field.
            modifyNickName.setText(beforeModify);
        }
        // Focus goes to the field even when there was no intent to prefill from.
        modifyNickName.requestFocus();
    }

    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_right_iv:
            {
                // No validation is done here. The text is returned untrimmed, even when empty, and
                // the caller decides what to accept.
                if (modifyNickName != null)
                {
                    String name = modifyNickName.getText().toString();
                    Intent data = new Intent();
                    data.putExtra(EXTRA_RESULT_NAME,name);
                    setResult(Activity.RESULT_OK,data);
                    finish();
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }
}
