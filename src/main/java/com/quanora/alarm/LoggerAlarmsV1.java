/*
 * Loads a logger's alarm info, state and values by querying the DeviceService, following the same
 * steps as the base class. Each load fetches a response, treats null as a communication failure,
 * marks that load as done so init() skips it later, and then copies the info and value responses
 * into the base class members.
 */
package com.quanora.alarm;

import com.quanora.dil.communication.services.DeviceService;
import com.quanora.dil.exception.CommFailedException;

import org.apache.log4j.Logger;

public class LoggerAlarmsV1 extends LoggerAlarms {
	
	public LoggerAlarmsV1(Logger logWriter, DeviceService api) {
		super(logWriter, api);
	}
	
	/**
	 * 
	 * @see com.quanora.alarm.LoggerAlarms#loadAlarmInfo()
	 */
	@Override
	public void loadAlarmInfo() throws CommFailedException{
		this.getLogWriter().debug("Entering V1 implementation of loadAlarmInfo()");
		
		// - - - - - - - - - -
		// Normal Processing
		// - - - - - - - - - -
		this.setAlarmInfoResponse(this.API.getAlarmInfo());

		// Throwing here leaves the done flag false, so the next init() call tries this fetch
		// again.
		if (this.getAlarmInfoResponse() == null)
			throw new CommFailedException("Communication error calling API.loadAlarmInfo().");

		// Set before the members are copied, so once a response has arrived init() does not fetch
		// info again, even if it is stale.
		this.setHaveRunLoadAlarmInfo(true);
		
		// - - - - - - - - - - - - - - - 
		// Set Alarm Info Member Values.
		// - - - - - - - - - - - - - - -
		this.setAlarmInfoMembers(this.getAlarmInfoResponse());
	}

	/**
	 * Loads the alarm state from the device.
	 * 
	 * @see com.quanora.alarm.LoggerAlarms#loadAlarmState()
	 */
	@Override
	public void loadAlarmState() throws CommFailedException {
		this.getLogWriter().debug("Entering V1 implementation of loadAlarmState()");
		
		this.setAlarmStateResponse(this.API.getAlarmState());

		if (this.getAlarmStateResponse() == null)
			throw new CommFailedException("Communication error calling API.loadAlarmState().");
		
		// Marked only after a non-null state response, which the tripped and cleared alarm lookups
		// read next.
		this.setHaveRunLoadAlarmState(true);
	}

	/**
	 * 
	 * @see com.quanora.alarm.LoggerAlarms#loadAlarmValues()
	 */
	@Override
	public void loadAlarmValues() throws CommFailedException {
		this.getLogWriter().debug("Entering V1 implementation of loadAlarmValues()");
		
		this.setAlarmValueResponse(this.API.getAlarmValues());

		if (this.getAlarmValueResponse() == null)
			throw new CommFailedException("Communication error calling API.getAlarmValues().");

		// The copy that follows fills the system alarm flags and raw values read by the battery,
		// memory and sensor checks and by hasTrippedAlarms.
		this.setHaveRunLoadAlarmValues(true);
		
		// - - - - - - - - - - - - - - - - 
		// Set Alarm Value Member Values.
		// - - - - - - - - - - - - - - - -
		this.setAlarmValueMembers(this.getAlarmValueResponse());
	}
}
