/*
 * Declares the order-side data operations: payment plans, orders and their items, outgoing orders,
 * branches, route and service-reason records, returns with their items, and collection types.
 * Lookups take String, Long or Date keys and give back single records or lists. The persist,
 * insert and delete methods return nothing, so callers learn of no row counts.
 */
package br.com.evbera.interfaces;

import br.com.evbera.classes.Agendarca;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Motivoatendimento;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PedidoEnvio;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Retorno;
import br.com.evbera.classes.RetornoItem;
import br.com.evbera.classes.Rotadia;

import java.util.Date;
import java.util.List;

public interface PedidoInterface {
	List<PlanoPagto> retornaPlanosDePagamento();

	/**
	 * Keyed by a Long order number, whereas retornaPedido takes the number as a String.
	 */
	PedidoEnvio retornaPedidoEnvio(Long numeroPedido);

	List<PedidoEnvio> retornaTodosPedidosEnvio();

	List<Pedido> retornaTodosPedidos();

	PlanoPagto retornaPlanoDePagamento(String codPlanoDePagamento);

	List<ItemDoPedido> retornaItensDoPedido(Pedido pedido);

	Pedido retornaPedido(String numeroPedido);

	List<Filiais> retornaFiliais();
	Filiais retornaFilialPorCodigo(String codFilial);

	/**
	 * Returns a boxed Long, so a caller doing arithmetic on it must allow for null.
	 */
	Long retornaMaiorId();

	void persisteRota(Agendarca agendarca);
	void persisteMotivoatendimento(Motivoatendimento motivo);
	List<Motivoatendimento> getMotivos(Long codigoCliente);

	void deleteRotadia(Rotadia rotadia);

	void deleteMotivos(Date data);

	List<Rotadia> selecionaRotadia(Date dataSql);

	/**
	 * Combines a date, an activity code, a task string and an int type into one yes-or-no answer.
	 */
	boolean existeClientesempedidooumotivo(Date data, Long codigoAtividade, String tarefa, int tipo);

	void inserirRetorno(Retorno retorno);

	void inserirRetornoItem(RetornoItem itemRetorno);

	List<RetornoItem> retornaRetornoItens(String numeroRetorno);

	Retorno retornaRetorno(String numeroRetorno);

	void deletarRetorno(Retorno retorno);

	/**
	 * Item removal is keyed by the return number string rather than by a Retorno object, and is a
	 * separate call from deletarRetorno.
	 */
	void deletarRetornoItem(String numeroRetorno);

	void deletarItemDoPedido(ItemDoPedido itemDoPedido);

	void deletarPedido(Pedido pedido);

	Cobranca retornaCobrancaPorCodigo(String codigoCobranca);
	List<Cobranca> retornaCobrancas();
	List<Cobranca> retornaCobrancasPorNivel(String nivel);
}
