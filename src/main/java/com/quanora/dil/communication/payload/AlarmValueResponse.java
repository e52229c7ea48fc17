package com.quanora.dil.communication.payload;

import com.quanora.util.datatype.ByteUtilities;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The alarm values payload: byte 0 the system alarm flags, then each alarm's
 * raw value, 4 bytes big-endian.
 */
public class AlarmValueResponse {

	/** The System Alarm Flags. */
	private byte systemAlarmFlags;

	/** The Raw Alarm Values. */
	private int[] rawAlarmValues;

	public AlarmValueResponse(byte[] payload, Logger logWriter) {
		boolean missing = payload == null || payload.length == 0;
		this.systemAlarmFlags = missing ? 0 : payload[0];
		// Bytes past the last full group of 4 are dropped: 9 bytes give 2 values, 8 bytes give 1.
		this.rawAlarmValues = new int[missing ? 0 : (payload.length - 1) / 4];
		for (int i = 0; i < this.rawAlarmValues.length; i++) {
			// Read as a signed int, so FF FF FF F6 gives -10.
			this.rawAlarmValues[i] = ByteUtilities.convertToInteger(payload, 1 + 4 * i, 4);
		}
		// The log writer is used even for a missing payload, so it must not be null.
		logWriter.debug("System alarm flags = 0x" + Integer.toHexString(this.systemAlarmFlags & 0xFF)
				+ ", raw alarm values = " + Arrays.toString(this.rawAlarmValues));
	}

	public byte getSystemAlarmFlags() {
		return systemAlarmFlags;
	}

	public int[] getRawAlarmValues() {
		return rawAlarmValues;
	}

}
