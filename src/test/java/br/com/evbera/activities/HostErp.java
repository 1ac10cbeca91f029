package br.com.evbera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Cobranca;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.utilidades.Utils;

import java.io.File;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.AndFtp;
import stubs.ServidorErp;
import stubs.ServidorLicenca;

/**
 * The host's part for the sync tests: the licence stand-in and the ERP replacement up, the
 * device's evbera_erp.db3 pointing at it, and AndFTP's part (the app's pending Intent handed to
 * the stand-in, its answer delivered as the activity's result).
 */
class HostErp {

	static ServidorErp iniciar(String nome) throws Exception {
		ServidorLicenca.iniciar(80);
		BancoTeste.criarBancoErp();
		ServidorErp erp = ServidorErp.iniciar(0, 0, new File("target/erp-" + nome));
		BancoTeste.apontarPara(erp.getPortaHttp(), erp.getPortaFtp());
		return erp;
	}

	/** Waits for the app to ask AndFTP for a transfer, runs it and delivers the answer; returns the request code. */
	static int entregarAndFtp(Activity tela) throws InterruptedException {
		IntentForResult[] pedido = new IntentForResult[1];
		esperar(() -> (pedido[0] = shadowOf(tela).getNextStartedActivityForResult()) != null);
		assertEquals(AndFtp.TIPO, pedido[0].intent.getType());
		Intent resposta = AndFtp.executar(pedido[0].intent);
		assertEquals("COMPLETED", resposta.getStringExtra("TRANSFERSTATUS"));
		shadowOf(tela).receiveResult(pedido[0].intent, Activity.RESULT_OK, resposta);
		return pedido[0].requestCode;
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void esperar(BooleanSupplier condicao) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return;
			}
			Thread.sleep(100);
		}
		fail("esperou 30 s");
	}

	/** A pending order of client 101 with one item of product 1001, saved through the app's own persist code. */
	static void pedidoPendente(Context tela, long numero, int quantidade) {
		NegocioPedido negocioPedido = new NegocioPedido(tela);
		Pedido pedido = new Pedido();
		pedido.setPedidoNumero(numero);
		pedido.setPedidoData(Utils.formataData_dd_mm_yyyy(new Date()));
		Clientefv cliente = new Clientefv();
		cliente.setClienteCodigo(101);
		pedido.setPedidoCliente(cliente);
		PlanoPagto plano = new PlanoPagto();
		plano.setPlanoPagtoCodPlPag(1);
		pedido.setPedidoCondPagto(plano);
		Cobranca cobranca = new Cobranca();
		cobranca.setCobrancaCodCob("D");
		pedido.setPedidoCodCob(cobranca);
		pedido.setPedidoVlTotal(31.8 * quantidade);
		pedido.setPedidoPosicao("P");
		pedido.setPedidoCodFilial("1");
		pedido.setPedidoRca(1);
		negocioPedido.persistirPedido(pedido, null);
		ItemDoPedido item = new ItemDoPedido();
		item.setPedidoItemNumero(numero);
		item.setPedidoItemProduto(1001);
		item.setPedidoItemQtd(quantidade);
		item.setPedidoItemVlUnit(31.8);
		item.setPedidoItemPTabela(31.8);
		negocioPedido.persistirItemDoPedido(item);
	}
}
