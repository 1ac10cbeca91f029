/*
 * Shows one salesperson's performance figures in a full-screen dialog of edit fields, with the
 * soft keyboard kept hidden. The constructor sets the layout and window size, calls init to look
 * up each field and fill it from the GrafVendedor object, hides the keyboard and sets the title.
 * init also reads a parameter through NegocioParametro that decides whether the commission
 * percentage and its label are shown.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.GrafVendedor;
import br.com.evbera.negocios.NegocioParametro;

public class DialogDetalhesVend extends Dialog{

	/**
	 * Public so callers can read it. Its window token is used to hide the keyboard, so init must
	 * have looked it up first.
	 */
	public EditText tvcod;
	
	private EditText tvdesc,tvfantas,tvcnpj,tvend,tvbairro,tvcidade,tvestado,tvcep,tvtel,tvtel2;
	
	private ScrollView scrollView;
	
	private GrafVendedor vendedor;
	
	public DialogDetalhesVend(Context context, GrafVendedor vendedor) 
	{
		super(context);
		this.vendedor = vendedor;
		
		setContentView(R.layout.detalhesvend);

		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		//Carregamos os componentes
		init(context);
       
        // Runs after init, because tvcod is null until init looks it up.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tvcod.getWindowToken(), 0);
        
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		setTitle("Dados do Vendedor");
		
	}//Fim do construtor

	private void init(Context mContext)
	{
		//Vendedor 
		tvcod = (EditText) findViewById(R.detalhesvend.cdvend); 
		tvcod.setText(String.valueOf(vendedor.getCodvend()));				
		tvdesc = (EditText) findViewById(R.detalhesvend.nome); 
		tvdesc.setText(vendedor.getNome());
		// The view ids, not the field names, tell what each box shows. Here tvfantas receives the
		// goal value, tvcnpj the sales value, tvtel the invoice count, and so on.
		tvfantas = (EditText) findViewById(R.detalhesvend.vlmeta); 
		tvfantas.setText(String.valueOf(vendedor.getVlmeta()));
		tvcnpj = (EditText) findViewById(R.detalhesvend.vlvenda); 
		tvcnpj.setText(String.valueOf(vendedor.getVlvenda()));
		tvtel = (EditText) findViewById(R.detalhesvend.qtnfs); 
		tvtel.setText(String.valueOf(vendedor.getQtnfs()));
		tvtel2 = (EditText) findViewById(R.detalhesvend.qtcli); 
		tvtel2.setText(String.valueOf(vendedor.getQtcli()));
		tvend = (EditText) findViewById(R.detalhesvend.qtatend); 
		tvend.setText(String.valueOf(vendedor.getQtatend()));
		tvbairro = (EditText) findViewById(R.detalhesvend.vlrecebimento); 
		tvbairro.setText(String.valueOf(vendedor.getVlrecebimento()));
		tvcidade = (EditText) findViewById(R.detalhesvend.vlinadim); 
		tvcidade.setText(String.valueOf(vendedor.getVlinad()));
		tvestado = (EditText) findViewById(R.detalhesvend.percom); 
		tvestado.setText(String.valueOf(vendedor.getPercom()));
		tvcep = (EditText) findViewById(R.detalhesvend.mix); 
		tvcep.setText(String.valueOf(vendedor.getMix()));

		// Only the exact value "S" hides the commission percentage. Null or any other value shows
		// it. The field and its percomtxt label are hidden or shown together.
		NegocioParametro negocioParametro = new NegocioParametro(mContext);
		String naomostracomissao = negocioParametro.retornarNaoMostraPerCom();
		
		if (naomostracomissao != null && naomostracomissao.equals("S")){
			tvestado.setVisibility(View.GONE);
			findViewById(R.detalhesvend.percomtxt).setVisibility(View.GONE);
		}else{
			tvestado.setVisibility(View.VISIBLE);
			findViewById(R.detalhesvend.percomtxt).setVisibility(View.VISIBLE);
		}
		
		
		// Keeps the scroll bar from fading out, so it stays visible over the form.
		scrollView = (ScrollView) findViewById(R.detalhesvend.scroll);
		scrollView.setScrollbarFadingEnabled(false);
	}

	
}
