/*
 * Lists cities in a dialog, one row per city with code, name and state, and holds a search field
 * and button. The constructor stores the given list in a static field and hands the same list to
 * MyIndexerAdapter, whose getView reads rows from that static field rather than its own items, so
 * all instances share the list passed most recently. No listener is attached to the search
 * controls here; callers reach them through the getters.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Cidades;

import java.util.ArrayList;
import java.util.List;

public class DialogCidades extends Dialog {

	public ListView listaCidade;
	/**
	 * Static, so constructing another DialogCidades replaces the list read by every adapter of
	 * this class, including one still on screen.
	 */
	static List<Cidades> listaDeCidades ;
	private MyIndexerAdapter<Cidades> adapterCiadade;
    private EditText edtDescricaoCidadeBusca;
	private ImageButton btnbuscarcidade;
	
	public DialogCidades(Context context,List<Cidades> listaCidades) {
		super(context);
		setTitle("");
		setContentView(R.layout.cidades);
		listaDeCidades = new ArrayList<Cidades>();
		// This replaces the empty list just created, so the field and the adapter both refer to
		// the caller's own list object.
		listaDeCidades = listaCidades;
		
		listaCidade =(ListView)findViewById(R.id.listViewCidades);
		adapterCiadade  = new MyIndexerAdapter<Cidades>(context,R.layout.linhadetalhecidades, listaDeCidades);
		listaCidade.setAdapter(adapterCiadade);
		edtDescricaoCidadeBusca = (EditText)findViewById(R.id.edtDescricaoCidadeBusca);
		btnbuscarcidade = (ImageButton)findViewById(R.id.btnbuscarcidade);
		
	}

	public EditText getEdtDescricaoCidadeBusca() {
		return edtDescricaoCidadeBusca;
	}
	public void setEdtDescricaoCidadeBusca(EditText edtDescricaoCidadeBusca) {
		this.edtDescricaoCidadeBusca = edtDescricaoCidadeBusca;
	}
	
	public ImageButton getBtnbuscarcidade() {
		return btnbuscarcidade;
	}
	public void setBtnbuscarcidade(ImageButton btnbuscarcidade) {
		this.btnbuscarcidade = btnbuscarcidade;
	}
	public MyIndexerAdapter<Cidades> getAdapterCiadade() {
		return adapterCiadade;
	}
	public void setAdapterCiadade(MyIndexerAdapter<Cidades> adapterCiadade) {
		this.adapterCiadade = adapterCiadade;
	}

	public static class MyIndexerAdapter<T> extends ArrayAdapter<Cidades> {
		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId, List<Cidades> objects){
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Cidades cidade = listaDeCidades.get(position);

			LinearLayout rowView;
			// A recycled row is reused as is; otherwise a new LinearLayout is made and the row
			// layout inflated into it with attachToRoot true, so the returned row is that wrapper.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView codcidade = (TextView) rowView.findViewById(R.linhadetalhecidade.codcidade);
		    TextView descricao = (TextView) rowView	.findViewById(R.linhadetalhecidade.cidade);
		    TextView uf = (TextView) rowView.findViewById(R.linhadetalhecidade.uf);

		    // The code is an int, so it is turned into text first; passing it straight to setText
		    // would be read as a resource id.
		    codcidade.setText(String.valueOf(cidade.getCodcidade()));
		    descricao.setText(cidade.getCidade());
		    uf.setText(cidade.getEstado());
			return rowView;
		}
	}
}
