package com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll;

import android.support.v7.widget.LinearLayoutManager;

/**
 * The direction a DiscreteScrollView lays out and scrolls its items in.
 */
public enum Orientation {
    HORIZONTAL(LinearLayoutManager.HORIZONTAL);

    final int layoutOrientation;

    Orientation(int layoutOrientation) {
        this.layoutOrientation = layoutOrientation;
    }
}
