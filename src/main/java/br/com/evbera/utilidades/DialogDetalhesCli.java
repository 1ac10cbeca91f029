/*
 * Shows a customer's registration and credit data in a full-screen, untitled dialog of edit
 * fields, with the soft keyboard kept hidden. The constructor stores the customer, sets the layout
 * and window size, then calls init. init looks up every field and fills it from the Clientefv
 * object, so it must run after setContentView, since findViewById searches that layout. The code
 * field and the four buttons are public so the caller can read the code and attach its own click
 * handlers.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;

public class DialogDetalhesCli extends Dialog{

	/**
	 * Public so callers can read it. Its window token is also used to hide the keyboard once init
	 * has looked it up.
	 */
	public EditText tvcod;
	
	private EditText tvdesc,tvfantas,tvcnpj,tvend,tvbairro,tvcidade,tvestado,tvcep,tvtel,tvtel2,tvdtult,tvdtalt,tvlmcred,tvvldisp,tvvlpend,tvobs;
	
	private ScrollView scrollView;
	
	//Botões
	public Button btncanc,btnpedido,btnhist,btnultimanegociacao;
	
	private Clientefv cliente;
	
	public DialogDetalhesCli(Context context, Clientefv cliente) 
	{
		super(context);
		this.cliente = cliente;
		// Window features must be requested before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detalhescli);

		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		//Carregamos os componentes
		init();
       
        // Hides any keyboard already open for this window. The soft input mode set next keeps it
        // hidden when the window gains focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tvcod.getWindowToken(), 0);
        
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        
	}//Fim do construtor

	private void init()
	{
		//Cliente 
		tvcod = (EditText) findViewById(R.detalhescli.cdcliente); 
		tvcod.setText(String.valueOf(cliente.getClienteCodigo()));				
		tvdesc = (EditText) findViewById(R.detalhescli.cliente); 
		tvdesc.setText(cliente.getClienteNome());
		tvfantas = (EditText) findViewById(R.detalhescli.fantas); 
		tvfantas.setText(cliente.getClienteFantasia());
		tvcnpj = (EditText) findViewById(R.detalhescli.cpf); 
		tvcnpj.setText(cliente.getClienteCpfcnpj());
		tvtel = (EditText) findViewById(R.detalhescli.tel); 
		// The phone mask watcher is attached before setText, so the stored number passes through
		// the mask when it is set.
		tvtel.addTextChangedListener(Utils.maskTelefone("(##)####-####", tvtel));
		tvtel.setText(cliente.getClienteTelefone());
		tvtel2 = (EditText) findViewById(R.detalhescli.tel2); 
		tvtel2.addTextChangedListener(Utils.maskTelefone("(##)####-####", tvtel2));
		tvtel2.setText(cliente.getClienteTelefone2());
		tvend = (EditText) findViewById(R.detalhescli.end); 
		tvend.setText(cliente.getClienteEndereco());
		tvbairro = (EditText) findViewById(R.detalhescli.bairro); 
		tvbairro.setText(cliente.getClienteBairro());
		tvcidade = (EditText) findViewById(R.detalhescli.cidade); 
		tvcidade.setText(cliente.getClienteCidade());
		tvestado = (EditText) findViewById(R.detalhescli.estado); 
		tvestado.setText(cliente.getClienteEstado());
		tvcep = (EditText) findViewById(R.detalhescli.cep); 
		tvcep.setText(cliente.getClienteCep());
		
		// Any exception while filling the two date fields is caught and dropped, so the credit and
		// observation fields below still load.
		try {
			tvdtult = (EditText) findViewById(R.detalhescli.dtultcompra); 
			tvdtult.setText(cliente.getClienteDtUltCompra()); 
			tvdtalt = (EditText) findViewById(R.detalhescli.dtalt); 
			tvdtalt.setText(cliente.getClientesDtAtualizacao());
		} catch (Exception e) {
		}
		
		
		tvlmcred = (EditText) findViewById(R.detalhescli.limcred); 
		tvlmcred.setText(String.valueOf(cliente.getClienteLimite()));
		tvvldisp = (EditText) findViewById(R.detalhescli.vldispo); 
		tvvldisp.setText(String.valueOf(cliente.getClienteDisponivel()));
		tvvlpend = (EditText) findViewById(R.detalhescli.vlpend); 
		// The pending value is the limit minus the available credit. For example, 1000 - 250.5 =
		// 749.5, rounded to two decimals before display.
		tvvlpend.setText(String.valueOf(Utils.converterDoubleDoisDecimais(cliente.getClienteLimite() - cliente.getClienteDisponivel())));
		tvobs = (EditText) findViewById(R.detalhescli.tvobs);
		
		String obs = "";
		
		// A null observation and the literal text "null" both end up as an empty field.
		if(cliente.getClienteObs() != null)
		{
			if(!cliente.getClienteObs().equals("null"))
				obs = cliente.getClienteObs();
		}
			
		tvobs.setText(obs.toString());
		//Carregando botões
		btncanc = (Button) findViewById(R.detalhescli.btncanc);
				
		btnpedido = (Button) findViewById(R.detalhescli.btnpedido);
		
		btnhist = (Button) findViewById(R.detalhescli.btnhist);
		
		btnultimanegociacao = (Button)findViewById(R.detalhescli.btnultima);

		// Keeps the scroll bar from fading out, so it stays visible over the long form.
		scrollView = (ScrollView) findViewById(R.detalhescli.scroll);
		scrollView.setScrollbarFadingEnabled(false);
	}
	
}
