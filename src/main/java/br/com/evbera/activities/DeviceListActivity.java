/*
 * Activity that returns the chosen printer address to its caller. onCreate lists the paired
 * devices. A tap on a row or the connect button passes an address to devolver, which sets the
 * result and closes the screen. With Bluetooth off or absent the list stays empty, and only a
 * typed address can be returned.
 */
package br.com.evbera.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the printer: a paired Bluetooth device from the list, or a network printer
 * typed as "host[:port]". Answers RESULT_OK with the address in EXTRA_DEVICE_ADDRESS; leaving
 * with back answers RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.device_list);
		setTitle(R.string.title_select_device);
		setResult(Activity.RESULT_CANCELED);

		// enderecos runs parallel to the shown rows, so the position of a tapped row is the index
		// of its address.
		final List<String> enderecos = new ArrayList<String>();
		List<String> dispositivos = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && adapter.isEnabled()) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				// Each row shows the device name above its address.
				dispositivos.add(device.getName() + "\n" + device.getAddress());
				enderecos.add(device.getAddress());
			}
		}

		ListView lista = (ListView) findViewById(R.id.devices_list);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dispositivos));
		lista.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				devolver(enderecos.get(position));
			}
		});

		findViewById(R.id.connect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text is trimmed but not checked. The caller tells a Bluetooth address
				// from a network one.
				devolver(((EditText) findViewById(R.id.device_address)).getText().toString().trim());
			}
		});
	}

	private void devolver(String endereco) {
		Intent data = new Intent();
		data.putExtra(EXTRA_DEVICE_ADDRESS, endereco);
		// RESULT_OK set here replaces the canceled result set in onCreate.
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
