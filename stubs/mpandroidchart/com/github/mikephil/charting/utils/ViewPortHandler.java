// Stand-in for MPAndroidChart 2.x (no registry serves it), kept to the members the app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    private final Matrix mMatrixTouch = new Matrix();

    /** Takes over the given zoom/translation matrix. */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        mMatrixTouch.set(newMatrix);
        if (invalidate) {
            chart.invalidate();
        }
        return mMatrixTouch;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float getScaleX() {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        return vals[Matrix.MSCALE_X];
    }

    public float getScaleY() {
        float[] vals = new float[9];
        mMatrixTouch.getValues(vals);
        return vals[Matrix.MSCALE_Y];
    }
}
