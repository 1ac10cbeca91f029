// Stand-in for AChartEngine (a chart renderer, not served): point marker shapes, the called ones only.
package org.achartengine.chart;

public enum PointStyle {
	X, CIRCLE, SQUARE
}
