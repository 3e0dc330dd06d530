/*
 * Holds one part's box size, pivot, swing and turn limits, mirroring and scale, all set once in
 * the constructor, plus a texture-coordinate buffer that setUvCoords builds and can replace later.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One body part of the 3D skin model: a box, where it hangs on the body, how it swings, and where its
 * faces sit on the skin texture.
 */
public class PartLayout {
    public final float width;
    public final float height;
    public final float depth;
    public final float pivotX;
    public final float pivotY;
    public final float pivotZ;
    public final float swingSpeed;
    public final float swingScale;
    public final float rotationX;
    public final float rotationZ;
    public final float maxSwingAngle;
    public final float minSwingAngle;
    public final float swingPhase;
    public final float maxTurnAngle;
    public final float minTurnAngle;
    public final boolean mirrored;
    public final float scale;

    /** The texture coordinates handed to GL, two floats a vertex. */
    public FloatBuffer uvBuffer;

    /**
     * Each argument goes into the field of the same name, in order. With sixteen floats and one
     * boolean in a row, swapping two floats still compiles and silently moves or bends the part.
     */
    public PartLayout(float width, float height, float depth, float pivotX, float pivotY, float pivotZ,
                      float swingSpeed, float swingScale, float rotationX, float rotationZ,
                      float maxSwingAngle, float minSwingAngle, float swingPhase,
                      float maxTurnAngle, float minTurnAngle, boolean mirrored, float scale) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.swingSpeed = swingSpeed;
        this.swingScale = swingScale;
        this.rotationX = rotationX;
        this.rotationZ = rotationZ;
        this.maxSwingAngle = maxSwingAngle;
        this.minSwingAngle = minSwingAngle;
        this.swingPhase = swingPhase;
        this.maxTurnAngle = maxTurnAngle;
        this.minTurnAngle = minTurnAngle;
        this.mirrored = mirrored;
        this.scale = scale;
    }

    /**
     * Allocates length × 4 bytes, four per float, so 48 coordinates take 192 bytes. The buffer is
     * direct and in native byte order, as GL client arrays need. Each call replaces the previous
     * buffer.
     */
    public void setUvCoords(float[] uvCoords) {
        uvBuffer = ByteBuffer.allocateDirect(uvCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 after the put makes GL read from the first coordinate, not from the end
        // of the data.
        uvBuffer.put(uvCoords).position(0);
    }
}
