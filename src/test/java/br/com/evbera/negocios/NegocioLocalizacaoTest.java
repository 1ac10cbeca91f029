/*
 * Checks that NegocioLocalizacao stores RCA positions, reads them back for one RCA and for all
 * RCAs, and then clears them. setUp rebuilds the ERP test database and creates the FV file before
 * it builds the location business object.
 */
package br.com.evbera.negocios;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import br.com.evbera.BancoTeste;
import br.com.evbera.classes.Localizacaorca;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NegocioLocalizacaoTest {

	private NegocioLocalizacao negocio;

	@Before
	public void setUp() throws Exception {
		BancoTeste.criarBancoErp();
		Context context = RuntimeEnvironment.getApplication();
		// the FV file as the app creates it first: through PedidoDAO
		new NegocioPedido(context).retornaMaiorId();
		negocio = new NegocioLocalizacao(context);
	}

	@Test
	public void gravaELePosicaoDoRca() {
		// Truncates the current time to whole seconds, so 1700000000123 ms becomes 1700000000000
		// and the date read back can equal it at second precision.
		Date agora = new Date((new Date().getTime() / 1000) * 1000);
		negocio.inserirLocalizacaoRca(localizacao(7, agora));
		// A second RCA (8) makes the per-RCA query filter: RCA "7" gives one row while the full
		// list gives two.
		negocio.inserirLocalizacaoRca(localizacao(8, agora));

		List<Localizacaorca> doRca = negocio.retornaLocalizacoesrca("7");
		assertEquals(1, doRca.size());
		assertEquals(agora, doRca.get(0).getData());
		assertEquals(-23.5, doRca.get(0).getLatitude(), 0.0001);
		assertEquals(2, negocio.retornaLocalizacoes().size());

		// Here deleteMensagemRca empties the location records, as the zero count after it shows.
		negocio.deleteMensagemRca();
		assertEquals(0, negocio.retornaLocalizacoes().size());
	}

	/**
	 * The id and the RCA both take the given number, and the coordinates are fixed, so the
	 * latitude assertion can expect -23.5.
	 */
	private Localizacaorca localizacao(long rca, Date data) {
		Localizacaorca l = new Localizacaorca();
		l.setId(rca);
		l.setRca(rca);
		l.setData(data);
		l.setLatitude(-23.5);
		l.setLongitude(-46.6);
		l.setEvento("BATERIA 80");
		l.setCliente(1L);
		return l;
	}
}
