// Stand-in for AChartEngine (a chart renderer, not served): the chart settings and the series renderers.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
	private String mChartTitle = "";
	/**
	 * These settings are only stored. In AChartEngine they shape the drawn chart, but this stub
	 * reads none of them back, because ChartFactory writes the chart as text.
	 */
	private float mChartTitleTextSize;
	private int mAxesColor;
	private int mLabelsColor;
	private float mLabelsTextSize;
	private float mLegendTextSize;
	private boolean mZoomButtonsVisible;
	private boolean mZoomEnabled;
	private float mZoomRate;
	private boolean mApplyBackgroundColor;
	private int[] mMargins;
	private List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public void setChartTitleTextSize(float textSize) {
		mChartTitleTextSize = textSize;
	}

	public void setAxesColor(int color) {
		mAxesColor = color;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setZoomRate(float rate) {
		mZoomRate = rate;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}
}
