/*
 * Stand-in for com.tencent.cos.xml.CosXmlService of the object-storage SDK, which is not
 * available (nor is the storage service behind it). It keeps the objects in a local folder,
 * files/cos/<appid>-<region>/<bucket>/<key> of the app, and answers with the stored object's
 * file URL.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.network.auth.LocalCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CosXmlService {
    private final File root;
    private final LocalCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, LocalCredentialProvider credentialProvider) {
        this.root = new File(new File(context.getFilesDir(), "cos"), config.appid + "-" + config.region);
        this.credentialProvider = credentialProvider;
    }

    /**
     * Stores a copy of the request's source file under its bucket and key. A missing source file
     * is a client error; a failed copy is a service error.
     */
    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        if (credentialProvider == null) {
            throw new CosXmlClientException("no credentials");
        }
        File source = new File(request.getSrcPath());
        if (!source.isFile()) {
            throw new CosXmlClientException("source file not found: " + source);
        }
        File target = new File(new File(root, request.getBucket()), request.getCosPath());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new CosXmlServiceException("cannot create " + parent);
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new CosXmlServiceException("cannot store " + target + ": " + e.getMessage());
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        PutObjectResult result = new PutObjectResult();
        result.accessUrl = target.toURI().toString();
        return result;
    }
}
