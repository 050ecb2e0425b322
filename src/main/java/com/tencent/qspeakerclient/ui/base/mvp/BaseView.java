/*
 * View contract for presenters, requiring only a Context.
 */
package com.tencent.qspeakerclient.ui.base.mvp;

import android.content.Context;

public interface BaseView {

	Context getContext();
}
