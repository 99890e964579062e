package com.solvilio.dataman.sdk.cognamer;

import com.solvilio.dataman.sdk.cognamer.packets.BootupPacket;
import com.solvilio.dataman.sdk.cognamer.packets.CogNamerPacket;
import com.solvilio.dataman.sdk.cognamer.packets.HelloPacket;
import com.solvilio.dataman.sdk.cognamer.records.CogNamerRecord;
import com.solvilio.dataman.sdk.cognamer.records.DescriptionRecord;
import com.solvilio.dataman.sdk.cognamer.records.DeviceTypeRecord;
import com.solvilio.dataman.sdk.cognamer.records.FirmwareVersionRecord;
import com.solvilio.dataman.sdk.cognamer.records.HostNameRecord;
import com.solvilio.dataman.sdk.cognamer.records.IpAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.MacAddressRecord;
import com.solvilio.dataman.sdk.cognamer.records.ModelNumberRecord;
import com.solvilio.dataman.sdk.cognamer.records.NetworkSettingsRecord;
import com.solvilio.dataman.sdk.cognamer.records.SerialNumberRecord;
import com.solvilio.dataman.sdk.cognamer.records.ServicesRecord;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Provides information about a CogNamer device.
 */
public class CogNamerDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mFirmwareVersion;
    private String mName;
    private String mSystemDescription;
    private String mSerialNumber;
    private String mModelNumber;
    private String mDomain;
    private InetAddress mDefaultGateway;
    private int mDeviceType;
    private boolean mDhcpEnabled;
    private InetAddress mDnsServer;
    private byte[] mMacAddress;
    private String mMacAddressFormatted;
    private InetAddress mIpAddress;
    private boolean mLinkLocalIP;
    private InetAddress mSubnetMask;
    private int mPort;

    public CogNamerDevice(HelloPacket packet) {
        this((CogNamerPacket) packet);
    }

    public CogNamerDevice(BootupPacket packet) {
        this((CogNamerPacket) packet);
    }

    /**
     * Builds the device from a packet's records. Unknown record types are ignored, later records
     * of the same type overwrite earlier ones, and missing ones leave null, 0 or false.
     */
    private CogNamerDevice(CogNamerPacket packet) {

        for(CogNamerRecord record: packet.getRecords()){
            switch(record.getType()){

                case 43: // services
                    try{
                        // The telnet port is taken from the services map; a missing entry or wrong
                        // type leaves the port at 0.
                        mPort = (int)(long)((ServicesRecord)record).getServices().get("telnet");
                    } catch(Exception e){
                        //Do nothing if any exception
                    }

                    break;
                case 33: // MAC address
                    mMacAddress = ((MacAddressRecord)record).getMacAddress();
                    mMacAddressFormatted = ((MacAddressRecord)record).getFormattedMacAddress();
                    break;
                case 35: // IP address
                    mIpAddress = ((IpAddressRecord)record).getAddress();
                    break;
                case 36: // network settings
                    // All network fields come from one settings object on the same record.
                    NetworkSettingsRecord rec = (NetworkSettingsRecord)record;
                    mDomain = rec.getNetworkSettings().getDomain();
                    mDefaultGateway = rec.getNetworkSettings().getGateway();
                    mSubnetMask = rec.getNetworkSettings().getSubnetMask();
                    mDhcpEnabled = rec.getNetworkSettings().isDhcpBased();
                    mDnsServer = rec.getNetworkSettings().getDnsServer();
                    mLinkLocalIP = rec.getNetworkSettings().isLinkLocalIp();
                    break;
                case 34: // host name
                    mName = ((HostNameRecord)record).getHostName();
                    break;
                case 32: // device type
                    mDeviceType = ((DeviceTypeRecord)record).getDeviceType();
                    break;
                case 39: // firmware version
                    mFirmwareVersion = ((FirmwareVersionRecord)record).getFirmwareVersion();
                    break;
                case 40: // system description
                    mSystemDescription = ((DescriptionRecord)record).getDescription();
                    break;
                case 37: // model number
                    mModelNumber = ((ModelNumberRecord)record).getModelNumber();
                    break;
                case 38: // serial number
                    mSerialNumber  =((SerialNumberRecord)record).getSerialNumber();
                    break;
            }
        }

    }

    /**
     * Gets the default gateway.
     * @return An IP address.
     */
    public InetAddress getDefaultGateway() {
        return mDefaultGateway;
    }
    /**
     * Gets the device type.
     * @return An integer corresponding to a possible device type.
     */
    public int getDeviceType() {
        return mDeviceType;
    }
    /**
     * Gets the DNS server.
     * @return An IP address.
     */
    public InetAddress getDnsServer() {
        return mDnsServer;
    }
    /**
     * Gets the domain.
     * @return A domain name.
     */
    public String getDomain() {
        return mDomain;
    }
    /**
     * Gets the firmware version.
     * @return A firmware version string.
     */
    public String getFirmwareVersion() {
        return mFirmwareVersion;
    }
    /**
     * Gets the device IP address.
     * @return An IP address.
     */
    public InetAddress getIpAddress() {
        return mIpAddress;
    }
    /**
     * Gets the device MAC address.
     * @return A MAC address.
     */
    public byte[] getMacAddress() {
        // Returns the internal array, so callers can change it.
        return mMacAddress;
    }
    /**
     * Gets the MAC address formatted for display.
     * @return A MAC address string.
     */
    public String getMacAddressFormatted() {
        return mMacAddressFormatted;
    }
    /**
     * Gets the model number.
     * @return A model number string.
     */
    public String getModelNumber() {
        return mModelNumber;
    }
    /**
     * Gets the device host name.
     * @return A host name string.
     */
    public String getName() {
        return mName;
    }
    /**
     * Gets the device port number.
     * @return An integer corresponding to a port number.
     */
    public int getPort() {
        return mPort;
    }
    /**
     * Gets the serial number of the device.
     * @return A serial number string.
     */
    public String getSerialNumber() {
        return mSerialNumber;
    }
    /**
     * Gets the subnet mask.
     * @return An IP address.
     */
    public InetAddress getSubnetMask() {
        return mSubnetMask;
    }
    /**
     * Gets the SystemDescription value.
     * @return A SystemDescription value string.
     */
    public String getSystemDescription() {
        return mSystemDescription;
    }

    /**
     * Gets the type of device.
     * @return A string containing the device type.
     */
    public String getType(){
        // Maps the numeric type to text; 0 when no device type record was seen.
        return CogNamerDeviceType.toString(mDeviceType);
    }
    /**
     * Gets whether DHCP is enabled on this device.
     * @return A boolean that is true if DHCP is enabled; otherwise false.
     */
    public boolean isDhcpEnabled() {
        return mDhcpEnabled;
    }
    /**
     * Get whether this device is using a link local IP address.
     * @return A boolean that is true if it is; otherwise false.
     */
    public boolean isLinkLocalIP() {
        return mLinkLocalIP;
    }
    /**
     * Returns a string with the device name and IP address.
     * @return The description string.
     */
    @Override
    public String toString(){
        return "CogNamerDevice [mName=" + mName + ", mIpAddress=" + mIpAddress + "]";
    }



}
