/*
 * Shows one Mensagemfv in a dialog that fills the display. Origin and date go in one EditText, and
 * subject and body go in two more. The constructor inflates the layout, looks up the views through
 * init, keeps the soft keyboard hidden, and then fills the fields. init must run before any field
 * is read or written, because the view fields stay null until then.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Mensagemfv;

public class DialogMsgSup extends Dialog{
	
	private Mensagemfv msg;
	private TextView tvorigem; 
	private EditText etorigem; 
	private EditText etassunto;  
	private EditText etmsg;
	

	public DialogMsgSup(Context context, Mensagemfv msg) {
		super(context);
		this.msg = msg;
		setContentView(R.layout.mensagemvizualizarsup);
		// Height and width are set to the display's full size, so the dialog covers the whole
		// screen.
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		init();
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etorigem.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setTitle("Dados da Mensagem");
		// A null message leaves each field with whatever text the layout defines.
		if(msg != null){
			etorigem.setText(msg.getOrigem() + " - "+msg.getData());
			etassunto.setText(msg.getAssunto());
			etmsg.setText(msg.getMsg());
		}
	}
	
	private void init(){
		tvorigem = (TextView) findViewById(R.mensagemvizualizarsup.tvorig);
		etorigem = (EditText) findViewById(R.mensagemvizualizarsup.origem);
		etassunto = (EditText) findViewById(R.mensagemvizualizarsup.assunto);
		etmsg = (EditText)findViewById(R.mensagemvizualizarsup.msg);
	}
}
