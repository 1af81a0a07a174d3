/*
 * Backs a ListView of BLE devices, one row per MAC address, showing name and MAC and either a
 * connect or a disconnect button depending on BleManager's live connection state. The scan screen
 * adds rows with addDevice and prunes them with removeDevice or the clear methods. These change
 * the list in memory only, so the caller must notify the adapter before the view redraws. Button
 * taps go to the registered OnDeviceClickListener and are dropped while none is set.
 */
package com.example.dahong.AddBleDev;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.example.dahong.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of the scan screen: name and MAC of each device, with a connect button when it is not
 * connected and a disconnect button when it is.
 */
public class DeviceAdapter extends BaseAdapter {

    private Context context;
    /**
     * The order of this list is the row order; addDevice appends, so a device that is added again
     * moves to the bottom.
     */
    private List<BleDevice> bleDeviceList = new ArrayList<>();
    private OnDeviceClickListener mListener;

    public DeviceAdapter(Context context) {
        this.context = context;
    }

    /**
     * A device with the same MAC replaces the old entry.
     */
    public void addDevice(BleDevice bleDevice) {
        // Removing first keeps one entry per MAC for devices added here; for example, a second
        // scan result for the same address replaces the first and moves to the end.
        removeDevice(bleDevice);
        bleDeviceList.add(bleDevice);
    }

    public void removeDevice(BleDevice bleDevice) {
        Iterator<BleDevice> it = bleDeviceList.iterator();
        while (it.hasNext()) {
            if (it.next().getMac().equals(bleDevice.getMac())) {
                it.remove();
            }
        }
    }

    /** Drops the rows whose device is connected. */
    public void clearConnectedDevice() {
        clear(true);
    }

    /** Drops the rows whose device is not connected. */
    public void clearScanDevice() {
        clear(false);
    }

    public void clearDev() {
        bleDeviceList.clear();
    }

    private void clear(boolean connected) {
        Iterator<BleDevice> it = bleDeviceList.iterator();
        while (it.hasNext()) {
            // Connection state is asked of BleManager at call time rather than stored, so the same
            // call removes different rows as devices connect and disconnect.
            if (BleManager.getInstance().isConnected(it.next()) == connected) {
                it.remove();
            }
        }
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, so every field and button below is rewritten to
            // show nothing of its previous device.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_item, parent, false);
        }
        final BleDevice bleDevice = getItem(position);
        // Read on each bind, so the buttons follow the current connection whenever the list is
        // redrawn.
        boolean isConnected = BleManager.getInstance().isConnected(bleDevice);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(bleDevice.getName());
        ((TextView) convertView.findViewById(R.id.txt_mac)).setText(bleDevice.getMac());
        Button btn_connect = convertView.findViewById(R.id.btn_connect);
        Button btn_disconnect = convertView.findViewById(R.id.btn_disconnect);
        btn_connect.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        btn_disconnect.setVisibility(isConnected ? View.VISIBLE : View.GONE);

        // Listeners are replaced on each bind, so a recycled row's buttons act on the device it
        // now shows, captured as the final bleDevice.
        btn_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read at tap time, so a listener set after the rows were drawn still
                // receives the taps.
                if (mListener != null) {
                    mListener.onConnect(bleDevice);
                }
            }
        });
        btn_disconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDisConnect(bleDevice);
                }
            }
        });
        return convertView;
    }

    public interface OnDeviceClickListener {
        void onConnect(BleDevice bleDevice);

        void onDisConnect(BleDevice bleDevice);

        void onDetail(BleDevice bleDevice);
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }
}
