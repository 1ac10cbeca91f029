package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

/*
 * This file shows a portion of the PedidosAbaActivity class: the order-tab
 * buttons and their dialogs, the credit and debit handling for promotional
 * funds, and the list adapter that draws each order row.
 * Members used here but declared elsewhere in the class:
 *   private Double calcularImpostos(Pedido ped, String tipofj, Filiais parametroFilial)
 *   protected void onResume()
 *   private void filtroAvancado()
 *   private void acaoAtualizarRetorno()
 *   private void novoPedido()
 */
@SuppressWarnings("deprecation")
public class PedidosAbaActivity extends TabActivity {

	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();

	private List<Cobranca> listaCobrancas;
	private List<PlanoPagto> listaPlanos;
	private Pedido pedido;
	private String tpMenu;
	private String apresentaST;

	public String isVendaManifesto = "";

	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	List<ItemDoPedido> listaItens;
	private NegocioPedido negocioPedido;

	private String usaverba;

	private void botoesEnviados() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedenv);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "2";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});

		Button btnovoped = (Button) findViewById(R.id.btnovopedag);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});

		Button btnapagarenviados = (Button) findViewById(R.id.btapagarenv);

		btnapagarenviados.setVisibility(0);

		btnapagarenviados.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				apagarenviados();
			}
		});

		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedenv);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	private void botoesBloqueados() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedbloq);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "1";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});
		Button btnovoped = (Button) findViewById(R.id.btnovopedbloq);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});
		Button btatretped = (Button) findViewById(R.id.btatretpedbloq);

		if ((isVendaManifesto != null)&&(isVendaManifesto.equals("S"))){
			btatretped.setVisibility(8);
		}
		else {
			btatretped.setVisibility(0);

			btatretped.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					acaoAtualizarRetorno();
				}
			});
		}
		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedbloq);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	private void botoesOrcamento() {
		Button btnmoreped = (Button) findViewById(R.id.btnmorepedorc);

		btnmoreped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tpMenu = "3";
				PedidosAbaActivity.this.openOptionsMenu();
			}
		});
		Button btnovoped = (Button) findViewById(R.id.btnovopedorc);

		btnovoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				novoPedido();
			}
		});

		Button btgerarped = (Button) findViewById(R.id.btgerarpedbloq);

		btgerarped.setVisibility(0);

		btgerarped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				gerarPedidosOrc();
			}
		});
		Button btfiltroavancadoped = (Button) findViewById(R.id.btfiltroavancadopedorc);

		btfiltroavancadoped.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				filtroAvancado();
			}
		});
	}

	/**
	 * Asks for confirmation, then moves every order with position "O" to "P" and saves it. The
	 * list is reloaded only after the loop, so it is not replaced while it is being iterated.
	 */
	private void gerarPedidosOrc() {
		final AlertDialog dialogExcluir = new AlertDialog.Builder(this).create();

		dialogExcluir.setTitle("Confirmação");

		dialogExcluir.setMessage("Deseja gerar Pedidos de todos os Orçamentos?");

		dialogExcluir.setCancelable(true);

		dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1){

				for (Pedido p : PedidosAbaActivity.this.listaDePedidos)
				{
					if (p.getPedidoPosicao().equalsIgnoreCase("O")) {
						p.setPedidoPosicao("P");

						PedidosAbaActivity.this.negocioPedido.persistirPedido(p, null);
					}
				}

				// Reload from storage so the list shows the saved positions, then redraw through
				// onResume.
				PedidosAbaActivity.this.listaDePedidos = PedidosAbaActivity.this.negocioPedido.retornaTodosPedidos();

				onResume();
			}

		});
		dialogExcluir.setButton2("Não", new
				DialogInterface.OnClickListener(){ public void onClick(DialogInterface arg0, int arg1){
			dialogExcluir.dismiss();
		}});

		dialogExcluir.show();
	}

	/**
	 * Asks for confirmation, then deletes every order with position "E", together with its items,
	 * bonus record and items, bonus child order and items, and return records. Orders in any other
	 * position are left alone.
	 */
	private void apagarenviados() {
		final AlertDialog dialogExcluir = new AlertDialog.Builder(this).create();

		dialogExcluir.setTitle("Confirmação de Exclusão");

		dialogExcluir.setMessage("Deseja excluir os Pedidos Enviados?");

		dialogExcluir.setCancelable(true);

		dialogExcluir.setButton("Sim", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface arg0, int arg1){

				for (Pedido p : PedidosAbaActivity.this.listaDePedidos)
				{
					if (p.getPedidoPosicao().equalsIgnoreCase("E")) {

						//deletar pedido
						List<ItemDoPedido> listaItens = PedidosAbaActivity.this.negocioPedido.retornaItensDoPedido(p);

						// Items are deleted before their order, so no item is left pointing at a
						// deleted order.
						for(ItemDoPedido pi : listaItens){
							PedidosAbaActivity.this.negocioPedido.deletarItemDoPedido(pi);
						}
						PedidosAbaActivity.this.negocioPedido.deletarPedido(p);

						PedidosAbaActivity.this.negocioPedido.validarPedidosReferencia(PedidosAbaActivity.this.pedido);

						// REFERENTE BONIFICAÇÃO
						PedidoBrinde b = new PedidoBrinde();

						b.setPedidoNumero(p.getPedidoNumero());

						PedidosAbaActivity.this.negocioPedido.deletarPedidoBrinde(b);

						List<ItemDoPedidoBrinde> itensb = PedidosAbaActivity.this.negocioPedido.retornaItemDoPedidoBrinde(b);

						// The bonus item list may be null when there are none, so it is checked
						// before the loop.
						if (itensb != null){
							for (ItemDoPedidoBrinde itemDoPedidoBrinde : itensb) {
								PedidosAbaActivity.this.negocioPedido.deletarItemDoPedidoBrinde(itemDoPedidoBrinde);
							}
						}

						// REFERENTE PEDIDO DE BONIFICAÇÃO
						Pedido pedfilho = PedidosAbaActivity.this.negocioPedido.retornaPedidoPai(String.valueOf(p.getPedidoNumero()));

						if (pedfilho != null){
							PedidosAbaActivity.this.negocioPedido.deletarPedido(pedfilho);

							PedidosAbaActivity.this.negocioPedido.validarPedidosReferencia(PedidosAbaActivity.this.pedido);

							List<ItemDoPedido> listitensbonificacao = PedidosAbaActivity.this.negocioPedido.retornaItensDoPedido(pedfilho);

							if (listitensbonificacao != null) {
								for (ItemDoPedido itemDoPedido : listitensbonificacao) {
									PedidosAbaActivity.this.negocioPedido.deletarItemDoPedido(itemDoPedido);
								}
							}
						}

						// REFERENTE RETORNO
						Retorno r = PedidosAbaActivity.this.negocioPedido.retornaRetorno(String.valueOf(p.getPedidoNumero()));

						if (r != null){
							// Exceptions from deleting the return are swallowed, so the remaining
							// orders are still processed and the list is still reloaded.
							try{
								PedidosAbaActivity.this.negocioPedido.deletarRetorno(r);

								PedidosAbaActivity.this.negocioPedido.deletarRetornoItem(String.valueOf(r.getPk().getNumped()));
							} catch (Exception e){

							}
						}
					}
				}

				PedidosAbaActivity.this.listaDePedidos = PedidosAbaActivity.this.negocioPedido.retornaTodosPedidos();

				onResume();
			}

		});
		dialogExcluir.setButton2("Não", new
				DialogInterface.OnClickListener(){ public void onClick(DialogInterface arg0, int arg1){
			dialogExcluir.dismiss();
		}});

		dialogExcluir.show();
	}

	/**
	 * Reverses insereVerba for one item, using the same amounts with the opposite signs. For
	 * example, a credit of 1.50 per unit with quantity 4 takes 6.00 back off the balance. It does
	 * nothing unless usaverba is "S".
	 */
	private void removerVerba(ItemDoPedido it)
	{
		if (usaverba!= null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						- (it.getPedidoVlVerbaFlexCredito() * it.getPedidoItemQtd())));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						+ (it.getPedidoVlVerbaFlexDebito() * it.getPedidoItemQtd())));
			}

			// The parameter is written back even when neither flag is "S", in which case the
			// balance is unchanged.
			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

	/**
	 * Applies one item to the promotional fund balance. Credit adds value × quantity and debit
	 * subtracts it, with the result rounded to two decimals after each step. For example, a
	 * balance of 100.00 with a debit of 2.25 × 3 becomes 93.25.
	 */
	private void insereVerba(ItemDoPedido it)
	{
		if (usaverba!= null && usaverba.equals("S")) {
			Parametro parametroVerba = negocioParametro.retornarParametroVerba();

			if (it.getPedidoUsaVerbaFlexCred() != null && it.getPedidoUsaVerbaFlexCred().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						+ (it.getPedidoVlVerbaFlexCredito() * it.getPedidoItemQtd())));
			}

			if (it.getPedidoUsaVerbaFlexDeb() != null && it.getPedidoUsaVerbaFlexDeb().equals("S")) {
				Double vlsaldo = parametroVerba.getParametroVlsaldoverbadesconto();
				parametroVerba.setParametroVlsaldoverbadesconto(Utils.converterDoubleDoisDecimais(vlsaldo
						- (it.getPedidoVlVerbaFlexDebito() * it.getPedidoItemQtd())));
			}

			negocioParametro.atualizaParametroVerba(parametroVerba);
		}
	}

	/**
	 * Draws one row per order with its number, client, total, payment plan/charge, position, type,
	 * branch, item count and, when enabled, the ST amounts.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Pedido> {
		int textViewResourceId;
		List<Pedido> objects;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Pedido> objects) {
			super(context, textViewResourceId, objects);

			this.textViewResourceId = textViewResourceId;
			this.objects = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Pedido pedido = objects.get(position);
			
			LinearLayout rowView;

			// New rows are built as a LinearLayout that holds the inflated layout. This is why a
			// recycled convertView can be cast to LinearLayout.
			if (convertView == null) {

				rowView = new LinearLayout(getContext());

				String inflater = Context.LAYOUT_INFLATER_SERVICE;

				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);

				vi.inflate(this.textViewResourceId, rowView, true);
			} else {

				rowView = (LinearLayout) convertView;
			}

			TextView nrpedido = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.nrpedido);

			TextView cdcliente = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.cdcliente);

			TextView cliente = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.cliente);

			TextView valor = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.valor);

			TextView status = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.status);

			TextView pgcob = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.pgcob);
			
			TextView tipo = (TextView) rowView
			.findViewById(R.linhadetalhepedidos.tipo);

			TextView codfilial = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.codfilial);

			TextView txtvlst = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.vlst);

			TextView txttotalst = (TextView) rowView
					.findViewById(R.linhadetalhepedidos.totalst);

			LinearLayout panelvlst = (LinearLayout) rowView
					.findViewById(R.linhadetalhepedidos.panelvlst);

			LinearLayout paneltotalst = (LinearLayout) rowView
					.findViewById(R.linhadetalhepedidos.paneltotalst);

			nrpedido.setText(String.valueOf(pedido.getPedidoNumero()));

			Clientefv c = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			// The name is written only when the lookup returns a client with a positive code.
			if ((c != null)&&(c.getClienteCodigo() > 0)){
				cliente.setText(c.getClienteNome());
			}

			cdcliente.setText(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

			String vltotalsrt = Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal()));

			// Type 8 shows a text label in place of an amount. Negative totals get "-" prefixed to
			// the formatted value.
			if (pedido.getPedidoTp() == 8){
				vltotalsrt = "S/ VALOR >> TROCA";
			} else if (pedido.getPedidoVlTotal() < 0){
				vltotalsrt = "-"+vltotalsrt;
			}

			valor.setText(vltotalsrt);

			// indexOf gives -1 when no plan matches, which leaves the plan text empty. The row
			// then reads "/" followed by the charge.
			int indexpl = PedidosAbaActivity.this.listaPlanos.indexOf(pedido.getPedidoCondPagto());

			String pl = "";

			if (indexpl > -1){
				pl = PedidosAbaActivity.this.listaPlanos.get(indexpl).getPlanoPagtoDescricao();
			}

			String cob = "";

			// Only a null, empty or "N" bonus flag looks up the charge description. "S" shows
			// "BNF", and any other value leaves the charge part empty.
			if ((pedido.getPedidoBonificacao() != null)
					&&(!pedido.getPedidoBonificacao().equals(""))
					&&(!pedido.getPedidoBonificacao().equals("N")))
			{
				if (pedido.getPedidoBonificacao().equals("S"))
				{
					cob = "BNF";
				}
			}
			else {
				int indexcob = PedidosAbaActivity.this.listaCobrancas.indexOf(pedido.getPedidoCodCob());

				if (indexcob > -1){
					cob = PedidosAbaActivity.this.listaCobrancas.get(indexcob).getCobrancaDescricao();
				}
			}
			pgcob.setText(pl + "/" + cob);

			status.setText(pedido.getPedidoPosicao());

			// Position colours are E or L green, P red, O yellow and any other value blue.
			if ((pedido.getPedidoPosicao().equalsIgnoreCase("E"))
					||(pedido.getPedidoPosicao().equalsIgnoreCase("L"))) {
				status.setTextColor(Color.GREEN);
			} else if (pedido.getPedidoPosicao().equalsIgnoreCase("P")) {
				status.setTextColor(Color.RED);
			} else if (pedido.getPedidoPosicao().equalsIgnoreCase("O")) {
				status.setTextColor(Color.YELLOW);
			} else {
				status.setTextColor(Color.BLUE);
			}
			
			tipo.setText((pedido.getPedidoTp() == 8?"8 - TROCA":String.valueOf(pedido.getPedidoTp())));

			codfilial.setText(pedido.getPedidoCodFilial());

			TextView tvqtitens = (TextView) rowView.findViewById(R.linhadetalhepedidos.qtitens);

			tvqtitens.setText(String.valueOf(negocioPedido.getQtItens(String.valueOf(pedido.getPedidoNumero()))));

			// The ST panels stay visible only when apresentaST is "S" and the calculation type is
			// "2". Every other path hides both panels.
			if ((apresentaST != null)&&(apresentaST.equals("S")))
			{
				Filiais parametroFilial = negocioParametro.retornarParametroFilial(pedido.getPedidoCodFilial());

				String tpcalcST = parametroFilial.getFiliaisTpcalcst();

				// The branch setting falls back to the general parameter when it is null, empty or
				// the literal text "null".
				if ((tpcalcST == null)||(tpcalcST.equals(""))||(tpcalcST.equals("null")))
				{
					tpcalcST = negocioParametro.retornarTPCalcST();
				}

				Boolean continuar = true;
				Double totalst = 0.00;

				if ((tpcalcST != null)&&(tpcalcST.equals("2")))
				{

					String tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

					// For a client of type "F", ST applies only when the branch's PF flag is "S".
					// Otherwise the panels are hidden and no amounts are written.
					if (tipoclientest.equals("F")){
						if ((parametroFilial.getFiliaisAplicaStPF() != null)&&(parametroFilial.getFiliaisAplicaStPF().equals("S"))){

							// Orders in position "E" show their stored ST value. All other orders
							// have it recalculated.
							if (!pedido.getPedidoPosicao().equals("E"))
							{
								totalst = calcularImpostos(pedido,tipoclientest,parametroFilial);
							}
							else
							{
								totalst = pedido.getPedidoVlSt();
							}
						}
						else{
							continuar = false;

							panelvlst.setVisibility(8);

							paneltotalst.setVisibility(8);
						}
					} else{
						if (!pedido.getPedidoPosicao().equals("E"))
						{
							totalst = calcularImpostos(pedido,tipoclientest,parametroFilial);
						}
						else
						{
							totalst = pedido.getPedidoVlSt();
						}
					}

					if (continuar){
						txtvlst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(totalst)));

						// The displayed total is the order total plus ST, for example 100.00 +
						// 12.50 shows 112.50.
						txttotalst.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal() + totalst)));
					}
				}
				else
				{
					panelvlst.setVisibility(8);

					paneltotalst.setVisibility(8);
				}
			}
			else
			{
				panelvlst.setVisibility(8);

				paneltotalst.setVisibility(8);
			}

			// Replaces the order's client in the list with the record looked up above.
			objects.get(position).setPedidoCliente(c);

			return rowView;
		}
	}
}
