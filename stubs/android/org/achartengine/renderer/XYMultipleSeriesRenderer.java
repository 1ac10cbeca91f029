// Stand-in for AChartEngine (a chart renderer, not served): the settings of an XY chart; the x text
// labels are read back when the chart is written as text.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	/**
	 * Only the x text labels are read back here, by ChartFactory for its text lines. The other
	 * settings are only stored, whereas AChartEngine uses them to lay out axes, labels, grid and
	 * bars.
	 */
	private String mXTitle;
	private String mYTitle;
	private float mAxisTitleTextSize;
	private double mXAxisMin;
	private double mXAxisMax;
	private double mYAxisMin;
	private double mYAxisMax;
	private int mXLabels;
	private int mYLabels;
	private Map<Double, String> mXTextLabels = new HashMap<Double, String>();
	private Align mXLabelsAlign;
	private Align mYLabelsAlign;
	private boolean mPanXEnabled;
	private boolean mPanYEnabled;
	private double mBarSpacing;
	private float mPointSize;
	private boolean mShowGridX;
	private boolean mShowGridY;

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public void setAxisTitleTextSize(float textSize) {
		mAxisTitleTextSize = textSize;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return mXTextLabels.get(x);
	}

	public void setXLabelsAlign(Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Align align) {
		mYLabelsAlign = align;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGridX = showGrid;
		mShowGridY = showGrid;
	}

	public void setShowGridX(boolean showGrid) {
		mShowGridX = showGrid;
	}

	public void setShowGridY(boolean showGrid) {
		mShowGridY = showGrid;
	}
}
