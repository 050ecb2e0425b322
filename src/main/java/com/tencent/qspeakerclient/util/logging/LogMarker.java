/*
 * Empty package-private class with no members.
 */
package com.tencent.qspeakerclient.util.logging;

class LogMarker {
}
