/*
 * A plain stand-in for the speaker platform's native libraries behind AIAudioEngine, as a
 * Robolectric shadow (listed in src/test/resources/robolectric.properties): the users of a speaker
 * and the names the speaker knows them by, read from PlatformFamily, whose answers follow on the
 * engine's callbacks as the native code's do.
 */
package com.tencent.device.JNICallCenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;

@Implements(AIAudioEngine.class)
public class ShadowAIAudioEngine {

    @Implementation
    protected static HashMap<String, AIAudioEngine.NameUinBindInfo> getName2UinList(long din) {
        return PlatformFamily.names(din);
    }

    @Implementation
    protected static HashMap<Long, AIAudioEngine.UserInfo> fetchUserInfos(long din) {
        return PlatformFamily.users(din);
    }
}
