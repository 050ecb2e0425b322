/*
 * Empty class that declares no fields, constructors or methods.
 */
package com.tencent.qspeakerclient.ui.music.view.component;

public class MusicContentView {
}
