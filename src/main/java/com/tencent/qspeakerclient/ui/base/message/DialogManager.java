/*
 * Shows an OK/cancel message dialog through a lazily created singleton. Each showMessageDialog
 * call builds a fresh CommonDialog from DialogFactory and sets its text. Its two buttons are wired
 * to small wrappers that forward to the same DialogCallback, and the dialog is then shown.
 */
package com.tencent.qspeakerclient.ui.base.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

public class DialogManager {

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed object
	 * to other threads.
	 */
	private static volatile DialogManager	instance	= null;



	public static DialogManager getInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two racing threads from each creating one.
		if (instance == null) {
			synchronized (DialogManager.class) {
				if (instance == null) {
					instance = new DialogManager();
				}
			}
		}
		return instance;
	}

	public void showMessageDialog(Activity ctx, String message, DialogCallback okBtnCallback) {
		// Null or empty text shows nothing, so neither callback will ever fire.
		if (TextUtils.isEmpty(message)) {
			LogUtil.log("MessageDialog", "showMsgDialog() TextUtils.isEmpty(message).");
			return;
		}

		CommonDialog mAlertDialog = DialogFactory.createDialog(ctx);
		mAlertDialog.setMessage(message);
		// Both wrappers share okBtnCallback: OK calls onMessageOk and cancel calls
		// onMessageCancel.
		mAlertDialog.setOkClickListener(new OkListener(okBtnCallback));
		mAlertDialog.setCancelClickListener(new CancelListener(okBtnCallback));
		if (mAlertDialog.isShowing()) {
			mAlertDialog.dismiss();
		}
		mAlertDialog.show();
	}

	public interface DialogCallback {
		public void onMessageOk();

		public void onMessageCancel();
	}

	private class OkListener implements DialogInterface.OnClickListener {
		private DialogCallback	callback;

		public OkListener(DialogCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A null callback is allowed; the click is then only logged.
			if (callback == null) {
				LogUtil.log("MessageDialog", "mOnMessageDialogClickListener == null.");
				return;
			}
			callback.onMessageOk();
		}
	}

	private class CancelListener implements DialogInterface.OnClickListener {
		private DialogCallback	callback;

		public CancelListener(DialogCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (callback == null) {
				LogUtil.log("MessageDialog", "mOnMessageDialogClickListener == null.");
				return;
			}
			callback.onMessageCancel();
		}
	}
}
