/*
 * Probes device traits at run time: reflection checks Build for a hasSmartBar method, and a system
 * property gives the MIUI version number.
 */
package com.tencent.qspeakerclient.util;

import android.os.Build;

import com.tencent.qspeakerclient.util.common.SystemProperties;

import java.lang.reflect.Method;

public class DeviceUtil {

    /**
     * Return whether device has SmartBar
     */
    public static boolean hasSmartBar() {
        try {
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws NoSuchMethodException instead of returning null, so reaching this
            // line means the method exists; the catch turns its absence into false.
            return method != null;
        } catch (Exception e) {
        }
        return false;
    }


    public static int getMiuiVersion() {
        String version = SystemProperties.get("ro.miui.ui.version.name", null);
        if (version != null && version.contains("V")) {
            String possibleNumber = version.substring(version.indexOf("V") + 1);
            // For example, "V12" yields "12" and returns 12, while "V12.5" fails to parse and
            // falls through to -1, as does a missing property.
            if (possibleNumber.length() < version.length()) {
                try {
                    return Integer.parseInt(possibleNumber);
                } catch (NumberFormatException nfe) {
                }
            }
        }

        return -1;
    }

}
