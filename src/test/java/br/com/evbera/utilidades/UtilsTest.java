/*
 * Checks Utils and DoubleUtils on decimal formatting, rounding, round trips through the date
 * formats, and CPF/CNPJ check digits.
 */
package br.com.evbera.utilidades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import br.com.evbera.utils.DoubleUtils;

public class UtilsTest {

	@Test
	public void numerosComPontoEArredondamentoParaCima() {
		Locale padrao = Locale.getDefault();
		// The pt-BR default uses a comma as the decimal separator, so these outputs prove a dot is
		// used regardless of locale. finally restores the previous default for other tests.
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			assertEquals("112.50", Utils.converterDoubleDoisDecimais2("112.5"));
			assertEquals("14.75", Utils.converterDoubleString(14.749999));
			// At two places 1.005 rounds to 1.01 while 1.004 gives 1.0.
			assertEquals(1.01, Utils.converterDoubleDoisDecimais(1.005), 0);
			assertEquals(1.01, DoubleUtils.arredondarCima(1.005, 2), 0);
			assertEquals(1.0, DoubleUtils.arredondarCima(1.004, 2), 0);
			// 3 * 1.333 is 3.999, which rounds to 4.00 at two places.
			assertEquals("4.00", Utils.arredondarDuasCasas(3 * 1.333).toPlainString());
			assertEquals("10.000", Utils.converterDoubleDecimais("10", 3));
			assertEquals(10.0, Utils.arredondarCasas("120", 0) / 12, 0);
			// 2.5 rounded to zero places gives 3.0, so a half goes up.
			assertEquals(3.0, Utils.arredondarZeroCasas(2.5), 0);
			assertEquals(112.5, Double.valueOf(Utils.converterDoubleDoisDecimais2(String.valueOf(112.5))), 0);
		} finally {
			Locale.setDefault(padrao);
		}
	}

	@Test
	public void cadaDataLeOQueFoiEscrito() throws Exception {
		Date agora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse("02/05/2024 14:03:11");
		Date dia = new SimpleDateFormat("dd/MM/yyyy").parse("02/05/2024");

		// Each line writes a date in one pattern and reads it back. The day-only patterns drop
		// 14:03:11 and so are compared with dia, while the "2" variants keep the time and must
		// equal agora.
		assertEquals(dia, Utils.formataData(Utils.formataData_yyyy_mm_dd(agora)));
		assertEquals(dia, Utils.formataData2(Utils.formataData_dd_mm_yyyy(agora)));
		assertEquals(dia, Utils.formataData(Utils.formataData_MM_dd_yyyy_mens(agora)));
		assertEquals(dia, Utils.formataData(Utils.formataData_ddMMyyy("02/05/2024")));
		assertEquals(agora, Utils.formataData22(Utils.formataData_yyyy_mm_dd2(agora)));
		assertEquals(agora, Utils.formataData22(Utils.formataData_MM_dd_yyyy_mens2(agora)));
		assertEquals(dia, Utils.formataData_dd_MM_yyyy(agora));
		assertEquals("02/05/2024", Utils.formataData_dd_MM_yyyy("2024-05-02 10:00:00"));
		assertEquals("02/05/2024", Utils.formata_MM_dd_yyyy2(agora));
	}

	/**
	 * 31 February is not a valid date, and formataData2 throws IllegalArgumentException for it
	 * instead of rolling over into March.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void dataIlegivelLancaExcecao() {
		Utils.formataData2("31/02/2024");
	}

	@Test
	public void digitosDeCpfECnpj() {
		// check accepts masked CPF and CNPJ numbers but rejects a changed last digit, repeated
		// digits and a short input; unmask strips dots, slash and dash.
		assertTrue(Utils.check("529.982.247-25"));
		assertFalse(Utils.check("529.982.247-24"));
		assertTrue(Utils.check("11.222.333/0001-81"));
		assertFalse(Utils.check("11.222.333/0001-80"));
		assertFalse(Utils.check("111.111.111-11"));
		assertFalse(Utils.check("1234"));
		assertEquals("11222333000181", Utils.unmask("11.222.333/0001-81"));
	}
}
