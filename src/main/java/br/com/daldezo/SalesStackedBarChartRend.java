/*
 * Builds a one-series bar chart Intent from arrays handed to the constructor. execute places value
 * i at x = i + 1, fixes the axes and replaces the numeric x labels with the seller labels.
 */
package br.com.daldezo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Sales per seller as bars: bar i + 1 holds valores[i] and is labelled rotulos[i] ("codvend-nome");
 * the y axis runs from 0 to maior, the largest sale.
 */
public class SalesStackedBarChartRend extends AbstractDemoChart {

	/**
	 * valores and rotulos are read index by index, so rotulos[i] names the bar of valores[i].
	 * maior is the fixed top of the y axis, and the axis does not stretch to fit a larger value.
	 */
	private double[] valores;
	private String titulo;
	private String tituloX;
	private String[] rotulos;
	private double maior;

	public SalesStackedBarChartRend(double[] valores, String titulo, String tituloX, String[] rotulos,
			double maior) {
		this.valores = valores;
		this.titulo = titulo;
		this.tituloX = tituloX;
		this.rotulos = rotulos;
		this.maior = maior;
	}

	public String getName() {
		return "Desempenho";
	}

	public String getDesc() {
		return "Valor de venda por vendedor";
	}

	public Intent execute(Context context) {
		String[] titles = new String[] { "Vendas" };
		double[] posicoes = new double[valores.length];
		for (int i = 0; i < valores.length; i++) {
			posicoes[i] = i + 1;
		}
		List<double[]> x = new ArrayList<double[]>();
		List<double[]> values = new ArrayList<double[]>();
		x.add(posicoes);
		values.add(valores);
		XYMultipleSeriesRenderer renderer = buildBarRenderer(new int[] { Color.BLUE });
		// Half a unit of margin on each side keeps the first and last bars inside the plot. Three
		// values give bars at 1, 2 and 3 and an x range from 0.5 to 3.5.
		setChartSettings(renderer, titulo, tituloX, "Valor Venda", 0.5, valores.length + 0.5, 0, maior,
				Color.GRAY, Color.LTGRAY);
		// No numeric x labels are requested, which leaves only the text labels added below at the
		// bar positions.
		renderer.setXLabels(0);
		for (int i = 0; i < rotulos.length; i++) {
			renderer.addXTextLabel(i + 1, rotulos[i]);
		}
		return ChartFactory.getBarChartIntent(context, buildDataset(titles, x, values), renderer,
				Type.STACKED);
	}

}
