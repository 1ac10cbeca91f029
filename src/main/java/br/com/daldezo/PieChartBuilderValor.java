/*
 * Only adicionarValores changes; the title, the slice colors and the layout come from
 * PieChartBuilder.onCreate, which calls this override.
 */
package br.com.daldezo;

import java.util.ArrayList;

import br.com.evbera.classes.ResultGraphCobrancaValor;

/**
 * PieChartBuilder over ResultGraphCobrancaValor (criterio and valor).
 */
public class PieChartBuilderValor extends PieChartBuilder {

	@Override
	protected void adicionarValores() {
		// The "resultgraphs" extra must hold ResultGraphCobrancaValor items for this loop.
		ArrayList<ResultGraphCobrancaValor> lista = getIntent().getParcelableArrayListExtra("resultgraphs");
		for (ResultGraphCobrancaValor r : lista) {
			adicionarValor(r.getCriterio(), r.getValor());
		}
	}

}
