package com.tencent.qspeakerclient.ui.link;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.qspeakerclient.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: the camera screen pointed at a QR code, as the phone's camera shows it. */
final class ScanCode {

    private ScanCode() {
    }

    /**
     * Opens the camera screen from its intent on a phone with a back camera, lets the system
     * create the preview surface and hands the camera's first preview frame, showing the code, to
     * the screen; then waits until the screen has read the code (it shows a dialog) and the
     * platform's answers have come.
     */
    static NewCameraActivity show(Intent cameraIntent, String code) throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        NewCameraActivity camera = Robolectric.buildActivity(NewCameraActivity.class, cameraIntent).setup().get();
        // made first: the detect timer, started with the preview, takes its first frame after 800 ms
        BitMatrix image = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.surfaceview_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, ImageFormat.NV21, preview.getWidth(), preview.getHeight());
        }
        Camera device = ReflectionHelpers.getField(camera, "camera");
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(device).invokePreviewCallback(frame(image, camera.expectedWidth, camera.expectedHeight));
        awaitDialog(dialogs);
        return camera;
    }

    /** Waits until the screen has shown more dialogs than these and the answers have come. */
    static void awaitDialog(int dialogs) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() == dialogs; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /** An NV21 frame of the given size with the image in its middle, black on white. */
    private static byte[] frame(BitMatrix image, int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 0xEB);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        int left = (width - image.getWidth()) / 2;
        int top = (height - image.getHeight()) / 2;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.get(x, y)) {
                    nv21[(top + y) * width + left + x] = 0x10;
                }
            }
        }
        return nv21;
    }
}
