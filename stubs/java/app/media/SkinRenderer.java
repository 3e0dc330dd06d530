// Stand-in for the skin preview's GL renderer (a renderer is not rebuilt): it takes the task's skin as
// its texture on the next frame and draws it flat on a square, instead of the 3D model.
package app.media;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class SkinRenderer implements GLSurfaceView.Renderer {
    private static final float[] SQUARE = {-1, -1, 1, -1, -1, 1, 1, 1};
    private static final float[] UV = {0, 1, 1, 1, 0, 0, 1, 0};

    public final SkinRenderTask task;
    /** Something changed since the last frame was drawn. */
    public volatile boolean dirty;
    public Bitmap texture;
    private final int[] textureId = new int[1];

    public SkinRenderer(SkinRenderTask task) {
        this.task = task;
    }

    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES10.glGenTextures(1, textureId, 0);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        int side = Math.min(width, height);
        GLES10.glViewport((width - side) / 2, (height - side) / 2, side, side);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (task.hasSkin) {
            texture = task.skinBitmap;
            task.hasSkin = false;
            GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId[0]);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_NEAREST);
            GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_NEAREST);
            GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, texture, 0);
        }
        dirty = false;
        GLES10.glClearColor(0, 0, 0, 0);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        if (texture == null) {
            return;
        }
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glEnable(GLES10.GL_BLEND);
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureId[0]);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, buffer(SQUARE));
        GLES10.glTexCoordPointer(2, GLES10.GL_FLOAT, 0, buffer(UV));
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
