package br.com.evbera.activities;

import android.app.TabActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.utilidades.FiltroAvancadoPedido;
import br.com.evbera.utilidades.Utils;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabbed list of orders. Each category has two lists: the listaTodos... fields hold every order,
 * and the listaDe... fields hold what is currently displayed. The filters only ever reassign the
 * displayed ones.
 */
public class PedidosAbaActivity extends TabActivity {


    List<Clientefv> list = new ArrayList<Clientefv>();

    private NegocioCliente negocioCliente;

	private FiltroAvancadoPedido filtroAvancadoPedido;

	private List<Pedido> listaDePedidos = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosPendentes = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosEnviados = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosBloqueados = new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosAguardandoRetorno= new ArrayList<Pedido>();

	private List<Pedido> listaDePedidosOrcamento = new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidos = new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidosPendentes = new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidosEnviados = new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidosBloqueados = new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidosAguardandoRetorno= new ArrayList<Pedido>();

    private List<Pedido> listaTodosDePedidosOrcamento = new ArrayList<Pedido>();


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	   // Item ids 1 to 4 pick the action. The method returns true even for unknown ids, so every
	   // menu event counts as handled here.
	   switch (item.getItemId()) {
	        case 1:
	            novoPedido();
	            break;
	        case 2:
	            apagarenviados();
	            break;
	        case 3:
	            filtroAvancado();
	            break;
	        case 4:
				acaoAtualizarRetorno();
				break;
	   }
	   return true;
	}

	/**
	 * A new dialog is built on every call, and its button listeners are attached after show().
	 */
	private void filtroAvancado() {
		filtroAvancadoPedido = new FiltroAvancadoPedido(PedidosAbaActivity.this,false);
		filtroAvancadoPedido.show();

		filtroAvancadoPedido.getBtnTodos().setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The displayed fields now point at the very same list objects as the complete
					// ones, not copies. Mutating a displayed list afterwards also changes the
					// complete list.
					listaDePedidos = listaTodosDePedidos;
					listaDePedidosPendentes = listaTodosDePedidosPendentes;
					listaDePedidosEnviados = listaTodosDePedidosEnviados;
					listaDePedidosBloqueados = listaTodosDePedidosBloqueados;
					listaDePedidosAguardandoRetorno = listaTodosDePedidosAguardandoRetorno;
					listaDePedidosOrcamento = listaTodosDePedidosOrcamento;

					carregarLista(0);
					// A duration of 1 equals Toast.LENGTH_LONG.
					Toast.makeText(PedidosAbaActivity.this, "Todos os pedidos na lista!", 1).show();
					filtroAvancadoPedido.dismiss();
				}
			});

		filtroAvancadoPedido.getBtnfiltrar().setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View arg0){
					// The working lists are fresh per click, so a filter never carries over
					// results from an earlier click.
					List<Pedido> list = new ArrayList<Pedido>();
					List<Pedido> listEnvi = new ArrayList<Pedido>();
					List<Pedido> listBloq = new ArrayList<Pedido>();
					List<Pedido> listPnd = new ArrayList<Pedido>();
					List<Pedido> listAgRet = new ArrayList<Pedido>();
					List<Pedido> listOrc = new ArrayList<>();

					// The order number wins over every other field. When it is filled, client
					// code, name, status and filial are ignored, and the method returns before
					// reaching them.
					if (!filtroAvancadoPedido.getEtnumped().getText().toString().trim().equals("")) {

						// Input that is not a whole number makes parseLong throw
						// NumberFormatException.
						Long cod = Long.parseLong(filtroAvancadoPedido.getEtnumped().getText().toString().trim());

						for (Pedido p : listaTodosDePedidos) {
							// Each loop stops at the first match, so each list holds at most one
							// order.
							if (p.getPedidoNumero().equals(cod)) {
								list.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							if (p.getPedidoNumero().equals(cod)) {
								listBloq.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							if (p.getPedidoNumero().equals(cod)) {
								listEnvi.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							if (p.getPedidoNumero().equals(cod)) {
								listPnd.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							if (p.getPedidoNumero().equals(cod)) {
								listAgRet.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							if (p.getPedidoNumero().equals(cod)) {
								listOrc.add(p);
								break;
							}
						}

						if (!list.isEmpty()) {
							listaDePedidos = list;
							listaDePedidosBloqueados = listBloq;
							listaDePedidosEnviados = listEnvi;
							listaDePedidosPendentes = listPnd;
							listaDePedidosAguardandoRetorno = listAgRet;
							listaDePedidosOrcamento = listOrc;
							carregarLista(0);
							filtroAvancadoPedido.dismiss();
							return;
						}

						else {
							Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", 1).show();
							return;
						}
					} else if (!filtroAvancadoPedido.getEtcodcli().getText().toString().trim().equals("")) {
						// Input that is not a whole number makes parseInt throw
						// NumberFormatException. Like the number search, this one returns before
						// the name, status and filial filters.
						int cod = Integer.parseInt(filtroAvancadoPedido.getEtcodcli().getText().toString().trim());

						for (Pedido p : listaTodosDePedidos) {
							// The break keeps only the first order of this client in each list,
							// not all of them.
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								list.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listBloq.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listEnvi.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listPnd.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listAgRet.add(p);
								break;
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							if (p.getPedidoCliente().getClienteCodigo() == cod) {
								listOrc.add(p);
								break;
							}
						}

						if (!list.isEmpty()) {
							listaDePedidos = list;
							listaDePedidosBloqueados = listBloq;
							listaDePedidosEnviados = listEnvi;
							listaDePedidosPendentes = listPnd;
							listaDePedidosAguardandoRetorno = listAgRet;
							listaDePedidosOrcamento = listOrc;
							carregarLista(0);
							filtroAvancadoPedido.dismiss();
							return;
						}

						else {
							Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrado com o filtro avançado utilizado!", 1).show();
							return;
						}
					}

					List<Clientefv> listaClientes = new ArrayList<Clientefv>();

					// The name search does not return early, so status and filial can still narrow
					// its result below.
					if (!filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().equals("")) {
						String desc = filtroAvancadoPedido.getEtrzsoc().getText().toString().trim().toUpperCase();
						Clientefv c;

						for (Pedido p : listaTodosDePedidos) {
							// The client is looked up once per order in every list, so an order
							// present in several lists is looked up several times.
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							// Orders whose client or client name is null never match. Both sides
							// are trimmed and upper-cased, so the match is a case-insensitive
							// substring test.
							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									list.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosBloqueados) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listBloq.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosEnviados) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listEnvi.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosPendentes) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listPnd.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listAgRet.add(p);
								}
							}
						}

						for (Pedido p : listaTodosDePedidosOrcamento) {
							c = negocioCliente.retornaClientes(String.valueOf(p.getPedidoCliente().getClienteCodigo()));

							if (c != null && c.getClienteNome() != null) {
								if (c.getClienteNome().trim().toUpperCase().contains(desc)) {
									listOrc.add(p);
								}
							}
						}

					}

					if (!filtroAvancadoPedido.getSpstatus().getSelectedItem().toString().equals("Todos")) {
						String status = filtroAvancadoPedido.getSpstatus().getSelectedItem().toString();

						// Whether to narrow or start over depends only on the main list. If the
						// name filter matched nothing in it, this branch rebuilds from the
						// complete lists and the name criterion is dropped.
						if (list.size() > 0){
							List<Pedido> listAux = new ArrayList<>();
							List<Pedido> listEnviAux = new ArrayList<>();
							List<Pedido> listBloqAux = new ArrayList<>();
							List<Pedido> listPndAux = new ArrayList<>();
							List<Pedido> listAgRetAux = new ArrayList<>();
							List<Pedido> listOrcAux = new ArrayList<>();

							// Copies are taken so the loops below can remove from the working
							// lists; removing from a list inside a for-each over that same list
							// throws ConcurrentModificationException.
							listAux.addAll(list);
							listEnviAux.addAll(listEnvi);
							listPndAux.addAll(listPnd);
							listBloqAux.addAll(listBloq);
							listAgRetAux.addAll(listAgRet);
							listOrcAux.addAll(listOrc);

							for (Pedido p : listAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									list.remove(p);
							}
							for (Pedido p : listBloqAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listBloq.remove(p);
							}
							for (Pedido p : listEnviAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listEnvi.remove(p);
							}
							for (Pedido p : listPndAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listPnd.remove(p);
							}
							for (Pedido p : listAgRetAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listAgRet.remove(p);
							}
							for (Pedido p : listOrcAux){
								if (!p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1)))
									listOrc.remove(p);
							}

						}
						else {
							for (Pedido p : listaTodosDePedidos) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									list.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosBloqueados) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listBloq.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosEnviados) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listEnvi.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosPendentes) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listPnd.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listAgRet.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosOrcamento) {
								if (p.getPedidoPosicao().equalsIgnoreCase(status.substring(0, 1))) {
									listOrc.add(p);
								}
							}
						}
					}

					Filiais filial = (Filiais) filtroAvancadoPedido.getSpfilial().getSelectedItem();

					// The filial filter is skipped when no item is selected or its code is null,
					// empty or the literal text "null".
					if (filial != null && filial.getFiliaisCodigo() != null && !filial.getFiliaisCodigo().equals("null") && !filial.getFiliaisCodigo().equals("")){

						// Same rule as the status filter: narrow the lists already built, or
						// rebuild from the complete lists when the main list is empty, dropping
						// any earlier criterion.
						if (list.size() > 0){
							List<Pedido> listAux = new ArrayList<>();
							List<Pedido> listEnviAux = new ArrayList<>();
							List<Pedido> listBloqAux = new ArrayList<>();
							List<Pedido> listPndAux = new ArrayList<>();
							List<Pedido> listAgRetAux = new ArrayList<>();
							List<Pedido> listOrcAux = new ArrayList<>();

							listAux.addAll(list);
							listEnviAux.addAll(listEnvi);
							listPndAux.addAll(listPnd);
							listBloqAux.addAll(listBloq);
							listAgRetAux.addAll(listAgRet);
							listOrcAux.addAll(listOrc);

							for (Pedido p : listAux){
								// The filial code comparison ignores case.
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									list.remove(p);
							}
							for (Pedido p : listBloqAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listBloq.remove(p);
							}
							for (Pedido p : listEnviAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listEnvi.remove(p);
							}
							for (Pedido p : listPndAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listPnd.remove(p);
							}
							for (Pedido p : listAgRetAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listAgRet.remove(p);
							}
							for (Pedido p : listOrcAux){
								if (!p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo()))
									listOrc.remove(p);
							}

						}
						else{
							for (Pedido p : listaTodosDePedidos) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									list.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosBloqueados) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listBloq.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosEnviados) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listEnvi.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosPendentes) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listPnd.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosAguardandoRetorno) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listAgRet.add(p);
								}
							}

							for (Pedido p : listaTodosDePedidosOrcamento) {
								if (p.getPedidoCodFilial().equalsIgnoreCase(filial.getFiliaisCodigo())) {
									listOrc.add(p);
								}
							}
						}
					}

					boolean achou;

					// Nothing matched: fall back to the complete lists
					if (list.isEmpty()) {
						list = listaTodosDePedidos;
						listBloq = listaTodosDePedidosBloqueados;
						listEnvi = listaTodosDePedidosEnviados;
						listPnd = listaTodosDePedidosPendentes;
						listAgRet = listaTodosDePedidosAguardandoRetorno;
						listOrc = listaTodosDePedidosOrcamento;
						achou = false;
					}
					else {
						achou = true;
					}

					// achou is false whenever the lists were just reset to the complete ones, so
					// that case always takes the else branch, even when the complete list has
					// orders.
					if (!list.isEmpty() && achou) {
						listaDePedidos = list;
						listaDePedidosBloqueados = listBloq;
						listaDePedidosEnviados = listEnvi;
						listaDePedidosPendentes = listPnd;
						listaDePedidosAguardandoRetorno = listAgRet;
						listaDePedidosOrcamento = listOrc;
						carregarLista(0);
						Toast.makeText(PedidosAbaActivity.this, "Pedido(s) filtrado(s): " + listaDePedidos.size(), 1).show();
					}
					else {

						listaDePedidos = listaTodosDePedidos;
						listaDePedidosPendentes = listaTodosDePedidosPendentes;
						listaDePedidosEnviados = listaTodosDePedidosEnviados;
						listaDePedidosBloqueados = listaTodosDePedidosBloqueados;
						listaDePedidosAguardandoRetorno = listaTodosDePedidosAguardandoRetorno;
						listaDePedidosOrcamento = listaTodosDePedidosOrcamento;
						carregarLista(0);

						Toast.makeText(PedidosAbaActivity.this, "Nenhum Pedido encontrada com o filtro avançado utilizado!", 1).show();
					}

					// The dialog is closed in both outcomes of the combined filter, unlike the
					// number and client-code searches.
					filtroAvancadoPedido.dismiss();
				}
			});
	}

	private void acaoAtualizarRetorno() {
		// The refresh is only attempted with a connection. Offline, only the message is shown.
		if (Utils.isOnline(this)) {
			atualizarRetorno("0", null);
		}
		else{
			Toast.makeText(this, "Verifique sua conexão com a internet!", 1).show();
		}
	}

}
