/*
 * Same bounds-checked lookup as ListUtils.getListElement2: it logs and returns null for a null or
 * empty list or for an index outside 0..size-1. The empty check only changes which message is
 * logged, because any index fails against a size of 0.
 */
package com.tencent.qspeakerclient.util;

import java.util.List;

public class MusicBeanListUtils {

    public static <T> T getElementAt(List<T> list, int position) {
        T result = null;
        if (list == null) {
            LogUtil.info("ArrayListUtil", "getPositionForValue() list == null.");
        } else if (list.isEmpty()) {
            LogUtil.info("ArrayListUtil", "getPositionForValue() list.isEmpty().");
        } else if (position >= list.size()) {
            LogUtil.info("ArrayListUtil", "getPositionForValue() position >= list.size().");
        } else if (position < 0) {
            LogUtil.info("ArrayListUtil", "getPositionForValue() position < 0.");
        } else {
            result = list.get(position);
        }
        return result;
    }
}
