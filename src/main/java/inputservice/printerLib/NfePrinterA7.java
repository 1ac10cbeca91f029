package inputservice.printerLib;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rego.PrintLib.mobilePrinter;

/**
 * The simplified DANFE on the Leopardo A7 (a Bluetooth printer reached through mobilePrinter).
 * Templates, tags and the gen* methods are those of NfePrinterDatecs; here each gen* method also
 * sends its lines to the printer at once, with the {b} and {reset} marks turned into the A7's
 * bold on and off bytes. The blocks that the A7's caller fills from line 1 (protocol, nature of
 * the operation, emitter and additional information) begin with their title, without the blank
 * line before it, so their data begins on that line; the receiver's tags are sought on every line
 * from the start line, so its template stays.
 */
public class NfePrinterA7 extends NfePrinterDatecs {

	/** ESC ! 8 and ESC ! 0: the print mode command mobilePrinter.FormatString sends for bold. */
	public byte[] comecoNegrito = new byte[]{0x1b, 0x21, 0x08};
	public byte[] fimNegrito = new byte[]{0x1b, 0x21, 0x00};

	private mobilePrinter mMobilePrinter = new mobilePrinter();

	public NfePrinterA7() {
		super(null);
		templateProtAut = Arrays.copyOfRange(templateProtAut, 1, templateProtAut.length);
		templateNatOp = Arrays.copyOfRange(templateNatOp, 1, templateNatOp.length);
		templateEmitter = Arrays.copyOfRange(templateEmitter, 1, templateEmitter.length);
		templateInfoAdic = Arrays.copyOfRange(templateInfoAdic, 1, templateInfoAdic.length);
	}

	/**
	 * Turns Bluetooth on and connects to the first paired A7 (named MPT-II or MPT-III). On failure
	 * it calls FreeLib(desligarBluetooth), which with false leaves Bluetooth as it is.
	 */
	public boolean connect(boolean desligarBluetooth) {
		if (mMobilePrinter.LnitLib()) {
			ArrayList<String> impressoras = mMobilePrinter.GetBondedDevices();
			if (impressoras != null && !impressoras.isEmpty() && mMobilePrinter.ConnectDevice(impressoras, 0)) {
				return true;
			}
		}
		mMobilePrinter.FreeLib(desligarBluetooth);
		return false;
	}

	public void disconnect() {
		mMobilePrinter.CloseConnect();
	}

	public mobilePrinter getMobilePrinter() {
		return mMobilePrinter;
	}

	/**
	 * Sends the lines, each followed by a line break.
	 */
	protected void imprimir(List<String> linhas) {
		StringBuilder s = new StringBuilder();
		for (String linha : linhas) {
			s.append(linha).append("\n");
		}
		try {
			mMobilePrinter.SendString(s.toString().replace("{b}", new String(comecoNegrito))
					.replace("{reset}", new String(fimNegrito)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<String> genNotaProductsByFields(String[] template, String[] tagsp, int[] sizesp, String[][] datap, String tot) {
		List<String> linhas = super.genNotaProductsByFields(template, tagsp, sizesp, datap, tot);
		imprimir(linhas);
		return linhas;
	}

	@Override
	public List<String> genNotaHeaderByFields(String[] template, String[] tags, String[] data) {
		List<String> linhas = super.genNotaHeaderByFields(template, tags, data);
		imprimir(linhas);
		return linhas;
	}

	@Override
	public List<String> genAllByFields(String[] template, String[] tags, String[] data, int indexini) {
		List<String> linhas = super.genAllByFields(template, tags, data, indexini);
		imprimir(linhas);
		return linhas;
	}

	@Override
	public String[] genAllByFields(String[] template, String[] tags, String[] data, int type, int[] sizeslastitem, int indexini) {
		String[] linhas = super.genAllByFields(template, tags, data, type, sizeslastitem, indexini);
		imprimir(Arrays.asList(linhas));
		return linhas;
	}

	/**
	 * The A7's caller passes the whole access key (getChaveacesso, as for the bar code), so it is
	 * printed as given: calcDV would add a 45th digit.
	 */
	@Override
	public String[] genAccessKey(String key) {
		String[] linhas = genAllByFields(templateAccessKey.clone(), tagsAccessKey, new String[]{ key });
		imprimir(Arrays.asList(linhas));
		return linhas;
	}

	/**
	 * The access key as a horizontal CODE128 bar code without the digits under it, in the
	 * narrowest bars so the 44 digits fit the paper.
	 */
	public void genBarCode128HorNRI6(String chave) {
		mMobilePrinter.PrintBarcode(mobilePrinter.BC_CODE128, 1, 60, mobilePrinter.BC_HRINONE, chave);
	}
}
