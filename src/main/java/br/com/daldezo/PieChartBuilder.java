/*
 * Activity that draws a pie chart. onCreate takes the title from the Intent, creates the series
 * and renderer, lets adicionarValores fill them and then adds the chart view to the layout's chart
 * container. adicionarValores is the hook the subclasses override to read another item type, and
 * each item reaches adicionarValor, which keeps series entries and slice renderers in step.
 */
package br.com.daldezo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

import br.com.evbera.activities.R;
import br.com.evbera.classes.ResultGraph;

/**
 * Pie chart of the "resultgraphs" extra (ResultGraph: criterio and qtd), titled by the "title"
 * extra. PieChartBuilderValor and PieChartBuilderMofadosVencidosValor only read another type.
 */
public class PieChartBuilder extends Activity {

	private static final int[] CORES = new int[] { Color.BLUE, Color.GREEN, Color.MAGENTA,
			Color.YELLOW, Color.CYAN, Color.RED };

	/**
	 * Created in onCreate before adicionarValores runs, so adicionarValor must not be called
	 * earlier.
	 */
	private CategorySeries serie;

	private DefaultRenderer renderer = new DefaultRenderer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prod_depto);
		String titulo = getIntent().getStringExtra("title");
		setTitle(titulo);
		serie = new CategorySeries(titulo);
		renderer.setChartTitle(titulo);
		adicionarValores();
		LinearLayout layout = (LinearLayout) findViewById(R.id.chart);
		layout.addView(ChartFactory.getPieChartView(this, serie, renderer));
	}

	protected void adicionarValores() {
		ArrayList<ResultGraph> lista = getIntent().getParcelableArrayListExtra("resultgraphs");
		for (ResultGraph r : lista) {
			adicionarValor(r.getCriterio(), r.getQtd());
		}
	}

	/**
	 * Adds one slice, with the next color of CORES.
	 */
	protected void adicionarValor(String criterio, double valor) {
		serie.add(criterio, valor);
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		// The color index wraps at six: the seventh slice has count 7, (7 - 1) % 6 = 0, so it is
		// blue again like the first.
		r.setColor(CORES[(serie.getItemCount() - 1) % CORES.length]);
		renderer.addSeriesRenderer(r);
	}

}
