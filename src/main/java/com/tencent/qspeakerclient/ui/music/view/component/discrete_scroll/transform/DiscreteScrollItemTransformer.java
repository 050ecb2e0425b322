package com.tencent.qspeakerclient.ui.music.view.component.discrete_scroll.transform;

import android.view.View;

/**
 * Any implementation of this interface should change item view properties (like scale, alpha, etc.) according to
 * provided position argument
 */
public interface DiscreteScrollItemTransformer {

    /**
     * Change item view properties
     *
     * @param item item view
     * @param position item position
     */
    void transformItem(View item, float position);
}
