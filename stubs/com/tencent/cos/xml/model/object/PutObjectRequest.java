/*
 * Stand-in for com.tencent.cos.xml.model.object.PutObjectRequest of the object-storage SDK, which
 * is not available: upload of the file at srcPath to key cosPath of a bucket.
 */
package com.tencent.cos.xml.model.object;

import java.util.Set;

public class PutObjectRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    /**
     * How long, in seconds, the request's signature stays valid; the local stand-in signs nothing.
     */
    public void setSign(long signDuration, Set<String> parameters, Set<String> headers) {
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }
}
