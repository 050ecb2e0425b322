/*
 * Plain stand-in for the video texture type of the maker's device video SDK, which is not
 * available; here it is only the type that the render calls name.
 */
package com.tencent.av.opengl.texture;

public class YUVTexture
{
}
