/*
 * Shows a client's receivable titles in a list dialog and sends the user's settle, split and
 * reversal actions on to other screens and to the business classes. When the parameter read in
 * carregarLista is "S", each open row gets a checkbox and a settle button. In that mode, tapping a
 * row stores the title in creceber and opens DialogOptionsClienteTitulos, whose three buttons call
 * back into onClick here. Ticked rows build titulosSelecionados, which the Desdobrar menu item
 * sums into one value and passes, with the selection, to DesdobrarTitulosActivity. onClick reads
 * creceber and optionsClienteTitulos, so it relies on a row tap having set them first.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.activities.BaixaTitulosActivity;
import br.com.evbera.activities.ClientesActivity;
import br.com.evbera.activities.DesdobrarTitulosActivity;
import br.com.evbera.activities.R;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DialogTitulos extends Dialog implements View.OnClickListener {

	private ListView lvTitulos;

	private MyIndexerAdapter<Creceber> adapterTitulos;
	private Context context;
	private Creceber creceber;

	private NegocioParametro negocioParametro;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private NegocioCliente negocioCliente;
	
	/**
	 * Holds the parameter read in carregarLista. Only the exact value "S" enables row actions,
	 * checkboxes and the item-click options; any other value or null shows a plain list.
	 */
	private String permiteBaixarDesd = "";
	private List<Creceber> listaTitulos;
	/**
	 * Holds the titles ticked in the rows and survives row recycling. getView restores each
	 * checkbox from it, and the menu sends it to the split screen. Membership is decided by
	 * Creceber.equals.
	 */
	private final List<Creceber> titulosSelecionados = new ArrayList<Creceber>();
	
	DialogOptionsClienteTitulos optionsClienteTitulos;

	/**
	 * Menu item ids, matched in onMenuItemSelected.
	 */
	private static final int DESDOBRAR = 1;
	private static final int CANCELAR = 2;

	/**
	 * Builds the layout and fills it at once. The list must hold at least one title, because the
	 * dialog title reads the client code of its first entry.
	 */
	public DialogTitulos(Context mContext, List<Creceber> listatitulos) {
		super(mContext);
		this.context = mContext;		
		this.listaTitulos = listatitulos;
		this.setContentView(R.layout.precosproduto);
		carregarLista(0, mContext);
	}

	public void carregarLista(int pos, final Context mContext) {
		lvTitulos = (ListView) findViewById(R.id.listViewPrecosProduto);
		
		lvTitulos.setFastScrollEnabled(true);
		
		negocioParametro = new NegocioParametro(context);
		permiteBaixarDesd = negocioParametro.getPermiteBaixarDesd();

		adapterTitulos = new MyIndexerAdapter<Creceber>(mContext,
				R.layout.linhadetalhetituloscli, listaTitulos);
		lvTitulos.setAdapter(adapterTitulos);

		lvTitulos.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		if(permiteBaixarDesd != null && permiteBaixarDesd.equals("S")){
			lvTitulos
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					creceber = listaTitulos.get(position);

					// Titles with a null split flag or the flag "MULT" ignore the tap. Any other
					// value opens the options dialog, with this dialog as the click listener for
					// its buttons so that onClick acts on creceber.
					if (creceber.getIsDesdobrado() != null && !creceber.getIsDesdobrado().equalsIgnoreCase("MULT")) {
						
						optionsClienteTitulos = new DialogOptionsClienteTitulos(mContext, creceber);
						optionsClienteTitulos.btdesdobrar.setOnClickListener(DialogTitulos.this);
						optionsClienteTitulos.btbaixar.setOnClickListener(DialogTitulos.this);
						optionsClienteTitulos.btestornar.setOnClickListener(DialogTitulos.this);
						optionsClienteTitulos.show();
					
					}
				}
			});
		}

		// The client code of the first entry labels the whole dialog.
		setTitle("Titulos Cliente: " + listaTitulos.get(0).getCodcli());
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Failures while adding items are swallowed, leaving whatever items were already added.
		// The superclass result decides whether the menu shows.
		try {

			MenuItem menuNovo = menu.add(0, DESDOBRAR, 0, "Desdobrar");
			menuNovo.setShortcut('0', 'F');
			menuNovo
					.setIcon(android.R.drawable.ic_menu_info_details);

			MenuItem menuNovoSair = menu.add(0, CANCELAR, 0, "Cancelar");
			menuNovoSair
					.setIcon(android.R.drawable.ic_menu_close_clear_cancel);

		} catch (Exception e) {
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds a new Creceber carrying the eleven listed fields of the given one. The menu handler
	 * can then overwrite the value with a total without changing the selected title itself.
	 */
	public Creceber retornaCrereceber(Creceber creceber){
		Creceber retorno = new Creceber();
		
		retorno.setNumnota(creceber.getNumnota());
		retorno.setNumvenda(creceber.getNumvenda());
		retorno.setPrest(creceber.getPrest());
		retorno.setDtemissao(creceber.getDtemissao());
		retorno.setDtvenc(creceber.getDtvenc());
		retorno.setCodcob(creceber.getCodcob());
		retorno.setValor(creceber.getValor());
		retorno.setCodcli(creceber.getCodcli());
		retorno.setIsBaixado(creceber.getIsBaixado());
		retorno.setIsDesdobrado(creceber.getIsDesdobrado());
		retorno.setIsEnviado(creceber.getIsEnviado());
		
		return retorno;
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {

		case DESDOBRAR:
					
			if (titulosSelecionados != null && titulosSelecionados.size() > 0) {
				
				Creceber creceberEnviar = new Creceber();
				// The first selected title supplies the keys and dates of the combined title; only
				// its value is replaced below.
				creceberEnviar = retornaCrereceber(titulosSelecionados.get(0));
								
				Double valorTotal = new Double(0);
				for (Creceber creceberList : titulosSelecionados) {
					// Each value passes through Utils.converterDoubleDoisDecimais2 and is parsed
					// back before it is added, so the string that call returns must be readable by
					// Double.valueOf.
					valorTotal = valorTotal + Double.valueOf(Utils.converterDoubleDoisDecimais2(creceberList.getValor()));
				}

				// Rounds the sum to two places. For example, a total of 30.456 gives
				// Math.round(3045.6) = 3046, which becomes 30.46.
				creceberEnviar.setValor(String.valueOf(Math.round(valorTotal * 100) / 100.0));

				Intent intent = new Intent(this.context ,DesdobrarTitulosActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("creceber", creceberEnviar);
				// The live selection list is sent as it is; the cast works because the field holds
				// an ArrayList.
				bundle.putSerializable("titulosSelecionados", (Serializable)titulosSelecionados);
			
				intent.putExtra("bundle", bundle);
				this.context.startActivity(intent);
						
			} else {
				Toast.makeText(context,"Selecione um ou mais títulos para desdobrar!", Toast.LENGTH_SHORT).show();
			}

			break;
			
		case CANCELAR:
			dismiss();
			break;
		}

		// Every item id, known or not, is reported as handled.
		return true;
	}
	
	// extended Arrayadapter
	class MyIndexerAdapter<T> extends ArrayAdapter<Creceber> {

		int textViewResourceId;

		public MyIndexerAdapter(Context context, int textViewResourceId,
				List<Creceber> objects) {
			super(context, textViewResourceId, objects);
			this.textViewResourceId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows read listaTitulos directly, the same list given to the superclass, so positions
			// match. The second final copy is captured by the settle button listener.
			final Creceber creceber = listaTitulos.get(position);
			final Creceber tituloLinha = listaTitulos.get(position);

			LinearLayout rowView = null;

			// A fresh row is a LinearLayout with the row layout inflated inside it. A recycled row
			// is cast back, so convertView must come from this adapter.
			if (convertView == null) {
				rowView = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(inflater);
				vi.inflate(textViewResourceId, rowView, true);
			} else {
				rowView = (LinearLayout) convertView;
			}

			TextView tvregiaot = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.tvregiao);
			TextView tvregiao = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.regiao);

			TextView tvpr1 = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.pr1);
			TextView tvpr2 = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.pr2);
			TextView tvpr3 = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.pr3);
			TextView tvpr4 = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.pr4);
			TextView tvpr5 = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.pr5);
			TextView obstitulo = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.obstitulo);
			TextView tvvenda = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.tvvenda);
			TextView venda = (TextView) rowView
					.findViewById(R.linhadetalhetitulos.venda);
			Button btnestornar = (Button) rowView.findViewById(R.linhadetalhetitulos.btnestornare);
			Button btnbaixar = (Button) rowView.findViewById(R.linhadetalhetitulos.btnbaixar);
			CheckBox chk = (CheckBox) rowView.findViewById(R.linhadetalhetitulos.checkbox);

			tvregiaot.setText("Num. Nota: ");
			tvregiao.setText(creceber.getNumnota());

			tvvenda.setText("Num.Venda: ");
			venda.setText(creceber.getNumvenda());

			tvpr1.setText("Prest.: " + creceber.getPrest());

			String dtv = null;
			// A date containing "/" is taken as already in dd/MM/yyyy, and the due date is used as
			// stored. Otherwise both dates go through Utils.formataData_dd_MM_yyyy. dtv keeps the
			// due-date text for the colour check below.
			if (creceber.getDtemissao() != null
					&& creceber.getDtemissao().contains("/")) {
				tvpr2.setText("Dt. Emissao: " + creceber.getDtemissao());
				dtv = creceber.getDtvenc();
			} else {
				tvpr2.setText("Dt. Emissao: "
						+ Utils.formataData_dd_MM_yyyy(creceber
								.getDtemissao()));
				dtv = Utils.formataData_dd_MM_yyyy(creceber
						.getDtvenc());
			}

			tvpr3.setText("Dt. Venc.: " + dtv);

			// The settled flag is checked before the split flag, so a title flagged both ways
			// reads as settled.
			if (permiteBaixarDesd != null && permiteBaixarDesd.equals("S")){
				if (creceber.getIsBaixado() != null
						&& creceber.getIsBaixado().equals("S")) {
					obstitulo.setText("Obs.: Título Baixado");
				} else if (creceber.getIsDesdobrado() != null
						&& creceber.getIsDesdobrado().equals("S")) {
					obstitulo.setText("Obs.: Título Desdobrado");
				} else if (creceber.getIsDesdobrado() != null
						&& creceber.getIsDesdobrado().equals("MULT")) {
					obstitulo.setText("Obs.: Título Desdobrado");
				} else
					obstitulo.setText("Obs.: Título em Aberto"); // Em
																// Aberto
				
			}else{
				obstitulo.setText("");
			}
			
			// The reversal button is hidden in every case here. The checkbox and settle button
			// show only for titles that are neither settled nor split with "S" or "MULT".
			if(permiteBaixarDesd != null && permiteBaixarDesd.equals("S")){
				if (creceber.getIsBaixado() != null
						&& creceber.getIsBaixado().equals("S")) {
					
					btnestornar.setVisibility(View.GONE);
					chk.setVisibility(View.GONE);
					btnbaixar.setVisibility(View.GONE);
				
				} else if(creceber.getIsDesdobrado() != null
						&& creceber.getIsDesdobrado().equals("S")){
					
					btnestornar.setVisibility(View.GONE);
					chk.setVisibility(View.GONE);
					btnbaixar.setVisibility(View.GONE);
				
				} else if(creceber.getIsDesdobrado() != null
						&& creceber.getIsDesdobrado().equalsIgnoreCase("MULT")){
					
					btnestornar.setVisibility(View.GONE);
					chk.setVisibility(View.GONE);
					btnbaixar.setVisibility(View.GONE);
				
				} else {
					
					btnestornar.setVisibility(View.GONE);
					chk.setVisibility(View.VISIBLE);
					btnbaixar.setVisibility(View.VISIBLE);
				}
				
				// The tag and listener are reset on each bind, so a recycled checkbox adds or
				// removes the title it now shows, not the one it held before.
				chk.setTag(creceber);
				chk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						CheckBox chk = (CheckBox)v;
						Creceber tituloChk = (Creceber)chk.getTag();
						
						if (chk.isChecked()){
							if (!titulosSelecionados.contains(tituloChk)){
								titulosSelecionados.add(tituloChk);
							}
						} else {
							if (titulosSelecionados.contains(tituloChk)){
								titulosSelecionados.remove(tituloChk);
							}
						}
					}
				});
				
				// Setting the checked state does not fire the click listener, so this only redraws
				// the saved selection without changing it.
				if (titulosSelecionados.contains(creceber)){
					chk.setChecked(true);
				} else{
					chk.setChecked(false);
				}
				
				// Works like the settle branch of onClick, but uses this row's own title instead
				// of creceber and leaves no options dialog to dismiss.
				btnbaixar.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (tituloLinha.getIsDesdobrado() != null
							&& tituloLinha.getIsDesdobrado().equals("S")) {
							Toast.makeText(
									 context,
									"Não é possível dar baixa em uma conta já desdobrada!",
									Toast.LENGTH_LONG).show();
						} else {
							// Abrir a tela de baixas para enviar title até ela.
							Intent intent = new Intent( context,BaixaTitulosActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("creceber", tituloLinha);
			
							intent.putExtra("bundle", bundle);
							context.startActivity(intent);
						}
						
					}
				});
				
			} else {
				
				btnestornar.setVisibility(View.GONE);
				chk.setVisibility(View.GONE);
				btnbaixar.setVisibility(View.GONE);
			}

			// colore o vencimento: vermelho se vencido, azul se a vencer.
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			// A null or unreadable due date throws here, and the catches below leave the colour
			// unchanged.
			try {
				Date data1 = format.parse(dtv);
				// Today is formatted and parsed back to drop the time of day. A title due today
				// therefore compares equal and keeps whatever colour the row already had.
				String dth = format.format(new Date());
				Date data2 = format.parse(dth);

				if (data2.after(data1)) {
					tvpr3.setTextColor(Color.RED);
				} else if (data2.before(data1)) {
					tvpr3.setTextColor(Color.BLUE);
				}

			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
			} catch (Exception e) { }

			tvpr4.setText("Cod.Cob.: " + creceber.getCodcob());
			tvpr5.setText("Valor: " + creceber.getValor());

			return rowView;
		}
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		// The settle and split branches dismiss the options dialog only after starting their
		// activity; a refused action shows a toast and leaves it open.
		if (id == R.optionsclititulos.baixar){
			
			// Settling is refused for titles split with "S". A "MULT" title never reaches here,
			// because the row tap ignores it.
			if (creceber.getIsDesdobrado() != null
					&& creceber.getIsDesdobrado().equals("S")) {
				Toast.makeText(
						 context,
						"Não é possível dar baixa em uma conta já desdobrada!",
						Toast.LENGTH_LONG).show();

			} else {
				// Abrir a tela de baixas para enviar title até ela.
				Intent intent = new Intent( context,BaixaTitulosActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("creceber", creceber);

				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
				
				optionsClienteTitulos.dismiss();
			}
			
		} else if (id == R.optionsclititulos.desdobrar){
			
			// Splitting is refused for titles already settled.
			if (creceber.getIsBaixado() != null
					&& creceber.getIsBaixado().equals("S")) {

				Toast.makeText(context,"Não é possível desdobrar uma conta já baixada!", Toast.LENGTH_LONG).show();

			} else {
				
				// A single-title split sends that title as the selection: DesdobrarTitulosActivity
				// takes the original keys from the selection and fails on an empty one.
				List<Creceber> titulosEnviar = new ArrayList<Creceber>();
				titulosEnviar.add(creceber);

				Intent intent = new Intent( context,DesdobrarTitulosActivity.class);

				Bundle bundle = new Bundle();
				bundle.putSerializable("creceber", creceber);
				bundle.putSerializable("titulosSelecionados", (Serializable)titulosEnviar);
			
				intent.putExtra("bundle", bundle);
				
				context.startActivity(intent);
				
				optionsClienteTitulos.dismiss();
							
			}
			
		} else if (id == R.optionsclititulos.estornar){
			
			negocioBaixarTitulos = new NegocioBaixarTitulos(context);
			negocioCliente = new NegocioCliente(context);

			try {
				// REMARCAR O TITULO E APAGAR A BAIXA
				if (creceber.getIsBaixado() != null
						&& creceber.getIsBaixado().equals("S")) {

					// The settlement record for this note, installment and sale is deleted before
					// both flags return to "N" and are saved.
					TitulosBaixados baixados = negocioBaixarTitulos.retornarUnicoTitulo(creceber.getNumnota(), creceber.getPrest(), creceber.getNumvenda());
					negocioBaixarTitulos.deletarTitulo(String.valueOf(baixados.getId()));

					creceber.setIsBaixado("N");
					creceber.setIsDesdobrado("N");
					
					negocioCliente.atualizarCreceber(creceber, false);

					Toast.makeText(context,"Título Estornado com Sucesso!", Toast.LENGTH_LONG).show();
					
					optionsClienteTitulos.dismiss();
					// On success, closes the options dialog and the titles dialog held in
					// ClientesActivity.dialogTitulos.
					ClientesActivity.dialogTitulos.dismiss();
				}
					
				else
					// REMARCAR O TITULO E APAGAR OS DESDOBRADOS
					if (creceber.getIsDesdobrado() != null
							&& creceber.getIsDesdobrado().equals("S")) {

						creceber.setIsBaixado("N");
						creceber.setIsDesdobrado("N");

						// Here the title is saved before its split records are looked up and
						// deleted, the reverse of the settled branch. If a deletion then fails,
						// the title is already stored with both flags as "N".
						negocioCliente.atualizarCreceber(creceber, false);

						// Every record returned for the note, installment and sale is deleted. An
						// empty result leaves only the flag change.
						List<TitulosBaixados> list = negocioBaixarTitulos.retornarTitulosDesdobramentoRemocao(creceber.getNumnota(),creceber.getPrest(), creceber.getNumvenda());
						
						for (TitulosBaixados titulosBaixados : list) {
							negocioBaixarTitulos.deletarTitulo(String.valueOf(titulosBaixados.getId()));
						}
						Toast.makeText(context,
										"Título Estornado com Sucesso!",
										Toast.LENGTH_LONG).show();

						optionsClienteTitulos.dismiss();
						ClientesActivity.dialogTitulos.dismiss();
					}

			} catch (Exception e) {
				// Any failure in either branch is reported and logged, and both dialogs stay open. A
				// title flagged neither way does nothing.
				Toast.makeText(context,"Não foi possível estornar o título!", Toast.LENGTH_LONG).show();
				Log.w("TITULO", e.getMessage());
			}
			
		}
	}
	
}
