/*
 * Declares how to submit a FeedbackBean, with a listener told of success or of failure with a code
 * and message.
 */
package com.tencent.qspeakerclient.ui.setting.model.feedback;

public interface IFeedbackModel {

    void submitFeedback(FeedbackBean bean, OnFeedbackSubmitListener listener);

    interface OnFeedbackSubmitListener {

        void onSubmitSuccess();

        void onSubmitFail(int code, String msg);
    }
}
