/*
 * Builds a part layout from fixed constructor values and a table of texture coordinates, which it
 * passes to setUvCoords.
 */
package app.media;

public class UvMappingLayout extends PartLayout {

    public float[] uvCoords;

    public UvMappingLayout() {
        super(4.0f, 12.0f, 4.0f, 2.0f, -10.0f, 0.0f, 1.5f, 1.0f,
                0.0f, 0.0f, 30.0f, -30.0f, -1.5f, 30.0f, -30.0f, true, 1.0f);
        // Forty (u, v) pairs, a multiple of four, with every value between 0.25 and 1.0.
        uvCoords = new float[]{
                0.31250f, 1.00000f,
                0.31250f, 0.90625f,
                0.37500f, 0.90625f,
                0.37500f, 1.00000f,
                0.31250f, 0.90625f,
                0.31250f, 0.81250f,
                0.37500f, 0.81250f,

                0.37500f, 0.90625f,
                0.37500f, 0.81250f,
                0.37500f, 0.75000f,
                0.31250f, 0.75000f,
                0.31250f, 0.81250f,

                0.43750f, 0.81250f,
                0.43750f, 0.75000f,
                0.37500f, 0.75000f,
                0.37500f, 0.81250f,

                0.37500f, 1.00000f,
                0.37500f, 0.90625f,
                0.43750f, 0.90625f,
                0.43750f, 1.00000f,
                0.37500f, 0.90625f,
                0.37500f, 0.81250f,
                0.43750f, 0.81250f,
                0.43750f, 0.90625f,

                0.25000f, 1.00000f,
                0.25000f, 0.90625f,
                0.31250f, 0.90625f,
                0.31250f, 1.00000f,
                0.25000f, 0.90625f,
                0.25000f, 0.81250f,
                0.31250f, 0.81250f,
                0.31250f, 0.90625f,

                0.43750f, 1.00000f,
                0.43750f, 0.90625f,
                0.50000f, 0.90625f,
                0.50000f, 1.00000f,
                0.43750f, 0.90625f,
                0.43750f, 0.81250f,
                0.50000f, 0.81250f,
                0.50000f, 0.90625f
        };
        setUvCoords(uvCoords);
    }
}
