package br.com.evbera.activities;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;
import br.com.evbera.classes.ObjetoBoleto;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.UtilsComunicacao;
import br.com.tallavik.PatchedInputStream;
import br.com.tallavik.PrinterServer;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import inputservice.printerLib.Boleto;
import inputservice.printerLib.BoletoPrinter;
import inputservice.printerLib.BoletoPrinterDatecs;
import inputservice.printerLib.BoletoUtils;
import inputservice.printerLib.PrinterDatecs;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Activity hosting the order tabs. It also issues boletos after an invoice and drives Datecs or
 * Leopardo A7 printers over Bluetooth or TCP. TabActivity is deprecated, hence the suppression.
 */
@SuppressWarnings( { "deprecation" })
public class PedidosAbaActivity extends TabActivity {

	private Pedido pedido;
	
	private Parametro parametro;
	private NegocioParametro negocioParametro;
	 
	UtilsComunicacao comunicacao;
	private ProgressDialog dialog;

	private Printer mPrinter;
	private Socket mPrinterSocket;
	private BluetoothSocket mBluetoothSocket;
	private PrinterServer mPrinterServer;
	// Static, so it is shared by every instance of this activity. Each print method replaces it
	// before filling it.
	private static List<BoletoUtils> listaboleto ;
	private List<String> listaRetornoErrosBoleto;
	List<Boleto> listaBoletoreimpressao;
	private br.com.evbera.datecs.Printer mPrinterBol;
	private String impressora = "";
	
	 public static BoletoPrinter  boletoprinter;
	

	private String msgretorno = "";

	String msg = "";
	String imei = "";
	String mac = "";

	
	String textoMsg = "";

	
	// Reads the field msg when it runs, so set msg before posting. A Toast must be shown from the
	// UI thread.
	private Runnable msgOnThread = new Runnable() {
		public void run() {
			Toast.makeText(PedidosAbaActivity.this, msg, Toast.LENGTH_LONG).show();					
		}
	};
 
	// Reads textoMsg at run time. If textoMsg is written again before this runs, the newer text is
	// shown.
	private Runnable changeMessageDialog = new Runnable() {
		public void run() {
			dialog.setMessage(textoMsg);					
		}
	};
		
		String tituloAviso = "";
		String textoAviso = "";


	// Shows a modal progress dialog, then on a worker thread checks device access, builds the
	// boleto and prints it. All user feedback goes back through runOnUiThread.
	private void emitirBoletoAfterNota(){

		try {

			 dialog = new ProgressDialog(this);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			
			dialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
					"Cancelar", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {							
							dialog.dismiss();
							Utils.showToast(PedidosAbaActivity.this,
									"Boleto cancelado!");

						}
					});

			dialog.setTitle("Aguarde...");
			dialog.setMessage("Criando Boleto...");
			dialog.setIcon(android.R.drawable.ic_menu_share);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				// Called when the dialog is dismissed
				public void onDismiss(DialogInterface d) {
					try {
						// This clears the interrupt flag of the thread running the listener, the
						// UI thread. It does not touch the worker thread.
						Thread.interrupted();
					} catch (Exception es) {
					}
				}
			});
			dialog.show();
			
			 new Thread(){
		         public void run(){
		        	
						try {	
							
							// Each call starts a fresh thread, so prepare() runs exactly once per
							// thread. This lets code on this thread create Handlers.
							Looper.prepare();	
							
							retornarImeiMac();
							
							// The result is an Integer that is unboxed by the comparisons below. A
							// null result throws and ends in the catch, which shows an error
							// dialog.
							Integer retornoacesso = comunicacao.verificaAcesso(String.valueOf(pedido.getPedidoRca()), imei, mac);
							// Only 1 and 99 continue to boleto creation. Codes 2 and 4 also save
							// aplicativoliberado = "N". Any code not listed gives an empty
							// message.
							if(retornoacesso != 1 && retornoacesso != 99){
								String mensagem="";
								switch (retornoacesso) {
									case 0: mensagem = "ERRO AO VERIFICAR LIBERAÇÃO"; break;
								
									case 2:	
										{
										Parametro parametro = negocioParametro.retornaParametros();
										parametro.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(parametro);

										mensagem = "SEU APARELHO NÃO ESTÁ LIBERADO PARA UTILIZAÇÃO DO FORÇA DE VENDAS! " +
													"ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES."; 
										
										break;
										}
									case 3: 
										
										mensagem = "NÃO FOI POSSÍVEL REALIZAR A IDENTIFICAC" +
												"ÃO DO APARELHO. VERIFIQUE SE A OPÇÃO DE WI-FI ESTA LIGADA OU VERIFIQUE SE SEU APARELHO POSSUI ENDEREÇO MAC NAS CONFIGURAÇÕES. " +
												"DUVIDAS SOBRE O MAC, ENTRE EM CONTATO COM O SUPORTE DA ACME SOFTWARE!"; 
										
										break;
									case 4: 
										{
										Parametro p = negocioParametro.retornaParametros();
										p.setAplicativoliberado("N");
										negocioParametro.atualizaParametro(p);
										
										mensagem = "SUA EMPRESA NÃO ESTÁ LIBERADA PARA UTILIZAÇÃO DO FORÇA DE VENDAS. ENTRE EM CONTATO COM A ACME SOFTWARE PARA MAIS INFORMAÇÕES."; 
										break;
										}
								}
								
								msg = mensagem;
								runOnUiThread(msgOnThread);	
								
								// The finally block dismisses the dialog again on every path, this
								// one included.
								dialog.dismiss();									
							}
							else {
								
							msgretorno = "";
								Parametro parametro = negocioParametro.retornaParametros();
								ObjetoBoleto boleto ;
			
								if(msgretorno != null && !msgretorno.equals("")){
									boleto = new ObjetoBoleto();
									boleto.setRetorno(msgretorno);
								}
								else{
								textoMsg = "Criando Boleto ...";
								runOnUiThread(changeMessageDialog);
								boleto = retornoBoleto(parametro, pedido);
							
								}
								if(boleto!=null){
									
									// Printing happens only when the whole request returns exactly
									// "OK". Any other text is shown to the user as the error.
									if(boleto.getRetorno() != null 
											&& boleto.getRetorno().equals("OK")){
										textoMsg = "Imprimindo Boleto...";
										runOnUiThread(changeMessageDialog);						
										
										
										// Only the exact value "LEOPARDOA7" picks that printer.
										// Any other value, including the empty default, goes to
										// Datecs.
										if(impressora != null && impressora.equals("LEOPARDOA7")){
											  imprimirBoletoLeopardoA7(boleto.getListaBoleto());

										}
										
										else{		
											
										imprimirBoletoDatecs(boleto.getListaBoleto(),true);	
										}
										
										// The print method fills this list with the return text of
										// each boleto that failed. Those are reported after the
										// good ones were sent.
										if(listaRetornoErrosBoleto != null 
												&& !listaRetornoErrosBoleto.isEmpty()){
											StringBuffer erros = new StringBuffer();
											for(String str : listaRetornoErrosBoleto){
												erros.append(str + " \n");
												erros.append("----------------------------------- \n");
											}
											
											tituloAviso = "Atenção! Ocorreu um erro ao gerar alguns boletos!";
											textoAviso = erros.toString();
											
											runOnUiThread(showDialog);											
										}
			
									}
									else{
										tituloAviso = "Atenção!";
										textoAviso = boleto.getRetorno();
										runOnUiThread(showDialog);
									}									
								}else{
									tituloAviso = "Atenção!";
									
									textoAviso = "Não foi possível obter o retorno do boleto! Tente novamente!";
									
									runOnUiThread(showDialog);
								}
								
							}					
						}
						catch (Exception e) {
							tituloAviso = "ERRO!";
							// getMessage() may be null, and then the dialog has a title but no
							// text.
							textoAviso = e.getMessage();
							runOnUiThread(showDialog);
						}
						finally{
							dialog.dismiss();
						}
		         }
			 }.start();


		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Falha na conexão",
					Toast.LENGTH_LONG).show();
			Log.e("WebService", e.toString());
		}
	}
	
	
	// Only boletos whose return is "OK" are printed. From those only the image is copied. The
	// others are collected as error messages.
	private void imprimirBoletoDatecs(List<Boleto> lista,boolean isNota) throws IOException, InterruptedException{
		
		listaBoletoreimpressao = new ArrayList<Boleto>();
		listaRetornoErrosBoleto = new ArrayList<String>();
		  listaboleto = new ArrayList<BoletoUtils>();
		
		for (Boleto b : lista) {
			if(b.getRetorno() != null 
					&& b.getRetorno().equals("OK")){
				
				  BoletoUtils boleto = new BoletoUtils();
				 
				
						boleto.setImagem(b.getImagem());
					
						
				  listaboleto.add(boleto);
			}
			else{
				listaRetornoErrosBoleto.add(b.getRetorno());
			}
		}
		

		PrinterDatecs pdatecs = new PrinterDatecs();
		
		
		pdatecs.enableBluetooth();
			
		// Fixed 2 s pause between enabling Bluetooth and connecting. It blocks the calling worker
		// thread.
		Thread.sleep(2000);
			
		
		String adress = pdatecs.getAddress();
		
		// Connection failures are swallowed inside, so failure shows up only as mPrinterBol
		// staying null.
		waitForConnectionBol(adress);	

		
		if(mPrinterBol != null){	
        	
				
        		BoletoPrinterDatecs datecs = new BoletoPrinterDatecs(mPrinterBol);
        		
        		List<String> listabol = datecs.gerarBoletos(listaboleto);
        		 // A further 2 s blocking pause between generating and printing.
        		 Thread.sleep(2000);
				
        		 datecs.imprimirBoletos(listabol );
        		 
        		
        		 // The generated images are deleted and the socket closed only after printing
        		 // returns.
        		 datecs.deletarImagens(listabol );
        		 
        		 closeBlutoothConnection();
        	
        	
        	
        }
        else{
        	
        	
        	// On failure the full input list, failed entries included, is kept for a reprint.
        	listaBoletoreimpressao = lista;
        	
        	tituloAviso = "Atenção!";
			textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
    		runOnUiThread(showDialogBoleto);
			return;
        }
		
		
	}

	
	// This printer receives each field separately, not an image. A false from connect skips
	// printing and shows the pairing message.
	private  void imprimirBoletoLeopardoA7(List<Boleto> lista){
		

        boletoprinter  = new BoletoPrinter();

        
		if(boletoprinter.connect(false)){	
			
			listaRetornoErrosBoleto = new ArrayList<String>();
			  listaboleto = new ArrayList<BoletoUtils>();
				
				for (Boleto b : lista) {
					if(b.getRetorno() != null 
							&& b.getRetorno().equals("OK")){

						  BoletoUtils boleto = new BoletoUtils();
						 
							boleto.setLinhaDigitavel(b.getLinhaDigitavel());
							boleto.setNomeBanco(b.getNomeBanco());
							boleto.setCodBanco(b.getCodBanco());
							boleto.setLocalPagamento(b.getLocalPagamento());
							boleto.setLocalOpcionalPagamento(b.getLocalOpcionalPagamento());
							boleto.setVencimento(b.getVencimento());
							boleto.setCedente(b.getCedente());
							boleto.setAgenciaCodigoCedente(b.getAgenciaCodigoCedente());
							boleto.setDatadocumento(b.getDatadocumento());
							boleto.setNumeroDocumento(b.getNumeroDocumento());
							boleto.setEspecieDoc(b.getEspecieDoc());
							boleto.setAceite(b.getAceite());
							boleto.setDataProcessameto(b.getDataProcessameto());
							boleto.setNossoNumero(b.getNossoNumero());
							boleto.setUsoDoBanco(b.getUsoDoBanco());
							boleto.setCip(b.getCip());
							boleto.setCarteira(b.getCarteira());
							boleto.setEspecieMoeda(b.getEspecieMoeda());
							boleto.setQuantidade(b.getQuantidade());
							boleto.setValor(b.getValor());
							boleto.setValorDocumento(b.getValorDocumento());
							boleto.setInstrucoesCedente(b.getInstrucoesCedente());
							boleto.setDesconto(b.getDesconto());
							boleto.setDeducoes(b.getDeducoes());
							boleto.setMulta(b.getMulta());
							boleto.setAcrescimos(b.getAcrescimos());
							boleto.setValorCobrado(b.getValorCobrado());
							boleto.setSacadoNome(b.getSacadoNome());
							boleto.setSacadoEndereco(b.getSacadoEndereco());
							boleto.setSacadoCep(b.getSacadoCep());
							boleto.setSacadoCidade(b.getSacadoCidade());
							boleto.setSacadoUF(b.getSacadoUF());
							boleto.setSacadoCnpj(b.getSacadoCnpj());
							boleto.setNumeroCodBarras(b.getNumeroCodBarras());
						    boleto.setCnpjcpfcedente(b.getCnpjcpfcedente());
						  listaboleto.add(boleto);
					}
					else{
						listaRetornoErrosBoleto.add(b.getRetorno());
					}
				}
				
				// The printer is reset before the batch is sent.
				boletoprinter.getMobilePrinter().Reset();
				
 			boletoprinter.printBoleto(listaboleto);

 				Thread currentThread = new Thread(printboleto);
			    currentThread.start();
				
			   	// Returning here means the message below is reached only when connect fails.
			   	return;
           
        } 
		
		
		tituloAviso = "Atenção!";
		textoAviso = "Não foi possível realizar a conexão com a impressora!\nVerifique se ela está pareada com o aparelho!";
		runOnUiThread(showDialog);
		return;
	}

	
	
// Any previous connection is closed first, so at most one printer link is open. A valid Bluetooth
// MAC uses RFCOMM. Anything else is treated as host[:port].
public synchronized void waitForConnection(String address) throws IOException {
    	
    	close();

    	if (BluetoothAdapter.checkBluetoothAddress(address)) {
    		
    		establishBluetoothConnection(address);
    	} else {
    		
    		establishNetworkConnection(address);
    	}
    }
    
public synchronized void waitForConnectionBol(String address) throws IOException {
	
	close();

	if (BluetoothAdapter.checkBluetoothAddress(address)) {
		
		establishBluetoothConnectionBol(address);
	} else {
		
		establishNetworkConnection(address);
	}
}

protected void initPrinter(InputStream inputStream, OutputStream outputStream) throws IOException {
	InputStream in = new PatchedInputStream(inputStream);
	OutputStream out = outputStream;

	ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

	// With the Datecs protocol active, printing goes through channel 1. Otherwise the raw streams
	// are used.
	if (protocolAdapter.isProtocolEnabled()) {
		final ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
		
		channel.setListener(mChannelListener);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		mPrinter = new Printer(channel.getInputStream(), channel.getOutputStream());
	} else {
		mPrinter = new Printer(in, out);
	}
}

protected void initPrinterBol(InputStream inputStream, OutputStream outputStream) throws IOException {
	InputStream in = new PatchedInputStream(inputStream);
	OutputStream out = outputStream;

	ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

	if (protocolAdapter.isProtocolEnabled()) {
		final ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
		
		channel.setListener(mChannelListener);

		new Thread(new Runnable() {

			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		mPrinterBol = new br.com.evbera.datecs.Printer(channel.getInputStream(), channel.getOutputStream());
	} else {
		mPrinterBol = new br.com.evbera.datecs.Printer(in, out);
	}
}

private synchronized void close() throws IOException {
	closeBlutoothConnection();
	closePrinterServer();
}
	
	// The field is cleared before close(), so other synchronized callers never get a socket that
	// is closing. Both printer objects are dropped because they wrote to this socket.
	private synchronized void closeBlutoothConnection() throws IOException {
		BluetoothSocket s = mBluetoothSocket;
		mBluetoothSocket = null;
		mPrinter = null;
		mPrinterBol = null;
		if (s != null) {
			Log.d("PrinterSample", "Close Blutooth socket");
			
			s.close();
		}
	}

	private synchronized void closeNetworkConnection() throws IOException {
		Socket s = mPrinterSocket;
		mPrinterSocket = null;
		if (s != null) {
			Log.d("PrinterSample", "Close Network socket");
			// Both directions are shut down before closing the socket.
			s.shutdownInput();
			s.shutdownOutput();
			s.close();
		}
	}

	private synchronized void closePrinterServer() throws IOException {
		PrinterServer ps = mPrinterServer;
		mPrinterServer = null;
		if (ps != null) {
			Log.d("PrinterSample", "Close Network server");
			// A failure here is only logged, so close() still finishes.
			try {
				ps.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	private void establishBluetoothConnection(String address) throws IOException {
		// Stop printer server
		//
		closePrinterServer();

		//
		// Get Bluetooth adapter
		//
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		//
		// Get Bluetooth device
		//
		BluetoothDevice device = adapter.getRemoteDevice(address);

		//
		// Get serial port service
		//
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		//
		// Cancel bluetooth discovery
		//
		adapter.cancelDiscovery();

		//
		// Establish Bluetooth connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + device.getName());
			// Discovery was cancelled above because an active scan slows down RFCOMM connects.
			// connect() blocks until it succeeds or throws.
			mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
			mBluetoothSocket.connect();

			InputStream in = mBluetoothSocket.getInputStream();
			OutputStream out = mBluetoothSocket.getOutputStream();
			
			initPrinter(in, out);
			
		} catch (IOException e) {
			// Failure is silent. The caller finds out only because mPrinter stays null.
			return;
		}
	}
	
	private void establishBluetoothConnectionBol(String address) throws IOException {
		// Stop printer server
		//
		closePrinterServer();

		//
		// Get Bluetooth adapter
		//
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

		//
		// Get Bluetooth device
		//
		BluetoothDevice device = adapter.getRemoteDevice(address);

		//
		// Get serial port service
		//
		final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

		//
		// Cancel bluetooth discovery
		//
		adapter.cancelDiscovery();

		//
		// Establish Bluetooth connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + device.getName());
			mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
			mBluetoothSocket.connect();

			InputStream in = mBluetoothSocket.getInputStream();
			OutputStream out = mBluetoothSocket.getOutputStream();
			
			initPrinterBol(in, out);
			
		} catch (IOException e) {
			return;
		}
	}

	private void establishNetworkConnection(String address) throws IOException {
		// Stop network server
		//
		closePrinterServer();

		//
		// Parse hostname and port
		//
		Socket s;
		try {
			String[] url = address.split(":");
			// The default port is 9100. Example: "host" → port 9100, "host:6000" → 6000,
			// "host:abc" → 9100.
			int port = 9100;
			try {
				if (url.length > 1) {
					port = Integer.parseInt(url[1]);
				}
			} catch (NumberFormatException e) {
				// ignore;
			}
			s = new Socket(url[0], port);
			s.setKeepAlive(true);
			// Small printer commands go out at once instead of being held back by Nagle buffering.
			s.setTcpNoDelay(true);
		} catch (UnknownHostException e) {
			return;
		} catch (IOException e) {
			return;
		}

		//
		// Establish Network connection
		//
		try {
			Log.d("PrinterSample", "Connect to " + address);
			mPrinterSocket = s;

			InputStream in = mPrinterSocket.getInputStream();
			OutputStream out = mPrinterSocket.getOutputStream();
			
			initPrinter(in, out);
			
		} catch (IOException e) {
			return;
		}
	}
	
	// Created during activity construction, so it posts to the main thread. This lets error() and
	// toast() be called from worker threads.
	private final Handler mHandler = new Handler();
	
	private void error(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void toast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {

				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
