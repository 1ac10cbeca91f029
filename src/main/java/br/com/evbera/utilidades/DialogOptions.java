/*
 * Builds a menu dialog of order actions from the options layout and exposes each button, so the
 * caller can attach click listeners and show or hide them. The constructor binds every button
 * field once. The getters and setters only read or replace those references, so a replaced button
 * is never added to the layout. The Pedido is held so the caller can read it back when a button is
 * clicked; the dialog itself never uses it.
 */
package br.com.evbera.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import br.com.evbera.activities.R;
import br.com.evbera.classes.Pedido;

public class DialogOptions extends Dialog{
	
	/**
	 * The order the menu acts on. It stays null until setPedido is called.
	 */
	private Pedido pedido;
	private Context mContext;
	
	/**
	 * These buttons are public and also have getters, so callers may reach them either way.
	 */
	public Button btpendente,btbloqueardes,btitens;
	public Button btexcluir,btalterar,btimprimir,btfaturado,btrepetir, btverbrindes, btnnota, btnboleto, btnatretorno, btngerarpedido, btngerarpdf, btngerarpdfimg;
	
	
	/**
	 * Every button reference is resolved here, after setContentView, because a lookup before the
	 * layout is set would return null. An id that is absent from the inflated layout leaves its
	 * field null.
	 */
	public DialogOptions(Context context) {
		super(context);
		mContext = context;
		setContentView(R.layout.options);
		btpendente  = (Button) findViewById(R.options.pendente);
		btbloqueardes  = (Button) findViewById(R.options.bloquear);
		btitens  = (Button) findViewById(R.options.itens);
		btexcluir  = (Button) findViewById(R.options.excluir);
		btalterar  = (Button) findViewById(R.options.alterar);
		btimprimir  = (Button) findViewById(R.options.imprimir);
		btfaturado  = (Button) findViewById(R.options.faturado);
		btrepetir  = (Button) findViewById(R.options.repetir);
		btverbrindes  = (Button) findViewById(R.options.verbrinde);
		btnnota     =  (Button) findViewById(R.options.gerarnota);
		btnboleto   =  (Button) findViewById(R.options.boleto);
		btnatretorno   =  (Button) findViewById(R.options.atretorno);
		btngerarpedido      =  (Button) findViewById(R.options.gerarpedido);
		btngerarpedido = (Button) findViewById(R.options.gerarpedido);
		btngerarpdf = (Button) findViewById(R.options.gerarpdf);
		btngerarpdfimg = (Button) findViewById(R.options.gerarpdfimg);
	}

	public Pedido getPedido() {
		return pedido;
	}

	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	/**
	 * Each getter returns the view bound in the constructor. Each setter swaps only the stored
	 * reference and does not change what the dialog displays.
	 */
	public Button getBtpendente() {
		return btpendente;
	}

	public void setBtpendente(Button btpendente) {
		this.btpendente = btpendente;
	}

	public Button getBtbloqueardes() {
		return btbloqueardes;
	}

	public void setBtbloqueardes(Button btbloqueardes) {
		this.btbloqueardes = btbloqueardes;
	}

	public Button getBtitens() {
		return btitens;
	}

	public void setBtitens(Button btitens) {
		this.btitens = btitens;
	}

	public Button getBtexcluir() {
		return btexcluir;
	}

	public void setBtexcluir(Button btexcluir) {
		this.btexcluir = btexcluir;
	}

	public Button getBtalterar() {
		return btalterar;
	}

	public void setBtalterar(Button btalterar) {
		this.btalterar = btalterar;
	}

	public Button getBtimprimir() {
		return btimprimir;
	}

	public void setBtimprimir(Button btimprimir) {
		this.btimprimir = btimprimir;
	}

	public Button getBtfaturado() {
		return btfaturado;
	}

	public void setBtfaturado(Button btfaturado) {
		this.btfaturado = btfaturado;
	}

	public Button getBtrepetir() {
		return btrepetir;
	}

	public void setBtrepetir(Button btrepetir) {
		this.btrepetir = btrepetir;
	}

	public Button getBtverbrindes() {
		return btverbrindes;
	}

	public void setBtverbrindes(Button btverbrindes) {
		this.btverbrindes = btverbrindes;
	}

	public Button getBtnnota() {
		return btnnota;
	}

	public void setBtnnota(Button btnnota) {
		this.btnnota = btnnota;
	}

	public Button getBtnboleto() {
		return btnboleto;
	}

	public void setBtnboleto(Button btnboleto) {
		this.btnboleto = btnboleto;
	}

	public Button getBtnatretorno() {
		return btnatretorno;
	}

	public void setBtnatretorno(Button btnatretorno) {
		this.btnatretorno = btnatretorno;
	}

	public Button getBtngerarpedido() {
		return btngerarpedido;
	}

	public void setBtngerarpedido(Button btngerarpedido) {
		this.btngerarpedido = btngerarpedido;
	}

	public Button getBtngerarpdf() {
		return btngerarpdf;
	}

	public void setBtngerarpdf(Button btngerarpdf) {
		this.btngerarpdf = btngerarpdf;
	}

	public Button getBtngerarpdfimg() {
		return btngerarpdfimg;
	}

	public void setBtngerarpdfimg(Button btngerarpdfimg) {
		this.btngerarpdfimg = btngerarpdfimg;
	}

	
}
