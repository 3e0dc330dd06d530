package solrevia.customskins.youtuberskins.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.media.SkinRenderTask;

/**
 * The GL surface of the 3D skin preview.
 */
public class SkinGLSurfaceView extends GLSurfaceView {
    public SkinRenderTask task;
    /** The screen density, for sizes given in dp. */
    public float density;

    public SkinGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachRenderer(SkinRenderTask task, float density) {
        this.task = task;
        this.density = density;
        setRenderer(task.renderer);
    }
}
