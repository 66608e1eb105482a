package com.elvilor.kg_abookn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The classroom beacon of chsangpronew2: advertises an iBeacon (Apple manufacturer data 0x004C, 0x02 0x15,
 * UUID, major, minor, tx power) over BluetoothLeAdvertiser. Does nothing where there is no Bluetooth LE
 * advertising (no adapter, Bluetooth off, no advertiser, or BLUETOOTH_ADVERTISE not granted on API 31+).
 */
public class XidNAdvertise {
	static final int APPLE = 0x004C;
	BluetoothLeAdvertiser advertiser;
	AdvertiseCallback callback;

	public void startAdvertise(Context context, String uuid, int major, int minor) {
		BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = bm == null ? null : bm.getAdapter();
		if (adapter == null || !adapter.isEnabled())
			return;
		if (Build.VERSION.SDK_INT >= 31 && context.checkSelfPermission("android.permission.BLUETOOTH_ADVERTISE") != PackageManager.PERMISSION_GRANTED)
			return;
		advertiser = adapter.getBluetoothLeAdvertiser();
		if (advertiser == null)
			return;
		AdvertiseSettings settings = new AdvertiseSettings.Builder()
				.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
				.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
				.setConnectable(false).build();
		AdvertiseData data = new AdvertiseData.Builder().addManufacturerData(APPLE, beacon(uuid, major, minor)).build();
		callback = new AdvertiseCallback() {
		};
		advertiser.startAdvertising(settings, data, callback);
	}

	public void stopAdvertise() {
		if (advertiser != null && callback != null)
			advertiser.stopAdvertising(callback);
		callback = null;
	}

	/** iBeacon payload after the company id: 0x02 0x15, UUID (16 bytes), major, minor (2 bytes each), tx power at 1 m. */
	static byte[] beacon(String uuid, int major, int minor) {
		UUID u = UUID.fromString(uuid);
		return ByteBuffer.allocate(23).put((byte) 0x02).put((byte) 0x15).putLong(u.getMostSignificantBits())
				.putLong(u.getLeastSignificantBits()).putShort((short) major).putShort((short) minor).put((byte) -59).array();
	}
}
