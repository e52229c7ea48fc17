/*
 * Checks what ProtoLogger.applyDeviceConfig takes from a protobuf block, and which status values
 * OLogger and OLoggerV3 treat as stopped, started, on trigger or on delay.
 */
package com.quanora.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quanora.logger.OLoggerV3.StationState;
import com.quanora.payload.proto.HOBOPb;

import org.junit.Test;

public class OLoggerTest {

	@Test
	public void applyDeviceConfigSetsWhatTheBlockHolds() {
		ProtoLogger logger = new ProtoLogger();
		logger.setSerialNumber("10000001");
		logger.setModelNumber("U30");
		logger.applyDeviceConfig(HOBOPb.MessageBlock.newBuilder().setSerialNumber("20123456")
				.setFirmwareVersion("v1.4.2").setLoggingInterval(60).setSamplingInterval(10)
				.setLaunchDescription("Greenhouse").setConfigurationTimeStamp(1700000000L).build());

		assertEquals("20123456", logger.getSerialNumber());
		// The block's v1.4.2 is expected back without its leading v, and its logging interval of
		// 60 as 60000, while the sampling interval stays 10.
		assertEquals("1.4.2", logger.getFirmwareVersion());
		assertEquals(60000, logger.getLoggingInterval());
		assertEquals(10, logger.getSamplingIntervalInSeconds());
		assertEquals("Greenhouse", logger.getLaunchDescription());
		assertEquals(1700000000L, logger.getConfigurationTimeStamp());
		// The block holds no model number, so the value set before must survive, while the serial
		// number set before is replaced.
		assertEquals("U30", logger.getModelNumber());
	}

	@Test
	public void stateRules() {
		OLogger logger = new OLogger();
		// A new OLogger is expected to start stopped, and setting the on button alone clears that.
		assertTrue(logger.isStopped());
		logger.setOnButton(true);
		assertFalse(logger.isStopped());
		logger.setStatus(OLogger.LOGGER_STATUS_STOPPED);
		assertTrue(logger.isStopped());
		logger.setFirmwareVersion("2.1");
		assertEquals("2.1", logger.getFirmwareVersion());

		OLoggerV3 station = new OLoggerV3();
		station.setStatus(StationState.STATION_STARTED.getValue());
		assertTrue(station.isStarted());
		assertFalse(station.isStopped());
		station.setStatus(StationState.STATION_START_ON_TRIGGER.getValue());
		assertTrue(station.isOnTrigger());
		assertFalse(station.isStopped());
		station.setStatus(StationState.STATION_START_AFTER_DELAY.getValue());
		assertTrue(station.isOnDelay());
		assertFalse(station.isStopped());
		station.setStatus(StationState.STATION_NOT_STARTED.getValue());
		assertTrue(station.isStopped());
		// An unknown status such as 9 counts as stopped, and findValue returns null for it rather
		// than throwing.
		station.setStatus(9);
		assertTrue(station.isStopped());
		assertEquals(StationState.STATION_START_ON_TRIGGER, StationState.findValue(2));
		assertNull(StationState.findValue(9));
	}

}
