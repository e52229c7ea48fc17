/*
 * Subclass whose load methods only print to standard output, fetching nothing and setting no
 * response or done flag.
 */
package com.quanora.alarm;

import com.quanora.dil.communication.services.DeviceService;
import com.quanora.dil.exception.CommFailedException;

import org.apache.log4j.Logger;

public class LoggerAlarmsV3 extends LoggerAlarms {
	/*
	 * Placeholder implementation; the load methods only print a message.
	 */
	
	public LoggerAlarmsV3(Logger logWriter, DeviceService api) {
		super(logWriter, api);
	}
	
	/**
	 * Because the info done flag stays false, every init() call with loadInfo true runs this
	 * again.
	 */
	@Override
	public void loadAlarmInfo() throws CommFailedException{
		System.out.println("place holder v3 loadAlarmInfo");
	}

	@Override
	public void loadAlarmState() throws CommFailedException {
		System.out.println("place holder v3 loadAlarmState");
	}

	@Override
	public void loadAlarmValues() throws CommFailedException {
		System.out.println("place holder v3 loadAlarmValues");
	}

}
