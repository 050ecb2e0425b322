/*
 * Forwards clicks on the title text to the owning QSBaseActivity's onTitleTvClickListener, passing
 * the clicked view through.
 */
package com.tencent.qspeakerclient.ui.base;

import android.view.View;

class TitleTvClickListener implements View.OnClickListener {
    final QSBaseActivity activity;

    TitleTvClickListener(QSBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleTvClickListener(v);
    }
}
