/*
 * Stand-in for com.tencent.cos.xml.model.object.PutObjectResult of the object-storage SDK, which
 * is not available: where a stored object can be read.
 */
package com.tencent.cos.xml.model.object;

public class PutObjectResult {
    public String accessUrl;
}
