/*
 * Empty marker interface for a music list view; it declares no methods.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

public interface IMusicListView {
}
