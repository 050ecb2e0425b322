/*
 * Stand-in for com.tencent.cos.xml.exception.CosXmlServiceException of the object-storage SDK,
 * which is not available: a request the storage side could not carry out.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
