/*
 * Hook the playback thread calls on every pass, before taking a frame.
 */
package com.tencent.liteav.audio.impl.player;

public interface RenderCallback {

    /*
     *当音效需要渲染数据的时候回调
     */
    public void OnAudioNeedRender();

}
