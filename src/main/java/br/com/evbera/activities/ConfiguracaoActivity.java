/*
 * Runs a two-tab settings screen. It loads the stored Parametro record and several separately
 * stored flags through NegocioParametro and NegocioPedido. init then finds the widgets and
 * attaches listeners, and carregaAbas fills them from those values; radio listeners write each
 * choice straight into the in-memory Parametro or into fields of this class. Saving, from either
 * button or the menu, copies the text boxes back, persists everything and then opens
 * ComunicacaoActivity or closes. Whether any branches (Filiais) are stored drives much of the
 * behaviour: the access dialog, a locked RCA box, the default-branch and dynamic-search controls,
 * and where saving leads.
 */
package br.com.evbera.activities;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioBases;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.DialogAcessoConfi;

import java.util.ArrayList;
import java.util.List;

public class ConfiguracaoActivity extends TabActivity {

	/**
	 * Assigned in init. Because it is static, it refers to the view of the most recently created
	 * instance.
	 */
	public static LinearLayout lnconfig;
	private RadioGroup radioGroup, radioGroup2, radioGroup3, radioGroup4,
			radioImpressoras;
	private CheckBox chtpcomiss, chvisuacom, chnomefant, chplpag, chcob,
			chtrava, chimp, chdescauto, chpesqdinan; 
	private Spinner spfilialpadrao, spfilial; 
	private EditText etrca, etmaxitens; 
	private Parametro parametro;
	private NegocioParametro negocioParametro;
	private Button btnSalvar, btnSalvar2;
	private NegocioPedido negocioPedido;
	private TextView precificacao;
	public String usaManifestoEletronico = "";
	public String isVendaManifesto = "";
	private boolean noConfirm;
	/**
	 * impressoras holds DPP350 or LEOPARDOA7 once a printer radio is checked, and usa holds S or N
	 * for atualizarTipoBuscaImpressora. embalagem is only assigned in onCreate, so salvar writes
	 * back the value that was loaded.
	 */
	private String impressoras, embalagem, usa, filialpadrao, pesquisaDinamica;
	private EditText etftpserver, etftporta, etftpuser, etftpsenha,
			etonserver;
	private TextView txtimpressora;
	int pedidosPendentes = 0;
	/**
	 * Whether this list is empty is tested in onCreate, init, carregaAbas, populaParametro and
	 * salvar. Empty means no access dialog, hidden default-branch controls, an editable RCA unless
	 * the portal flag is S, and a save that continues to ComunicacaoActivity.
	 */
	List<Filiais> listaFiliais2 = new ArrayList<Filiais>();
	private TabHost tabHost;

    /**
     * Item id of the Salvar menu entry, matched in onOptionsItemSelected.
     */
    private static final int SALVAR = Menu.FIRST;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabHost = getTabHost();
 
		// Both layouts go into the tab content view, so configtab1, configtab2 and every view
		// looked up in init exist before the tabs are added.
		LayoutInflater.from(this).inflate(R.layout.configuracao, tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.configuracao2, tabHost.getTabContentView());

		TabHost.TabSpec aba1 = tabHost.newTabSpec("foo1");
		aba1.setIndicator("Etapa 1");
		aba1.setContent(R.id.configtab1);
		
		TabHost.TabSpec aba2 = tabHost.newTabSpec("foo2");
		aba2.setIndicator("Etapa 2");
		aba2.setContent(R.id.configtab2);
		tabHost.addTab(aba1);
		tabHost.addTab(aba2);
		
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioPedido = new NegocioPedido(getApplicationContext());
		parametro = negocioParametro.retornaParametros();
		try {
			// A failure while listing orders to send is printed and counted as zero instead of
			// aborting the screen.
			pedidosPendentes = negocioPedido.retornaTodosPedidosEnvio().size();
		} catch (Exception ex) {
			ex.printStackTrace();
			pedidosPendentes = 0;
		}
		embalagem = negocioParametro.getPrecificacao();
		impressoras = negocioParametro.getImpressora();
		filialpadrao = negocioParametro.getFilialPadrao();
		pesquisaDinamica = negocioParametro.getPesquisaDinamica();
		usaManifestoEletronico = negocioParametro.retornarUsaManifestoEletronico();
		isVendaManifesto = negocioParametro.getIsVendaManifesto();
		usa = negocioPedido.getBuscaImpressora();
		listaFiliais2 = negocioParametro.retornaTodasFiliais();
		
		// With at least one branch stored, a DialogAcessoConfi dialog is shown. show does not
		// block, so the loading below still runs.
		if (listaFiliais2.size() != 0){
			DialogAcessoConfi dialogSenha = new DialogAcessoConfi(this);
			dialogSenha.show();
		}
		noConfirm = false;
		// init must run before carregaAbas. It finds the views and attaches the listeners that
		// carregaAbas relies on, and it reads listaFiliais2, isVendaManifesto and
		// usaManifestoEletronico, which are set above.
		init();
		carregaAbas();
	}  
	 
	/**
	 * The radio listeners from init are already attached, so any check call here that changes a
	 * selection also runs its listener. For example, a stored DebCredRCA of P checks rd3, which
	 * writes P to both DebCredRCA and Usasaldoflex. Most blocks swallow exceptions, so a null
	 * stored value leaves its group as the layout defines it.
	 */
	private void carregaAbas(){
		List<Filiais> listaFiliais = negocioParametro.retornaTodasFiliais();
		// Cria um ArrayAdapter
		ArrayAdapter<Filiais> adapterFiliais = new ArrayAdapter<Filiais>(this,
				android.R.layout.simple_spinner_item, listaFiliais);

		// Layout para ser usado quando a lista de escolhas aparecer
		adapterFiliais
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// Adiciona Adapter ao Spinner
		spfilial.setAdapter(adapterFiliais);
		// Both spinners share one adapter and list, so an index means the same branch in each. The
		// selection loops below rely on that.
		spfilialpadrao.setAdapter(adapterFiliais);
	
		etrca.setText(String.valueOf(parametro.getParametroCodRca()));
		// Controla a alteracao do RCA
		if (listaFiliais2.size() != 0 || (parametro.getLiberadoportal() != null && parametro.getLiberadoportal().equals("S"))) {
			// Removing the key listener blocks typing, and a click shows a message instead.
			etrca.setKeyListener(null);
			etrca.setClickable(true);
			etrca.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					Toast.makeText(getApplicationContext(), "Para alterar o RCA exclua todos os dados do RCA atual",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		
		// A null max-items value shows as an empty box, and populaParametro then saves the empty
		// string.
		etmaxitens.setText(parametro.getParametroMaxItensNF()==null?"":parametro.getParametroMaxItensNF());
		try {
			// An FTP mode of t selects active and any other non-empty value selects passive. Null
			// or empty leaves the group untouched.
			if (parametro.getParametroFtpAtivo()!= null && !parametro.getParametroFtpAtivo().equals("")){
				if(parametro.getParametroFtpAtivo().equals("t")){
					radioGroup2.check(R.config.rdativo);
				} else{
					radioGroup2.check(R.config.rdpass);
				}
			}
		} catch (Exception e) {
		}

		try {
			// Only S, N or P, in any case, select a button. A null value throws and is ignored.
			if (parametro.getParametroDebCredRCA().equalsIgnoreCase("S"))
				radioGroup.check(R.config.rd1);
			else if (parametro.getParametroDebCredRCA().equalsIgnoreCase("N"))
				radioGroup.check(R.config.rd2);
			else if (parametro.getParametroDebCredRCA().equalsIgnoreCase("P"))
				radioGroup.check(R.config.rd3);
		} catch (Exception e) {

		}

		try {
			// Unknown or null printer codes fall back to the DPP350 button. If that check changes
			// the selection, the listener sets impressoras to DPP350, so the next save stores
			// DPP350.
			if(impressoras!=null){
				if (impressoras.equals("DPP350")) {
					radioImpressoras.check(R.config.rddatecs);
				} else if (impressoras.equals("LEOPARDOA7")) {
					radioImpressoras.check(R.config.rdleopardo); 
				}else {
					radioImpressoras.check(R.config.rddatecs);
				}
			} else{
				radioImpressoras.check(R.config.rddatecs);
			}

			// radioGroup3 is looked up here and has no listener, so it only displays embalagem. An
			// empty value selects rdnenhum but leaves the precificacao label unchanged, and a null
			// embalagem throws and skips the rest of this block.
			radioGroup3 = (RadioGroup) findViewById(R.config.radio3);
			if (embalagem.equalsIgnoreCase("N")) {
				radioGroup3.check(R.config.rdnenhum);
			} else if (embalagem.equalsIgnoreCase("ER")) {
				radioGroup3.check(R.config.rdembr);
			} else if(embalagem.equals("")){
				radioGroup3.check(R.config.rdnenhum);
			}
			if (embalagem.equalsIgnoreCase("N")) {
				precificacao.setText("Normal");
			} else if (embalagem.equalsIgnoreCase("ER")) {
				precificacao.setText("Emb. Região");
			}


		} catch (Exception e) {

		}

		try {
			// The listener of the checked button writes the same letter back into usa. A null usa
			// throws and is ignored.
			if (usa.equalsIgnoreCase("N")) {
				radioGroup4.check(R.config.rdnusa);
			} else if (usa.equalsIgnoreCase("S")) {
				radioGroup4.check(R.config.rdusa);
			}
		} catch (Exception e) {

		}

		noConfirm = true;
 
		
		//fragmento2
		etftpserver.setText(parametro.getParametroServidorFTP());
		etftporta.setText(parametro.getParametroPortaFTP());
		etftpuser.setText(parametro.getParametroUsuarioFTP());
		etftpsenha.setText(parametro.getParametroSenhaFTP());
		etonserver.setText(parametro.getParametroServidorOnline());

		// Marca filial
		int i=0;
		// Selects the first branch whose code equals the stored branch code. With no match the
		// spinner keeps its current item, and a null branch code throws and ends the search.
		try {
			while (i < listaFiliais.size()) {
				if (listaFiliais.get(i).getFiliaisCodigo()
						.equals(parametro.getParametroCodFilial())) {
					spfilial.setSelection(i, true);
					break;
				}
				i++;
			}
		} catch (Exception e) {
		}
		
		i=0;
		try {
			while (i < listaFiliais.size()) {
				if (listaFiliais.get(i).getFiliaisCodigo().equals(filialpadrao)) {
					spfilialpadrao.setSelection(i, true);
					break;
				}
				i++;
			}
			// This check shares its try with the default-branch search, so a null branch code
			// there skips it. Otherwise only S checks the box.
			if (pesquisaDinamica != null && !pesquisaDinamica.equals("")) {
				if (pesquisaDinamica.equals("S")) {
					chpesqdinan.setChecked(true);
				} else {
					chpesqdinan.setChecked(false);
				}
			} else {
				chpesqdinan.setChecked(false);
			}
		} catch (Exception e) {
		}
	}
	
	/*
	 * Método : populaParametro Objetivo : Preenche o objeto de parâmetro com
	 * base nas informações digitadas pelo usuário Parâmetros
	 * : Não possui Retorno : Não possui
	 */
	private void populaParametro() {
		
		parametro.setParametroMaxItensNF(etmaxitens.getText().toString());
		parametro.setParametroServidorFTP(etftpserver.getText().toString());
		parametro.setParametroPortaFTP(etftporta.getText().toString());
		parametro.setParametroUsuarioFTP(etftpuser.getText().toString());
		parametro.setParametroSenhaFTP(etftpsenha.getText().toString());
		parametro.setParametroServidorOnline(etonserver.getText().toString());
		// Keeps Usasaldoflex equal to DebCredRCA even when no radio change happened after loading.
		parametro.setUsasaldoflex(parametro.getParametroDebCredRCA());
		
		// Seta o codigo do RCA
		try {
			// Empty or non-numeric text throws, and the RCA code already on the object is kept.
			parametro.setParametroCodRca(Integer.parseInt(etrca.getText().toString()));
		} catch (Exception e) {
		}

		// Seta o codigo da Filial
		try {
			// With no selected item the call throws, and the stored branch code is kept.
			String id = ((Filiais) spfilial.getSelectedItem())
					.getFiliaisCodigo();
			parametro.setParametroCodFilial(id);
		} catch (Exception e) {

		}
		// Persists the object first; the printer, default branch and dynamic search are then
		// stored by separate calls.
		negocioParametro.atualizaParametro(parametro);
		// Atualiza impressora
		negocioParametro.atualizarImpressora(impressoras);

		// These are written only when branches exist, the same condition under which init shows
		// their controls.
		if (listaFiliais2.size() != 0){
			// Atualiza Filial padrao
			String fpadrao = ((Filiais) spfilialpadrao.getSelectedItem())
					.getFiliaisCodigo();
			negocioParametro.atualizarFilialPadrao(fpadrao);		
			// Atualiza pesquisa dinamica
			negocioParametro.atualizarPesquisaDinamica(chpesqdinan.isChecked() ? "S" : "N");
		}
		
		// The message is shown here, but salvar still writes the price and printer lookup types
		// after this returns.
		Toast.makeText(this.getApplicationContext(), "Configurações salvas!",		
				Toast.LENGTH_LONG).show();	
	}

	/*
	 * Método : init Objetivo : Inicializa a tela de acordo com a criação da
	 * Classe Parâmetros : Não possui Retorno : Não possui
	 */
	private void init() {
		// The views are found in the tab content inflated in onCreate, so this must run after the
		// inflation.
		lnconfig = (LinearLayout) this
				.findViewById(R.configuracao.lnconfig);
		spfilial = (Spinner) findViewById(R.config.spfilial);
		spfilialpadrao = (Spinner) findViewById(R.config.spfilialpadrao);
		chpesqdinan = (CheckBox) findViewById(R.config.chkpesqdinan);
		etrca = (EditText) findViewById(R.config.etrca);
		etmaxitens = (EditText) findViewById(R.config.etmaxitens); 
		
		
		
	    chtpcomiss = (CheckBox) findViewById(R.config.chtp);
		chvisuacom = (CheckBox) findViewById(R.config.chvsdesc);
		chnomefant = (CheckBox) findViewById(R.config.chfantas);
		chplpag = (CheckBox) findViewById(R.config.chpl);
		chcob = (CheckBox) findViewById(R.config.chcob);
		chtrava = (CheckBox) findViewById(R.config.chtrava);
		chimp = (CheckBox) findViewById(R.config.chimp);


		btnSalvar = (Button) findViewById(R.config.btsalvar);
		btnSalvar2 = (Button) findViewById(R.config.btsalvar2);
		
		NegocioBases negocioBases = new NegocioBases(getApplicationContext());
		String liberadoPortal = negocioBases.retornarLiberadoManifestoEletronico();
		// Fragmento 1
		radioImpressoras = (RadioGroup) findViewById(R.config.radioimpressora);
		txtimpressora = (TextView) findViewById(R.config.txtimpressora);
		// The printer group and its label are visible only when the base release flag,
		// isVendaManifesto and usaManifestoEletronico are all S. Any other value, including null,
		// hides them.
		if (liberadoPortal != null && liberadoPortal.equals("S")) {
			if (isVendaManifesto != null && isVendaManifesto.equals("S")) {
				if (usaManifestoEletronico != null && usaManifestoEletronico.equals("S")) {

					radioImpressoras.setVisibility(View.VISIBLE);
					txtimpressora.setVisibility(View.VISIBLE);

				} else {

					radioImpressoras.setVisibility(View.GONE);
					txtimpressora.setVisibility(View.GONE);
				}
			} else {
				radioImpressoras.setVisibility(View.GONE);
				txtimpressora.setVisibility(View.GONE);
			}
		} else {
			radioImpressoras.setVisibility(View.GONE);
			txtimpressora.setVisibility(View.GONE);
		}
		

		// Filial padrao e pesquisa dinamica so aparecem quando ha filiais cadastradas
		if (listaFiliais2.size() != 0) {
			spfilialpadrao.setVisibility(View.VISIBLE);
			TextView filialpadrao = (TextView) findViewById(R.config.filialPadrao);
			filialpadrao.setVisibility(View.VISIBLE);
			chpesqdinan.setVisibility(View.VISIBLE);
			TextView txtpesqdinan = (TextView) findViewById(R.config.pesqdinamica);
			txtpesqdinan.setVisibility(View.VISIBLE);
		}else {
			spfilialpadrao.setVisibility(View.GONE);
			TextView filialpadrao = (TextView) findViewById(R.config.filialPadrao);
			filialpadrao.setVisibility(View.GONE);
			chpesqdinan.setVisibility(View.GONE);
			TextView txtpesqdinan = (TextView) findViewById(R.config.pesqdinamica);
			txtpesqdinan.setVisibility(View.GONE);
		}

		
		
		radioGroup = (RadioGroup) findViewById(R.config.radio);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				// Each button stores the same letter in DebCredRCA and Usasaldoflex. Re-checking
				// the id that fired the callback does not call the listener again, because
				// RadioGroup ignores a check of the id that is already checked.
				switch (checkedId) {
				case R.config.rd1:
					parametro.setParametroDebCredRCA("S");
					parametro.setUsasaldoflex("S");
					radio.check(R.config.rd1);
					break;
				case R.config.rd2:
					parametro.setParametroDebCredRCA("N");
					parametro.setUsasaldoflex("N");
					radio.check(R.config.rd2);
					break;
				case R.config.rd3:
					parametro.setParametroDebCredRCA("P");
					parametro.setUsasaldoflex("P");
					radio.check(R.config.rd3);
					break;
				}
			}
		});

		radioImpressoras
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup radio, int checkedId) {
						// Keeps the Parametro printer and the impressoras field in step.
						// populaParametro saves impressoras through atualizarImpressora,
						// separately from atualizaParametro.
						switch (checkedId) {
						case R.config.rddatecs:
							parametro.setImpressora("DPP350");
							radio.check(R.config.rddatecs);
							impressoras = "DPP350";
							break;
						case R.config.rdleopardo:
							parametro.setImpressora("LEOPARDOA7");
							impressoras = "LEOPARDOA7";
							radio.check(R.config.rdleopardo);
							break;
						
						
						}

					}
				});
		// Fragmento 2

		radioGroup2 = (RadioGroup) findViewById(R.config.radiotipo);
		radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				// Active is stored as t and passive as f, the same letters carregaAbas reads back.
				switch (checkedId) {
				case R.config.rdativo:
					parametro.setParametroFtpAtivo("t");
					break;
				case R.config.rdpass:
					parametro.setParametroFtpAtivo("f");
					break;
				}
			}
		});
		precificacao = (TextView) findViewById(R.config.precificacao);
		radioGroup4 = (RadioGroup) findViewById(R.config.radioimp);
		radioGroup4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				// Only the usa field changes here; salvar persists it.
				switch (checkedId) {
				case R.config.rdusa:
					usa = "S";
					break;
				case R.config.rdnusa:
					usa = "N";
					break;
				}
			}
		});
		
		// These boxes are found here, before carregaAbas fills them from the Parametro.
		etftpserver = (EditText) findViewById(R.config.ftpservidor); 
		etftporta = (EditText) findViewById(R.config.ftporta);
		etftpuser = (EditText) findViewById(R.config.ftpusu);
		etftpsenha = (EditText) findViewById(R.config.ftpsenha);
		etonserver = (EditText) findViewById(R.config.onlineservidor);

		// Both save buttons, one per tab, and the menu item all run salvar.
		btnSalvar.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				salvar();
			}
		});
		btnSalvar2.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				salvar();
			}
		});
	}
	
	/*
	 * Método : salvar Objetivo : Faz o salvamento dos parâmetros existentes 
	 * 			na tela Parâmetros : Não possui Retorno : Não
	 * 			possui
	 */	
	private void salvar() {
		// populaParametro persists first, so the values are stored before the screen changes. With
		// no branches it opens ComunicacaoActivity with request code 33; otherwise it closes.
		// finish only schedules closing, so the two calls at the end run in both cases.
		populaParametro();

		if (listaFiliais2.size() == 0) {
			Intent intent = new Intent(getApplicationContext(), ComunicacaoActivity.class);
			startActivityForResult(intent, 33);

		} else {
			finish();
		}

		negocioPedido.atualizarTipoBuscaPreco(embalagem);
		negocioPedido.atualizarTipoBuscaImpressora(usa);
	}

	/**
	 * Método : onBackPressed Objetivo : Sobreescrita do metodo para criar
	 * uma confirmacao de saida da aplicacao Parâmetros : Não
	 * possui Retorno : Não possui
	 */
	@Override
	public void onBackPressed() {
		// A null or empty Parametro name asks for confirmation before leaving; otherwise back
		// behaves normally.
		if (parametro.getParametroNome() == null
				|| parametro.getParametroNome().equals("")) {
			confirmacaoSaida("Confirmação", "Deseja sair do sistema?");
		} else
			super.onBackPressed();
	}

	public void confirmacaoSaida(String titulo, String texto) {		
		final AlertDialog dialogPrincipal = new AlertDialog.Builder(this).create();
		dialogPrincipal.setTitle(titulo);
		dialogPrincipal.setMessage(texto);
		dialogPrincipal.setCancelable(true);
		dialogPrincipal.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
							Intent i = new Intent(ConfiguracaoActivity.this,
									PrincipalActivity.class);
							// Hands result 99 back to the caller before closing; onActivityResult
							// passes the same code on when a child returns it.
							setResult(99, i);
							finish();
						} catch (Exception ex) {
						}
					}
				});
		// Não only closes the dialog, and the screen stays open.
		dialogPrincipal.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogPrincipal.dismiss();
						} catch (Exception ex) {
						}
					}
				});
		dialogPrincipal.show();		
	} 

	/*
	 * Método : onResume Objetivo : Recarrega os parâmetros
	 * Parâmetros : Não possui Retorno : Não possui
	 */
	@Override
	protected void onResume() {
		// Replaces the object with a new read from storage on every resume, including the first
		// one right after onCreate. Values the radio listeners set on the old object but that were
		// not yet saved are dropped, while the widgets still show them.
		parametro = negocioParametro.retornaParametros();
		super.onResume();
	}

	/*
	 * Método : onCreateOptionsMenu Objetivo : Carrega o menu de acordo com os
	 * botões programados Parâmetros : Não possui Retorno : Não
	 * possui
	 */
	 @Override 
	 public boolean onCreateOptionsMenu(Menu menu) { 
		 try {
			 // Any exception while building the entry is ignored, and the menu is still shown.
			 MenuItem menuNovo = menu.add(0, SALVAR, 0, "Salvar");
			 menuNovo.setShortcut('0', 'F');
			 menuNovo.setIcon(android.R.drawable.ic_menu_save); 
		 }catch (Exception e) {
		 } 
		 return super.onCreateOptionsMenu(menu); 
	 }

	 /*
	 * Método : onOptionsItemSelected Objetivo : Adiantar os recursos para os
	 * itens inseridos no menu. Parâmetros : Não possui Retorno
	 * : Não possui
	 */
	 @Override 
	 public boolean onOptionsItemSelected(MenuItem item) { 
		 // Returns true for every item, including ids other than SALVAR, which do nothing.
		 switch (item.getItemId()) { 
		 case SALVAR: salvar(); 
		 	break;

	}
	
	return true; 
	}

	public void confirmacao(String titulo, String texto) {
		AlertDialog dialogConfig = new AlertDialog.Builder(this).create();
		dialogConfig.setTitle(titulo);
		dialogConfig.setMessage(texto);
		dialogConfig.setCancelable(true);
		dialogConfig.setButton("Sim",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						// Both answers change only the in-memory Parametro. The choice reaches
						// storage on the next save through atualizaParametro, unless onResume
						// reloads the object first.
						parametro.setParametroDescSaldoNegativo("true");
					
					}
				});
		dialogConfig.setButton2("Não",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						parametro.setParametroDescSaldoNegativo("false");
					
					}
				});
		dialogConfig.show();
	}

	/*
	 * Método : onActivityResult Objetivo : Recebe o
	 * resultado que veio da activity que estamos esperando alguma coisa
	 * Parâmetros : Não possui Retorno : Não possui
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Dispatches on the child's resultCode, not the requestCode. 7 closes with result 8, 99 is
		// passed on, 25 closes and starts BancoActivity, 33 closes with 65, and any other code
		// keeps this screen open. For example, a child that returns 33 makes this screen finish
		// with 65.
		switch (resultCode) {
		case 7: setResult(8);
			finish();
			break;
		case 99: setResult(99);
			finish(); /*----Clicado no exit-----------------------*/ 
			break;
		case 25:
			finish();
			Intent i = new Intent(ConfiguracaoActivity.this,BancoActivity.class);
			// FLAG_ACTIVITY_PREVIOUS_IS_TOP makes the activity that is closing not count as the
			// top of the stack when the new intent is delivered.
			i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			startActivity(i);
			break;		
		case 33:
			setResult(65);
			finish();
			break;		
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
