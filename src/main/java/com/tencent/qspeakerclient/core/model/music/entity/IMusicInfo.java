/*
 * Memberless marker interface; SongInfo implements it to tag music entries.
 */
package com.tencent.qspeakerclient.core.model.music.entity;

public interface IMusicInfo {
}
