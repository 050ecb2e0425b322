package com.tencent.qspeakerclient.ui.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.qspeakerclient.widget.toast.CommonToast;

/**
 * Warns as soon as the typed name is too long or not all Chinese; saving checks it again.
 */
class NameTextWatcher implements TextWatcher {

    final IntellectHomeGroupEditNameActivity activity;

    NameTextWatcher(IntellectHomeGroupEditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s == null ? "" : s.toString();
        if (activity.isNameInvalid(name)) {
            CommonToast.toast(activity.titleBar,
                    name.length() > 6 ? "设备名称不得超过6个中文字" : "昵称需要填纯中文", -1);
        }
    }
}
