/*
 * Checks through one shared helper that LoggerAlarmsV1, reading through a StandInLoggerDevice, and
 * LoggerAlarmsV2, reading the same payloads from a KnockKnock with no device, report the same
 * results; further cases cover an empty KnockKnock, alarm numbering and a device that never
 * answers.
 */
package com.quanora.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanora.dil.communication.payload.message.KnockKnock;
import com.quanora.dil.communication.services.StandInLoggerDevice;
import com.quanora.dil.exception.CommFailedException;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.junit.Test;

public class LoggerAlarmsTest {

	private static final Logger LOG = Logger.getLogger(LoggerAlarmsTest.class);

	/** Alarms 2 and 5 changed; 2 and 7 tripped; battery low and sensor failed, raw values 100 and -10. */
	private static final byte[] INFO = { 2, 5 };
	private static final byte[] STATE = { 2, 7 };
	/**
	 * Byte 0 is 0xA0, setting bits 0x80 and 0x20, from which the helper expects battery low and
	 * sensor failure but not low memory; 00 00 00 64 reads as 100, and FF FF FF F6 as 0xFFFFFFF6,
	 * which is -10 as a Java int.
	 */
	private static final byte[] VALUES = { (byte) 0xA0, 0, 0, 0, 100, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xF6 };

	private static void assertAlarms(LoggerAlarms alarms) throws CommFailedException {
		assertTrue(alarms.hasAlarmOccurred());
		// Alarm 2 changed and is tripped, so it is newly tripped; 5 changed and is not tripped, so
		// it is cleared; 7 is tripped but did not change, so it is in neither list.
		assertArrayEquals(new int[] { 2 }, alarms.getNewTrippedAlarms());
		assertArrayEquals(new int[] { 5 }, alarms.getNewClearedAlarms());
		assertTrue(alarms.hasTrippedAlarms());
		assertTrue(alarms.hasClearedAlarms());
		assertArrayEquals(new int[] { 100, -10 }, alarms.getRawAlarmValues());
		assertTrue(alarms.isBatteryLow());
		assertFalse(alarms.isLoggerMemoryLow());
		assertTrue(alarms.hasSensorFailed());
	}

	@Test
	public void v1ReadsAlarmsFromTheDevice() throws CommFailedException {
		assertAlarms(new LoggerAlarmsV1(LOG, new StandInLoggerDevice(INFO, STATE, VALUES, LOG)));
	}

	@Test
	public void v2ReadsAlarmsFromKnockKnock() throws CommFailedException {
		LoggerAlarmsV2 alarms = new LoggerAlarmsV2(LOG, null, new KnockKnock(9, INFO, STATE, VALUES));
		assertEquals(9, alarms.getAlarmReportId());
		assertAlarms(alarms);

		LoggerAlarmsV2 none = new LoggerAlarmsV2(LOG, null, new KnockKnock(null, null, null, null));
		assertEquals(0, none.getAlarmReportId());
		assertFalse(none.hasAlarmOccurred());
		assertFalse(none.hasTrippedAlarms());
		assertFalse(none.hasClearedAlarms());
		assertFalse(none.isBatteryLow());
	}

	@Test
	public void configureNewAlarmKeepsTheAlarmNumber() throws CommFailedException {
		LoggerAlarms alarms = new LoggerAlarmsV1(LOG, new StandInLoggerDevice(INFO, STATE, VALUES, LOG));
		alarms.configureNewAlarm(new HashMap());
		// The device numbers each configured table by its position in its list, so the first call
		// gives 1 and the second 2.
		assertEquals(1, alarms.getAlarmNumber());
		alarms.configureNewAlarm(new HashMap());
		assertEquals(2, alarms.getAlarmNumber());
	}

	@Test
	public void aDeviceThatDoesNotAnswerFailsTheLoad() {
		LoggerAlarms alarms = new LoggerAlarmsV1(LOG, new StandInLoggerDevice(null, null, null, LOG));
		assertFalse(alarms.hasAlarmOccurred());
		assertThrows(CommFailedException.class, alarms::init);
	}

}
