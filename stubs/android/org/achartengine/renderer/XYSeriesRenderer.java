// Stand-in for AChartEngine (a chart renderer, not served): the settings of one XY series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
	private PointStyle mPointStyle;
	private boolean mFillPoints;
	private int mFillBelowLineColor;

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public void setFillBelowLineColor(int color) {
		mFillBelowLineColor = color;
	}
}
