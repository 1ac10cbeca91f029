/*
 * Lists pending orders in a dialog with a checkbox on each row, so the user can pick which orders
 * to send, and lets the advanced filter dialog narrow the list. The constructor loads payment
 * plans and collection types once, loads all pending orders, and wires the filter icon. For each
 * order, the row adapter resolves the client name and the plan and collection descriptions, and
 * keeps pedidosSelecionados in step with the checkboxes. Every reload from the filter starts a
 * new, empty selection. The caller reads the selection through getPedidosSelecionados and attaches
 * its own handler to the send button.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioPedido;

import java.util.ArrayList;
import java.util.List;

public class DialogPedidos extends Dialog {

	private Context mContext;
	private ListView listaPedidos;
	private NegocioPedido  negocioPedido;
	private NegocioCliente negocioCliente;
	private Button btnenviarpedidos;
	/**
	 * Orders the user has ticked. Membership is tested with Pedido's equals. Each reload replaces
	 * this with a new empty list, so a reference taken earlier no longer tracks the selection.
	 */
	private List<Pedido> pedidosSelecionados;
	private Parametro parametro;
	/**
	 * Both lists are loaded once in the constructor. The adapter uses indexOf on them to turn each
	 * order's plan and collection codes into descriptions.
	 */
	private List<PlanoPagto> listaPlanos;
	private List<Cobranca> listaCobrancas;
	private ImageView btnFiltroAvancado;
	
	public DialogPedidos(Context context, Parametro parametro) {
		super(context);
		mContext = context;
		negocioPedido = new NegocioPedido(mContext);
		negocioCliente = new NegocioCliente(mContext);
		this.parametro = parametro;
		pedidosSelecionados = new ArrayList<Pedido>();
		listaPlanos = negocioPedido.retornaPlanosDePagamento();
		listaCobrancas = negocioPedido.retornaCobrancas();
		
		// requestWindowFeature has to come before setContentView, because Android rejects it once
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pedidosenvio);
		
		List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
		btnenviarpedidos = (Button) findViewById(R.pedidosenvio.btnenviarpedidos);
		listaPedidos = (ListView) findViewById(R.id.listaProdutosEnvio);
		listaPedidos.setFastScrollEnabled(true);
		btnFiltroAvancado = (ImageView) findViewById(R.pedidosenvio.btfiltroavan);
		carregarLista(listaDePedidosPendentes);
		filtroAvancado();
	}
	
	/**
	 * A new adapter is created on each load, so the list view shows exactly the list passed in.
	 */
	private void carregarLista(List<Pedido> listaDePedidosPendentes) {
		MyIndexerAdapter<Pedido> adapterPedidosPendentes = new MyIndexerAdapter<Pedido>(mContext, R.layout.linhadetalhespedidosenvio, listaDePedidosPendentes);
		listaPedidos.setAdapter(adapterPedidosPendentes);
	}
	
	/**
	 * Only registers the icon listener. The filter dialog and both of its button handlers are
	 * created anew on each click.
	 */
	private void filtroAvancado() {
	
		btnFiltroAvancado.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				final FiltroAvancadoPedido filtroAvancadoPedido = new FiltroAvancadoPedido(mContext, true);
				filtroAvancadoPedido.show();
				
				filtroAvancadoPedido.getBtnTodos().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The all button reloads every pending order and clears the selection
						// along with the reload.
						List<Pedido> listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
						pedidosSelecionados = new ArrayList<Pedido>();
						carregarLista(listaDePedidosPendentes);
						
						filtroAvancadoPedido.dismiss();						
					}
				});
				
				filtroAvancadoPedido.getBtnfiltrar().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String codfilial = "";
						String numped = filtroAvancadoPedido.getEtnumped().getText().toString().trim();
						Filiais filial = (Filiais) filtroAvancadoPedido.getSpfilial().getSelectedItem();
						// The filial code is used only when it is not null, not the text "null"
						// and not empty; otherwise codfilial stays "".
						if(filial !=null && filial.getFiliaisCodigo() != null && !filial.getFiliaisCodigo().equals("null") && !filial.getFiliaisCodigo().equals("")){
							codfilial = filial.getFiliaisCodigo();
						}
						String codcli = filtroAvancadoPedido.getEtcodcli().getText().toString().trim();
						// Unlike the order number and client code, the company name is passed
						// without trimming.
						String razaoSocial = filtroAvancadoPedido.getEtrzsoc().getText().toString();
						
						List<Pedido> listaDePedidosPendentes = negocioPedido.retornarPedidosPendentesFiltro(numped, codcli, codfilial, razaoSocial);
						
						pedidosSelecionados = new ArrayList<Pedido>();
						// When the filter finds nothing, the full pending list is loaded and a
						// toast is shown, so the screen does not switch to an empty list.
						if(listaDePedidosPendentes == null || listaDePedidosPendentes.isEmpty()){
							listaDePedidosPendentes = negocioPedido.retornaTodosPedidosPendentes();
							Toast.makeText(mContext, "Não foram encontrados pedidos para os filtros selecionados!", Toast.LENGTH_LONG).show();
						}			
						carregarLista(listaDePedidosPendentes);
						
						filtroAvancadoPedido.dismiss();
					}
				});
			}
		});
	}

	/**
	 * Renders each Pedido row and ties its checkbox to the enclosing dialog's pedidosSelecionados.
	 * It reads rows from its own reference to the list it was given.
	 */
	class MyIndexerAdapter<T> extends ArrayAdapter<Pedido>{
        int textViewResourceId;
        List<Pedido> objects;
        
        public MyIndexerAdapter(Context context, int textViewResourceId, List<Pedido> objects) {
                super(context, textViewResourceId, objects);
                this.textViewResourceId = textViewResourceId;
                this.objects = objects;
        }
        
        @Override
       public View getView(int position, View convertView, ViewGroup parent) {
                Pedido pedido = objects.get(position);
                
                LinearLayout rowView;
                // New rows wrap the inflated layout in a LinearLayout, which is why a recycled
                // convertView can be cast back to LinearLayout.
                if (convertView == null) {
                        rowView = new LinearLayout(getContext());
                        LayoutInflater vi;
                        vi = (LayoutInflater)getContext().getSystemService("layout_inflater");                        
                        vi.inflate(textViewResourceId, rowView, true);
                } else {
                        rowView = (LinearLayout) convertView;
                }
                
                TextView nrpedido           = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.nrpedido);
                TextView cdcliente          = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.cdcliente);
                TextView cliente            = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.cliente);
                TextView valor              = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.valor);
                TextView pgcob              = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.pgcob);
                TextView tipo               = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.tipo);
                TextView codfilial          = (TextView) rowView.findViewById(R.linhadetalhepedidosenvio.codfilial);
                CheckBox chk = (CheckBox) rowView.findViewById(R.linhadetalhepedidosenvio.checkbox);   
                
                nrpedido.setText(""+pedido.getPedidoNumero());
                // The client is looked up for each row. When none is found, the name text is not
                // set for this row.
                Clientefv c = negocioCliente.retornaClientes(""+pedido.getPedidoCliente().getClienteCodigo());
                if(c != null){
                	cliente.setText(c.getClienteNome());
                }
                cdcliente.setText(""+pedido.getPedidoCliente().getClienteCodigo());
                String vltotalsrt = Utils.converterDoubleDoisDecimais2(""+pedido.getPedidoVlTotal());
                // Type 8 replaces the amount with a fixed label. Otherwise a negative total gets a
                // leading "-" added to the formatted text.
                if(pedido.getPedidoTp() == 8){
                	vltotalsrt = "S/ VALOR >> TROCA";
                }else if(pedido.getPedidoVlTotal() < 0d){
                	vltotalsrt= "-"+vltotalsrt;
                }
                valor.setText(vltotalsrt);
                // indexOf compares the order's plan with each PlanoPagto using equals. No match
                // gives -1 and an empty plan text.
                int indexpl = listaPlanos.indexOf(pedido.getPedidoCondPagto());
                String pl = "";
                if(indexpl > -1){
                	pl = listaPlanos.get(indexpl).getPlanoPagtoDescricao();
                }
                String cob = "";
                // Any bonus flag other than null, "" or "N" takes this branch, but only "S" yields
                // "BNF". For example, a flag of "X" leaves cob empty and the cell shows "plan/".
                // Without a bonus flag, the collection description is looked up the same way as
                // the plan.
                if(pedido.getPedidoBonificacao() != null && !pedido.getPedidoBonificacao().equals("") && !pedido.getPedidoBonificacao().equals("N")){
                	if(pedido.getPedidoBonificacao().equals("S")){
                		cob = "BNF";
                	}
                }else{
                	 int indexcob = listaCobrancas.indexOf(pedido.getPedidoCodCob());
                     if(indexcob >-1){
                     	cob = listaCobrancas.get(indexcob).getCobrancaDescricao();
                     }
                }
               
                pgcob.setText(""+pl+"/"+cob);
                tipo.setText(pedido.getPedidoTp() == 8 ? "8 - TROCA" : ""+pedido.getPedidoTp());
                codfilial.setText(pedido.getPedidoCodFilial());
                chk.setVisibility(View.VISIBLE);
                // The order is stored in the tag, so the click listener can tell which order a
                // recycled checkbox currently stands for.
                chk.setTag(pedido);
                
                chk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox chk = (CheckBox) v;  
						Pedido  pedido02 = (Pedido) chk.getTag();
						// The contains checks keep duplicates out of the list, and make unticking
						// an order that is not in the list do nothing.
						if(chk.isChecked()){
							if(!pedidosSelecionados.contains(pedido02)){
								pedidosSelecionados.add(pedido02);
							}
						}else{
							if(pedidosSelecionados.contains(pedido02)){
								pedidosSelecionados.remove(pedido02);
							}
						}
					}
				});
                // The checked state is set from the selection on every bind, because a recycled
                // row still carries the previous order's state.
                if(pedidosSelecionados.contains(pedido)){
                	chk.setChecked(true);
                }else{
                	chk.setChecked(false);
                }
                
                return rowView;
        }
	}
	
	
	/**
	 * The send button is bound in the constructor but has no handler in this class; the caller
	 * attaches one.
	 */
	public Button getBtnenviarpedidos() {
		return btnenviarpedidos;
	}

	public void setBtnenviarpedidos(Button btnenviarpedidos) {
		this.btnenviarpedidos = btnenviarpedidos;
	}

	
	/**
	 * Returns the live list, not a copy. After each filter reload this is a different list object.
	 */
	public List<Pedido> getPedidosSelecionados() {
		return pedidosSelecionados;
	}

	public void setPedidosSelecionados(List<Pedido> pedidosSelecionados) {
		this.pedidosSelecionados = pedidosSelecionados;
	}
	
	
}
