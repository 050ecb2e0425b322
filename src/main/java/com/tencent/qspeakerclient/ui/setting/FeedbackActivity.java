/*
 * Collects a feedback message, a contact and a form of address, checks them, and submits them as a
 * FeedbackBean through FeedbackModel. The right title button runs submit(), which checks that all
 * three inputs are bound, trims every field and validates them in a fixed order. Each validation
 * failure is shown with CommonToast anchored on the title bar. A successful submit finishes the
 * page with RESULT_CODE_OK and INTENT_KEY set to INTENT_RESULT_FINISH. A failed submit keeps the
 * form open and shows the error code.
 */
package com.tencent.qspeakerclient.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.BaseFragmentActivity;
import com.tencent.qspeakerclient.ui.setting.model.feedback.FeedbackBean;
import com.tencent.qspeakerclient.ui.setting.model.feedback.FeedbackModel;
import com.tencent.qspeakerclient.ui.setting.model.feedback.IFeedbackModel;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.toast.CommonToast;

import java.util.regex.Pattern;

/**
 * Description:意见反馈页面
 *
 */
public class FeedbackActivity extends BaseFragmentActivity implements View.OnClickListener
{
    /**
     * Result code set together with INTENT_KEY = INTENT_RESULT_FINISH when the feedback is
     * submitted successfully.
     */
    public static final int RESULT_CODE_OK = 666;
    public static final int INTENT_RESULT_FINISH = 999;
    public static final int INTENT_RESULT_NONE = 0;
    public static final int INTENT_RESULT_CANCEL = 222;

    public static final String INTENT_KEY = "intent_key";

    private static final String TAG = "FeedbackActivity";

    /**
     * Title bar view used as the anchor for every CommonToast message on this page.
     */
    View mTitleBarView;

    private ImageView mRightImageView;

    private TextView mTitleView;

    private View mLeftActionView;

    private View mRightActionView;

    private EditText feedbackContent;

    /**
     * Holds the user's form of address. Its text becomes the FeedbackBean name and must be purely
     * Chinese.
     */
    private EditText call;

    private EditText contactInformation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_layout);

        mTitleBarView = findViewById(R.id.activity_feedback_bar);
        mTitleView = (TextView) findViewById(R.id.bar_view_title);
        mRightImageView = (ImageView) findViewById(R.id.bar_title_right_iv);
        mLeftActionView = findViewById(R.id.bar_title_left_layout);
        mRightActionView = findViewById(R.id.bar_title_right_layout);

        mLeftActionView.setOnClickListener(this);
        mRightActionView.setOnClickListener(this);

        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        call = (EditText) findViewById(R.id.call);
        contactInformation = (EditText) findViewById(R.id.contact_information);

        mTitleView.setText("用户反馈");
        mRightImageView.setImageResource(R.drawable.accountsystem_btn_right);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bar_title_left_layout:
            {
                finish();
                break;
            }

            case R.id.bar_title_right_layout:
            {
                submit();
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void submit()
    {
        if (call == null)
        {
            LogUtil.info(TAG, "submit() call == null.");
            return;
        }

        if (contactInformation == null)
        {
            LogUtil.info(TAG, "submit() contactInformation == null.");
            return;
        }

        if (feedbackContent == null)
        {
            LogUtil.info(TAG, "submit() feedbackContent == null.");
            return;
        }

        // All three values are trimmed, so an input made only of spaces counts as empty below.
        final String name = this.call.getText().toString().trim();
        final String contact = this.contactInformation.getText().toString().trim();
        final String content = this.feedbackContent.getText().toString().trim();
        // The checks run in the order content, contact, name, then the Chinese check. Only the
        // first failing check is reported.
        if (TextUtils.isEmpty(content))
        {
            CommonToast.toast(mTitleBarView, "建议不能输入为空", -1);
            LogUtil.info(TAG, "submit() TextUtils.isEmpty(content).");
            return;
        }

        if (TextUtils.isEmpty(contact))
        {
            CommonToast.toast(mTitleBarView, "联系方式不能输入为空", -1);
            LogUtil.info(TAG, "submit() TextUtils.isEmpty(contact).");
            return;
        }

        if (TextUtils.isEmpty(name))
        {
            CommonToast.toast(mTitleBarView, "称呼不能输入为空", -1);
            LogUtil.info(TAG, "submit() TextUtils.isEmpty(name).");
            return;
        }

        // For example, "张三" passes, while "Tom" or "张3" is rejected here.
        if (!isChineseByReg(name))
        {
            CommonToast.toast(mTitleBarView, "称呼需要填纯中文", -1);
            LogUtil.info(TAG, "onClick() !isChineseByReg(name).");
            return;
        }

        final FeedbackBean bean = new FeedbackBean();
        bean.setName(name);
        bean.setContact(contact);
        bean.setContent(content);
        LogUtil.info(TAG, "submit() bean => " + bean.toString());
        // Submission is asynchronous. On success the page closes with the result, and on failure
        // the typed values stay for another try.
        FeedbackModel.instance().submitFeedback(bean, new IFeedbackModel.OnFeedbackSubmitListener()
        {
            @Override
            public void onSubmitSuccess()
            {
                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY, INTENT_RESULT_FINISH);
                setResult(RESULT_CODE_OK, intent);
                finish();
            }

            @Override
            public void onSubmitFail(int errorCode, String msg)
            {
                // Only the error code is shown. The msg text is not shown to the user.
                CommonToast.toast(mTitleBarView, "提交失败,错误码为:" + errorCode, -1);
            }
        });
    }

    //是否纯中文
    private static boolean isChineseByReg(String str)
    {
        // A null string is reported as not Chinese.
        if (str == null)
        {
            return false;
        }
        // The string matches only if it has one or more characters and every character is in the
        // range U+4E00 to U+9FBF. An empty string therefore fails.
        Pattern pattern = Pattern.compile("[\\u4E00-\\u9FBF]+");
        return pattern.matcher(str).matches();
    }
}
