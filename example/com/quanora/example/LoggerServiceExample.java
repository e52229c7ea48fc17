package com.quanora.example;

import com.quanora.alarm.LoggerAlarms;
import com.quanora.alarm.LoggerAlarmsV1;
import com.quanora.alarm.LoggerAlarmsV2;
import com.quanora.dil.communication.payload.message.KnockKnock;
import com.quanora.dil.communication.services.DeviceService;
import com.quanora.dil.communication.services.StandInLoggerDevice;
import com.quanora.logger.LoggerServiceInterface;
import com.quanora.logger.OLoggerV1;
import com.quanora.logger.OLoggerV2;
import com.quanora.logger.ProtoLogger;
import com.quanora.logger.util.ObusSensorHeaderParser;
import com.quanora.payload.proto.HOBOPb;
import com.quanora.xfer.xferFunction.smartSensor.XferDataSmartSensor;

import java.util.Arrays;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Example of a logger service: it reads a logger's alarms, through the
 * stand-in logger device of stubs/ and from a KnockKnock message, parses a
 * smart-sensor header and configures a logger from a protobuf message.
 */
public class LoggerServiceExample implements LoggerServiceInterface {

	private static final Logger log = Logger.getLogger(LoggerServiceExample.class);

	/** A smart-sensor header with each tag the parser reads. */
	private static final byte[] SENSOR_HEADER = {
			0x27, 55,
			0x01, 2, 0x30, 0x39,                          // serial number 12345
			0x32, 4, 'T', 'M', 'P', '1',                  // part
			0x33, 4, 'T', 'e', 'm', 'p',                  // product name
			(byte) 0x81, 0x34, 1, 1,                      // sub-sensor 1
			0x20, 1, 12,                                  // 12 sample bits
			0x26, 1, 0,                                   // preconverter
			0x1C, 17, 'T', 'e', 'm', 'p', 0, 'C', 0,      // LX-Lite: property, units,
			1, 8, 0, 0, 0, 0, 0, 0, 0, 1,                 // post converter, param bytes, params 0 and 1
			0x25, 8, (byte) 0xC1, (byte) 0xA0, 0, 0, 0x42, (byte) 0x8C, 0, 0 };  // design limits -20 to 70

	private OLoggerV1 logger = new OLoggerV1();
	private DeviceService device;

	/**
	 * Must run before setupLoggerAlarms, which hands this device to the alarms; in the other order
	 * the alarms get a null device.
	 */
	public void setupCommLayer() {
		// Alarms 2 and 5 changed, 2 and 7 tripped; battery low, two raw values.
		device = new StandInLoggerDevice(new byte[] { 2, 5 }, new byte[] { 2, 7 },
				new byte[] { 0x20, 0, 0, 0, 100, 0, 0, 0, 42 }, log);
	}

	public void setupLoggerAlarms() {
		logger.setAlarms(new LoggerAlarmsV1(log, device));
	}

	public static void main(String[] args) throws Exception {
		// At INFO level the debug lines that the payload classes write, such as the raw alarm
		// values, are not printed.
		BasicConfigurator.configure();
		Logger.getRootLogger().setLevel(Level.INFO);

		LoggerServiceExample service = new LoggerServiceExample();
		service.setupCommLayer();
		service.setupLoggerAlarms();
		LoggerAlarms alarms = service.logger.getAlarms();
		// Alarm 2 changed and is tripped, so it is newly tripped; 5 changed and is not, so it is
		// newly cleared; 7 is tripped but unchanged and shows in neither.
		System.out.println("Newly tripped alarms: " + Arrays.toString(alarms.getNewTrippedAlarms()));
		System.out.println("Newly cleared alarms: " + Arrays.toString(alarms.getNewClearedAlarms()));
		System.out.println("Battery low: " + alarms.isBatteryLow());

		// Alarms 3 and 4 changed and only 4 is tripped, so 4 is the newly tripped alarm; the
		// message holds no alarm values.
		OLoggerV2 knockingLogger = new OLoggerV2(new KnockKnock(9, new byte[] { 3, 4 }, new byte[] { 4 }, null));
		LoggerAlarmsV2 knockKnockAlarms = new LoggerAlarmsV2(log, service.device, knockingLogger.getKnockKnock());
		System.out.println("KnockKnock report " + knockKnockAlarms.getAlarmReportId() + ", newly tripped alarms: "
				+ Arrays.toString(knockKnockAlarms.getNewTrippedAlarms()));

		XferDataSmartSensor sensor = ObusSensorHeaderParser.parse(SENSOR_HEADER, 0, log);
		System.out.println("Sensor " + sensor.getSerialNumber() + ", " + sensor.getProductName() + " in "
				+ sensor.getUnitsSI() + ", design limits " + sensor.getDesignLimitLow() + " to "
				+ sensor.getDesignLimitHigh() + ", rounding value " + sensor.getRoundingValue());

		ProtoLogger protoLogger = new ProtoLogger();
		protoLogger.applyDeviceConfig(HOBOPb.MessageBlock.newBuilder().setSerialNumber("20123456")
				.setFirmwareVersion("v1.4.2").setLoggingInterval(60).build());
		// The block's logging interval of 60 reads back as 60000 and firmware v1.4.2 as 1.4.2, as
		// OLoggerTest expects.
		System.out.println("ProtoLogger " + protoLogger.getSerialNumber() + ", firmware "
				+ protoLogger.getFirmwareVersion() + ", logging interval " + protoLogger.getLoggingInterval() + " ms");
	}

}
