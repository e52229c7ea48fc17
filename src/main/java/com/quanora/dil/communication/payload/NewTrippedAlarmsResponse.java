package com.quanora.dil.communication.payload;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The alarms that changed and are tripped now.
 */
public class NewTrippedAlarmsResponse {

	/** The newly tripped alarms. */
	private int[] newTrippedAlarms;

	public NewTrippedAlarmsResponse(AlarmInfoResponse alarmInfoResponse, AlarmStateResponse alarmStateResponse,
			Logger logWriter) {
		// alarmStateResponse must not be null; a null alarm info gives an empty list.
		this.newTrippedAlarms = alarmStateResponse.getChangedAlarms(alarmInfoResponse, true);
		logWriter.debug("New tripped alarms: " + Arrays.toString(this.newTrippedAlarms));
	}

	public int[] getNewTrippedAlarms() {
		return newTrippedAlarms;
	}

}
