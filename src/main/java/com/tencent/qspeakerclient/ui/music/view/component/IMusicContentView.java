/*
 * Contract for a view that redraws itself from a list of MusicViewBean items.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

import com.tencent.qspeakerclient.ui.music.MusicViewBean;

import java.util.List;

public interface IMusicContentView {

    void notifyDataSourceChange(List<MusicViewBean> dataList);

}
