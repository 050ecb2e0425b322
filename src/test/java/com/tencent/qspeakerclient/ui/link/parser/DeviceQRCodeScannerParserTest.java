/*
 * Tests DeviceQRCodeScannerParser directly, without the camera. parseQRCodeUrl reports whether a
 * code is accepted, and on success getEntity holds its pid, serial and token. Each rejected case
 * uses a fresh parser, so no entity from an earlier parse is carried over. One test covers the
 * official bind and qrcode URLs, and the other covers every other URL.
 */
package com.tencent.qspeakerclient.ui.link.parser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device QR codes the camera screen accepts, and the pid, serial number and token it reads. */
@RunWith(RobolectricTestRunner.class)
public class DeviceQRCodeScannerParserTest {

    @Test
    public void theOfficialBindAndQrcodeUrlsFollowTheSdkRules() {
        DeviceQRCodeScannerParser parser = new DeviceQRCodeScannerParser();
        assertTrue(parser.parseQRCodeUrl(
                "https://xiaowei.tencent.com/device/bind?pid=1700004891&sn=QS20240000000001&token=abc"));
        assertEquals(1700004891, parser.getEntity().getPid());
        assertEquals("QS20240000000001", parser.getEntity().getDevSn());
        assertEquals("abc", parser.getEntity().getToken());
        // the serial number may be left out, but when given it has 16 characters
        assertTrue(new DeviceQRCodeScannerParser().parseQRCodeUrl("https://xiaowei.tencent.com/device/qrcode?pid=1700004891"));
        // The serial "QS2024" has six characters, short of the 16 the official form requires.
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl(
                "https://xiaowei.tencent.com/device/bind?pid=1700004891&sn=QS2024&token=abc"));
        // This code is refused with pid 999999999 and no token, even though its serial has the
        // full 16 characters.
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl(
                "https://xiaowei.tencent.com/device/bind?pid=999999999&sn=QS20240000000001"));
    }

    @Test
    public void otherUrlsNeedAPidSerialNumberAndToken() {
        DeviceQRCodeScannerParser parser = new DeviceQRCodeScannerParser();
        // A serial of four characters is accepted here, so the 16-character rule applies only to
        // the official URLs.
        assertTrue(parser.parseQRCodeUrl("http://qr.example/s?pid=1700004891&sn=AB12&token=t1"));
        assertEquals(1700004891, parser.getEntity().getPid());
        assertEquals("AB12", parser.getEntity().getDevSn());
        assertEquals("t1", parser.getEntity().getToken());
        // This URL has no token, and other URLs need all three parameters.
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl("http://qr.example/s?pid=1700004891&sn=AB12"));
        // A pid that is not all digits is refused.
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl("http://qr.example/s?pid=17x&sn=AB12&token=t1"));
        // Query parameters with no scheme or path in front of them are refused.
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl("pid=1700004891&sn=AB12&token=t1"));
        assertFalse(new DeviceQRCodeScannerParser().parseQRCodeUrl("hello"));
    }
}
