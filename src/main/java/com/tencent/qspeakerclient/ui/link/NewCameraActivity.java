/*
 * Runs a full-screen QR scanning screen that binds a scanned device. The surface callbacks open
 * the camera, choose a preview size, start preview and start two timers. Frames arrive one at a
 * time through onPreviewFrame into previewData. Decode outcomes come back as Messages on the
 * main-looper handler, which routes them into handleCameraMessage. A decoded payload is parsed
 * into pid, serial and token and passed to BindDeviceHandler, whose listener callbacks either open
 * the next screen or show a dialog. The camera stays open from surfaceCreated until onDestroy,
 * while the timers live only as long as the surface does.
 */
package com.tencent.qspeakerclient.ui.link;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qbar.QbarNative;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.core.worker.ThreadManager;
import com.tencent.qspeakerclient.ui.link.parser.DeviceQRCodeScannerParser;
import com.tencent.qspeakerclient.ui.login.BindDeviceHandler;
import com.tencent.qspeakerclient.ui.main.NewQSMainActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.util.NetworkUtils;
import com.tencent.qspeakerclient.widget.dialog.CommonDialog;
import com.tencent.qspeakerclient.widget.dialog.DialogFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewCameraActivity extends Activity
		implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener, BindDeviceHandler.OnBindDeviceStatusListener {

	private Camera camera;
	private Camera.Parameters parameters;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private RectView rectView;

	private int width;
	private int height;
	private boolean soundOn;
	private ImageView imageViewScanline;
	private TextView textViewHint;

	private boolean flagReady;

	/**
	 * Single worker thread, created in onCreate only when the preview view is found; otherwise it
	 * stays null. With one thread, submitted work runs strictly in order.
	 */
	ExecutorService executor;
	/**
	 * Bound to the main looper, so messages posted from worker threads are handled on the UI
	 * thread, where the views and the camera are touched.
	 */
	Handler handler = new com.tencent.qspeakerclient.ui.link.CameraHandler(this, Looper.getMainLooper());
	/**
	 * Latest preview frame, replaced each time the one-shot callback fires. The reference is
	 * stored as delivered.
	 */
	public byte[] previewData;
	public byte[] frameData;
	public byte[] frameData2;
	public QbarNative qbarNative = new QbarNative();
	/**
	 * Cleared after a no-result message and when request 1 returns; nothing in this class sets it
	 * to true.
	 */
	boolean decoding = false;
	/**
	 * Points at this activity; handleCameraMessage uses it to re-arm the one-shot preview
	 * callback.
	 */
	private Camera.PreviewCallback previewCallBack;
	/**
	 * Preview size picked in surfaceChanged: the supported size whose aspect ratio is closest to
	 * the screen's.
	 */
	int expectedWidth;
	int expectedHeight;
	private int cameraId;
	private int orientation;

	private BindDeviceHandler bindDeviceHandler;
	private Timer autoFocusTimer;
	private TimerTask autoFocusTask;
	private Timer detectTimer;
	private TimerTask detectTask;
	private ProgressDialog progressDialog;
	/**
	 * Read from the extra_refer_from intent extra, stays -1 when absent, and is forwarded to the
	 * link screens opened later.
	 */
	private int fromWhere = -1;

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v("TAG", "onCreate");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera);

		// Lets layout run under the status bar; initViews grows the preview height by the
		// status-bar height to match.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		initViews();
		loadReferFrom();

		previewCallBack = this;

		if (surfaceView == null) {
			LogUtil.info("NewCameraActivity", "onCreate() mSurfaceView == null.");
		} else {
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.addCallback(this);

			executor = Executors.newFixedThreadPool(1);
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
	}

	@Override
	public void onPreviewFrame(byte[] frameData, Camera cam) {
		// Because the callback is one-shot, this runs once per arming; surfaceChanged arms it
		// first and handleCameraMessage re-arms it after each frame that yields no code.
		previewData = frameData;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int surfaceWidth, int surfaceHeight) {
		Log.i("TAG", "surfaceChanged");
		if (camera == null) {
			LogUtil.info("NewCameraActivity", "surfaceChanged() camera == null.");
			return;
		}
		// 设置预览方向
		orientation = CameraHelper.getDisplayOrientation(this, cameraId, camera);
		camera.setDisplayOrientation(orientation);

		parameters = camera.getParameters();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		// Starts from the first supported size; the loop below only ever replaces it with a closer
		// match.
		expectedWidth = sizes.get(0).width;
		expectedHeight = sizes.get(0).height;

		for (int i = 0; i < sizes.size(); i++) {
			Log.v("TAG", "size: " + sizes.get(i).width + "X" + sizes.get(i).height);
		}

		//选取与屏幕宽高比最接近的预览尺寸
		for (int i = 1; i < sizes.size(); i++) {
			double diff1 = Math.abs((double) expectedWidth / expectedHeight - (double) height / width);
			double diff2 = Math.abs((double) sizes.get(i).width / sizes.get(i).height - (double) height / width);
			if (diff1 >= diff2) {
				expectedWidth = sizes.get(i).width;
				expectedHeight = sizes.get(i).height;
				Log.v("TAG", "diff1:" + diff1 + "diff2:" + diff2);
			}
		}
		Log.v("TAG", "choose prewidth:" + expectedWidth + "preHeight" + expectedHeight);
		parameters.setPreviewSize(expectedWidth, expectedHeight);
		parameters.setPreviewFormat(ImageFormat.NV21);

		//强制聚焦
		if (CameraHelper.supportsAutoFocus(parameters)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// 初始化条码识别引擎
		int init_result = qbarNative.init(2, 0, 0, "ANY", "UTF-8");
		int nums[] = {2, 0, 3, 4, 5};
		int init_result2 = qbarNative.setReaders(nums, nums.length);
		String version = QbarNative.getVersion();

		Log.v("TAG", "init_result1:" + init_result + ",init_result2:" + init_result2);
		Log.v("TAG", "version:" + version);
		try {
			// Parameters must be applied before startPreview. The one-shot callback is armed
			// before the preview starts so that the first frame is captured. Any failure is
			// logged, and the timers below start regardless.
			camera.setParameters(parameters);
			camera.setOneShotPreviewCallback(this);
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.info("NewCameraActivity", "camera set param error.", e);
		}

		// Focus and detection timers start only after preview has been requested; surfaceDestroyed
		// cancels both.
		startFocusTimer();
		startDetectTimer();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("TAG", "surfaceCreated");
		// Camera.open() with no argument opens the first back-facing camera. An already open
		// camera is reused when the surface is recreated, because surfaceDestroyed only stops
		// preview.
		if (camera == null) {
			camera = Camera.open();
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// On failure the camera is released and the reference is dropped.
			camera.release();
			camera = null;
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("TAG", "surfaceDestroyed");
		// Cancels the timers first. Timer.cancel stops future runs but lets a run already in
		// progress finish.
		if (autoFocusTimer == null) {
			LogUtil.info("NewCameraActivity", "surfaceDestroyed() focusTimer == null.");
		} else {
			autoFocusTimer.cancel();
			autoFocusTimer = null;

			autoFocusTask.cancel();
			autoFocusTask = null;
		}

		if (detectTimer == null) {
			LogUtil.info("NewCameraActivity", "surfaceDestroyed() detectTimer == null.");
		} else {
			detectTimer.cancel();
			detectTimer = null;
		}

		if (detectTask == null) {
			LogUtil.info("NewCameraActivity", "surfaceDestroyed() detectTask == null");
		} else {
			detectTask.cancel();
			detectTask = null;
		}

		if (camera == null) {
			LogUtil.info("NewCameraActivity", "camera == null.");
		} else {
			// The camera stays open here; only onDestroy releases it.
			camera.setPreviewCallback(null);
			camera.stopPreview();
		}
	}

	@Override
	protected void onDestroy() {
		Log.v("TAG", "onDestroy");
		if (camera == null) {
			LogUtil.info("NewCameraActivity", "onDestroy() camera == null.");
		} else {
			camera.release();
			camera = null;
		}
		if (qbarNative == null) {
			LogUtil.info("NewCameraActivity", "onDestroy() qbarNative == null.");
		} else {
			qbarNative.release();
		}
		// Detaches the bind presenter, so that its receiver no longer calls back into this screen.
		if (bindDeviceHandler == null) {
			LogUtil.info("NewCameraActivity", "onDestroy() bindDeviceHandler == null.");
		} else {
			bindDeviceHandler.onDestroy();
		}

		// Removes any pending timeout so it is not delivered after the activity is gone.
		cancelTimeoutChecked();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			// Clears the in-flight flag when the result for request code 1 comes back, whatever
			// its resultCode.
			decoding = false;
		}
	}

	@Override
	public void onBindDeviceStatus(int errorCode, String errorMsg, long device_id) {
		// Each outcome first hides the loading dialog that handleCameraMessage showed before
		// binding.
		hideLoading();

		LogUtil.info("NewCameraActivity",
				"onBindDeviceStatus() errCode => " + errorCode + ",msg => " + errorMsg + ",din => " + device_id);

		// On success, the current device info is cleared and then set by the returned device id
		// before the main screen opens with new_bind_flag true. This activity then finishes.
		if (errorCode == 0) {
			DevicesInfoHandler.getInstance().setCurrentDeviceInfo(null);
			DevicesInfoHandler.getInstance().setCurrentDeviceInfoByDin(device_id);
			Intent intent = new Intent(this, NewQSMainActivity.class);
			intent.putExtra("new_bind_flag", true);

			if (fromWhere == 1) {
				NewQSMainActivity.startMainActivity(this, intent);
			} else {
				NewQSMainActivity.startMainActivity(this, intent);
			}

			finishActivity();
		} else if (errorCode == 6) {
			CommonDialog dialog = DialogFactory.create(this);
			dialog.setMessage("绑定失败，设备已被其他用户绑定");
			dialog.setButtonClickListener(new CameraDismissListener(this));
			dialog.show();
		} else if (errorCode == -5
				|| errorCode == -6
				|| errorCode == -8
				|| errorCode == -9
				|| errorCode == -10) {
			CommonDialog dialog = DialogFactory.create(this);
			dialog.setMessage("设备频繁绑定，请稍后重试(" + errorCode + ")");
			dialog.setButtonClickListener(new CameraExitListener(this));
			dialog.show();
		} else {
			LogUtil.warn("NewCameraActivity", "onBindDeviceStatus() bind fail and errCode=" + errorCode);
			CommonDialog dialog = DialogFactory.create(this);
			dialog.setMessage("设备与QQ帐号绑定失败，请重试(" + errorCode + ")");
			dialog.setButtonClickListener(new CameraRetryListener(this));
			dialog.show();
		}
	}

	private void loadReferFrom() {
		if (getIntent() != null) {
			fromWhere = getIntent().getIntExtra("extra_refer_from", -1);
		}
	}

	@Override
	public void onNeedSetNetwork(String devID) {
		hideLoading();

		// Reached through the bind listener interface; hands the device id and fromWhere to
		// LinkGuideActivity.
		LinkGuideActivity.start(this, devID, fromWhere);
	}

	@Override
	public void onScanSuccess(String userDeviceID) {
		hideLoading();

		// Also a bind listener callback; hands the user device id and fromWhere to
		// LinkBindActivity.
		LinkBindActivity.start(this, userDeviceID, fromWhere);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_bar_left_iv) {
			hideLoading();
			finishActivity();
		}
	}

	private void initViews() {
		// Screen size in pixels. The height is enlarged below so that the preview, the overlay and
		// the scan line all cover the full display.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview_preview);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.camera_root);
		{
			//设置surfaceView全屏
			height += getStatusBarHeight();
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = width;
			params.height = height;
			surfaceView.setLayoutParams(params);
			// A negative bottom padding of the same amount offsets the added height.
			surfaceView.setPadding(0, 0, 0, -getStatusBarHeight());
		}

		Log.v("TAG", "screenWidth:" + width + "screenHeight:" + height);

		//绘制扫描框
		rectView = new RectView(this, width, height);
		rectView.invalidate();
		frameLayout.addView(rectView);

		imageViewScanline = (ImageView) findViewById(R.id.scanner_line);
		// The window side is 60% of the shorter screen dimension, the same rule RectView applies.
		float rectViewWidth = width < height ? width : height;
		{
			ViewGroup.LayoutParams scanerlineParams = imageViewScanline.getLayoutParams();
			scanerlineParams.width = (int) (rectViewWidth * 0.6 * 1);
			imageViewScanline.setLayoutParams(scanerlineParams);

			// Absolute y range of the scan line. With width 1080 and height 2000: side 648, so it
			// runs from 676-150=526 to 1324-152=1172. RectView's window spans 526 to 1174, so the
			// line stays inside it.
			final float padding_top = (float) ((height - rectViewWidth * 0.6) / 2);
			final float padding_bottom = (float) ((height + rectViewWidth * 0.6) / 2);

			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.ABSOLUTE, padding_top - 150,
					Animation.ABSOLUTE, padding_bottom - 152);

			// Places the hint just below the window's bottom edge, plus the dimen margin.
			final int hintTopMargin = (int) ((height + rectViewWidth * 0.6) / 2) - 152;
			textViewHint = (TextView) findViewById(R.id.textview_hint);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textViewHint.getLayoutParams();
			lp.setMargins(0, hintTopMargin + (int) getResources().getDimension(R.dimen.qr_code_prompt_margin_top), 0, 0);
			// Each sweep takes 2.5 s, reverses, and repeats forever.
			animation.setDuration(2500);
			animation.setRepeatMode(Animation.REVERSE);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setFillAfter(true);
			imageViewScanline.startAnimation(animation);
			imageViewScanline.setVisibility(View.VISIBLE);
		}

		cameraId = CameraHelper.getCameraIdByFacing(2);
		orientation = 0;
		frameData = null;
		frameData2 = null;
		soundOn = true;
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Sound stays on only when the ringer mode is normal.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
			soundOn = false;

		flagReady = true;
	}

	private int getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			// Reads the status-bar dimension id by reflection. Any exception is caught and leaves
			// the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	private void requestTimeoutChecked() {
		if (handler == null) {
			LogUtil.info("NewCameraActivity", "requestTimeoutChecked() mCameraHandler == null.");
		} else {
			// Removing any pending timeout first ensures that at most one is queued.
			cancelTimeoutChecked();

			// Fires 15 s after a decoded payload unless it is cancelled first.
			handler.sendEmptyMessageDelayed(CameraHandler.TIMEOUT_CHECK_QRCODE, 15 * 1000);
		}
	}

	private void cancelTimeoutChecked() {
		if (handler == null) {
			LogUtil.info("NewCameraActivity", "cancelTimeoutChecked() mCameraHandler == null.");
		} else {
			handler.removeMessages(CameraHandler.TIMEOUT_CHECK_QRCODE);
		}
	}

	private void scheduleRestartScan() {
		cancelTimeoutChecked();

		// Runs CameraDeviceInfoTask one second later on ThreadManager's main-thread handler, not
		// on this activity's handler.
		ThreadManager.getMainThreadHandler().postDelayed(new CameraDeviceInfoTask(this), 1000);
	}

	private void showDecodeFailed() {
		cancelTimeoutChecked();

		showErrorDialog("二维码解析失败，请重试");
	}

	void showErrorDialog(String errorMsg) {
		hideLoading();

		CommonDialog dialog = DialogFactory.create(this);
		dialog.setMessage(errorMsg);
		dialog.setButtonClickListener(new CameraScanFailListener(this));
		dialog.show();
	}

	final void doAutoFocus() {
		if (camera == null) {
			LogUtil.info("NewCameraActivity", "doFocus() camera == null.");
		} else {
			try {
				// Exceptions from autoFocus (it throws when preview is not running) are logged
				// rather than rethrown.
				camera.autoFocus(this);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.info("NewCameraActivity", "doFocus() error.", e);
			}
		}
	}

	private void startFocusTimer() {
		if (autoFocusTimer != null) {
			autoFocusTimer.cancel();
		}
		autoFocusTask = new CameraFocusTask(this);
		// Non-daemon timer thread; it is stopped by surfaceDestroyed or when replaced here.
		autoFocusTimer = new Timer(false);
		// First run after 100 ms, then 2500 ms between the end of one run and the start of the
		// next.
		autoFocusTimer.schedule(autoFocusTask, 100, 2500);
	}

	private void startDetectTimer() {
		if (detectTimer != null) {
			detectTimer.cancel();
		}
		detectTask = new CameraDetectTask(this);
		detectTimer = new Timer(false);
		// First run after 800 ms, then every 200 ms with fixed delay.
		detectTimer.schedule(detectTask, 800, 200);
	}

	void handleCameraMessage(Message msg) {
		// arg1 0 means no code was decoded in this frame.
		if (msg.arg1 == 0) {
			// arg2 = 是否检测到二维码 * 1000 + 二维码面积比例
			int hasQRCode = msg.arg2 / 1000;
			int ratio = msg.arg2 % 1000;
			// A code that is present but small (ratio below 50) triggers a zoom step of 10.
			if (hasQRCode == 1 && ratio < 50) {
				CameraHelper.adjustZoom(camera, 10);
			}
			decoding = false;
			rectView.invalidate();
			// Re-arming must come last, so the next frame is delivered only after this one is
			// fully handled.
			if (camera != null) {
				camera.setOneShotPreviewCallback(previewCallBack);
			}
		} else if (msg.arg1 == 1) {
			rectView.invalidate();

			Bundle bundle = msg.getData();
			if (bundle == null) {
				LogUtil.info("NewCameraActivity", "handlerCameraDecoderResult() bundle == null.");

				finishActivity();
			} else {
				// dataInfo is the key under which FaceDetectTask stores the decoded text.
				String result = bundle.getString("dataInfo").toString();

				showLoading("正在处理中...");

				// Arms the 15 s timeout while parsing and binding run.
				requestTimeoutChecked();

				DeviceQRCodeScannerParser parser = new DeviceQRCodeScannerParser();
				// Both a failed parse and a missing entity end in the same retry dialog.
				if (!parser.parseQRCodeUrl(result)) {
					showDecodeFailed();
				} else {
					DeviceQRCodeScannerParser.QRCodeParserEntity entity = parser.getEntity();
					if (entity == null) {
						LogUtil.info("NewCameraActivity", "handlerCameraDecoderResult() entity == null.");

						showDecodeFailed();
					} else {
						LogUtil.debug("NewCameraActivity",
								"sn = " + entity.getDevSn() + " pid = " + entity.getPid());

						if (!NetworkUtils.isNetworkAvailable(this)) {
							LogUtil.info("NewCameraActivity", "当前网络是不可用的。");

							// Without a network, a rescan is scheduled instead of attempting to
							// bind.
							scheduleRestartScan();
						} else {
							// Created once and reused. This activity is registered as its
							// listener, so results return through onBindDeviceStatus,
							// onNeedSetNetwork or onScanSuccess.
							if (bindDeviceHandler == null) {
								bindDeviceHandler = new BindDeviceHandler();
								bindDeviceHandler.setOnBindDeviceStatusListener(this);
							}

							bindDeviceHandler
									.bind(this, entity.getPid(), entity.getDevSn(), entity.getToken(), false);
						}
					}
				}
			}
		}
	}

	/**
	 * Scans again after a dialog or the bind timeout: drops the pending timeout, clears the
	 * in-flight flag so that CameraDetectTask decodes again, and re-arms the one-shot preview
	 * callback.
	 */
	final void restartScan() {
		cancelTimeoutChecked();
		decoding = false;
		if (camera != null) {
			camera.setOneShotPreviewCallback(previewCallBack);
		}
	}

	private void showLoading(CharSequence text) {
		// Created lazily, cannot be dismissed by the user, and is reused for every later message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}

		progressDialog.setMessage(text);
		progressDialog.show();
	}

	final void hideLoading() {
		if (progressDialog == null) {
			LogUtil.info("NewCameraActivity", "hideLoading() mProgressDialog == null.");
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	final void finishActivity() {
		// The Exception is not thrown; it only makes the log entry carry the caller's stack trace.
		LogUtil.info("NewCameraActivity", "finishActivity()", new Exception());

		finish();
	}

	/**
	 * Forwards every message, whatever its what value, into handleCameraMessage on the main
	 * thread.
	 */
	private class CameraHandler extends Handler {

		static final int TIMEOUT_CHECK_QRCODE = 2355557;

		CameraHandler(Looper looper) {
			super(looper);
		}


		@Override
		public void handleMessage(Message msg) {
			handleCameraMessage(msg);
		}

	}
}
