/*
 * Shows one point, given to the constructor as a sale value and a y value, as a scatter chart
 * through AChartEngine and returns the Intent that opens it. The constructor stores the point in
 * two one-slot arrays, which execute hands to the inherited buildDataset, buildRenderer and
 * setChartSettings helpers. The no-argument constructor leaves both slots at 0.0, the Java
 * default.
 */
package br.com.daldezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Scatter chart demo.
 */
public class ScatterChart extends AbstractDemoChart {

	double[] xValues = new double[1];

	double[] yValues = new double[1];

	public ScatterChart(){}

	/**
	 * The int y value is widened to double when stored.
	 */
	public ScatterChart(double pxValues, int pyValues){

		xValues[0] = pxValues;

		yValues[0] = pyValues;
	}

	/**
	 * Returns the chart name.
	 * 
	 * @return the chart name
	 */
	public String getName() {
		return "Seu Desempenho";
	}

	/**
	 * Returns the chart description.
	 * 
	 * @return the chart description
	 */
	public String getDesc() {
		return "Randomly generated values for the scatter chart";
	}

	/**
	 * Executes the chart demo.
	 * 
	 * @param context
	 *            the context
	 * @return the built intent
	 */
	public Intent execute(Context context) {
		String[] titles = new String[]{" Voc\u00ea"};
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
		// titles has one entry, so the same two field arrays are added once and the chart has a
		// single series of one point.
		for (int i = 0; i < titles.length; i++) {
			x.add(xValues);
			values.add(yValues);
		}
		int[] colors = new int[] { Color.GREEN };
		PointStyle[] styles = new PointStyle[] { PointStyle.X };
		XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
		// The bounds passed are the point's x minus 150 and plus 250 and its y minus 10 and plus
		// 10; for x=1000 and y=5 they are 850, 1250, -5 and 15.
		setChartSettings(renderer, "Desempenho", "Valor Venda", "Vendas", xValues[0]-150, xValues[0]+250,
				yValues[0] - 10, yValues[0]+10, Color.YELLOW, Color.LTGRAY);
		renderer.setXLabels(2);
		renderer.setYLabels(25);
		// Labels the point's own x position with its value; String.valueOf(1000.0) gives "R$
		// 1000.0".
		renderer.addXTextLabel(xValues[0], "R$ " + String.valueOf(xValues[0]));

		renderer.setShowGrid(true);
		renderer.setXLabelsAlign(Align.LEFT);
		renderer.setYLabelsAlign(Align.LEFT);
		renderer.setPanEnabled(true, true); // ajustar
		renderer.setZoomEnabled(true);		//ajustar
		renderer.setZoomRate(1.5f);
		renderer.setBarSpacing(0.2f);
		renderer.setZoomButtonsVisible(true);
		// Fills the marker of every series renderer the helper created.
		int length = renderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) renderer.getSeriesRendererAt(i)).setFillPoints(true);
		}
		// The caller must start this Intent to show the chart.
		return ChartFactory.getScatterChartIntent(context,
				buildDataset(titles, x, values), renderer);
	}

}
