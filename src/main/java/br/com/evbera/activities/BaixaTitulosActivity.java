/*
 * Records the settlement of one receivable installment, a Creceber passed in the intent bundle
 * under "creceber", as a TitulosBaixados record. onCreate runs init first, which chooses edit or
 * new mode from the receivable's isBaixado flag, loads the existing record or starts an empty one,
 * fills the read-only fields and the cheque inputs, and sets up the charge-type spinner. Only then
 * are the two button listeners attached. The spinner listener and the save handler share
 * isCodCobCheque, which decides whether the cheque inputs are copied into the record. Saving
 * writes the record, marks the receivable as settled and closes the screen.
 */
package br.com.evbera.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.Creceber;
import br.com.evbera.classes.TitulosBaixados;
import br.com.evbera.negocios.NegocioBaixarTitulos;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class BaixaTitulosActivity extends Activity {

	private TextView valor, numnota, prestacao, dtemissao, dtvenc;
	private EditText observacao, conta, cheque, agencia, banco;

	private Spinner cobranca;
	private LinearLayout linearagencia, linearbco, linearcheque, linearconta,
			linearobs;
	private NegocioCliente negocioCliente;
	private NegocioParametro negocioParametro;
	private NegocioPedido negocioPedido;
	private NegocioBaixarTitulos negocioBaixarTitulos;
	private Creceber creceber;
	private List<Cobranca> listaCobranca;
	private Button finalizar, cancelar;
	private Bundle bundle;
	private Boolean edicao;
	private Long codvend;
	TitulosBaixados baixados;
	SimpleDateFormat dateFormat;
	/**
	 * Written only by the spinner listener and read by the save handler; it stays false until a
	 * selection event reports the "CH" charge type.
	 */
	private Boolean isCodCobCheque = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baixartitulos);
		init();

		// Needs negocioCliente and creceber, both of which init sets, so init must run before this
		// line.
		String nomeCliente = negocioCliente.retornaUnicoCliente(creceber
				.getCodcli());
		setTitle("Cliente: " + creceber.getCodcli() + "- " + nomeCliente);

		// Both methods attach listeners to buttons that init looks up; calling them before init
		// would dereference null fields.
		finalizar();
		cancelar();
	}

	public void init() {
		edicao = false;
		bundle = getIntent().getBundleExtra("bundle");
		// getSerializable returns null when the key is missing, and creceber is dereferenced right
		// away on the next line.
		creceber = (Creceber) bundle.getSerializable("creceber");
		// Edit mode is chosen only when isBaixado is exactly "S"; null or any other value starts a
		// new record.
		if (creceber.getIsBaixado() != null
				&& creceber.getIsBaixado().equals("S")) {
			edicao = true;
		} else {
			edicao = false;
		}

		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioBaixarTitulos = new NegocioBaixarTitulos(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		codvend = negocioParametro.retornarCodVend();
		listaCobranca = new ArrayList<Cobranca>();

		if (edicao) {
			// The saved record is looked up by note number, installment and sale number, and its
			// values prefill the cheque and observation inputs below.
			baixados = negocioBaixarTitulos.retornarUnicoTitulo(
					creceber.getNumnota(), creceber.getPrest(),
					creceber.getNumvenda());

		} else {
			baixados = new TitulosBaixados();
		}

		dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		numnota = (TextView) findViewById(R.baixatitulos.numnota);
		numnota.setText(creceber.getNumnota());
		prestacao = (TextView) findViewById(R.baixatitulos.prest);
		prestacao.setText(creceber.getPrest());
		dtemissao = (TextView) findViewById(R.baixatitulos.dtemissao);
		dtemissao.setText(creceber.getDtemissao());
		dtvenc = (TextView) findViewById(R.baixatitulos.dtvencimento);
		dtvenc.setText(creceber.getDtvenc());

		// Replaces the empty list created above; the adapter and findCob both use this returned
		// list.
		listaCobranca = negocioPedido.retornaCobrancas();

		observacao = (EditText) findViewById(R.baixatitulos.obs);
		observacao.setText(baixados.getObs());

		conta = (EditText) findViewById(R.baixatitulos.conta);
		conta.setText(baixados.getNumconta());

		cheque = (EditText) findViewById(R.baixatitulos.cheque);
		cheque.setText(baixados.getNumcheque());

		agencia = (EditText) findViewById(R.baixatitulos.agencia);
		agencia.setText(baixados.getNumag());

		banco = (EditText) findViewById(R.baixatitulos.bco);
		banco.setText(baixados.getNumbco());

		// LinearLayout
		linearagencia = (LinearLayout) findViewById(R.baixatitulos.linearagencia);
		linearbco = (LinearLayout) findViewById(R.baixatitulos.linearbco);
		linearcheque = (LinearLayout) findViewById(R.baixatitulos.linearcheque);
		linearconta = (LinearLayout) findViewById(R.baixatitulos.linearconta);
		linearobs = (LinearLayout) findViewById(R.baixatitulos.linearobs);
		
		ArrayAdapter<Cobranca> adapterCobranca = new ArrayAdapter<Cobranca>(
				this, android.R.layout.simple_spinner_item, listaCobranca);
		adapterCobranca
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		cobranca = (Spinner) findViewById(R.baixatitulos.spcobranca);
		cobranca.setAdapter(adapterCobranca);
		// Cheque data fields are shown only for the "CH" charge type
		cobranca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the spinner's selected item rather than using position, so the code is
				// compared case-insensitively with "CH".
				String codcobSelecionado = ((Cobranca) cobranca
						.getSelectedItem()).getCobrancaCodCob();
				if (codcobSelecionado != null
						&& codcobSelecionado.equalsIgnoreCase("CH")) {
					linearagencia.setVisibility(View.VISIBLE);
					linearbco.setVisibility(View.VISIBLE);
					linearcheque.setVisibility(View.VISIBLE);
					linearconta.setVisibility(View.VISIBLE);
					linearobs.setVisibility(View.VISIBLE);
					isCodCobCheque = true;
				} else {
					linearagencia.setVisibility(View.GONE);
					linearbco.setVisibility(View.GONE);
					linearcheque.setVisibility(View.GONE);
					linearconta.setVisibility(View.GONE);
					linearobs.setVisibility(View.GONE);
					isCodCobCheque = false;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// A preselection is made only when the receivable has a non-empty charge code. In edit
		// mode the saved record's code is used instead, so the type chosen at the last save is
		// restored. If no item matches, findCob returns 0.
		if (creceber.getCodcob() != null && !creceber.getCodcob().equals("")) {
			cobranca
					.setSelection(findCob(edicao ? 
							baixados.getCodcob() : creceber.getCodcob()));
		}

		valor = (TextView) findViewById(R.baixatitulos.valor);
		valor.setText(String.valueOf(Utils.converterDoubleDoisDecimais2(creceber.getValor())));

		finalizar = (Button) findViewById(R.baixatitulos.finalizar);
		cancelar = (Button) findViewById(R.baixatitulos.cancelar);
		// Overdue due dates are shown in red, future ones in blue
		try {
			// Today is formatted and parsed back so that, like the parsed due date, it has no time
			// part. A due date equal to today is therefore neither before nor after and keeps its
			// default colour; one day past it turns red.
			Date data1 = dateFormat.parse(creceber.getDtvenc());
			String dth = dateFormat.format(new Date());
			Date data2 = dateFormat.parse(dth);
			if (data2.after(data1)) {
				dtvenc.setTextColor(Color.RED);
			} else if (data2.before(data1)) {
				dtvenc.setTextColor(Color.BLUE);
			}
		} catch (ParseException e) {
			// An unparseable due date only prints a stack trace. A null one (NullPointerException)
			// and any other error are ignored, and the colour stays unchanged.
			e.printStackTrace();
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
	}
	private void finalizar() {
		finalizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {					
					// New mode builds a fresh object and discards the empty one made in init; the
					// Original fields start equal to the current note, installment and sale.
					if (!edicao) {
						baixados = new TitulosBaixados();
						baixados.setCodcli(creceber.getCodcli());
						// If the spinner has no items, getSelectedItem is null and this throws.
						// The catch below then shows the error toast, and nothing is saved or
						// marked.
						baixados.setCodcob(((Cobranca) cobranca
								.getSelectedItem()).getCobrancaCodCob());
						baixados.setDtemissao(creceber.getDtemissao());
						baixados.setDtvenc(creceber.getDtvenc());
						baixados.setNumnota(creceber.getNumnota());
						baixados.setPrest(creceber.getPrest());
						baixados.setValor(creceber.getValor());
						// Fixed status values: not a split, received, not yet sent.
						baixados.setIsDesdobramento("N");
						baixados.setRecebido("S");
						baixados.setCodvend(codvend);
						baixados.setTituloEnviado("N");
						baixados.setNumvenda(creceber.getNumvenda());
						baixados.setNumvendaOriginal(creceber.getNumvenda());
						baixados.setNumnotaOriginal(creceber.getNumnota());
						baixados.setPrestOriginal(creceber.getPrest());
						
						// When the charge type isn't a cheque, the bank fields are left unset on
						// the new object.
						if (isCodCobCheque) {
							baixados.setNumag(agencia.getText().toString());
							baixados.setNumconta(conta.getText().toString());
							baixados.setNumcheque(cheque.getText().toString());
							baixados.setNumbco(banco.getText().toString());
							baixados.setObs(observacao.getText().toString());

							// Blank inputs are stored as null rather than as empty strings.
							if (baixados.getNumag() == null|| 
									baixados.getNumag().isEmpty()) {
								baixados.setNumag(null);
							}

							if (baixados.getNumconta() == null || 
									baixados.getNumconta().isEmpty()) {
								baixados.setNumconta(null);
							}

							if (baixados.getObs() == null ||
									baixados.getObs().isEmpty()) {
								baixados.setObs(null);
							}

							if (baixados.getNumbco() == null || 
									baixados.getNumbco().isEmpty()) {
								baixados.setNumbco(null);
							}

							if (baixados.getNumcheque() == null || 
									baixados.getNumcheque().isEmpty()) {
								baixados.setNumcheque(null);
							}

						}
						
						negocioBaixarTitulos.inserirTituloBaixado(baixados);
					} else {
						// Edit mode changes the loaded record in place. Unlike new mode, the
						// cheque inputs are copied as typed, blanks included, and they are cleared
						// to null when the type is no longer a cheque.
						baixados.setCodcli(creceber.getCodcli());
						baixados.setCodcob(((Cobranca) cobranca
								.getSelectedItem()).getCobrancaCodCob());
						baixados.setDtemissao(creceber.getDtemissao());
						baixados.setDtvenc(creceber.getDtvenc());
						baixados.setNumnota(creceber.getNumnota());
						baixados.setPrest(creceber.getPrest());
						baixados.setValor(creceber.getValor());
						baixados.setIsDesdobramento("N");
						baixados.setRecebido("S");
						baixados.setCodvend(codvend);
						baixados.setTituloEnviado("N");
						baixados.setNumvenda(creceber.getNumvenda());
						if (isCodCobCheque) {
							baixados.setNumag(agencia.getText().toString());
							baixados.setNumconta(conta.getText().toString());
							baixados.setNumcheque(cheque.getText().toString());
							baixados.setNumbco(banco.getText().toString());
							baixados.setObs(observacao.getText().toString());
						} else {
							baixados.setNumag(null);
							baixados.setNumconta(null);
							baixados.setNumcheque(null);
							baixados.setNumbco(null);
							baixados.setObs(null);
						}

						baixados.setNumvendaOriginal(creceber.getNumvenda());
						baixados.setNumnotaOriginal(creceber.getNumnota());
						baixados.setPrestOriginal(creceber.getPrest());

						negocioBaixarTitulos.atualizarTituloBaixado(baixados);
					}
					// The receivable is marked written off only after the record is saved. If the
					// save throws, the catch logs it and tells the user, nothing is marked and the
					// screen stays open.
					creceber.setIsBaixado("S");
					// The receivable is flagged settled and not split, then persisted; it only
					// gets here if the save above did not throw.
					creceber.setIsDesdobrado("N");
					negocioCliente.atualizarCreceber(creceber, false);
					Toast.makeText(getApplicationContext(),
							"Título Baixado com Sucesso!", Toast.LENGTH_LONG)
							.show();
					// Closing happens only on success, so the user returns to the previous screen.
					finish();
				} catch (Exception e) {
					Log.w("TITULO", "Erro ao baixar título", e);
					Toast.makeText(getApplicationContext(),
							"Erro ao baixar título!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	private void cancelar() {
		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Scans the whole list without stopping, so a later match overwrites an earlier one. When
	 * nothing matches, or codcob is null, it returns 0 and the spinner shows its first item.
	 */
	private int findCob(String codcob) {
		int pos = 0;
		for (Cobranca c : listaCobranca) {
			if (c.getCobrancaCodCob().equals(codcob))
				pos = listaCobranca.indexOf(c);
		}
		return pos;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
