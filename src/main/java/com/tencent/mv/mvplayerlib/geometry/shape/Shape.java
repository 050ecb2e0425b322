/*
 * Holds a drawable shape's vertex buffer, texture-coordinate buffer and texture id, and binds the
 * two buffers as OpenGL ES 2.0 vertex attributes. init hands the subclass's raw resource id and
 * this object to ShapeLoader.loadShape. bindAttributes reads whatever buffers the setters hold and
 * does nothing until both are non-null, the same condition hasBuffers reports.
 */
package com.tencent.mv.mvplayerlib.geometry.shape;

import android.content.Context;
import android.opengl.GLES20;

import com.tencent.mv.mvplayerlib.geometry.ShaderProgram;
import com.tencent.mv.mvplayerlib.geometry.ShapeLoader;

import java.nio.FloatBuffer;

public abstract class Shape {
    /**
     * 绘制区域顶点Buffer，每个形状都有特定的顶点Buffer
     */
    private FloatBuffer vertexBuffer;

    /**
     * 纹理标识符
     */
    private int textureId;

    /**
     * 纹理坐标Buffer
     */
    private FloatBuffer textureBuffer;

    /**
     * Each subclass names the raw resource that init loads its geometry from.
     */
    protected abstract int getResourceId();

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void bindAttributes(ShaderProgram mShaderProgram) {
        FloatBuffer vertexBuffer = getVertexBuffer();
        FloatBuffer textureBuffer = getTextureBuffer();
        // If either buffer is missing, no GL call is made and the attributes keep their earlier
        // state.
        if (vertexBuffer != null && textureBuffer != null) {

            //画布buffer
            vertexBuffer.position(0);
            //纹理buffer
            textureBuffer.position(0);

            int _aPositionHandle = mShaderProgram.getPositionHandle();
            // Positions are 3 floats per vertex with stride 0 (tightly packed), read from the
            // buffer's current position, which is why both buffers are rewound first.
            GLES20.glVertexAttribPointer(_aPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(_aPositionHandle);
            int _aTextureHandle = mShaderProgram.getTextureHandle();
            // Texture coordinates are 2 floats per vertex, so a 4-vertex shape needs 12 position
            // floats and 8 texture floats.
            GLES20.glVertexAttribPointer(_aTextureHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(_aTextureHandle);
        }
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public boolean hasBuffers() {
        return vertexBuffer != null && textureBuffer != null;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    /**
     * 加载形状坐标和纹理坐标到形状对应的buffer当中
     */
    public void init(Context context) {
        ShapeLoader.loadShape(context, getResourceId(), this);
    }
}
