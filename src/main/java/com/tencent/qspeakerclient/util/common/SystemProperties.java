package com.tencent.qspeakerclient.util.common;

import java.lang.reflect.Method;

public class SystemProperties {

    /**
     * The system property key (android.os.SystemProperties, reached by reflection), or def when it
     * is unset or cannot be read.
     */
    public static String get(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
