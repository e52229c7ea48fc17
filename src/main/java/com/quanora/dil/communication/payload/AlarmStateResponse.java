package com.quanora.dil.communication.payload;

import java.util.Arrays;

/**
 * The alarm state payload: the numbers of the alarms tripped now, one unsigned
 * byte each.
 */
public class AlarmStateResponse {

	/** The alarms tripped now. */
	private int[] trippedAlarmList;

	public AlarmStateResponse(byte[] payload) {
		this.trippedAlarmList = AlarmInfoResponse.readAlarmNumbers(payload);
	}

	/**
	 * Is the given alarm tripped now?
	 * 
	 * @param alarmNumber the alarm
	 * @return TRUE, if the alarm is tripped; otherwise FALSE.
	 */
	private boolean isTripped(int alarmNumber) {
		// A linear search; a number listed twice in the state still counts once.
		return Arrays.stream(this.trippedAlarmList).anyMatch(alarm -> alarm == alarmNumber);
	}

	/**
	 * Gets the changed alarms that are, or are not, tripped now, in the order
	 * of the alarm info.
	 * 
	 * @param alarmInfoResponse the changed alarms, or NULL if none are known
	 * @param tripped TRUE for the tripped alarms; FALSE for the cleared ones
	 * @return the alarms; empty if no alarm info
	 */
	public int[] getChangedAlarms(AlarmInfoResponse alarmInfoResponse, boolean tripped) {
		if (alarmInfoResponse == null) {
			return new int[0];
		}
		// Info {2, 5} with state {2, 7} gives [2] when tripped and [5] when not; 7 is in neither,
		// as it did not change. A number repeated in the info is repeated here.
		return Arrays.stream(alarmInfoResponse.getChangedAlarmList())
				.filter(alarm -> this.isTripped(alarm) == tripped).toArray();
	}

}
