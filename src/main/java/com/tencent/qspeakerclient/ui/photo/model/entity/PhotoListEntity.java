package com.tencent.qspeakerclient.ui.photo.model.entity;

import java.util.List;

/**
 * The speaker's photo list (JSON answer of getPhotoList).
 */
public class PhotoListEntity {
    private List<PhotoContentEntity> photoContentEntityList;

    public List<PhotoContentEntity> getPhotoContentEntityList() {
        return photoContentEntityList;
    }

    /**
     * One photo: the full image and its thumbnail.
     */
    public static class PhotoContentEntity {
        private String uri;
        private String thumbUri;

        public String getUri() {
            return uri;
        }

        public String getThumbUri() {
            return thumbUri;
        }
    }
}
