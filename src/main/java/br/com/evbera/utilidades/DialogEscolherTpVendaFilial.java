/*
 * A dialog for choosing a branch and a sale type. The constructor fills two spinners from
 * caller-supplied lists, and the caller reads the selections and handles the OK button through the
 * getters, since no listener is set here.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Filiais;

import java.util.List;

public class DialogEscolherTpVendaFilial extends Dialog {
	
	private Spinner spfilial;	
	private Spinner sptp;
	private Button btnok;
	




	public DialogEscolherTpVendaFilial(Context context, List<Filiais> listaFiliais, List<String> listatpvenda) {
		super(context);
		// The title is set here, before the layout is inflated.
		setTitle("Escolher Filial e Tp.Venda");
		setContentView(R.layout.escolhertpvendaefilial);		
		spfilial = (Spinner)findViewById(R.id.spfilialrepetir);
		sptp = (Spinner)findViewById(R.id.sptpvendarepetir);
		btnok = (Button)findViewById(R.id.btnokescolhertpfil);
		// ArrayAdapter shows each Filiais through its toString(), so that method decides the text
		// of each spinner entry.
		ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(context,
		android.R.layout.simple_spinner_item, listaFiliais);
		adapterFiliais.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spfilial.setAdapter(adapterFiliais);
		// Sale types are plain strings and are shown exactly as they appear in listatpvenda.
		ArrayAdapter<String> adapterTpVenda = new ArrayAdapter<String>(context,
		android.R.layout.simple_spinner_item, listatpvenda);
		adapterTpVenda.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sptp.setAdapter(adapterTpVenda);



	}

	public Spinner getSpfilial() {
		return spfilial;
	}

	public Spinner getSptp() {
		return sptp;
	}

	public Button getBtnok() {
		return btnok;
	}

	/**
	 * A setter only swaps the stored reference; the spinner inside the layout is not replaced.
	 */
	public void setSpfilial(Spinner spfilial) {
		this.spfilial = spfilial;
	}

	public void setSptp(Spinner sptp) {
		this.sptp = sptp;
	}

	public void setBtnok(Button btnok) {
		this.btnok = btnok;
	}

	


	
}
