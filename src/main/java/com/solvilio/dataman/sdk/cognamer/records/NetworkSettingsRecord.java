/*
 * Packs network configuration into the payload of record type 0x24 (36 in fromStream) through the
 * nested NetworkSettings class. getAsBytes writes a flag byte, three 4-byte addresses and a
 * length-prefixed US-ASCII domain, and fromBytes reads the same layout back. The record itself
 * keeps only the bytes, so getNetworkSettings builds a new NetworkSettings on every call. Changes
 * made to that object do not reach mData until setNetworkSettings is called with it.
 */
package com.solvilio.dataman.sdk.cognamer.records;

import com.solvilio.dataman.sdk.cognamer.NetworkUtils;

import java.net.InetAddress;
import java.util.LinkedList;

/**
 * Represents the CogNamer Configuration record intended to hold network
 * settings on behalf of the Data Matrix Reader.
 */
public class NetworkSettingsRecord extends CogNamerRecord {

    /**
     * Instantiates an empty NetworkSettingsRecord object.
     */
    public NetworkSettingsRecord() {
        super.mType = 0x24;
    }

    /**
     * Instantiates a NetworkSettingsRecord object with the
     * provided network settings.
     * @param settings The settings to associate with this NetworkSettingsRecord object.
     */
    public NetworkSettingsRecord(NetworkSettings settings) {
        this();
        setNetworkSettings(settings);
    }

    /**
     * Returns the network settings associated with this NetworkSettingsRecord object.
     * @return the settings associated with this NetworkSettingsRecord object.
     */
    public NetworkSettings getNetworkSettings() {
        return NetworkSettings.fromBytes(super.mData);
    }

    /**
     * Specifies the network settings to associate with this NetworkSettings object.
     * @param settings The settings to be associated with this object.
     */
    public void setNetworkSettings(NetworkSettings settings) {
        super.mData = settings.getAsBytes();
    }

    /**
     * Represents the detail of a specific configuration related to network settings.
     * <br/>For more information on the typical layout of Network settings
     * within a CogNamer Configuration record,
     * refer to {@link #NetworkSettingsRecord}
     */
    public static class NetworkSettings {

        /**
         * Bit 0 of the flag byte.
         */
        private boolean mIsDhcpBased = true;

        /**
         * Bit 1 of the flag byte.
         */
        private boolean mIsLinkLocalIp = false;

        /**
         * This and the two addresses below are each written as 4 bytes in reverse octet order;
         * null is written as four zero bytes.
         */
        private InetAddress mSubnetMask;

        private InetAddress mGateway;

        private InetAddress mDnsServer;

        /**
         * Written after a one-byte length; it starts empty, so getAsBytes always has a length to
         * take.
         */
        private String mDomain = "";

        /**
         * Returns initialized NetworkSettings.
         */
        public NetworkSettings() {
            // These literal addresses are parsed without a name lookup; if a call throws, the
            // remaining fields stay null and are later written as zeros.
            try {
                mSubnetMask = InetAddress.getByName("255.255.0.0");
                mGateway = InetAddress.getByName("0.0.0.0");
                mDnsServer = InetAddress.getByName("0.0.0.0");
            } catch (Exception ex) {
            }
        }

        /**
         * Starts from the constructor defaults and overwrites them, so a payload holding only the
         * flag byte keeps the default mask, gateway, DNS server and empty domain. A parse error
         * part way through is swallowed, and fields read before it keep their new values.
         */
        static NetworkSettings fromBytes(byte[] data) {
            NetworkSettings ret = new NetworkSettings();

            LinkedList<Byte> list = new LinkedList<Byte>();

            for (int lp = 0; lp < data.length; ++lp) {
                list.add(data[lp]);
            }

            // Bit 0 gives DHCP and bit 1 link-local; a flag of 0x03 sets both.
            byte byte_buf = list.pollFirst();

            ret.mIsDhcpBased = (byte_buf & 0x01) == 0x01;
            ret.mIsLinkLocalIp = (byte_buf & 0x02) == 0x02;

            if (list.size() > 0) {
                try {
                    // Each getBytes call consumes four bytes from the front, so the order here
                    // must match getAsBytes: mask, gateway, DNS server, then domain.
                    byte[] q = getBytes(list, 0x04);

                    NetworkUtils.swapByteArray(q);
                    ret.mSubnetMask = InetAddress.getByAddress(q);

                    q = getBytes(list, 0x04);
                    NetworkUtils.swapByteArray(q);
                    ret.mGateway = InetAddress.getByAddress(q);

                    q = getBytes(list, 0x04);
                    NetworkUtils.swapByteArray(q);
                    ret.mDnsServer = InetAddress.getByAddress(q);

                    // The domain is a one-byte length followed by that many US-ASCII bytes.
                    String s = getString(list);
                    ret.mDomain = s;

                } catch (Exception ex) {
                }
            }
            return ret;
        }

        /**
         * Reverses the first four octets, so a.b.c.d is written as d,c,b,a; a null address becomes
         * four zero bytes.
         */
        private byte[] getAddressBytes(InetAddress addr) {
            if (addr == null) {
                return new byte[]
                        {0x00, 0x00, 0x00, 0x00};
            }

            byte[] octets = new byte[]{0x00, 0x00, 0x00, 0x00};

            byte[] t1 = addr.getAddress();

            //set to little endian format
            octets[0] = t1[0x03];
            octets[1] = t1[0x02];
            octets[2] = t1[0x01];
            octets[3] = t1[0x00];

            return octets;
        }

        /**
         * Output is 14 bytes plus the domain: 1 flag byte, 3 × 4 address bytes and 1 length byte.
         * With the defaults that is 0x01, the mask reversed as 0,0,255,255, eight zero bytes, then
         * a zero length.
         */
        byte[] getAsBytes() {

            LinkedList<Byte> list = new LinkedList<Byte>();

            byte buffer = (byte) ((mIsDhcpBased) ? 0x01 : 0x00);

            if (mIsLinkLocalIp) {
                buffer |= 0x02;
            }

            addByte(list, buffer);

            byte[] addr_bytes = getAddressBytes(mSubnetMask);
            addBytes(list, addr_bytes);

            addr_bytes = getAddressBytes(mGateway);
            addBytes(list, addr_bytes);

            addr_bytes = getAddressBytes(mDnsServer);
            addBytes(list, addr_bytes);

            // The length counts chars; for US-ASCII text that equals the number of bytes written
            // below.
            byte len = (byte) mDomain.length();

            addByte(list, len);

            try {
                addBytes(list, mDomain.getBytes("US-ASCII"));
            } catch (Exception ex) {
            }

            return getBytes(list);
        }

        /**
         * Returns the Domain Name Server IP Address.
         * @return the IP Address of the Domain Name Server.
         */
        public InetAddress getDnsServer() {
            return mDnsServer;
        }

        /**
         * Returns the domain for the subnet.
         * @return the domain associated with the subnet.
         */
        public String getDomain() {
            return mDomain;
        }

        /**
         * Returns the gateway IP Address.
         * @return the gateway IP Address.
         */
        public InetAddress getGateway() {
            return mGateway;
        }

        /**
         * Returns the Subnet Mask.
         * @return the Subnet Mask value.
         */
        public InetAddress getSubnetMask() {
            return mSubnetMask;
        }

        /**
         * Returns {@code True} if the DHCP interface is enabled, and {@code False} otherwise.
         * @return the DHCP status of this NetworkSettings object.
         */
        public boolean isDhcpBased() {
            return mIsDhcpBased;
        }

        /**
         * Returns {@code True} if the Link Local IP is being advertised, and {@code False} otherwise.
         * @return the status of Link Local IP settings.
         */
        public boolean isLinkLocalIp() {
            return mIsLinkLocalIp;
        }

        /**
         * Sets whether DHCP is enabled in these NetworkSettings and to be advertised.
         * @param value The status of the DHCP setting.
         */
        public void setDhcpBased(boolean value) {
            mIsDhcpBased = value;
        }

        /**
         * Sets the IP Address of the Domain Name Server.
         * @param dns_server The IP Address of the Domain Name Server.
         */
        public void setDnsServer(InetAddress dns_server) {
            mDnsServer = dns_server;
        }

        /**
         * Sets the domain for the subnet.
         * @param domain The domain associated with the subnet.
         */
        public void setDomain(String domain) {
            mDomain = domain;
        }

        /**
         * Sets the gateway address for the subnet.
         * @param gateway The IP Address of the gateway.
         */
        public void setGateway(InetAddress gateway) {
            mGateway = gateway;
        }

        /**
         * Sets the whether Link Local IP Address settings are to be advertised.
         * @param value The value of the LinkLocalIp setting.
         */
        public void setLinkLocalIp(boolean value) {
            mIsLinkLocalIp = value;
        }

        /**
         * Sets the Subnet Mask value.
         * @param mask The Subnet Mask value.
         */
        public void setSubnetMask(InetAddress mask) {
            mSubnetMask = mask;
        }
    }
}
