/*
 * Stores session key bytes per lookup key in a private SharedPreferences file as Base64 text, so
 * the keys survive process restarts.
 */
package com.tencent.device.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class SKeyStorage
{
  private static final String SKEY_PREF_NAME = "com.tencent.device.ble.skey";
  
  public static byte[] getSKey(String key, Context context)
  {
    String value = context.getSharedPreferences("com.tencent.device.ble.skey", 0).getString(key, null);
    if (value != null) {
      // Flag 2 is NO_WRAP, which matches the encoding used in putSKey. A missing entry returns
      // null instead of an empty array.
      return Base64.decode(value, 2);
    }
    return null;
  }
  
  public static void putSKey(String key, byte[] skey, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("com.tencent.device.ble.skey", 0).edit();
    editor.putString(key, Base64.encodeToString(skey, 2));
    // commit writes synchronously and blocks until the preference file is saved.
    editor.commit();
  }
  
  public static void removeSKey(String key, Context context)
  {
    SharedPreferences.Editor editor = context.getSharedPreferences("com.tencent.device.ble.skey", 0).edit();
    editor.remove(key);
    editor.commit();
  }
}
