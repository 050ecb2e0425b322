package com.tencent.qspeakerclient.fm.entity;

import java.util.Arrays;

/**
 * A track the FM page asks the app to play (JSON of its playFMFeed call): the album, the song ids
 * of the album (the first one is played), the singer and the track name.
 */
public class FMWebEntity {
    private String albumId;
    private String[] songIdList;
    private String singer;
    private String name;

    public String getAlbumId() {
        return albumId;
    }

    public String[] getSongIdList() {
        return songIdList;
    }

    public String getSinger() {
        return singer;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FMWebEntity{albumId='" + albumId + '\'' + ", songIdList=" + Arrays.toString(songIdList)
                + ", singer='" + singer + '\'' + ", name='" + name + '\'' + '}';
    }
}
