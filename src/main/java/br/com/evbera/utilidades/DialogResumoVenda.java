/*
 * Shows one ResumoVenda in a dialog sized to the display. The constructor sets the layout,
 * stretches the window, fills the fields through init, hides the soft keyboard and chooses the
 * title from the commission type. init must run after setContentView, since it finds every view in
 * that layout, and before the keyboard call, which needs tvcod's window token. Callers get the
 * resumodev button through getResumodev to attach their own handling.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import br.com.evbera.activities.R;
import br.com.evbera.classes.ResumoVenda;

public class DialogResumoVenda extends Dialog
{
	private ResumoVenda resumovenda;
	/**
	 * Public so callers can reach the code field directly; its window token is also used to hide
	 * the keyboard.
	 */
	public EditText tvcod;
	private EditText tvnome;
	private EditText tvvltotal;
	private EditText tvvlc;
	private EditText tvvldevol;
	private EditText tvvlliq;
	private Button resumodev;
	private ScrollView scrollView;
	
	public DialogResumoVenda(Context context, ResumoVenda r)
	{
		super (context);
		this.resumovenda = r;
		
		setContentView(R.layout.detalhesresumovenda);
		// Edits the window's attribute object in place, setting height and width to the display
		// size in pixels.
		getWindow().getAttributes().height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		getWindow().getAttributes().width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		init();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any keyboard already open for this window, and the next line keeps it hidden when
		// the dialog takes focus.
		imm.hideSoftInputFromWindow(tvcod.getWindowToken(),0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The null check comes first so a missing type falls to Faturamento; only an exact "L"
		// selects Liquidez, so "l" also gives Faturamento.
		if (r.getTipocomissao() != null && r.getTipocomissao().equals("L"))
		{
			setTitle("Resumo de Venda - Liquidez");
		}
		else
		{
			setTitle("Resumo de Venda - Faturamento");
		}
		
	}
	
	private void init()
	{
		tvcod = (EditText) findViewById(R.detalhesresumovenda.cdvend);
		tvnome = (EditText) findViewById(R.detalhesresumovenda.nome);
		tvvltotal = (EditText) findViewById(R.detalhesresumovenda.vlvenda);
		tvvlc = (EditText) findViewById(R.detalhesresumovenda.vlc);	
		tvvldevol = (EditText) findViewById(R.detalhesresumovenda.vldevol);	
		tvvlliq = (EditText) findViewById(R.detalhesresumovenda.vlliq);
		tvcod.setText(String.valueOf(resumovenda.getCodvend()));
		tvnome.setText(resumovenda.getVendedor());
		// Each amount becomes text with String.valueOf before Utils.converterDoubleDoisDecimais2,
		// which takes a String.
		tvvltotal.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(resumovenda.getVlvenda())));
		tvvlc.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(resumovenda.getVlc())));
		tvvldevol.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(resumovenda.getVldevol())));
		tvvlliq.setText(Utils.converterDoubleDoisDecimais2(String.valueOf(resumovenda.getVlliquido())));
		resumodev = (Button) findViewById(R.detalhesresumovenda.resumodev);
		
		scrollView = (ScrollView) findViewById(R.detalhesresumovenda.scroll);
		// Keeps the scrollbar drawn instead of fading it out after scrolling stops.
		scrollView.setScrollbarFadingEnabled(false);
	}

	public Button getResumodev() 
	{
		return resumodev;
	}

	/**
	 * Replaces only the field; the button in the layout and any listener on it are untouched.
	 */
	public void setResumodev(Button resumodev) 
	{
		this.resumodev = resumodev;
	}
	
}
