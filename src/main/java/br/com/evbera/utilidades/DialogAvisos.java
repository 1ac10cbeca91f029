/*
 * Shows, as a whole activity, a warning that a communication is needed to receive data: onCreate
 * requests dialog 0, and the alert's single Fechar button opens ComunicacaoActivity and finishes
 * this activity.
 */
package br.com.evbera.utilidades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import br.com.evbera.activities.ComunicacaoActivity;

public class DialogAvisos extends Activity{
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        showDialog(0);
	    }
	 
	    @Override
	    protected Dialog onCreateDialog(int id) {
	        // The id is not inspected, so every id requested yields this same alert.
	        super.onCreateDialog(id);
	        // Criar o AlertDialoBuilder
	        AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        alert.setTitle("Atenção!");
	        alert.setMessage("Realizar a comunicação para Receber Dados!");
	         
	        // Desabilitar o botão voltar no celular/emulador
	        alert.setCancelable(false);
	 
	        // Definir um botão
	        alert.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
								
					// Starting ComunicacaoActivity before finish() leaves the user on the
					// communication screen instead of returning to whatever launched this
					// activity.
					Intent intent = new Intent(DialogAvisos.this, ComunicacaoActivity.class);
					startActivity(intent);
					finish();
				}
			});
	        
	        
	        
	        AlertDialog dlg = alert.create();
	         
	        return dlg;
	    }
	}
