package com.quanora.logger;

import com.quanora.payload.proto.HOBOPb;

public class ProtoLogger extends OLogger {

	/**
	 * Sets on the logger each configuration value that the block holds; the
	 * others stay as they were.
	 * 
	 * @param config the logger configuration
	 */
	public void applyDeviceConfig(HOBOPb.MessageBlock config) {
		// Presence is checked per field, so a block carrying only some fields leaves the rest
		// unchanged, while a field sent with its default value is still applied.
		if (config.hasSerialNumber()) setSerialNumber(config.getSerialNumber());
		if (config.hasModelNumber()) setModelNumber(config.getModelNumber());
		if (config.hasFirmwareVersion()) setFirmwareVersion(config.getFirmwareVersion());
		if (config.hasLoggingInterval()) setLoggingInterval(config.getLoggingInterval());
		if (config.hasSamplingInterval()) setSamplingInterval(config.getSamplingInterval());
		if (config.hasLaunchDescription()) setLaunchDescription(config.getLaunchDescription());
		if (config.hasConfigurationTimeStamp()) setConfigurationTimeStamp(config.getConfigurationTimeStamp());
	}

}
