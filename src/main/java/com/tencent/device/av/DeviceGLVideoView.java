/*
 * Video content view whose YUV texture is bound to the controller's render, or unbound from it by
 * passing null; the render is named by peer id and source type joined by an underscore, e.g.
 * "123_1".
 */
package com.tencent.device.av;

import android.content.Context;

public class DeviceGLVideoView extends com.tencent.av.c.a {

	public DeviceGLVideoView(Context context) {
		super(context);
	}

	public void setRender(boolean isPIP, String peerUin, int videoSrcType) {
		String name;
		name = peerUin + "_" + videoSrcType;
		DeviceVideoController.getInstance().setGlRender(isPIP, name, getYuvTexture());
	}

	public void clearRender(boolean isPIP, String peerUin, int videoSrcType) {
		String name;
		name = peerUin + "_" + videoSrcType;
		DeviceVideoController.getInstance().setGlRender(isPIP, name, null);
	}
}
