/*
 * Connects to a receipt printer and prints a stored sales order on it. The activity opens the
 * order, its items, its branch and its client from the business classes. It then waits for a
 * printer in two ways at once: it shows a device picker and it listens for incoming network
 * connections. Whichever path connects first builds the shared mPrinter through initPrinter. Each
 * print or read action runs on a worker thread through doJob, while mHandler carries toasts,
 * dialogs and icon changes back to the main thread. Closing or restarting always tears down the
 * Bluetooth socket, the network socket and the listening server together.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.evbera.classes.Clientefv;
import br.com.evbera.classes.Filiais;
import br.com.evbera.classes.ItemDoPedido;
import br.com.evbera.classes.Parametro;
import br.com.evbera.classes.Pedido;
import br.com.evbera.classes.PlanoPagto;
import br.com.evbera.classes.Preco;
import br.com.evbera.classes.Produto;
import br.com.evbera.classes.Tributacao;
import br.com.evbera.negocios.NegocioCliente;
import br.com.evbera.negocios.NegocioParametro;
import br.com.evbera.negocios.NegocioPedido;
import br.com.evbera.negocios.NegocioProduto;
import br.com.evbera.servicos.ServicoParametro;
import br.com.evbera.utilidades.Utils;
import br.com.evbera.utils.DoubleUtils;
import br.com.tallavik.PatchedInputStream;
import br.com.tallavik.PrinterServer;
import br.com.tallavik.PrinterServerListener;

import com.datecs.api.card.FinancialCard;
import com.datecs.api.printer.Printer;
import com.datecs.api.printer.PrinterInformation;
import com.datecs.api.printer.ProtocolAdapter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PrinterActivity extends Activity {
	/**
	 * Tag used for every Log.d call in this activity.
	 */
	private static final String LOG_TAG = "PrinterSample";
	/**
	 * Request code that onActivityResult matches against the device picker's result.
	 */
	private static final int REQUEST_GET_DEVICE = 0;
	private static final boolean DEBUG = true;
	/**
	 * Port used for a network printer when the picked address has no ":port" part, or when that
	 * part is not a number.
	 */
	private static final int DEFAULT_NETWORK_PORT = 9100;

	/**
	 * Created on the main thread, so every Runnable posted to it runs on the UI thread even when
	 * posted from a worker or socket thread.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Set only by initPrinter and shared by all print and read jobs; it stays null until a
	 * connection has been set up.
	 */
	private Printer mPrinter;
	/**
	 * Listening server started by waitForConnection; it is closed as soon as the user picks a
	 * device or the activity closes.
	 */
	private PrinterServer mPrinterServer;
	private BluetoothSocket mBluetoothSocket;
	/**
	 * Holds either the socket from an accepted incoming connection or the socket opened by
	 * establishNetworkConnection.
	 */
	private Socket mPrinterSocket;

	/**
	 * Passed as the restart flag to error(): while true, a failed connection or job reopens the
	 * device picker. onDestroy clears it so teardown does not start a new wait.
	 */
	private boolean mRestart;
	/**
	 * Null when getInformation failed; printPage and readMagstripe check it before using page mode
	 * or the printer name.
	 */
	private PrinterInformation mPrinterInfo;

	private NegocioPedido negocioPedido;
	private NegocioProduto negocioProduto;
	private NegocioParametro negocioParametro;
	private NegocioCliente negocioCliente;
	private Pedido pedido;
	private Clientefv cliente;
	private Filiais filiais;
	private Parametro parametro;
	private Filiais parametroFilial;
	/**
	 * Loaded once in onCreate; printText finds the order's payment plan in it by list lookup.
	 */
	private List<PlanoPagto> listaPlanos = new ArrayList<PlanoPagto>();
	/**
	 * Items of the order, reloaded from the database in onCreate and read by printText, valorTotal
	 * and calcularImpostos.
	 */
	private List<ItemDoPedido> lista = new ArrayList<ItemDoPedido>();
	private EditText etquantidade;
	private ImageButton btnmais;
	private ImageButton btnmenos;
	private String apresentaST;
	private String tpcalcST;
	/**
	 * Decides whether printText adds the ST lines. It is set on every path through onCreate, so it
	 * is never null once onCreate has run.
	 */
	private Boolean isApresentaST;
	/**
	 * Client type code ("F", "J" or other), loaded only when ST will be shown; calcularImpostos
	 * relies on it being set.
	 */
	private String tipoclientest;
	/**
	 * The troca sections print only when this equals "S"; the empty default leaves them off.
	 */
	private String usaTroca = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Loads all order data before any view listener is attached, because the print jobs read
		// these fields on worker threads.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.printer);

		negocioPedido = new NegocioPedido(getApplicationContext());
		negocioParametro = new NegocioParametro(getApplicationContext());
		negocioCliente = new NegocioCliente(getApplicationContext());
		negocioProduto = new NegocioProduto(getApplicationContext());

		listaPlanos = negocioPedido.retornaPlanosDePagamento();

		// Only the order number from the parcelable passed in the "b" bundle is used; the next
		// line replaces the object with the copy stored in the database.
		pedido = getIntent().getBundleExtra("b").getParcelable("pedido");
		pedido = negocioPedido.retornaPedido(String.valueOf(pedido.getPedidoNumero()));
		lista = negocioPedido.retornaItensDoPedido(pedido);
		filiais = negocioParametro.retornaFilial(pedido.getPedidoCodFilial());
		cliente = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente().getClienteCodigo()));

		btnmais = (ImageButton) findViewById(R.printer.btnmais);
		btnmenos = (ImageButton) findViewById(R.printer.btnmenos);

		parametro = negocioParametro.retornaParametros();
		// The troca flag comes straight from the parameters; printText compares it against "S" and
		// also against the literal text "null".
		usaTroca = negocioParametro.getUsaTrocaProd();
		etquantidade = (EditText) findViewById(R.printer.etqt);
		etquantidade.setText("1");
		apresentaST = negocioParametro.apresentaST();

		// ST is shown only when the pricing parameter is exactly "N". Any other value forces
		// apresentaST to "N", so for example a pricing value of "S" hides ST whatever apresentaST
		// returned.
		if (!negocioParametro.getPrecificacao().equals("N")) {
			apresentaST = "N";
		}

		if (apresentaST != null && apresentaST.equals("S")) {
			// The branch-level ST calculation type takes priority; the global value from
			// retornarTPCalcST is used only as a fallback.
			parametroFilial = negocioParametro.retornarParametroFilial(pedido.getPedidoCodFilial());
			tpcalcST = parametroFilial.getFiliaisTpcalcst();

			// Treats null, an empty string and the text "null" the same way, as "not set at branch
			// level".
			if (tpcalcST == null || tpcalcST.equals("") || tpcalcST.equals("null")) {
				tpcalcST = negocioParametro.retornarTPCalcST();
			}
		}

		// ST is shown only for calculation type "2". For a client of type "F" it also needs the
		// branch's PF flag to be something other than "N"; any other client type always gets it.
		// parametroFilial is loaded on this path, which calcularImpostos depends on.
		if (apresentaST != null && apresentaST.equals("S") && tpcalcST != null && tpcalcST.equals("2")) {

			tipoclientest = negocioCliente.retornarTipoCliente(String.valueOf(pedido.getPedidoCliente()
					.getClienteCodigo()));

			if (tipoclientest.equals("F")) {
				if (parametroFilial.getFiliaisAplicaStPF().equals("N")) {
					isApresentaST = false;
				} else {
					isApresentaST = true;
				}
			} else {
				isApresentaST = true;
			}

		} else {
			isApresentaST = false;
		}

		// Increments the copy count; an empty field resets it to 1 instead of being parsed.
		btnmais.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (etquantidade.getText().toString().trim().equals("")) {
					etquantidade.setText("1");
				} else {

					int qt = Integer.parseInt(etquantidade.getText().toString().trim()) + 1;
					etquantidade.setText(String.valueOf(qt));
				}

			}
		});

		// Decrements the copy count but never goes below 1: a field showing "1" becomes 0 and is
		// then put back to "1".
		btnmenos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (etquantidade.getText().toString().trim().equals("")) {
					etquantidade.setText("1");
				} else {

					int qt = Integer.parseInt(etquantidade.getText().toString().trim()) - 1;

					if (qt > 0) {
						etquantidade.setText(String.valueOf(qt));
					} else {
						etquantidade.setText("1");
					}
				}

			}
		});

		findViewById(R.id.print_text).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				printText();
			}
		});

		findViewById(R.id.print_image).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				printImage();
			}
		});

		findViewById(R.id.print_page).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				printPage();
			}
		});

		findViewById(R.id.print_barcode).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				printBarcode();
			}
		});

		findViewById(R.id.read_card).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readMagstripe();
			}
		});

		findViewById(R.id.read_barcode).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				readBarcode(10);
			}
		});

		// Set before waitForConnection so that the first connection failures already reopen the
		// picker.
		mRestart = true;

		// Opens the device picker and the listening server as soon as the screen is built.
		waitForConnection();
	}

	/**
	 * mRestart is cleared before close() so that a job failing during teardown does not call
	 * waitForConnection again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mRestart = false;

		close();
	}

	/**
	 * A picked address that is a valid Bluetooth address goes to the Bluetooth path, and anything
	 * else is treated as a host or "host:port". A cancelled picker does nothing and leaves the
	 * listening server running, while any result code other than OK or CANCELED closes the
	 * activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_GET_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				String address = data.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS);

				if (BluetoothAdapter.checkBluetoothAddress(address)) {
					establishBluetoothConnection(address);
				} else {
					establishNetworkConnection(address);
				}
			} else if (resultCode != Activity.RESULT_CANCELED) {
				finish();
			}
			break;
		}
	}

	/**
	 * Can be called from any thread, because the toast is posted to mHandler.
	 */
	private void toast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Builds and shows a simple alert on the UI thread; callers on worker threads use it to show
	 * card and barcode results.
	 */
	private void dialog(final int iconResId, final String title, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(PrinterActivity.this);
				builder.setIcon(iconResId);
				builder.setTitle(title);
				builder.setMessage(msg);

				AlertDialog dlg = builder.create();
				dlg.show();
			}
		});
	}

	/**
	 * Shows the message on the UI thread, but runs waitForConnection on the caller's own thread,
	 * which here is usually a job or socket thread.
	 */
	private void error(final String text, final boolean restart) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
			}
		});

		if (restart) {
			waitForConnection();
		}
	}

	/**
	 * Runs a blocking printer job off the UI thread. It posts to the main thread, shows a progress
	 * dialog titled with the "please wait" string and the given message resource, and then starts
	 * a new thread for the job.
	 */
	private void doJob(final Runnable job, final int resId) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String title = getString(R.string.title_please_wait);
				String text = getString(resId);
				final ProgressDialog dialog = ProgressDialog.show(PrinterActivity.this, title, text);

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							job.run();
						} finally {
							// Placed in finally so that the progress dialog closes even when the
							// job throws a runtime exception.
							dialog.dismiss();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * Builds mPrinter over a pair of connected streams and is shared by the Bluetooth, network and
	 * incoming-server paths. When the printer reports protocol mode, printing goes through logical
	 * channel 1 and the printer's events are polled on a separate thread; otherwise the raw
	 * streams are used directly.
	 */
	protected void initPrinter(InputStream inputStream, OutputStream outputStream)
			throws IOException {

		// Every printer read goes through PatchedInputStream, including reads made through the
		// protocol adapter.
		InputStream in = new PatchedInputStream(inputStream);
		OutputStream out = outputStream;

		ProtocolAdapter protocolAdapter = new ProtocolAdapter(in, out);

		// In protocol mode the stream carries both data and events, so the channel listener is
		// attached before the event loop starts.
		if (protocolAdapter.isProtocolEnabled()) {
			final ProtocolAdapter.Channel channel = protocolAdapter.getChannel(1);
			channel.setListener(mChannelListener);

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Polls for printer events every 50 ms; interruption does not stop the loop.
					while (true) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						try {
							channel.pullEvent();
						} catch (IOException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
							// An IOException from pullEvent, such as after the socket is closed,
							// is the only way this polling thread ends.
							break;
						}
					}
				}
			}).start();

			// In protocol mode, print commands use the channel's own streams rather than the raw
			// socket streams.
			mPrinter = new Printer(channel.getInputStream(), channel.getOutputStream());
		} else {
			mPrinter = new Printer(in, out);
		}

		// A failed information query does not abort the connection; it only leaves mPrinterInfo
		// null, which disables page mode and the printer-name check in readMagstripe.
		try {
			mPrinterInfo = mPrinter.getInformation();
		} catch (IOException e) {
			mPrinterInfo = null;
			if (DEBUG) {
				e.printStackTrace();
			}
		}

		// Changing the icon marks the printer as connected; it is posted because initPrinter runs
		// on worker or socket threads.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ImageView icon = (ImageView) findViewById(R.id.icon);
				icon.setImageResource(R.drawable.icon);
			}
		});
	}

	/**
	 * Called from the event-polling thread started in initPrinter. Card and barcode events start
	 * jobs through doJob, and status events only show toasts.
	 */
	private final ProtocolAdapter.ChannelListener mChannelListener = new ProtocolAdapter.ChannelListener() {

		@Override
		public void onReadEncryptedCard() {
			toast(getString(R.string.msg_read_encrypted_card));
		}

		@Override
		public void onReadCard() {
			readMagstripe();
		}

		@Override
		public void onReadBarcode() {
			// A barcode event from the printer reads with timeout 0, while the on-screen button
			// uses 10.
			readBarcode(0);
		}

		@Override
		public void onPaperReady(boolean state) {
			if (state) {
				toast(getString(R.string.msg_paper_ready));
			} else {
				toast(getString(R.string.msg_no_paper));
			}
		}

		@Override
		public void onOverHeated(boolean state) {
			if (state) {
				toast(getString(R.string.msg_overheated));
			}
		}

		@Override
		public void onLowBattery(boolean state) {
			if (state) {
				toast(getString(R.string.msg_low_battery));
			}
		}
	};

	/**
	 * Starts a fresh wait for a printer. It closes any existing connections, opens the device
	 * picker, and in parallel starts a PrinterServer that accepts an incoming socket.
	 */
	public synchronized void waitForConnection() {
		close();

		Intent intent = new Intent(PrinterActivity.this, DeviceListActivity.class);
		startActivityForResult(intent, REQUEST_GET_DEVICE);

		try {
			// Creating the server can fail with IOException. That is only printed, and the picker
			// stays open as the only way to connect.
			mPrinterServer = new PrinterServer(new PrinterServerListener() {
				@Override
				public void onConnect(Socket socket) {
					// Runs when a remote side connects to the server. The picker is then closed
					// with finishActivity, so no onActivityResult connection follows, and the
					// accepted socket becomes mPrinterSocket.
					Log.d(LOG_TAG, "Accept connection from "
							+ socket.getRemoteSocketAddress().toString());

					// Close dialog.
					finishActivity(REQUEST_GET_DEVICE);
					mPrinterSocket = socket;
					try {
						InputStream in = socket.getInputStream();
						OutputStream out = socket.getOutputStream();

						initPrinter(in, out);
					} catch (IOException e) {
						error(getString(R.string.msg_failed_to_init) + ". " + e.getMessage(), mRestart);
					}
				}
			});
		} catch (IOException e) {
			if (DEBUG) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops the listening server first, so an incoming connection cannot replace the printer
	 * chosen here, and then connects inside doJob because connect() blocks.
	 */
	private void establishBluetoothConnection(final String address) {
		closePrinterServer();

		doJob(new Runnable() {
			@Override
			public void run() {
				InputStream in;
				OutputStream out;

				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				// Discovery is cancelled before connecting because an ongoing Bluetooth discovery
				// slows down or disturbs RFCOMM connections.
				adapter.cancelDiscovery();

				// The standard Serial Port Profile UUID, used to open an RFCOMM serial channel to
				// the printer.
				UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
				BluetoothDevice device = adapter.getRemoteDevice(address);

				try {
					mBluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
					// Blocks until the connection succeeds or fails. On failure error() reports it
					// and, while mRestart is true, reopens the picker.
					mBluetoothSocket.connect();
					in = mBluetoothSocket.getInputStream();
					out = mBluetoothSocket.getOutputStream();
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage(), mRestart);
					return;
				}

				try {
					initPrinter(in, out);
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_init) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_connecting);
	}

	/**
	 * Opens a TCP connection to the picked address on a worker thread after stopping the listening
	 * server. Every failure is reported through error() with mRestart.
	 */
	private void establishNetworkConnection(final String address) {
		closePrinterServer();

		doJob(new Runnable() {
			@Override
			public void run() {
				InputStream in;
				OutputStream out;
				Socket s;

				try {
					// "host:9101" gives host "host" and port 9101, while a bare "host" keeps port
					// 9100. A port part that is not a number, as in "host:abc", falls back to 9100
					// silently through the empty catch.
					String[] url = address.split(":");
					int port = DEFAULT_NETWORK_PORT;
					try {
						if (url.length > 1) {
							port = Integer.parseInt(url[1]);
						}
					} catch (NumberFormatException e) {

					}

					s = new Socket(url[0], port);
					// Keep-alive and no-delay are set so that small print commands are sent right
					// away and a dropped link is detected.
					s.setKeepAlive(true);
					s.setTcpNoDelay(true);
				} catch (UnknownHostException e) {
					error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage(), mRestart);
					return;
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage(), mRestart);
					return;
				}

				try {
					Log.d(LOG_TAG, "Connect to " + address);

					// Stored in the shared field so that closeNetworkConnection can shut it down
					// later.
					mPrinterSocket = s;
					in = mPrinterSocket.getInputStream();
					out = mPrinterSocket.getOutputStream();

				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_connect) + ". " + e.getMessage(), mRestart);
					return;
				}

				try {
					initPrinter(in, out);
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_init) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_connecting);
	}

	/**
	 * Synchronized and null-first: the field is cleared before closing, so a second call finds
	 * null and does nothing. Close failures are only printed.
	 */
	private synchronized void closeBlutoothConnection() {
		BluetoothSocket s = mBluetoothSocket;
		mBluetoothSocket = null;

		if (s != null) {
			Log.d(LOG_TAG, "Close Blutooth socket");

			try {
				s.close();
			} catch (IOException e) {
				// Ignore exception because socket close.
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Closes the current network printer socket, whether it was accepted or opened. Shutting down
	 * both directions before close() ends any blocking read, such as the event-polling thread.
	 */
	private synchronized void closeNetworkConnection() {
		Socket s = mPrinterSocket;
		mPrinterSocket = null;

		if (s != null) {
			Log.d(LOG_TAG, "Close Network socket");

			try {
				s.shutdownInput();
				s.shutdownOutput();
				s.close();
			} catch (IOException e) {
				// Ignore exception because socket close.
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Also closes the network socket, because an accepted socket belongs to the server session;
	 * the server field is then cleared and closed.
	 */
	private synchronized void closePrinterServer() {
		closeNetworkConnection();

		PrinterServer ps = mPrinterServer;
		mPrinterServer = null;

		if (ps != null) {
			Log.d(LOG_TAG, "Close Network server");
			try {
				ps.close();
			} catch (IOException e) {
				// Ignore exception because server close.
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Tears down every connection kind; closePrinterServer calls closeNetworkConnection again,
	 * which then finds a null field.
	 */
	private synchronized void close() {
		closeBlutoothConnection();
		closeNetworkConnection();
		closePrinterServer();
	}

	/**
	 * Prints the printer's built-in self test inside doJob; none of the buttons wired in onCreate
	 * call it.
	 */
	@SuppressWarnings("unused")
	private void printSelfTest() {
		doJob(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(LOG_TAG, "Print Self Test");
					mPrinter.printSelfTest();
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_print_self_test) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_printing_self_test);
	}

	/**
	 * Hides the soft keyboard so the copy-count field does not open it when the screen resumes.
	 */
	@Override
	protected void onResume() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etquantidade.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();

	}

	/**
	 * Builds the order receipt as tagged text and prints it once per copy in the quantity field,
	 * rebuilding the whole text for each copy. The {reset}, {b}, {w}, {h}, {br}, {left}, {right},
	 * {center} and {s} tags are interpreted by Printer.printTaggedText.
	 */
	private void printText() {
		doJob(new Runnable() {
			@Override
			public void run() {

				// An empty field counts as 1 copy.
				int quant = Integer.parseInt(etquantidade.getText().toString().trim().equals("") ? "1"
						: etquantidade.getText().toString());

				for (int i = 0; i < quant; i++) {

					StringBuffer sb = new StringBuffer();

					// The header line depends on the order type code; only codes 1, 3, 4, 5 and 8
					// print a header, and other codes print none.
					if (pedido.getPedidoTp() == 3) {
						sb.append("{reset}{w}{h}3 - Venda Simples");
					}
					if (pedido.getPedidoTp() == 1) {
						sb.append("{reset}{w}{h}1- Venda Normal");
					}
					if (pedido.getPedidoTp() == 4) {
						sb.append("{reset}{w}{h}4 - Bonificação");
					}
					if (pedido.getPedidoTp() == 5) {
						sb.append("{reset}{w}{h}5 - Bonificação");
					}
					if (pedido.getPedidoTp() == 8) {
						sb.append("{reset}{w}{h}Troca/Devolução");
					}

					// The seller label comes from the parameters and falls back to "Vendedor" when
					// null or empty; it is reused in the signature line at the end.
					String parametroNomeRelatorio = negocioParametro.getNomeRelatorio();

					if (parametroNomeRelatorio == null || parametroNomeRelatorio.equals("")) {
						parametroNomeRelatorio = "Vendedor";
					}

					sb.append("{br}{reset}{w}" + filiais.getFiliaisFilial() + "{reset}{br}"
							+ filiais.getFiliaisCPFCNPJ());
					sb.append("{br}");
					Date dataAtual = new Date();
					sb.append("{reset}{b}Data: " + Utils.formata_MM_dd_yyyy2(dataAtual) + "             Hora: "
							+ Utils.formataHora(dataAtual));
					sb.append("{br}");
					sb.append("{reset}{b}Número do Pedido:{reset} " + pedido.getPedidoNumero());
					sb.append("{br}");
					sb.append("{reset}{b}Cliente: " + pedido.getPedidoCliente().getClienteCodigo() + " -{reset} "
							+ cliente.getClienteNome());
					sb.append("{br}");
					sb.append("{reset}{b}Fantasia:{reset} " + cliente.getClienteFantasia());
					sb.append("{br}");
					sb.append("{reset}{b}CPF/CNPJ:{reset} " + cliente.getClienteCpfcnpj());
					sb.append("{br}");
					sb.append("{reset}{b}Endereço:{reset} " + cliente.getClienteEndereco());
					sb.append("{br}");
					sb.append("{reset}{b}Bairro:{reset} " + cliente.getClienteBairro() + " {b}Cidade:{reset} "
							+ cliente.getClienteCidade());
					sb.append("{br}");
					sb.append("{reset}{b}Dt.Entrega: " + pedido.getPedidoDtEntrega());
					sb.append("{br}");
					sb.append("{reset}{b}" + parametroNomeRelatorio.toUpperCase() + ":{reset} "
							+ parametro.getParametroNome());
					sb.append("{br}");
					sb.append("{reset}===============================================");
					sb.append("{br}");
					sb.append("{reset}{center}**** VENDAS ****");
					sb.append("{br}");
					sb.append("{reset}===============================================");
					sb.append("{br}");
					sb.append("{reset}    Codigo     Descricao");
					sb.append("{br}");
					sb.append("{reset}{left}   Qtde. x P.Unit.{/left}              ");
					sb.append("{reset}{right}Valor{/right}");
					sb.append("{br}");
					sb.append("{reset}-----------------------------------------------");
					sb.append("{br}");

					// Collects the items that have any troca quantity, so the troca section can be
					// printed after the sales list.
					List<ItemDoPedido> listaTroca = new ArrayList<ItemDoPedido>();
					Double totalqt = 0.00;

					for (ItemDoPedido it : lista) {

						String espacos = "";
						// Left-pads the product code with 11 minus its digit count spaces, so
						// codes end at a fixed column: code 1234 (4 digits) gets 7 spaces.
						int tamanhoCod = String.valueOf(it.getPedidoItemProduto()).length();

						for (int j = tamanhoCod; j <= 10; j++) {
							espacos = espacos + " ";
						}

						sb.append("{reset}" + espacos + it.getPedidoItemProduto() + "    "
								+ it.getPedidoItemProdutoDescricao());
						sb.append("{br}");
						sb.append("{reset}" + Utils.converterDoubleDoisDecimais2(String.valueOf(it.getPedidoItemQtd()))
								+ " x "
								+ Utils.converterDoubleDoisDecimais2(String.valueOf(it.getPedidoItemPTabela()))
								+ "                ");

						sb.append("{reset}{right} "
								+ Utils.converterDoubleDoisDecimais2(String.valueOf(it.getPedidoItemPTabela()
										* it.getPedidoItemQtd())) + "{/right}");
						sb.append("{br}");
						// Sums the sold quantities of all items; the troca loop below later
						// subtracts each troca item's troca quantities from this total.
						totalqt = totalqt + it.getPedidoItemQtd();

						// An item joins the troca list only when the sum of its three troca
						// quantities is positive.
						if (usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S")) {
							if (it.getPedidoItemQtMofados() + it.getPedidoItemQtVencidos()
									+ it.getPedidoItemQtAvarias() > 0) {
								listaTroca.add(it);
							}
						}

					}

					double qtMofados = 0.00;
					double qtVencidos = 0.00;
					double qtavarias = 0.00;

					// The troca section appears only when the flag is "S" and at least one item
					// has troca quantities.
					if (usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S")) {
						if (!listaTroca.isEmpty()) {
							sb.append("{reset}===============================================");
							sb.append("{br}");
							sb.append("{reset}{center}**** Trocas ****");
							sb.append("{br}");
							sb.append("{reset}===============================================");
							sb.append("{br}");
							String espacos;

							for (ItemDoPedido it : listaTroca) {
								espacos = "";

								// Pads with 10 minus the digit count spaces, one fewer than the
								// sales list, because a one-letter prefix comes before the code
								// and keeps the same column.
								int tamanhoCod = String.valueOf(it.getPedidoItemProdutoTroca()).length();

								for (int j = tamanhoCod; j <= 9; j++) {
									espacos = espacos + " ";
								}

								// Total troca quantity of this item. Each non-zero quantity prints
								// its own line with a leading minus, priced at the troca price.
								Double qt = it.getPedidoItemQtMofados() + it.getPedidoItemQtVencidos()
										+ it.getPedidoItemQtAvarias();

								if (it.getPedidoItemQtMofados() > 0) {
									Double qtmof = it.getPedidoItemQtMofados();
									sb.append("{reset}M" + espacos + it.getPedidoItemProdutoTroca() + "    "
											+ it.getPedidoItemProdutoTrocaDescricao());
									sb.append("{br}");
									sb.append("{reset}-"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemQtMofados()))
											+ " x "
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca())) + "                ");
									sb.append("{reset}{right} -"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca() * qtmof)) + "{/right}");

									sb.append("{br}");
								}

								if (it.getPedidoItemQtVencidos() > 0) {
									Double qtvenc = it.getPedidoItemQtVencidos();
									sb.append("{reset}V" + espacos + it.getPedidoItemProdutoTroca() + "    "
											+ it.getPedidoItemProdutoTrocaDescricao());
									sb.append("{br}");
									sb.append("{reset}-"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemQtVencidos()))
											+ " x "
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca())) + "                ");
									sb.append("{reset}{right} -"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca() * qtvenc)) + "{/right}");

									sb.append("{br}");
								}

								if (it.getPedidoItemQtAvarias() > 0) {
									Double qtava = it.getPedidoItemQtAvarias();
									sb.append("{reset}V" + espacos + it.getPedidoItemProdutoTroca() + "    "
											+ it.getPedidoItemProdutoTrocaDescricao());
									sb.append("{br}");
									sb.append("{reset}-"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemQtAvarias()))
											+ " x "
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca())) + "                ");
									sb.append("{reset}{right} -"
											+ Utils.converterDoubleDoisDecimais2(String.valueOf(it
													.getPedidoItemPTabelaTroca() * qtava)) + "{/right}");

									sb.append("{br}");
								}

								// Example: sales quantities 5 and 3 with one item having troca
								// quantities 1, 0 and 2 give totalqt 8 − 3 = 5. The three counters
								// feed the summary lines.
								totalqt = totalqt - qt;
								qtMofados += it.getPedidoItemQtMofados();
								qtVencidos += it.getPedidoItemQtVencidos();
								qtavarias += it.getPedidoItemQtAvarias();

							}
						}
					}

					sb.append("{reset}-----------------------------------------------");
					sb.append("{br}");

					// The item total is the number of order lines, not the sum of their
					// quantities.
					sb.append("{reset}{left}Total de Itens no pedido:{/left}                   ");
					sb.append("{reset}{right}" + lista.size() + "{/right}{br}");

					if (usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S")) {
						sb.append("{reset}{left}Vencidos:{/left}                                 ");
						sb.append("{reset}{right}" + qtVencidos + "{/right}{br}");
						sb.append("{reset}{left}Mofados:{/left}                                  ");
						sb.append("{reset}{right}" + qtMofados + "{/right}{br}");
						sb.append("{reset}{left}Avarias:{/left}                                  ");
						sb.append("{reset}{right}" + qtavarias + "{/right}{br}");
					}

					// Prints the quantity total after troca quantities have been subtracted, as a
					// plain double without two-decimal formatting.
					sb.append("{reset}{left}Total da Quantidade dos Itens:{/left}           ");
					sb.append("{reset}{right}" + totalqt + "{/right}{br}");
					sb.append("{reset}-----------------------------------------------");
					sb.append("{br}");

					// The discount line appears only for a positive discount.
					if (pedido.getPedidoVlDesconto() > 0) {
						sb.append("{reset}{left}Desconto...:{/left}                   ");
						sb.append("{reset}{right}" + pedido.getPedidoVlDesconto() + "{/right}{br}");
					}

					sb.append("{reset}{left}Total das Vendas:{/left}                   ");
					sb.append("{reset}{right}"
							+ Utils.converterDoubleDoisDecimais2(String.valueOf(valorTotal(lista))) + "{/right}{br}");

					// The ST lines appear only when onCreate set isApresentaST. calcularImpostos
					// relies on tipoclientest and parametroFilial, which onCreate loads on that
					// same path.
					if (isApresentaST) {
						Double vlst;
						vlst = calcularImpostos();

						sb.append("{reset}{left}Vl.ST:{/left}                              ");
						sb.append("{reset}{right}" + Utils.converterDoubleDoisDecimais2(String.valueOf(vlst))
								+ "{/right}{br}");

						// Adds the ST value to the item total computed by valorTotal, not to the
						// order's stored total.
						Double totalcomst = vlst + valorTotal(lista);

						sb.append("{reset}{left}Total com ST:{/left}                       ");
						sb.append("{reset}{right}"
								+ Utils.converterDoubleDoisDecimais2(String.valueOf(totalcomst)) + "{/right}{br}");

					}

					// valorTroca is given the full item list; items without troca quantities add
					// zero, so the result matches the troca list.
					if (usaTroca != null && !usaTroca.equals("null") && usaTroca.equals("S")) {
						if (!listaTroca.isEmpty()) {
							sb.append("{reset}{left}Total das Trocas:{/left}                   ");
							sb.append("{reset}{right}-"
									+ Utils.converterDoubleDoisDecimais2(String.valueOf(valorTroca(lista)))
									+ "{/right}{br}");
						}
					}

					sb.append("{reset}{left}{h}{b}Total do Pedido:{/left}                   ");

					// The final total is the order's stored total, not a sum computed here.
					String vltotal = Utils.converterDoubleDoisDecimais2(String.valueOf(pedido.getPedidoVlTotal()));

					if (pedido.getPedidoVlTotal() < 0) {
						sb.append("{reset}{right}{h}{b}-" + vltotal + "{/right}{br}");
					} else {
						sb.append("{reset}{right}{h}{b}" + vltotal + "{/right}{br}");
					}

					// Finds the order's plan in listaPlanos through List.indexOf, which depends on
					// PlanoPagto.equals matching the order's payment condition object.
					sb.append("{reset}Plano Pagamento / Cobrança: {reset}"
							+ listaPlanos.get(listaPlanos.indexOf(pedido.getPedidoCondPagto()))
									.getPlanoPagtoDescricao() + " / " + pedido.getPedidoCodCob().getCobrancaCodCob());

					sb.append("{br}");

					int numdias = 0;
					// The plan is loaded again by its code to get its number of days; only a
					// positive value is used.
					PlanoPagto plano = negocioPedido.retornaPlanoDePagamento(String.valueOf(pedido.getPedidoCondPagto()
							.getPlanoPagtoCodPlPag()));

					if (plano.getPlanoPagtoNumDias() > 0) {
						numdias = plano.getPlanoPagtoNumDias();
					}

					String dtvenc;

					// The due date is today plus the plan's days, or today itself when the plan
					// has none.
					if (numdias > 0) {
						dtvenc = retornaDtVencimento(numdias);
					} else {
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
						dtvenc = dateFormat.format(new Date());
					}

					// Payment code "NP" prints the block headed NOTA PROMISSÓRIA with the branch
					// data and a client signature line; any other code prints the due date and a
					// line for the person checking the goods.
					if (pedido.getPedidoCodCob().getCobrancaCodCob().equals("NP")) {
						sb.append("{br}");
						sb.append("{reset}{center}{b}* * *  NOTA PROMISSÓRIA * * *");
						sb.append("{br}");
						sb.append("{reset}A pagar por esta única via de NOTA PROMISSÓRIA a " + filiais.getFiliaisFilial()
								+ " com CNPJ N° " + filiais.getFiliaisCPFCNPJ() + " ");
						sb.append("{reset} e Insc. Est. " + filiais.getFiliaisIE()
								+ " ou a sua ordem, pagamento em moeda corrente deste país, com ");
						sb.append("{reset}{br}{b}Data de Vencimento: " + dtvenc);
						sb.append("{br}");
						sb.append("{br}");
						sb.append("{reset}{b}Cliente:{/b} " + cliente.getClienteNome());
						sb.append("{br}");
						sb.append("{reset}{b}CPF/CNPJ:{/b} " + cliente.getClienteCpfcnpj());
						sb.append("{br}");
						sb.append("{br}");
						sb.append("{reset}_______________________________________________{br}");
						sb.append("{reset}{center}CLIENTE");
					} else {
						sb.append("{reset}Data de Vencimento: " + dtvenc);
						sb.append("{br}");
						sb.append("{br}");
						sb.append("{reset}{center}Declaro ter conferido as mercadorias acima: ");
						sb.append("{br}");
						sb.append("{br}");
						sb.append("{reset}_______________________________________________{br}");
						sb.append("{reset}{center}CONFERENTE");
					}

					sb.append("{br}");
					sb.append("{br}");
					sb.append("{reset}_______________________________________________{br}");
					sb.append("{reset}{center}" + parametroNomeRelatorio.toUpperCase() + ":");
					sb.append("{br}");
					sb.append("{reset}===============================================");
					sb.append("{br}");
					sb.append("{reset}{center}{b}* * *  NAO TEM VALOR FISCAL * * *");
					sb.append("{br}");
					sb.append("{reset}===============================================");
					sb.append("{br}{br}{reset}{center}{s}EVBERA FORCA DE VENDAS{br}");

					// Each copy is sent on its own; a missing printer shows a toast and returns
					// from the whole job, so the remaining copies are skipped.
					try {
						Log.d(LOG_TAG, "Print Text");
						if (mPrinter == null) {
							toast(getString(R.string.msg_failed_to_print_text));
							return;
						}
						// reset() clears the formatting left by earlier jobs before the tagged
						// text is sent.
						mPrinter.reset();
						mPrinter.printTaggedText(sb.toString());
						// Feeds paper so the end of the receipt clears the tear bar, then flush
						// pushes buffered data to the printer.
						mPrinter.feedPaper(110);
						mPrinter.flush();
					} catch (IOException e) {
						error(getString(R.string.msg_failed_to_print_text) + ". " + e.getMessage(), mRestart);
					}
				}
			}
		}, R.string.msg_printing_text);
	}

	/**
	 * Prints a PNG from a fixed path under external storage. A missing file or a missing printer
	 * only shows a toast.
	 */
	private void printImage() {
		doJob(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/evbera/Teste.png");
					if (mPrinter == null || bitmap == null) {
						toast(getString(R.string.msg_failed_to_print_image));
						return;
					}
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();

					// Copies the pixels into an ARGB int array, row width equal to the image
					// width, because printImage takes raw pixels rather than a Bitmap.
					int[] argb = new int[width * height];
					bitmap.getPixels(argb, 0, width, 0, 0, width, height);
					// The bitmap is recycled right after copying, since only the int array is used
					// from here on.
					bitmap.recycle();

					mPrinter.reset();
					mPrinter.printImage(argb, width, height, 0, false);
					mPrinter.feedPaper(110);
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_print_image) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_printing_image);
	}

	/**
	 * Rotates a fixed PNG by 90 degrees and writes it back to the same path, replacing the
	 * original file. None of the code shown calls it.
	 */
	private void rotate() throws IOException {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);

		Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/evbera/boleto.png");

		// Passing the rotation matrix to createBitmap swaps the width and height of the result.
		myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);

		FileOutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/evbera/boleto.png");
		myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		myBitmap.recycle();
		stream.close();
	}

	/**
	 * Prints a page-mode sample with the order number in the first region. It needs printer
	 * information that reports page-mode support, and otherwise shows a warning dialog.
	 */
	private void printPage() {
		doJob(new Runnable() {
			@Override
			public void run() {
				if (mPrinterInfo == null || !mPrinterInfo.isPageModeSupported()) {
					dialog(R.drawable.page, getString(R.string.title_warning),
							getString(R.string.msg_unsupport_page_mode));
					return;
				}

				try {
					Log.d(LOG_TAG, "Print Page");

					mPrinter.reset();

					// Paragraph I
					mPrinter.selectPageMode();
					// Each of the four regions is 160 by 320 dots, and together they tile a 320 by
					// 640 area. The last argument is the print direction, and each region's own
					// text describes its direction.
					mPrinter.setPageRegion(0, 0, 160, 320, 0);
					mPrinter.setPageXY(0, 4);
					mPrinter.printTaggedText("{reset}{center}{b}PEDIDO {br}" + pedido.getPedidoNumero());
					mPrinter.drawPageRectangle(0, 0, 160, 32, 2);
					mPrinter.setPageXY(0, 34);
					mPrinter.printTaggedText("{reset}Text printed from left to right, feed to bottom. "
							+ "Starting point in left top corner of the page.{br}");
					mPrinter.drawPageFrame(0, 0, 160, 320, 1, 1);

					// Paragraph II
					mPrinter.setPageRegion(160, 0, 160, 320, 3);
					mPrinter.setPageXY(0, 4);
					mPrinter.printTaggedText("{reset}{center}{b}PARAGRAPH II{br}");
					mPrinter.drawPageRectangle(128, 0, 32, 320, 2);
					mPrinter.setPageXY(0, 34);
					mPrinter.printTaggedText("{reset}Text printed from top to bottom, feed to left. "
							+ "Starting point in right top corner of the page.{br}");
					mPrinter.drawPageFrame(0, 0, 160, 320, 1, 1);

					// Paragraph III
					mPrinter.setPageRegion(160, 320, 160, 320, 2);
					mPrinter.setPageXY(0, 4);
					mPrinter.printTaggedText("{reset}{center}{b}PARAGRAPH III{br}");
					mPrinter.drawPageRectangle(0, 288, 160, 32, 2);
					mPrinter.setPageXY(0, 34);
					mPrinter.printTaggedText("{reset}Text printed from right to left, feed to top. "
							+ "Starting point in right bottom corner of the page.{br}");
					mPrinter.drawPageFrame(0, 0, 160, 320, 1, 1);

					// Paragraph IV
					mPrinter.setPageRegion(0, 320, 160, 320, 1);
					mPrinter.setPageXY(0, 4);
					mPrinter.printTaggedText("{reset}{center}{b}PARAGRAPH IV{br}");
					mPrinter.drawPageRectangle(0, 0, 32, 320, 2);
					mPrinter.setPageXY(0, 34);
					mPrinter.printTaggedText("{reset}Text printed from bottom to top, feed to right. "
							+ "Starting point in left bottom corner of the page.{br}");
					mPrinter.drawPageFrame(0, 0, 160, 320, 1, 1);

					// Nothing in page mode is printed until printPage; selectStandardMode then
					// returns to normal printing for later jobs.
					mPrinter.printPage();
					mPrinter.selectStandardMode();
					mPrinter.feedPaper(110);

				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_print_page) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_printing_page);
	}

	/**
	 * Prints three fixed sample barcodes, each with its own symbology constant, and a QR code,
	 * separated by short feeds.
	 */
	private void printBarcode() {
		doJob(new Runnable() {
			@Override
			public void run() {
				try {
					Log.d(LOG_TAG, "Print Barcode");
					if (mPrinter == null) {
						toast(getString(R.string.msg_failed_to_print_barcode));
						return;
					}

					mPrinter.reset();

					mPrinter.setBarcode(1, false, 2, 2, 100);
					mPrinter.printBarcode(67, "123456789012");
					mPrinter.feedPaper(38);

					mPrinter.setBarcode(1, false, 2, 3, 100);
					mPrinter.printBarcode(73, "ABCDEF123456");
					mPrinter.feedPaper(38);

					mPrinter.setBarcode(1, false, 2, 0, 100);
					mPrinter.printBarcode(74, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
					mPrinter.feedPaper(38);

					// QR Code
					mPrinter.setBarcode(1, false, 2, 0, 100);
					mPrinter.printQRCode(4, 3, "http://www.datecs.bg");
					mPrinter.feedPaper(38);

					// The final longer feed moves the last code past the tear bar.
					mPrinter.feedPaper(110);

				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_print_barcode) + ". " + e.getMessage(), mRestart);
				}
			}
		}, R.string.msg_printing_barcode);
	}

	/**
	 * Reads a magnetic card through the printer and shows the parsed fields and the raw tracks in
	 * a dialog. If reading fails, error() reports it and no dialog is shown.
	 */
	private void readMagstripe() {
		doJob(new Runnable() {
			@Override
			public void run() {
				String[] tracks = null;
				FinancialCard card = null;

				try {
					Log.d(LOG_TAG, "Read Magstripe");

					// Printers whose reported name starts with the given prefix are asked for only
					// the first two tracks; all others are asked for three.
					if (mPrinterInfo != null && mPrinterInfo.getName().startsWith("CMP-10")) {
						tracks = mPrinter.readCard(true, true, false, 15000);
					} else {
						tracks = mPrinter.readCard(true, true, true, 15000);
					}
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_read_card) + ". " + e.getMessage(), mRestart);
				}

				// A null array means the read threw; an array whose three tracks are all null
				// means no card was swiped within the timeout.
				if (tracks != null) {
					StringBuffer msg = new StringBuffer();

					if (tracks[0] == null && tracks[1] == null && tracks[2] == null) {
						// No card read
						msg.append(getString(R.string.no_card_read));
					} else {
						// The card details are parsed from the first track when present, otherwise
						// from the second; the third track is only shown raw.
						if (tracks[0] != null) {
							card = new FinancialCard(tracks[0]);
						} else if (tracks[1] != null) {
							card = new FinancialCard(tracks[1]);
						}

						if (card != null) {
							msg.append(getString(R.string.card_no) + ": " + card.getNumber());
							msg.append("\n");
							msg.append(getString(R.string.holder) + ": " + card.getName());
							msg.append("\n");
							msg.append(getString(R.string.exp_date)
									+ ": "
									+ String.format("%02d/%02d", card.getExpiryMonth(),
											card.getExpiryYear()));
							msg.append("\n");
						}

						if (tracks[0] != null) {
							msg.append("\n");
							msg.append(tracks[0]);
						}

						if (tracks[1] != null) {
							msg.append("\n");
							msg.append(tracks[1]);
						}

						if (tracks[2] != null) {
							msg.append("\n");
							msg.append(tracks[2]);
						}
					}

					// The dialog is posted through mHandler, because this runs on the doJob worker
					// thread.
					dialog(R.drawable.card, getString(R.string.card_info), msg.toString());
				}
			}
		}, R.string.msg_reading_magstripe);
	}

	/**
	 * Reads one barcode with the given timeout; a null result, from a failure or from no scan,
	 * shows nothing.
	 */
	private void readBarcode(final int timeout) {
		doJob(new Runnable() {
			@Override
			public void run() {
				String barcode = null;

				try {
					Log.d(LOG_TAG, "Read Barcode");
					barcode = mPrinter.readBarcode(timeout);
				} catch (IOException e) {
					error(getString(R.string.msg_failed_to_read_barcode) + ". " + e.getMessage(), mRestart);
				}

				if (barcode != null) {
					dialog(R.drawable.readbarcode, getString(R.string.barcode), barcode);
				}
			}
		}, R.string.msg_reading_barcode);
	}

	/**
	 * Sums quantity times table price for items whose master-factor flag is "S" or "N", ignoring
	 * case. Items with any other flag are left out, and the sum is rounded by
	 * Utils.converterDoubleDoisDecimais. Example: 2 × 3.50 + 1 × 4.25 = 11.25.
	 */
	public double valorTotal(List<ItemDoPedido> listaItemDoPedido) {

		double total = 0;

		if (listaItemDoPedido != null) {
			for (ItemDoPedido it : listaItemDoPedido) {
				if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
					total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela());
				} else if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
					total += (it.getPedidoItemQtd() * it.getPedidoItemPTabela());
				}
			}
		}
		return Utils.converterDoubleDoisDecimais(total);
	}

	/**
	 * Sums the troca price times the sum of the three troca quantities, for items flagged "S" or
	 * "N". Unlike valorTotal, the result is returned without rounding.
	 */
	public double valorTroca(List<ItemDoPedido> listaItem) {

		double total = 0.0;

		if (listaItem != null) {
			for (ItemDoPedido it : listaItem) {
				if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("S")) {
					total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
							+ it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
				} else if (it.getPedidoItemUsaFatorMaster().equalsIgnoreCase("N")) {
					total += (it.getPedidoItemPTabelaTroca() * (it.getPedidoItemQtMofados()
							+ it.getPedidoItemQtVencidos() + it.getPedidoItemQtAvarias()));
				}
			}
		}
		return total;
	}

	/**
	 * Returns today plus numdias formatted as dd/MM/yyyy; Calendar.add rolls over month and year
	 * ends, so 31 January plus 1 gives 01/02 of that year.
	 */
	private String retornaDtVencimento(int numdias) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, numdias);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		String data = dateFormat.format(calendar.getTime());

		return data;

	}

	/**
	 * Adds up the ST amount for every order item. For each item it looks up the region price and
	 * its tax row, picks rates through a series of overrides in which later steps win, computes a
	 * per-unit value and multiplies it by the quantity. Items without a tax row add nothing.
	 */
	private Double calcularImpostos() {

		Double totalst = 0.0;

		if (lista != null) {

			for (ItemDoPedido it : lista) {
				String filial = pedido.getPedidoCodFilial();

				// Drops only one leading zero and never empties the code: "01" becomes "1", "001"
				// becomes "01", and "0" stays "0".
				if (filial.startsWith("0") && filial.length() > 1) {
					filial = filial.substring(1);
				}

				// The client is looked up again for every item, only to get its region number for
				// the price lookup.
				Clientefv cli = negocioCliente.retornaClientes(String.valueOf(pedido.getPedidoCliente()
						.getClienteCodigo()));
				Preco preco = negocioProduto.retornaPrecosRegiaoProduto(String.valueOf(cli.getClienteNumRegiao()),
						String.valueOf(it.getPedidoItemProduto()), filial);
				Tributacao tributacao = negocioParametro.retornarTributacao(String.valueOf(preco.getCodtribut()));

				if (tributacao != null) {
					Double aliqicms1 = 0.0;
					Double aliqicms2 = 0.0;
					Double iva = 0.0;

					// Para pessoa fisica sera aliquota consumidor final
					Double aliqicms1cf = 0.0;
					Double aliqicms2cf = 0.0;
					Double ivacf = 0.0;

					// Base rates follow the client type: "F" uses the PF columns and "J" the
					// regular ones. Any other type keeps all three at 0.
					if (tipoclientest.equals("F")) {

						aliqicms1 = tributacao.getAliqicmpf1();
						aliqicms2 = tributacao.getAliqicmpf2();
						iva = tributacao.getIvapf();

					} else if (tipoclientest.equals("J")) {

						aliqicms1 = tributacao.getAliqicms1();
						aliqicms2 = tributacao.getAliqicms2();
						iva = tributacao.getIva();
					}

					// The simpnac rates used by the later overrides default to the tax row's
					// regular simpnac columns.
					Double aliqicms1simpnac = tributacao.getAliqicm1simpnac();
					Double aliqicms2simpnac = tributacao.getAliqicm2simpnac();
					Double ivasimpnac = tributacao.getIvasimpnac();

					// For branch tax type "1" with activity "3", the _ind simpnac rates replace
					// them, but only when both _ind fiscal codes are present and non-zero.
					if (parametroFilial.getFiliaisTpTribut().equals("1")
							&& parametroFilial.getFiliaisRamoAtividadeEmp().equals("3")) {
						if (tributacao.getCodfiscalsimpnacest_ind() != null
								&& tributacao.getCodfiscalsimpnacest_ind() != 0
								&& tributacao.getCodfiscalsimpnacint_ind() != null
								&& tributacao.getCodfiscalsimpnacint_ind() != 0) {

							aliqicms1simpnac = tributacao.getAliqicm1simpnac_ind();
							aliqicms2simpnac = tributacao.getAliqicm2simpnac_ind();
							ivasimpnac = tributacao.getIvasimpnac_ind();
						}
					}

					String tipotributcli = negocioCliente.retornarTipoTribut(String.valueOf(pedido.getPedidoCliente()
							.getClienteCodigo()));

					String usatribpf = negocioCliente.retornarUsaTribPF(String.valueOf(pedido.getPedidoCliente()
							.getClienteCodigo()));

					// A client tax type of "2" switches to the simpnac rates unless the order type
					// is one of the listed excluded codes.
					if (tipotributcli != null && tipotributcli.equals("2")) {

						if (pedido.getPedidoTp() != 10 && pedido.getPedidoTp() != 11 && pedido.getPedidoTp() != 12
								&& pedido.getPedidoTp() != 16 && pedido.getPedidoTp() != 19
								&& pedido.getPedidoTp() != 20 && pedido.getPedidoTp() != 21
								&& pedido.getPedidoTp() != 23 && pedido.getPedidoTp() != 24 && pedido.getPedidoTp() != 37
								&& pedido.getPedidoTp() != 44) {

							aliqicms1 = aliqicms1simpnac;
							aliqicms2 = aliqicms2simpnac;
							iva = ivasimpnac;
						}
					}

					// Branch tax type "1" does the same for client tax type "3", with the same
					// list of excluded order types.
					if (parametroFilial.getFiliaisTpTribut().equals("1")) {

						if ((pedido.getPedidoTp() != 10) && (pedido.getPedidoTp() != 11) && (pedido.getPedidoTp() != 12)
								&& (pedido.getPedidoTp() != 16) && (pedido.getPedidoTp() != 19)
								&& (pedido.getPedidoTp() != 20) && (pedido.getPedidoTp() != 21)
								&& (pedido.getPedidoTp() != 23) && (pedido.getPedidoTp() != 24)
								&& (pedido.getPedidoTp() != 37) && (pedido.getPedidoTp() != 44)) {

							if (tipotributcli != null && tipotributcli.equals("3")) {

								aliqicms1 = aliqicms1simpnac;
								aliqicms2 = aliqicms2simpnac;
								iva = ivasimpnac;

							}
						}
					}

					// The PF rates override whatever was chosen above when the client is "F", the
					// PF rate is non-zero and the order type is not 20, or whenever the client's
					// PF flag is "S". The same rule is applied in turn to each of the three
					// values.
					if ((tipoclientest.equals("F") && (tributacao.getAliqicmpf1() != null && tributacao.getAliqicmpf1() != 0)
							&& pedido.getPedidoTp() != 20)
							|| (usatribpf != null && usatribpf.equals("S"))) {
						aliqicms1 = tributacao.getAliqicmpf1();
					}

					if ((tipoclientest.equals("F") && (tributacao.getAliqicmpf2() != null && tributacao.getAliqicmpf2() != 0)
							&& pedido.getPedidoTp() != 20)
							|| (usatribpf != null && usatribpf.equals("S"))) {
						aliqicms2 = tributacao.getAliqicmpf2();
					}

					if ((tipoclientest.equals("F")
							&& (tributacao.getIvapf() != null && tributacao.getIvapf() != 0)
							&& pedido.getPedidoTp() != 20)
							|| (usatribpf != null && usatribpf.equals("S"))) {
						iva = tributacao.getIvapf();
					}

					// When the branch flag is "S", the IVA comes from the region price, overriding
					// every earlier choice.
					if (parametroFilial.getFiliaisUsaIvaRotina36() != null
							&& parametroFilial.getFiliaisUsaIvaRotina36().equals("S")) {
						iva = preco.getIvapreco();
					}

					Double valor = it.getPedidoItemPTabela();

					// For master-factor items the table price covers a whole pack, so it is
					// divided by the product's pack quantity: 120 over a pack of 12 gives 10 per
					// unit.
					if ((it.getPedidoItemUsaFatorMaster() != null) && (it.getPedidoItemUsaFatorMaster().equals("S"))) {

						String isVendaManifesto = negocioParametro.getIsVendaManifesto();

						Produto p = new Produto();
						p.setProdutoCodigo(it.getPedidoItemProduto());
						p.setCodfilial(filial);

						Produto prod = negocioProduto.retornaProdutoCodigo(p, isVendaManifesto);

						valor = valor / prod.getProdutoQtdEmb();
					}

					// Example: valor 10, IVA 40, internal rate 18 and external rate 12 give (10 +
					// 4) × 0.18 = 2.52 minus 10 × 0.12 = 1.20, so vlst = 1.32 per unit.
					Double stinterno = (valor + (valor * iva / 100)) * aliqicms1 / 100;
					Double stexterno = valor * aliqicms2 / 100;
					Double vlst = (stinterno - stexterno);

					// The branch is reloaded only to read its state, which decides the special
					// case below.
					ServicoParametro servicoParametro = new ServicoParametro(getApplicationContext());
					Filiais filials = servicoParametro.retornaFilial(parametroFilial.getFiliaisCodigo());

					// Pessoa física com ST aplicada em PI ou MA: a ST é calculada
					// apenas sobre o IVA de pessoa física
					if (tipoclientest.equals("F") && tributacao.getAliqicms() != null
							&& tributacao.getAliqicms() != 0 && tributacao.getIvapf() != null
							&& tributacao.getIvapf() != 0 && pedido.getPedidoTp() != 20
							&& parametroFilial.getFiliaisAplicaStPF().equals("S")
							&& (filials.getFiliaisEstado().equals("PI") ||
							filials.getFiliaisEstado().equals("MA"))) {
						// In that case the ST is just valor times the PF IVA percentage, replacing
						// the formula above; valor 10 with a PF IVA of 30 gives 3.00.
						vlst = valor * tributacao.getIvapf() / 100;
					}

					// An "F" client at a branch whose PF flag is "N" gets no ST at all, which
					// overrides every calculation above.
					if (tipoclientest.equals("F") && parametroFilial.getFiliaisAplicaStPF().equals("N")) {
						vlst = 0.0;
					}

					// Rounding is done on the per-unit value with 2 decimals before multiplying by
					// the quantity: 1.32 for 3 units adds 3.96.
					vlst = DoubleUtils.arredondarCima(vlst, 2) * it.getPedidoItemQtd();

					totalst += vlst;

				}

			}
		}

		// Returned without rounding; printText formats it to two decimals and adds it to
		// valorTotal for the "Total com ST" line.
		return totalst;
	}
}
