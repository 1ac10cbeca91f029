/*
 * Lets the user pick a supplier from a spinner and open that supplier's goal details. The caller's
 * list feeds the spinner, the spinner's listener stores the chosen entry in fornecedorSelecionado,
 * and the button passes that entry to a new DialogDetalhesMetaFornec.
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
import br.com.evbera.classes.Fornecedor;

import java.util.List;

// Classe que criará a Dialog Meta por Fornecedor
public class DialogMetaFornec extends Dialog
{
	
	// Declarando o TextView e o botão
	private TextView lblFornec;
	private Button btnConfirma;
	
	// declarando o Spinner
	private Spinner spmarcas;
	
	// Lista de fornecedores
	private List<Fornecedor> listaFornecedor;
	
	// Fornecedor selecionado
	private Fornecedor fornecedorSelecionado;
	
	private DialogDetalhesMetaFornec dDtMetaFornec;
	
	public DialogMetaFornec(final Context context, List<Fornecedor> list)
	{
		super(context);

		setTitle("Meta por Fornecedor");
		setContentView(R.layout.metafornec); 
		
		
		lblFornec = (TextView) findViewById(R.metafornec.lblFornec);
		btnConfirma = (Button) findViewById(R.metafornec.btnFornec);
		listaFornecedor = list;

		// Implementando a acão do botã0
		btnConfirma.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A new details dialog is built on each click; if the spinner has not yet reported
				// a selection, fornecedorSelecionado is still null when passed.
				dDtMetaFornec = new DialogDetalhesMetaFornec(context, fornecedorSelecionado);
				dDtMetaFornec.show();				
			}
		});
		
		carregarFornecedores(context);
	}

	private void carregarFornecedores(Context mcontex)
	{
		this.spmarcas = (Spinner) findViewById(R.metafornec.spfornec);

		try
		{
			// ArrayAdapter labels each supplier with its toString() text; a failure here is only
			// printed, leaving the spinner without items.
			ArrayAdapter<Fornecedor> adpaterMarcas = new ArrayAdapter<Fornecedor>(mcontex, android.R.layout.simple_spinner_item, listaFornecedor);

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

				// The position indexes listaFornecedor directly, which holds because the same list
				// backs the adapter.
				fornecedorSelecionado = listaFornecedor.get(position);
				
			}

			public void onNothingSelected(AdapterView<?> arg0)
			{
			}

		});

	}
	
}
