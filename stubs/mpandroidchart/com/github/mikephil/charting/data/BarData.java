// Stand-in for MPAndroidChart 2.x (no registry serves it), kept to the members the app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mGroupSpace = 0.8f;

    /** Takes a list of IBarDataSet or of BarDataSet (Kotlin passes both). */
    public BarData(List<String> xVals, List<? extends IBarDataSet> dataSets) {
        super(xVals, new ArrayList<IBarDataSet>(dataSets));
    }

    public void setGroupSpace(float percent) {
        mGroupSpace = percent / 100f;
    }

    public float getGroupSpace() {
        return mGroupSpace;
    }
}
