// Stand-in for AChartEngine (a chart renderer, not served): only the bar chart type is used.
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		STACKED
	}
}
