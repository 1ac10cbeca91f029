/*
 * Base for chart builders that turn arrays of numbers into an AChartEngine chart Intent. A
 * subclass implements execute and calls the helpers from there: buildDataset wraps its values in
 * series, buildRenderer or buildBarRenderer gives each series a color, and setChartSettings fixes
 * titles, axis ranges and colors. Dataset and renderer then go to ChartFactory. The helpers keep
 * no state, so each call returns new objects.
 */
package br.com.daldezo;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Base of the charts opened from the reports screen: execute builds the chart intent.
 */
public abstract class AbstractDemoChart {

	public abstract String getName();

	public abstract String getDesc();

	public abstract Intent execute(Context context);

	/**
	 * One series per title; series i takes its points from xValues.get(i) and yValues.get(i).
	 */
	protected XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
			List<double[]> yValues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// xValues and yValues need at least titles.length entries; any extra entries are ignored.
		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] xV = xValues.get(i);
			double[] yV = yValues.get(i);
			// The point count follows xV, so yV must be at least as long. With x {1, 2} and y {10,
			// 20, 30} the series gets (1, 10) and (2, 20) and skips 30, while a shorter y throws
			// ArrayIndexOutOfBoundsException.
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * One series renderer per color, with the point style of the same index.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// styles needs at least colors.length entries, and renderers are added in series order, so
		// color i and style i go to series i of buildDataset.
		for (int i = 0; i < colors.length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		for (int i = 0; i < colors.length; i++) {
			// Bar renderers get only a color, with no point style.
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer, String title, String xTitle,
			String yTitle, double xMin, double xMax, double yMin, double yMax, int axesColor,
			int labelsColor) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		// The four axis bounds are fixed here to the values given by the caller.
		renderer.setXAxisMin(xMin);
		renderer.setXAxisMax(xMax);
		renderer.setYAxisMin(yMin);
		renderer.setYAxisMax(yMax);
		renderer.setAxesColor(axesColor);
		renderer.setLabelsColor(labelsColor);
	}

}
