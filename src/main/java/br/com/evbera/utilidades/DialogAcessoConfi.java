/*
 * Guards the configuration screen with a password in a dialog that cannot be cancelled. On the
 * enter button a non-empty entry is trimmed and checked by
 * NegocioParametro.validarSenhaConfiguracao; success makes ConfiguracaoActivity.lnconfig visible
 * and dismisses, failure shows a toast and keeps the dialog open. The cancel button dismisses and
 * finishes the context as a ConfiguracaoActivity.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.activities.ConfiguracaoActivity;
import br.com.evbera.activities.R;
import br.com.evbera.negocios.NegocioParametro;

public class DialogAcessoConfi extends Dialog {
	
	 private NegocioParametro negocioParametro;
	 Context mContext;
	 private EditText etsenha;
	 private Button btnentrar;
	 private Button btncancelar;
	
	public DialogAcessoConfi(Context context) {
		
		super(context);
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogsenha);
		setCancelable(false);
				
		negocioParametro = new NegocioParametro(context);
		etsenha = (EditText)findViewById(R.id.etsenha);
		btnentrar = (Button)findViewById(R.id.btnentrar);
		btncancelar = (Button)findViewById(R.id.btncancelar);
		
		
		btnentrar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The emptiness test runs before trimming, so an entry of two spaces passes it and
				// reaches validation as an empty string, while a truly empty field is rejected
				// without calling validation.
				if((etsenha.getText()!=null && etsenha.getText().toString()!=null && !etsenha.getText().toString().equals("") ) &&(negocioParametro.validarSenhaConfiguracao(etsenha.getText().toString().trim()))){
				ConfiguracaoActivity.lnconfig.setVisibility(View.VISIBLE);
				dismiss();
			}else{
				Toast.makeText(mContext, "Senha inválida!", Toast.LENGTH_LONG).show();
			}
								
			}			
		});
		
		btncancelar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			     try{
			    	dismiss();
			    	// A context that is not a ConfiguracaoActivity makes the cast throw; the
			    	// exception is ignored, so only the dismiss takes effect.
			    	ConfiguracaoActivity confiac = (ConfiguracaoActivity)mContext;
			    	confiac.finish();
			     }catch (Exception e) {
				}	
			}
		});
	}
	}
