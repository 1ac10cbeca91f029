/*
 * Shows a dialog listing the Filtro array it is given; when the user taps a row, it records that
 * choice in shared static state and closes. The constructor builds the list through carregarLista,
 * then sets up the part-of-field checkbox, which is shown only for myType 0. The tap handler runs
 * only after the constructor has finished, so it sees the checkbox already assigned even though
 * the list is built first. Each tap stores the chosen Filtro on ActionBar.editText and, for myType
 * 0, 1 or 3, also in a static field of ProdutosActivity, ClientesActivity or TabelaPrecoActivity.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.ClientesActivity;
import br.com.evbera.activities.ProdutosActivity;
import br.com.evbera.activities.R;
import br.com.evbera.activities.TabelaPrecoActivity;

public class TipoFiltroDialog extends Dialog {
	public Filtro[] filtros;

	private Context context;
	private ListView lvFiltro;
	private MyIndexerAdapter<Filtro> adapter;
	private CheckBox pesqpartecampo;
	/**
	 * Picks which activity receives the choice: 0 ProdutosActivity, 1 ClientesActivity, 3
	 * TabelaPrecoActivity. Any other value only updates ActionBar.editText.
	 */
	private int myType;

	public TipoFiltroDialog(Context c, Filtro[] ftros, int mytype) {
        super(c);
        setContentView(R.layout.filtro);
        setTitle("Posicionar por");

		context = c;
        filtros = ftros;

        myType = mytype; 
 
        this.setCancelable(true);
        
        carregarLista(0);	

        pesqpartecampo = (CheckBox) findViewById(R.id.pesqpartecampo);
        if (mytype == 0 ) {
        	pesqpartecampo.setVisibility(View.VISIBLE);
        	findViewById(R.id.panelpesqpartcampo).setVisibility(View.VISIBLE);
            
        	// Only the exact value "S" checks the box. With null or any other value the box starts
        	// unchecked, and unless the user checks it, a tap then stores "N".
        	if (ProdutosActivity.qlqpartecampo!=null && ProdutosActivity.qlqpartecampo.equals("S")) {
        		pesqpartecampo.setChecked(true);
        	}
        	else
        		pesqpartecampo.setChecked(false);
        }
        else
        {
        	pesqpartecampo.setVisibility(View.GONE);
        	findViewById(R.id.panelpesqpartcampo).setVisibility(View.GONE);
        }
	}

	private void carregarLista(int pos) {
        lvFiltro = (ListView) findViewById(R.id.listViewFiltro);
        lvFiltro.setFastScrollEnabled(true);
        adapter = new MyIndexerAdapter<Filtro>
		(context, R.layout.linhafiltro, filtros);
		lvFiltro.setAdapter(adapter);
		lvFiltro.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		lvFiltro.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
               ActionBar.editText.setFocusable(true);
               ActionBar.editText.findFocus();
               ActionBar.editText.requestFocus(); 
               // An ArrayAdapter reports each row's position as its id, so id indexes filtros
               // directly. The tag keeps the chosen Filtro on the field itself.
               ActionBar.editText.setTag(filtros[(int) id]);
               ActionBar.editText.setHint(filtros[(int) id].getTipoFiltro());
               if (myType == 0)
               {
            	   ProdutosActivity.f = filtros[(int) id];
            	   // The checkbox is read at tap time, so if the user toggles it and then taps a
            	   // row, its new state is saved as "S" or "N".
            	   if (pesqpartecampo.isChecked() ) {
            		   ProdutosActivity.qlqpartecampo = "S";
            	   }
            	   else
            		   ProdutosActivity.qlqpartecampo = "N";
               }
               
               if (myType == 3)
               {
            	   TabelaPrecoActivity.filtro = filtros[(int) id];
               }
               if (myType == 1)
               {
            	   ClientesActivity.f = filtros[(int) id];
               }
               dismiss();
            }
          });
    }

	class MyIndexerAdapter<T> extends ArrayAdapter<Filtro> {
		
		int textViewResourceId;
		public MyIndexerAdapter(Context context,
				int textViewResourceId, Filtro[] objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reads the outer filtros array, which is the same array handed to super, so position
			// stays in step with the row count.
			Filtro filtro = filtros[position];
			LinearLayout rowView;
			
			// A new row is a LinearLayout wrapping the inflated layout, and a recycled row is
			// reused as it is. The cast relies on every row coming from this branch.
			if (convertView == null) {
				rowView = new LinearLayout(getContext()); 
	            String inflater = Context.LAYOUT_INFLATER_SERVICE;
	            LayoutInflater vi;
	            vi = (LayoutInflater) getContext().getSystemService(inflater);
	            vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView tpfiltro = (TextView) rowView
					.findViewById(R.linhafiltro.filtro);
			
			tpfiltro.setText(filtro.getTipoFiltro());
					

			return rowView;
		}		
	}
}
