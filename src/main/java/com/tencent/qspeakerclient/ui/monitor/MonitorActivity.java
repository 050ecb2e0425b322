/*
 * Runs a live video monitoring screen for the currently selected device. It plays the device's
 * stream through a TXLivePlayer and pushes the phone's camera and microphone through a
 * TXLivePusher so the user can talk back. The user can also take snapshots, record, mute, pick a
 * quality level and switch between portrait and full-screen landscape. Requests to the device go
 * out as DataPoint messages through TDAppsdk, each with its own callback object, while player,
 * pusher and recorder events come back through the listener interfaces the activity implements.
 * Portrait and landscape each have their own copy of the control icons, and the shared flags
 * portrait, recording, muted, micActive and quality are what toggleOrientation uses to redraw
 * whichever set becomes visible.
 */
package com.tencent.qspeakerclient.ui.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.device.appsdk.DataPoint;
import com.tencent.device.appsdk.TDAppsdk;
import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.base.QSBaseActivity;
import com.tencent.qspeakerclient.ui.setting.DevicesInfoHandler;
import com.tencent.qspeakerclient.util.LogUtil;
import com.tencent.qspeakerclient.widget.toast.CommonToast;
import com.tencent.rtmp.ITXLiveBaseListener;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the player, pusher, base-log and record listeners itself, so every SDK callback lands
 * in the methods below. It is also the click listener for every control, and the touch handler for
 * any voice view it is registered on.
 */
public class MonitorActivity extends QSBaseActivity implements View.OnClickListener, View.OnTouchListener, ITXLiveBaseListener, ITXLivePlayListener, ITXLivePushListener, TXRecordCommon.ITXVideoRecordListener {

    private static final String TAG = "MonitorActivity";

    /**
     * Value placed in Message.what by RecordTickTask so uiHandler can recognise the
     * once-per-second recording tick.
     */
    static final int REFRESH_TIME = 1;

    /**
     * True while the portrait layout is shown. toggleOrientation flips it only at its very end, so
     * every check inside that method sees the orientation being left; setPlayerState and
     * toggleRecording also branch on it.
     */
    boolean portrait = true;
    /**
     * True between a start and a stop in toggleRecording; onDestroy reads it to decide whether
     * stopRecord must be called before playback stops.
     */
    private boolean recording = false;
    /**
     * Local mute of the played stream, shared by the portrait and landscape silence buttons so
     * either one toggles the same state.
     */
    private boolean muted = false;
    /**
     * True while a click on either voice button has left the pusher's microphone unmuted;
     * toggleOrientation reads it to restore the mic icon and wave animation in the newly shown
     * layout.
     */
    private boolean micActive = false;
    /**
     * Gates the slow-network toast in onPlayEvent; onDestroy clears it first so late lag warnings
     * raise no toast on a closing screen.
     */
    boolean playBegun;
    /**
     * Set when the pusher reports a network or server disconnect.
     */
    boolean pushError;

    /**
     * Player view size captured on the first toggleOrientation call and restored on return to
     * portrait; a height of 0 means nothing has been captured yet.
     */
    private int savedWidth;
    private int savedHeight;
    int devPushEvent;
    /**
     * Recording length in seconds; toggleRecording resets it to 0 on start and onRecordComplete
     * multiplies it by 1000 to pass a duration in milliseconds.
     */
    int recordSeconds = 0;

    String liveUrlMain;
    String liveUrlBackup;
    String liveUrlExtra;
    String liveUrlOther;
    /**
     * Current quality level as the string "1", "2" or "3", shown as 标准, 高清 and 超清. It is the level
     * sent to the device and the one highlighted when a quality list opens.
     */
    String quality = "1";
    /**
     * Read once when the activity is constructed; toggleRecording builds its tip-sound paths from
     * it.
     */
    String sdcardPath = Environment.getExternalStorageDirectory().getPath();

    private TXCloudVideoView playerView;
    private TXCloudVideoView captureView;

    TXLivePusher livePusher;
    TXLivePlayer livePlayer;
    private TXLivePlayConfig playConfig;

    private RelativeLayout videoLayer;
    private RelativeLayout portOperationLayer;
    private RelativeLayout landOperationLayer;
    private RelativeLayout portLoadingLayer;
    private RelativeLayout portOccupyLayer;
    private LottieAnimationView portLoadingAnim;
    private LottieAnimationView portVoiceAnim;
    private LottieAnimationView landVoiceAnim;

    private TextView portLoadingText;
    private TextView portOccupyText;
    TextView portQuality1;
    private TextView portQuality2;
    private TextView portQuality3;
    private TextView landQuality1;
    private TextView landQuality2;
    private TextView landQuality3;

    /**
     * Visible only while recording; both are cleared to an empty string whenever recording stops.
     */
    TextView portTipsText;
    TextView landTipsText;

    private ImageView portEnlargeIcon;
    private ImageView portOccupyImage;
    private ImageView portCameraIcon;
    private ImageView portVideoIcon;
    private ImageView portMuteIcon;
    ImageView portMicIcon;
    private ImageView landCameraIcon;
    private ImageView landVideoIcon;
    private ImageView landMuteIcon;
    ImageView landMicIcon;
    private ImageView landBackIcon;

    /**
     * Quality pickers are either collapsed to 60dp showing only the first label, or expanded to
     * 180dp showing all three; the two Open flags record which state each is in.
     */
    private LinearLayout portQualityWrap;
    private LinearLayout landQualityWrap;
    private boolean portQualityOpen = false;
    private boolean landQualityOpen = false;

    /**
     * Holds the most recently created tip-sound player; playTipsSound replaces it on every call.
     */
    private MediaPlayer tipsPlayer;
    private BroadcastReceiver networkReceiver;
    /**
     * A cancelled java.util.Timer cannot schedule again, so toggleRecording creates a fresh Timer
     * on every start; this initial instance is only ever replaced or cancelled.
     */
    private Timer recordTimer = new Timer();
    private View rootView;
    /**
     * Created in bindViews. RecordTickTask posts to it from the timer thread, so no tick may start
     * before bindViews has run.
     */
    private Handler uiHandler;


    /**
     * The device play request is sent before any view exists. setPlayerState(false, false) must
     * come after bindViews because it dereferences the portrait views. It starts the screen in the
     * loading state with every control disabled until onPlayEvent reports the first frame.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("监控");
        sendStartPlayRequest();
        registerNetworkReceiver();
        bindViews();
        queryQualityMode();
        setPlayerState(false, false);
        startBackgroundTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Teardown order matters. playBegun is cleared first so late lag warnings show no toast, and
     * the device is told to stop. The record timer is cancelled and the handler emptied, and an
     * active recording is stopped before playback stops. Then the video view, the camera preview
     * and pusher, the tip player and the network receiver are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        playBegun = false;
        sendStopMonitorRequest();
        // Cancelling the timer before the handler is emptied means no new tick can be posted after
        // removeCallbacksAndMessages has run.
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (livePlayer != null) {
            if (recording) {
                livePlayer.stopRecord();
            }
            livePlayer.stopPlay(true);
        }
        if (playerView != null) {
            playerView.onDestroy();
        }
        if (livePusher != null) {
            livePusher.stopCameraPreview(true);
            livePusher.stopPusher();
            // Clearing the push listener keeps any later push event from reaching this activity
            // after teardown.
            livePusher.setPushListener(null);
        }
        if (tipsPlayer != null) {
            tipsPlayer.stop();
            tipsPlayer.release();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    /**
     * In landscape, Back first returns to portrait and consumes the key; only a Back pressed in
     * portrait reaches the base class and leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            LogUtil.info(TAG, "KeyEvent.KEYCODE_BACK");
            if (!portrait) {
                toggleOrientation();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only logs the new orientation; all layout switching is done by toggleOrientation, which also
     * requests the screen orientation itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "newConfig.orientation : " + newConfig.orientation);
    }

    /**
     * Press-and-hold talk. ACTION_DOWN unmutes the pusher and sends speak event 1; ACTION_UP mutes
     * it and sends 0; each also swaps the mic icon and wave animation. It never changes micActive,
     * which belongs to the click path. Returning true for every event consumes the gesture, so a
     * view handled here does not also deliver onClick.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.monitor_port_operation_voice:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.info(TAG, "ACTION_DOWN : mLivePusher.setMute(false)");
                        sendSpeakEventRequest(1);
                        livePusher.setMute(false);
                        portMicIcon.setImageResource(R.drawable.monitor_icon_mic_open);
                        portVoiceAnim.playAnimation();
                        portVoiceAnim.loop(true);
                        portVoiceAnim.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:     //松开事件发生后执行代码的区域
                        LogUtil.info(TAG, "ACTION_UP : mLivePusher.setMute(true)");
                        sendSpeakEventRequest(0);
                        livePusher.setMute(true);
                        portMicIcon.setImageResource(R.drawable.monitor_icon_mic_close);
                        portVoiceAnim.cancelAnimation();
                        portVoiceAnim.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.monitor_land_operation_voice:
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtil.info(TAG, "ACTION_DOWN : mLivePusher.setMute(false)");
                        sendSpeakEventRequest(1);
                        livePusher.setMute(false);
                        landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_open);
                        landVoiceAnim.playAnimation();
                        landVoiceAnim.loop(true);
                        landVoiceAnim.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:     //松开事件发生后执行代码的区域
                        LogUtil.info(TAG, "ACTION_UP : mLivePusher.setMute(true)");
                        sendSpeakEventRequest(0);
                        livePusher.setMute(true);
                        landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_close);
                        landVoiceAnim.cancelAnimation();
                        landVoiceAnim.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
        }

        return true;
    }

    /**
     * Every control in both layouts routes here by view id. Portrait and landscape buttons for one
     * function share the same flags, but only the icons of the tapped layout are updated here;
     * toggleOrientation refreshes the other set when the layout switches.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.monitor_port_operation_camera:
            case R.id.monitor_land_operation_camera:
                LogUtil.info(TAG, "monitor_operation_camera");
                try {
                    // The snapshot result is delivered to SnapshotCallback, and the shutter sound
                    // plays right after the request. Any exception from either is printed and
                    // swallowed.
                    livePlayer.snapshot(new SnapshotCallback(this));
                    playTipsSound(Environment.getExternalStorageDirectory().getPath() + "/QspeakerClient/monitor_camera_click.wav");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.monitor_port_operation_voice:
                LogUtil.info(TAG, "monitor_port_operation_voice");
                // The branch follows micActive before the flip at the end, so a first click
                // (false) sends speak event 1 and unmutes the pusher.
                if (micActive) {
                    LogUtil.info(TAG, "mLivePusher.setMute(true)");
                    sendSpeakEventRequest(0);
                    livePusher.setMute(true);
                    portMicIcon.setImageResource(R.drawable.monitor_icon_mic_close);
                    portVoiceAnim.cancelAnimation();
                    portVoiceAnim.setVisibility(View.GONE);
                } else {
                    LogUtil.info(TAG, "mLivePusher.setMute(false)");
                    sendSpeakEventRequest(1);
                    livePusher.setMute(false);
                    portMicIcon.setImageResource(R.drawable.monitor_icon_mic_open);
                    portVoiceAnim.playAnimation();
                    portVoiceAnim.loop(true);
                    portVoiceAnim.setVisibility(View.VISIBLE);
                }
                // The tapped voice view takes no further taps until SpeakEventCallback.onComplete
                // makes both mic icons clickable again.
                view.setClickable(false);
                micActive = !micActive;
                break;
            case R.id.monitor_land_operation_voice:
                LogUtil.info(TAG, "monitor_land_operation_voice");
                if (micActive) {
                    LogUtil.info(TAG, "mLivePusher.setMute(true)");
                    sendSpeakEventRequest(0);
                    livePusher.setMute(true);
                    landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_close);
                    landVoiceAnim.cancelAnimation();
                    landVoiceAnim.setVisibility(View.GONE);
                } else {
                    LogUtil.info(TAG, "mLivePusher.setMute(false)");
                    sendSpeakEventRequest(1);
                    livePusher.setMute(false);
                    landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_open);
                    landVoiceAnim.playAnimation();
                    landVoiceAnim.loop(true);
                    landVoiceAnim.setVisibility(View.VISIBLE);
                }
                view.setClickable(false);
                micActive = !micActive;
                break;
            case R.id.monitor_port_operation_silence:
                // Mutes only local playback of the device stream; the pusher's microphone is
                // untouched.
                if (muted) {
                    LogUtil.info(TAG, "mLivePlayer.setMute(false)");
                    livePlayer.setMute(false);
                    portMuteIcon.setImageResource(R.drawable.monitor_icon_mute_close);
                } else {
                    LogUtil.info(TAG, "mLivePlayer.setMute(true)");
                    portMuteIcon.setImageResource(R.drawable.monitor_icon_mute_open);
                    livePlayer.setMute(true);
                }
                muted = !muted;
                break;
            case R.id.monitor_land_operation_silence:
                if (muted) {
                    LogUtil.info(TAG, "mLivePlayer.setMute(false)");
                    livePlayer.setMute(false);
                    landMuteIcon.setImageResource(R.drawable.monitor_icon_cross_mute_close);
                } else {
                    LogUtil.info(TAG, "mLivePlayer.setMute(true)");
                    landMuteIcon.setImageResource(R.drawable.monitor_icon_cross_mute_open);
                    livePlayer.setMute(true);
                }
                muted = !muted;
                break;
            case R.id.monitor_port_operation_video:
                LogUtil.info(TAG, "monitor_port_operation_video");
                // Both record buttons call the same toggle, which picks the icon set from
                // portrait.
                toggleRecording();
                break;
            case R.id.monitor_land_operation_video:
                LogUtil.info(TAG, "monitor_land_operation_video");
                toggleRecording();
                break;
            // The portrait enlarge icon and the landscape back icon both flip orientation; the
            // Back key reaches the same method through onKeyDown.
            case R.id.monitor_port_video_enlarge:
            case R.id.monitor_land_operation_back:
                toggleOrientation();
                break;
            // Forces portrait through the system request only, bypassing toggleOrientation, so
            // portrait, the layouts and the saved player size are left unchanged.
            case R.id.monitor_land_test:
                LogUtil.info(TAG, "setRequestedOrientation : monitor_land_test");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.monitory_port_quality_1:
                LogUtil.info(TAG, "monitory_port_quality_1");
                // The collapsed picker shows only item 1, so the first tap on it just expands the
                // list and returns without changing quality. A tap while expanded selects standard
                // and collapses the list.
                if (!portQualityOpen) {
                    LogUtil.info(TAG, "open Quality Wrap and do nothing");
                    togglePortQualityWrap();
                    return;
                }
                togglePortQualityWrap();
                portQuality1.setText("标准");
                sendQualityToDevice("1");
                quality = "1";
                break;
            // Items 2 and 3 are visible only while the list is expanded, so this toggle always
            // collapses it before the choice is sent and written onto item 1.
            case R.id.monitory_port_quality_2:
                LogUtil.info(TAG, "monitory_port_quality_2");
                togglePortQualityWrap();
                sendQualityToDevice("2");
                portQuality1.setText("高清");
                quality = "2";
                break;
            case R.id.monitory_port_quality_3:
                LogUtil.info(TAG, "monitory_port_quality_3");
                togglePortQualityWrap();
                sendQualityToDevice("3");
                portQuality1.setText("超清");
                quality = "3";
                break;
            // Like portrait item 1, the first tap on the collapsed list only expands it; a tap
            // while expanded selects standard and collapses the list.
            case R.id.monitory_land_quality_1:
                if (!landQualityOpen) {
                    toggleLandQualityWrap();
                    return;
                }
                toggleLandQualityWrap();
                landQuality1.setText("标准");
                sendQualityToDevice("1");
                quality = "1";
                break;
            case R.id.monitory_land_quality_2:
                toggleLandQualityWrap();
                landQuality1.setText("高清");
                sendQualityToDevice("2");
                quality = "2";
                break;
            case R.id.monitory_land_quality_3:
                toggleLandQualityWrap();
                landQuality1.setText("超清");
                sendQualityToDevice("3");
                quality = "3";
                break;
            default:
                break;
        }
    }

    /**
     * BackgroundWorker runs on its own new thread, off the UI thread, holding a reference to this
     * activity.
     */
    private void startBackgroundTask() {
        new Thread(new BackgroundWorker(this)).start();
    }

    /**
     * Each call builds a new MediaPlayer and prepares it synchronously on the calling thread
     * before starting it. A missing file or other failure is printed and swallowed, so the
     * caller's action still goes ahead, just without a sound.
     */
    private void playTipsSound(String sfxPath) {
        try {
            LogUtil.info(TAG, "playTipsMusicFromSdcard:" + sfxPath);
            if (tipsPlayer != null) {
                tipsPlayer.release();
            }
            tipsPlayer = new MediaPlayer();
            tipsPlayer.setDataSource(sfxPath);
            tipsPlayer.prepare();
            tipsPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies an asset in 1024-byte chunks until read returns 0 or -1; for example, a 2500-byte
     * asset is written as 1024, 1024 and 452 bytes. Any exception is printed and swallowed.
     */
    void copyAssetToFile(String assetsFileName, String dstFileName) {
        try {
            OutputStream myOutput = new FileOutputStream(dstFileName);
            InputStream myInput = getAssets().open(assetsFileName);
            byte[] buffer = new byte[1024];
            int length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }
            myOutput.flush();
            myInput.close();
            myOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapsing shrinks the portrait picker to 60dp, hides items 2 and 3, whites all labels, and
     * also collapses the landscape picker if it is open. Expanding widens it to 180dp, shows all
     * three items, resets item 1 to 标准 so the list reads in order, and colours the label matching
     * quality #2eea80 with the others white. The flag is flipped at the end in both cases.
     */
    private void togglePortQualityWrap() {
        if (portQualityOpen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portQualityWrap.getLayoutParams();
            params.width = dpToPx(this, 60);
            portQualityWrap.setLayoutParams(params);
            portQuality2.setVisibility(View.GONE);
            portQuality3.setVisibility(View.GONE);
            portQuality1.setTextColor(Color.parseColor("#ffffff"));
            portQuality2.setTextColor(Color.parseColor("#ffffff"));
            portQuality3.setTextColor(Color.parseColor("#ffffff"));
            if (landQualityOpen) {
                RelativeLayout.LayoutParams landParams = (RelativeLayout.LayoutParams) landQualityWrap.getLayoutParams();
                landParams.width = dpToPx(this, 60);
                landQualityWrap.setLayoutParams(landParams);
                landQuality2.setVisibility(View.GONE);
                landQuality3.setVisibility(View.GONE);
                landQuality1.setTextColor(Color.parseColor("#ffffff"));
                landQuality2.setTextColor(Color.parseColor("#ffffff"));
                landQuality3.setTextColor(Color.parseColor("#ffffff"));
                // Keeps landQualityOpen in step with the collapse just applied, so the next
                // landscape toggle expands rather than collapses.
                landQualityOpen = !landQualityOpen;
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portQualityWrap.getLayoutParams();
            params.width = dpToPx(this, 180);
            portQualityWrap.setLayoutParams(params);
            portQuality2.setVisibility(View.VISIBLE);
            portQuality3.setVisibility(View.VISIBLE);
            // While collapsed, item 1 shows the chosen level's label, so it must be set back to 标准
            // before the full list is shown.
            portQuality1.setText("标准");
            if (TextUtils.equals(quality, "1")) {
                portQuality1.setTextColor(Color.parseColor("#2eea80"));
                portQuality2.setTextColor(Color.parseColor("#ffffff"));
                portQuality3.setTextColor(Color.parseColor("#ffffff"));
            } else if (TextUtils.equals(quality, "2")) {
                portQuality2.setTextColor(Color.parseColor("#2eea80"));
                portQuality1.setTextColor(Color.parseColor("#ffffff"));
                portQuality3.setTextColor(Color.parseColor("#ffffff"));
            } else if (TextUtils.equals(quality, "3")) {
                portQuality3.setTextColor(Color.parseColor("#2eea80"));
                portQuality1.setTextColor(Color.parseColor("#ffffff"));
                portQuality2.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        portQualityOpen = !portQualityOpen;
    }

    /**
     * Mirror of togglePortQualityWrap for the landscape picker; it also collapses the portrait
     * picker when that one is open.
     */
    private void toggleLandQualityWrap() {
        if (landQualityOpen) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landQualityWrap.getLayoutParams();
            params.width = dpToPx(this, 60);
            landQualityWrap.setLayoutParams(params);
            landQuality2.setVisibility(View.GONE);
            landQuality3.setVisibility(View.GONE);
            landQuality1.setTextColor(Color.parseColor("#ffffff"));
            landQuality2.setTextColor(Color.parseColor("#ffffff"));
            landQuality3.setTextColor(Color.parseColor("#ffffff"));
            if (portQualityOpen) {
                RelativeLayout.LayoutParams portParams = (RelativeLayout.LayoutParams) portQualityWrap.getLayoutParams();
                portParams.width = dpToPx(this, 60);
                portQualityWrap.setLayoutParams(portParams);
                portQuality2.setVisibility(View.GONE);
                portQuality3.setVisibility(View.GONE);
                portQuality1.setTextColor(Color.parseColor("#ffffff"));
                portQuality2.setTextColor(Color.parseColor("#ffffff"));
                portQuality3.setTextColor(Color.parseColor("#ffffff"));
                portQualityOpen = !portQualityOpen;
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) landQualityWrap.getLayoutParams();
            params.width = dpToPx(this, 180);
            landQualityWrap.setLayoutParams(params);
            landQuality2.setVisibility(View.VISIBLE);
            landQuality3.setVisibility(View.VISIBLE);
            landQuality1.setText("标准");
            if (TextUtils.equals(quality, "1")) {
                landQuality1.setTextColor(Color.parseColor("#2eea80"));
                landQuality2.setTextColor(Color.parseColor("#ffffff"));
                landQuality3.setTextColor(Color.parseColor("#ffffff"));
            } else if (TextUtils.equals(quality, "2")) {
                landQuality2.setTextColor(Color.parseColor("#2eea80"));
                landQuality1.setTextColor(Color.parseColor("#ffffff"));
                landQuality3.setTextColor(Color.parseColor("#ffffff"));
            } else if (TextUtils.equals(quality, "3")) {
                landQuality3.setTextColor(Color.parseColor("#2eea80"));
                landQuality1.setTextColor(Color.parseColor("#ffffff"));
                landQuality2.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        landQualityOpen = !landQualityOpen;
    }

    /**
     * Converts dp to pixels rounded to the nearest integer. At density 3.0, 60dp gives 180.5,
     * which truncates to 180; at density 2.75, 211dp gives 580.25 + 0.5 = 580.75, which is cast to
     * 580.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Listens for connectivity changes through NetworkChangeReceiver, keeping the receiver in
     * networkReceiver so onDestroy can unregister it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Starting plays the record-on sound, starts recording with argument 1, shows the tips text,
     * resets recordSeconds and schedules a RecordTickTask at once and then every 1000 ms. Stopping
     * plays the record-off sound, clears both tip texts, stops the recording and cancels the
     * timer. Only the icons of the current orientation change, and recording is flipped at the end
     * so both branches test the state before the tap.
     */
    private void toggleRecording() {
        if (!portrait) {
            if (!recording) {
                LogUtil.info(TAG, "startRecord : " + MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                playTipsSound(sdcardPath + "/QspeakerClient/monitor_record_on.wav");
                livePlayer.startRecord(1);
                landVideoIcon.setImageResource(R.drawable.monitor_icon_cross_video_open);
                landTipsText.setVisibility(View.VISIBLE);
                recordSeconds = 0;
                // A new Timer is needed because a cancelled Timer throws IllegalStateException
                // when asked to schedule again.
                recordTimer = new Timer();
                recordTimer.schedule(new RecordTickTask(), 0, 1000);
            } else {
                LogUtil.info(TAG, "stopRecord");
                playTipsSound(sdcardPath + "/QspeakerClient/monitor_record_off.wav");

                // Both tip texts are cleared, not only the visible one, so neither layout shows a
                // stale value after a switch.
                landTipsText.setText("");
                portTipsText.setText("");
                livePlayer.stopRecord();
                landTipsText.setVisibility(View.GONE);
                landVideoIcon.setImageResource(R.drawable.monitor_icon_cross_video_close);
                recordTimer.cancel();
            }
        } else {
            if (!recording) {
                LogUtil.info(TAG, "startRecord : " + MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                playTipsSound(sdcardPath + "/QspeakerClient/monitor_record_on.wav");
                livePlayer.startRecord(1);
                portVideoIcon.setImageResource(R.drawable.monitor_icon_video_open);
                portTipsText.setVisibility(View.VISIBLE);
                recordSeconds = 0;
                recordTimer = new Timer();
                recordTimer.schedule(new RecordTickTask(), 0, 1000);
            } else {
                LogUtil.info(TAG, "stopRecord");
                playTipsSound(sdcardPath + "/QspeakerClient/monitor_record_off.wav");

                landTipsText.setText("");
                portTipsText.setText("");
                livePlayer.stopRecord();
                portTipsText.setVisibility(View.GONE);
                portVideoIcon.setImageResource(R.drawable.monitor_icon_video_close);
                recordTimer.cancel();
            }
        }
        recording = !recording;
    }

    /**
     * Runs on the Timer's own thread, so it only posts a REFRESH_TIME message and leaves any view
     * update to uiHandler.
     */
    class RecordTickTask extends TimerTask {

        @Override
        public void run() {
            Message message = uiHandler.obtainMessage();
            message.what = REFRESH_TIME;
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Going to landscape stretches the player and video layer to MATCH_PARENT, requests landscape,
     * hides the title bar, sets full screen and swaps in the landscape controls. Going back
     * restores the cached player size, a 211dp video layer, the title bar and the portrait
     * controls. Each branch then redraws its icons, tips text, mic animation and quality label
     * from the shared flags, because clicks update only the visible set.
     */
    private void toggleOrientation() {
        RelativeLayout.LayoutParams playerLayout = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        // savedHeight stays 0 until this first capture, so later calls keep the original portrait
        // size rather than the MATCH_PARENT values set for landscape.
        if (savedHeight == 0) {
            savedWidth = playerLayout.width;
            savedHeight = playerLayout.height;
        }
        if (portrait) {
            LogUtil.info(TAG, "mPlayerView set Land");
            disableCloseGesture();
            playerLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerLayout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            toggleTitleBar(View.GONE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portOperationLayer.setVisibility(View.GONE);
            LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) videoLayer.getLayoutParams();
            vl.height = LinearLayout.LayoutParams.MATCH_PARENT;
            videoLayer.setLayoutParams(vl);
            landOperationLayer.setVisibility(View.VISIBLE);

            portQualityWrap.setVisibility(View.GONE);
            portEnlargeIcon.setVisibility(View.GONE);

            if (recording) {
                landVideoIcon.setImageResource(R.drawable.monitor_icon_cross_video_open);
                landTipsText.setVisibility(View.VISIBLE);
            } else {
                landVideoIcon.setImageResource(R.drawable.monitor_icon_cross_video_close);
                landTipsText.setVisibility(View.GONE);
                landTipsText.setText("");
            }
            if (muted) {
                landMuteIcon.setImageResource(R.drawable.monitor_icon_cross_mute_open);
            } else {
                landMuteIcon.setImageResource(R.drawable.monitor_icon_cross_mute_close);
            }
            if (micActive) {
                landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_open);
                landVoiceAnim.playAnimation();
                landVoiceAnim.loop(true);
                landVoiceAnim.setVisibility(View.VISIBLE);
            } else {
                landMicIcon.setImageResource(R.drawable.monitor_icon_cross_mic_close);
                landVoiceAnim.cancelAnimation();
                landVoiceAnim.setVisibility(View.GONE);
            }
            // Item 1 of the collapsed picker shows the current level: "1" as 标准, "2" as 高清, "3" as
            // 超清; any other value leaves the text as it was.
            if (TextUtils.equals(quality, "1")) {
                landQuality1.setText("标准");
            } else if (TextUtils.equals(quality, "2")) {
                landQuality1.setText("高清");
            } else if (TextUtils.equals(quality, "3")) {
                landQuality1.setText("超清");
            }
        } else {
            LogUtil.info(TAG, "mPlayerView set Port");
            enableCloseGesture();
            playerLayout.width = savedWidth;
            playerLayout.height = savedHeight;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toggleTitleBar(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            portOperationLayer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) videoLayer.getLayoutParams();
            // The portrait video layer height is a fixed 211dp, not restored from a saved value
            // like the player view's size.
            vl.height = dpToPx(this, 211);
            videoLayer.setLayoutParams(vl);
            landOperationLayer.setVisibility(View.GONE);

            portQualityWrap.setVisibility(View.VISIBLE);
            portEnlargeIcon.setVisibility(View.VISIBLE);

            if (recording) {
                portVideoIcon.setImageResource(R.drawable.monitor_icon_video_open);
                portTipsText.setVisibility(View.VISIBLE);
            } else {
                portVideoIcon.setImageResource(R.drawable.monitor_icon_video_close);
                portTipsText.setVisibility(View.GONE);
                portTipsText.setText("");
            }
            if (muted) {
                portMuteIcon.setImageResource(R.drawable.monitor_icon_mute_open);
            } else {
                portMuteIcon.setImageResource(R.drawable.monitor_icon_mute_close);
            }
            if (micActive) {
                LogUtil.info(TAG, "mLivePusher.setMute(false)");
                portMicIcon.setImageResource(R.drawable.monitor_icon_mic_open);
                portVoiceAnim.playAnimation();
                portVoiceAnim.loop(true);
                portVoiceAnim.setVisibility(View.VISIBLE);
            } else {
                LogUtil.info(TAG, "mLivePusher.setMute(false)");
                portMicIcon.setImageResource(R.drawable.monitor_icon_mic_close);
                portVoiceAnim.cancelAnimation();
                portVoiceAnim.setVisibility(View.GONE);
            }
            if (TextUtils.equals(quality, "1")) {
                portQuality1.setText("标准");
            } else if (TextUtils.equals(quality, "2")) {
                portQuality1.setText("高清");
            } else if (TextUtils.equals(quality, "3")) {
                portQuality1.setText("超清");
            }
        }
        // The player view's new size is applied once here for both branches, before portrait is
        // flipped.
        playerView.setLayoutParams(playerLayout);
        portrait = !portrait;
    }

    /**
     * Sends the chosen level ("1" to "3") to the device under data point id 100006, the same id
     * queryQualityMode sends with an empty value; the reply goes to QualityCallback. The quality
     * field is set by the caller, not from the reply.
     */
    private void sendQualityToDevice(String qai) {
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100006;
        dataPoint.value = qai;
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 10, 1, new QualityCallback(this));
    }

    /**
     * Each request below builds a DataPoint with a fixed id and value, addresses it to the device
     * id from DevicesInfoHandler, and hands the reply to a dedicated callback holding this
     * activity. This one carries an empty value.
     */
    private void sendStartPlayRequest() {
        LogUtil.info(TAG, "sendStartPlayReqToDevice start");
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100008;
        dataPoint.value = "";
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 100, 1, new PlayRequestCallback(this));
    }

    /**
     * Sends the talk state as the text "1" when the microphone opens and "0" when it closes, from
     * both the touch and click paths.
     */
    private void sendSpeakEventRequest(int speaker) {
        LogUtil.info(TAG, "sendStartSpeakEventReqToDevice start : " + speaker);
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100017;
        dataPoint.value = "" + speaker;
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 100, 1, new SpeakEventCallback(this));
    }

    /**
     * Sent only from onPushEvent, once the pusher reports PUSH_EVT_PUSH_BEGIN.
     */
    private void sendStartPullRequest() {
        LogUtil.info(TAG, "sendStartDevStartPullReqToDevice start");
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100009;
        dataPoint.value = "";
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 100, 1, new PullRequestCallback(this));
    }

    /**
     * Sent from onDestroy as the first step of teardown that talks to the device.
     */
    private void sendStopMonitorRequest() {
        LogUtil.info(TAG, "sendStopMonitorReqToDevice");
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100010;
        dataPoint.value = "";
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 10, 1, new StopRequestCallback(this));
    }

    /**
     * Sends id 100006 with an empty value to ask for the current level; QualityModeCallback
     * handles the answer.
     */
    private void queryQualityMode() {
        LogUtil.info(TAG, "checkCurrentQualityMode");
        DataPoint dataPoint = new DataPoint();
        dataPoint.id = 100006;
        dataPoint.value = "";
        TDAppsdk.sendDataPointMsg(DevicesInfoHandler.getInstance().getCurrentDin(), dataPoint, true, 10, 1, new QualityModeCallback(this));
    }

    /**
     * Inflates the portrait layout, binds every view and sets this activity as their click
     * listener, then builds the player and pusher. uiHandler and the wave animations are also set
     * up here, so nothing that touches them may run earlier.
     */
    private void bindViews() {
        setContentView(R.layout.activity_monitor_port);

        rootView = findViewById(R.id.activity_monitor_layout);

        portLoadingLayer = (RelativeLayout) findViewById(R.id.monitor_port_loading_layer);
        portLoadingAnim = (LottieAnimationView) findViewById(R.id.monitor_port_loading_img);
        portVoiceAnim = (LottieAnimationView) findViewById(R.id.monitor_port_operation_voice_bg);
        landVoiceAnim = (LottieAnimationView) findViewById(R.id.monitor_land_operation_voice_bg);
        portLoadingText = (TextView) findViewById(R.id.monitor_port_loading_txt);

        portOccupyLayer = (RelativeLayout) findViewById(R.id.monitor_port_occupy_layer);
        portOccupyImage = (ImageView) findViewById(R.id.monitor_port_occupy_img);
        portOccupyText = (TextView) findViewById(R.id.monitor_port_occupy__txt);

        portEnlargeIcon = (ImageView) findViewById(R.id.monitor_port_video_enlarge);
        landBackIcon = (ImageView) findViewById(R.id.monitor_land_operation_back);

        portQualityWrap = (LinearLayout) findViewById(R.id.monitory_port_quality_wrap);
        landQualityWrap = (LinearLayout) findViewById(R.id.monitory_land_quality_wrap);
        portQuality1 = (TextView) findViewById(R.id.monitory_port_quality_1);
        portQuality2 = (TextView) findViewById(R.id.monitory_port_quality_2);
        portQuality3 = (TextView) findViewById(R.id.monitory_port_quality_3);
        landQuality1 = (TextView) findViewById(R.id.monitory_land_quality_1);
        landQuality2 = (TextView) findViewById(R.id.monitory_land_quality_2);
        landQuality3 = (TextView) findViewById(R.id.monitory_land_quality_3);

        portCameraIcon = (ImageView) findViewById(R.id.monitor_port_operation_camera);
        portVideoIcon = (ImageView) findViewById(R.id.monitor_port_operation_video);
        portMuteIcon = (ImageView) findViewById(R.id.monitor_port_operation_silence);
        portMicIcon = (ImageView) findViewById(R.id.monitor_port_operation_voice);

        landCameraIcon = (ImageView) findViewById(R.id.monitor_land_operation_camera);
        landVideoIcon = (ImageView) findViewById(R.id.monitor_land_operation_video);
        landMuteIcon = (ImageView) findViewById(R.id.monitor_land_operation_silence);
        landMicIcon = (ImageView) findViewById(R.id.monitor_land_operation_voice);

        portTipsText = (TextView) findViewById(R.id.monitor_port_operation_tips);
        landTipsText = (TextView) findViewById(R.id.monitor_land_operation_tips);

        videoLayer = (RelativeLayout) findViewById(R.id.monitor_video_layer);
        portOperationLayer = (RelativeLayout) findViewById(R.id.monitor_port_operation_layer_wrap);
        landOperationLayer = (RelativeLayout) findViewById(R.id.monitor_land_operation_layer_wrap);

        portCameraIcon.setOnClickListener(this);
        portVideoIcon.setOnClickListener(this);
        portMuteIcon.setOnClickListener(this);
        portMicIcon.setOnClickListener(this);

        landMicIcon.setOnClickListener(this);
        landCameraIcon.setOnClickListener(this);
        landVideoIcon.setOnClickListener(this);
        landMuteIcon.setOnClickListener(this);

        portEnlargeIcon.setOnClickListener(this);
        landBackIcon.setOnClickListener(this);

        portQuality1.setOnClickListener(this);
        portQuality2.setOnClickListener(this);
        portQuality3.setOnClickListener(this);
        landQuality1.setOnClickListener(this);
        landQuality2.setOnClickListener(this);
        landQuality3.setOnClickListener(this);

        // 播放
        TXLiveBase.getInstance().listener = this;
        // Auto-adjust with equal minimum and maximum pins the player's cache time at 1.0 second.
        playConfig = new TXLivePlayConfig();
        playConfig.setAutoAdjustCacheTime(true);
        playConfig.setMinAutoAdjustCacheTime(1.0f);
        playConfig.setMaxAutoAdjustCacheTime(1.0f);
        playerView = (TXCloudVideoView) findViewById(R.id.monitor_video_view);
        livePlayer = new TXLivePlayer(this);
        livePlayer.setPlayListener(this);
        livePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        livePlayer.setConfig(playConfig);
        livePlayer.setPlayerView(playerView);
        // Recording of the played stream reports progress and completion through the
        // ITXVideoRecordListener methods of this class.
        livePlayer.setVideoRecordListener(this);

        // 推送
        captureView = (TXCloudVideoView) findViewById(R.id.monitor_capture_view);
        // The camera preview starts into captureView right away, before the device has been asked
        // to pull; onPushEvent mutes the microphone once pushing begins.
        livePusher = new TXLivePusher(this);
        TXLivePushConfig mPushConfig = new TXLivePushConfig();
        livePusher.setConfig(mPushConfig);
        livePusher.startCameraPreview(captureView);
        livePusher.setPushListener(this);

        uiHandler = new UiHandler(this);

        portVoiceAnim.setAnimation("wave_data.json");
        landVoiceAnim.setAnimation("land_wave_data.json");
    }

    /**
     * A play-lag warning shows a slow-network toast suggesting a lower quality, but only once
     * playBegun is set. A play-begin or first I-frame event takes the screen out of its loading
     * state; in landscape, setPlayerState does nothing.
     */
    @Override
    public void onPlayEvent(int event, Bundle param) {
        LogUtil.info(TAG, "onPlayEvent : " + event);
        if (event == TXLiveConstants.PLAY_WARNING_VIDEO_PLAY_LAG) {
            LogUtil.info(TAG, "onPlayEvent PLAY_WARNING_VIDEO_PLAY_LAG");
            if (playBegun) {
                CommonToast.toast(rootView, "您的网速不给力，可以尝试切换到标清", -1);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN || event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) { // PlayView 显示视频
            LogUtil.info(TAG, "onPlayEvent PLAY_EVT_PLAY_BEGIN Show PlayerView");
            setPlayerState(true, false);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }


    @Override
    public void OnLog(int i, String s, String s1) {
        LogUtil.info(TAG, "OnLog | i:" + i + " s:" + s + " s1:" + s1);
    }

    /**
     * Once pushing begins, the device is asked to start pulling and the microphone is muted, so
     * the phone sends sound only while a voice button holds it open. A network disconnect or
     * server disconnect warning replaces the video with the occupy layer, telling the user the
     * video is disconnected and to leave and re-enter, and sets pushError. Other events are only
     * logged.
     */
    @Override
    public void onPushEvent(int i, Bundle bundle) {
        LogUtil.info(TAG, "onPushEvent | i:" + i);
        switch (i) {
            case TXLiveConstants.PUSH_EVT_PUSH_BEGIN:
                LogUtil.info(TAG, "PUSH_EVT_PUSH_BEGIN mLivePusher.setMute(true) ");
                sendStartPullRequest();
                livePusher.setMute(true);
                break;
            case TXLiveConstants.PUSH_EVT_OPEN_CAMERA_SUCC:
                LogUtil.info(TAG, "PUSH_EVT_OPEN_CAMERA_SUCC sendStartDevStartPullReqToDevice ");
                break;
            case TXLiveConstants.PUSH_ERR_NET_DISCONNECT:
                LogUtil.info(TAG, "PUSH_ERR_NET_DISCONNECT ");
                portOccupyText.setText("视频断开连接,请退出重新进入");
                setPlayerState(false, true);
                pushError = true;
                break;
            case TXLiveConstants.PUSH_WARNING_SERVER_DISCONNECT:
                LogUtil.info(TAG, "PUSH_WARNING_SERVER_DISCONNECT ");
                portOccupyText.setText("视频断开连接,请退出重新进入");
                setPlayerState(false, true);
                pushError = true;
                break;
        }
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        LogUtil.info(TAG, "onRecordProgress : " + milliSecond);
    }

    /**
     * The toast shows the file path. RecordSaver receives the path, the current time and
     * recordSeconds * 1000 as the duration, so 12 seconds is passed as 12000.
     */
    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        LogUtil.info(TAG, "onRecordComplete : " + result.videoPath);
        CommonToast.toast(rootView, "录制完成:" + result.videoPath, -1);
        RecordSaver.save(this, result.videoPath, System.currentTimeMillis(), recordSeconds * 1000);
    }


    @Override
    public void onRecordEvent(int event, Bundle param) {
        LogUtil.info(TAG, "onRecordEvent : " + event);
    }

    /**
     * Formats a count of seconds as hh:mm:ss, zero-padding each part below 10. For 3725: hour is
     * 1, minute is (3725 - 3600) / 60 = 1, and second is 3725 - 3600 - 60 = 5, giving "01:01:05".
     * Hours of 100 or more print all their digits.
     */
    String formatDuration(int duration) {
        int hour = duration / 3600;
        int minute = (duration - hour * 60 * 60) / 60;
        int second = duration - hour * 60 * 60 - minute * 60;

        String strHour = hour + ":";
        if (hour < 10) {
            strHour = "0" + hour + ":";
        }
        String strMinute = strHour + minute + ":";
        if (minute < 10) {
            strMinute = strHour + "0" + minute + ":";
        }
        String strSecond = strMinute + second;
        if (second < 10) {
            strSecond = strMinute + "0" + second;
        }
        return strSecond;
    }

    /**
     * The confirmation toast is shown before SnapshotSaver is started, so it appears whether or
     * not the save later succeeds.
     */
    public void saveSnapshot(Context context, Bitmap bitmap) {
        CommonToast.toast(rootView, "拍摄内容已存储到手机相册", -1);
        new SnapshotSaver(this, bitmap, context).start();
    }

    /**
     * Acts only in portrait; in landscape the call does nothing. With began true it sets the
     * normal icons, makes the four controls clickable and shows the video, enlarge icon and
     * quality picker. Otherwise it shows disabled icons, blocks clicks and hides the video, then
     * shows the occupy layer if error is set or the looping loading animation if not. error is
     * ignored when began is true.
     */
    void setPlayerState(boolean began, boolean error) {
        if (portrait) {
            if (began) {
                portMuteIcon.setImageResource(R.drawable.monitor_icon_mute_close);
                portCameraIcon.setImageResource(R.drawable.qs_selector_monitor_btn_photo);
                portMicIcon.setImageResource(R.drawable.monitor_icon_mic_close);
                portVideoIcon.setImageResource(R.drawable.monitor_icon_video_close);
                portMuteIcon.setClickable(true);
                portCameraIcon.setClickable(true);
                portMicIcon.setClickable(true);
                portVideoIcon.setClickable(true);
                portEnlargeIcon.setVisibility(View.VISIBLE);
                portQualityWrap.setVisibility(View.VISIBLE);
                portLoadingLayer.setVisibility(View.GONE);
                portOccupyLayer.setVisibility(View.GONE);
                playerView.setVisibility(View.VISIBLE);
            } else {
                portMuteIcon.setImageResource(R.drawable.monitor_icon_no_mute);
                portCameraIcon.setImageResource(R.drawable.monitor_icon_no_photo);
                portMicIcon.setImageResource(R.drawable.monitor_icon_no_mic);
                portVideoIcon.setImageResource(R.drawable.monitor_icon_no_video);
                portMuteIcon.setClickable(false);
                portCameraIcon.setClickable(false);
                portMicIcon.setClickable(false);
                portVideoIcon.setClickable(false);
                portEnlargeIcon.setVisibility(View.GONE);
                portQualityWrap.setVisibility(View.GONE);
                playerView.setVisibility(View.GONE);

                if (error) {
                    portOccupyLayer.setVisibility(View.VISIBLE);
                    portLoadingLayer.setVisibility(View.GONE);
                } else {
                    portLoadingLayer.setVisibility(View.VISIBLE);
                    portOccupyLayer.setVisibility(View.GONE);
                    portLoadingAnim.setAnimation("loading_process_data.json");
                    portLoadingAnim.loop(true);
                    portLoadingAnim.playAnimation();
                }
            }
        }
    }
}
