package com.tencent.qspeakerclient.ui.home.model.bean;

/**
 * Request data of update_device: the device id (keyed "Id" as in IntellectDeviceInfoEntity), its
 * new remark name and its location.
 */
public class IntellectDeviceRemark {
    private String Id;
    private String remarkName;
    private String location;

    public void setId(String id) {
        Id = id;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
