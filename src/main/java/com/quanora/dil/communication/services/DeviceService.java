package com.quanora.dil.communication.services;

import com.quanora.dil.communication.payload.AlarmInfoResponse;
import com.quanora.dil.communication.payload.AlarmStateResponse;
import com.quanora.dil.communication.payload.AlarmValueResponse;
import com.quanora.dil.communication.payload.SensorAlarmsResponse;

import java.util.Map;

/**
 * API to access a logger device. Each call answers NULL when the device does
 * not answer.
 */
public interface DeviceService {

	public abstract AlarmInfoResponse getAlarmInfo();

	public abstract AlarmStateResponse getAlarmState();

	public abstract AlarmValueResponse getAlarmValues();

	/**
	 * The table is a raw Map, so its keys and values go unchecked at compile time; the response
	 * carries the alarm number assigned.
	 */
	public abstract SensorAlarmsResponse configureNewAlarm(Map mapAlarmTable);

}
