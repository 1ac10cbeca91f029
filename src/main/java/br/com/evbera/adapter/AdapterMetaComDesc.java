/*
 * Adapts a list of MetaComDesc items into list rows. Each row shows codprod, descricao, percom and
 * the net sale value, with alternating background shading. getView either reuses a recycled row or
 * builds a new wrapper and inflates the row layout into it.
 */
package br.com.evbera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.MetaComDesc;

import java.util.List;

public class AdapterMetaComDesc extends ArrayAdapter<MetaComDesc> {
	int textViewResourceId;
	Context context;
	List<MetaComDesc> descs;

	public AdapterMetaComDesc(Context context, int textViewResourceId, List<MetaComDesc> objects) {
		super(context, textViewResourceId, objects);
		
		this.textViewResourceId = textViewResourceId;
		this.context = context;
		this.descs = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reads from the list given to the constructor, so position must be within its bounds.
		MetaComDesc mcd = descs.get(position);
		
		LinearLayout rowView = null;
		
		// With no recycled view, a new LinearLayout is made and the row layout is inflated into it
		// with attachToRoot true, so the findViewById lookups below search this wrapper.
		if(convertView == null) {
			
			rowView = new LinearLayout(getContext());
			final LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			vi.inflate(textViewResourceId, rowView, true);
			
		} else {
			// A recycled view is assumed to be a wrapper LinearLayout built by this method.
			rowView = (LinearLayout) convertView;
		}
		
		TextView codprod	= (TextView) rowView.findViewById(R.linhadetalhemetadesc.codprod);
		TextView descricao	= (TextView) rowView.findViewById(R.linhadetalhemetadesc.descricao);
		TextView percom		= (TextView) rowView.findViewById(R.linhadetalhemetadesc.percom);
		TextView vlliq		= (TextView) rowView.findViewById(R.linhadetalhemetadesc.vlliq);
		
		// codprod, percom and the net value must be non-null, because toString is called on each.
		codprod.setText(mcd.getCodprod().toString());
		descricao.setText(mcd.getDescricao());
		percom.setText(mcd.getPercom().toString());
		vlliq.setText(mcd.getVlvendaliq().toString());

		// Even positions get light grey (238, 233, 233) and odd ones white, so position 0 is grey
		// and position 1 is white. The colour is set every time because a recycled row keeps its
		// previous one.
		if(position%2 == 0)
			rowView.setBackgroundColor(Color.rgb(238, 233, 233));
		else
			rowView.setBackgroundColor(Color.rgb(255, 255, 255));
			
		return rowView;
	}	
	
}
