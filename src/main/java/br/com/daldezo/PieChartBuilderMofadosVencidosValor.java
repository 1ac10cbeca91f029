/*
 * Only adicionarValores changes here; the title, the slice colors and the layout come from
 * PieChartBuilder.onCreate, which calls this override.
 */
package br.com.daldezo;

import java.util.ArrayList;

import br.com.evbera.classes.ResultGraphVendaMofadosVencidos;

/**
 * PieChartBuilder over ResultGraphVendaMofadosVencidos (criterio and valor).
 */
public class PieChartBuilderMofadosVencidosValor extends PieChartBuilder {

	@Override
	protected void adicionarValores() {
		// The "resultgraphs" extra must hold items of this type for the loop to read them.
		ArrayList<ResultGraphVendaMofadosVencidos> lista = getIntent().getParcelableArrayListExtra("resultgraphs");
		for (ResultGraphVendaMofadosVencidos r : lista) {
			adicionarValor(r.getCriterio(), r.getValor());
		}
	}

}
