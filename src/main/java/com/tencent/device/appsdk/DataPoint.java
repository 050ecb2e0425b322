/*
 * One data object's id and string value, plus the device return code (0 means success) and the
 * packet sequence.
 */
package com.tencent.device.appsdk;

public class DataPoint
{
    /**
     * 数据对象的ID
     */
    public int id;

    /**
     * 数据值
     */
    public String value;

    /***
     * 当前的设备响应，0成功，失败返回其它值
     */
    public int retCode;
    
    /**
     * 当前的消息包序号
     */
    public int seq;
}
