package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import br.com.evbera.classes.Embalagem;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * TabActivity is deprecated on Android, which this annotation silences.
 */
@SuppressWarnings("deprecation")
public class ProdutosActivity extends TabActivity  {
	
	/**
	 * These lists and flags are static so the static nested adapter can read them; every adapter
	 * instance shares the same values.
	 */
	private static List<Produto> listaDeProdutos = new ArrayList<Produto>();
	private static List<Produto> listaDeProdutosNoPedido = new ArrayList<Produto>();
	private static List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
	private static List<Produto> listprodutosdescontqtde = new ArrayList<Produto>();
	private static List<Produto> listaSemPreco = new ArrayList<Produto>();
	private static String usaFatorMaster = "";
	
	public static String isVendaManifesto = "";
	public static String permiteVenderSemEstoque = "";
	public static SimpleDateFormat formatValidade;
	private static Integer casasDecimaisEstoque;
	private static Context context;
	private static Pedido pedido;
	private static String embalagem;
	private static String estoqueunificado;
	private String usaverba;
	private static NegocioProduto negocioProduto;
	private static NegocioEstoque negocioEstoque;
	private NegocioParametro negocioParametro;
	private Produto produto;

	// Retira do item atual do pedido o valor da verba Flex-Credito e Flex-Debito utilizados
	private void removerVerba(ItemDoPedido it) {
		// Credit use lowers the balance by unit verba times quantity, and debit use adds it back,
		// rounded to two decimals. Example: balance 100.00, credit 0.50 per unit, 4 units leaves
		// 98.00.
		if(usaverba != null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();
			// Caso tenha utilizado a verba Flex-Credito retira o saldo utilizado pelo pedido
			if(it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais((vlsaldo - (it.getPedidoVlVerbaFlexCredito()*it.getPedidoItemQtd())))); //arredondar
			} 
			// Caso tenha utilizado a verba Flex-Debito devolve o saldo utilizado pelo pedido
			if(it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais((vlsaldo + (it.getPedidoVlVerbaFlexDebito()*it.getPedidoItemQtd())))); //arredondar
			}
			// The parameter is saved once after both adjustments, even when neither flag is set.
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}
	
	/**
	 * Adapter do LISTVIEW de produtos
	 */
	static class MyIndexerAdapter<T> extends ArrayAdapter<Produto> {

		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Produto> objects) {
			
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Estoque estoque = null;
			LinearLayout rowView;
			// position indexes the static listaDeProdutos, not the list given to the constructor,
			// so both must keep the same size and order.
			Produto produto = listaDeProdutos.get(position);
			final String codcor = negocioProduto.getCodcor(produto.getProdutoCodigo());
			Long codprodprinc = negocioProduto.retornarCodProdPrinc(produto.getProdutoCodigo(), "N");
			String codprodestoque = String.valueOf(produto.getProdutoCodigo());
			// Stock is read under the principal product code when one exists and is not zero;
			// otherwise the product's own code is used.
			if (codprodprinc != null && codprodprinc != 0) {
				codprodestoque = String.valueOf(codprodprinc);
			}
			
			// Unified stock takes precedence over the region packaging stock of manifest sales.
			if(estoqueunificado != null && estoqueunificado.equals("S")) {
				// verifica se e "estoque unificado"
				estoque = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
			}else {
				// Verifica se e venda manifesto, logo precisa verificar o estoque da embalagem por regiao
				if((isVendaManifesto != null && isVendaManifesto.equals("S")) && embalagem.equals("ER")) {
					estoque = negocioProduto.retornaEstoqueTotalEmbRegiao(codprodestoque, pedido.getPedidoCodFilial());
				} else {
					estoque = negocioProduto.retornaEstoque(codprodestoque, pedido.getPedidoCodFilial());
				}
			}
			// ListView hands back a previously built row as convertView; a new row is inflated
			// only when there is none to reuse.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}
			
			LinearLayout layout = (LinearLayout) rowView.findViewById(R.linhadetalheproduto.lnid);
			TextView cdproduto = (TextView) rowView.findViewById(R.linhadetalheproduto.cdproduto);
			TextView descricao = (TextView) rowView.findViewById(R.linhadetalheproduto.desc);
			TextView cdfabric = (TextView) rowView.findViewById(R.linhadetalheproduto.cdfabric);
			TextView inf1 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf1);
			TextView inf2 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf2);
			TextView inf3 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf3);
			TextView inf4 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf4);
			TextView  inf5 = (TextView) rowView.findViewById(R.linhadetalheproduto.inf5);
			TextView marca = (TextView) rowView.findViewById(R.linhadetalheproduto.infmarca);
			ImageView image = (ImageView) rowView.findViewById(R.linhadetalheproduto.imgvenda);

			try {
				cdproduto.setText(String.valueOf(produto.getProdutoCodigo()));
				cdfabric.setText("Cod.Fabrica: " + produto.getProdutoCodFab());
				descricao.setText(produto.getProdutoDescricao());
				
				inf1.setText("Emb.:" + produto.getProdutoEmbalagem());
				inf2.setText("Qt.Emb.:" + String.valueOf(produto.getProdutoQtUnitCX()));
				inf3.setText("Un.:" + produto.getProdutoUnidade());
				inf4.setText(produto.getProdutoCodBarra());
				
				Integer qtunitprod = 1;
				if(usaFatorMaster.equals("S")){
					qtunitprod = 1; //analisar talvez ter campo para informar a quantidade unitaria para usar para calcular o estoque atual
				}
				//retirar quantidade em aux da quantidade de estoque
				
				if((isVendaManifesto != null && isVendaManifesto.equals("S")) || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
					// Reserved quantity is subtracted only for manifest sales or when selling
					// without stock is not allowed. Example: 50 in stock with 8 in Qtaux shows 42;
					// otherwise the raw 50 is shown.
					double estoqueatual = (estoque.getEstoqueQTD() - estoque.getQtaux());
					inf5.setText(Utils.converterDoubleDecimais(String.valueOf(Utils.arredondarCasas(String.valueOf(estoqueatual / qtunitprod), casasDecimaisEstoque)), casasDecimaisEstoque));
				}else{
					if(qtunitprod == null || qtunitprod ==0){
						qtunitprod = 1;
					}
					inf5.setText(Utils.converterDoubleDecimais(String.valueOf(Utils.arredondarCasas(String.valueOf(estoque.getEstoqueQTD() / qtunitprod), casasDecimaisEstoque)), casasDecimaisEstoque));
				}
				marca.setText(produto.getProdutoMarca());

				// marca o produto que já está no pedido
				if (listaDeProdutosNoPedido.contains(produto)) {
					image.setVisibility(View.VISIBLE);
				} else {
					image.setVisibility(View.GONE);
				}

				// A probe object carrying only the product code is used to look the product up in
				// listaPrecoOfertas.
				PrecoOferta p = new PrecoOferta();
				p.setCodprod(Long.parseLong(String.valueOf(produto.getProdutoCodigo())));

				// produto sem preço, amarelo
				if (listaSemPreco.contains(produto)) { 
					// Only the first matching rule sets the color. No price wins over no stock,
					// which wins over offer, quantity discount and the blue color code.
					descricao.setTextColor(Color.parseColor("#FFFF00"));
				// produto sem estoque, em vermelho
				} else if (estoque.getEstoqueQTD() <= 0) {
					descricao.setTextColor(Color.parseColor("#FF0000"));
				} else if (listaPrecoOfertas.contains(p)) { 
					// produto com oferta, em verde
					descricao.setTextColor(Color.parseColor("#32CD32"));
				} else if (listprodutosdescontqtde.contains(produto)) { 
					// produto com desconto por quantidade, em laranja
					descricao.setTextColor(Color.parseColor("#F4A460"));
				} else if(codcor.equals("#1E90FF")) { 
					// produto com cor azul definida tem a descrição
					// mostrada em azul
					descricao.setTextColor(Color.parseColor(codcor));
				} else { 
					// demais produtos, cor cinza
					descricao.setTextColor(Color.GRAY);
				}
				
				// produto vencido ou dentro dos dias de bloqueio antes da validade, em roxo
				if(produto.getProdutoValidade() != null && !produto.getProdutoValidade().equals("") && !produto.getProdutoValidade().equals("null")) {
	    			// This check runs after the color chain, so an expired or blocked product
	    			// shows purple whatever price, stock or offer color it got above.
	    			Date validade = formatValidade.parse(produto.getProdutoValidade());
	    			// Today is formatted and parsed back so it keeps only the fields of
	    			// formatValidade; with a day-level pattern the time of day is dropped and the
	    			// equality checks below can match on the same day.
	    			Date hj = formatValidade.parse(formatValidade.format(new Date()));
	    			if(produto.getProdutoDiasBloqProd() > 0) {
	    				int dias = Integer.parseInt(String.valueOf(produto.getProdutoDiasBloqProd()));
	    				
	    				Calendar dt = Calendar.getInstance();
	    				dt.setTime(validade);
	    				// The blocking window starts dias days before validity and includes that
	    				// day. Example: validity on the 10th with 3 blocking days turns the row
	    				// purple from the 7th on.
	    				dt.add(Calendar.DAY_OF_MONTH, -dias);
	    				
	    				if(hj.after(dt.getTime()) || hj.equals(dt.getTime())){
	    					descricao.setTextColor(Color.parseColor("#FF00FF"));
	    				}
	    			} else {
	    				// With no blocking days, the product turns purple on its validity date
	    				// itself, not only after it.
	    				if(hj.after(validade) || hj.equals(validade)){
	    					descricao.setTextColor(Color.parseColor("#FF00FF"));
	    				}
	    			}
	        	}
			} catch (Exception e) {
			}
			return rowView;
		}

		/**
		 * Retorna o preco da tabela do produto dependendo do plano de pagamento
		 * 
		 * @param preco
		 * @return retorna o preco da tabela do produto
		 */
		private double retornaPrecoTabela(Preco preco) {
			double precoPreco = 0.0;
			// The payment plan's price number picks the price column. 0 and 1 both use the first
			// price; any number outside 0 to 7 yields 0.0.
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			switch (num) {
			case 0:
				precoPreco = preco.getPrecoPreco();
				break;
			case 1:
				precoPreco = preco.getPrecoPreco();
				break;
			case 2:
				precoPreco = preco.getPrecoPreco2();
				break;
			case 3:
				precoPreco = preco.getPrecoPreco3();
				break;
			case 4:
				precoPreco = preco.getPrecoPreco4();
				break;
			case 5:
				precoPreco = preco.getPrecoPreco5();
				break;
			case 6:
				precoPreco = preco.getPrecoPreco6();
				break;
			case 7:
				precoPreco = preco.getPrecoPreco7();
				break;
			default:
				break;
			}
			return precoPreco;
		}

		private double retornaPrecoEmbTabela(EmbalagemRegiao preco) {
			double precoPreco = 0.0;
			// Same plan-to-column mapping as retornaPrecoTabela, applied to region packaging
			// prices.
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			switch (num) {
			case 0:
				precoPreco = preco.getPrecoPreco();
				break;
			case 1:
				precoPreco = preco.getPrecoPreco();
				break;
			case 2:
				precoPreco = preco.getPrecoPreco2();
				break;
			case 3:
				precoPreco = preco.getPrecoPreco3();
				break;
			case 4:
				precoPreco = preco.getPrecoPreco4();
				break;
			case 5:
				precoPreco = preco.getPrecoPreco5();
				break;
			case 6:
				precoPreco = preco.getPrecoPreco6();
				break;
			case 7:
				precoPreco = preco.getPrecoPreco7();
				break;
			default:
				break;
			}
			return precoPreco;
		}
		
		private double retornaPrecoETabela(Embalagem preco) {
			double precoPreco = 0.0;
			// Same plan-to-column mapping as retornaPrecoTabela, applied to packaging prices.
			int num = pedido.getPedidoCondPagto().getPlanoPagtoNumPr();
			switch (num) {
			case 0:
				precoPreco = preco.getPrecoPreco();
				break;
			case 1:
				precoPreco = preco.getPrecoPreco();
				break;
			case 2:
				precoPreco = preco.getPrecoPreco2();
				break;
			case 3:
				precoPreco = preco.getPrecoPreco3();
				break;
			case 4:
				precoPreco = preco.getPrecoPreco4();
				break;
			case 5:
				precoPreco = preco.getPrecoPreco5();
				break;
			case 6:
				precoPreco = preco.getPrecoPreco6();
				break;
			case 7:
				precoPreco = preco.getPrecoPreco7();
				break;
			default:
				break;
			}
			return precoPreco;
		}
	}

}
