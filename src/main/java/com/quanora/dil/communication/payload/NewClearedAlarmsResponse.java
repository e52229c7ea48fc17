package com.quanora.dil.communication.payload;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * The alarms that changed and are not tripped now.
 */
public class NewClearedAlarmsResponse {

	/** The newly cleared alarms. */
	private int[] newClearedAlarms;

	public NewClearedAlarmsResponse(AlarmInfoResponse alarmInfoResponse, AlarmStateResponse alarmStateResponse,
			Logger logWriter) {
		// alarmStateResponse must not be null; a null alarm info gives an empty list.
		this.newClearedAlarms = alarmStateResponse.getChangedAlarms(alarmInfoResponse, false);
		logWriter.debug("New cleared alarms: " + Arrays.toString(this.newClearedAlarms));
	}

	public int[] getNewClearedAlarms() {
		return newClearedAlarms;
	}

}
