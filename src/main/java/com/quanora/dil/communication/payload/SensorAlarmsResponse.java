package com.quanora.dil.communication.payload;

/**
 * The device's answer to configuring a new alarm.
 */
public class SensorAlarmsResponse {

	/** The number of the alarm configured. */
	private int alarmNumber;

	/**
	 * The number is kept as given, without a range check.
	 */
	public SensorAlarmsResponse(int alarmNumber) {
		this.alarmNumber = alarmNumber;
	}

	public int getAlarmNumber() {
		return alarmNumber;
	}

}
