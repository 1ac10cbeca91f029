/*
 * Blocks the main screen behind an application password in a dialog that cannot be cancelled, so
 * its two buttons are the way out. A password that NegocioParametro.validarSenhaApp accepts after
 * trimming makes PrincipalActivity.lncenter visible and closes the dialog; a rejected one leaves
 * it open with a toast. Cancelling closes the dialog and finishes the hosting activity, treating
 * the context passed in as a PrincipalActivity.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.evbera.activities.PrincipalActivity;
import br.com.evbera.activities.R;
import br.com.evbera.negocios.NegocioParametro;

public class DialogAcessoApp extends Dialog {
	
	 private NegocioParametro negocioParametro;
	 Context mContext;
	 private EditText etsenha;
	 private Button btnentrar;
	 private Button btncancelar;
	
	public DialogAcessoApp(Context context) {
		
		super(context);
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogsenha);
		setCancelable(false);
		
		// Stretches the dialog to the full display width.
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		negocioParametro = new NegocioParametro(context);
		etsenha = (EditText)findViewById(R.id.etsenha);
		btnentrar = (Button)findViewById(R.id.btnentrar);
		btncancelar = (Button)findViewById(R.id.btncancelar);
		
		
		btnentrar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(negocioParametro.validarSenhaApp(etsenha.getText().toString().trim())){
				PrincipalActivity.lncenter.setVisibility(View.VISIBLE);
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
			    	// If the context is not a PrincipalActivity the cast throws and the exception
			    	// is swallowed, leaving only the dialog dismissed.
			    	PrincipalActivity prin = (PrincipalActivity)mContext;
			    	prin.finish();
			     }catch (Exception e) {
				}	
			}
		});
	}
	}
