/*
 * Activity with no layout of its own that prints a cash settlement report. onCreate reads the data
 * from the Intent and opens DeviceListActivity, and onActivityResult hands the chosen address to
 * imprimir. imprimir then connects, sends the text of texto and closes, all on a worker thread.
 * Canceling the device choice closes the screen without printing. The three fields are filled in
 * onCreate and only read later, by texto on the worker thread.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import br.com.evbera.classes.AcertoCaixa;
import br.com.evbera.utilidades.Utils;
import br.com.tallavik.PatchedInputStream;

import com.datecs.api.printer.Printer;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.UUID;

/**
 * Prints the cash settlement of AcertoCaixaActivity on a Datecs printer. The extra "b" holds
 * "acertosCaixa" and "acertosBaixadosDesdobrados" (List of AcertoCaixa) and "totalGetal" (Double).
 * The printer is picked in DeviceListActivity, as in PrinterActivity (a Bluetooth MAC, or
 * "host[:port]" with port 9100 by default); after printing, or a failure, the screen closes.
 */
public class PrinterActivityAcertoCaixa extends Activity {
	private static final int REQUEST_GET_DEVICE = 0;
	private static final int DEFAULT_NETWORK_PORT = 9100;

	private List<AcertoCaixa> acertos;
	private List<AcertoCaixa> acertosBaixadosDesdobrados;
	private Double totalGetal;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// texto reads both lists and the total, so all three keys are expected in this Bundle.
		Bundle b = getIntent().getBundleExtra("b");
		acertos = (List<AcertoCaixa>) b.getSerializable("acertosCaixa");
		acertosBaixadosDesdobrados = (List<AcertoCaixa>) b.getSerializable("acertosBaixadosDesdobrados");
		totalGetal = (Double) b.getSerializable("totalGetal");

		// The device is requested at once; printing starts only when that screen answers.
		startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_GET_DEVICE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code or result, including back on the device list, ends the screen
		// here without printing.
		if (requestCode == REQUEST_GET_DEVICE && resultCode == Activity.RESULT_OK) {
			imprimir(data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
		} else {
			finish();
		}
	}

	private void imprimir(final String address) {
		// The dialog stays up during the whole print and is dismissed in the finally block,
		// whatever the outcome.
		final ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.title_please_wait),
				getString(R.string.msg_printing_text));

		// Connecting and writing block, so they run off the UI thread, where Android rejects
		// network I/O.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Closeable conexao = null;
				try {
					InputStream in;
					OutputStream out;
					// The MAC test comes first because a Bluetooth address also contains colons
					// and would otherwise be split as host and port.
					if (BluetoothAdapter.checkBluetoothAddress(address)) {
						BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
						// Discovery is canceled before connecting, since an ongoing scan slows
						// down a Bluetooth connection.
						adapter.cancelDiscovery();
						BluetoothSocket s = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(
								UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
						// conexao is set before connect, so the finally block closes the socket
						// even when connect fails.
						conexao = s;
						s.connect();
						in = s.getInputStream();
						out = s.getOutputStream();
					} else {
						// Example: "impressora:9200" gives host "impressora" and port 9200, while
						// "impressora" alone or "impressora:abc" keeps 9100.
						String[] url = address.split(":");
						int port = DEFAULT_NETWORK_PORT;
						try {
							if (url.length > 1) {
								port = Integer.parseInt(url[1]);
							}
						} catch (NumberFormatException e) {
						}
						Socket s = new Socket(url[0], port);
						conexao = s;
						in = s.getInputStream();
						out = s.getOutputStream();
					}

					in = new PatchedInputStream(in);
					// If the printer answers the Datecs protocol, printing goes through channel 1
					// of the adapter; otherwise the Printer writes to the raw streams.
					ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);
					Printer printer;
					if (protocolAdapter.isProtocolEnabled()) {
						ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
						printer = new Printer(channel.getInputStream(), channel.getOutputStream());
					} else {
						printer = new Printer(in, out);
					}

					// The order is reset, text, paper feed, then flush, so all buffered bytes
					// reach the printer before finally closes the connection.
					printer.reset();
					printer.printTaggedText(texto());
					printer.feedPaper(110);
					printer.flush();
				} catch (IOException e) {
					// The message joins the failure text and the exception message; only
					// IOException is caught here.
					toast(getString(R.string.msg_failed_to_print_text) + ". " + e.getMessage());
				} finally {
					if (conexao != null) {
						try {
							conexao.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					dialog.dismiss();
					// finish runs after both success and failure, so every attempt ends the screen
					// and a retry means opening it again.
					finish();
				}
			}
		}).start();
	}

	/**
	 * The same lines as the screen: each collection type with its value (the load number in
	 * place of the value on the "Num.Carregamento" line), then the grand total.
	 */
	private String texto() {
		StringBuffer sb = new StringBuffer();
		// Each line opens with {reset} and ends with {br}, so a tag such as {b} applies only to
		// the line it opens.
		sb.append("{reset}{center}{w}{h}Acerto de Caixa{br}");
		sb.append("{reset}==============================================={br}");
		sb.append("{reset}{b}Vendas por cobranca{br}");
		for (AcertoCaixa acerto : acertos) {
			// A non-null numcar is printed in place of the value; otherwise the value goes through
			// String.valueOf and then Utils.converterDoubleDoisDecimais2.
			sb.append("{reset}" + acerto.getCobranca() + ": "
					+ (acerto.getNumcar() != null ? acerto.getNumcar()
							: "Valor: " + Utils.converterDoubleDoisDecimais2(String.valueOf(acerto.getValor())))
					+ "{br}");
		}
		sb.append("{reset}==============================================={br}");
		sb.append("{reset}{b}Titulos baixados e desdobrados{br}");
		for (AcertoCaixa acerto : acertosBaixadosDesdobrados) {
			sb.append("{reset}" + acerto.getCobranca() + ": Valor: "
					+ Utils.converterDoubleDoisDecimais2(String.valueOf(acerto.getValor())) + "{br}");
		}
		sb.append("{reset}==============================================={br}");
		sb.append("{reset}{b}Total geral: " + Utils.converterDoubleDoisDecimais2(String.valueOf(totalGetal)) + "{br}");
		return sb.toString();
	}

	private void toast(final String text) {
		// A Toast must be shown from the UI thread, so the worker thread posts it there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
