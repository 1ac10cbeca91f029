/*
 * A dialog with subject and message text fields and send and cancel buttons, stretched to the
 * display size. No listeners or text are set here, so any sending or cancelling has to be attached
 * by whoever holds the dialog, using the getters.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import br.com.evbera.activities.R;

public class DialogEnviarMensagem extends Dialog {
	
	private EditText assunto;
	private EditText mensagem;
	private Button btnenviar;
	private Button btncancelar;



	public DialogEnviarMensagem(Context context) {
		super(context);
		setContentView(R.layout.enviarmensagem);
		assunto = (EditText)findViewById(R.msg.assunto);
		mensagem = (EditText)findViewById(R.msg.mensagem);
		btnenviar = (Button)findViewById(R.msg.btnenviar);
		btncancelar = (Button)findViewById(R.msg.btncancel);			

		// Copies the default display's pixel height and width into the window's layout attributes,
		// so the dialog is sized to the whole screen.
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
	}


	public EditText getAssunto() {
		return assunto;
	}


	/**
	 * Replacing a field only changes what the getter returns; the view shown in the layout stays
	 * the same.
	 */
	public void setAssunto(EditText assunto) {
		this.assunto = assunto;
	}


	public EditText getMensagem() {
		return mensagem;
	}


	public void setMensagem(EditText mensagem) {
		this.mensagem = mensagem;
	}


	public Button getBtnenviar() {
		return btnenviar;
	}


	public void setBtnenviar(Button btnenviar) {
		this.btnenviar = btnenviar;
	}


	public Button getBtncancelar() {
		return btncancelar;
	}


	public void setBtncancelar(Button btncancelar) {
		this.btncancelar = btncancelar;
	}

	





	

	
}
