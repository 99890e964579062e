package com.solvilio.dataman.sdk.discovery;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * UsbDiscoverer discovers USB-connected accessories
 *
 */
public class UsbDiscoverer {
    private static final int SolvilioVendorId = 0x1447;
    /**
     * Every known product id is accepted, so the contains check below only drops ids that
     * fromValue does not map to a listed constant.
     */
    private static final EnumSet<UsbProductId> DataManProductIds = EnumSet.allOf(UsbProductId.class);

    private static String ACCESSORY_MANUFACTURER = "Solvilio";

    /**
     * Returns USB accessories corresponding to scanner devices.
     *
     * @param context
     *            Application context
     * @return an array of {@link UsbAccessory UsbAccessories} with manufacturer "Solvilio"
     */
    public static UsbAccessory[] getDataManAccessories(Context context) {
        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbAccessory[] accs = usbm.getAccessoryList();
        ArrayList<UsbAccessory> dataManAccessories = new ArrayList<UsbAccessory>();

        if (accs != null) {
            for (UsbAccessory accessory : accs) {
                // The comparison is exact and case-sensitive; an accessory with a null
                // manufacturer is skipped.
                if (ACCESSORY_MANUFACTURER.equals(accessory.getManufacturer())) {
                    dataManAccessories.add(accessory);
                }
            }
        }
        // Returns an empty array, never null, when there are no accessories or none match.
        return dataManAccessories.toArray(new UsbAccessory[dataManAccessories.size()]);
    }

    /**
     * Returns USB devices corresponding to DataMan devices.
     *
     * @param context
     *            Application context
     * @return a map with {@link UsbDevice UsbDevice} instances as values, keyed by device name
     */
    public static HashMap<String, UsbDevice> getDataManDevices(Context context) {
        UsbManager usbm = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> devs = usbm.getDeviceList();
        HashMap<String, UsbDevice> dataManDevices = new HashMap<String, UsbDevice>();

        for (Map.Entry<String, UsbDevice> entry : devs.entrySet()) {
            // A device must match both the vendor id and a known product id; only these are copied
            // into the returned map.
            if (entry.getValue().getVendorId() == SolvilioVendorId
                    && DataManProductIds.contains(UsbProductId.fromValue(entry.getValue().getProductId()))) {
                dataManDevices.put(entry.getKey(), entry.getValue());
            }
        }
        return dataManDevices;
    }
}
