/*
 * Reads the tag/length/value records inside a smart sensor header and turns them into an
 * XferDataSmartSensor. parse checks the sensor tag, steps past its length field, then calls one
 * getter per field. Each getter has getTagIndex walk the records from that same child offset, then
 * copies the value bytes through readTagData, getTagSize and getTagData. A missing optional tag
 * leaves a null or zero, but missing or short design limits make parse throw, because the rounding
 * value is derived from them. A tag takes one byte, or two when its high bit is set, and is
 * followed by a one-byte length, or a 15-bit length over two bytes when that byte's high bit is
 * set.
 */
package com.quanora.logger.util;

import com.quanora.logger.LoggerData;
import com.quanora.util.datatype.ByteUtilities;
import com.quanora.xfer.precision.DataFormatter;
import com.quanora.xfer.precision.PrecisionUtilities;
import com.quanora.xfer.xferFunction.smartSensor.XferDataSmartSensor;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Parses the obus smart sensor header that is part of the data transfer.
 * 
 */
public class ObusSensorHeaderParser {

	/**
	 * This method will look through the smart sensor header trying to find tags
	 * and parse data for use it other places. The XferDataSensor header is
	 * parsed here.
	 * 
	 * @param byData the raw data to parse
	 * @param startIndex where in the byData array to start parsing at
	 * @param log the logger to use for log calls
	 * @return a new XferDataSmartSensor object representing the parsed data
	 * @throws Exception if the header does not start with 0x27
	 */
	public static XferDataSmartSensor parse(byte[] byData, int startIndex, Logger log) throws Exception {
		
		log.debug("In parseSensorHeader()");
		
		int iIndex = startIndex;
		String sn = null;
		String prodPart = null;
		String prodName = null;
		int subSensorNumber = 0;

		// The start must lie inside the array, because the next check reads byData[startIndex].
		if(startIndex < 0 || startIndex > (byData.length - 1)) {
			log.error("Error, startIndex of " + startIndex + " exceeded the length of the byte array of " + byData.length);
			throw new Exception("Error, startIndex of " + startIndex + " exceeded the length of the byte array of " + byData.length);
		}
		
		if (byData[startIndex] != LoggerData.TAG_SENSOR) {
			log.error("Error, first byte not 0x27");
			throw new Exception("Error, first byte not 0x27");
		}

		// The length byte must exist before its high bit is tested below.
		if (iIndex + 1 >= byData.length) {
			log.error("Error, sensor header length missing");
			throw new Exception("Error, sensor header length missing");
		}

		// A set high bit means a two-byte length, so the first child record starts after the tag
		// plus two length bytes; otherwise it starts after the tag plus one.
		if ((byData[iIndex + 1] & 0x80) > 0) {

			iIndex += 3;
		} else {

			iIndex += 2;
		}

		// Each getter searches again from the same child offset, so the order of records does not
		// matter and the first matching record wins; a missing tag only leaves the default.
		sn = getSerialNumberTag(byData, iIndex, log);
		prodPart = getPartNumberTag(byData, iIndex, log);
		prodName = getProductNameTag(byData, iIndex, log);
		subSensorNumber = getSubSensorNumberTag(byData, iIndex, log);
		byte sampleBits = getNumSampleBitsTag(byData, iIndex, log);
		byte preConverter = getPreConverterIDTag(byData, iIndex, log);
		String prop = null;
		String unit = null;
		byte postConvert = 0;
		byte paramBytes = 0;
		int param0 = 0;
		int param1 = 0;

		// Get the LX Lite specific tags if available, because not all
		// smart/intelligent sensors are LX Lite smart sensors.
		Object[] lxLiteTags = getLXLiteTags(byData, iIndex, log);
		
		// The element order prop, unit, postConvert, paramBytes, param0, param1 is fixed by
		// getLXLiteTags; without that record these fields keep null and 0.
		if (lxLiteTags != null) {

			prop = (String) lxLiteTags[0];
			unit = (String) lxLiteTags[1];
			postConvert = (Byte) lxLiteTags[2];
			paramBytes = (Byte) lxLiteTags[3];
			param0 = (Integer) lxLiteTags[4];
			param1 = (Integer) lxLiteTags[5];
		}

		double[] designLimits = getDesignLimitsTags(byData, iIndex, log);
		if (designLimits == null) {
			throw new Exception("Error, design limits not available");
		}
		double lowDesignLimit = designLimits[0];
		double highDesignLimit = designLimits[1];
		// Precision comes from the sample bit count and the design range, and the first rounding
		// value of the resulting formatter is kept; 0.01 is used when no formatter comes back.
		int basePrecision = PrecisionUtilities.calculateBasePrecision(sampleBits, lowDesignLimit, highDesignLimit);
		DataFormatter df = PrecisionUtilities.createValuePattAndRoundingVal(basePrecision, 0);
		double roundingValue;
		if (df != null) {
			roundingValue = df.getRoundingValues()[0];
			log.debug("Rounding value = " + roundingValue + ", base precision = " + basePrecision);
		} else {
			log.error("Error, no DataFormatter object, hard coding rounding value to 0.01.");
			roundingValue = 0.01;
		}
		
		// build the smart sensor description from the parsed tags
		XferDataSmartSensor xferDataSmartSensor = new XferDataSmartSensor.Builder()
				.sampleBits(sampleBits).param0Map(param0).param1Map(param1).preConverter(preConverter)
				.postConvert(postConvert).paramBytes(paramBytes).roundingValue(roundingValue).serialNumber(sn)
				.partNumber(prodPart).productName(prodName).subSensorNumber(subSensorNumber).measType(prop)
				.unitsSI(unit)
				.designLimitLow(lowDesignLimit).designLimitHigh(highDesignLimit).nativeLow(lowDesignLimit)
				.nativeHigh(highDesignLimit).nativeUnits(false).curRawHigh(0).curRawLow(0).voltRawHigh(0)
				.voltRawLow(0).build();
		
		return xferDataSmartSensor;
	}

	/**
	 * Returns {low, high}, each read from 4 value bytes as a float; returns null when the record
	 * is missing or holds fewer than 8 bytes, which parse treats as fatal.
	 */
	private static double[] getDesignLimitsTags(byte[] byData, int iIndex, Logger log) {
		double lowLimit = 0;
		double highLimit = 0;
		byte[] byReturnData;
		byte[] byNumberData;
		int iPos;
		int iItem;
		int iLoop;
		// design limits tag
		iItem = getTagIndex(LoggerData.TAG_DESIGN_LIMITS, byData, iIndex, log);
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			if (byReturnData.length < 8) {
				log.error("LoggerData.TAG_DESIGN_LIMITS too short, length: " + byReturnData.length);
				return null;
			}
			byNumberData = new byte[4];
			iPos = 0;

			for (iLoop = 0; iLoop < 4; iLoop++) {
				byNumberData[iLoop] = byReturnData[iPos++];
			}
			float f = Float.intBitsToFloat(ByteUtilities.convertToInteger(byNumberData, 0, 4));
			// Going through Float.toString keeps the float's short decimal form: widening 0.1f
			// directly gives 0.10000000149011612, but this gives 0.1.
			lowLimit = Double.parseDouble(Float.toString(f));
			log.debug("LoggerData.TAG_DESIGN_LIMITS (low limit) = " + lowLimit);

			for (iLoop = 0; iLoop < 4; iLoop++) {
				byNumberData[iLoop] = byReturnData[iPos++];
			}
			f = Float.intBitsToFloat(ByteUtilities.convertToInteger(byNumberData, 0, 4));
			highLimit = Double.parseDouble(Float.toString(f));
			log.debug("LoggerData.TAG_DESIGN_LIMITS (high limit) = " + highLimit);
			
			return new double[]{lowLimit, highLimit};
		
		} else {

			log.error("LoggerData.TAG_DESIGN_LIMITS not found, iIndex: " + iItem);
			return null; 
		}
	}

	/**
	 * Value layout: a zero-terminated property string, a zero-terminated unit string, a post
	 * converter byte, a parameter byte count, then two 4-byte integers. Returns null when the
	 * record is absent or too short.
	 */
	private static Object[] getLXLiteTags(byte[] byData, int iIndex, Logger log) {
		String prop = null;
		String unit = null;
		byte postConvert = 0;
		byte paramBytes = 0;
		int param0 = 0;
		int param1 = 0;
		byte[] byReturnData;
		byte[] byNumberData;
		int iPos;
		int iStartPos;
		int iItem;
		int iLoop;
		int iSize;

		// LX Lite data tag
		iItem = getTagIndex(LoggerData.TAG_LXLITE_STREAM, byData, iIndex, log);
		if (iItem > -1) {

			byReturnData = readTagData(iItem, byData);
			iSize = byReturnData.length;
			boolean bFirst = true;
			iPos = 0;
			iStartPos = 0;

			// property and unit strings, each terminated by a zero byte
			for (iPos = 0; iPos < iSize; iPos++) {

				if (byReturnData[iPos] == 0) {
					// The first zero ends the property and the second ends the unit. iPos is moved
					// past the unit's terminator before the break, so it then points at the post
					// converter byte. Example: "Temp\0C\0..." gives prop "Temp", unit "C" and iPos
					// 7.
					if (!bFirst) {
						try {
							unit = new String(byReturnData, iStartPos, iPos - iStartPos, "ISO-8859-1");
						} catch (Exception e) {
							unit = new String(byReturnData, iStartPos, iPos - iStartPos);
						}
						unit = unit.trim();
						log.debug("LoggerData.UNIT_STRING = " + unit);
						iPos++;
						break;
					} else {
						try {
							prop = new String(byReturnData, 0, iPos, "ISO-8859-1");
						} catch (Exception ex) {
							prop = new String(byReturnData, iStartPos, iPos - iStartPos);
						}
						prop = prop.trim();
						log.debug("LoggerData.PROPERTY_STRING = " + prop);
						bFirst = false;
						iStartPos = iPos + 1;
					}
				}
			}

			// Ten bytes must follow the unit terminator (1 + 1 + 4 + 4), so the example above
			// needs at least 17 bytes. If the second terminator never appears, iPos equals iSize
			// and this returns null.
			if (iPos + 10 > iSize) {
				log.error("LX Lite data tag too short, length: " + iSize);
				return null;
			}

			// Save the first LX-Lite post converter ID.
			postConvert = byReturnData[iPos++];
			log.debug("LoggerData.LX01_LINEAR (post convert) = " + postConvert);

			// Save the first LX-Lite parameter bytes field.
			paramBytes = byReturnData[iPos++];
			log.debug("LoggerData.PARAM_BYTES = " + paramBytes);

			// Get the Param 0 value for level 0.
			byNumberData = new byte[4];
			for (iLoop = 0; iLoop < 4; iLoop++) {
				byNumberData[iLoop] = byReturnData[iPos++];
			}
			param0 = ByteUtilities.convertToInteger(byNumberData, 0, 4);
			log.debug("LoggerData.PARAM_0_MAP = " + param0);

			// Get the Param 1 value for level 0.
			for (iLoop = 0; iLoop < 4; iLoop++) {
				byNumberData[iLoop] = byReturnData[iPos++];
			}
			param1 = ByteUtilities.convertToInteger(byNumberData, 0, 4);
			log.debug("LoggerData.PARAM_1_MAP = " + param1);
			
			return new Object[]{prop, unit, postConvert, paramBytes, param0, param1};
		}
		return null;
	}

	/**
	 * The sample bit count is the first value byte; it stays 0 when the record is missing or
	 * empty, and that 0 still goes into the precision calculation in parse.
	 */
	private static byte getNumSampleBitsTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		// sample bits tag
		int iItem = getTagIndex(LoggerData.TAG_SAMPLE_BITS, byData, iIndex, log);
		byte sampleBits = 0;
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			if (byReturnData.length > 0) {
				log.debug("LoggerData.TAG_SAMPLE_BITS = " + byReturnData[0]);
				sampleBits = byReturnData[0];
			} else {
				log.error("LoggerData.TAG_SAMPLE_BITS is empty, index: " + iItem);
			}
		} else {
			log.error("LoggerData.TAG_SAMPLE_BITS not found, index: " + iItem);
		}
		return sampleBits;
	}

	/**
	 * Decodes the whole value with the platform default charset; returns null when the record is
	 * absent.
	 */
	private static String getPartNumberTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		String prodPart = null;
		// product part tag
		int iItem = getTagIndex(LoggerData.TAG_PRODUCT_PART, byData, iIndex, log);
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			prodPart = new String(byReturnData);
			log.debug("LoggerData.TAG_PRODUCT_PART = " + prodPart);
		} else {
			log.error("LoggerData.TAG_PRODUCT_PART not found, index: " + iItem);
		}
		return prodPart;
	}

	private static byte getPreConverterIDTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		// preconverter tag
		int iItem = getTagIndex(LoggerData.TAG_PRECONVERTER, byData, iIndex, log);
		byte preConverter = 0;
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			if (byReturnData.length > 0) {
				log.debug("LoggerData.TAG_PRECONVERTER = " + byReturnData[0]);
				preConverter = byReturnData[0];
			} else {
				log.error("LoggerData.TAG_PRECONVERTER is empty, index: " + iItem);
			}
		} else {
			log.error("LoggerData.TAG_PRECONVERTER not found, index: " + iItem);
		}
		return preConverter;
	}

	private static String getProductNameTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		String prodName = null;
		// product name tag
		int iItem = getTagIndex(LoggerData.TAG_PRODUCT_NAME, byData, iIndex, log);
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			prodName = new String(byReturnData);
			log.debug("LoggerData.TAG_PRODUCT_NAME = " + prodName);
		} else {
			log.error("LoggerData.TAG_PRODUCT_NAME not found, index: " + iItem);
		}
		return prodName;
	}

	/**
	 * All value bytes are combined into one int by ByteUtilities and written in decimal, so the
	 * serial number is numeric text.
	 */
	private static String getSerialNumberTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		String sn = null;
		int iSN;
		// serial number tag
		int iItem = getTagIndex(LoggerData.TAG_SERIAL_NUMBER, byData, iIndex, log);
		if (iItem > -1) {
			byReturnData = readTagData(iItem, byData);
			int iSize = byReturnData.length;
			iSN = ByteUtilities.convertToInteger(byReturnData, 0, iSize);
			sn = Integer.toString(iSN);
			log.debug("LoggerData.TAG_SERIAL_NUMBER = " + sn);
		} else {
			log.error("LoggerData.TAG_SERIAL_NUMBER not found, index: " + iItem);
		}
		return sn;
	}

	private static int getSubSensorNumberTag(byte[] byData, int iIndex, Logger log) {
		byte[] byReturnData;
		int subSensorNumber = 0;
		// two byte sub-sensor number tag
		int iItem = getTagIndex(LoggerData.TAG_SUBSENSOR_NUMBER, byData, iIndex, log);
		if (iItem > -1) {
			// The buffer holds one byte and getTagData caps the copy at the buffer length, so only
			// the first value byte is read.
			byReturnData = new byte[1];
			getTagData(iItem, byData, byReturnData);
			subSensorNumber = ByteUtilities.convertToInteger(byReturnData, 0, 1);
			log.debug("LoggerData.TAG_SUBSENSOR_NUMBER = " + subSensorNumber);
		} else {
			log.error("LoggerData.TAG_SUBSENSOR_NUMBER not found, index: " + iItem);
		}
		return subSensorNumber;
	}

	/**
	 * Sizes the buffer from the declared length, turning -1 into 0, then trims it to the bytes
	 * actually copied. A record cut off by the array end gives a shorter array rather than an
	 * exception, so callers check the length they need.
	 */
	private static byte[] readTagData(int iItem, byte[] byData) {
		byte[] byReturnData = new byte[Math.max(getTagSize(iItem, byData), 0)];
		int iCopied = getTagData(iItem, byData, byReturnData);
		return Arrays.copyOf(byReturnData, Math.max(iCopied, 0));
	}

	/**
	 * Jumps record by record from iStart until the tag matches and returns that index. Returns -1
	 * at a byte of 0 or -1, at the final array byte, or on a non-positive jump.
	 */
	public static int getTagIndex(int iTag, byte[] byData, int iStart, Logger log) {
		int iSize;
		short sJump;
		byte byTag;

		log.debug("===========================");
		log.debug("Looking for tag 0x" + Integer.toHexString(iTag).toUpperCase() + " starting at index " + iStart);

		if (byData == null) {
			return -1;
		}

		iSize = byData.length;

		try {
			for (int iIndex = iStart; iIndex < iSize; iIndex += sJump) {
				byTag = byData[iIndex];
				// The last byte cannot start a complete record, so reaching it ends the search
				// before the tag is compared.
				if (iIndex == (byData.length - 1)) {
					log.debug("Reached end of array and tag not found, returning -1");
					return -1;
				}
				if (byTag == iTag) {
					log.debug("Found tag at index: " + iIndex);
					return iIndex;
				}
				if (byTag == -1 || byTag == 0) {
					return -1;
				}

				// A two-byte tag is compared as a whole value built by ByteUtilities; its length
				// field starts at iIndex + 2.
				if (ByteUtilities.isHighOrderBitSet(byTag)) {
					log.trace("High order tag bit set, 2 byte tag starting at byte " + iIndex);
					if (ByteUtilities.convertToInteger(byData, iIndex, 2) == iTag) {
						log.debug("Found tag at index: " + iIndex);
						return iIndex;
					} else {
						sJump = byData[iIndex + 2];
						if (ByteUtilities.isHighOrderBitSet(sJump)) {
							log.trace("High order length bit set in 2 byte tag, 2 byte length starting at byte "
									+ (iIndex + 2));
							// A two-byte length is 15 bits from this byte and the next, plus one
							// for the extra length byte. Example: 0x81 0x02 gives 258 + 1, and the
							// + 3 below makes 262, the full record of a two-byte tag.
							sJump = (short) (sJump & 0x7F);
							sJump <<= 8;
							sJump += byData[iIndex + 3] & 0xFF;
							sJump++;
						}
						sJump += 3;
					}
				} else {
					log.trace("High order tag bit not set, 1 byte tag starting at byte " + iIndex);
					// Example: a length byte of 0x05 gives a jump of 5 + 2 = 7, which lands on the
					// next record's tag.
					sJump = byData[iIndex + 1];
					if (ByteUtilities.isHighOrderBitSet(sJump)) {
						log.debug("High order length bit set in 1 byte tag, 2 byte length starting at byte "
								+ (iIndex + 1));
						sJump = (short) (sJump & 0x7F);
						sJump <<= 8;
						sJump += byData[iIndex + 2] & 0xFF;
						sJump++;
					}
					sJump += 2;
				}
				// sJump is a short, so a length near 0x7FFF wraps it negative and stops the search
				// with -1. For example, 0x7F 0xFF gives 32767 + 1, which wraps.
				if (sJump <= 0) {
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// A record that runs past the array end is logged and rethrown; parse does not catch
			// it, so it reaches parse's caller.
			log.error("ArrayIndexOutOfBoundsException, search for data is past the end of the array of length " + byData.length, e);
			throw e;
		}
		return -1;
	}

	/**
	 * Copies a record's value bytes into byReturnData and returns how many were copied, or -1 for
	 * bad arguments or an unreadable length. The count is capped by both the buffer size and the
	 * bytes left in byData.
	 */
	public static int getTagData(int iIndex, byte[] byData, byte[] byReturnData) {
		int iSize;
		int iLoop;
		int iData;

		if (byData == null || byReturnData == null || iIndex < 0 || iIndex >= byData.length) {
			return -1;
		}

		iSize = getTagSize(iIndex, byData);
		if (iSize < 0) {
			return -1;
		}

		// For a two-byte tag, stepping iIndex once makes iIndex + 1 the length byte in both cases;
		// the mask yields 0 or 128, so "> 1" acts as a high-bit test.
		if ((byData[iIndex] & 0x80) > 1) {

			iIndex++;
		}

		if ((byData[iIndex + 1] & 0x80) > 1) {

			iData = iIndex + 3;
		} else {

			iData = iIndex + 2;
		}

		iSize = iSize <= byReturnData.length ? iSize : byReturnData.length;
		iSize = Math.max(0, Math.min(iSize, byData.length - iData));
		for (iLoop = 0; iLoop < iSize; iLoop++) {
			byReturnData[iLoop] = byData[iData++];
		}

		return iSize;
	}

	/**
	 * Returns the value length without the tag or length bytes. A one-byte length is 0 to 127, and
	 * a two-byte length is the value built by ByteUtilities with its high flag bit dropped.
	 * Returns -1 when the index or the length bytes fall outside the array.
	 */
	public static int getTagSize(int iIndex, byte[] byData) {
		if (byData == null || iIndex < 0 || iIndex >= byData.length) {
			return -1;
		}
		int iLengthPos = iIndex;
		if ((byData[iIndex] & 0x80) > 0) {
			iLengthPos = iIndex + 2;
		} else {
			iLengthPos = iIndex + 1;
		}
		if (iLengthPos >= byData.length) {
			return -1;
		}
		if ((byData[iLengthPos] & 0x80) > 0) {
			if (iLengthPos + 1 >= byData.length) {
				return -1;
			}
			return (ByteUtilities.convertToInteger(byData, iLengthPos, 2) & 0x7FFF);
		} else {
			return byData[iLengthPos];
		}
	}
}
