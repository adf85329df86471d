/*
 * Holds one rotation state as public mutable fields: the angle, horizontal and vertical scale,
 * whether a rotation is under way, and a direction that the constants encode as -1 left, 0
 * constant and 1 right.
 */
package com.hpplay.sdk.sink.feature;

public class RotationInfo {
    public static final int ANIMATION_DIRECTION_LEFT = -1;
    public static final int ANIMATION_DIRECTION_CONSTANT = 0;
    public static final int ANIMATION_DIRECTION_RIGHT = 1;
    public float angle;
    public float scaleX;
    public float scaleY;
    public boolean isRotating;
    /**
     * Not checked against the three constants, so any int is stored.
     */
    public int direction;

    public RotationInfo(float angle, float scaleX, float scaleY, boolean isRotating, int direction) {
        this.angle = angle;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.isRotating = isRotating;
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "RotationInfo{" + "angle=" + angle + ", scaleX=" + scaleX + ", scaleY=" + scaleY + ", isRotating=" + isRotating + ", direction=" + direction + '}';
    }
}
