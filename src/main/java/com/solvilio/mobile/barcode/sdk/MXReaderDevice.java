/*
 * Represents an MX reader reached over USB, built on a DataManSystem made for MX devices.
 * Availability comes from counting matching USB devices and accessories, and attach or detach
 * broadcasts are passed to the reader device listener so it can ask again. MX-1500 and MX-1502
 * models replace the inherited light command with one that drives four lights together.
 */
package com.solvilio.mobile.barcode.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

import com.solvilio.dataman.sdk.DataManSystem;
import com.solvilio.dataman.sdk.DmccResponse;
import com.solvilio.dataman.sdk.discovery.UsbDiscoverer;

import java.util.HashMap;

/**
 * MXReaderDevice facilitates communication with a Solvilio MX reader device.
 * 
 * 
 */
class MXReaderDevice extends ReaderDevice {
    /**
     * Application context from the constructor; the USB queries, registerReceiver and
     * unregisterReceiver all go through this one object.
     */
    private Context ctx;

    /**
     * deviceType is inherited; only these two exact model strings select the four-light command
     * below.
     */
    private boolean isMX1500() {
        return "MX-1500".equals(deviceType) || "MX-1502".equals(deviceType);
    }

    @Override
    protected void connectImpl() {
        dms.connect();
    }

    MXReaderDevice(Context context) {
        super();
        DataManSystem dms = DataManSystem.createDataManSystemForMXDevice(context);
        ctx = context.getApplicationContext();
        initDMS(dms);
    }

    @Override
    public Availability getAvailability() {
        HashMap<String, UsbDevice> dataManDevices = UsbDiscoverer.getDataManDevices(ctx);
        UsbAccessory[] dataManAccessories = UsbDiscoverer.getDataManAccessories(ctx);

        // UNKNOWN if either lookup yields null; otherwise one match of either kind is enough, e.g.
        // no devices and one accessory gives AVAILABLE.
        if (dataManDevices == null || dataManAccessories == null) {
            return Availability.UNKNOWN;
        } else if (dataManDevices.size() > 0 || dataManAccessories.length > 0) {
            return Availability.AVAILABLE;
        } else {
            return Availability.UNAVAILABLE;
        }
    }

    @Override
    protected LightCommand getLightCommand() {
        return isMX1500() ? new LightCommand() {
            @Override
            public String get() {
                return "GET LIGHT.DIRECT";
            }

            @Override
            public boolean isOn(DmccResponse r) {
                // Lights count as on only when all four report ON; a payload such as "ON OFF ON
                // ON" gives false.
                return "ON ON ON ON".equals(r.getPayLoad());
            }

            @Override
            public String set(boolean[] newSettings) {
                // No per-light command is built for these models; only setAll yields a command
                // string.
                return null;
            }

            @Override
            public String setAll(boolean newSetting) {
                return "SET LIGHT.DIRECT " + (newSetting ? "ON ON ON ON" : "OFF OFF OFF OFF");
            }
        } : super.getLightCommand();
    }

    private BroadcastReceiver attachReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (readerDeviceListener != null)
                readerDeviceListener.onAvailabilityChanged(MXReaderDevice.this);
        }
    };

    @Override
    public boolean startAvailabilityListening() {
        try {
            // One receiver is registered for both actions, and onReceive ignores which one
            // arrived, so either only prompts an availability change.
            ctx.registerReceiver(attachReceiver, new IntentFilter("com.solvilio.mxconnect.action.MX_ATTACHED"));
            ctx.registerReceiver(attachReceiver, new IntentFilter("com.solvilio.mxconnect.action.MX_DETACHED"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void stopAvailabilityListening() {
        try {
            // A single unregister drops the receiver for both filters; exceptions, such as calling
            // this without a prior start, are swallowed.
            ctx.unregisterReceiver(attachReceiver);
        } catch (Exception e) {
        }
    }

}
