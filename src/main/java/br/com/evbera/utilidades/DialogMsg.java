/*
 * Displays a message in a full-screen dialog, taking its fields from a Mensrca or, when that is
 * null, from a Mensdeptorca. init binds all views first, because both the keyboard hiding and the
 * field filling use them. If both arguments are null, the fields keep their layout content.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Mensdeptorca;
import br.com.evbera.classes.Mensrca;

public class DialogMsg extends Dialog
{
	private Mensrca mrca;
	private Mensdeptorca mdepto;
 private TextView tvorigem;
	private EditText etorigem;
	private EditText etassunto;
	private EditText etmsg1;
	private EditText etmsg2;
	private EditText etmsg3;
	private EditText etmsg4;
	private EditText etmsg5;
	private EditText etmsg6;

	public DialogMsg(Context context, Mensrca mrca, Mensdeptorca mdepto)
	{
		super(context);

		this.mrca = mrca;
		this.mdepto = mdepto;

		setContentView(R.layout.mensagemvizualizar);
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		init();

		// The keyboard is hidden at once using etorigem's window token, and the soft input mode
		// keeps it hidden when fields gain focus.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etorigem.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setTitle("Dados da Mensagem");

		// When both objects are given, mrca is used and mdepto is ignored.
		if (mrca != null)
		{
			// Origin and date are joined with " - " into one field, as the department branch below
			// does with the sector code.
			etorigem.setText(mrca.getOrigem() + " - " + mrca.getData());
			etassunto.setText(mrca.getAssunto());
			etmsg1.setText(mrca.getMensagem1());
			etmsg2.setText(mrca.getMensagem2());
			etmsg3.setText(mrca.getMensagem3());
			etmsg4.setText(mrca.getMensagem4());
			etmsg5.setText(mrca.getMensagem5());
			etmsg6.setText(mrca.getMensagem6());
		} else if (mdepto != null)
		{
			// Only the department branch relabels the origin caption, since its first value is a
			// sector code instead of an origin.
			tvorigem.setText("Setor - Data");
			etorigem.setText(mdepto.getCodsetor() + " - " + mdepto.getData());
			etassunto.setText(mdepto.getAssunto());
			etmsg1.setText(mdepto.getMensagem1());
			etmsg2.setText(mdepto.getMensagem2());
			etmsg3.setText(mdepto.getMensagem3());
			etmsg4.setText(mdepto.getMensagem4());
			etmsg5.setText(mdepto.getMensagem5());
			etmsg6.setText(mdepto.getMensagem6());
		}
	}

	/**
	 * Inicializa objetos
	 * 
	 * */
	private void init()
	{
		tvorigem = (TextView) findViewById(R.mensagemvizualizar.tvorig);
		etorigem = (EditText) findViewById(R.mensagemvizualizar.orig);
		etassunto = (EditText) findViewById(R.mensagemvizualizar.etassunto);
		etmsg1 = (EditText) findViewById(R.mensagemvizualizar.etmsg);
		etmsg2 = (EditText) findViewById(R.mensagemvizualizar.etmsg2);
		etmsg3 = (EditText) findViewById(R.mensagemvizualizar.etmsg3);
		etmsg4 = (EditText) findViewById(R.mensagemvizualizar.etmsg4);
		etmsg5 = (EditText) findViewById(R.mensagemvizualizar.etmsg5);
		etmsg6 = (EditText) findViewById(R.mensagemvizualizar.etmsg6);
	}
}
