/*
 * Plain stand-in for the render manager of the maker's device video SDK, which is not available
 * (nor is its renderer). One shared instance; the setters do nothing and the pointer is 0.
 */
package com.tencent.av.opengl;

import com.tencent.av.opengl.texture.YUVTexture;

public class GraphicRenderMgr
{
  private static GraphicRenderMgr sInstance;

  public int renderCount = 0;

  public static synchronized GraphicRenderMgr getInstance()
  {
    if (sInstance == null) {
      sInstance = new GraphicRenderMgr();
    }
    return sInstance;
  }

  public void setAccountUin(String uin)
  {
  }

  public int getRecvDecoderFrameFunctionptr()
  {
    return 0;
  }

  public void setProcessEncodeFrameFunctionPtr(int encodeFrameFunctionPtr)
  {
  }

  public void setGlRender(String key, YUVTexture texture)
  {
  }
}
