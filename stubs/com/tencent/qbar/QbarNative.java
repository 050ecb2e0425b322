/*
 * Stand-in for com.tencent.qbar.QbarNative, the maker's native barcode engine, which is not
 * available. The decoding is handed to ZXing: a grey (luminance) image goes to ZXing's
 * MultiFormatReader, and when nothing decodes, ZXing's QR detector still tells whether a QR code
 * is in view and how much of the image it covers.
 */
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.detector.Detector;

import java.util.EnumMap;
import java.util.Map;

public class QbarNative {
    private final MultiFormatReader reader = new MultiFormatReader();
    private Result result;
    private boolean hasQrcode;
    private float areaRatio;

    public static String getVersion() {
        return "zxing-core-3.5.4";
    }

    /**
     * Sets the engine up; charset is the text encoding to assume when a code does not name one.
     * Returns 0.
     */
    public int init(int mode, int searchMode, int reserved, String scanType, String charset) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, charset);
        reader.setHints(hints);
        return 0;
    }

    /** Which symbologies to read; ZXing reads every one it knows. Returns 0. */
    public int setReaders(int[] readers, int count) {
        return 0;
    }

    /**
     * Crops the cropWidth x cropHeight region at (startX, startY) out of the grey plane of a
     * width x height NV21 frame and turns it by angle (0, 90, 180 or 270, clockwise) into out;
     * outSize gets the width and height of the result.
     */
    public static void gray_rotate_crop_sub(byte[] out, int[] outSize, byte[] frame, int width, int height,
            int startX, int startY, int cropWidth, int cropHeight, int angle, int reserved) {
        boolean turned = angle == 90 || angle == 270;
        int outWidth = turned ? cropHeight : cropWidth;
        int outHeight = turned ? cropWidth : cropHeight;
        for (int y = 0; y < cropHeight; y++) {
            int row = Math.min(Math.max(startY + y, 0), height - 1) * width;
            for (int x = 0; x < cropWidth; x++) {
                byte value = frame[row + Math.min(Math.max(startX + x, 0), width - 1)];
                int ox;
                int oy;
                if (angle == 90) {
                    ox = cropHeight - 1 - y;
                    oy = x;
                } else if (angle == 180) {
                    ox = cropWidth - 1 - x;
                    oy = cropHeight - 1 - y;
                } else if (angle == 270) {
                    ox = y;
                    oy = cropWidth - 1 - x;
                } else {
                    ox = x;
                    oy = y;
                }
                out[oy * outWidth + ox] = value;
            }
        }
        outSize[0] = outWidth;
        outSize[1] = outHeight;
    }

    /** Looks for a code in a width x height grey image: 1 when one decoded, else 0. */
    public int scanImage(byte[] gray, int width, int height, int reserved) {
        result = null;
        hasQrcode = false;
        areaRatio = 0f;
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false)));
        try {
            result = reader.decodeWithState(bitmap);
            hasQrcode = true;
            areaRatio = areaRatio(result.getResultPoints(), width, height);
            return 1;
        } catch (ReaderException notFound) {
            try {
                hasQrcode = true;
                areaRatio = areaRatio(new Detector(bitmap.getBlackMatrix()).detect().getPoints(), width, height);
            } catch (ReaderException none) {
                hasQrcode = false;
            }
            return 0;
        } finally {
            reader.reset();
        }
    }

    /** 1 when the last scanned image holds a QR code, decoded or not, else 0. */
    public int CheckHasQrcode() {
        return hasQrcode ? 1 : 0;
    }

    /** The share of the last scanned image that the code covers, 0 to 1. */
    public float GetQrcodeAreaRatio() {
        return areaRatio;
    }

    /** Appends the symbology and the text of the last decoded code. Returns 0, or -1 with none. */
    public int GetOneResult(StringBuilder type, StringBuilder data) {
        if (result == null) {
            return -1;
        }
        type.append(result.getBarcodeFormat().name());
        data.append(result.getText());
        return 0;
    }

    public void release() {
        result = null;
        reader.reset();
    }

    /** Area of the box around the points over the image area. */
    private static float areaRatio(ResultPoint[] points, int width, int height) {
        if (points == null || points.length < 2) {
            return 0f;
        }
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ResultPoint point : points) {
            if (point != null) {
                minX = Math.min(minX, point.getX());
                maxX = Math.max(maxX, point.getX());
                minY = Math.min(minY, point.getY());
                maxY = Math.max(maxY, point.getY());
            }
        }
        return Math.min(1f, (maxX - minX) * (maxY - minY) / ((float) width * height));
    }
}
