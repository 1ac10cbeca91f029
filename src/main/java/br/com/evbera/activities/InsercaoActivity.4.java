package br.com.evbera.activities;

import android.app.Activity;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;

public class InsercaoActivity extends Activity {
	
	private Pedido pedido;
	private Preco preco;
	private Embalagem precoE;
	private EmbalagemRegiao precoEmb;
	
	// Picks the price column matching the payment plan's price number
	private double retornaPrecoTabela(){
		double precoPreco;
		// pedido and its payment condition must be set before this runs, or the lookup fails.
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		// Plan price numbers 0 and 1 both read the base column, so there is no separate column for
		// 0.
		case 0: precoPreco = preco.getPrecoPreco();
			break;
		case 1: precoPreco = preco.getPrecoPreco();
			break;
		case 2: precoPreco = preco.getPrecoPreco2();
			break;
		case 3: precoPreco = preco.getPrecoPreco3();
			break;
		case 4: precoPreco = preco.getPrecoPreco4();
			break;
		case 5: precoPreco = preco.getPrecoPreco5();
			break;
		case 6: precoPreco = preco.getPrecoPreco6();
			break;
		case 7: precoPreco = preco.getPrecoPreco7();
			break;
		// Any plan number outside 0 to 7 yields a price of 0.00 instead of an error, so callers
		// receive zero.
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}

	/**
	 * Same column mapping as retornaPrecoTabela, read from precoEmb; keep the three switches
	 * matching.
	 */
	private double retornaPrecoTabelaEmb(){
		double precoPreco;
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		case 0: precoPreco = precoEmb.getPrecoPreco();
			break;
		case 1: precoPreco = precoEmb.getPrecoPreco();
			break;
		case 2: precoPreco = precoEmb.getPrecoPreco2();
			break;
		case 3: precoPreco = precoEmb.getPrecoPreco3();
			break;
		case 4: precoPreco = precoEmb.getPrecoPreco4();
			break;
		case 5: precoPreco = precoEmb.getPrecoPreco5();
			break;
		case 6: precoPreco = precoEmb.getPrecoPreco6();
			break;
		case 7: precoPreco = precoEmb.getPrecoPreco7();
			break;
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}
	
	/**
	 * Same column mapping again, read from precoE.
	 */
	private double retornaPrecoTabelaE(){
		double precoPreco;
		switch (pedido.getPedidoCondPagto().getPlanoPagtoNumPr()){
		case 0: precoPreco = precoE.getPrecoPreco();
			break;
		case 1: precoPreco = precoE.getPrecoPreco();
			break;
		case 2: precoPreco = precoE.getPrecoPreco2();
			break;
		case 3: precoPreco = precoE.getPrecoPreco3();
			break;
		case 4: precoPreco = precoE.getPrecoPreco4();
			break;
		case 5: precoPreco = precoE.getPrecoPreco5();
			break;
		case 6: precoPreco = precoE.getPrecoPreco6();
			break;
		case 7: precoPreco = precoE.getPrecoPreco7();
			break;
		default: precoPreco = 0.00;
			break;		
		}
		return precoPreco;
	}

	
	}
