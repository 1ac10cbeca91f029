/*
 * Lets the user pick a brand from a spinner and open that brand's goal details. The spinner shows
 * the caller's list, its listener keeps the chosen entry in marcaSelecionada, and the button hands
 * that entry to a new DialogDetalhesMetaMarca.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Marcas;

import java.util.List;

// Classe que criará a Dialog Meta por Marca
public class DialogMetaMarca extends Dialog
{
	// Declarando o TextView e o botão
	private TextView lblMarca;
	private Button btnConfirma;
	
	// declarando o Spinner
	private Spinner spmarcas;
	
	// Lista de marcas
	private List<Marcas> listMarcas;
	
	// Marca selecionada
	private Marcas marcaSelecionada;
	
	private DialogDetalhesMetaMarca dDtMetaMarca;
	
	public DialogMetaMarca(final Context context, List<Marcas> list)
	{
		super(context);

		setTitle("Meta por Marca");
		setContentView(R.layout.metamarca); 
		
		lblMarca = (TextView) findViewById(R.metamarca.lblMarca);
		btnConfirma = (Button) findViewById(R.metamarca.btnMeta);
		listMarcas = list;

		// Implementando a acão do botã0
		btnConfirma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each click builds a fresh details dialog; before the spinner reports any
				// selection, marcaSelecionada is null.
				dDtMetaMarca = new DialogDetalhesMetaMarca(context, marcaSelecionada);
				dDtMetaMarca.show();				
			}
		});
		
		carregarMarcas(context);
	}

	private void carregarMarcas(Context mcontex)
	{
		this.spmarcas = (Spinner) findViewById(R.metamarca.spmarcas);

		try
		{
			// Each brand is labeled by its toString() text; an exception here is printed and the
			// spinner stays empty.
			ArrayAdapter<Marcas> adpaterMarcas = new ArrayAdapter<Marcas>(mcontex, android.R.layout.simple_spinner_item, listMarcas);

			adpaterMarcas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.spmarcas.setAdapter(adpaterMarcas);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		this.spmarcas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{

				// The position maps straight into listMarcas because that same list backs the
				// adapter.
				marcaSelecionada = listMarcas.get(position);
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
			}

		});

	}
	
}
