/*
 * Shows, as a whole activity, a warning that a communication is needed to send data; its Fechar
 * button starts ComunicacaoActivity and finishes this activity.
 */
package br.com.evbera.utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import br.com.evbera.activities.ComunicacaoActivity;

public class DialogAvisosEnviar extends Activity{
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        showDialog(0);
	    }
	 
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        // Any id gets the same alert, since id is not checked.
	        super.onCreateDialog(id);

	        AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        alert.setTitle("Atenção!");
	        alert.setMessage("Realizar a comunicação para Enviar Dados!");
	        // With cancelling off, the alert cannot be closed with back; Fechar is its one button.
	        alert.setCancelable(false);
	 
	        alert.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
								
					Intent intent = new Intent(DialogAvisosEnviar.this, ComunicacaoActivity.class);
					startActivity(intent);
					finish();
				}
			});
	        
	        
	        
	        AlertDialog dlg = alert.create();
	         
	        return dlg;
	    }
	}
