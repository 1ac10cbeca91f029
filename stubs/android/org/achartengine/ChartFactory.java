// Stand-in for AChartEngine (a chart renderer, not served): ChartFactory with the called members only.
// Instead of drawing, a chart is written as text (title, then one line per point or slice), carried by
// the Intent (extra CHART) to GraphicalActivity or shown by the GraphicalView.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static final String CHART = "chart";
	public static final String TITLE = "title";

	public static Intent getScatterChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		return getChartIntent(context, dataset, renderer);
	}

	public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return getChartIntent(context, dataset, renderer);
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
		StringBuilder texto = new StringBuilder(renderer.getChartTitle());
		for (int i = 0; i < dataset.getItemCount(); i++) {
			texto.append("\n").append(dataset.getCategory(i)).append(": ").append(dataset.getValue(i));
		}
		return new GraphicalView(context, texto.toString());
	}

	/**
	 * One line per point: the x text label when the renderer has one for that x, else x; then y.
	 */
	private static Intent getChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		StringBuilder texto = new StringBuilder(renderer.getChartTitle());
		for (int i = 0; i < dataset.getSeriesCount(); i++) {
			XYSeries series = dataset.getSeriesAt(i);
			texto.append("\n").append(series.getTitle());
			for (int k = 0; k < series.getItemCount(); k++) {
				String rotulo = renderer.getXTextLabel(series.getX(k));
				texto.append("\n").append(rotulo != null ? rotulo : String.valueOf(series.getX(k)))
						.append(": ").append(series.getY(k));
			}
		}
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(CHART, texto.toString());
		intent.putExtra(TITLE, renderer.getChartTitle());
		return intent;
	}
}
