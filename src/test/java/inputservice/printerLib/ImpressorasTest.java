package inputservice.printerLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Base64;

import br.com.evbera.BancoTeste;
import br.com.evbera.activities.PedidosAbaActivity;
import br.com.evbera.classes.ObjetoNota;

import com.google.gson.Gson;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import rego.PrintLib.mobilePrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The note, NFC-e and boleto printers with the data PedidosAbaActivity and NfceActivity give them
 * (the screens' own paths to them, behind the licence, are the order and NFC-e steps' tests). The
 * Datecs ones print images (the ERP's Base64 image of a note, NFC-e or boleto) to the Datecs
 * stand-in, which writes them as "[imagem WxH]"; the A7 ones send the fields' text through
 * mobilePrinter to a paired Bluetooth printer, Robolectric's socket.
 */
@RunWith(RobolectricTestRunner.class)
public class ImpressorasTest {

	private static final String CHAVE = "35250711222333000181550010000001231000050011";

	@Test
	public void datecsImprimeAImagemDaNotaEOsBoletosDeitados() throws Exception {
		BancoTeste.pasta();
		ByteArrayOutputStream impresso = new ByteArrayOutputStream();

		// As imprimirNFEDatecsImagem and NfceActivity: the image, printed, then its file deleted.
		NfcePrinterDatecs nota = new NfcePrinterDatecs(new com.datecs.api.printer.Printer(null, impresso));
		String arquivo = nota.gerarNFCE(png(384, 600));
		nota.imprimirNFCE(arquivo);
		nota.deletarImagens(arquivo);
		assertFalse(new File(arquivo).exists());

		// As imprimirBoletoDatecs: each boleto's image, turned to lie along the paper.
		BoletoPrinterDatecs boletos = new BoletoPrinterDatecs(new br.com.evbera.datecs.Printer(null, impresso));
		List<String> arquivos = boletos.gerarBoletos(Arrays.asList(boleto(png(800, 300)), boleto(png(700, 200))));
		boletos.imprimirBoletos(arquivos);
		boletos.deletarImagens(arquivos);

		assertEquals("[imagem 384x600]\n\n\n\n\n[imagem 300x800]\n\n\n\n\n[imagem 200x700]\n\n\n\n\n",
				impresso.toString("UTF-8"));
		assertEquals(0, BancoTeste.pasta().list((pasta, nome) -> nome.endsWith(".png")).length);
	}

	@Test
	public void a7ImprimeOsCamposDaNotaEDoBoleto() throws Exception {
		BancoTeste.criarBancoErp();
		BancoTeste.aparelhoLiberado();
		PipedInputStream impresso = impressoraA7Pareada();

		// imprimirNFELeopardoA7, the step emissaoDaNota takes after a released verificaAcesso, with
		// a note as the ERP answers it: three items, one in PCT with a description of three lines and
		// one whose unit price takes two lines.
		ObjetoNota nota = new Gson().fromJson("{'retorno': 'OK', 'nota': {'numnota': '7001', 'serie': '1', "
				+ "'idepres': '5', 'chaveacesso': '" + CHAVE + "', 'protocolo': '135250000012345', "
				+ "'naturezaOperacao': 'VENDA DE MERCADORIA', 'dataHoraEmissao': '17/12/2026 08:00:00', "
				+ "'dataSaidaEntrada': '17/12/2026', 'horaSaidaEntrada': '08:00:00', "
				+ "'razaoSocialEmitente': 'EVBERA DISTRIBUIDORA', 'enderecoEmitente': 'RUA DAS FLORES, 100 - CENTRO', "
				+ "'cidadeEmitente': 'SAO PAULO - SP', 'cepEmitente': '01000000', 'telefoneEmitente': '1133334444', "
				+ "'cnpjEmitente': '11222333000181', 'ieEmitente': '123456789', "
				+ "'razaoSocialDestinatario': 'MERCADO BOA VISTA LTDA', 'enderecoDestinatario': 'RUA A, 10 - CENTRO', "
				+ "'cidadeDestinatario': 'CAMPINAS - SP', 'cepDestinatario': '13000000', "
				+ "'telefoneDestinatario': '1932324545', 'cnpjDestinatario': '44555666000199', 'ieDestinatario': '987654', "
				+ "'informacaoAdicional': 'PEDIDO ERP 5001 PEDIDO FV 11001 RCA 1', 'total': '61.20', 'itens': ["
				+ "{'produto': '1001 ARROZ TIPO 1 5KG', 'unidade': 'PCT', 'quantidade': '2.00', 'valor': '24.90', 'total': '49.80'}, "
				+ "{'produto': '1003 OLEO', 'unidade': 'UN', 'quantidade': '2.00', 'valor': '5.70', 'total': '11.40'}, "
				+ "{'produto': '1004 SAL', 'unidade': 'UN', 'quantidade': '1.00', 'valor': '1234567.89', 'total': '1234567.89'}]}}",
				ObjetoNota.class);
		PedidosAbaActivity tela = Robolectric.buildActivity(PedidosAbaActivity.class).setup().get();
		Method imprimir = PedidosAbaActivity.class.getDeclaredMethod("imprimirNFELeopardoA7", ObjetoNota.class);
		imprimir.setAccessible(true);
		imprimir.invoke(tela, nota);
		// As imprimirBoletoLeopardoA7: the fields of each boleto the ERP answered OK.
		BoletoPrinter boletos = new BoletoPrinter();
		assertTrue(boletos.connect(false));
		BoletoUtils boleto = new BoletoUtils();
		boleto.setNomeBanco("BANCO DO BRASIL");
		boleto.setCodBanco("001-9");
		boleto.setLinhaDigitavel("00190.00009 01234.567004 00000.001214 1 99990000006120");
		boleto.setVencimento("20/08/2025");
		boleto.setValorDocumento("61,20");
		boleto.setSacadoNome("MERCADO BOA VISTA LTDA");
		boleto.setNumeroCodBarras("00191999900000061200000001234567000000000121");
		boletos.printBoleto(Collections.singletonList(boleto));

		String texto = ler(impresso);
		NfePrinterA7 a7 = new NfePrinterA7();
		String negrito = new String(a7.comecoNegrito), fim = new String(a7.fimNegrito);
		assertTrue(texto, texto.contains("\n EVBERA DISTRIBUIDORA" + " ".repeat(25) + "\n 7001"));
		assertTrue(texto, texto.contains(negrito + "CHAVE DE ACESSO" + fim + " \n " + CHAVE + "\n"));
		assertTrue(texto, texto.contains(codigoDeBarras(mobilePrinter.BC_CODE128, CHAVE)));
		assertTrue(texto, texto.contains(negrito + "PROTOCOLO DE AUTORIZACAO DE USO" + fim + " \n 135250000012345 "));
		assertTrue(texto, texto.contains(negrito + "NAT. OP.:" + fim + " \n VENDA DE MERCADORIA "));
		assertTrue(texto, texto.contains(negrito + "EMITENTE:" + fim + " \n EVBERA DISTRIBUIDORA "));
		assertTrue(texto, texto.contains(negrito + "ENDERECO:" + fim + " \n RUA DAS FLORES, 100 - CENTRO "));
		assertTrue(texto, texto.contains("\n 11222333000181 "));
		assertTrue(texto, texto.contains("\n MERCADO BOA VISTA LTDA" + " ".repeat(11) + negrito + "| " + fim + "17/12/2026 08:00:00"));
		assertTrue(texto, texto.contains(negrito + "CNPJ" + fim + " 44555666000199"));
		// The PCT item's unit takes two of its description's three lines, and a blank on the third.
		assertTrue(texto, texto.contains("\n1001 ARROZ | PC | 2.00 | 24.90   | 49.80     \n TIPO 1 5K | T  |      |         |           \n"
				+ "G          |    |      |         |           \n"));
		assertTrue(texto, texto.contains("\n1003 OLEO  | UN | 2.00 | 5.70    | 11.40     \n"));
		assertTrue(texto, texto.contains("\n1004 SAL   | UN | 1.00 | 1234567 | 1234567.89\n           |    |      | .89     |           \n"));
		assertTrue(texto, texto.contains(negrito + "TOTAL" + fim + "      |    |      |         | 61.20"));
		assertTrue(texto, texto.contains(negrito + "INFORMACOES ADICIONAIS:" + fim + " \n PEDIDO ERP 5001 PEDIDO FV 11001 RCA 1 "));
		assertFalse(texto, texto.contains("#"));
		assertTrue(texto, texto.contains(negrito + "BANCO DO BRASIL | 001-9" + fim + "\n00190.00009 01234.567004"));
		assertTrue(texto, texto.contains(negrito + "Sacado:" + fim + " MERCADO BOA VISTA LTDA\n"));
		assertTrue(texto, texto.contains(codigoDeBarras(mobilePrinter.BC_ITF, boleto.getNumeroCodBarras())));
		assertFalse(texto, texto.contains("{b}"));
	}

	/** A paired A7 ("MPT-II"); what mobilePrinter writes to its socket is read from the pipe. */
	private PipedInputStream impressoraA7Pareada() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		BluetoothAdapter adaptador = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adaptador).setEnabled(true);
		BluetoothDevice a7 = adaptador.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(a7).setName("MPT-II");
		shadowOf(adaptador).setBondedDevices(Collections.singleton(a7));
		PipedInputStream impresso = new PipedInputStream(1 << 16);
		shadowOf(a7.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(impresso));
		return impresso;
	}

	/** GS k type length data: the bar code command mobilePrinter sends. */
	private String codigoDeBarras(int tipo, String dados) {
		return "\035k" + (char) tipo + (char) dados.length() + dados;
	}

	private String ler(PipedInputStream in) throws Exception {
		byte[] bytes = new byte[in.available()];
		in.read(bytes);
		return new String(bytes, "GB2312");
	}

	private BoletoUtils boleto(String imagem) {
		BoletoUtils boleto = new BoletoUtils();
		boleto.setImagem(imagem);
		return boleto;
	}

	/** An image as the ERP sends it: a PNG in Base64. */
	private String png(int largura, int altura) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(largura, altura, BufferedImage.TYPE_INT_RGB), "png", png);
		return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
	}
}
