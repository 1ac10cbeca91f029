/*
 * Displays one stored message in a window sized to the whole display. The intent carries a message
 * code, a department code and a "mens" kind. onCreate loads both records through ServicoEmail,
 * calls init to bind the widgets, and then fills the fields from the rep message when mens is
 * "mrca" or from the sector message when it is "mdepto". The soft keyboard is kept hidden.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import br.com.evbera.classes.Mensdeptorca;
import br.com.evbera.classes.Mensrca;
import br.com.evbera.servicos.ServicoEmail;
import br.com.evbera.utilidades.Utils;

public class MsgActivity extends Activity {
	private ServicoEmail servicoEmail;
	private EditText etassunto;
	private EditText etmsg1;
	private EditText etmsg2;
	private EditText etmsg3;
	private EditText etmsg4;
	private EditText etmsg5;
	private EditText etmsg6;
	private TextView tvorigem;
	private EditText etorigem;
	private Mensrca mrca;
	private Mensdeptorca mdepto;

	/** Called when the activity is first created. */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.servicoEmail = new ServicoEmail(getApplicationContext());
		// Missing code extras default to 0. Both records are looked up whatever mens holds, and
		// only the one matching mens is shown.
		Long codmrca = getIntent().getLongExtra("codmrca", 0L);
		Long coddepto = getIntent().getLongExtra("coddepto", 0L);
		String mens = getIntent().getStringExtra("mens");
		this.mrca = this.servicoEmail.retornaMensRca(codmrca);
		this.mdepto = this.servicoEmail.retornaMensSetor(coddepto);
		setContentView(R.layout.mensagemvizualizar);
		// Sets the window's attributes to the display's full height and width.
		this.getWindow().getAttributes().height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		this.getWindow().getAttributes().width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		// Must run before the keyboard and field code below, which use etorigem and the other
		// widgets bound here.
		this.init();
		//SOFT INPUT STATE HIDE
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.etorigem.getWindowToken(), 0);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setTitle("Dados da Mensagem");
		// mens must be non-null here. Any value other than "mrca" or "mdepto" leaves every field
		// empty.
		if(mens.equals("mrca")){
			this.etorigem.setText(this.mrca.getOrigem()+" - "+Utils.formataData_dd_MM_yyyy(this.mrca.getData()));
			this.etassunto.setText(this.mrca.getAssunto());
			this.etmsg1.setText(this.mrca.getMensagem1());
			this.etmsg2.setText(this.mrca.getMensagem2());
			this.etmsg3.setText(this.mrca.getMensagem3());
			this.etmsg4.setText(this.mrca.getMensagem4());
			this.etmsg5.setText(this.mrca.getMensagem5());
			this.etmsg6.setText(this.mrca.getMensagem6());
		}else if(mens.equals("mdepto")){
			// The caption is relabelled because in this case the origin field holds the sector
			// code instead of the origin.
			this.tvorigem.setText("Setor - Data");
			this.etorigem.setText(this.mdepto.getCodsetor()+" - "+Utils.formataData_dd_MM_yyyy(this.mdepto.getData()));
			this.etassunto.setText(this.mdepto.getAssunto());
			this.etmsg1.setText(this.mdepto.getMensagem1());
			this.etmsg2.setText(this.mdepto.getMensagem2());
			this.etmsg3.setText(this.mdepto.getMensagem3());
			this.etmsg4.setText(this.mdepto.getMensagem4());
			this.etmsg5.setText(this.mdepto.getMensagem5());
			this.etmsg6.setText(this.mdepto.getMensagem6());
		}
		

	}

	/**
	 * Carrega os widgets de layout
	 */
	private void init() {
		// The six message lines map to ids etmsg and etmsg2 to etmsg6, so the first id has no
		// numeric suffix.
		this.tvorigem = (TextView) findViewById(R.mensagemvizualizar.tvorig);
		this.etorigem = (EditText) findViewById(R.mensagemvizualizar.orig);
		this.etassunto = (EditText) findViewById(R.mensagemvizualizar.etassunto);
		this.etmsg1 = (EditText) findViewById(R.mensagemvizualizar.etmsg);
		this.etmsg2 = (EditText) findViewById(R.mensagemvizualizar.etmsg2);
		this.etmsg3 = (EditText) findViewById(R.mensagemvizualizar.etmsg3);
		this.etmsg4 = (EditText) findViewById(R.mensagemvizualizar.etmsg4);
		this.etmsg5 = (EditText) findViewById(R.mensagemvizualizar.etmsg5);
		this.etmsg6 = (EditText) findViewById(R.mensagemvizualizar.etmsg6);
		
	}
}
