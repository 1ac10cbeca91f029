/*
 * Builds a tabbed preview of the sales route. On creation it reads the route type from
 * NegocioPedido and the parameter record, then adds one tab per day or period that NegocioCliente
 * returns. Each tab reuses one of five fixed content containers and list views from a single
 * inflated layout, chosen by tab position. Each list is filled with that day's or period's clients
 * for the parameter's RCA code. Rows are drawn by the nested adapter, which colors the client name
 * by its block flag.
 */
package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.RotaDiaPeriodo;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreviaRotaActivity extends TabActivity {

	private TabHost tabHost;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private Parametro parametro;
	/**
	 * Route type read once in onCreate: 0 daily, 1 weekly, 2 period. Both tiposRota and
	 * carregarClientes branch on it.
	 */
	private int tiporota;
	private MyIndexerAdapter<Clientefv> adapterCliente;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabHost = getTabHost();
		// The inflate must run before any tab is added. The content ids from retornarContent and
		// the list ids used by retornarLista and atualizarVisibilidade only exist inside this
		// layout.
		LayoutInflater.from(this).inflate(R.layout.previa1, tabHost.getTabContentView());
			
		negocioCliente = new NegocioCliente(this);
		negocioParametro = new NegocioParametro(this);
		negocioPedido = new NegocioPedido(this);
		tiporota = negocioPedido.getTiporota();
		// parametro must be loaded before tiposRota, because carregarClientes reads its RCA code
		// for every tab.
		parametro = negocioParametro.retornaParametros();
		tiposRota();
	}

	private void tiposRota() {
		
		// There is no default branch, so a route type outside 0 to 2 leaves the activity with no
		// tabs.
		switch (tiporota) {
		case 0:
			rotaDiaria();
			break;
		case 1:
			rotaSemanal();
			break;

		case 2:
			rotaPeriodo();
			break;
		}
		
	}

	private void rotaDiaria() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        // Today's date as an eight-digit year-month-day string, the key passed to the daily-days
        // query.
        String hj = dateFormat.format(new Date());

		List<String> listadias = negocioCliente.retornarDiasRotaDiaria(hj);
		
		for (int i = 0; i < listadias.size(); i++) {
			// The tag is the position followed by "1" ("01", "11", "21"…), which keeps tags unique
			// per tab.
			TabSpec aba1 = tabHost.newTabSpec(i+"1");

			aba1.setIndicator(listadias.get(i).toString());
			aba1.setContent(retornarContent(i));
			tabHost.addTab(aba1);//we add the tab to tabhost
			// The list view is made visible before its adapter is set by carregarClientes.
			atualizarVisibilidade(i);
			carregarClientes(listadias.get(i).toString(),i,null);
		}
	}

	private void rotaSemanal() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String diasemana = retornodiasemana(new Date());

		// retornodiasemana numbers Sunday as "7". The weekly query is given "0" for Sunday
		// instead.
		if (diasemana.equals("7")) {
			diasemana = "0";
		}

		List<String> listadias = negocioCliente.retornarDiasRotaSemanal(diasemana);
		
		for (int i = 0; i < listadias.size(); i++) {
			TabSpec aba1 = tabHost.newTabSpec(i+"1");
			// Each entry is parsed as an integer. A non-numeric entry throws
			// NumberFormatException, and a value outside 1 to 7 gives an empty tab label.
			aba1.setIndicator(retornarNomeDiaSemana(Integer.valueOf(listadias.get(i))));
			aba1.setContent(retornarContent(i));
			tabHost.addTab(aba1);//we add the tab to tabhost
			atualizarVisibilidade(i);
			carregarClientes(listadias.get(i).toString(),i,null);
		}
	}

	private void rotaPeriodo() {
		// Period routes use a day/month/year date for the query. Each RotaDiaPeriodo supplies both
		// the tab label "start a end" and the range passed to carregarClientes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String dthj = dateFormat.format(new Date());
		List<RotaDiaPeriodo> retornarperiodo = negocioCliente.retornarDiasRotaPeriodo(dthj);

		for (int i = 0; i < retornarperiodo.size(); i++) {
			TabSpec aba1 = tabHost.newTabSpec(i+"1");
			aba1.setIndicator(retornarperiodo.get(i).getDtinicio() + " a " + retornarperiodo.get(i).getDtfim());
			aba1.setContent(retornarContent(i));
			tabHost.addTab(aba1);//we add the tab to tabhost
			atualizarVisibilidade(i);
			// Only the period route passes an end date. The daily and weekly routes pass null,
			// which carregarClientes does not read for those types.
			carregarClientes(retornarperiodo.get(i).getDtinicio(),i,retornarperiodo.get(i).getDtfim());
		}
	}

	/**
	 * Chooses the client query by tiporota, with dia as the day key or period start. If no branch
	 * matches, the list stays empty.
	 */
	private void carregarClientes(String dia, int posicao, String dtfim) {
		List<Clientefv> listaDeClientes = new ArrayList<Clientefv>();
		
		ListView lvClientes = null;
		
		if (tiporota == 0) {
			listaDeClientes = negocioCliente.retornaClientesDiario(parametro.getParametroCodRca(),dia);
		}
		else if (tiporota == 1){
			listaDeClientes = negocioCliente.retornarClientesRotaSemanalVisualizacao(parametro.getParametroCodRca(),dia,false);
		}
		else if (tiporota == 2){
			listaDeClientes = negocioCliente.retornaClientesRotaPeriodoVisualizacao(parametro.getParametroCodRca(),dia,dtfim);
		}
		
		lvClientes = retornarLista(posicao);
		lvClientes.setSelection(0);
		// The field is overwritten for every tab, so after loading it refers only to the
		// last tab's adapter.
		adapterCliente = new MyIndexerAdapter<Clientefv>(this, R.layout.linhadetalheclientes, listaDeClientes);
		lvClientes.setAdapter(adapterCliente);
		lvClientes.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// A transparent cache color hint and a disabled scrolling cache make the list draw
		// directly over its background while scrolling.
		lvClientes.setCacheColorHint(0x00000000); 
		lvClientes.setFastScrollEnabled(true);
		lvClientes.setScrollingCacheEnabled(false);
		adapterCliente.notifyDataSetChanged();
	}

	private ListView retornarLista(int posicao) {
		ListView lvClientes;
		
		// Positions 0 to 4 map to list views 1 to 5. Any other position reuses list view 1, just
		// as retornarContent falls back to previa1.
		switch (posicao) {
		case 0:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes1);
			break;
		case 1:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes2);
			break;
		case 2:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes3);
			break;
		case 3:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes4);
			break;
		case 4:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes5);
			break;
		default:
			lvClientes = (ListView) findViewById(R.previa.listViewClientes1);
			break;
		}
		return lvClientes;
	}

	private void atualizarVisibilidade(int posicao) {
		switch (posicao) {
		case 0:
			findViewById(R.previa.listViewClientes1).setVisibility(View.VISIBLE);
			break;
		case 1:
			findViewById(R.previa.listViewClientes2).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.previa.listViewClientes3).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.previa.listViewClientes4).setVisibility(View.VISIBLE);
			break;
		case 4:
			findViewById(R.previa.listViewClientes5).setVisibility(View.VISIBLE);
			break;
		default:
			findViewById(R.previa.listViewClientes1).setVisibility(View.VISIBLE);
			break;
		}
	}

	private int retornarContent(int posicao) {
		// Every switch branch overwrites this initial value. It only fixes the type and the
		// fallback.
		int retorno = R.previa.previa1;
		
		switch (posicao) {
		case 0:
			retorno = R.previa.previa1;
			break;
		case 1:
			retorno = R.previa.previa2;
			break;
		case 2:
			retorno = R.previa.previa3;
			break;
		case 3:
			retorno = R.previa.previa4;
			break;
		case 4:
			retorno = R.previa.previa5;
			break;
		default:
			retorno = R.previa.previa1;
			break;
		}
		return retorno;
	}

	/**
	 * Uses the same numbering as retornodiasemana, 1 Monday through 7 Sunday. Any other number,
	 * including 0, yields an empty string.
	 */
	private String retornarNomeDiaSemana(int dia) {
		String diasemana = "";
		
		switch (dia) {
		case 1:
			diasemana = "Segunda";
			break;
		case 2:
			diasemana = "Terça";
			break;
		case 3:
			diasemana = "Quarta";
			break;
		case 4:
			diasemana = "Quinta";
			break;
		case 5:
			diasemana = "Sexta";
			break;
		case 6:
			diasemana = "Sabado";
			break;
		case 7:
			diasemana = "Domingo";
			break;
		default:
			diasemana = "";
			break;
		}
		return diasemana;
	}

	// Maps Calendar's day of week (Sunday = 1) to 1 = Monday ... 7 = Sunday
	public String retornodiasemana(Date data) {

		String retorno="";
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);

		// Calendar.getInstance uses the default time zone and locale, so the weekday is the
		// device's local one.
		int diasemana = cal.get(Calendar.DAY_OF_WEEK);

		switch (diasemana) {
		case Calendar.SUNDAY:
			retorno = "7";
			break;
		case Calendar.MONDAY:
			retorno = "1";
			break;
		case Calendar.TUESDAY:
			retorno = "2";
			break;
		case Calendar.WEDNESDAY:
			retorno = "3";
			break;
		case Calendar.THURSDAY:
			retorno = "4";
			break;
		case Calendar.FRIDAY:
			retorno = "5";
			break;
		case Calendar.SATURDAY:
			retorno = "6";
			break;
		}
		return retorno;
	}
	
	@SuppressWarnings("hiding")
	static class MyIndexerAdapter<T> extends ArrayAdapter<Clientefv>  {

		int textViewResourceId;
		List<Clientefv> listaclis;
		
		public MyIndexerAdapter(Context context,int vista, List<Clientefv> objects) {
			super(context, vista, objects);
			textViewResourceId = vista;
			listaclis = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Clientefv cliente = (listaclis.get(position));

			LinearLayout rowView;

			// A new row is a LinearLayout wrapper with the row layout inflated into it. A recycled
			// view can be cast back because every row this method returns is such a wrapper.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());

				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);

			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView cdcliente = (TextView) rowView
					.findViewById(R.linhadetalheclientes.cdcliente);

			TextView razaoSocial = (TextView) rowView
					.findViewById(R.linhadetalheclientes.cliente);

			TextView fantasia = (TextView) rowView
					.findViewById(R.linhadetalheclientes.fantasia);

			TextView motivo = (TextView) rowView
					.findViewById(R.linhadetalheclientes.motivo);

			// The motivo field is hidden on every row in this preview.
			motivo.setVisibility(View.GONE);
			// If an exception is thrown while the fields are filled, it is caught here. The row is
			// returned with whatever was set before the exception.
			try{

				// The code is converted to a String because TextView.setText with an int would
				// treat the value as a resource id.
				cdcliente.setText(String.valueOf(cliente.getClienteCodigo()));
				razaoSocial.setText(cliente.getClienteNome());
				fantasia.setText(cliente.getClienteFantasia());

				// Only the flag "S" marks a client blocked (red name). Any other value, including
				// null, shows green. The literal is on the left of equals, so a null flag does not
				// throw.
				if ("S".equals(cliente.getClienteBloq())) {
					razaoSocial.setTextColor(Color.RED);
				} else {
					razaoSocial.setTextColor(Color.GREEN);
				}

				motivo.setTextColor(Color.CYAN);

			}catch (Exception e) {
			}
		
			return rowView;
		}
	}
	
}
