/*
 * Wraps two asynchronous TDAIAudio calls: one fetches play info for a given play state, the other
 * sends a control command. Each SDK result is turned into calls on a caller-supplied listener.
 * Each request builds a fresh static callback that holds the listener until the SDK answers. A
 * result code of 0 goes to the listener's finish method, and any other code goes to its fail
 * method with the code and message. A null listener is accepted, and then results are only logged;
 * the class keeps no state between requests.
 */
package com.tencent.qspeakerclient.ui.music.remote.base;

import com.tencent.device.appsdk.TDAIAudio;
import com.tencent.device.info.TXAIAudioPlayInfo;
import com.tencent.device.info.TXAINewAudioPlayState;
import com.tencent.qspeakerclient.util.LogUtil;

public class RemoteRequestHandler {

    private static final String TAG = "RemoteRequestHandler";
    /**
     * The callbacks treat this result code as success; every other value, negatives included, is
     * reported as a failure.
     */
    private static final int REQUEST_FINISH_CODE = 0;

    /**
     * Asks the SDK for play info using the state's playID, appID and appName. With a null state it
     * logs and returns, and the listener is never called, so a caller waiting for a result gets
     * none.
     */
    public void requestMediaInfo(final TXAINewAudioPlayState state, final OnRemoteRequestMediaInfoListener listener) {
        if (state == null) {
            LogUtil.info(TAG, "requestMediaInfo() state == null.");
            return;
        }
        String playId = state.playID;
        String appId = state.appID;
        String appName = state.appName;
        LogUtil.info(TAG, "requestMediaInfo() playId:" + playId + ",appId:" + appId + ",appName:" + appName);
        TDAIAudio.getPlayInfo(appName, appId, playId, new GetPlayInfoCallback(listener));
    }

    /**
     * Static, so it holds no reference to the enclosing handler, only the listener it was given.
     */
    private static class GetPlayInfoCallback implements TDAIAudio.IGetPlayInfoCallback {

        private static final String TAG = "GetPlayInfoCallback";

        private OnRemoteRequestMediaInfoListener mOnRemoteRequestListener;

        private GetPlayInfoCallback(OnRemoteRequestMediaInfoListener onRemoteRequestListener) {
            this.mOnRemoteRequestListener = onRemoteRequestListener;
        }

        /**
         * Only a code equal to 0 counts as success, and the info is then passed on unchecked, even
         * if null. Failures are logged with their code and message before the listener is told.
         */
        @Override
        public void onResult(int code, String msg, TXAIAudioPlayInfo info) {
            if (code == REQUEST_FINISH_CODE) {
                notifyRequestFinish(info);
            } else {
                LogUtil.info(TAG, "onResult() code > " + code + ",message > " + msg);
                notifyRequestFail(code, msg);
            }
        }

        private void notifyRequestFinish(TXAIAudioPlayInfo info) {
            if (mOnRemoteRequestListener == null) {
                LogUtil.info(TAG, "mOnRemoteRequestListener == null.");
            } else {
                mOnRemoteRequestListener.onRequestFinish(info);
            }
        }

        private void notifyRequestFail(int code, String msg) {
            if (mOnRemoteRequestListener == null) {
                LogUtil.info(TAG, "mOnRemoteRequestListener == null.");
            } else {
                mOnRemoteRequestListener.onRequestFail(code, msg);
            }
        }
    }

    /**
     * Result contract for requestMediaInfo: for each SDK answer, one of these two is called if a
     * listener was given.
     */
    public interface OnRemoteRequestMediaInfoListener {
        void onRequestFinish(TXAIAudioPlayInfo info);

        void onRequestFail(int code, String msg);
    }

    public void requestCommand(
            long din,
            TXAINewAudioPlayState state,
            int cmd) {
        LogUtil.info(TAG, "requestCommand() din:" + din + ",cmd:" + cmd);
        // Passes a null listener, so the outcome of this command is only logged by the callback
        // and never reported to the caller.
        TDAIAudio.sendCommonControlCmd(din, cmd, state, new SendCommonControlCmdCallback(null));
    }

    public void requestCommand(
            long din,
            TXAINewAudioPlayState state,
            int cmd,
            final OnRemoteRequestCommonControlListener listener) {
        LogUtil.info(TAG, "requestCommand() din:" + din + ",cmd:" + cmd);
        // Here the state goes to the SDK without a null check, unlike requestMediaInfo, which
        // returns early on null.
        TDAIAudio.sendCommonControlCmd(din, cmd, state, new SendCommonControlCmdCallback(listener));
    }

    private static class SendCommonControlCmdCallback implements TDAIAudio.ISendCommonContrlCmdCallback {

        private static final String TAG = "SendCommonControlCmdCallback";

        private OnRemoteRequestCommonControlListener mOnRemoteRequestCommonControlListener;

        private SendCommonControlCmdCallback(OnRemoteRequestCommonControlListener onRemoteRequestCommonControlListener) {
            this.mOnRemoteRequestCommonControlListener = onRemoteRequestCommonControlListener;
        }

        /**
         * Same 0-means-success rule as the play-info callback, but failures are not logged before
         * the listener is notified.
         */
        @Override
        public void onResult(int code, String msg) {
            if (code == REQUEST_FINISH_CODE) {
                notifyRequestCommonControlFinish();
            } else {
                notifyRequestCommonControlFail(code, msg);
            }
        }

        private void notifyRequestCommonControlFinish() {
            if (mOnRemoteRequestCommonControlListener == null) {
                LogUtil.info(TAG, "mOnRemoteRequestCommonControlListener == null.");
            } else {
                mOnRemoteRequestCommonControlListener.onRequestCommonControlFinish();
            }
        }

        private void notifyRequestCommonControlFail(int code, String msg) {
            if (mOnRemoteRequestCommonControlListener == null) {
                LogUtil.info(TAG, "mOnRemoteRequestCommonControlListener == null.");
            } else {
                mOnRemoteRequestCommonControlListener.onRequestCommonControlFail(code, msg);
            }
        }
    }

    /**
     * Result contract for the listener form of requestCommand; the finish callback carries no
     * data.
     */
    public interface OnRemoteRequestCommonControlListener {
        void onRequestCommonControlFinish();

        void onRequestCommonControlFail(int code, String msg);
    }
}
