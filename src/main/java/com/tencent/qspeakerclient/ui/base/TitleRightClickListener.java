/*
 * Forwards clicks on the title bar's right button to the owning QSBaseActivity's
 * onTitleRightBtnClickListener, passing the clicked view.
 */
package com.tencent.qspeakerclient.ui.base;

import android.view.View;

class TitleRightClickListener implements View.OnClickListener {
    final QSBaseActivity activity;

    TitleRightClickListener(QSBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleRightBtnClickListener(v);
    }
}
