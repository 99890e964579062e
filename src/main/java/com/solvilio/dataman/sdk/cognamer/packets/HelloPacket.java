package com.solvilio.dataman.sdk.cognamer.packets;

import com.solvilio.dataman.sdk.cognamer.records.CommentsRecord;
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

import java.net.InetAddress;
import java.util.HashMap;

/**
 * A CogNamer {@link com.solvilio.dataman.sdk.cognamer.packets.HelloPacket} object.
 *
 */
public class HelloPacket extends CogNamerPacket {

	/**
	 * Port value meaning the service is left out of the services record.
	 */
	public static final long DISABLED_PORT = -1;

	/**
	 * Creates a packet instance.
	 */
	HelloPacket() {
		// Setup Hello code
		mCommand = 1;
	}

	/**
	 * 
	 * @param comment String object
	 */
	public void setComment(String comment) {
		// Each call appends another comments record rather than replacing an earlier one.
		mRecordsInternal.add(new CommentsRecord(comment));
	}

	/***
	 * 
	 * @param deviceType device category
	 * @param modelNumber unique model number
	 * @param description human readable model description
	 * @param firmwareVersion the current firmware version
	 * @param serialNumber the devices serial number
	 * @param hostName the devices host name
	 * @param ipAddress the devices current IP address
	 * @param macAddress the devices current MAC address
	 * @param network the device's current networking settings
	 * @param telnetPort the telnet port for the device (-1 for disabled)
	 * @param httpPort the http port for the device (-1 for disabled)
	 */
	public HelloPacket(int deviceType, String modelNumber, String description, String firmwareVersion, String serialNumber, String hostName, InetAddress ipAddress, byte[] macAddress,
			NetworkSettingsRecord.NetworkSettings network, long telnetPort, long httpPort) {
		// Sets command code 1 before any records are added.
		this();

		//noinspection MagicNumber
		final long CNPort = 1069;

		// Same record order as BootupPacket; records are written in insertion order.
		mRecordsInternal.add(new DeviceTypeRecord(deviceType));
		mRecordsInternal.add(new ModelNumberRecord(modelNumber));
		mRecordsInternal.add(new DescriptionRecord(description));
		mRecordsInternal.add(new FirmwareVersionRecord(firmwareVersion));
		mRecordsInternal.add(new SerialNumberRecord(serialNumber));
		mRecordsInternal.add(new HostNameRecord(hostName));
		mRecordsInternal.add(new IpAddressRecord(ipAddress));
		mRecordsInternal.add(new MacAddressRecord(macAddress));
		mRecordsInternal.add(new NetworkSettingsRecord(network));

		// HashMap order is unspecified, so services may be serialized in any order.
		HashMap<String, Long> services = new HashMap<>();
		services.put("cognamer-udp", CNPort);

		// Only exactly -1 leaves the service out.
		if (telnetPort != DISABLED_PORT) {
			services.put("telnet", telnetPort);
		}

		if (httpPort != DISABLED_PORT) {
			services.put("http", httpPort);
		}
		mRecordsInternal.add(new ServicesRecord(services));
	}
}
