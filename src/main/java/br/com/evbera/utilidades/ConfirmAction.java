/*
 * Opens a filter-choice dialog for one screen type when this action-bar entry is performed. The
 * constructor fixes the context and the type; performAction then maps type 0 or 3 to the product
 * filters, 1 to the client filters and 2 to the order filters, builds a new TipoFiltroDialog from
 * that array and shows it. Any other type opens nothing. confirmacao is a separate helper that
 * shows a yes/no alert with the given title and text.
 */
package br.com.evbera.utilidades;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import br.com.evbera.activities.R;

public class ConfirmAction extends AbstractAction {
	
	/**
	 * The type t is kept in mType and decides in performAction which filter array is shown;
	 * drawable goes to the superclass as the icon resource id.
	 */
	public ConfirmAction(Context c,int t,int drawable){
		super(drawable);
		mContext=c;
		mType = t;
	}
	
	private static final int TELA_PRODUTO = 1;
	
	
	
	/**
	 * Each Filtro pairs the label shown to the user with the name of an accessor; this array
	 * serves both type 0 and type 3.
	 */
	private Filtro[] filtrosProduto = {
		new Filtro("Cd. Produto","getProdutoCodigo"),
		new Filtro("Descrição","getProdutoDescricao"),
		new Filtro("Cod.Depto","getProdutoCoDePto"),
		new Filtro("Departamento","getProdutoDepartamento"),
		new Filtro("Cd. Fabrica","getProdutoCodFab"),
		new Filtro("Marca","getProdutoMarca"),
		new Filtro("Cod.Fornec","getProdutoCodFornec"),
		new Filtro("Fornecedor","getProdutoFornecedor"),
		new Filtro("Cód.Barras","getProdutoCodBarra"),
		new Filtro("Seção","getProdutoSecao"),
		new Filtro("Desc. + Marca","getDescMarca")
	};
	/**
	 * The client entries name a chain through the order's client, written as one string.
	 */
	private Filtro[] filtrosPedido = {
			new Filtro("Nr. Pedido","getPedidoNumero"),
			new Filtro("Cd. Cliente","getPedidoCliente().getClienteCodigo"),
			new Filtro("Rz. Social","getPedidoCliente().getClienteNome")
		};
	
	private Filtro[] filtrosCliente={
			new Filtro("Cd. Cliente","getClienteCodigo"),
			new Filtro("Nome","getClienteNome"),
			new Filtro("Fantasia","getClienteFantasia"),
			new Filtro("Cidade","getClienteCidade")
	};
	
	private Context mContext;
	
	
	/**
	 * Holds the dialog opened by the most recent performAction call and is replaced on each call.
	 */
	public TipoFiltroDialog tipoFiltroDialog;
	private int mType;
	
	
	    @Override
		public void performAction(View view) {

				try {
				switch(mType){
				case 0:
					tipoFiltroDialog = new TipoFiltroDialog(mContext, filtrosProduto,mType);
					tipoFiltroDialog.show();
					break;
				case 1:
					tipoFiltroDialog = new TipoFiltroDialog(mContext, filtrosCliente,mType);
					tipoFiltroDialog.show();
					break;
				case 2:{
					tipoFiltroDialog= new TipoFiltroDialog(mContext, filtrosPedido,mType);
					tipoFiltroDialog.show();
					break;
				}	
				case 3:{
					tipoFiltroDialog = new TipoFiltroDialog(mContext, filtrosProduto,mType);
					tipoFiltroDialog.show();

					
					break;
				}
			}
			}catch (ActivityNotFoundException e) {
				// An ActivityNotFoundException reaches the user as a short toast; any other
				// exception is only printed as a stack trace.
				Toast.makeText(mContext, mContext.getText(R.string.actionbar_activity_not_found), Toast.LENGTH_SHORT).show();

			}catch(Exception e){e.printStackTrace();}
		}


		


		@Override
		public void confirmAction(int type) {
			// The type argument is not acted on: every value falls to the default branch, which
			// does nothing.
			switch(type){
			default:
				break;
		}
			
			 


	}

	/**
	 * Builds a new alert on each call with the given title and text; it can be cancelled with
	 * back, and neither the Sim nor the Não listener runs code of its own.
	 */
	public void confirmacao(String titulo,String texto){
		AlertDialog dialogClientes = new AlertDialog.Builder(mContext).create();
		dialogClientes.setTitle(titulo);
		dialogClientes.setMessage(texto);
		dialogClientes.setCancelable(true);
		
		dialogClientes.setButton("Sim", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
			         	
			}
		});
		
		
			
			dialogClientes.setButton2("Não", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
				         	
				}
			});
		
		
		dialogClientes.show();
	}

}
