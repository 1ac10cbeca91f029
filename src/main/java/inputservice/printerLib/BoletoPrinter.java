/*
 * Prints each boleto of a list on the A7 as text followed by its bar code. For each slip it builds
 * labelled lines whose {b}...{reset} marks the inherited imprimir turns into bold on and off
 * bytes, and sends them in one call. It then prints numeroCodBarras as an ITF bar code and feeds
 * blank lines. printBoleto opens no connection itself, so connect must have succeeded first.
 */
package inputservice.printerLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rego.PrintLib.mobilePrinter;

/**
 * Prints boletos field by field on the Leopardo A7 (the A7 takes text, not the slip's image),
 * followed by the bar code in ITF. Connection, bold and sending come from NfePrinterA7.
 */
public class BoletoPrinter extends NfePrinterA7 {

	/**
	 * An empty list prints nothing; a null list throws NullPointerException at the loop.
	 */
	public void printBoleto(List<BoletoUtils> lista) {
		for (BoletoUtils b : lista) {
			List<String> linhas = new ArrayList<String>();
			linhas.add("{b}" + b.getNomeBanco() + " | " + b.getCodBanco() + "{reset}");
			linhas.add(b.getLinhaDigitavel());
			linhas.add("{b}Local de pagamento:{reset} " + b.getLocalPagamento());
			linhas.add(b.getLocalOpcionalPagamento());
			linhas.add("{b}Vencimento:{reset} " + b.getVencimento());
			linhas.add("{b}Cedente:{reset} " + b.getCedente());
			linhas.add("{b}CNPJ/CPF cedente:{reset} " + b.getCnpjcpfcedente());
			linhas.add("{b}Agencia/Codigo cedente:{reset} " + b.getAgenciaCodigoCedente());
			linhas.add("{b}Data documento:{reset} " + b.getDatadocumento());
			linhas.add("{b}Numero documento:{reset} " + b.getNumeroDocumento());
			linhas.add("{b}Especie doc.:{reset} " + b.getEspecieDoc() + "  {b}Aceite:{reset} " + b.getAceite());
			linhas.add("{b}Data processamento:{reset} " + b.getDataProcessameto());
			linhas.add("{b}Nosso numero:{reset} " + b.getNossoNumero());
			linhas.add("{b}Uso do banco:{reset} " + b.getUsoDoBanco() + "  {b}CIP:{reset} " + b.getCip());
			linhas.add("{b}Carteira:{reset} " + b.getCarteira() + "  {b}Especie:{reset} " + b.getEspecieMoeda());
			linhas.add("{b}Quantidade:{reset} " + b.getQuantidade() + "  {b}Valor:{reset} " + b.getValor());
			linhas.add("{b}(=) Valor do documento:{reset} " + b.getValorDocumento());
			linhas.add("{b}Instrucoes:{reset} " + b.getInstrucoesCedente());
			linhas.add("{b}(-) Desconto:{reset} " + b.getDesconto());
			linhas.add("{b}(-) Outras deducoes:{reset} " + b.getDeducoes());
			linhas.add("{b}(+) Mora/Multa:{reset} " + b.getMulta());
			linhas.add("{b}(+) Outros acrescimos:{reset} " + b.getAcrescimos());
			linhas.add("{b}(=) Valor cobrado:{reset} " + b.getValorCobrado());
			linhas.add("{b}Sacado:{reset} " + b.getSacadoNome());
			linhas.add(b.getSacadoEndereco());
			linhas.add(b.getSacadoCep() + " " + b.getSacadoCidade() + "/" + b.getSacadoUF());
			linhas.add("{b}CNPJ/CPF:{reset} " + b.getSacadoCnpj());
			// Text goes out before the bar code so the code sits under the payer block. The bar
			// code call bypasses imprimir, so no bold marks apply to it.
			imprimir(linhas);

			// Uses the same 1 and 60 that genBarCode128HorNRI6 passes, with BC_HRINONE so no
			// digits print under the bars.
			getMobilePrinter().PrintBarcode(mobilePrinter.BC_ITF, 1, 60, mobilePrinter.BC_HRINONE, b.getNumeroCodBarras());
			// Four empty lines feed paper between slips, so the next slip starts clear of this bar
			// code.
			imprimir(Arrays.asList("", "", "", ""));
		}
	}
}
