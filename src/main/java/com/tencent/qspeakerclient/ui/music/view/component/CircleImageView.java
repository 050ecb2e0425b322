package com.tencent.qspeakerclient.ui.music.view.component;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qspeakerclient.widget.BezelImageView;

/**
 * A round image view: the record covers of the player and the friends' avatars. The round mask is
 * BezelImageView's, without a border.
 */
public class CircleImageView extends BezelImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
