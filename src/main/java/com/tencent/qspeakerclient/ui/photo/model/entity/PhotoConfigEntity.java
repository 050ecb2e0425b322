package com.tencent.qspeakerclient.ui.photo.model.entity;

/**
 * Where the speaker serves its photos (JSON of data point 100025): its address, port and the
 * photo folder.
 */
public class PhotoConfigEntity {
    private String ip;
    private String port;
    private String dir;

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getDir() {
        return dir;
    }

    @Override
    public String toString() {
        return "PhotoConfigEntity{ip='" + ip + '\'' + ", port='" + port + '\'' + ", dir='" + dir + '\'' + '}';
    }
}
