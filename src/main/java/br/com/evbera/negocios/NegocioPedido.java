/*
 * Gives order screens and the send routine one entry point for reading, saving and packaging sales
 * orders and the records tied to them, mostly by passing calls straight to five service objects
 * that share one Android Context. Saves mostly try an update first and insert only when the update
 * reports zero rows, so one call serves both new and existing records. Order lists come back in
 * ascending order-number order. The retornaObjetoEnvio family builds an ObjetoEnvio from orders
 * and their items, gift orders and their items, visit reasons, pre-registrations, stock flags and
 * load and series numbers from Parametro.
 */
package br.com.evbera.negocios;

import android.content.Context;

import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.ClienteOferta;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.ItemDoPedidoBrinde;
import br.com.evbera.classes.LocalizacaoCliente;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.ObjAgendaSemanal;
import br.com.evbera.classes.ObjetoEnvio;
import br.com.evbera.classes.ObjetoRotaDiaPeriodo;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoBrinde;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Regra;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoFVTp12;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.RetornoNota;
import br.com.evbera.classes.Rotadia;
import br.com.evbera.classes.Rotadiasemanal;
import br.com.evbera.interfaces.PedidoInterface;
import br.com.evbera.servicos.ServicoAtributosPedido;
import br.com.evbera.servicos.ServicoCliente;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.servicos.ServicoPedido;
import br.com.evbera.servicos.ServicoPreCadastro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds no order state of its own; every result comes from a service call made at the time the
 * method runs, so two calls can return different data if the store changed in between.
 */
public class NegocioPedido implements PedidoInterface {
	/**
	 * The service fields are assigned only in the Context constructor and never reassigned
	 * afterwards.
	 */
	private ServicoPedido servicoPedido;
	private ServicoCliente servicoCliente;
	private ServicoAtributosPedido servicoAtributosPedido;
	private ServicoParametro servicoParametro;
	private ServicoPreCadastro servicoPreCadastro;

	/**
	 * Stored from the constructor; the services are built from this same Context.
	 */
	private Context mContext;

	/**
	 * Leaves every service field null, so any method that touches a service throws
	 * NullPointerException on an instance built this way.
	 */
	public NegocioPedido() {
	}

	/**
	 * Each service is created once here and then reused by every method for the life of this
	 * object.
	 */
	public NegocioPedido(Context mContext) {
		this.mContext = mContext;
		this.servicoPreCadastro = new ServicoPreCadastro(mContext);
		this.servicoPedido = new ServicoPedido(mContext);
		this.servicoAtributosPedido = new ServicoAtributosPedido(mContext);
		this.servicoParametro = new ServicoParametro(mContext);
		this.servicoCliente = new ServicoCliente(mContext);
	}

	@Override
	public List<Pedido> retornaTodosPedidos() {
		// The list from the service is sorted and reversed in place, so the caller receives that
		// same list object.
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidos();

		// The comparator puts rhs before lhs, which sorts by order number descending; the reverse
		// below flips it to ascending. Example: numbers 12, 5, 7 sort to 12, 7, 5 and are returned
		// as 5, 7, 12.
		Collections.sort(clis, new Comparator<Pedido>() {
			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}
		});
		// Reversing also flips the relative order of orders with equal numbers, which the stable
		// sort had kept in service order.
		Collections.reverse(clis);
		return clis;
	}

	/**
	 * Same descending-sort-then-reverse as retornaTodosPedidos, giving pending orders in ascending
	 * number order.
	 */
	public List<Pedido> retornaTodosPedidosPendentes() {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosPentendes();
		Collections.sort(clis, new Comparator<Pedido>() {
			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}
		});
		Collections.reverse(clis);
		return clis;
	}

	public List<Pedido> retornarPedidosPendentesFiltro(String numped, String codcli, String codfilial, String razaoSocial) {
		// Order number, client code and branch are filtered by the service query; the company-name
		// filter is applied below in memory because the name is read from the client record.
		final List<Pedido> peds = this.servicoPedido.retornaPedidosPentendesFiltro(numped, codcli, codfilial);


		List<Pedido> list = new ArrayList<Pedido>();
		Clientefv cli = null;
		// With a null or empty name the service list itself is used as the result, so it is the
		// one sorted in place.
		if (razaoSocial != null && !razaoSocial.equals("")) {
			for (Pedido pedido : peds) {
				// One client lookup per order, by its numeric client code turned into a String;
				// orders whose client is not found are dropped.
				cli = this.servicoCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));
				// Only the client name is trimmed; both sides are upper-cased. Example: stored
				// name " Mercado Sol " and search "sol" give "MERCADO SOL" containing "SOL", so
				// the order is kept.
				if (cli != null && cli.getClienteNome() != null && cli.getClienteNome().trim().toUpperCase().contains(razaoSocial.toUpperCase()))
					list.add(pedido);
			}
		} else {
			list = peds;
		}

		// Sorting happens after filtering, so only matching orders are ordered, again ending
		// ascending by number.
		Collections.sort(list, new Comparator<Pedido>() {
			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}
		});
		Collections.reverse(list);

		return list;
	}

	/**
	 * Orders waiting for a return from the server, in ascending number order via the same
	 * sort-then-reverse.
	 */
	public List<Pedido> retornaTodosPedidosAguardandoRetorno() {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosAguardandoRetorno();
		Collections.sort(clis, new Comparator<Pedido>() {

			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}

		});

		Collections.reverse(clis);
		return clis;
	}

	/**
	 * Quote orders, ordered ascending by number like the other listings.
	 */
	public List<Pedido> retornaTodosPedidosOrcamento() {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosOrcamento();
		Collections.sort(clis, new Comparator<Pedido>() {

			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}

		});

		Collections.reverse(clis);
		return clis;
	}

	/**
	 * Both arguments go straight to the service query; this method only orders the result
	 * ascending by number.
	 */
	public List<Pedido> retornaTodosPedidosAguardandoPendente(String manifesto,String envio) {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosAguardandoPendente(manifesto,envio);
		Collections.sort(clis, new Comparator<Pedido>() {

			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}

		});

		Collections.reverse(clis);
		return clis;
	}

	/**
	 * Orders already sent, ascending by number.
	 */
	public List<Pedido> retornaTodosPedidosEnviados() {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosEnviados();
		Collections.sort(clis, new Comparator<Pedido>() {

			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}

		});

		Collections.reverse(clis);
		return clis;
	}

	/**
	 * Blocked orders, ascending by number.
	 */
	public List<Pedido> retornaTodosPedidosBloqueados() {
		final List<Pedido> clis = this.servicoPedido.retornaTodosPedidosBloqueados();
		Collections.sort(clis, new Comparator<Pedido>() {

			@Override
			public int compare(Pedido lhs, Pedido rhs) {
				return rhs.getPedidoNumero().compareTo(lhs.getPedidoNumero());
			}

		});

		Collections.reverse(clis);
		return clis;
	}

	@Override
	public List<ItemDoPedido> retornaItensDoPedido(Pedido pedido) {
		return this.servicoPedido.retornaItensDoPedido(pedido);

	}

	/**
	 * Builds one bare Produto per item, carrying only the product code; a product appearing on two
	 * items yields two entries, in item order.
	 */
	public List<Produto> retornaProdutoItensDoPedido(Pedido pedido) {
		List<Produto> listaDeProdutos = new ArrayList<Produto>();

		List<ItemDoPedido> listaDeItens = this.servicoPedido.retornaItensDoPedido(pedido);

		for (ItemDoPedido itemDoPedido : listaDeItens) {
			Produto produto = new Produto();
			produto.setProdutoCodigo(itemDoPedido.getPedidoItemProduto());
			listaDeProdutos.add(produto);
		}

		return listaDeProdutos;
	}

	/**
	 * Saves an order and, when given, its visit reason.
	 */
	public void persistirPedido(Pedido pedido, Motivoatendimento m) {
		// Parameters are read even when the manifest flag is off; they are only used when it is
		// "S".
		Parametro p = this.servicoParametro.retornaParametros();

		String ismanifesto = servicoParametro.getIsVendaManifesto();
		// Only the exact value "S" turns on manifest selling; null or any other value leaves the
		// order's load numbers as they were.
		if (ismanifesto != null && ismanifesto.equals("S")) {
			pedido.setPedidoNumcar42(p.getCarregamento());
			pedido.setPedidoNumcar44(p.getCarregamento44());
		}
		// Update-or-insert: when the update matches no row, the order is new and is inserted.
		if (this.servicoPedido.atualizarPedido(pedido) == 0) {
			this.servicoPedido.inserirPedido(pedido);
		}
		// The reason is saved after the order, and any exception from that save is swallowed, so a
		// failed reason never undoes or blocks the order save.
		if (m != null) {
			try {
				servicoPedido.persisteMotivoatendimento(m);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Update-or-insert of the item count kept for the order.
	 */
	public void atualizarQtItens(Pedido pedido) {
		if (this.servicoPedido.atualizarPedidoQtItens(pedido) == 0) {
			this.servicoPedido.inserirPedidoQtItens(pedido);
		}
	}

	/**
	 * Records which order number a merged order came from, inserting when no existing row was
	 * updated.
	 */
	public void atualizarNumpedMesclar(Long pedidonumero, Long numpedorigmesclar) {
		if (this.servicoPedido.atualizarNumpedMesclar(pedidonumero, numpedorigmesclar) == 0) {
			this.servicoPedido.inserirNumPedMesclar(pedidonumero, numpedorigmesclar);
		}
	}

	/**
	 * Same update-or-insert, but for the device-side origin number carried inside the Pedido.
	 */
	public void atualizarNumpedMesclarAndroid(Pedido pedido) {
		if (this.servicoPedido.atualizarNumpedMesclarAndroid(pedido) == 0) {
			this.servicoPedido.inserirNumPedMesclarAndroid(pedido);
		}
	}

	public Motivoatendimento retornarMotivoPedido(String codrca, String codcli, String numped, Date data) {
		return this.servicoPedido.getMotivosPorPedido(codrca, codcli, numped, data);
	}

	/**
	 * Update-or-insert of one order item.
	 */
	public void persistirItemDoPedido(ItemDoPedido itemDoPedido) {
		if (this.servicoPedido.atualizarItemDoPedido(itemDoPedido) == 0) {
			this.servicoPedido.inserirItemDoPedido(itemDoPedido);
		}
	}

	/**
	 * Always inserts; unlike the other saves here it makes no update attempt first.
	 */
	public void persistirItemDoPedidoBrinde(ItemDoPedidoBrinde itemDoPedido) {
		this.servicoPedido.inserirItemDoPedidoBrinde(itemDoPedido);
	}
	
	/**
	 * Update-or-insert of a gift order header.
	 */
	public void persistirPedidoBrinde(PedidoBrinde brinde) {
		if(this.servicoPedido.atualizarPedidoBrinde(brinde) == 0) {
			this.servicoPedido.inserirPedidoBrinde(brinde);
		}
	}

	@Override
	public void deletarPedido(Pedido pedido) {
		this.servicoPedido.deletarPedido(pedido);
	}

	@Override
	public void deletarItemDoPedido(ItemDoPedido itemDoPedido) {
		this.servicoPedido.deletarItemDoPedido(itemDoPedido);

	}

	
	public void deletarPedidoBrinde(PedidoBrinde pedido)
	{
		this.servicoPedido.deletarPedidoBrinde(pedido);
	}
	
	/**
	 * For each order that the service reports as referencing this one, the device-side merge link
	 * is saved through atualizarNumpedMesclarAndroid; a null list does nothing.
	 */
	public void validarPedidosReferencia(Pedido pedido) {
		List<Pedido> list = this.servicoPedido.retornarPedidoReferencia(pedido);
		if (list != null) {
			for (Pedido ped : list) {
				atualizarNumpedMesclarAndroid(ped);
			}
		}
	}

	public void deletarPedidoBonificacao(Pedido pedido) {
		this.servicoPedido.deletarPedidoBonificacao(pedido);
	}

	public void deletarItemDoPedidoBrinde(ItemDoPedidoBrinde itemDoPedido) {
		this.servicoPedido.deletarItemDoPedidoBrinde(itemDoPedido);
	}

	@Override
	public List<Cobranca> retornaCobrancas() {
		return this.servicoAtributosPedido.retornaCobrancas();
	}

	@Override
	public List<Cobranca> retornaCobrancasPorNivel(String codigoNivel) {
		return this.servicoAtributosPedido.retornaCobrancas();
	}

	@Override
	public Cobranca retornaCobrancaPorCodigo(String codigoCobranca) {
		return this.servicoAtributosPedido.retornaCobrancaPorCodigo(codigoCobranca);
	}

	/**
	 * Branches are sorted ascending by code with no reverse step, in the natural order of the
	 * code's type.
	 */
	@Override
	public List<Filiais> retornaFiliais() {
		final List<Filiais> clis = this.servicoAtributosPedido.retornaFiliais();
		Collections.sort(clis, new Comparator<Filiais>() {

			@Override
			public int compare(Filiais lhs, Filiais rhs) {
				return lhs.getFiliaisCodigo().compareTo(rhs.getFiliaisCodigo());
			}

		});

		return clis;
	}

	@Override
	public Filiais retornaFilialPorCodigo(String codigoFilial) {
		return this.servicoAtributosPedido.retornaFilialPorCodigo(codigoFilial);
	}

	@Override
	public List<PlanoPagto> retornaPlanosDePagamento() {
		return this.servicoAtributosPedido.retornaPlanosDePagamento();
	}

	/**
	 * The level argument plays no part; the result equals the no-argument overload.
	 */
	public List<PlanoPagto> retornaPlanosDePagamento(@SuppressWarnings("unused") String nivel) {
		return this.servicoAtributosPedido.retornaPlanosDePagamento();
	}

	public List<PlanoPagto> retornaPlanosDePagamentoPorCobranca(String codcob) {
		return this.servicoAtributosPedido.retornaPlanosDePagamentoPorCobranca(codcob);
	}

	@Override
	public PlanoPagto retornaPlanoDePagamento(String codigoPlano) {
		return this.servicoAtributosPedido.retornaPlanoDePagamento(codigoPlano);
	}

	@Override
	public Long retornaMaiorId() {

		return this.servicoPedido.retornaMaiorId();
	}

	public Long retornarMaiorIdMensagem() {

		return this.servicoPedido.retornarMaiorIdMensagem();
	}

	@Override
	public Pedido retornaPedido(String numped) {
		return this.servicoPedido.retornaPedido(numped);
	}

	public Pedido retornarPedidoData(String numped, String data) {
		return this.servicoPedido.retornaPedidoData(numped, data);
	}

	public Pedido retornaPedidoPai(String numped) {
		return this.servicoPedido.retornaPedidoPai(numped);
	}
	
	public Pedido retornaPedido2(String numped) {
		return this.servicoPedido.retornaPedido2(numped);
	}

	@Override
	public List<PedidoEnvio> retornaTodosPedidosEnvio() {
		return this.servicoPedido.retornaTodosPedidosEnvio();
	}

	/**
	 * Builds a send object holding only pending pre-registrations and, when enabled, client
	 * locations; orders, gifts and reasons are left unset.
	 */
	public ObjetoEnvio retornarClientesEnvio() {
		ObjetoEnvio objetoEnvio = new ObjetoEnvio();

		List<PreCadastro> listaPre = servicoPreCadastro.retornaTodosPreCadastroEnvio();

		objetoEnvio.setListaPrecaCadastros(listaPre);

		String usaGPS = this.servicoParametro.getUsaGPS();
		String usaChekin = this.servicoParametro.getUsaChekin();

		// Locations are read only when both the GPS and check-in flags are exactly "S"; otherwise
		// an empty list is set rather than null.
		if (usaGPS != null && usaGPS.equals("S"))
		{
			if (usaChekin != null && usaChekin.equals("S")) 
			{
				List<LocalizacaoCliente> listLocalizacao = this.servicoPedido.retornarLocalizacaoCliente();
				objetoEnvio.setListaLocalizacaoCliente(listLocalizacao);
			} else {
				objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
			}
		} else {
			objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
		}

		return objetoEnvio;
	}

	/**
	 * Builds the full send object: every pending order and gift order with their items, reasons
	 * for this RCA, stock and manifest flags, and client locations.
	 */
	public ObjetoEnvio retornaObjetoEnvio(String tipo) {
		ObjetoEnvio objetoEnvio = new ObjetoEnvio();
		List<PedidoEnvio> listaEnvios = this.servicoPedido.retornaTodosPedidosEnvio();
		List<PreCadastro> listaPre = new ArrayList<PreCadastro>();

		// Pre-registrations are included only for tipo "1"; any other value sends an empty list,
		// and a null tipo throws NullPointerException.
		if (tipo.equals("1"))
			listaPre = servicoPreCadastro.retornaTodosPreCadastroEnvio();

		List<PedidoBrinde> listaBrindes = this.servicoPedido.retornaTodosPedidosBrindeEnvio();

		Parametro p = servicoParametro.retornaParametros();

		objetoEnvio.setEstoqueunificado(this.servicoParametro.retornarEstoqueUnificado());
		objetoEnvio.setEstoqueunificadotipo(this.servicoParametro.retornarEstoqueUnificadoTipo());
		objetoEnvio.setEstoqueLote(this.servicoParametro.retornarEstoqueLote());
		objetoEnvio.setIsVendaManifesto(this.servicoParametro.getIsVendaManifesto());
		objetoEnvio.setFiliais(this.servicoParametro.retornarFiliais());

		// The RCA code is turned into text and parsed back to Long; a null code becomes "null" and
		// makes parseLong throw NumberFormatException.
		List<Motivoatendimento> listaMotivos = this.servicoPedido.getMotivosEnvio(Long.parseLong(String.valueOf(p
				.getParametroCodRca())));


		// Running total of item lines across orders and gift orders. Example: orders with 3 and 2
		// items plus a gift order with 1 item give 6.
		Integer qtitens = 0;
		for (PedidoEnvio pedidoEnvio : listaEnvios) {

			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedido(pedidoEnvio));
			qtitens += pedidoEnvio.getListaItensDoPedido().size();

			// The parameter's load number is used only for orders that have none (zero or less); a
			// non-numeric parameter value makes parseInt throw.
			if (pedidoEnvio.getNumcar() <= 0 && p.getCarregamento() != null && !p.getCarregamento().equals(""))
				pedidoEnvio.setNumcar(Integer.parseInt(p.getCarregamento()));
			// The series number, unlike the load number, overwrites the order's own whenever the
			// parameter has one.
			if (p.getNumserie() != null && !p.getNumserie().equals(""))
				pedidoEnvio.setNumserie(p.getNumserie());


			// Same rule for the second load and series pair.
			if (pedidoEnvio.getNumcar44() <= 0 && p.getCarregamento44() != null && !p.getCarregamento44().equals(""))
				pedidoEnvio.setNumcar44(Integer.parseInt(p.getCarregamento44()));
			if (p.getNumserie44() != null && !p.getNumserie44().equals(""))
				pedidoEnvio.setNumserie44(p.getNumserie44());

			// In manifest mode an order that points to a device-side origin order is linked to the
			// number that origin received on the server.
			if (objetoEnvio.getIsVendaManifesto() != null && objetoEnvio.getIsVendaManifesto().equals("S") && pedidoEnvio != null) {
				if (pedidoEnvio.getNumpedorigmesclarandroid() > 0) {
					// ped41 only carries the origin number used for the Retorno lookup below.
					Pedido ped41 = new Pedido();
					ped41.setPedidoNumero(pedidoEnvio.getNumpedorigmesclarandroid());
					Pedido ped41aux = retornaPedido(String.valueOf(pedidoEnvio.getNumpedorigmesclarandroid()));
					// Only an origin order in position "E" is looked up; others keep their current
					// link.
					if (ped41aux != null && ped41aux.getPedidoPosicao() != null
							&& ped41aux.getPedidoPosicao().equals("E")) {
						Retorno retornoped41 = retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
						if (retornoped41 != null) {
							// The number from the Retorno key replaces the link on the outgoing
							// order and is also saved, so later sends carry it without another
							// lookup.
							pedidoEnvio.setNumpedorigmesclar(retornoped41.getPk().getNumped());
							atualizarNumpedMesclar(pedidoEnvio.getPedidoNumero(), pedidoEnvio.getNumpedorigmesclar());
						}
					}
				}
			}

		}

		// Gift orders get their items loaded here and add their item count to the same total.
		for (PedidoBrinde brinde : listaBrindes) {
			brinde.setListaItens(this.servicoPedido.retornaItensDoPedidoBrinde(brinde));
			qtitens += brinde.getListaItens().size();
		}

		objetoEnvio.setListaDePedidos(listaEnvios);
		objetoEnvio.setListaPrecaCadastros(listaPre);
		objetoEnvio.setListaMotivos(listaMotivos);
		objetoEnvio.setListaBrindes(listaBrindes);
		// Client locations follow the same both-flags-"S" rule as retornarClientesEnvio.
		String usaGPS = this.servicoParametro.getUsaGPS();
		String usaChekin = this.servicoParametro.getUsaChekin();

		if (usaGPS != null && usaGPS.equals("S"))
		{
			if (usaChekin != null && usaChekin.equals("S")) 
			{
				List<LocalizacaoCliente> listLocalizacao = this.servicoPedido.retornarLocalizacaoCliente();
				objetoEnvio.setListaLocalizacaoCliente(listLocalizacao);
			} else {
				objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
			}
		} else {
			objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
		}

		// Total item lines across orders and gift orders, as summed in the two loops above.
		objetoEnvio.setQtitenstotal(qtitens);

		return objetoEnvio;
	}

	/**
	 * Returns the first matching order to send, with its items, or null when nothing is selected.
	 */
	public PedidoEnvio retornarPedidoEnvio(List<Pedido> pedidosSelecionados) {
		PedidoEnvio pedidoEnvio = null;
		List<PedidoEnvio> listaEnvios = new ArrayList<PedidoEnvio>();
		if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
			// Order numbers are joined with commas and the trailing comma is cut off before
			// splitting. Example: orders 15 and 22 give "15,22," then "15,22" then ["15","22"].
			String numped = "";
			for (Pedido ped : pedidosSelecionados) {
				numped += (String.valueOf(ped.getPedidoNumero()) + ",");
			}
			numped = numped.substring(0, numped.lastIndexOf(","));
			String[] ss = new String[numped.split(",").length];
			ss = numped.split(",");
			listaEnvios = this.servicoPedido.retornaTodosPedidosEnvioNumPedPDF(ss);
			// Only the first order the service returns is used; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			pedidoEnvio = listaEnvios.get(0);
			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedido(pedidoEnvio));

			return pedidoEnvio;
		}
		return pedidoEnvio;
	}

	/**
	 * Same as retornarPedidoEnvio, but the items come from the PdfImg item query.
	 */
	public PedidoEnvio retornarPedidoEnvioPdfImg(List<Pedido> pedidosSelecionados) {
		PedidoEnvio pedidoEnvio = null;
		List<PedidoEnvio> listaEnvios = new ArrayList<PedidoEnvio>();
		if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
			String numped = "";
			for (Pedido ped : pedidosSelecionados) {
				numped += (String.valueOf(ped.getPedidoNumero()) + ",");
			}
			numped = numped.substring(0, numped.lastIndexOf(","));
			String[] ss = new String[numped.split(",").length];
			ss = numped.split(",");
			listaEnvios = this.servicoPedido.retornaTodosPedidosEnvioNumPedPDF(ss);
			pedidoEnvio = listaEnvios.get(0);
			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedidoPdfImg(pedidoEnvio));

			return pedidoEnvio;
		}
		return pedidoEnvio;
	}

	/**
	 * Like retornarPedidoEnvioPdfImg, but searches orders already sent instead of orders waiting
	 * to be sent.
	 */
	public PedidoEnvio retornarPedidoEnviadosPdfImg(List<Pedido> pedidosSelecionados) {
		PedidoEnvio pedidoEnvio = null;
		List<PedidoEnvio> listaEnvios = new ArrayList<PedidoEnvio>();
		if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
			String numped = "";
			for (Pedido ped : pedidosSelecionados) {
				numped += (String.valueOf(ped.getPedidoNumero()) + ",");
			}
			numped = numped.substring(0, numped.lastIndexOf(","));
			String[] ss = new String[numped.split(",").length];
			ss = numped.split(",");
			listaEnvios = this.servicoPedido.retornaTodosPedidosEnviadosNumPedPDF(ss);
			pedidoEnvio = listaEnvios.get(0);
			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedidoPdfImg(pedidoEnvio));

			return pedidoEnvio;
		}
		return pedidoEnvio;
	}
	
	/**
	 * Builds the send object for chosen orders only; stock and manifest flags are filled even when
	 * the selection is null or empty, in which case the lists stay empty.
	 */
	public ObjetoEnvio retornaObjetoEnvioPedidosSelecionados(List<Pedido> pedidosSelecionados) {
		ObjetoEnvio objetoEnvio = new ObjetoEnvio();
		List<PedidoEnvio> listaEnvios = new ArrayList<PedidoEnvio>();
		List<PedidoBrinde> listaBrindes = new ArrayList<PedidoBrinde>();
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Parametro p = this.servicoParametro.retornaParametros();
		objetoEnvio.setEstoqueunificado(this.servicoParametro.retornarEstoqueUnificado());
		objetoEnvio.setEstoqueunificadotipo(this.servicoParametro.retornarEstoqueUnificadoTipo());
		objetoEnvio.setFiliais(this.servicoParametro.retornarFiliais());
		objetoEnvio.setEstoqueLote(this.servicoParametro.retornarEstoqueLote());
		objetoEnvio.setIsVendaManifesto(this.servicoParametro.getIsVendaManifesto());
		if (pedidosSelecionados != null && !pedidosSelecionados.isEmpty()) {
			String numped = "";
			for (Pedido ped : pedidosSelecionados) {
				numped += (String.valueOf(ped.getPedidoNumero()) + ",");
			}
			numped = numped.substring(0, numped.lastIndexOf(","));
			String[] ss = new String[numped.split(",").length];
			ss = numped.split(",");
			listaEnvios = this.servicoPedido.retornaTodosPedidosEnvioNumPed(ss);
			listaBrindes = this.servicoPedido.retornaTodosPedidosBrindeEnvioNumped(ss);
			// The first slot holds the RCA code and the rest the order numbers. Example: RCA 7
			// with orders 15 and 22 gives ["7","15","22"].
			String[] whereValues = new String[ss.length + 1];
			whereValues[0] = String.valueOf(p.getParametroCodRca());
			for (int i = 0; i < ss.length; i++) {
				whereValues[i + 1] = ss[i];
			}
			listaMotivos = this.servicoPedido.getMotivosEnvioEspecificos(whereValues);
		}
		Integer qtitens = 0;
		for (PedidoEnvio pedidoEnvio : listaEnvios) {
			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedido(pedidoEnvio));
			qtitens += pedidoEnvio.getListaItensDoPedido().size();

			// Load and series numbers follow the same rules as in retornaObjetoEnvio: load only
			// when the order has none, series whenever set.
			if (pedidoEnvio.getNumcar() <= 0 && p.getCarregamento() != null && !p.getCarregamento().equals(""))
				pedidoEnvio.setNumcar(Integer.parseInt(p.getCarregamento()));
			if (p.getNumserie() != null && !p.getNumserie().equals(""))
				pedidoEnvio.setNumserie(p.getNumserie());


			if (pedidoEnvio.getNumcar44() <= 0 && p.getCarregamento44() != null && !p.getCarregamento44().equals(""))
				pedidoEnvio.setNumcar44(Integer.parseInt(p.getCarregamento44()));
			if (p.getNumserie44() != null && !p.getNumserie44().equals(""))
				pedidoEnvio.setNumserie44(p.getNumserie44());

			// Same manifest merge link as retornaObjetoEnvio, applied to the chosen orders.
			if (objetoEnvio.getIsVendaManifesto() != null && objetoEnvio.getIsVendaManifesto().equals("S") && pedidoEnvio != null) {
				if (pedidoEnvio.getNumpedorigmesclarandroid() > 0) {
					Pedido ped41 = new Pedido();
					ped41.setPedidoNumero(pedidoEnvio.getNumpedorigmesclarandroid());
					Pedido ped41aux = retornaPedido(String.valueOf(pedidoEnvio.getNumpedorigmesclarandroid()));
					if (ped41aux != null && ped41aux.getPedidoPosicao() != null
							&& ped41aux.getPedidoPosicao().equals("E")) {
						Retorno retornoped41 = retornaRetorno(String.valueOf(ped41.getPedidoNumero()));
						if (retornoped41 != null) {
							pedidoEnvio.setNumpedorigmesclar(retornoped41.getPk().getNumped());
							atualizarNumpedMesclar(pedidoEnvio.getPedidoNumero(), pedidoEnvio.getNumpedorigmesclar());
						}
					}
				}
			}
		}
		for (PedidoBrinde brinde : listaBrindes) {
			brinde.setListaItens(this.servicoPedido.retornaItensDoPedidoBrinde(brinde));
			qtitens += brinde.getListaItens().size();
		}
		objetoEnvio.setListaDePedidos(listaEnvios);
		// Pre-registrations are never sent with selected orders; an empty list is set instead.
		objetoEnvio.setListaPrecaCadastros(new ArrayList<PreCadastro>());
		objetoEnvio.setListaMotivos(listaMotivos);
		objetoEnvio.setListaBrindes(listaBrindes);

		String usaGPS = this.servicoParametro.getUsaGPS();
		String usaChekin = this.servicoParametro.getUsaChekin();

		if (usaGPS != null && usaGPS.equals("S"))
		{
			if (usaChekin != null && usaChekin.equals("S")) 
			{
				List<LocalizacaoCliente> listLocalizacao = this.servicoPedido.retornarLocalizacaoCliente();
				objetoEnvio.setListaLocalizacaoCliente(listLocalizacao);
			} else {
				objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
			}
		} else {
			objetoEnvio.setListaLocalizacaoCliente(new ArrayList<LocalizacaoCliente>());
		}

		objetoEnvio.setQtitenstotal(qtitens);
		return objetoEnvio;
	}

	/**
	 * A lighter send object: no item total, client locations, stock or manifest flags and no
	 * merge-link lookup.
	 */
	public ObjetoEnvio retornaObjetoEnvioAtualizacao(Boolean enviapedidos, Boolean enviaclientes) {
		ObjetoEnvio objetoEnvio = new ObjetoEnvio();
		List<PedidoEnvio> listaEnvios = new ArrayList<PedidoEnvio>();
		List<PreCadastro> listaPre = new ArrayList<PreCadastro>();
		List<PedidoBrinde> listaBrindes = new ArrayList<PedidoBrinde>();
		List<Motivoatendimento> listaMotivos = new ArrayList<Motivoatendimento>();
		Parametro p = this.servicoParametro.retornaParametros();
		// Unboxing a null Boolean here or below throws NullPointerException; when false, orders,
		// gifts and reasons stay empty.
		if (enviapedidos) {
			listaEnvios = this.servicoPedido.retornaTodosPedidosEnvio();
			listaBrindes = this.servicoPedido.retornaTodosPedidosBrindeEnvio();
			listaMotivos = this.servicoPedido.getMotivosEnvio(Long.parseLong(String.valueOf(p.getParametroCodRca())));
		}

		if (enviaclientes)
			listaPre = servicoPreCadastro.retornaTodosPreCadastroEnvio();

		for (PedidoEnvio pedidoEnvio : listaEnvios) {
			pedidoEnvio.setListaItensDoPedido(this.servicoPedido.retornaItensDoPedido(pedidoEnvio));
			// Unlike the other builders, a set parameter load number overwrites the order's own
			// even when the order already has one.
			if (p.getCarregamento() != null && !p.getCarregamento().equals(""))
				pedidoEnvio.setNumcar(Integer.parseInt(p.getCarregamento()));
			if (p.getNumserie() != null && !p.getNumserie().equals(""))
				pedidoEnvio.setNumserie(p.getNumserie());


			if (p.getCarregamento44() != null && !p.getCarregamento44().equals(""))
				pedidoEnvio.setNumcar44(Integer.parseInt(p.getCarregamento44()));
			if (p.getNumserie44() != null && !p.getNumserie44().equals(""))
				pedidoEnvio.setNumserie44(p.getNumserie44());
		}

		for (PedidoBrinde brinde : listaBrindes) {
			brinde.setListaItens(this.servicoPedido.retornaItensDoPedidoBrinde(brinde));
		}

		objetoEnvio.setListaDePedidos(listaEnvios);
		objetoEnvio.setListaPrecaCadastros(listaPre);
		objetoEnvio.setListaMotivos(listaMotivos);
		objetoEnvio.setListaBrindes(listaBrindes);

		return objetoEnvio;
	}

	public List<ItemDoPedidoBrinde> retornaItemDoPedidoBrinde(PedidoBrinde brinde){
		return this.servicoPedido.retornaItensDoPedidoBrinde(brinde);
	}

	@Override
	public List<RetornoItem> retornaRetornoItens(String numped) {
		return this.servicoPedido.retornaRetornoItens(numped);
	}

	@Override
	public void inserirRetorno(Retorno retorno) {
		// Update-or-insert of a return record; the Tp12 and Nota versions below follow the same
		// pattern.
		if(this.servicoPedido.atualizaRetorno(retorno) == 0)
			this.servicoPedido.inserirRetorno(retorno);
	}

	public void inserirRetornoTp12(RetornoFVTp12 retorno) {
		if(this.servicoPedido.atualizaRetornoTp12(retorno) == 0)
			this.servicoPedido.inserirRetornoTp12(retorno);
	}

	public void inserirRetornoNota(RetornoNota retorno) {
		if(this.servicoPedido.atualizaRetornoNota(retorno) == 0)
			this.servicoPedido.inserirRetornoNota(retorno);
	}
	
	@Override
	public void inserirRetornoItem(RetornoItem retornoItem) {
		this.servicoPedido.inserirRetornoItem(retornoItem);

	}

	@Override
	public void deletarRetorno(Retorno retorno) {
		this.servicoPedido.deletarRetorno(retorno);

	}

	@Override
	public void deletarRetornoItem(String numped) {
		this.servicoPedido.deletarRetornoItem(numped);

	}

	@Override
	public Retorno retornaRetorno(String numped) {
		return this.servicoPedido.retornaRetorno(numped);
	}

	public Retorno retornaRetornoTp6(String numped) {
		return this.servicoPedido.retornaRetornoTp6(numped);
	}
	public RetornoNota retornaRetornoNota(String numped) {
		return this.servicoPedido.retornaRetornoNota(numped);
	}
	
	public RetornoFVTp12 retornaRetornoTp12(String numped41, String codfilial) {
		return this.servicoPedido.retornaRetornoTp12(numped41, codfilial);
	}
	
	@Override
	public PedidoEnvio retornaPedidoEnvio(Long numped) {
		return this.servicoPedido.retornaPedidoEnvio(numped);
	}


	public String getBuscaPreco() {
		return this.servicoPedido.getBuscaPreco();
	}

	public void atualizarTipoBuscaPreco(String embalagem) {
		this.servicoPedido.inserirTipoBuscaPreco(embalagem);
	}

	public void atualizarTipoBuscaImpressora(String usa) {
		this.servicoPedido.inserirTipoBuscaImpressora(usa);
	}


	public String getBuscaImpressora() {
		return this.servicoPedido.getBuscaImpressora();
	}

	public int getNivelPlPag(Clientefv cliente) {
		return this.servicoAtributosPedido.getNivelPlPag(cliente);
	}

	public int getNivelCob(Clientefv cliente) {
		return this.servicoAtributosPedido.getNivelCob(cliente);
	}

	public void persistir(ClienteOferta cli) {

		if (this.servicoPedido.atualizarClienteOferta(cli) == 0) {
			this.servicoPedido.inserirClienteOferta(cli);
		}

	}

	public void deletarClienteOferta(ClienteOferta cli) {
		this.servicoPedido.deletarClienteOferta(cli);
	}

	public ClienteOferta getClienteOferta(String codcli, String codprod, String codbarra) {
		return this.servicoPedido.retornaClienteOferta(codcli, codprod, codbarra);
	}

	@Override
	public void persisteRota(Agendarca agendarca) {
		this.servicoPedido.persisteRota(agendarca);
	}

	public void persisteRotaPeriodo(ObjetoRotaDiaPeriodo rotaDiaPeriodo) {
		this.servicoPedido.persisteRotaDiaPeriodo(rotaDiaPeriodo);
	}

	@Override
	public List<Rotadia> selecionaRotadia(Date date) {
		return this.servicoPedido.selecionaRotadia(date);
	}

	@Override
	public void persisteMotivoatendimento(Motivoatendimento m) {
		this.servicoPedido.persisteMotivoatendimento(m);
	}

	@Override
	public List<Motivoatendimento> getMotivos(Long codrca) {
		return this.servicoPedido.getMotivos(codrca);
	}

	@Override
	public void deleteMotivos(Date data) {
		this.servicoPedido.deleteMotivos(data);

	}

	@Override
	public void deleteRotadia(Rotadia rotadia) {
		this.servicoPedido.deleteRotadia(rotadia);

	}

	public void deleteRotas() {
		this.servicoPedido.deleteRotadia();
	}

	public void deleteRotasPeriodo() {
		this.servicoPedido.deleteRotaPeriodo();
	}

	@Override
	public boolean existeClientesempedidooumotivo(Date data, Long codrca, String dia, int tipo) {
		return servicoPedido.existeClientesempedidooumotivo(data, codrca, dia, tipo);
	}

	public boolean existeClientesempedidooumotivobycli(Date data, Long codrca, Long codcli) {
		return servicoPedido.existeClientesempedidooumotivobycli(data, codrca, codcli);
	}

	public String getUsarota() {
		return this.servicoPedido.getUsarota();
	}

	public void updateUsarota(String usarota) {
		this.servicoPedido.updateUsarota(usarota);
	}

	public int getTiporota() {
		return this.servicoPedido.getTiporota();
	}

	public void updateTiporota(int tiporota) {
		this.servicoPedido.updateTiporota(tiporota);
	}

	public String getVendeclientebloqueado() {
		return this.servicoPedido.getVendeclientebloqueado();
	}

	public void updateVendeclientebloqueado(String vende) {
		this.servicoPedido.updateVendeclientebloqueado(vende);
	}

	public List<Regra> getRegras(Long numregiao) {
		return this.servicoPedido.getRegras(numregiao);
	}

	public void deleteRegras() {
		this.servicoPedido.deleteRegras();
	}

	public void inserirRegra(Regra r) {
		this.servicoPedido.inserirRegra(r);
	}

	/**
	 * Deletes the return first, then calls inserirRetorno, which still tries an update before
	 * inserting.
	 */
	public void persisteRetorno(Retorno retorno_atualizado) {
		this.deletarRetorno(retorno_atualizado);
		this.inserirRetorno(retorno_atualizado);
	}

	public void persisteRotasemanal(ObjAgendaSemanal agendarca) {
		this.servicoPedido.persisteRotasemanal(agendarca);
	}

	public List<Rotadiasemanal> selecionaRotadiasemanal(String date) {
		return this.servicoPedido.selecionaRotadiasemanal(date);
	}

	public void deleteRotadiasemanal(Rotadiasemanal rotadia) {
		this.servicoPedido.deleteRotadiasemanal(rotadia);
	}

	public void deleteRotassemanal() {
		this.servicoPedido.deleteRotadiasemanal();
	}

	public Pedido retornaPedidoenviado(Long codcli, String dataenvio, Long numpedandroid) {
		return this.servicoPedido.retornaPedidoenviado(codcli, dataenvio, numpedandroid);
	}

	public void insertNumPed(Long numped) {
		this.servicoPedido.insertNumPed(numped);
	}

	public Long retornaNumPedFV() {
		return this.servicoPedido.retornaNumPedFV();
	}

	/**
	 * The date is passed as epoch milliseconds; a null date throws NullPointerException.
	 */
	public void deleteMotivobydatenumpedrca(Long pedidoNumero, Date date) {
		this.servicoPedido.deleteMotivobydatenumpedrca(pedidoNumero,date.getTime());
	}

	public List<Motivoatendimento> getMotivosPordiacli(Long codrca, Date data, Long codcli) {
		return this.servicoPedido.getMotivosPordiacli(codrca, data,codcli);
	}

	/**
	 * This and the following lookups all take an order number and a product number and pass both
	 * straight to the service.
	 */
	public String retornaFatorMaster(Long numped, Long numprod) {
		return this.servicoPedido.retornaFatorMaster(numped,numprod);
	}

	public Double retornaQtMofados(Long numped, Long numprod) {
		return this.servicoPedido.retornaQtMofados(numped,numprod);
	}

	public Double retornaQtVencidos(Long numped, Long numprod) {
		return this.servicoPedido.retornaQtVencidos(numped,numprod);
	}

	public Double retornaQtAvarias(Long numped, Long numprod) {
		return this.servicoPedido.retornaQtAvarias(numped,numprod);
	}

	public String retornaTemTroca(Long numped, Long numprod) {
		return this.servicoPedido.retornaTemTroca(numped,numprod);
	}

	public String retornaCodbarratroca(Long numped, Long numprod) {
		return this.servicoPedido.retornaCodbarratroca(numped,numprod);
	}

	public Long retornaCodProdTroca(Long numped, Long numprod) {
		return this.servicoPedido.retornaCodProdtroca(numped,numprod);
	}

	public String retornaDescricaoProdTroca(Long numped, Long numprod) {
		return this.servicoPedido.retornaDescricaoProdTroca(numped,numprod);
	}

	public Double retornaPtabelaTroca(Long numped, Long numprod) {
		return this.servicoPedido.retornaPTabelaTroca(numped,numprod);
	}

	/**
	 * Plan-of-payment values come from the attributes service, not the order service.
	 */
	public double retornaVlMinPlanoPag(PlanoPagto pl) {
		return this.servicoAtributosPedido.getVlminPlanoPag(pl);
	}

	public PlanoPagto retornarParcelasPlanoPagto(String codpl) {
		return this.servicoAtributosPedido.retornarParcelasPlanoPagto(codpl);
	}

	public double retornaVlParcelaPlanoPagto(PlanoPagto pl) {
		return this.servicoAtributosPedido.getVlParcelaPlanoPagto(pl);
	}

	/**
	 * Writes a client's coordinates, keyed by client code as text.
	 */
	public void atualizarLongitudeLatitude(Double longitude, Double latitude, String codcli) {
		this.servicoPedido.atualizarLongitudeLatitude(longitude, latitude, codcli);
	}
	
	public void deletarLocalizacaoCliente(String codcli) {
		this.servicoPedido.deletarLocalizacaoCliente(codcli);
	}
	

	public LocalizacaoCliente retornarLocalizacaoUnicoCliente(String codcli) {
		return this.servicoPedido.retornarLocalizacaoUnicoCliente(codcli);
	}

	public void atualizarBases(String base) {
		this.servicoPedido.atualizarBaseCliente(base);
	}
	
	/**
	 * Item count stored for an order, looked up by its number as text.
	 */
	public Integer getQtItens(String numped) {
		return this.servicoPedido.getQtItens(numped);
	}

	public String retornarProxReceber(){
		return this.servicoPedido.retornarProxReceber();
	}

	public String retornarProxEnviar(){
		return this.servicoPedido.retornarProxEnviar();
	}

	/**
	 * Saves both times in one call, so callers should pass the current value of one when changing
	 * only the other.
	 */
	public void atualizarAvisos(String horareceber, String horaenviar){
		this.servicoPedido.atualizarAvisos(horareceber, horaenviar);
	}
}
