package com.quanora.dil.communication.services;

import com.quanora.dil.communication.payload.AlarmInfoResponse;
import com.quanora.dil.communication.payload.AlarmStateResponse;
import com.quanora.dil.communication.payload.AlarmValueResponse;
import com.quanora.dil.communication.payload.SensorAlarmsResponse;

import java.util.ArrayList;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Stand-in for a logger device: it holds the three alarm payloads as a
 * logger's memory would, and answers each call with the response built from
 * its payload, or NULL (no answer) where it holds none.
 */
public class StandInLoggerDevice implements DeviceService {

	private byte[] alarmInfo;
	private byte[] alarmState;
	private byte[] alarmValues;
	private Logger logWriter;

	/** The alarm tables configured, alarm number 1 first. */
	private ArrayList<Map> alarmTables = new ArrayList<Map>();

	public StandInLoggerDevice(byte[] alarmInfo, byte[] alarmState, byte[] alarmValues, Logger logWriter) {
		this.alarmInfo = alarmInfo;
		this.alarmState = alarmState;
		this.alarmValues = alarmValues;
		this.logWriter = logWriter;
	}

	public AlarmInfoResponse getAlarmInfo() {
		return alarmInfo == null ? null : new AlarmInfoResponse(alarmInfo);
	}

	public AlarmStateResponse getAlarmState() {
		return alarmState == null ? null : new AlarmStateResponse(alarmState);
	}

	public AlarmValueResponse getAlarmValues() {
		return alarmValues == null ? null : new AlarmValueResponse(alarmValues, logWriter);
	}

	public SensorAlarmsResponse configureNewAlarm(Map mapAlarmTable) {
		alarmTables.add(mapAlarmTable);
		return new SensorAlarmsResponse(alarmTables.size());
	}

}
