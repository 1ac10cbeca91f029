// Stand-in for AChartEngine (a chart renderer, not served): the settings of one series or slice.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int mColor;

	public void setColor(int color) {
		mColor = color;
	}
}
