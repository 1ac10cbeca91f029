/*
 * Drives a three-tab form for entering or editing a customer pre-registration: customer data,
 * contacts and a delivery address. onCreate builds the tabs and then init wires masks, upper-case
 * filters and focus-time error markers, and fills the form from a bundled PreCadastro when the
 * "alterar" extra is true. Either save path (a tab button or the menu) goes through beforeSalvar,
 * which runs its checks in a fixed order and reaches salvar only when all pass. salvar builds a
 * fresh record, filling empty delivery fields from the main address, and hands it to
 * NegocioPreCadastro. City codes and the CPF/CNPJ mode live in fields shared by the listeners,
 * onActivityResult and salvar.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.Toast;

import br.com.evbera.classes.Cidades;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.Praca;
import br.com.evbera.classes.PreCadastro;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPreCadastro;
import br.com.evbera.utilidades.Utils;

import java.util.List;

public class PreCadastroCaptacaoActivity extends TabActivity {

	/**
	 * Supplies the list of pracas for the spinner in init; it is created in onCreate before init
	 * runs, since init needs it.
	 */
	private NegocioCliente negocioCliente;
	private NegocioPreCadastro negocioprecadastro;
	
	private ImageButton btnbuscarcidade;
	private ImageButton btnbuscarcidadeent;

	private EditText etCliente, etFatansia, etCnpf, etIE, etEnd, etBairro, etCidade, etCep, etCpf;
	private EditText etTelefone, etTelefone1, etTelefone2, etTelefone3, etobs, etCepEnt;
	private EditText etobs2, etEndEnt, etBairroEnt, etCidadeEnt, etContato1, etContato2, etContato3;
	private EditText etTelEnt, etPontoreferencia, etEmail;
	private Spinner apUF, apPraca, apUFEnt;
	private CheckBox cbUsaEnd;
	private RadioGroup radioCPFCNPJ;
	/**
	 * True when the activity was started to edit an existing record; then salvar keeps the loaded
	 * id, so the result counts as a change and not a new entry.
	 */
	private boolean alterar;
	/**
	 * Holds the loaded record while editing; salvar replaces it with a new object built only from
	 * the form, so values not shown on the form are not carried over.
	 */
	private PreCadastro precadastro;
	private Bundle bundle;
	/**
	 * Menu item ids used by both onCreateOptionsMenu and onOptionsItemSelected; they are separate
	 * from the request codes 2 and 3 given to startActivityForResult.
	 */
	private static final int SALVAR = 2;
	private static final int CANCELAR = 3;
	private TabHost tabHost;
	/**
	 * City codes from the search screen; init sets both to 0, so a record saved without a city
	 * search stores 0 unless carregarDados loaded other codes.
	 */
	private Long codcidade;
	private Long codcidadeent;
	
	/**
	 * Selects the document type: true checks and saves the CNPJ field and runs the IE rules, false
	 * uses the CPF field and skips them. It starts true to match the initial layout, where CNPJ is
	 * visible and CPF is hidden.
	 */
	boolean cnpj = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tabHost = getTabHost();
		
		// All three layouts are inflated into the tab content view before any TabSpec is added, so
		// the ids passed to setContent already exist when addTab looks them up.
		LayoutInflater.from(this).inflate(R.layout.precadastrocli, tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.precadastrocontato, tabHost.getTabContentView());
		LayoutInflater.from(this).inflate(R.layout.precadastroent, tabHost.getTabContentView());
		
		TabSpec aba1 = tabHost.newTabSpec("foo1");
		aba1.setIndicator("Cliente");
		aba1.setContent(R.id.precadastrocli);
		
		TabSpec aba2 = tabHost.newTabSpec("foo2");
		aba2.setIndicator("Contato");
		aba2.setContent(R.id.precadastrocontato);
		
		TabSpec aba3 = tabHost.newTabSpec("foo3");
		aba3.setIndicator("End. Entrega");
		aba3.setContent(R.id.precadastroent);

		tabHost.addTab(aba1);
		tabHost.addTab(aba2);
		tabHost.addTab(aba3);
		
		negocioprecadastro = new NegocioPreCadastro(this);
		negocioCliente = new NegocioCliente(this);

		// init calls negocioCliente.retornaPracas, so it must run after the business objects above
		// are created; the buttons are wired afterwards.
		init();
		
		botoesSalvarCancelar();
	
	}

	@Override
	protected void onResume() {
		// Hides the keyboard each time the screen returns to the front and sets the window to keep
		// it hidden, so it does not cover the tabs on entry.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etCliente.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}
	
	/**
	 * Backs the praca spinner adapter; carregarDados uses its indexOf to turn a stored praca code
	 * back into a spinner position.
	 */
	List<Praca> listaPracas;

	/**
	 * Looks up every view, attaches masks, filters and validators, sets the CPF/CNPJ radio
	 * behaviour, and finally either marks the required fields or loads the record being edited.
	 * The record is loaded last, so the loaded text passes through the masks and watchers set up
	 * above.
	 */
	private void init() {

		codcidade = 0L;
		codcidadeent = 0L;
		apPraca = (Spinner) findViewById(R.precadastrocli.praca);
		listaPracas = negocioCliente.retornaPracas();
		ArrayAdapter<Praca> adapterPraca = new ArrayAdapter<Praca>(this,
				android.R.layout.simple_spinner_item, listaPracas);
		adapterPraca
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		apPraca.setAdapter(adapterPraca);

		apUF = (Spinner) findViewById(R.precadastrocli.uf);
		ArrayAdapter<String> adapterUF = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getEstados());
		adapterUF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		apUF.setAdapter(adapterUF);
		// Both UF spinners are disabled, so the user cannot pick a state by hand. A state is set
		// only by a city search result, by the copy checkbox or by carregarDados.
		apUF.setEnabled(false);
		
		apUFEnt = (Spinner) findViewById(R.precadastroent.uf);
		ArrayAdapter<String> adapterUFEnt = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getEstados());
		adapterUFEnt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		apUFEnt.setAdapter(adapterUFEnt);
		apUFEnt.setEnabled(false);
		
		etCliente = (EditText) findViewById(R.precadastrocli.cliente);
		// Focus listeners ignore hasFocus, so these checks run both when the field gains focus and
		// when it loses it. The same pattern is used for the other text fields below.
		etCliente.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etCliente, "Campo Obrigatorio");
				Utils.setErrorCaracter(etCliente, "Não é Permitido Caractres Especiais");
			}
		});
		etCliente.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		

		etFatansia = (EditText) findViewById(R.precadastrocli.fantasia);
		etFatansia.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etFatansia, "Campo Obrigatorio");
				Utils.setErrorCaracter(etFatansia, "Não é Permitido Caractres Especiais");
			}
		});
		etFatansia.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		
		radioCPFCNPJ = (RadioGroup) findViewById(R.precadastrocli.radio);
		etCpf = (EditText) findViewById(R.precadastrocli.cpf);
		// The CPF and CNPJ fields share the same place in the layout; only one is visible at a
		// time, and the radio listener below swaps them.
		etCpf.addTextChangedListener(Utils.mask("###.###.###-##", etCpf));
		etCpf.setVisibility(View.GONE);

		etCnpf = (EditText) findViewById(R.precadastrocli.cnpj);
		etCnpf.addTextChangedListener(Utils.mask("##.###.###/####-##", etCnpf));
		etCnpf.setVisibility(View.VISIBLE);
		etCnpf.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etCnpf, "Campo Obrigatorio");
				// Utils.check judges the text as typed, mask characters included. This listener is
				// replaced by the one set in the radio handler once the user picks CNPJ.
				if (!Utils.check(etCnpf.getText().toString())) {
					etCnpf.setError("CNPJ Incompleto ou errado");
				}
			}
		});

		etIE = (EditText) findViewById(R.precadastrocli.ie);
		etIE.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etIE, "Campo Obrigatorio");
				Utils.setErrorCaracter(etIE, "Não é Permitido Caractres Especiais");
				// IE length rule shown on focus; validarTamanhoIE applies the same "more than 6
				// characters" limit at save time.
				Utils.setErroTamanho(etIE, "Tamanho do IE deve ser maior que 6 digitos ( > 6)");
			}
		});
		etIE.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etEnd = (EditText) findViewById(R.precadastrocli.end);
		etEnd.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etEnd, "Campo Obrigatorio");
				Utils.setErrorCaracter(etEnd, "Não é Permitido Caractres Especiais");
			}
		});
		etEnd.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etBairro = (EditText) findViewById(R.precadastrocli.bairro);
		etBairro.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etBairro, "Campo Obrigatorio");
				Utils.setErrorCaracter(etBairro, "Não é Permitido Caractres Especiais");
			}
		});
		etBairro.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etCidade = (EditText) findViewById(R.precadastrocli.cidade);
		etCidade.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etCidade, "Campo Obrigatorio");
				Utils.setErrorCaracter(etCidade, "Não é Permitido Caractres Especiais");
			}
		});
		// Besides the focus listener, the city is re-checked on every text change. This also
		// covers the setText done by onActivityResult after a city search, which does not move
		// focus.
		etCidade.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Utils.setError(etCidade, "Campo Obrigatorio");
				Utils.setErrorCaracter(etCidade, "Não é Permitido Caractres Especiais");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		etCidade.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etCep = (EditText) findViewById(R.precadastrocli.cep);
		// Same mask pattern as etCepEnt, so the main and delivery CEP have the same format; salvar
		// may copy one into the other.
		etCep.addTextChangedListener(Utils.mask("#####-###", etCep));
		etCep.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etCep, "Campo Obrigatorio");
			}
		});

		etTelefone = (EditText) findViewById(R.precadastrocli.tel);
		etTelefone.addTextChangedListener(Utils.maskTelefone("(##)####-####", etTelefone));
		etTelefone.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etTelefone, "Campo Obrigatorio");
			}
		});

		etEmail = (EditText) findViewById(R.precadastrocli.email);
		etEmail.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etEmail, "Campo Obrigatorio");
				Utils.setErrorCaracterEmail(etEmail, "Não é Permitido Caractres Especiais");
			}
		});
		// The return value of checkemail is ignored here; on save, beforeSalvar acts on its
		// boolean.
		etEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				Utils.checkemail(etEmail);
			}
		});

		etContato1 = (EditText) findViewById(R.precadastrocli.contato1);
		etContato1.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etContato1, "Campo Obrigatorio");
				Utils.setErrorCaracter(etContato1, "Não é Permitido Caractres Especiais");
			}
		});
		etContato1.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etTelefone1 = (EditText) findViewById(R.precadastrocli.telefone1);
		etTelefone1.addTextChangedListener(Utils.maskTelefone("(##)####-####", etTelefone1));
		etTelefone1.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setError(etTelefone1, "Campo Obrigatorio");
			}
		});

		etContato2 = (EditText) findViewById(R.precadastrocli.contato2);
		etContato2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The second and third contacts get only the special-character check and no
				// "required" marker, because beforeSalvar does not require them.
				Utils.setErrorCaracter(etContato2, "Não é Permitido Caractres Especiais");
			}
		});
		etContato2.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// Telephone2 and Telephone3 are optional: they get a mask and no validation listener.
		etTelefone2 = (EditText) findViewById(R.precadastrocli.telefone2);
		etTelefone2.addTextChangedListener(Utils.maskTelefone("(##)####-####", etTelefone2));

		etContato3 = (EditText) findViewById(R.precadastrocli.contato3);
		etContato3.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etContato3, "Não é Permitido Caractres Especiais");
			}
		});
		etContato3.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etTelefone3 = (EditText) findViewById(R.precadastrocli.telefone3);
		etTelefone3.addTextChangedListener(Utils.maskTelefone("(##)####-####", etTelefone3));

		etobs = (EditText) findViewById(R.precadastrocli.obs);
		etobs.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etobs, "Não é Permitido Caractres Especiais");
			}
		});
		etobs.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etobs2 = (EditText) findViewById(R.precadastrocli.obs2);
		etobs2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etobs2, "Não é Permitido Caractres Especiais");
			}
		});
		etobs2.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etEndEnt = (EditText) findViewById(R.precadastroent.end);
		etEndEnt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etEndEnt, "Não é Permitido Caractres Especiais");
			}
		});
		etEndEnt.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etBairroEnt = (EditText) findViewById(R.precadastroent.bairro);
		etBairroEnt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etBairroEnt, "Não é Permitido Caractres Especiais");
			}
		});
		etBairroEnt.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		etCidadeEnt = (EditText) findViewById(R.precadastroent.cidade);
		etCidadeEnt.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Utils.setErrorCaracter(etCidadeEnt, "Não é Permitido Caractres Especiais");
			}
		});
		etCidadeEnt.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

		// Delivery CEP and telephone get no validators, because salvar falls back to the main
		// address values when they are empty.
		etCepEnt = (EditText) findViewById(R.precadastroent.cep);

		etTelEnt = (EditText) findViewById(R.precadastroent.telentrega);
		etPontoreferencia = (EditText) findViewById(R.precadastroent.pontoreferencia);
		// Reference point is capped at 60 characters after upper-casing. It is the only field here
		// with a length limit.
		etPontoreferencia.setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(60) });
		etTelEnt.addTextChangedListener(Utils.maskTelefone("(##)####-####",etTelEnt));
		etCepEnt.addTextChangedListener(Utils.mask("#####-###", etCepEnt));
		

		cbUsaEnd = (CheckBox) findViewById(R.precadastroent.checkbox);
		
		btnbuscarcidade = (ImageButton) findViewById(R.precadastrocli.btnbuscarcidade);
		btnbuscarcidade.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PreCadastroCaptacaoActivity.this, BuscarCidadeActivity.class);
				// Request code 2 marks a result for the main address in onActivityResult; the
				// delivery button below uses 3.
				startActivityForResult(intent, 2);
			}
		});
		
		btnbuscarcidadeent = (ImageButton) findViewById(R.precadastroent.btnbuscarcidadeent);
		btnbuscarcidadeent.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PreCadastroCaptacaoActivity.this, BuscarCidadeActivity.class);
				startActivityForResult(intent, 3);
			}
		});
		
		// Switches the form between CPF (rd1) and CNPJ (rd2). Choosing CPF fills IE with "ISENTO"
		// and locks it, since validarIE and validarTamanhoIE accept that value. Choosing CNPJ
		// clears IE and unlocks it. Each switch installs a fresh focus listener on the field that
		// became visible; this replaces the earlier listener on that field.
		radioCPFCNPJ.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radio, int checkedId) {
				
				switch (checkedId) {
				case R.precadastrocli.rd1:
					etCpf.setVisibility(View.VISIBLE);
					etCnpf.setVisibility(View.GONE);
					etIE.setText("ISENTO");
					etIE.setError(null);
					etIE.setEnabled(false);
					cnpj = false;
					
					etCpf.setOnFocusChangeListener(new OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							
								Utils.setError(etCpf, "Campo Obrigatorio");
								if (!Utils.check(etCpf.getText().toString())) {
									etCpf.setError("CPF Incompleto ou errado");
								}
						
						}
					});
					break;
				case R.precadastrocli.rd2:
					etCpf.setVisibility(View.GONE);
					etCnpf.setVisibility(View.VISIBLE);
					etIE.setText("");
					etIE.setEnabled(true);
					cnpj = true;
					
					etCnpf.setOnFocusChangeListener(new OnFocusChangeListener() {
						
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
								Utils.setError(etCnpf, "Campo Obrigatorio");
								if (!Utils.check(etCnpf.getText().toString())) {
									etCnpf.setError("CNPJ Incompleto ou errado");
								}
						
						}
					});
					break;
				default:
					break;
				}
				
			}
		});

		// Recebendo argumentos pelo bundle
		bundle = getIntent().getBundleExtra("bundle");
		// When editing, the caller must also supply a "bundle" extra holding a "precadastro"
		// parcelable; it is read in the else branch below.
		alterar = getIntent().getBooleanExtra("alterar", false);
		if (!alterar) {
			// A new record starts with every required field marked. Both the CPF and CNPJ fields
			// are marked, even though only one is visible.
			etCliente.setError("Campo Obrigatorio");
			etFatansia.setError("Campo Obrigatorio");
			etCnpf.setError("Campo Obrigatorio");
			etCpf.setError("Campo Obrigatorio");
			etIE.setError("Campo Obrigatorio");
			etEnd.setError("Campo Obrigatorio");
			etBairro.setError("Campo Obrigatorio");
			etCidade.setError("Campo Obrigatorio");
			etCep.setError("Campo Obrigatorio");
			etTelefone.setError("Campo Obrigatorio");
			etEmail.setError("Campo Obrigatorio");
			etContato1.setError("Campo Obrigatorio");
			etTelefone1.setError("Campo Obrigatorio");
			
		} else {
			// Loading happens after the radio listener is attached, so radioCPFCNPJ.check inside
			// carregarDados also switches the visible field and the cnpj flag.
			precadastro = (PreCadastro) bundle.getParcelable("precadastro");
			carregarDados();
		}

	}// fim do método init

	/**
	 * Copies the main address, city code, UF position and main telephone into the delivery fields,
	 * but only when the box becomes checked. Unchecking leaves the copied values in place. The
	 * method is public and takes the clicked View, the form a layout click handler uses.
	 */
	public void onCheckboxClicked(View view) {
		// Is the view now checked?
		boolean checked = ((CheckBox) view).isChecked();

		// Check which checkbox was clicked
		switch (view.getId()) {
		case R.precadastroent.checkbox:
			if (checked) {
				etEndEnt.setText(etEnd.getText());
				etBairroEnt.setText(etBairro.getText());
				etCidadeEnt.setText(etCidade.getText());
				codcidadeent = codcidade;
				etCepEnt.setText(etCep.getText());
				// Copying by position works because both UF spinners are built from the same
				// getEstados array.
				apUFEnt.setSelection(apUF.getSelectedItemPosition());
				etTelEnt.setText(etTelefone.getText());
			}
			break;
		}
	}

	/**
	 * Index 0 is the placeholder "UF", which beforeSalvar rejects and salvar treats as "no
	 * delivery UF". onActivityResult walks this array to find the spinner position, so the order
	 * must match the adapters built in init.
	 */
	public static String[] getEstados() {
		String[] est = { "UF", "AC", "AL", "AP", "AM", "BA", "CE", "DF", "ES",
				"GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI",
				"RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO" };
		return est;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		try {
			MenuItem menuNovo2 = menu.add(Menu.NONE, SALVAR, Menu.NONE, "Salvar");
			MenuItem menuNovo3 = menu.add(Menu.NONE, CANCELAR, Menu.NONE, "Cancelar");
			// Each item gets a numeric shortcut of '0' and a letter shortcut: 'S' for save, 'E'
			// for cancel.
			menuNovo2.setShortcut('0', 'S');
			menuNovo2.setIcon(android.R.drawable.ic_menu_save);
			menuNovo3.setShortcut('0', 'E');
			menuNovo3.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		} catch (Exception e) {
		
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids other than SALVAR and CANCELAR, which are
		// otherwise ignored.
		switch (item.getItemId()) {
		case SALVAR:
			beforeSalvar();
			break;
		case CANCELAR:
			Toast.makeText(getApplicationContext(), "Cancelado!", Toast.LENGTH_SHORT).show();
			finish();
			break;
		}
		return true;
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, each with its own Toast:
	 * required text fields, a valid e-mail, a chosen UF, special characters, then the CPF/CNPJ
	 * check digits, praca/UF consistency and, for CNPJ only, the IE format and length. The CPF and
	 * CNPJ fields are not in the required list; an empty one fails Utils.check instead.
	 */
	private void beforeSalvar() {
		//Verificar os campos obrigatorios
		if (etCliente.getText().toString().trim().length() == 0 || etFatansia.getText().toString().trim().length() == 0
				|| etIE.getText().toString().trim().length() == 0 || etEnd.getText().toString().trim().length() == 0
				|| etBairro.getText().toString().trim().length() == 0 || etCidade.getText().toString().trim().length() == 0
				|| etCep.getText().toString().trim().length() == 0 || etTelefone.getText().toString().trim().length() == 0
				|| etEmail.getText().toString().trim().length() == 0 || etContato1.getText().toString().trim().length() == 0
				|| etTelefone1.getText().toString().trim().length() == 0) {
			// A single message for any empty required field; unlike validarCaracteres, it does not
			// say which field or switch tabs.
			Toast.makeText(getApplicationContext(), "Verifique os campos Obrigatórios!", Toast.LENGTH_LONG).show();
		} else {
			//Verificar a validadade do email são obrigatorios
			if (Utils.checkemail(etEmail)){
				//Verificar o UF
				if (apUF.getSelectedItem().equals("UF")) {
					// Rejects only the placeholder at index 0, so any real state passes.
					Toast.makeText(getApplicationContext(), "Escolha um Estado", Toast.LENGTH_LONG).show();
				} else {
					//Verificar caracteres especiais
					if (!validarCaracteres()){
						
					} else {
						//Verificar se é cnpj
						if (cnpj) {
							//Validar
							if (Utils.check(etCnpf.getText().toString())) {
								//Verificar a cidade e regiao
								if (validarPraca()) {
									//Valida IE
									if (validarIE()) {
										//Valida Tamanho mínimo do IE
										if (validarTamanhoIE()) {
											// Reached only on the CNPJ path, after IE is known to
											// be digits-only or "ISENTO" and longer than 6
											// characters unless it is "ISENTO".
											salvar();
										} else {
											Toast.makeText(getApplicationContext(), "IE Inválido! Deve ter mais de 6 dígitos (> 6)", Toast.LENGTH_LONG).show();
											etIE.setFocusable(true);
										} 
									} else {
										Toast.makeText(getApplicationContext(), "IE Inválido! Deve ser ISENTO ou numérico", Toast.LENGTH_LONG).show();
										etIE.setFocusable(true);
									}
								}
							} else {
								Toast.makeText(getApplicationContext(), "CNPJ Invalido!", Toast.LENGTH_LONG).show();
							}
						} else { // Não é cnpj, é cpf
							//Validar
							if (Utils.check(etCpf.getText().toString())) {
								//Verificar a cidade e regiao
								if (validarPraca()) {
									// The CPF path skips both IE checks, because the radio handler
									// has already fixed IE to "ISENTO".
									salvar();
								}
							} else {
								Toast.makeText(getApplicationContext(), "CPF Invalido!", Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "Email Invalido!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Checks fields in tab order and stops at the first failing one: it shows a Toast, switches to
	 * that field's tab (0, 1 or 2, the order the tabs were added in onCreate) and focuses the
	 * field, so only one problem is reported per save attempt. It returns true only when every
	 * listed field passes. The e-mail field uses the separate e-mail character rule.
	 */
	private boolean validarCaracteres() {
		boolean validar = false;
		
		//Campo Tab 1
		if (!Utils.verificarCaracteres(etCliente)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etCliente.requestFocus();
		} else if (!Utils.verificarCaracteres(etFatansia)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etFatansia.requestFocus();
		} else if (!Utils.verificarCaracteres(etIE)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etIE.requestFocus();
		} else if (!Utils.verificarCaracteres(etEnd)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etEnd.requestFocus();
		} else if (!Utils.verificarCaracteres(etBairro)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etBairro.requestFocus();
		} else if (!Utils.verificarCaracteres(etCidade)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etCidade.requestFocus();
		} else if (!Utils.verificarCaracteresEmail(etEmail)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(0);
			etEmail.requestFocus();
	//Campo Tab 2	
		} else if (!Utils.verificarCaracteres(etContato1)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(1);
			etContato1.requestFocus();
		} else if (!Utils.verificarCaracteres(etContato2)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(1);
			etContato2.requestFocus();
		} else if (!Utils.verificarCaracteres(etContato3)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(1);
			etContato3.requestFocus();
		} else if (!Utils.verificarCaracteres(etobs)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(1);
			etobs.requestFocus();
		} else if (!Utils.verificarCaracteres(etobs2)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(1);
			etobs2.requestFocus();
	//Campo Tab 3
		} else if (!Utils.verificarCaracteres(etEndEnt)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(2);
			etEndEnt.requestFocus();
		} else if (!Utils.verificarCaracteres(etBairroEnt)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(2);
			etBairroEnt.requestFocus();
		} else if (!Utils.verificarCaracteres(etPontoreferencia)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(2);
			etPontoreferencia.requestFocus();
		} else if (!Utils.verificarCaracteres(etCidadeEnt)) {
			Toast.makeText(getApplicationContext(), "Não é Permitido Caracters Especiais!", Toast.LENGTH_LONG).show();
			tabHost.setCurrentTab(2);
			etCidadeEnt.requestFocus();
		} else {
			validar = true;
		}
		
		return validar;
	}

	/**
	 * Keeps the id only when editing, builds a new PreCadastro from the form, persists it and
	 * closes the screen. If anything throws, including the persistence call, the error Toast is
	 * shown and the activity stays open with the user's input intact, because finish is reached
	 * only after a successful persist.
	 */
	public void salvar() {
		Integer id = null;
		try {
			if (alterar) {
				id = precadastro.getId();
			}

			precadastro = new PreCadastro();
			if (id != null) {
				precadastro.setId(id);
			}

			precadastro.setCliente(etCliente.getText().toString().trim().toUpperCase());
			precadastro.setFantasia(etFatansia.getText().toString().trim().toUpperCase());
			if (cnpj) {
				// The CPF/CNPJ text is saved with its mask characters. carregarDados strips them
				// with Utils.unmask to tell the two types apart.
				precadastro.setCpfcnpj(etCnpf.getText().toString());
			} else {
				precadastro.setCpfcnpj(etCpf.getText().toString());
			}
			precadastro.setIe(etIE.getText().toString());
			precadastro.setEnd(etEnd.getText().toString().trim().toUpperCase());
			precadastro.setBairro(etBairro.getText().toString().trim().toUpperCase());
			precadastro.setCidade(etCidade.getText().toString().trim().toUpperCase());
			precadastro.setCep(etCep.getText().toString());
			precadastro.setUf(apUF.getSelectedItem().toString());
			// Every record saved here, new or edited, gets status "P".
			precadastro.setStatus("P");
			precadastro.setTelefone(etTelefone.getText().toString());
			precadastro.setEmail(etEmail.getText().toString().trim());
			precadastro.setContato1(etContato1.getText().toString().trim().toUpperCase());
			precadastro.setTelefone1(etTelefone1.getText().toString());
			precadastro.setContato2(etContato2.getText().toString().trim().toUpperCase());
			precadastro.setTelefone2(etTelefone2.getText().toString());
			precadastro.setContato3(etContato3.getText().toString().trim().toUpperCase());
			precadastro.setTelefone3(etTelefone3.getText().toString());
			precadastro.setObs(etobs.getText().toString().trim().toUpperCase());
			precadastro.setObs2(etobs2.getText().toString().trim().toUpperCase());
			// With no praca selected, for example when retornaPracas returned an empty list, code
			// 0 is stored.
			precadastro.setCodpraca(apPraca.getSelectedItem() == null ? 0 : ((Praca) apPraca.getSelectedItem()).getCodpraca().intValue());
			
			//ENDEREÇO DE ENTREGA
	
			if (etEndEnt.getText().toString().trim().length() == 0) {
				precadastro.setEndEnt(etEnd.getText().toString().trim().toUpperCase());
			} else {
				precadastro.setEndEnt(etEndEnt.getText().toString().trim().toUpperCase());
			}
			if (etBairroEnt.getText().toString().trim().length() == 0) {
				precadastro.setBairroEnt(etBairro.getText().toString().trim().toUpperCase());
			} else {
				precadastro.setBairroEnt(etBairroEnt.getText().toString().trim().toUpperCase());
			}
			precadastro.setPontoReferencia(etPontoreferencia.getText().toString());
			if (etCidadeEnt.getText().toString().trim().length() == 0) {
				precadastro.setCidadeEnt(etCidade.getText().toString().trim().toUpperCase());
				codcidadeent = codcidade;
			} else {
				precadastro.setCidadeEnt(etCidadeEnt.getText().toString().trim().toUpperCase());
			}
			if (etCepEnt.getText().toString().trim().length() == 0) {
				precadastro.setCepEnt(etCep.getText().toString());
			} else {
				precadastro.setCepEnt(etCepEnt.getText().toString());
			}
			if (etTelEnt.getText().toString().trim().length() == 0) {
				precadastro.setTelEnt(etTelefone.getText().toString());
			} else {
				precadastro.setTelEnt(etTelEnt.getText().toString());
			}
			// A delivery UF still on the "UF" placeholder takes the main UF; beforeSalvar has
			// already made sure that one is real.
			if (apUFEnt.getSelectedItem().equals("UF")) {
				precadastro.setUfEnt(apUF.getSelectedItem().toString());
			} else {
				precadastro.setUfEnt(apUFEnt.getSelectedItem().toString());
			}
		
			// IDENTIFICADOR DA CIDADE
			
			precadastro.setCodcidade(codcidade);
			precadastro.setCodcidadeent(codcidadeent);
			
			//PERSISTIR PRÉ-CADASTRO
			
			negocioprecadastro.persistirPreCadastro(precadastro);

			// id is non-null only in edit mode, so this picks the "altered" or "saved" message.
			if (id != null) {
				Toast.makeText(getApplicationContext(), "Pré-Cadastro Alterado Com Sucesso!", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Pré-Cadastro Salvo Com Sucesso!", Toast.LENGTH_LONG).show();
			}

			finish();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Erro ao Cadastrar Cliente!", Toast.LENGTH_LONG).show();
			System.out.println(e);
		}
	}

	/**
	 * Fills the form from the loaded record. A CPF/CNPJ of 14 digits after unmasking is treated as
	 * CNPJ and goes into the CNPJ field, where the initial mode already applies. For example,
	 * "12.345.678/0001-95" unmasks to 14 digits and stays CNPJ, while an 11-digit CPF checks rd1
	 * first.
	 */
	public void carregarDados() {
		etCliente.setText(precadastro.getCliente());
		etFatansia.setText(precadastro.getFantasia());

		String cpfcnpj = Utils.unmask(precadastro.getCpfcnpj());
		if (cpfcnpj.trim().length() == 14) {
			etCnpf.setText(String.valueOf(precadastro.getCpfcnpj()));
		} else {
			radioCPFCNPJ.check(R.precadastrocli.rd1);
			etCpf.setText(String.valueOf(precadastro.getCpfcnpj()));
		}

		etIE.setText(String.valueOf(precadastro.getIe()));
		etEnd.setText(precadastro.getEnd());
		etBairro.setText(precadastro.getBairro());
		etCidade.setText(precadastro.getCidade());
		etCep.setText(String.valueOf(precadastro.getCep()));
		etTelefone.setText(precadastro.getTelefone());
		etEmail.setText(precadastro.getEmail());
		etContato1.setText(precadastro.getContato1());
		etTelefone1.setText(precadastro.getTelefone1());
		etContato2.setText(precadastro.getContato2());
		etTelefone2.setText(precadastro.getTelefone2());
		etContato3.setText(precadastro.getContato3());
		etTelefone3.setText(precadastro.getTelefone3());
		etobs.setText(precadastro.getObs());
		etobs2.setText(precadastro.getObs2());
		etEndEnt.setText(precadastro.getEndEnt());
        etBairroEnt.setText(precadastro.getBairroEnt());
		etPontoreferencia.setText(precadastro.getPontoReferencia());
        etCidadeEnt.setText(precadastro.getCidadeEnt());
        etCepEnt.setText(String.valueOf(precadastro.getCepEnt()));
        etTelEnt.setText(precadastro.getTelEnt());
        
        // Restores the stored city codes so a save without a new city search keeps them, rather
        // than the 0 set in init.
        codcidade = precadastro.getCodcidade();
        codcidadeent = precadastro.getCodcidadeent();

		// This loop does not stop early, but state strings are unique, so at most one position
		// matches. An unknown stored UF leaves the placeholder selected, and beforeSalvar would
		// then ask for a state.
		for (int i = 0; i < apUF.getCount(); i++) {
			if (apUF.getItemAtPosition(i).toString().equals(precadastro.getUf())) {
				apUF.setSelection(i);
			}
		}
		
		for (int i = 0; i < apUFEnt.getCount(); i++) {
			if (apUFEnt.getItemAtPosition(i).toString().equals(precadastro.getUfEnt())) {
				apUFEnt.setSelection(i);
			}
		}
		
		// Stops at the first praca with the stored code. With no match, the spinner stays on its
		// default first item.
		for (Praca p : listaPracas) {
			if (p.getCodpraca().intValue() == precadastro.getCodpraca()) {
				int i = listaPracas.indexOf(p);
				apPraca.setSelection(i);
				break;
			}
		}
	}	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled searches and results without a "cidade" extra change nothing. Request 2
		// updates the main city, its code and UF; request 3 updates the delivery ones.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case 2:
				if (data.hasExtra("cidade")) {
					Cidades cidade = (Cidades) data.getExtras().getSerializable("cidade");
					etCidade.setText(cidade.getCidade());
					codcidade = cidade.getCodcidade();
					
					// Maps the city's state string to a spinner position through getEstados, which
					// has the same order as the UF adapters.
					for (int i = 0; i < getEstados().length; i++) {
						if (getEstados()[i].equals(cidade.getEstado())) {
							apUF.setSelection(i);
						}
					}
				}
				break;
			case 3:
				if (data.hasExtra("cidade")) {
					Cidades cidade = (Cidades) data.getExtras().getSerializable("cidade");
					etCidadeEnt.setText(cidade.getCidade());
					codcidadeent = cidade.getCodcidade();
					
					for (int i = 0; i < getEstados().length; i++) {
						if (getEstados()[i].equals(cidade.getEstado())) {
							apUFEnt.setSelection(i);
						}
					}
				}
				break;
			}
		}
	}
    //Pegar o valor da regiaodentroestado.
	private boolean validarPraca() {
		boolean ok = false;
		Praca p = (Praca) apPraca.getSelectedItem();
		if (p != null) {
			if (p.getRegiaodentroestado() != null && !p.getRegiaodentroestado().equals("")) {
				NegocioParametro negocioParametro = new NegocioParametro(this);
				List<Filiais> filiais = negocioParametro.retornaTodasFiliais();
				
				if (p.getRegiaodentroestado().equals("S")) {
					//Não entre regiões, pegar o primeiro registro da filial e comparar a UF
					if (filiais != null && !filiais.isEmpty()){
						// Only the first branch in the list is compared; any others are not
						// consulted.
						Filiais f = filiais.get(0);
						
						//Pegar a UF do cliente
						String ufcli = apUF.getSelectedItem().toString();
						
						// Example: a branch in "SP", a praca flagged "S" and a customer in "RJ"
						// fails here; the same customer with a praca flagged "N" passes.
						if (!f.getFiliaisEstado().equals(ufcli)){
							Toast.makeText(getApplicationContext(), "Praça/Região escolhida não pode ser usada, pois não é a mesma UF da empresa (" + f.getFiliaisEstado() + "). Escolher outra praça ou rever cadastro R. 74 e R.66.", Toast.LENGTH_LONG).show();
							return ok;
						}
					}
				} else if (p.getRegiaodentroestado().equals("N")) {
					//Entre regiões, pegar o primeiro registro da filial e comparar a UF
					if (filiais != null && !filiais.isEmpty()){
						Filiais f = filiais.get(0);
						
						//Pegar a UF do cliente
						String ufcli = apUF.getSelectedItem().toString();
						
						if (f.getFiliaisEstado().equals(ufcli)){
							Toast.makeText(getApplicationContext(), "Praça/Região escolhida não pode ser usada, pois é a mesma UF da empresa(" + f.getFiliaisEstado() + "). Escolher outra praça ou rever cadastro R. 74 e R.66.", Toast.LENGTH_LONG).show();
							return ok;
						}
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Each tab has its own save and cancel pair, all looked up through precadastrocli ids, so the
	 * user can act from any tab. Save runs the full beforeSalvar chain; cancel discards input and
	 * closes with a short Toast, the same as the menu's Cancelar.
	 */
	private void botoesSalvarCancelar() {
		Button btnsalvar = (Button) findViewById(R.precadastrocli.salvar);
		Button btnsalvar2 = (Button) findViewById(R.precadastrocli.salvar2);
		Button btnsalvar3 = (Button) findViewById(R.precadastrocli.salvar3);
		Button btncancelar = (Button) findViewById(R.precadastrocli.cancelar);
		Button btncancelar2 = (Button) findViewById(R.precadastrocli.cancelar2);
		Button btncancelar3 = (Button) findViewById(R.precadastrocli.cancelar3);
		
		btnsalvar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beforeSalvar();
			}
		});
		btnsalvar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beforeSalvar();
			}
		});
		btnsalvar3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				beforeSalvar();
			}
		});
		
		btncancelar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Cancelado!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		
		btncancelar2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Cancelado!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		btncancelar3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Cancelado!", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}

	/**
	 * Accepts an IE that is digits only, "ISENTO", or anything at all in CPF mode. For example,
	 * with CNPJ "123.456" fails, but in CPF mode it would pass. The pattern also matches an empty
	 * string, but beforeSalvar has already rejected an empty IE.
	 */
	private boolean validarIE() {
		return etIE.getText().toString().matches("[0-9]*") || !cnpj || etIE.getText().toString().equals("ISENTO");
	}
	
	/**
	 * Called only on the CNPJ path, and only after validarIE has passed.
	 */
	private boolean validarTamanhoIE() {
		// Counts characters, not digits. "1234567" and "ISENTO" pass; "123456" fails.
		return etIE.getText().toString().equals("ISENTO") || etIE.getText().toString().length() > 6;
	}
}
