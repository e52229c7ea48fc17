package com.quanora.dil.communication.payload.message;

/**
 * The KnockKnock message a logger sends, with its alarm payloads; each payload
 * is NULL when the message holds none.
 */
public class KnockKnock {

	/** The Alarm Report Id; may be NULL. */
	private Integer alarmReportId;

	/** The Alarm Info Payload. */
	private byte[] alarmInfo;

	/** The Alarm State Payload. */
	private byte[] alarmState;

	/** The Alarm Value Payload. */
	private byte[] alarmValues;

	/**
	 * The arrays are kept, not copied, so later changes by the caller show through the getters.
	 */
	public KnockKnock(Integer alarmReportId, byte[] alarmInfo, byte[] alarmState, byte[] alarmValues) {
		this.alarmReportId = alarmReportId;
		this.alarmInfo = alarmInfo;
		this.alarmState = alarmState;
		this.alarmValues = alarmValues;
	}

	/**
	 * May be null; unboxing it to int without a check throws NullPointerException.
	 */
	public Integer getAlarmReportId() {
		return alarmReportId;
	}

	public byte[] getAlarmInfo() {
		return alarmInfo;
	}

	public byte[] getAlarmState() {
		return alarmState;
	}

	public byte[] getAlarmValues() {
		return alarmValues;
	}

}
