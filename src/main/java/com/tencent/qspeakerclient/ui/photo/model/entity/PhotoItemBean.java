package com.tencent.qspeakerclient.ui.photo.model.entity;

/**
 * A row of the photo grid: the photo and whether it is checked for download.
 */
public class PhotoItemBean {
    private PhotoListEntity.PhotoContentEntity photoContentEntity;
    private boolean checked;

    public PhotoListEntity.PhotoContentEntity getPhotoContentEntity() {
        return photoContentEntity;
    }

    public void setPhotoContentEntity(PhotoListEntity.PhotoContentEntity photoContentEntity) {
        this.photoContentEntity = photoContentEntity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
