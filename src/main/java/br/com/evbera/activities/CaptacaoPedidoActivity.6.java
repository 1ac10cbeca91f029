package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.BonificacaoCobranca;
import br.com.evbera.classes.BonificacaoPlanos;
import br.com.evbera.classes.BonificacaoRCA;
import br.com.evbera.classes.BonificacaoValor;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Estoque;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioEstoque;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.utilidades.Utils;
import java.util.Date;
import java.util.List;

public class CaptacaoPedidoActivity extends Activity{

	private Button btdtprev;
	private Spinner sppl;
	private Spinner spcob;
	private Spinner sptp;
	private Spinner spformavenda;
	private Spinner spfilial;
	private EditText etobs;
	private TextView tvnumeped;
	private CheckBox chkinformanota;
	private EditText etnumnota;
	private EditText etnumbandejas;
	private RadioGroup radioGroupFrete;

	private NegocioCliente negocioCliente;
	private NegocioProduto negocioProduto;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioEstoque negocioEstoque;
	private Parametro parametro;
	private boolean edicao;
	private String controlaBandejas;
	private String usaImpressoraSalvar;
	private String estoqueunificado;
	private Motivoatendimento m;
	private List<ItemDoPedidoBrinde> listaItensBrinde;
	private double vlminimopedido = 0;

	public String isVendaManifesto = "";
	public String usaManifestoEletronico = "";
	public String permiteVenderSemEstoque = "";
	private Boolean isbonific;
	private Double vltotalbonific;
	private Long pedidopai;
	private boolean pedidobonific;
	private Pedido pedido;

	public void salvar(String nomeconsumidorfinal,String cpfcnpjconsumidorfinal)
	{
		SharedPreferences preferences = getSharedPreferences("DATAPEDIDO", Context.MODE_MULTI_PROCESS);

		try
		{
			pedido.setPedidoCondPagto((PlanoPagto)sppl.getSelectedItem());
			pedido.setPedidoCodCob((Cobranca)spcob.getSelectedItem());

			// "TROCA" maps to type 8. Any other option must be a numeric type code.
			if(((String)sptp.getSelectedItem().toString()).equalsIgnoreCase("TROCA")){
				pedido.setPedidoTp(8);
			}else{
				pedido.setPedidoTp(Integer.parseInt(sptp.getSelectedItem().toString()));
			}

			pedido.setPedidoObs(etobs.getText().toString());
			// The order date comes from the "DATAPEDIDO" preferences and defaults to the current
			// time.
			pedido.setPedidoData(DateFormat.format("dd/MM/yyyy", preferences.getLong("data",new Date().getTime())).toString());
			// Button text containing "Clique" means no delivery date was chosen, so an empty date
			// is stored.
			pedido.setPedidoDtEntrega(btdtprev.getText().toString().contains("Clique")?"":btdtprev.getText().toString());
			pedido.setListaItensDoPedido(negocioPedido.retornaItensDoPedido(this.pedido));
			pedido.setPedidoRca(parametro.getParametroCodRca());
			pedido.setPedidoNumero(Long.parseLong(tvnumeped.getText().toString()));

			// FOB gives "F". Any other selection, including none, gives "C".
			if(radioGroupFrete.getCheckedRadioButtonId() == R.pedido.rdFOB) {
				pedido.setTpfrete("F");
			}else {
				pedido.setTpfrete("C");
			}

			pedido.setPedidoNomecli(nomeconsumidorfinal);
			pedido.setPedidoCpfCnpjCli(cpfcnpjconsumidorfinal);

			// For type 41 the note number is optional. When the box is ticked, the number is
			// required unless electronic manifest is "S".
			if(this.pedido.getPedidoTp() == 41)
			{
				if(chkinformanota.isChecked())
				{
					this.pedido.setPedidoInformarNota("S");

					if(((etnumnota.getText().toString()==null) || etnumnota.getText().toString().equals(""))  && ((usaManifestoEletronico==null || (!usaManifestoEletronico.equals("S"))) ))
					{

						Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
						return;

					}

					else

						pedido.setPedidoNumnota(etnumnota.getText().toString());
				}
				else
				{
					pedido.setPedidoInformarNota("N");
					pedido.setPedidoNumnota("");
				}
			}
			else if(this.pedido.getPedidoTp() == 12 || this.pedido.getPedidoTp() == 6)
			{
				if(chkinformanota.isChecked())
				{
					pedido.setPedidoInformarNota("S");
					if(((etnumnota.getText().toString()==null) || etnumnota.getText().toString().equals("")) && ((usaManifestoEletronico==null || (!usaManifestoEletronico.equals("S"))) ))
					{
						Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
						return;
					}
					else
						pedido.setPedidoNumnota(etnumnota.getText().toString());
				}
				else
				{
					Toast.makeText(getApplicationContext(), "É necessário informar o número da nota!", Toast.LENGTH_LONG).show();
					return;
				}
			}
			else
			{
				pedido.setPedidoInformarNota("N");
				pedido.setPedidoNumnota("");
			}

			pedido.setPedidoCodFilial(((Filiais)spfilial.getSelectedItem()).getFiliaisCodigo());

			if(this.pedido.getListaItensDoPedido() != null && this.pedido.getListaItensDoPedido().size() > 0)
			{
				// Splits the displayed number into RCA prefix, numeric sequence and leading zeros.
				// For RCA 12 and "120045", numerooriginal is "0045", numerooriginalaux is 45 and
				// qtzero is "00".
				String numerooriginal = tvnumeped.getText().toString().replaceFirst(String.valueOf(parametro.getParametroCodRca()), "");
				Long numerooriginalaux = Long.valueOf(numerooriginal);
				String qtzero = numerooriginal.replace(String.valueOf(numerooriginalaux), "");
				m.setCliente(pedido.getPedidoCliente().getClienteNome());
				m.setCodcli(Long.valueOf(String.valueOf(pedido.getPedidoCliente().getClienteCodigo())));
				m.setCodrca(Long.parseLong(String.valueOf(parametro.getParametroCodRca())));

				String data = Utils.formataData_yyyy_mm_dd2(new Date());
				m.setDataatendimento(Utils.formataData22(data));
				m.setNumpedrca(pedido.getPedidoNumero());
				m.setVltotal(pedido.getPedidoVlTotal());

				// A minimum of zero turns off the minimum order value check.
				if(pedido.getPedidoVlTotal() >= vlminimopedido || vlminimopedido == 0){

					//Atualizando flex do RCA

					if(pedido.getPedidoTp()==999){ //ORÇAMENTO

						// Parameters are reloaded before the flex calculation so it starts from
						// the stored balance.
						parametro = negocioParametro.retornaParametros();
						m.setObservacao("ORÇAMENTO");
						pedido.setPedidoPosicao("O");
						//PEGANDO O SALDOFLEX

						double flex = parametro.getParametroDesconto();

						// The flex balance changes by each item's gap from the table price. For
						// example, balance 10 with 3 units sold at 9 against a table price of 10
						// gives 10 - 3 = 7.
						for(ItemDoPedido p : pedido.getListaItensDoPedido()){
							flex += ((p.getPedidoItemVlUnit() - p.getPedidoItemPTabela()) * p.getPedidoItemQtd());
						}

						// The balance is written back only when saldo flex is "S" (any case) or
						// "P".
						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){

							parametro.setParametroDescontoAux(Utils.converterDoubleDoisDecimais(flex));
							parametro.setParametroDesconto(Utils.converterDoubleDoisDecimais(flex));
							negocioParametro.atualizarSaldoFlex(parametro);

						}

						negocioParametro.atualizaParametro(parametro);

					}else{

						m.setObservacao("ATENDIDO");
						String fvenda = (String) spformavenda.getSelectedItem();

						if(fvenda != null)
						{
							if(fvenda.equalsIgnoreCase("Orçamento"))
								pedido.setPedidoPosicao("O");
							else
								pedido.setPedidoPosicao("P");
						}
						else
							pedido.setPedidoPosicao("P");

						// On the non-budget path the balance is copied to the aux field unchanged.
						double flex = parametro.getParametroDesconto();

						if(parametro.getUsasaldoflex() != null && (parametro.getUsasaldoflex().equalsIgnoreCase("S") || parametro.getUsasaldoflex().equals("P"))){

							parametro.setParametroDescontoAux(Utils.converterDoubleDoisDecimais(flex));
							negocioParametro.atualizarSaldoFlex(parametro);

						}

						negocioParametro.atualizaParametro(parametro);

					}


					//Retira dos estoques
					if((isVendaManifesto != null && isVendaManifesto.equals("S"))  || (permiteVenderSemEstoque != null && permiteVenderSemEstoque.equals("N"))){
						for(ItemDoPedido it : pedido.getListaItensDoPedido()){

							Long codprodprinc = negocioProduto.retornarCodProdPrinc(it.getPedidoItemProduto(),"N");
							String codprodestoque = String.valueOf(it.getPedidoItemProduto());

							// Stock is kept under the main product code when one exists and is
							// non-zero. Otherwise the item's own code is used.
							if(codprodprinc != null && codprodprinc != 0) codprodestoque = String.valueOf(codprodprinc);

							//Atualiza o estoque pela embalagem

							String embalagem = negocioParametro.getPrecificacao();

							Estoque e;

							if(estoqueunificado != null && estoqueunificado.equals("S")){
								e = negocioEstoque.retornarEstoqueUnificado(codprodestoque);
							}else{
                                // The region packaging lookup applies only to a manifest sale with
                                // pricing "ER". The update choice below tests the same condition,
                                // so the two must change together.
                                if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER"))
                                    e = negocioEstoque.retornaEstoqueEmbRegiaoManifesto(String.valueOf(codprodestoque),it.getPedidoItemCodFilial(),it.getPedidoCodbarra());
                                else
                                    e = negocioEstoque.retornaEstoque(codprodestoque,it.getPedidoItemCodFilial());
							}

							if(e != null){

								// Read the reserved quantity before zeroing it. For example, stock
								// 50 with qtaux 5 becomes 45, and the reservation fields are
								// cleared.
								Double vlest = e.getQtaux();

								e.setQtaux(0d);
								e.setQtdispAux(0d);
								e.setEstoqueQTD(e.getEstoqueQTD()-vlest);

								if(isVendaManifesto != null && isVendaManifesto.equals("S") && embalagem.equals("ER")){
									negocioEstoque.atualizarEstoqueEmbRegiao(e,estoqueunificado);
								}else{
									negocioEstoque.atualizarEstoque(e,estoqueunificado);
								}

							}
						}
					}


					if(pedidobonific){
						pedido.setPedidoBonificacao("S");
						pedido.setPedidoPai(String.valueOf(pedidopai));
					}else{
						pedido.setPedidoBonificacao("N");
						pedido.setPedidoPai("");
					}


					if(controlaBandejas != null && controlaBandejas.equals("S")){

						// Integer.valueOf throws on an empty or non-numeric field. That sends the
						// flow to the outer catch before persistirPedido.
						pedido.setPedidoNumBandejas(Integer.valueOf(etnumbandejas.getText().toString()));

					}else{

						pedido.setPedidoNumBandejas(0);

					}

					negocioPedido.persistirPedido(this.pedido,this.m);

					try
					{
						Long proximoPedidorca = 0L;

						// If the increment keeps the digit count, the zeros are kept as they are:
						// "0045" becomes "0046", giving 120046.
						if(numerooriginalaux.toString().length() == String.valueOf(numerooriginalaux+1).length()){
							numerooriginalaux += 1;
							String numpedoriginals = qtzero+""+numerooriginalaux;
							proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca())+""+numpedoriginals.toString());
						}
						else{
							// If the increment adds a digit, one leading zero is dropped so the
							// width stays the same: "0099" becomes "0100", giving 120100. With one
							// zero or none, no zero is kept.
							numerooriginalaux += 1;
							String numpedoriginals = qtzero.length() > 1?(qtzero.substring(1, qtzero.length())+numerooriginalaux):String.valueOf(numerooriginalaux);
							proximoPedidorca = Long.valueOf(String.valueOf(parametro.getParametroCodRca())+""+numpedoriginals.toString());
						}

						// Only a new order moves the stored next number forward. Editing keeps the
						// current sequence.
						if(!edicao)
							negocioPedido.insertNumPed(proximoPedidorca);

					}catch(Exception e){}

					// Gifts and bonuses are evaluated only for orders that are not themselves
					// bonus orders.
					if(!pedidobonific){
						if(salvarBrindes(pedido)){

							String texto = "";
							if(listaItensBrinde != null){
								for(ItemDoPedidoBrinde i : listaItensBrinde){
									texto += " Produto: "+i.getPedidoItemProduto()+" - "+i.getPedidoItemProdutoDescricao()+" \n Qtde: "+i.getPedidoItemQtd()+"\n\n";
								}
							}

							if(isbonific && vltotalbonific > 0){
								texto += "------------------------------------------- \n";
								texto += "Total Bonificação: "+vltotalbonific;
							}

							confirmacaoBrinde("Inclusão de Brinde/Bonificação!", texto);

						}else{

							Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();

							if(this.pedido.getPedidoTp() == 999){
								confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + this.pedido.getPedidoCliente().getClienteNome() + " ?");
                            }
                            if(usaImpressoraSalvar.equalsIgnoreCase("S")){
                                confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
                            }else{
							    finish();
                            }

						}

					}else{

						Toast.makeText(getApplicationContext(), "Pedido Salvo Com Sucesso!", Toast.LENGTH_LONG).show();

                        if(this.pedido.getPedidoTp() == 999){
                            confirmacaoEmail("Enviar orçamento por email", "Deseja enviar e-mail com o pedido/orçamento para o cliente " + this.pedido.getPedidoCliente().getClienteNome() + " ?");
                        }
                        if(usaImpressoraSalvar.equalsIgnoreCase("S")){
                            confirmacaoImpressora("Impressão Pedido", "Deseja imprimir o Pedido agora?");
                        }else{
                            finish();
                        }

					}

				}else{
					Toast.makeText(getApplicationContext(), "Valor do pedido menor que o mínimo permitido: R$ "+vlminimopedido, Toast.LENGTH_LONG).show();
				}

			}else{

				Toast.makeText(getApplicationContext(), "Você precisa inserir itens antes de salvar o pedido!", Toast.LENGTH_LONG).show();

			}

			// This runs after persistirPedido, so it changes only the in-memory total.
			if(sptp.getSelectedItem().toString().equals("TROCA")){
				pedido.setPedidoVlTotal(0.0);
			}

		}
		catch(Exception error)
		{
			Toast.makeText(getApplicationContext(), "Erro ao salvar o pedido!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Clears earlier gift rows and any child order for this number, then computes a bonus value or
	 * runs the gift check. Returns true when gift items exist or a bonus value above zero has
	 * built up.
	 */
	public boolean salvarBrindes(Pedido ped){

		//APAGAR DADOS ANTIGOS
		PedidoBrinde br = new PedidoBrinde();
		br.setPedidoNumero(ped.getPedidoNumero());
		negocioPedido.deletarPedidoBrinde(br);

		List<ItemDoPedidoBrinde> itensb = negocioPedido.retornaItemDoPedidoBrinde(br);

		if(itensb != null){

			for(ItemDoPedidoBrinde i : itensb){

				negocioPedido.deletarItemDoPedidoBrinde(i);

			}

		}

		// Looks up the order whose parent is this number, meaning the bonus child order.
		Pedido pedfilho = negocioPedido.retornaPedidoPai(String.valueOf(ped.getPedidoNumero()));

		if(pedfilho != null){

			negocioPedido.deletarPedido(pedfilho);

			// The child's items are read from the object already in memory, after the order row
			// itself has been deleted.
			List<ItemDoPedido> listitensbonificacao = negocioPedido.retornaItensDoPedido(pedfilho);

			if(listitensbonificacao != null){

				for(ItemDoPedido it : listitensbonificacao){
					negocioPedido.deletarItemDoPedido(it);
				}

			}

		}

		//QUERY NO BRINDEBONIFICACAO VALOR E VERIFICAR SE VAI BONIF
		BonificacaoValor bonificacaoValor = negocioProduto.retornarBonificacaoValor();

		boolean liberarBonificacao = liberarBonificacao(ped);

		// A bonus needs liberarBonificacao, a configured value above zero, and an order total at
		// least that value.
		if(liberarBonificacao && bonificacaoValor != null && bonificacaoValor.getValor() > 0 && ped.getPedidoVlTotal() >= bonificacaoValor.getValor()){

			//PEGAR O TIPO DE CLIENTE
			String tpcli = negocioCliente.retornarTipoCliente(String.valueOf(ped.getPedidoCliente().getClienteCodigo()));

			Double vlper = 0.0;

			// "F" uses the individual rate and "J" the company rate. Any other type keeps 0 and
			// falls through to the gift check.
			if(tpcli.equals("F")) vlper = bonificacaoValor.getPerpfisica();
			else if(tpcli.equals("J")) vlper = bonificacaoValor.getPerpjuridica();

			if(vlper > 0){
				//CALCULAR VALOR DA BONIFICAÇÃO
				Double vlbonific = ped.getPedidoVlTotal()*(vlper/100);
				vlbonific = Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(vlbonific)));

				isbonific = true;
				// Added to the running total rather than replacing it, so the total carries over
				// between calls on this activity.
				vltotalbonific += vlbonific;
			}else{

				verificacaoBrinde(ped);

			}

		}else{

			verificacaoBrinde(ped);
		}

		if(listaItensBrinde != null && !listaItensBrinde.isEmpty()){

			PedidoBrinde pedbrinde = new PedidoBrinde();
			pedbrinde.setPedidoCliente  (ped.getPedidoCliente().getClienteCodigo());
			pedbrinde.setPedidoCodCob   ("BNF");
			pedbrinde.setPedidoCodFilial(ped.getPedidoCodFilial());
			pedbrinde.setPedidoCondPagto(ped.getPedidoCondPagto().getPlanoPagtoCodPlPag());
			pedbrinde.setPedidoData     (ped.getPedidoData());
			pedbrinde.setPedidoDtEntrega(ped.getPedidoDtEntrega());
			pedbrinde.setPedidoObs      ("BRINDE");
			pedbrinde.setPedidoRca      (ped.getPedidoRca());
			// The gift order reuses the parent's number and is stored as type 4 with charge "BNF".
			pedbrinde.setPedidoTp       (4);
			pedbrinde.setPedidoNumero   (ped.getPedidoNumero());
			pedbrinde.setPedidoPosicao  ("P");

			negocioPedido.persistirPedidoBrinde(pedbrinde);

			//Salvar itens de brinde
			for(ItemDoPedidoBrinde brinde : listaItensBrinde){
				negocioPedido.persistirItemDoPedidoBrinde(brinde);
			}

			return true;
		}else{
			if(isbonific && vltotalbonific > 0){
				return true;
			}else{
				return false;
			}
		}

	}

	/**
	 * Allows a bonus only when the RCA, the charge code and the payment plan are all listed. An
	 * empty list for any of them gives false.
	 */
	private boolean liberarBonificacao(Pedido p){

		//verificar RCA
		List<BonificacaoRCA> rcasdisponiveis = negocioProduto.retornarBonifcacaoRCA();
		boolean temrca = false;

		for(BonificacaoRCA b: rcasdisponiveis){

			// RCA codes are compared as strings, so both sides must format the same way.
			if(String.valueOf(p.getPedidoRca()).equals(String.valueOf(b.getCodvend()))){
				temrca = true;
				break;
			}

		}

		//verificar Cobrança

		List<BonificacaoCobranca> cobrancasDisp = negocioProduto.retornarBonifcacaoCobranca();
		boolean temcob = false;

		for(BonificacaoCobranca b : cobrancasDisp){

			if(p.getPedidoCodCob().getCobrancaCodCob().equals(b.getCodcob())){
				temcob = true;
				break;
			}

		}

		//verificar planos
		List<BonificacaoPlanos> planosDisp = negocioProduto.retornarBonifcacaoPlanos();
		boolean templano = false;

		for(BonificacaoPlanos b : planosDisp){

			if(String.valueOf(p.getPedidoCondPagto().getPlanoPagtoCodPlPag()).equals(b.getCodplpag())){
				templano = true;
				break;
			}

		}

		return temcob && templano && temrca;

	}

}
