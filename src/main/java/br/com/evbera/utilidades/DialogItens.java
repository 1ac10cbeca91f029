/*
 * Shows a dialog that lists the given order items, with the order number, item count and summed
 * total in the title. Each row shows the item's quantity, its discount or surcharge and its
 * exchange quantities, plus an ST tax value when that is turned on. The constructor reads the
 * parameter flags once into fields. The inner adapter reads those fields and the outer listaItens
 * as it draws each row, and it fetches prices, tax rules and the client type through the business
 * objects. ST values come from calcularImpostos, which only the adapter calls and only after the
 * constructor has loaded parametroFilial.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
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
import br.com.evbera.utils.DoubleUtils;

import java.util.List;

public class DialogItens extends Dialog {
	
	public ListView lvItens;
	private MyIndexerAdapter<ItemDoPedido> adapterItens;
	private Context mContext;
	public List<ItemDoPedido> listaItens;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioCliente  negocioCliente;
	private Pedido pedido;
	/**
	 * The value "S" turns on the ST columns; the constructor forces it to "N" whenever the pricing
	 * parameter is anything other than "N".
	 */
	private String apresentaST;
	/**
	 * ST calculation type; rows show ST values only when it is "2".
	 */
	private String tpcalcST;
	/**
	 * Branch parameters, loaded only when apresentaST is "S"; both calcularImpostos and the row ST
	 * block depend on it being set.
	 */
	private Filiais parametroFilial;
	private String usaprodavaria;

	public DialogItens(Context context,List<ItemDoPedido> listaItens,Pedido pedido) {
		super(context);
		mContext = context;
		negocioParametro = new NegocioParametro(mContext);	
		negocioProduto   = new NegocioProduto(mContext);
		negocioCliente    = new NegocioCliente(mContext);
		
		apresentaST = negocioParametro.apresentaST();
		
		// Any pricing mode other than "N" disables the ST display, even when the apresentaST
		// parameter says "S".
		if (!negocioParametro.getPrecificacao().equals("N")) {
			apresentaST = "N";
		}
		
		if (apresentaST != null && apresentaST.equals("S")) {
			parametroFilial = negocioParametro.retornarParametroFilial(pedido.getPedidoCodFilial());
			tpcalcST    = parametroFilial.getFiliaisTpcalcst();			
			// A blank or literal "null" branch setting falls back to the global calculation type.
			if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
				tpcalcST = negocioParametro.retornarTPCalcST();
			}
		}
		
		usaprodavaria = negocioParametro.retornarUsaProdTrocaAvaria();
		
		this.listaItens = listaItens;
		// The layout must be set before carregarLista, whose findViewById looks for the list view
		// inside it.
		setContentView(R.layout.itensinseridos);
		this.pedido = pedido;
		carregarLista(0);		
	}

	/**
	 * Binds a new adapter over listaItens and rebuilds the title; pos is not read. The list must
	 * hold at least one item, because the title takes the order number from the first one.
	 */
	public void carregarLista(int pos) {
		lvItens = (ListView) findViewById(R.id.listViewItensInseridos);
		lvItens.setFastScrollEnabled(true);
		adapterItens = new MyIndexerAdapter<ItemDoPedido>(mContext, R.layout.linhadetalheitens, listaItens);
		lvItens.setAdapter(adapterItens);
		lvItens.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
		
		setTitle("Todos Itens do Pedido Nr."+listaItens.get(0).getPedidoItemNumero()+"  >> Qtd.:"+listaItens.size()+" >> Total: "+Utils.converterDoubleDoisDecimais(valorTotal(listaItens)));
	}
	
	// Computes the ST tax value of an item, rounded up to two decimals and multiplied by the quantity
	private Double calcularImpostos(Preco preco, Double punit, Double qt,Double total,Tributacao tributacao,String tipofj,ItemDoPedido item,String filial){
		// Every rate starts at zero, so a null tributacao returns 0.0, and a tipofj other than F
		// or J keeps zero standard rates unless a later override sets them.
		Double aliqicms1 = 0.0;
		Double aliqicms2 = 0.0;
		Double iva = 0.0;
		Double aliqicms1simpnac = 0.0;
		Double aliqicms2simpnac = 0.0;
		Double ivasimpnac = 0.0;
		Double vlst = 0.0;
		
		if (tributacao != null) {				
			if (tipofj.equals("F")) {
				aliqicms1 = tributacao.getAliqicmpf1();
				aliqicms2 = tributacao.getAliqicmpf2();
				iva = tributacao.getIvapf();				
			}
			else if (tipofj.equals("J")) {
				aliqicms1 = tributacao.getAliqicms1();
				aliqicms2 = tributacao.getAliqicms2();
				iva = tributacao.getIva();				
			}
			
			aliqicms1simpnac = tributacao.getAliqicm1simpnac();
			aliqicms2simpnac = tributacao.getAliqicm2simpnac();
			ivasimpnac = tributacao.getIvasimpnac();
			
			// A branch with tax regime "1" and activity "3" switches to the _ind Simples Nacional
			// rates, but only when both of their fiscal codes are present and non-zero.
			if (parametroFilial.getFiliaisTpTribut().equals("1") && parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")){
				if ( tributacao.getCodfiscalsimpnacest_ind() != null && tributacao.getCodfiscalsimpnacest_ind().doubleValue() != 0 &&
					 tributacao.getCodfiscalsimpnacint_ind() != null && tributacao.getCodfiscalsimpnacint_ind().doubleValue() != 0) {
					
					aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
					aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
					ivasimpnac = tributacao.getIvasimpnac_ind();
				}
			}
			
			String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			String usatribpf     = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
			
			// A client with tax type "2" uses the Simples Nacional rates, except on the order
			// types listed below.
			if (tipotributcli != null && tipotributcli.equals("2")){
				if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 &&
					pedido.getPedidoTp() != 16 && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 &&
					pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24 &&
					pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {	
					
					aliqicms1 = aliqicms1simpnac;
					aliqicms2 = aliqicms2simpnac;
					iva = ivasimpnac;	
				}
			}
			
			// The same switch for clients with tax type "3", applied only when the branch regime
			// is "1" and again skipping the listed order types.
			if (parametroFilial.getFiliaisTpTribut().equals("1") ) {
				if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12 &&
						pedido.getPedidoTp() != 16 && pedido.getPedidoTp() != 19 && pedido.getPedidoTp() != 20 &&
						pedido.getPedidoTp() != 21 && pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24 &&
						pedido.getPedidoTp() != 37 && pedido.getPedidoTp() != 44) {
					
					if (tipotributcli != null && tipotributcli.equals("3")){
						aliqicms1 = aliqicms1simpnac;
						aliqicms2 = aliqicms2simpnac;
						iva = ivasimpnac;	
					}
				}
			}
			
			// Because && binds tighter than ||, usatribpf "S" forces the person rate whatever
			// tipofj or the order type is. Otherwise a person client gets its non-zero person rate
			// unless the order type is 20. The next two checks repeat this rule for the second
			// rate and for the IVA.
			if (tipofj.equals("F") && tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1().doubleValue() != 0 && pedido.getPedidoTp() != 20 || 
			   usatribpf != null && usatribpf.equals("S")) {
				aliqicms1 = tributacao.getAliqicmpf1();
			}
			
			if (tipofj.equals("F") && tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2().doubleValue() != 0 && pedido.getPedidoTp() != 20 || 
					   usatribpf != null && usatribpf.equals("S")){
				aliqicms2 = tributacao.getAliqicmpf2();
			}
			
			if (tipofj.equals("F") && tributacao.getIvapf() != null && tributacao.getIvapf().doubleValue() != 0 && pedido.getPedidoTp() != 20 || 
					   usatribpf != null && usatribpf.equals("S")){
				iva = tributacao.getIvapf();
			}
			
			// When this branch flag is on, the IVA from the region price replaces any IVA chosen
			// above.
			if (parametroFilial.getFiliaisUsaIvaRotina36() != null && parametroFilial.getFiliaisUsaIvaRotina36().equals("S")){
				iva = preco.getIvapreco();
			}
			
			// With the master factor on, punit is treated as a price per master package and
			// divided by the product's package quantity to get a unit value.
			Double valor = punit;
			if (item.getPedidoItemUsaFatorMaster() != null && item.getPedidoItemUsaFatorMaster().equals("S")) {  
				String isVendaManifesto = negocioParametro.getIsVendaManifesto();
				
				Produto p = new Produto();
				p.setProdutoCodigo(item.getPedidoItemProduto());
				p.setCodfilial(filial);
		 	
				Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);
				valor = (punit / prod.getProdutoQtdEmb());
			}
			
			// ST is the rate-1 ICMS on the value raised by IVA, minus the rate-2 ICMS on the plain
			// value. For example, valor 10, iva 40, aliqicms1 18 and aliqicms2 12 give 14 × 18 /
			// 100 = 2.52 minus 1.20, so vlst is 1.32.
			Double stinterno = ((valor + ((valor * iva) / 100)) * aliqicms1)/ 100;
			Double stexterno = (valor * aliqicms2)/ 100;
			vlst = (stinterno - stexterno);
			
			ServicoParametro servicoParametro = new ServicoParametro(mContext);
			Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());			
						
			// For person clients, when the branch applies ST to persons and its state is PI or MA,
			// ST becomes the person IVA share of the value instead.
			if (tipofj.equals("F") && tributacao.getAliqicms() != null && tributacao.getAliqicms().doubleValue() != 0 && 
					tributacao.getIvapf() != null && tributacao.getIvapf().doubleValue() != 0 && 
					pedido.getPedidoTp() != 20 && parametroFilial.getFiliaisAplicaStPF().equals("S") && (filials.getFiliaisEstado().equals("PI") || filials.getFiliaisEstado().equals("MA"))){
				vlst = (valor * tributacao.getIvapf())/ 100;
			}
			
			// Person clients get no ST when the branch turns ST off for them, and this overrides
			// every case above.
			if (tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")) {
				vlst = 0.0;
			}
			
			// Rounding is applied to the unit value before multiplying by qt; a unit ST of 1.32
			// with qt 5 gives 6.6.
			vlst = (DoubleUtils.arredondarCima(vlst, 2) * qt);
		}
		return vlst;
		
	}

	/**
	 * Sums quantity times table price over the list, ignoring discounts and ST, and rounds the sum
	 * to two decimals through Utils; an empty list sums to 0.
	 */
	public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {
		double total = 0;
		for (ItemDoPedido it : listaItemDoPedido) {
			total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela());
		}

		return Utils.converterDoubleDoisDecimais(total);
	}

	/**
	 * Takes each row's item from the outer listaItens by position, not from the adapter's own
	 * data, so the two must be the same list; T is not used.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<ItemDoPedido> {
		
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<ItemDoPedido> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
						
			ItemDoPedido itemDoPedido = listaItens.get(position);
			LinearLayout rowView;
			// A new row is a LinearLayout wrapping the inflated layout, which is why a reused
			// convertView can be cast back to LinearLayout.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi;
				vi = (LayoutInflater) getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView tvcod = (TextView) rowView
					.findViewById(R.linhadetalheitens.cdproduto);
			TextView tvinf1 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf1);
			TextView tvinf2 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf2);
			TextView tvinf3 = (TextView) rowView
					.findViewById(R.linhadetalheitens.inf3);
			
			TextView tvinftroca = (TextView) rowView
					.findViewById(R.linhadetalheitens.inftroca);
			
			TextView txtTroca = (TextView) rowView
					.findViewById(R.linhadetalheitens.txtTroca);
			
			TextView tvinftrocaqtdvenc = (TextView) rowView
					.findViewById(R.linhadetalheitens.inftrocaqtdvenc);
			
			TextView tvinftrocaqtdmof = (TextView) rowView
					.findViewById(R.linhadetalheitens.inftrocaqtdmof);
			
			TextView tvinftrocaqtdavaria = (TextView) rowView
					.findViewById(R.linhadetalheitens.inftrocaqtdavaria);
			
			TextView vlst = (TextView) rowView
					.findViewById(R.linhadetalheitens.vlst);
			
			TextView totalst = (TextView) rowView
					.findViewById(R.linhadetalheitens.totalst);
			
			if (usaprodavaria != null && usaprodavaria.equals("S")){
				tvinftrocaqtdavaria.setVisibility(View.VISIBLE);
			}else {
				tvinftrocaqtdavaria.setVisibility(View.GONE);
			}
			
			tvcod.setText(String.valueOf(itemDoPedido.getPedidoItemProduto()) + " - "
					+ itemDoPedido.getPedidoItemProdutoDescricao());
			tvinf3.setText("Total : "+ (String.valueOf(Utils.converterDoubleDoisDecimais(itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela()))));
			tvinf1.setText("Qtd.: " + itemDoPedido.getPedidoItemQtd());
			
			String tipo = "";
			// A positive percentage is shown as a discount and a negative one as a surcharge,
			// always as its absolute value, so -5 reads as a surcharge of 5. Zero gets the neutral
			// label.
			if (itemDoPedido.getPedidoItemPerCom() > 0) {
				tipo = "Desc.: ";
			}else if (itemDoPedido.getPedidoItemPerCom() < 0) {
				tipo = "Acresc.: ";
			}else {
				tipo = "Desc/Acresc.: ";
			}
			tvinf2.setText(tipo + Math.abs(itemDoPedido.getPedidoItemPerCom()) + " %");
			
			// The exchange parameter is read again for every row. When the exchange quantities sum
			// to zero, the texts are cleared, because reused rows would otherwise keep another
			// item's values.
			String usaTroca = negocioParametro.getUsaTrocaProd();
			if (usaTroca != null && !usaTroca.equals("null")){
				if (usaTroca.equals("S")) {
					Double qttroca = itemDoPedido.getPedidoItemQtMofados() + itemDoPedido.getPedidoItemQtVencidos() + itemDoPedido.getPedidoItemQtAvarias();
					if (qttroca > 0) {
						txtTroca.setVisibility(View.VISIBLE);
						tvinftroca.setText(itemDoPedido.getPedidoItemProdutoTroca() + " - " + itemDoPedido.getPedidoItemProdutoTrocaDescricao());	
						tvinftrocaqtdvenc.setText("Qt Vencidos: " + itemDoPedido.getPedidoItemQtVencidos());
						tvinftrocaqtdmof.setText("Qt Mofados: " + itemDoPedido.getPedidoItemQtMofados());
						tvinftrocaqtdavaria.setText("Qt Avarias: " + itemDoPedido.getPedidoItemQtAvarias());
					}else {
						tvinftroca.setText("");	
						tvinftrocaqtdmof.setText("");
						tvinftrocaqtdvenc.setText("");
						tvinftrocaqtdavaria.setText("");
						txtTroca.setVisibility(View.GONE);		
					}
				}else {
					txtTroca.setVisibility(View.GONE);
				}
			}else {
				txtTroca.setVisibility(View.GONE);
			}
			
			
			// The ST columns need apresentaST "S" and calculation type "2". The price, tax rule
			// and client type are looked up again each time a row is drawn.
			if (apresentaST != null && apresentaST.equals("S")) {
				if (tpcalcST != null && tpcalcST.equals("2") ) {
					vlst.setVisibility(View.VISIBLE);
					totalst.setVisibility(View.VISIBLE);
					String filial = pedido.getPedidoCodFilial();
					// One leading zero is dropped from the branch code before the price lookup, so
					// "01" becomes "1" while "0" stays as it is.
					if (filial.startsWith("0") && filial.length() > 1 ){
						filial = filial.substring(1);
					}
					Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()), String.valueOf(itemDoPedido.getPedidoItemProduto()),filial);
					Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));
					String tipofj = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
					Boolean continua = true;
					// Person clients skip the calculation when the branch does not apply ST to
					// persons.
					if (tipofj.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N"))
					{
						continua = false;
					}
					if (continua) {
						Double st = calcularImpostos(preco, itemDoPedido.getPedidoItemPTabela(), itemDoPedido.getPedidoItemQtd(), (itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela()), tributacao, tipofj, itemDoPedido,filial);			
						vlst.setText("Vl.ST: " + Utils.converterDoubleDoisDecimais2(String.valueOf(st)));
						
						Double total = (itemDoPedido.getPedidoItemQtd() * itemDoPedido.getPedidoItemPTabela());
						
						// The total with ST adds the item's table-price total to the ST returned
						// by calcularImpostos.
						totalst.setText("Total com ST.: " + Utils.converterDoubleDoisDecimais2(String.valueOf(total + st)));
					}
				}else{
					vlst.setVisibility(View.GONE);
					totalst.setVisibility(View.GONE);
				}
			}else{
				vlst.setVisibility(View.GONE);
				totalst.setVisibility(View.GONE);
			}		
			
			return rowView;
		}
	}	
}
