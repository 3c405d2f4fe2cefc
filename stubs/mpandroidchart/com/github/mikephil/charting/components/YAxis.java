// Stand-in for MPAndroidChart 2.x (no registry serves it), kept to the members the app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mAxisDependency;
    private boolean mInverted = false;
    private float mAxisMinimum = 0f;

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    /**
     * Stored only; MPAndroidChart also stops deriving the minimum from the data.
     */
    public void setAxisMinValue(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinValue() {
        return mAxisMinimum;
    }

    public void setInverted(boolean enabled) {
        mInverted = enabled;
    }

    public boolean isInverted() {
        return mInverted;
    }
}
