/*
 * Bounds-checked list lookup that logs the reason and returns null for a null list or for an index
 * outside 0..size-1, instead of throwing.
 */
package com.tencent.qspeakerclient.util;

import java.util.List;

public class ListUtils {

    public static <T> T getListElement2(List<T> elements, int position) {
        T result = null;
        if (elements == null) {
            LogUtil.info("ListFeatureUtils", "getListElement() elements == null.");
        } else if (position < 0) {
            LogUtil.info("ListFeatureUtils", "getListElement() position < 0.");
        } else if (position >= elements.size()) {
            LogUtil.info("ListFeatureUtils", "getListElement() position >= elements.size().");
        } else {
            // A null result can also mean the stored element is null, which callers cannot tell
            // apart from a rejected index.
            result = elements.get(position);
        }
        return result;
    }
}
