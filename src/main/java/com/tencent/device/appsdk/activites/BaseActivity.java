/*
 * Base activity that, unless a subclass clears mShowTitleBar, installs a custom window title,
 * builds a TitleBar whose left area finishes the activity, and colours it. Outgoing intents carry
 * the current title under FRONT_TITLE_NAME, and the next screen shows that text as its back label.
 * It also keeps at most one progress dialog, replacing a showing dialog before creating another.
 */
package com.tencent.device.appsdk.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.device.appsdk.R;
import com.tencent.device.appsdk.widget.TitleBar;

public class BaseActivity extends Activity {
	
	public static final String FRONT_TITLE_NAME = "FRONT_TITLE_NAME";

	protected TitleBar mTitleBar;
	protected View rootView;

	protected boolean mShowTitleBar;

	private APGenericProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so a subclass wanting no title bar must set it to false after
		// calling super.onCreate and before setContentView.
		mShowTitleBar = true;
	}

	/**
	 * 设置内容页面
	 * 
	 * @param layoutResID
	 */
	public void setContentView(int layoutResID) {
		if (mShowTitleBar) {
			// Inflating here and routing through setContentView(View) keeps a single path that
			// requests the custom title. The false branch skips it, so mTitleBar stays null.
			rootView = getLayoutInflater().inflate(layoutResID, null);
			setContentView(rootView);
		} else {
			super.setContentView(layoutResID);
		}
	};
    
	/**
	 * 设置内容页面
	 * 
	 * @param view
	 */
	public void setContentView(View view) {
		if (mShowTitleBar) {
			// Window features must be requested before content is set, so this call has to stay
			// ahead of super.setContentView.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.setContentView(view);
		if (mShowTitleBar) {
			// Only after the content is set is the custom title slot filled with the tdr_title_bar
			// layout.
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.tdr_title_bar);
		}

		// Each call builds a new TitleBar, so calling setContentView again replaces mTitleBar and
		// its click listener.
		addTitleBarIfNecessary();
		setTitleBarColors(getResources().getColor(R.color.tdr_blue), getResources()
				.getColor(R.color.tdr_Text_WHITE));
	};

	/**
	 * 设置内容页面
	 * 
	 * @param view
	 * @param params
	 */
	public void setContentView(View view, LayoutParams params) {
		if (mShowTitleBar) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		super.setContentView(view, params);
		if (mShowTitleBar) {
			getWindow().setFeatureInt(
					Window.FEATURE_CUSTOM_TITLE,
					R.layout.tdr_title_bar);
		}
		addTitleBarIfNecessary();
		setTitleBarColors(getResources().getColor(R.color.tdr_blue), getResources()
				.getColor(R.color.tdr_Text_WHITE));
	};

	/**
	 * add titlebar to page
	 */
	private void addTitleBarIfNecessary() {
		if (mShowTitleBar) {
			mTitleBar = new TitleBar(this);
			mTitleBar.getIvLeftParent().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

			// This extra is filled by the previous BaseActivity's startActivity overrides. When it
			// is absent or empty, the back label is left unchanged.
			String strTitle = getIntent().getStringExtra(FRONT_TITLE_NAME);

			if (!TextUtils.isEmpty(strTitle)) {
				mTitleBar.getTvLeftBack().setText(strTitle);
			}
		}
	}

	/***
	 * 设置标题栏填充及字体颜色
	 * 
	 * @param colorBG
	 *            标题栏背景色
	 * @param colorFont
	 *            标题文字颜色
	 */
	public void setTitleBarColors(int colorBG, int colorFont) {
		// Does nothing when the title bar is off or content has not been set yet.
		if (mTitleBar != null) {
			mTitleBar.setTopBarColor(colorBG, colorFont);
		}
	}

	/**
	 * 页面跳转
	 * 
	 * @param fragment
	 * @param intent
	 * @param requestCode
	 */
	public void startActivityFromFragment(Fragment fragment, Intent intent,
			int requestCode) {
		if (mTitleBar != null) {
			// Passes this screen's title text on, so the opened activity shows it as its back
			// label.
			intent.putExtra(FRONT_TITLE_NAME, mTitleBar.getTvTitle().getText()
					.toString());
		}
		super.startActivityFromFragment(fragment, intent, requestCode);
	}

	/**
	 * 页面跳转
	 * 
	 * @param intent
	 * @param requestCode
	 * @param options
	 */
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		if (mTitleBar != null) {
			intent.putExtra(FRONT_TITLE_NAME, mTitleBar.getTvTitle().getText()
					.toString());
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * show the progress dialog box
	 * 
	 * @param message
	 *            - show message
	 */
	public void showProgressDialog(String message) {
		// The defaults are cancelable, no cancel listener, and a visible progress bar.
		showProgressDialog(message, true, null, true);
	}

	/**
	 * show the progress dialog box
	 * 
	 * @param message
	 *            - show message
	 */
	public void showProgressDialog(String message, boolean cancelable) {
		showProgressDialog(message, cancelable, null, true);
	}

	/**
	 * show the progress dialog box
	 * 
	 * @param message
	 *            - show message
	 */
	public void showProgressDialog(String message, boolean cancelable,
			OnCancelListener cancelListener) {
		showProgressDialog(message, cancelable, cancelListener, true);
	}

	/**
	 * show the progress dialog box
	 * 
	 * @param message
	 *            - show message
	 * @param cancelable
	 * @param cancelListener
	 */
	public void showProgressDialog(String message, boolean cancelable,
			OnCancelListener cancelListener, boolean isShowProgress) {
		// Only one dialog is kept. A showing one is dismissed first; one that is not showing is
		// simply overwritten.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			dismissProgressDialog();
		}
		// No dialog is created for a finishing activity.
		if (!isFinishing()) {
			// The message and progress flag must be set before show, because the dialog applies
			// them only in its onCreate.
			mProgressDialog = new APGenericProgressDialog(BaseActivity.this);
			mProgressDialog.setMessage(message);
			mProgressDialog.setProgressVisible(isShowProgress);
			mProgressDialog.setCancelable(cancelable);
			mProgressDialog.setOnCancelListener(cancelListener);
			mProgressDialog.setCanceledOnTouchOutside(false);
			try {
				mProgressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the field after a failed show keeps dismissProgressDialog away from a
				// dialog that never appeared.
				mProgressDialog = null;
			}
		}
	}

	/**
	 * dismiss the progress dialog box
	 */
	public void dismissProgressDialog() {
		// The dialog is dismissed whether or not the activity is finishing.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The field is cleared even if dismiss throws.
				mProgressDialog = null;
			}
		}
	}

	/**
	 * setMessage and setProgressVisible only store values, so changing them after the dialog is
	 * first shown does not update its views.
	 */
	public class APGenericProgressDialog extends AlertDialog {

		private boolean mProgressVisible;

		private CharSequence mMessage;

		private ProgressBar mProgress;

		private TextView mMessageView;

		public APGenericProgressDialog(Context context) {
			super(context, R.style.tdr_dialog);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.tdr_progress_dialog);
			this.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			mProgress = (ProgressBar) findViewById(R.id.progress);
			mMessageView = (TextView) findViewById(R.id.message);
			setMessageAndView();
		}

		private void setMessageAndView() {
			mMessageView.setText(mMessage);
			mMessageView
					.setVisibility(mMessage != null && !"".equals(mMessage) ? View.VISIBLE
							: View.GONE);
			// TextUtils.isEmpty also treats null as empty, so a dialog without a message centres
			// its progress bar.
			if (TextUtils.isEmpty(mMessage)) {
				// 无文字时进度条居中显示
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mProgress
						.getLayoutParams();
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mProgress.setLayoutParams(layoutParams);
			}
			mProgress.setVisibility(mProgressVisible ? View.VISIBLE : View.GONE);
		}

		@Override
		public void setMessage(CharSequence message) {
			mMessage = message;
		}

		public void setProgressVisible(boolean mProgressVisible) {
			this.mProgressVisible = mProgressVisible;
		}
	}
}
