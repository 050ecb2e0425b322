package com.tencent.qspeakerclient.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Deletes a file or a folder with everything in it; false when something stays. A null or
     * missing file counts as deleted.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        return file.delete();
    }

    /**
     * Deletes everything inside the folder and keeps the folder.
     */
    public static void clearDirectory(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            delete(child);
        }
    }

    /**
     * Size of a file, or of everything in a folder, in megabytes with two decimals, e.g. "1.50".
     */
    public static String getSizeInMB(File file) {
        return String.format(Locale.US, "%.2f", sizeOf(file) / (1024.0 * 1024.0));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Packs the inputs into zipFile (making its folder), each under its own name and folders with
     * their contents. Inputs that do not exist are skipped; false when nothing could be packed or
     * writing failed, and then no zip file is left.
     */
    public static boolean zipFiles(File[] inputs, File zipFile) {
        boolean written = false;
        ZipOutputStream out = null;
        try {
            zipFile.getParentFile().mkdirs();
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            if (inputs != null) {
                for (File input : inputs) {
                    if (input != null && input.exists()) {
                        addToZip(out, input, input.getName());
                        written = true;
                    }
                }
            }
            if (written) {
                out.finish();
            }
        } catch (IOException e) {
            written = false;
        } finally {
            IoUtils.closeQuietly(out);
        }
        if (!written) {
            zipFile.delete();
        }
        return written;
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        out.closeEntry();
    }
}
