/*
 * Shows one brand's weight goal and how much of it current orders reach, in a titled dialog. The
 * constructor sets the layout, looks up the fields with carregarComponentes, then fills them in
 * alimentarComponentes. alimentarComponentes reads the goal and the three order quantities
 * (qtPedPenMarca, qtPedEnvMarca, qtPedAgRetMarca) from ServicoMetaMarca.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Marcas;
import br.com.evbera.classes.MetaMarca;
import br.com.evbera.servicos.ServicoMetaMarca;

public class DialogDetalhesMetaMarca extends Dialog{
	
	private EditText edtcdmarca, edtnome, edtmetaqt, edtpermtat, edtmtqtpedenv, edtmtqtpedpen, edtmtqtagret;
	private ServicoMetaMarca servicoMetaMarca;
	private Double qtPend, qtEnv,qtAgRet;
	

	public DialogDetalhesMetaMarca(Context context, Marcas marca) 
	{
		super(context);
		
		setTitle("Meta por Marca");
		setContentView(R.layout.detalhesmarca);
        carregarComponentes();
        alimentarComponentes(marca, context);
	}//Fim do construtor
	
	private void alimentarComponentes(Marcas marca, Context context){
		
		servicoMetaMarca = new ServicoMetaMarca(context);
		
		// The goal is looked up by brand code, while the three order quantities below are looked
		// up by brand description.
		MetaMarca meta = servicoMetaMarca.retornaMetaSelecionada(marca.getCod().toString());
		
		if(meta != null){
			
			qtPend = servicoMetaMarca.qtPedPenMarca(marca.getDescricao());
			qtEnv = servicoMetaMarca.qtPedEnvMarca(marca.getDescricao());
			qtAgRet = servicoMetaMarca.qtPedAgRetMarca(marca.getDescricao());
						
			edtcdmarca.setText(marca.getCod().toString());
			edtnome.setText(marca.getDescricao());
			edtmetaqt.setText(meta.getQtdeKg().toString());
			edtmtqtpedpen.setText(String.valueOf(Utils.arredondarDuasCasas(qtPend)));
			edtmtqtpedenv.setText(String.valueOf(Utils.arredondarDuasCasas(qtEnv)));
			edtmtqtagret.setText(String.valueOf(Utils.arredondarDuasCasas(qtAgRet)));
			
			// The percent reached is the three quantities summed over the goal weight, times 100.
			// For example, 10 + 20 + 20 over a goal of 200 gives 25.0. This is floating-point
			// division, so a zero goal yields Infinity or NaN rather than an exception.
			Double valor = (qtPend+qtEnv+qtAgRet)/meta.getQtdeKg()*100;
			
			edtpermtat.setText(String.valueOf(Utils.arredondarDuasCasas(valor)));
			
		}else{						
			
			// Without a goal, the brand code and name still show, and the figures fall back to
			// zeros or blank.
			edtcdmarca.setText(marca.getCod().toString());
			edtnome.setText(marca.getDescricao());
			edtmetaqt.setText("0");
			edtpermtat.setText("0");
			edtmtqtpedenv.setText("0");
			edtmtqtpedpen.setText("0");
			edtmtqtagret.setText("");
		}		
		
	}
	
	private void carregarComponentes(){
		edtcdmarca = (EditText) findViewById(R.detalhesmarca.cdmarca);
		edtnome = (EditText) findViewById(R.detalhesmarca.nome);
		edtmetaqt = (EditText) findViewById(R.detalhesmarca.metaqt);
		edtpermtat = (EditText) findViewById(R.detalhesmarca.permtat);
		edtmtqtpedenv = (EditText) findViewById(R.detalhesmarca.mtqtpedenv);
		edtmtqtpedpen = (EditText) findViewById(R.detalhesmarca.mtqtpedpen);
		edtmtqtagret = (EditText) findViewById(R.detalhesmarca.mtqtagret);

	}
}
