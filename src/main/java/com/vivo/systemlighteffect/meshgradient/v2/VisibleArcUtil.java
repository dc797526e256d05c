package com.vivo.systemlighteffect.meshgradient.v2;

/**
 * The part of a rectangle's outline lit from a direction: the light direction is an angle in
 * degrees clockwise from the top (through the centre), and the lit arc runs from it to the nearest
 * corner on either side. The corners sit at ±a and 180±a, with a = atan(width / height).
 */
public class VisibleArcUtil {

    public final float width;
    public final float height;
    public final float cornerAngle;

    public VisibleArcUtil(float width, float height) {
        this.width = width;
        this.height = height;
        this.cornerAngle = (float) Math.toDegrees(Math.atan2(width / 2f, height / 2f));
    }

    /** Angle of the top-left corner, clockwise from the top: 360 - a. */
    public static float getRectTopLeftVertexOffset(int width, int height) {
        return 360f - (float) Math.toDegrees(Math.atan2(width / 2f, height / 2f));
    }

    /** Reports the angles from the direction back to the previous corner (L) and on to the next (R). */
    public void computeArc(float angle, ITailAngleChangedListener listener) {
        float a = ((angle % 360f) + 360f) % 360f;
        float[] corners = {cornerAngle, 180f - cornerAngle, 180f + cornerAngle, 360f - cornerAngle};
        float next = 360f + cornerAngle;
        float prev = -cornerAngle;
        for (float c : corners) {
            if (c > a && c < next) {
                next = c;
            }
            if (c <= a && c > prev) {
                prev = c;
            }
        }
        listener.onAngleChanged(a - prev, next - a);
    }
}
