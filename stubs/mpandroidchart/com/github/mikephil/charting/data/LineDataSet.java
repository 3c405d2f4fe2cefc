// Stand-in for MPAndroidChart 2.x (no registry serves it), kept to the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 2.5f;
    private float mCircleRadius = 8f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleSize(float size) {
        mCircleRadius = size;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }
}
