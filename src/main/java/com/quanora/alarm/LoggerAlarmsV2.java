/*
 * Builds alarm info, state and values from a KnockKnock message kept since construction, so these
 * load methods never call the DeviceService. The report id is also taken from that message.
 */
package com.quanora.alarm;

import com.quanora.dil.communication.payload.AlarmInfoResponse;
import com.quanora.dil.communication.payload.AlarmStateResponse;
import com.quanora.dil.communication.payload.AlarmValueResponse;
import com.quanora.dil.communication.payload.message.KnockKnock;
import com.quanora.dil.communication.services.DeviceService;
import com.quanora.dil.exception.CommFailedException;

import org.apache.log4j.Logger;

public class LoggerAlarmsV2 extends LoggerAlarms {
	private KnockKnock knockKnock = null;
	
	public LoggerAlarmsV2(Logger logWriter, DeviceService api, KnockKnock knockKnock) {
		super(logWriter, api);
		this.knockKnock = knockKnock;
		// knockKnock is dereferenced here, so it must be non-null; setAlarmReportId stores 0 when
		// given null.
		this.setAlarmReportId(knockKnock.getAlarmReportId());
	}
	
	/**
	 * Loads nothing; every load flag is passed as FALSE.
	 */
	@Override
	public void init() throws CommFailedException {
		// getNewTrippedAlarms and getNewClearedAlarms still pass true for every flag, so they load
		// from the message anyway.
		this.init(false, false, false);
	}
	
	/**
	 * 
	 * @see com.quanora.alarm.LoggerAlarms#loadAlarmInfo()
	 */
	@Override
	public void loadAlarmInfo() throws CommFailedException{
		this.getLogWriter().debug("Entering UDP implementation of loadAlarmInfo()");
		
		// A missing info part yields a null response instead of an exception; setAlarmInfoMembers
		// then sets the changed indicator to false.
		if(knockKnock.getAlarmInfo() != null) {
			this.setAlarmInfoResponse(new AlarmInfoResponse(knockKnock.getAlarmInfo()));
		} else {
			this.setAlarmInfoResponse(null);
		}
		// Set even for a null response, so init() will not rebuild info from the message.
		this.setHaveRunLoadAlarmInfo(true);
			
		// - - - - - - - - - - - - - - - 
		// Set Alarm Info Member Values.
		// - - - - - - - - - - - - - - -
		this.setAlarmInfoMembers(this.getAlarmInfoResponse());
	}

	@Override
	public void loadAlarmState() throws CommFailedException {
		this.getLogWriter().debug("Entering UDP implementation of loadAlarmState()");
		
		// No done flag is set, so each init() call with loadState true rebuilds the state from the
		// same message.
		this.setAlarmStateResponse(new AlarmStateResponse(knockKnock.getAlarmState()));

		if (this.getAlarmStateResponse() == null)
			throw new CommFailedException("alarmStateResponse is NULL.");
	}

	/**
	 * 
	 * @see com.quanora.alarm.LoggerAlarms#loadAlarmValues()
	 */
	@Override
	public void loadAlarmValues() throws CommFailedException {
		this.getLogWriter().debug("Entering UDP implementation of loadAlarmValues()");
		
		// Also left unmarked as loaded, so values and system flags are rebuilt on every init()
		// call that asks for them.
		this.setAlarmValueResponse(new AlarmValueResponse(knockKnock.getAlarmValues(), this.getLogWriter()));

		if (this.getAlarmValueResponse() == null)
			throw new CommFailedException("alarmValueResponse is NULL.");

		// - - - - - - - - - - - - - - - - 
		// Set Alarm Value Member Values.
		// - - - - - - - - - - - - - - - -
		this.setAlarmValueMembers(this.getAlarmValueResponse());
	}
	
}
