/*
 * Shows the sales goal figures of one supplier in a titled dialog. The constructor sets the
 * layout, then carregarComponentes looks up the eight fields. alimentarComponentes then fills them
 * from the goal that ServicoMetaFornec returns for the supplier's code. That order is required
 * because the fields stay null until they are looked up.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Fornecedor;
import br.com.evbera.classes.MetaFornec;
import br.com.evbera.servicos.ServicoMetaFornec;

public class DialogDetalhesMetaFornec extends Dialog{
	
	private EditText edtfornecedor, edtclis, edtfalta, edtmetaat, edtvldevol, edtvlliq, edtvlmeta, edtvltotal;	
	
	private ServicoMetaFornec servicoMetaFornec;

	public DialogDetalhesMetaFornec(Context context, Fornecedor fornec) 
	{
		super(context);
		setTitle("Meta por Fornecedor");		
		setContentView(R.layout.detalhesfornec);
	    carregarComponentes();
	    alimentarComponentes(fornec, context);
	}//Fim do construtor
			
	private void alimentarComponentes(Fornecedor marca, Context context){
				
		servicoMetaFornec = new ServicoMetaFornec(context);
		
		// The lookup key is the supplier code converted to a string. A null result means no goal
		// is stored for it.
		MetaFornec meta = servicoMetaFornec.retornaMetaSelecionada(marca.getCodfornec().toString());
		
		if(meta != null){
									
			// The supplier field joins code and name with a hyphen, for example 12 and the name
			// give "12-" followed by the name.
			edtfornecedor.setText(meta.getCodfornec() + "-" + meta.getFornecedor());
			edtclis.setText(meta.getClientesatididos());
			edtfalta.setText(meta.getMetaatingir());
			edtmetaat.setText(meta.getMetaatendida());
			edtvldevol.setText(meta.getVldevol());
			edtvlliq.setText(meta.getVendaliq());
			edtvlmeta.setText(meta.getVlmeta());
			edtvltotal.setText(meta.getVltotal());
											
		}else{						
			
			// Without a goal, the goal, total and return values show 0, and the remaining fields
			// are left blank.
			edtfornecedor.setText("");
			edtvlmeta.setText("0");
			edtvltotal.setText("0");
			edtvldevol.setText("0");
			edtvlliq.setText("");
			edtmetaat.setText("");
			edtfalta.setText("");
			edtclis.setText("");
		}								
	}
	
	private void carregarComponentes(){
		edtfornecedor = (EditText) findViewById(R.detalhesfornec.fornec);
		edtclis = (EditText) findViewById(R.detalhesfornec.cliatend);
		edtfalta = (EditText) findViewById(R.detalhesfornec.vlfalta);
		edtmetaat = (EditText) findViewById(R.detalhesfornec.permtat);
		edtvldevol = (EditText) findViewById(R.detalhesfornec.vldevol);
		edtvlliq = (EditText) findViewById(R.detalhesfornec.vendaliq);
		edtvlmeta = (EditText) findViewById(R.detalhesfornec.vlmeta);
		edtvltotal = (EditText) findViewById(R.detalhesfornec.vltotal);
	}
}
