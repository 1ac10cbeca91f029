package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import br.com.evbera.classes.EmbalagemRegiao;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.PrecoOferta;
import br.com.evbera.classes.Produto;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.services.GPSTracker;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that captures orders.
 */
public class CaptacaoPedidoActivity extends Activity {

	private String usagps;
	private String usaverba;
	private TextView tvvlsub, tvvltroca, tvvltot;
	private Motivoatendimento m;
	private Pedido pedido;
	private boolean edicao;
	private Spinner spfilial;
	private Spinner sppl;
	GPSTracker gps;
	List<PlanoPagto> listaPlanoPagto;
	private NegocioParametro negocioParametro;
	private NegocioProduto negocioProduto;
	private NegocioPedido negocioPedido;
	private boolean ptabela = false;
	private String usaTroca = "";
	private List<ItemDoPedido> listaBackUp;
	private Parametro parametro;
	private int countrecalcular = 0;
	private List<PrecoOferta> listaPrecoOfertas = new ArrayList<PrecoOferta>();
	private Parametro parametroVerba;

	class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {
			// Initialize the location fields
			m.setLatitude(loc.getLatitude());
			m.setLongitude(loc.getLongitude());

		}

		@Override
		public void onProviderDisabled(String provider) {

			Toast.makeText(CaptacaoPedidoActivity.this, "Gps desabilitado",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(CaptacaoPedidoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Toast.makeText(CaptacaoPedidoActivity.this, "Gps habilitado",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void recalcularPedido() {
		listaPrecoOfertas = negocioProduto.retornaPrecosOferta(pedido
				.getPedidoCliente().getClienteNumRegiao(),
				pedido.getPedidoCodFilial());

		try {
			String embalagem = this.negocioParametro.getPrecificacao();

			int num = 0;
			num = ((PlanoPagto) sppl.getSelectedItem()).getPlanoPagtoNumPr();
			String ofertavalidaplano = null;
			String planopagamento = ((PlanoPagto) sppl.getSelectedItem())
					.getPlanoPagtoCodPlPag();
			ofertavalidaplano = negocioProduto
					.retornaPlanoValidoOferta(planopagamento);
			Preco preco = null;
			List<ItemDoPedido> listaItens = new ArrayList<ItemDoPedido>();
			List<PrecoOferta> listaPrecoOfertasTemp = new ArrayList<PrecoOferta>();
			List<ItemDoPedido> listaItensPa = ptabela ? listaBackUp : pedido
					.getListaItensDoPedido();
			PrecoOferta precoOferta = null;
			boolean buscapreco = true;
			String reprocessa = negocioParametro.getReprocessaValor();
			String reprocessaAlterar = negocioParametro.getReprocessaValorAlterar();
			
			for (ItemDoPedido it : pedido.getListaItensDoPedido()) {

				// When reprocessa is null or "N", an item is left out of repricing if its table
				// price equals the offer price currently listed for its product, region and
				// branch. Any other reprocessa value skips this check.
				if (reprocessa != null && !reprocessa.equals("N")) {
				} else {
					PrecoOferta prof = new PrecoOferta();
					prof.setCodprod(Long.valueOf(String.valueOf(it
							.getPedidoItemProduto())));
					// The lookup uses a probe carrying only codprod, so a match depends on
					// PrecoOferta.equals agreeing on that field.
					if(listaPrecoOfertas.contains(prof)){
						PrecoOferta prof1 = listaPrecoOfertas.get(listaPrecoOfertas.indexOf(prof));
						if(prof1.getPrecooferta() == it.getPedidoItemPTabela()){
							buscapreco = false;
						}	
					}
				}
				
				
				if(buscapreco == true){
					// Repricing runs for a new order, for an edited order when reprocessaAlterar
					// is "S", or once countrecalcular exceeds 3. Items that fail all three are not
					// added to listaItens and are not persisted here.
					if((edicao && reprocessaAlterar != null && reprocessaAlterar.equals("S")) || countrecalcular  > 3 ||  edicao == false ){

						Toast.makeText(getApplicationContext(),
								"Recalculando Pedido", Toast.LENGTH_LONG).show();
						ItemDoPedido item = new ItemDoPedido();
						String filial = pedido.getPedidoCodFilial();
						// A null branch defaults to "01". One leading zero is then removed for the
						// region price lookup, so "01" becomes "1" and "010" becomes "10", while
						// "0" stays as it is. Offer lookups keep the unstripped code in
						// filialOferta.
						if (filial == null)
							filial = "01";
	
						String filialOferta = filial;
						if (filial.startsWith("0") && filial.length() > 1) {
							filial = filial.substring(1);
						}
						Produto produto = new Produto();
	
						produto.setProdutoCodigo(it.getPedidoItemProduto());
	
						if (reprocessa != null && reprocessa.equals("S")) {
	
							EmbalagemRegiao precoEmb = new EmbalagemRegiao();
							int codfilial = 0;
							if (pedido.getPedidoCodFilial() != null)
								codfilial = Integer.parseInt(pedido
										.getPedidoCodFilial());
							else
								codfilial = Integer.parseInt(((Filiais) spfilial
										.getSelectedItem()).getFiliaisCodigo());
	
							if (embalagem.equalsIgnoreCase("N")) {
								preco = negocioProduto
										.retornaPrecosRegiaoProduto(String
												.valueOf(pedido.getPedidoCliente()
														.getClienteNumRegiao()),
												String.valueOf(produto
														.getProdutoCodigo()),
														filial);
								if(ofertavalidaplano == null || ofertavalidaplano.equals("S")){
									precoOferta = negocioProduto.retornaPrecosOfertaCod(produto.getProdutoCodigo(), pedido.getPedidoCliente().getClienteNumRegiao(), filialOferta);
								}
	
							} else {
								if (embalagem.equalsIgnoreCase("ER")) {
									precoEmb = negocioProduto
											.retornaPrecosRegiaoProdutoCaptacao(

													String.valueOf(pedido.getPedidoCliente().getClienteNumRegiao()),

													String.valueOf(it.getPedidoItemProduto()),

													String.valueOf(codfilial), null, Long.valueOf(it.getPedidoCodbarra()));
									if(ofertavalidaplano == null || ofertavalidaplano.equals("S")){
									precoOferta = negocioProduto.retornaPrecosOfertaEmbalagem(Long.valueOf(String.valueOf(produto.getProdutoCodigo())), pedido.getPedidoCliente().getClienteNumRegiao(), filialOferta, it.getPedidoCodbarra());
									}
								}
							}
							double valor = 0;
							double valdesc = 0;
	
	
							double desc;
							if(embalagem.equalsIgnoreCase("N")){

								// A nonzero offer price becomes both the unit value and the table
								// price, and the commission percentage is ignored. Otherwise the
								// plan's price column is used and the percentage is applied. For
								// example, valor 10.00 with 5 gives desc 0.50 and valdesc 9.50,
								// and with -5 gives desc -0.50 and valdesc 10.50.
								if(precoOferta != null && precoOferta.getPrecooferta() != 0){
									valdesc = precoOferta.getPrecooferta();
									valor = precoOferta.getPrecooferta();
								}else{
									valor = retornaPrecoTabela(preco, num);
									valdesc = valor;
									if(it.getPedidoItemPerCom() > 0 ){
										desc = valor*(it.getPedidoItemPerCom()/100);
										desc = Utils.converterDoubleDoisDecimais(desc);
										valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
									}else
										if(it.getPedidoItemPerCom() < 0){
											desc = valor*(it.getPedidoItemPerCom()/100);
											desc = Utils.converterDoubleDoisDecimais(desc);
											valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
										}
								}
	
							}else
								if(embalagem.equalsIgnoreCase("ER")){

									if(precoOferta != null && precoOferta.getPrecooferta() != 0){
										valdesc = precoOferta.getPrecooferta();
										valor = precoOferta.getPrecooferta();
									}else{
										valor = retornaPrecoTabelaEmb(precoEmb, num);
										valdesc = valor;
										if(it.getPedidoItemPerCom() > 0 ){
											desc = valor*(it.getPedidoItemPerCom()/100);
											desc = Utils.converterDoubleDoisDecimais(desc);
											valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
										}else
											if(it.getPedidoItemPerCom() < 0){
												desc = valor*(it.getPedidoItemPerCom()/100);
												desc = Utils.converterDoubleDoisDecimais(desc);
												valdesc = Utils.converterDoubleDoisDecimais(valor-desc);
											}
									}
								}
	
							item = it;
							// If reprocessaAlterar is "S", the computed prices are written even
							// when they are 0. Any other nonblank value other than "N" writes
							// nothing. If it is null, blank or "N", prices are written only when
							// valor is positive, so a missing price keeps the item's stored
							// values.
							if(reprocessaAlterar != null && !reprocessaAlterar.equals("") && !reprocessaAlterar.equals("N")){
								if(reprocessaAlterar.equals("S")){
									item.setPedidoItemPTabela(valdesc);
									item.setPedidoItemVlUnit(valor);
								}
							}else{
								if(valor > 0){
									item.setPedidoItemPTabela(valdesc);
									item.setPedidoItemVlUnit(valor);
								
								}
							}
						} else {
							// When reprocessa is not "S", the item is persisted again with its
							// prices unchanged.
							item = it;
						}
	
						listaItens.add(item);
					}
				}else{
					listaItens.add(it);
				}

			}

			// Items are written only after the whole loop finishes. A failure inside the loop
			// therefore persists nothing, and the empty catch below hides it.
			for (ItemDoPedido it : listaItens) {
				negocioPedido.persistirItemDoPedido(it);
			}

			pedido.setListaItensDoPedido(negocioPedido
					.retornaItensDoPedido(pedido));
			// If the selected plan is not in listaPlanoPagto, indexOf returns -1 and get throws,
			// which ends the method silently.
			pedido.setPedidoCondPagto(listaPlanoPagto.get(listaPlanoPagto
					.indexOf(((PlanoPagto) sppl.getSelectedItem()))));


			if (usaTroca != null && usaTroca.equals("S")) {
				tvvlsub.setText("" + valorTotal(pedido.getListaItensDoPedido()));
				tvvltroca
						.setText(Utils.converterDoubleDoisDecimais2(""
								+ valorTroca(pedido.getListaItensDoPedido())));

				Double vltot = valorTotalTroca(pedido.getListaItensDoPedido());
				String vltotsrt = Utils.converterDoubleDoisDecimais2(""
						+ vltot);
				tvvltot.setText(vltot < 0 ? "-" + vltotsrt : vltotsrt);

			} else {

				tvvltot.setText("" + valorTotal(pedido.getListaItensDoPedido()));
			}

			if (usaTroca != null && usaTroca.equals("S"))
				pedido.setPedidoVlTotal(valorTotalTroca(pedido
						.getListaItensDoPedido()));
			else
				pedido.setPedidoVlTotal(valorTotal(pedido
						.getListaItensDoPedido()));

			negocioPedido.persistirPedido(pedido, null);
			// This check mirrors the repricing condition above, but it also requires buscapreco
			// for the edit case.
			if( (buscapreco == true && edicao && reprocessaAlterar != null && reprocessaAlterar.equals("S")) ||  countrecalcular  > 3 ||  edicao == false)
				Toast.makeText(getApplicationContext(), "Pedido Recalculado",
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {

		}

	}

	/**
	 * Plan price numbers 0 and 1 both read the first price column. Any number outside 0 to 7
	 * yields 0.
	 */
	private double retornaPrecoTabela(Preco preco, int num) {
		double precoPreco = 0;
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
	
	public boolean isOnline(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This also reports online while a connection is still being established.
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	/**
	 * The flex balance equals the configured discount minus (unit value minus table price) times
	 * quantity, summed over items of orders in position "P". For example, an item at 12.00 against
	 * a table price of 10.00 with quantity 3 lowers the balance by 6.00, and selling below the
	 * table price raises it.
	 */
	public void recalcularFlex() {

		double flex = parametro.getParametroDesconto();

		List<Pedido> listaPedido = negocioPedido.retornaTodosPedidos();

		for (Pedido p : listaPedido) {
			if (p.getPedidoPosicao().equals("P")) {
				List<ItemDoPedido> listaItensDoPedido = negocioPedido
						.retornaItensDoPedido(p);
				for (ItemDoPedido it : listaItensDoPedido) {
					flex -= (it.getPedidoItemVlUnit() - it
							.getPedidoItemPTabela()) * it.getPedidoItemQtd();
				}
			}
		}

		// The new balance is stored only for usasaldoflex "S" (in any case) or "P". The parameter
		// is saved either way.
		if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P")) ){
			parametro.setParametroDesconto(Utils
					.converterDoubleDoisDecimais(flex));
		}
		negocioParametro.atualizaParametro(parametro);
	}

	public void confirmacaoPedidoMin(String titulo, String texto) {
		AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialogCapatacaoPedido.dismiss();

					}
				});
		dialogCapatacaoPedido.show();
	}

	public void verificaGps(){
		gps = new GPSTracker(CaptacaoPedidoActivity.this);
		// check if GPS enabled
		if (gps.canGetLocation()) {

			double latitude = gps.getLatitude();
			double longitude = gps.getLongitude();

			m.setLatitude(latitude);
			m.setLongitude(longitude);
		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			if (usagps != null && usagps.equals("S")) {
				// The settings prompt appears only when usagps is "S". Otherwise the missing
				// location is ignored.
				showSettingsAlert();
			}

		}

	}

	public void confirmacaoImpressora(String titulo, String texto) {
		AlertDialog dialogCapatacaoPedido = new AlertDialog.Builder(this)
				.create();
		dialogCapatacaoPedido.setTitle(titulo);
		dialogCapatacaoPedido.setMessage(texto);

		dialogCapatacaoPedido.setCancelable(true);
		dialogCapatacaoPedido.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(getApplicationContext(),
								PrinterActivity.class);
						Bundle b = new Bundle();

						// The item list is cleared before the order is put into the bundle, so
						// PrinterActivity receives the order without its items.
						pedido.setListaItensDoPedido(null);

						b.putParcelable("pedido", pedido);
						it.putExtra("b", b);
						startActivity(it);
						finish();
					}
				});
		dialogCapatacaoPedido.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Both answers close this activity.
						finish();				
					}

	
				});
		dialogCapatacaoPedido.show();

	}

	public void confirmacaoFlex(String titulo, String texto) {
		AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(texto);

		dialogConfig.setCancelable(true);
		dialogConfig.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialogConfig.dismiss();

			}
		});
		dialogConfig.show();
	}

	/**
	 * The credit amount times quantity is subtracted from the balance, and the debit amount times
	 * quantity is added back. For example, a credit of 1.50 on quantity 4 lowers the balance by
	 * 6.00.
	 */
	private void removerVerba(ItemDoPedido it) {
		if (usaverba != null && usaverba.equals("S")) {
			// This local variable shadows the field of the same name, so the field is never
			// updated here.
			Parametro parametroVerba = negocioParametro
					.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null
					&& it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba
						.getParametroVlsaldoverbadesconto();
				parametroVerba
						.setParametroVlsaldoverbadesconto(Utils
								.converterDoubleDoisDecimais(Double.valueOf(vlsaldo
										- (it.getPedidoVlVerbaFlexCredito() * it
												.getPedidoItemQtd()))));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null
					&& it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba
						.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils
						.converterDoubleDoisDecimais(Double.valueOf(vlsaldo
								+ (it.getPedidoVlVerbaFlexDebito() * it
										.getPedidoItemQtd()))));
			}

			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

}
