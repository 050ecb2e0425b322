/*
 * Forwards clicks on the title bar's left button to the owning QSBaseActivity's
 * onTitleLeftBtnClickListener, passing the clicked view.
 */
package com.tencent.qspeakerclient.ui.base;

import android.view.View;

class TitleLeftClickListener implements View.OnClickListener {

    TitleLeftClickListener(QSBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleLeftBtnClickListener(v);
    }

    final QSBaseActivity activity;
}
