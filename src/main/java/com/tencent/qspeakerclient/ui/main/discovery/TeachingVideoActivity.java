/*
 * Full-screen activity that plays one of three bundled tutorial videos, chosen by an int type
 * passed in the launching intent, and closes when the close icon is tapped. The static starter
 * puts the type in an extra. onCreate reads the extra into mCurrentTeachingType and then picks the
 * raw video resource from mPaths. Types other than 1 to 3 open the screen without playing
 * anything.
 */
package com.tencent.qspeakerclient.ui.main.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qspeakerclient.R;
import com.tencent.qspeakerclient.ui.navigation.widget.indicator.NavigationFullVideoView;
import com.tencent.qspeakerclient.util.LogUtil;

public class TeachingVideoActivity extends Activity
        implements MediaPlayer.OnCompletionListener, View.OnClickListener {
    private static final String TAG = "TeachingVideoActivity";
    public static final int TEACHING_VIDEO_TYPE_NONE = 0;
    public static final int TEACHING_VIDEO_TYPE_BIND = 1;
    public static final int TEACHING_VIDEO_TYPE_VOICE = 2;
    public static final int TEACHING_VIDEO_TYPE_OPERATION = 3;
    /**
     * The starter and parseIntentValue both use this key, so the extra is written and read under
     * the same name.
     */
    private static String TEACHING_TYPE_KEY = "teaching_type_value";
    private NavigationFullVideoView mNavigationFullVideoView;
    private ImageView mTachCloseView;
    private int mCurrentTeachingType = TEACHING_VIDEO_TYPE_NONE;
    /**
     * Indexed by type minus one: BIND (1) uses [0], VOICE (2) uses [1] and OPERATION (3) uses [2],
     * so the order must follow the type constants.
     */
    private int[] mPaths = new int[]{R.raw.navigation_video_1,
            R.raw.navigation_video_2, R.raw.navigation_video_3};

    /**
     * teachingType should be one of the TEACHING_VIDEO_TYPE_* values; any other int is still
     * passed through and leads to an empty screen.
     */
    public static void startTeachingVideoActivity(Context context, int teachingType) {
        Intent intent = new Intent(context, TeachingVideoActivity.class);
        intent.putExtra(TEACHING_TYPE_KEY, teachingType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teaching_video_layout);
        mTachCloseView = (ImageView)findViewById(R.id.teaching_video_close);
        mTachCloseView.setOnClickListener(this);
        mNavigationFullVideoView = (NavigationFullVideoView)findViewById(R.id.teaching_video_layout);
        // The intent must be parsed before startTeachingVideo, which reads mCurrentTeachingType;
        // with the order reversed, the type would still be NONE and nothing would play.
        parseIntentValue(getIntent());
        startTeachingVideo();
    }

    private void startTeachingVideo(){
        if(null == mNavigationFullVideoView) {
            LogUtil.info(TAG, "startTeachingVideo() mNavigationFullVideoView == null.");
        } else {
            if(mCurrentTeachingType == TEACHING_VIDEO_TYPE_BIND) {
                mNavigationFullVideoView.playVideo(mPaths[0]);
            } else if(mCurrentTeachingType == TEACHING_VIDEO_TYPE_VOICE) {
                mNavigationFullVideoView.playVideo(mPaths[1]);
            } else if(mCurrentTeachingType == TEACHING_VIDEO_TYPE_OPERATION) {
                mNavigationFullVideoView.playVideo(mPaths[2]);
            } else {
                LogUtil.info(TAG, "startTeachingVideo() mCurrentTeachingType == TEACHING_VIDEO_TYPE_NONE.");
            }
        }
    }

    private void parseIntentValue(Intent intent) {
        if(null == intent) {
            LogUtil.info(TAG, "parseIntentValue() intent == null.");
        } else {
            // Resets the type before reading it; a missing extra returns the default 0, which
            // equals TEACHING_VIDEO_TYPE_NONE.
            mCurrentTeachingType = TEACHING_VIDEO_TYPE_NONE;
            try {
                mCurrentTeachingType = intent.getIntExtra(TEACHING_TYPE_KEY, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close icon registers this activity as its click listener, and a tap on it
        // finishes the activity.
        if(id == R.id.teaching_video_close) {
            TeachingVideoActivity.this.finish();
        }
    }
}
