/*
 * Checked exception that carries only a message string.
 */
package com.tencent.qspeakerclient.ui.music.view.blurkit;

public class BlurKitException extends Exception {
    public BlurKitException(String s) {
        super(s);
    }
}
