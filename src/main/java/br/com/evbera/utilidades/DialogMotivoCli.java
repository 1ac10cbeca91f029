/*
 * Shows a dialog for recording why a client was not served. A spinner offers fixed reasons and
 * reveals a free-text field only for the last one. The cancel button closes the dialog, while the
 * confirm button is only looked up and exposed as a public field, with no listener set here.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Parametro;
import br.com.evbera.negocios.NegocioPedido;

import java.util.ArrayList;
import java.util.List;

public class DialogMotivoCli extends Dialog {
	public Button btnconfirma;
	public Button btncanc;
	private Clientefv cliente;
	public Spinner spmotivo;
	public EditText etmotivo;
	public TextView tvcliente;
	private ScrollView scrollView;
	private Parametro parametro;
	private android.content.Context mContext;
	private NegocioPedido negocioPedido;
	public List<String> lmotivos;

	static final String TAG = "GPS_SIMPLE_SAMPLE_2";

	private int LOCATION_REQUEST = 1;

	public DialogMotivoCli(Context context, Clientefv cliente, Parametro p) {
		super(context);
		this.cliente = cliente;

		this.mContext = context;

		this.parametro = p;

		negocioPedido = new NegocioPedido(context);

		setContentView(R.layout.motivo);
		// Display dimensions are written into the window attributes so the dialog covers the whole
		// screen.
		getWindow().getAttributes().height = getWindow().getWindowManager()
				.getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager()
				.getDefaultDisplay().getWidth();

		init();
		setTitle("Marcar motivo de não atendimento");

	}

	/**
	 * Inicializa objetos
	 */
	private void init() {

		etmotivo = (EditText) findViewById(R.motivo.etmotivo);

		spmotivo = (Spinner) findViewById(R.motivo.spmotivo);

		// The listener is attached before lmotivos exists; this works because it reads the list
		// only when called, and the adapter that triggers selections is set after the list is
		// filled.
		spmotivo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Only the reason "OUTRO MOTIVO", compared ignoring case, makes the text field
				// visible; any other choice hides it with GONE, so it takes no space.
				if (lmotivos.get(position).equalsIgnoreCase("OUTRO MOTIVO"))
					etmotivo.setVisibility(View.VISIBLE);
				else
					etmotivo.setVisibility(View.GONE);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		lmotivos = new ArrayList<String>();
		lmotivos.add("NÃO ESTAVA NO ESTABELECIMENTO");
		lmotivos.add("COMPROU DE OUTRO FORNECEDOR");
		lmotivos.add("ACHOU CARO OS PREÇOS DOS PRODUTOS");
		lmotivos.add("OUTRO MOTIVO");

		ArrayAdapter<String> adapterTpVenda = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_item, lmotivos);
		adapterTpVenda
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spmotivo.setAdapter(adapterTpVenda);

		btncanc = (Button) findViewById(R.motivo.btncanc);
		btncanc.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// No click listener is attached here; the button is reachable through this public field.
		btnconfirma = (Button) findViewById(R.motivo.btnconf);

		scrollView = (ScrollView) findViewById(R.motivo.scroll);
		// Keeps the scrollbars from fading, so the user can see that the content scrolls.
		scrollView.setScrollbarFadingEnabled(false);

	}
}
