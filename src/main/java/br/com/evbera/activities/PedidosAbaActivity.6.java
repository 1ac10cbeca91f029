package br.com.evbera.activities;

import android.app.TabActivity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import br.com.evbera.classes.ObjetoNota;
import br.com.evbera.nfe.NFNotaItens;

import com.datecs.api.printer.Printer;
import inputservice.printerLib.NfcePrinterDatecs;
import inputservice.printerLib.NfePrinterA7;
import inputservice.printerLib.NfePrinterDatecs;
import inputservice.printerLib.PrinterDatecs;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Tab host whose private methods print the NF-e or NFC-e on a Datecs printer in page mode or on a
 * Leopardo A7, and read the device id.
 */
public class PedidosAbaActivity extends TabActivity {

	/**
	 * Set to true after a successful NFC-e or A7 print and to false when the printer does not
	 * connect. The Datecs NF-e path leaves it unchanged.
	 */
	boolean imprimiuNota = true;

	private Printer mPrinter;

	private String imagemimpressao = "";

	public static NfePrinterA7 printer = null;

	/**
	 * Runs on a worker thread started after an A7 print, so the two-second pause between message 0
	 * and message 1 does not block the UI thread.
	 */
	Runnable print = new Runnable() {
		public void run() {

			threadHandler.sendEmptyMessage(0);

			try { // idle for 2 seconds
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			threadHandler.sendEmptyMessage(1);
		}
	};

	String msg = "";
	String imei = "";
	String mac = "";
	String tituloAviso = "";
	String textoAviso = "";

	/**
	 * Lays out the DANFE in Datecs page mode. Each section gets a page region starting at the
	 * running offset y, with a height of line count times 33, 34 or 35 dots. The frame for each
	 * section is drawn at 0,0 because it is relative to that region. The whole layout spans two or
	 * three printed pages.
	 */
	private void imprimirNFEDatecs(ObjetoNota nota) throws IOException,
			InterruptedException {

		final PrinterDatecs pdatecs = new PrinterDatecs();
		pdatecs.enableBluetooth();
		// Waits two seconds after enabling Bluetooth before reading the address, so the adapter
		// has time to come up.
		Thread.sleep(2000);
		final String adress = pdatecs.getAddress();
		waitForConnection(adress);

		// mPrinter is checked after waitForConnection. If it is still null, a dialog is shown and
		// nothing is printed.
		if (mPrinter != null) {

			NfePrinterDatecs datecs = new NfePrinterDatecs(mPrinter);

			mPrinter.reset();
			mPrinter.selectPageMode();

			// Nota inicio
			int y = 0;
			List<String> fieldsh = datecs.genNotaHeaderByFields(
					datecs.getTemplateHeader(), datecs.getTagsHeader(),
					new String[] {
							nota.getNota().getRazaoSocialEmitente(),
							"                             NF-e: "
									+ nota.getNota().getNumnota(),
							"                            Serie: "
									+ nota.getNota().getSerie() });

			// For example, a header of 3 lines gives a region 99 dots high. If the region is too
			// short, the text is cut off.
			int heightheader = fieldsh.size() * 33;

			mPrinter.setPageRegion(0, y, 576, heightheader, 0);
			StringBuffer s = new StringBuffer();
			for (String string : fieldsh) {
				s.append(string + " \n");
			}

			mPrinter.printTaggedText(s.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightheader, 1, 2);

			mPrinter.reset();

			y += heightheader;

			// Danfe Simplificado
			String nnota = nota.getNota().getNumnota();
			int tamanhototal = 12;
			int tamanhonota = nnota.length();

			// Pads the note number with spaces to 12 characters so the SERIE column lines up under
			// NF-E. A longer number is left as it is.
			if (tamanhonota < tamanhototal) {
				for (int i = nnota.length(); i < tamanhototal; i++) {
					nnota += " ";
				}
			}

			StringBuilder valornfeStr = new StringBuilder();
			valornfeStr.append("\n");
			valornfeStr.append("------------------------------------------------");
			valornfeStr.append("\n");
			valornfeStr.append("  {b}DANFE SIMPLIFICADO{reset}         {b}OPERACAO:{reset} 1-Saida  ");
			valornfeStr.append("  {b}DOCUMENTO AUXILIAR DA{reset}      {b}NF-E:{reset} " + nnota + " ");
			valornfeStr.append("  {b}NOTA FISCAL ELETRONICA{reset}     {b}SERIE:{reset} " + nota.getNota().getSerie() + " ");
			valornfeStr.append("                                                ");

			// The DANFE block has a fixed height. Adding lines to valornfeStr means this value
			// must grow too.
			int heightdanfe = 198;
			mPrinter.setPageRegion(0, y, 576, heightdanfe, 0);
			mPrinter.printTaggedText(valornfeStr.toString());
			mPrinter.reset();

			y += heightdanfe;

			// Chave
			String[] chave = datecs.genAccessKey(nota.getNota()
					.getChavenfesemdiv());
			// The key text comes from the number without check digit, split into lines by
			// genAccessKey. The barcode below encodes getChaveacesso instead.
			int heightchave = 35 * chave.length;
			
			StringBuffer schave = new StringBuffer();
            for (int i = 0; i < chave.length; i++) {
                schave.append(chave[i] + "\n");
            }

			mPrinter.setPageRegion(0, y, 576, heightchave, 0);
			mPrinter.printTaggedText(schave.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightchave, 1, 2);
			mPrinter.reset();
			y += heightchave;

			// Espaco
			StringBuilder valornfeStr1 = new StringBuilder();
			valornfeStr1.append("\n");
			int heightspace = 35;
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr1.toString());
			y += heightspace;

			// Codigo de Barras
			int heigthcodbarras = 150;
			mPrinter.setPageRegion(0, y, 576, heigthcodbarras, 0);
			mPrinter.setBarcode(1, false, 2, 2, 100);
			mPrinter.printBarcode(
					75,
					nota.getNota().getChaveacesso());
			mPrinter.reset();
			y += heigthcodbarras;

			// Protocolo de Autorizacao
			List<String> protaut = datecs.genAllByFields(
					datecs.getTemplateProtAut(), datecs.getTagsProtAut(),
					new String[] { nota.getNota().getProtocolo() }, 2);
			int heightprotaut = protaut.size() * 33;
			mPrinter.setPageRegion(0, y, 576, heightprotaut, 0);
			StringBuffer sprotaut = new StringBuffer();
            for (String string : protaut) {
                sprotaut.append(string + " \n");
            }

			mPrinter.printTaggedText(sprotaut.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightprotaut, 1, 2);
			mPrinter.reset();
			y += heightprotaut;

			// Espaco
			StringBuilder valornfeStr2 = new StringBuilder();
			valornfeStr2.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr2.toString());
			y += heightspace;

			// Natureza da Operacao
			List<String> natop = datecs.genAllByFields(datecs.getTemplateNatOp(),
					datecs.getTagsNatOp(),
					new String[] { nota.getNota().getNaturezaOperacao() }, 2);
			int heightnatop = natop.size() * 33;
			mPrinter.setPageRegion(0, y, 576, heightnatop, 0);
			StringBuffer snatop = new StringBuffer();
            for (String string : natop) {
                snatop.append(string + " \n");
            }

			mPrinter.printTaggedText(snatop.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightnatop, 1, 2);
			mPrinter.reset();
			y += heightnatop;

			// Espaco
			StringBuilder valornfeStr3 = new StringBuilder();
			valornfeStr3.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr3.toString());
			y += heightspace;

			// Dados Emitente
			List<String> emitter = datecs
					.genAllByFields(
							datecs.getTemplateEmitter(),
							datecs.getTagsEmitter(),
							new String[] {
									nota.getNota().getRazaoSocialEmitente(),
									"",
									nota.getNota().getEnderecoEmitente(),
									nota.getNota().getCidadeEmitente(),
									"{b}CEP:{reset} "
											+ nota.getNota().getCepEmitente(),
									"{b}TEL:{reset} "
											+ nota.getNota().getTelefoneEmitente(),
									"{b}CNPJ{reset} "
											+ nota.getNota().getCnpjEmitente(),
									"{b}IE:{reset} "
											+ nota.getNota().getIeEmitente() },
							2);

			int heightemitter = emitter.size() * 35;
			mPrinter.setPageRegion(0, y, 576, heightemitter, 0);

			StringBuffer semmitter = new StringBuffer();
            for (String string : emitter) {
                semmitter.append(string + " \n");
            }

			mPrinter.printTaggedText(semmitter.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightemitter, 1, 2);
			mPrinter.reset();
			y += heightemitter;

			// Espaco
			StringBuilder valornfeStr4 = new StringBuilder();
			valornfeStr4.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr4.toString());
			y += heightspace;

			// Dados Destinatario
			String[] receiver = datecs
					.genAllByFields(
							datecs.getTemplateReceiver(),
							datecs.getTagsReceiver(),
							new String[] {
									nota.getNota()
											.getRazaoSocialDestinatario(),
									nota.getNota().getDataHoraEmissao(),
									nota.getNota().getEnderecoDestinatario(),
									nota.getNota().getCidadeDestinatario(),
									nota.getNota().getDataSaidaEntrada(),
									nota.getNota().getCepDestinatario(),
									nota.getNota().getTelefoneDestinatario(),
									nota.getNota().getCnpjDestinatario(),
									nota.getNota().getHoraSaidaEntrada(),
									nota.getNota().getIeDestinatario() == null? "" : nota.getNota().getIeDestinatario() },
							1, datecs.getSizeslastitem(), 2);
			// The receiver lines come back as an array and are joined without the trailing space
			// the other sections add.
			int heightreciver = receiver.length * 34;
			StringBuffer sreviver = new StringBuffer();
            for (int i = 0; i < receiver.length; i++) {
                sreviver.append(receiver[i] + "\n");
            }

			mPrinter.setPageRegion(0, y, 576, heightreciver, 0);
			mPrinter.printTaggedText(sreviver.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightreciver, 1, 2);

			y += heightreciver;

			StringBuilder valornfeStr5 = new StringBuilder();
			valornfeStr5.append("\n\n");
			mPrinter.setPageRegion(0, y, 576, 50, 0);
			mPrinter.printTaggedText(valornfeStr5.toString());
			// Ends the first page after the receiver block. y goes back to 0, and a blank line is
			// printed in standard mode before page mode starts again for the products.
			y = 0;
			mPrinter.printPage();
			mPrinter.reset();
			mPrinter.selectStandardMode();
			StringBuilder valornfeStr6 = new StringBuilder();
			valornfeStr6.append("\n");
			mPrinter.printTaggedText(valornfeStr6.toString());

			mPrinter.reset();
			mPrinter.selectPageMode();

			// Produtos
			int[] is = new int[2];
			List<NFNotaItens> itens = nota.getNota().getItens();
			is[0] = itens.size();
			is[1] = 5;
			// One row per item, with 5 columns in the order product, unit, quantity, unit value,
			// total. If there are no items, the array has zero rows.
			String[][] listaitens = new String[is[0]][is[1]];

			for (int i = 0; i < itens.size(); i++) {
				listaitens[i][0] = itens.get(i).getProduto();
				listaitens[i][1] = itens.get(i).getUnidade();
				listaitens[i][2] = itens.get(i).getQuantidade();
				listaitens[i][3] = itens.get(i).getValor();
				listaitens[i][4] = itens.get(i).getTotal();
			}

			List<String> prods = datecs.genNotaProductsByFields(
					datecs.getTemplateProduct(), datecs.getTagsProduct(),
					datecs.getSizesProduct(), listaitens, nota.getNota()
							.getTotal());
			// The product list includes the total line produced by genNotaProductsByFields, so the
			// height covers it as well.
			int heightprods = prods.size() * 35;
			StringBuffer sprods = new StringBuffer();
            for (String string : prods) {
                sprods.append(string + " \n");
            }

			mPrinter.setPageRegion(0, y, 576, heightprods, 0);
			mPrinter.printTaggedText(sprods.toString());
			mPrinter.drawPageFrame(0, 0, 576, heightprods, 1, 2);
			y += heightprods;

			// Espaco
			StringBuilder valornfeStr7 = new StringBuilder();
			valornfeStr7.append("\n");
			mPrinter.setPageRegion(0, y, 576, heightspace, 0);
			mPrinter.printTaggedText(valornfeStr7.toString());
			y += heightspace;
			// Whatever y held is discarded. Additional information, when present, starts on a
			// fresh page at the top. Otherwise the product page is printed by the printPage call
			// below.
			y = 0;
			// Informações Adicionais
			if (nota.getNota().getInformacaoAdicional() != null
					&& !nota.getNota().getInformacaoAdicional().equals("")) {

				mPrinter.printPage();
				mPrinter.reset();
				mPrinter.selectStandardMode();
				StringBuilder valornfeStr8 = new StringBuilder();
				valornfeStr8.append("\n");
				mPrinter.printTaggedText(valornfeStr8.toString());

				mPrinter.reset();
				mPrinter.selectPageMode();

				List<String> infoadi = datecs.genAllByFields(
						datecs.getTemplateInfoAdic(), datecs.getTagsInfoAdic(),
						new String[] { nota.getNota()
								.getInformacaoAdicional() }, 2);
				int heightinfo = infoadi.size() * 33;
				StringBuffer sinfo = new StringBuffer();
                for (String string : infoadi) {
                    sinfo.append(string + " \n");
                }

				mPrinter.setPageRegion(0, y, 576, heightinfo, 0);
				mPrinter.printTaggedText(sinfo.toString());
				mPrinter.drawPageFrame(0, 0, 576, heightinfo, 1, 2);
			}

			// finish job w/page mode
			// here is when all elements are positioned and printed
			mPrinter.printPage();
			mPrinter.reset();
			mPrinter.selectStandardMode();
			// Espaco entre notas
			mPrinter.feedPaper(110);

			mPrinter.reset();

		} else {

			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialog);

		}

	}
	
	/**
	 * Prints an NFC-e from an image reference. On failure, the reference is kept in
	 * imagemimpressao and the note dialog is shown. On success, the field stays empty.
	 */
	private void imprimirNFEDatecsImagem(String img) throws IOException,
			InterruptedException {

		imagemimpressao = "";
		final PrinterDatecs pdatecs = new PrinterDatecs();
		pdatecs.enableBluetooth();
		Thread.sleep(2000);
		final String adress = pdatecs.getAddress();
		waitForConnection(adress);
		
		if (mPrinter != null) {
			
			NfcePrinterDatecs datecs = new NfcePrinterDatecs(mPrinter);
			// The generated output is printed and then passed to deletarImagens, so it must not be
			// used after deletion.
			String nfceprint = datecs.gerarNFCE(img);

			//Delay do processo para compatibilidade com todos os aparelhos
			Thread.sleep(2000); 

			datecs.imprimirNFCE(nfceprint);

			//deletando imagens
			datecs.deletarImagens(nfceprint);

			imprimiuNota = true;
			
			closeBlutoothConnection();

		}else{

			imprimiuNota = false;
			imagemimpressao = img;
			
			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialogNota);
		}

	}

	/**
	 * Sends the same DANFE sections to the A7 through its own generators. Bold is made with the
	 * printer's comecoNegrito and fimNegrito bytes instead of {b} tags. The final integer argument
	 * is 1 here where the Datecs path passes 2.
	 */
	private void imprimirNFELeopardoA7(ObjetoNota nota) {

		printer = new NfePrinterA7();

		if (printer.connect(false)) {

			printer.getMobilePrinter().Reset();
			printer.genNotaHeaderByFields(
					printer.getTemplateHeader(),
					printer.getTagsHeader(),
					new String[] {
							nota.getNota().getRazaoSocialEmitente(),
							nota.getNota().getNumnota(),
							nota.getNota().getSerie()
							});

			// Danfe Simplificado
			String nnota = nota.getNota().getNumnota();
			int tamanhototal = 12;
			int tamanhonota = nnota.length();

			if (tamanhonota < tamanhototal) {
				for (int i = nnota.length(); i < tamanhototal; i++) {
					nnota += " ";
				}
			}

			StringBuilder valornfeStr = new StringBuilder();
			valornfeStr.append("\n");
			valornfeStr
					.append("------------------------------------------------");
			// Three line breaks here, against one in the Datecs layout, space the block out in the
			// A7's continuous output.
			valornfeStr.append("\n\n\n");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "DANFE SIMPLIFICADO" + new String(printer.fimNegrito)
					+ "         " + new String(printer.comecoNegrito)
					+ "OPERACAO:" + new String(printer.fimNegrito) + " 1-Saida  ");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "DOCUMENTO AUXILIAR DA" + new String(printer.fimNegrito)
					+ "      " + new String(printer.comecoNegrito) + "NF-E:"
					+ new String(printer.fimNegrito) + " " + nnota + " ");
			valornfeStr.append("  " + new String(printer.comecoNegrito)
					+ "NOTA FISCAL ELETRONICA" + new String(printer.fimNegrito)
					+ "     " + new String(printer.comecoNegrito) + "SERIE:"
					+ new String(printer.fimNegrito) + " "
					+ nota.getNota().getSerie() + " ");
			valornfeStr
					.append("                                                ");

			// An encoding failure only skips this block. Printing continues with the remaining
			// sections.
			try {
				printer.getMobilePrinter().SendString(valornfeStr.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Chave
			printer.genAccessKey(nota.getNota().getChaveacesso());

			// Codigo de Barras
			printer.genBarCode128HorNRI6(nota.getNota().getChaveacesso());

			// Resets printer state after the barcode so its settings do not carry into the text
			// that follows.
			printer.getMobilePrinter().Reset();

			// Protocolo de Autorizacao
			printer.genAllByFields(printer.getTemplateProtAut(),
					printer.getTagsProtAut(),
					new String[] { nota.getNota().getProtocolo() }, 1);

			// Natureza da Operacao
			printer.genAllByFields(printer.getTemplateNatOp(),
					printer.getTagsNatOp(),
					new String[] { nota.getNota().getNaturezaOperacao() }, 1);

			// Dados Emitente
			printer.genAllByFields(
					printer.getTemplateEmitter(),
					printer.getTagsEmitter(),
					new String[] { nota.getNota().getRazaoSocialEmitente(),
							"", nota.getNota().getEnderecoEmitente(),
							nota.getNota().getCidadeEmitente(),
							nota.getNota().getCepEmitente(),
							nota.getNota().getTelefoneEmitente(),
							nota.getNota().getCnpjEmitente(),
							nota.getNota().getIeEmitente() }, 1);

			// Dados Destinatario
			printer.genAllByFields(
					printer.getTemplateReceiver(),
					printer.getTagsReceiver(),
					new String[] { nota.getNota().getRazaoSocialDestinatario(),
							nota.getNota().getDataHoraEmissao(),
							nota.getNota().getEnderecoDestinatario(),
							nota.getNota().getCidadeDestinatario(),
							nota.getNota().getDataSaidaEntrada(),
							nota.getNota().getCepDestinatario(),
							nota.getNota().getTelefoneDestinatario(),
							nota.getNota().getCnpjDestinatario(),
							nota.getNota().getHoraSaidaEntrada(),
							nota.getNota().getIeDestinatario() == null? "" : nota.getNota().getIeDestinatario() }, 1,
					printer.getSizeslastitem(), 1);

			// Produtos
			int[] is = new int[2];
			List<NFNotaItens> itens = nota.getNota().getItens();
			is[0] = itens.size();
			is[1] = 5;
			String[][] listaitens = new String[is[0]][is[1]];

			for (int i = 0; i < itens.size(); i++) {
				listaitens[i][0] = itens.get(i).getProduto();
				listaitens[i][1] = itens.get(i).getUnidade();
				listaitens[i][2] = itens.get(i).getQuantidade();
				listaitens[i][3] = itens.get(i).getValor();
				listaitens[i][4] = itens.get(i).getTotal();
			}

			printer.genNotaProductsByFields(
					printer.getTemplateProduct(), printer.getTagsProduct(),
					printer.getSizesProduct(), listaitens, nota.getNota()
							.getTotal());

			// Informações Adicionais
			if (nota.getNota().getInformacaoAdicional() != null
					&& !nota.getNota().getInformacaoAdicional().equals("")) {

				printer.genAllByFields(
						printer.getTemplateInfoAdic(),
						printer.getTagsInfoAdic(),
						new String[] { nota.getNota().getInformacaoAdicional() }, 1);
			}

			printer.getMobilePrinter().Reset();

			StringBuilder valornfeStr1 = new StringBuilder();
			// Five blank lines feed the paper past the tear point after the last section.
			valornfeStr1.append("\n\n\n\n\n");

			try {
				printer.getMobilePrinter().SendString(valornfeStr1.toString());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			imprimiuNota = true;
			Thread t = new Thread(print);
			t.start();

		}else{

			imprimiuNota = false;
			tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
			runOnUiThread(showDialog);

		}

	}	
	
	/**
	 * Fills imei from the telephony service and falls back to the Wi-Fi MAC address when the id is
	 * null or empty. mac is always read, even when the IMEI is present.
	 */
	private void retornarImeiMac(){
		
		msg = "";
		
		TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
	    
		if(tm != null)
	    	imei = tm.getDeviceId();
	    
	    WifiManager wifiMan = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		mac = wifiInf.getMacAddress();

		if(imei == null || imei.equals(""))
			imei = mac;
		
	}

}
