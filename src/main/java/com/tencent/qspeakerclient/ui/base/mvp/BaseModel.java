/*
 * Marker type with no members, bounding BasePresenter's model parameter.
 */
package com.tencent.qspeakerclient.ui.base.mvp;

public interface BaseModel {
}
