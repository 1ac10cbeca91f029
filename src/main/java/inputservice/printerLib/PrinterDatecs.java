/*
 * Holds the device's Bluetooth adapter: enableBluetooth must run first to set it, and getAddress
 * then looks up a paired printer's address from it.
 */
package inputservice.printerLib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.util.Set;

public class PrinterDatecs {
	private BluetoothAdapter mAdapter;
	
	/**
	 * Returns true if the adapter was already on or enable() accepted the request; false when
	 * there is no adapter.
	 */
	public boolean enableBluetooth() {
		boolean bRet = false;

		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				bRet = true;
			} else {
				if (mAdapter.enable()) {
					bRet = true;
					Log.d("REGOLIB", "BTO_EnableBluetooth --> Open OK");
				}
			}
		} else {
			Log.d("REGOLIB", "BTO_EnableBluetooth --> mBluetoothAdapter is null");
		}

		return bRet;
	}

	/**
	 * Returns the address of the first paired device whose name equals the fixed string below, or
	 * an empty string if none matches or no enabled adapter is set.
	 */
	public String getAddress() {
		String address = "";

		if (mAdapter != null) {
			if (mAdapter.isEnabled()) {
				Set<BluetoothDevice> pairedDevices = mAdapter
						.getBondedDevices();

				if (pairedDevices.size() > 0) {
					for (BluetoothDevice device : pairedDevices) {
						if ("DPP-350".equals(device.getName())) {
							address = device.getAddress();
							break;
						}
					}
				}
			}
		}

		return address;
	}
}
