/*
 * Collects the end customer's name and CPF/CNPJ for an order in an untitled, full-width dialog.
 * Fields are prefilled from the order when it and each value are non-null; the confirm button gets
 * no listener here, so the caller attaches one and reads the fields.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Pedido;

public class DialogConsumidorFinal extends Dialog {
	
	public EditText cliente;
	public EditText cpfcnpj;
	public Button btnok;
	public DialogConsumidorFinal(Context context,Pedido pedido) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.consumidorfinal);
		cliente = (EditText)findViewById(R.pedido.nomecli);
		// AllCaps upper-cases letters as they are entered, so the name field holds capitals.
		cliente.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		cpfcnpj = (EditText)findViewById(R.pedido.cpfcnpj);
		btnok = (Button)findViewById(R.pedido.btnconcluir);
		
		// A null order leaves both fields empty; each value is copied only when present.
		if (pedido != null) {
			if (pedido.getPedidoNomecli() != null) {
				cliente.setText(pedido.getPedidoNomecli());
			}
			if (pedido.getPedidoCpfCnpjCli() != null) {
				cpfcnpj.setText(pedido.getPedidoCpfCnpjCli());
			}
		}
		
		getWindow().getAttributes().width =  getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
}
	public EditText getCliente() {
		return cliente;
	}
	public void setCliente(EditText cliente) {
		this.cliente = cliente;
	}
	public EditText getCpfcnpj() {
		return cpfcnpj;
	}
	public void setCpfcnpj(EditText cpfcnpj) {
		this.cpfcnpj = cpfcnpj;
	}
	public Button getBtnok() {
		return btnok;
	}
	public void setBtnok(Button btnok) {
		this.btnok = btnok;
	}
	

}
