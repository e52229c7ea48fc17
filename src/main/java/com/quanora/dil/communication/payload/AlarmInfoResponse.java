package com.quanora.dil.communication.payload;

/**
 * The alarm info payload: the numbers of the alarms whose state changed, one
 * unsigned byte each.
 */
public class AlarmInfoResponse {

	/** The alarms whose state changed. */
	private int[] changedAlarmList;

	public AlarmInfoResponse(byte[] payload) {
		this.changedAlarmList = readAlarmNumbers(payload);
	}

	/**
	 * Reads a list of alarm numbers, one unsigned byte each.
	 * 
	 * @param payload the payload, or NULL if missing
	 * @return the alarm numbers; empty if the payload is missing
	 */
	static int[] readAlarmNumbers(byte[] payload) {
		// A null payload gives an empty list, never null.
		int[] alarmNumbers = new int[payload == null ? 0 : payload.length];
		for (int i = 0; i < alarmNumbers.length; i++) {
			// The mask reads each byte unsigned, so 0xC8 is alarm 200, not -56.
			alarmNumbers[i] = payload[i] & 0xFF;
		}
		return alarmNumbers;
	}

	public int[] getChangedAlarmList() {
		return changedAlarmList;
	}

}
