/*
 * Builds smart-sensor headers in memory with ByteBuffer, which writes big-endian, and checks that
 * ObusSensorHeaderParser.parse reads each tag and fails with known message prefixes on bad input.
 * header() writes the tag fields first so that their length is known, then prefixes the 0x27
 * marker and a two-byte length. lxLite() builds the LX-Lite tag body and can cut off its number
 * bytes.
 */
package com.quanora.logger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanora.xfer.xferFunction.smartSensor.XferDataSmartSensor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.junit.Test;

public class ObusSensorHeaderParserTest {

	private static final Logger LOG = Logger.getLogger(ObusSensorHeaderParserTest.class);

	/**
	 * ISO-8859-1 stores the degree sign in one byte, and each string ends in a 0 byte, giving 15
	 * bytes in all.
	 */
	private static final byte[] LX_STRINGS = "Temperature\0\u00B0C\0".getBytes(StandardCharsets.ISO_8859_1);

	/** A smart-sensor header with every tag, a two-byte length, and the given LX-Lite data. */
	private static byte[] header(byte[] lxLite) {
		ByteBuffer fields = ByteBuffer.allocate(256);
		// Tag 1, length 3, then 0x01E240 = 65536 + 57856 + 64 = 123456.
		fields.put(new byte[] { 1, 3, 0x01, (byte) 0xE2, 0x40 });                    // serial number 123456
		fields.put((byte) 50).put((byte) 10).put("S-TMB-M002".getBytes(StandardCharsets.US_ASCII));
		fields.put((byte) 51).put((byte) 4).put("Temp".getBytes(StandardCharsets.US_ASCII));
		fields.put(new byte[] { (byte) 0x81, 0x34, 1, 3 });                          // sub-sensor 3
		fields.put(new byte[] { 32, 1, 12, 38, 1, 5 });                              // sample bits, preconverter
		fields.put((byte) 28).put((byte) lxLite.length).put(lxLite);
		fields.put((byte) 37).put((byte) 8).putFloat(-20f).putFloat(70f);            // design limits
		int length = fields.position();
		// With the full LX-Lite body the fields take 5 + 12 + 6 + 4 + 6 + 27 + 10 = 70 bytes, so
		// the length goes out as 0x80 | 0 and then 70. The high bit of the first byte marks the
		// two-byte form, and the cast keeps only the low 8 bits.
		return ByteBuffer.allocate(length + 3).put((byte) 0x27).put((byte) (0x80 | length >> 8)).put((byte) length)
				.put(fields.array(), 0, length).array();
	}

	/** LX-Lite data: property and units, then the given count of its 10 number bytes. */
	private static byte[] lxLite(int numberBytes) {
		// Cutting to 3 number bytes keeps the post converter 1, the parameter byte count 8 and
		// only the first byte of parameter 0.
		return Arrays.copyOf(ByteBuffer.allocate(LX_STRINGS.length + 10).put(LX_STRINGS).put((byte) 1).put((byte) 8)
				.putInt(100).putInt(-7).array(), LX_STRINGS.length + numberBytes);
	}

	@Test
	public void parseReadsEveryTag() throws Exception {
		XferDataSmartSensor sensor = ObusSensorHeaderParser.parse(header(lxLite(10)), 0, LOG);

		assertEquals("123456", sensor.getSerialNumber());
		assertEquals("S-TMB-M002", sensor.getPartNumber());
		assertEquals("Temp", sensor.getProductName());
		assertEquals(3, sensor.getSubSensorNumber());
		assertEquals(12, sensor.getSampleBits());
		assertEquals(5, sensor.getPreConverter());
		assertEquals("Temperature", sensor.getMeasType());
		assertEquals("\u00B0C", sensor.getUnitsSI());
		assertEquals(1, sensor.getPostConvert());
		assertEquals(8, sensor.getParamBytes());
		assertEquals(100, sensor.getParam0Map());
		assertEquals(-7, sensor.getParam1Map());
		assertEquals(-20.0, sensor.getDesignLimitLow(), 0);
		assertEquals(70.0, sensor.getDesignLimitHigh(), 0);
		assertEquals(0.01, sensor.getRoundingValue(), 1e-12);
	}

	private static void assertParseFails(String message, byte[] data, int startIndex) {
		Exception e = assertThrows(Exception.class, () -> ObusSensorHeaderParser.parse(data, startIndex, LOG));
		assertTrue(e.getMessage(), e.getMessage().startsWith(message));
	}

	@Test
	public void parseErrorPaths() throws Exception {
		byte[] header = header(lxLite(10));
		assertParseFails("Error, startIndex of " + header.length, header, header.length);
		// Index 3 is the first field byte, tag 1, not the 0x27 marker.
		assertParseFails("Error, first byte not 0x27", header, 3);
		assertParseFails("Error, sensor header length missing", new byte[] { 0x27 }, 0);
		// Dropping the last 10 bytes removes exactly the design-limit tag: its tag byte, its
		// length byte and two 4-byte floats.
		assertParseFails("Error, design limits not available", Arrays.copyOf(header, header.length - 10), 0);

		// An LX-Lite tag too short for its numbers: no property or units.
		XferDataSmartSensor sensor = ObusSensorHeaderParser.parse(header(lxLite(3)), 0, LOG);
		assertNull(sensor.getMeasType());
		assertNull(sensor.getUnitsSI());
		assertEquals(70.0, sensor.getDesignLimitHigh(), 0);
	}

}
