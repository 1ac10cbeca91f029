package br.com.evbera.activities;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.DoubleUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity{
	
	private TextView tvvlst, tvtotalst;
	
	private Pedido pedido = null;
	
	private Filiais parametroFilial;
	
	private Spinner spfilial;
	
	private String tipoclientest, apresentaST, tpcalcST;
	
	private NegocioCliente negocioCliente;
	public String isVendaManifesto = "";
	
	private NegocioProduto negocioProduto;
	private NegocioParametro negocioParametro;
	
	/*-------------------------------------------------VALOR PEDIDO TOTAL SEM DESCONTO------------------------------------------*/

	public Double valorTotal(List<ItemDoPedido> listaItemDoPedido)
	{
		BigDecimal total = new BigDecimal(0);
		Double totalst = 0.0;

		if(listaItemDoPedido != null){

			for (ItemDoPedido it : listaItemDoPedido)
			{
				// Items whose master-factor flag is neither "S" nor "N" add nothing to the total,
				// but they still add their ST.
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					BigDecimal vl = Utils.arredondarDuasCasas((Double)(it.getPedidoItemQtd() * it.getPedidoItemPTabela()));
					total = total.add(vl);


				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					BigDecimal vl = Utils.arredondarDuasCasas((Double)(it.getPedidoItemQtd() * it.getPedidoItemPTabela()));
					total = total.add(vl);

				}

				// ST is only summed when it is shown and computed by formula type "2". PF clients
				// also need their branch to apply ST to PF.
				if(apresentaST != null && apresentaST.equals("S") && (tpcalcST != null && tpcalcST.equals("2"))){
					if (tipoclientest.equals("F")) {
						if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")) {
							Double vlst = calcularImpostos(it);

							totalst = totalst + vlst;

						}
					} else {
						Double vlst = calcularImpostos(it);

						totalst = totalst + vlst;

					}

				}

			}

		}

		// This sets the ST and total-with-ST labels as a side effect. The returned value excludes
		// ST.
		tvvlst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(DoubleUtils.arredondarCima(totalst, 2))));
		// The goods total is rounded half-up, while the ST total is rounded up.
		Double totalcomst = total.setScale(2, RoundingMode.HALF_UP).doubleValue() + totalst;
		tvtotalst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totalcomst)));

		return total.doubleValue();

	}

	private Double calcularImpostos(ItemDoPedido item) {
		Double vlst = 0.0;

		Filiais f = (Filiais) spfilial.getSelectedItem();
		String filial = f.getFiliaisCodigo();
		// Only one leading zero is removed: "01" becomes "1", and "0" stays as it is.
		if (filial.startsWith("0") && filial.length() > 1) {
			filial = filial.substring(1);
		}

		Double aliqicms1 = 0.0;
		Double aliqicms2 = 0.0;
		Double iva = 0.0;
		Double valorIcms              = 0.0;
		Double aliqicmsfcpst          = 0.0;
		Double aliqicmspf2            = 0.0;

		Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(item.getPedidoItemProduto()), filial);

		Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));

		// With no tributacao for the price's code, the item's ST is 0.
		if(tributacao != null){
			if (tipoclientest.equals("F")) {
				aliqicms1                       = tributacao.getAliqicmpf1();
				aliqicms2                       = tributacao.getAliqicmpf2();
				iva                             = tributacao.getIvapf();
			} else if (tipoclientest.equals("J")) {
				aliqicms1                       = tributacao.getAliqicms1();
				aliqicms2                       = tributacao.getAliqicms2();
				iva                             = tributacao.getIva();
			}
			Double aliqicms1simpnac         = tributacao.getAliqicm1simpnac();
			Double aliqicms2simpnac         = tributacao.getAliqicm2simpnac();
			Double ivasimpnac               = tributacao.getIvasimpnac();

			//Usa as aliquotas do simples nacional "_ind" quando a filial e a tributacao estao configuradas para isso
			if((parametroFilial.getFiliaisTpTribut().equals("1") && parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")))
			{
				// The "_ind" rates are used only when both the state and the interstate "_ind"
				// fiscal codes are set and nonzero.
				if(tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind() != 0 && tributacao.getCodfiscalsimpnacint_ind() != null && tributacao.getCodfiscalsimpnacint_ind() != 0)
				{
					aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
					ivasimpnac       = tributacao.getIvasimpnac_ind();
				}
			}

			String tipotributcli    =   negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			String usatribpf        =   negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			//Aplica a tabela do simples nacional para clientes com tipo de tributacao 2, exceto nos tipos de pedido listados
			if( tipotributcli   != null &&
					tipotributcli.equals("2") &&
					pedido.getPedidoTp()    != 10 && pedido.getPedidoTp()	!= 11 && pedido.getPedidoTp()	!= 12 &&
					pedido.getPedidoTp()    != 16 && pedido.getPedidoTp()	!= 19 && pedido.getPedidoTp()	!= 20 &&
					pedido.getPedidoTp()    != 21 && pedido.getPedidoTp()	!= 23 && pedido.getPedidoTp()	!= 24 &&
					pedido.getPedidoTp()    != 37 && pedido.getPedidoTp()   != 44)
			{
				aliqicms1    = aliqicms1simpnac;
				aliqicms2    = aliqicms2simpnac;
				iva          = ivasimpnac;
			}


			//Aplica tabela simples nacional
			if(	parametroFilial.getFiliaisTpTribut().equals("1") &&
					pedido.getPedidoTp()  != 10 && pedido.getPedidoTp()	!= 11 && pedido.getPedidoTp()	!= 12 &&
					pedido.getPedidoTp()  != 16 && pedido.getPedidoTp()	!= 19 && pedido.getPedidoTp()	!= 20 &&
					pedido.getPedidoTp()  != 21 && pedido.getPedidoTp()	!= 23 && pedido.getPedidoTp()	!= 24 &&
					pedido.getPedidoTp()  != 37 && pedido.getPedidoTp()	!= 44 && tipotributcli != null && tipotributcli.equals("3")){

				aliqicms1    = aliqicms1simpnac;
				aliqicms2    = aliqicms2simpnac;
				iva          = ivasimpnac;
			}

			//Aplica a tributacao de pessoa fisica
			if(tipoclientest.equals("F") && tributacao.getAliqicmpf1() != null &&  tributacao.getAliqicmpf1() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				aliqicms1       = tributacao.getAliqicmpf1();
			}

			if(tipoclientest.equals("F") && tributacao.getAliqicmpf2() != null &&  tributacao.getAliqicmpf2() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				aliqicms2       = tributacao.getAliqicmpf2();
			}

			if(tipoclientest.equals("F") && tributacao.getIvapf() != null &&  tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20 || (usatribpf != null && usatribpf.equals("S")) )
			{
				iva             = tributacao.getIvapf();
			}

			//Aplica iva da tabela de preco
			if(parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S"))
			{
				iva             = preco.getIvapreco();
			}

			vlst         = 0.0;

			Double valor = item.getPedidoItemPTabela();

			if(item.getPedidoItemUsaFatorMaster() != null && item.getPedidoItemUsaFatorMaster().equals("S")) //S - divide o valor pela quantidade da embalagem
			{
				// This local variable hides the field of the same name and is read from the
				// parameters on every call.
				String isVendaManifesto = negocioParametro.getIsVendaManifesto();

				Produto p = new Produto();
				p.setProdutoCodigo(item.getPedidoItemProduto());
				p.setCodfilial(filial);

				Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);

				valor = item.getPedidoItemPTabela();
				// With the master factor, the table price is per package, so it is divided by the
				// package quantity to get the ST base per unit.
				valor = valor / prod.getProdutoQtdEmb();

			}

			// Per-unit ST is the internal ICMS on the price marked up by IVA, minus the external
			// ICMS on the plain price. For example, price 100, IVA 40, rates 18 and 12 give (140 ×
			// 18 / 100) − 12 = 13.2.
			Double stinterno = ((valor + ((valor * iva) / 100)) * aliqicms1) / 100;
			Double stexterno = (valor * (aliqicms2)) / 100;

			Double somatoriast1 = stinterno - stexterno;

			vlst =  somatoriast1;

			ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
			Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

			// For PF clients of a branch in PI or MA, this replaces the whole formula result with
			// the price times the PF IVA only.
			if(tipoclientest.equals("F") && tributacao.getAliqicms() != null && tributacao.getAliqicms() != 0.0 && tributacao.getIvapf() != null && tributacao.getIvapf() != 0.0 && pedido.getPedidoTp() != 20 && parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))  ) {
				vlst  = (valor * tributacao.getIvapf()) / 100;
			}

			// A PF client on a branch that does not apply ST to PF pays no ST, even if the earlier
			// steps set rates.
			if(tipoclientest.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N") ) {
				Double somatoriast = 0.0;
				vlst = somatoriast;
			}

			// The ST is rounded up per unit before it is multiplied by the quantity, so the result
			// is the line total, not the unit value.
			vlst = DoubleUtils.arredondarCima(vlst, 2);
			vlst = (vlst * item.getPedidoItemQtd());
		}
		return vlst;
	}

	/*------------------------------------------------VALOR TOTAL PEDIDO TROCA--------------------------------------------------*/

	public double valorTotalTroca (List<ItemDoPedido> listaItem)
	{
		double total = 0;

		if(listaItem != null)
		{
			for (ItemDoPedido it : listaItem)
			{
				Double vlProd = it.getPedidoItemPTabela();

				if(apresentaST != null && apresentaST.equals("S") && (tpcalcST != null && tpcalcST.equals("2"))) //Imposto com ST apresenta e tipo de calculo de ST por FormulaST
				{
					if (tipoclientest.equals("F")) {
						if(parametroFilial.getFiliaisAplicaStPF() != null && parametroFilial.getFiliaisAplicaStPF().equals("S")) {
							// calcularImpostos returns the line total, so dividing by the quantity
							// gives back the rounded-up unit ST to add to the unit price.
							Double vlst = calcularImpostos(it) / it.getPedidoItemQtd();
							vlProd = vlProd + (DoubleUtils.arredondarCima(vlst, 2));
						}

					} else {
						Double vlst = calcularImpostos(it) / it.getPedidoItemQtd();
						vlProd = vlProd + (DoubleUtils.arredondarCima(vlst, 2));

					}
				}

				vlProd = DoubleUtils.arredondarCima(vlProd, 2);

				Double vlProdTroca = it.getPedidoItemPTabelaTroca();
				vlProdTroca = DoubleUtils.arredondarCima(vlProdTroca, 2);

				// The swap value is the swap price times the sum of the mouldy, expired and
				// damaged quantities. Only the "S" branch rounds the line result to two decimals.
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					double troca = Utils.converterDoubleDoisDecimais(vlProdTroca) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

					total += Utils.converterDoubleDoisDecimais((it.getPedidoItemQtd() * vlProd) - troca);

				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					double troca = Utils.converterDoubleDoisDecimais(vlProdTroca) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

					total += (it.getPedidoItemQtd() * vlProd) - troca;

				}
			}
		}

		return total;

	}

    /*-----------------------------------------------VALOR DA SOMA DAS TROCAS--------------------------------------------------*/


	public double valorTroca (List<ItemDoPedido> listaItem)
	{
		double total = 0;

		if(listaItem != null){

			for (ItemDoPedido it : listaItem)
			{
				if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")){

					// Both flags add the same swap value. Items with any other flag are left out.
					total += Utils.converterDoubleDoisDecimais(it.getPedidoItemPTabelaTroca()) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

				} else if(it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")){

					total += Utils.converterDoubleDoisDecimais(it.getPedidoItemPTabelaTroca()) * (it.getPedidoItemQtMofados()+it.getPedidoItemQtVencidos()+it.getPedidoItemQtAvarias());

				}
			}
		}
		return total;

	}

	/*Funcao auxiliar - Retornar preco da tabela de preco informada da embalagem por regiao*/
	private double retornaPrecoTabelaEmb(EmbalagemRegiao precoEmb, int num){

		double precoPreco;
		// Tables 0 and 1 both read the base price. Any number outside 0 to 7 gives 0.
		switch(num){
			case 0:
				precoPreco  =   precoEmb.getPrecoPreco();
				break;
			case 1:
				precoPreco  =   precoEmb.getPrecoPreco();
				break;
			case 2:
				precoPreco  =   precoEmb.getPrecoPreco2();
				break;
			case 3:
				precoPreco  =   precoEmb.getPrecoPreco3();
				break;
			case 4:
				precoPreco  =   precoEmb.getPrecoPreco4();
				break;
			case 5:
				precoPreco  =   precoEmb.getPrecoPreco5();
				break;
			case 6:
				precoPreco  =   precoEmb.getPrecoPreco6();
				break;
			case 7:
				precoPreco  =   precoEmb.getPrecoPreco7();
				break;
			default:
				precoPreco  =   0;
				break;
		}

		return precoPreco;

	}

	/*Funcao auxiliar - Retornar preco da tabela de preco informada da embalagem*/
	private double retornaPrecoTabelaE(Embalagem precoE, int num){

		double precoPreco;
		// Tables 0 and 1 both read the base price. Any number outside 0 to 7 gives 0.
		switch(num){
			case 0:
				precoPreco  =   precoE.getPrecoPreco();
				break;
			case 1:
				precoPreco  =   precoE.getPrecoPreco();
				break;
			case 2:
				precoPreco  =   precoE.getPrecoPreco2();
				break;
			case 3:
				precoPreco  =   precoE.getPrecoPreco3();
				break;
			case 4:
				precoPreco  =   precoE.getPrecoPreco4();
				break;
			case 5:
				precoPreco  =   precoE.getPrecoPreco5();
				break;
			case 6:
				precoPreco  =   precoE.getPrecoPreco6();
				break;
			case 7:
				precoPreco  =   precoE.getPrecoPreco7();
				break;
			default:
				precoPreco  =   0;
				break;
		}

		return precoPreco;

	}
	
}
