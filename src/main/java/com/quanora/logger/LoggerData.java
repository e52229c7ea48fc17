/*
 * Holds one logger's raw download data and bookkeeping, plus the protocol constants used to read
 * it: tag numbers, byte offsets into the launch-parameter and configuration blocks, sub-read
 * command codes, status bit masks and memory-size limits. The mutable part is a plain set of
 * fields with getters and setters. No method here talks to a device or parses bytes, so callers
 * fill and read these fields in whatever order their own code needs. The only setters with side
 * effects are setDataEnd and setDataEndBits, which keep the two data-end fields tied by a factor
 * of 8. OLogger holds an instance, reached through getData.
 */
package com.quanora.logger;

import java.util.ArrayList;

public class LoggerData {

	public static final String MULTI_BLOCK_READ_FAILURE = "getMBReadMissingBlocks reported that the call to readoutMultiBlock failed";

	// Tag data
	public static final int TAG_SERIAL_NUMBER    = 1;
	public static final int TAG_LAUNCH_COUNT     = 10;
	public static final int TAG_MEMORY_SIZE_K    = 6;
	public static final int TAG_DATA_START       = 12;
	public static final int TAG_USER_AREA_START  = 11;

	public static final int TAG_CREATION_DATE  = 35;
	public static final int TAG_PRODUCT_NAME   = 51;
	public static final int TAG_PRODUCT_PART   = 50;

	/**
	 * Values above 32767, like this one and the other 33xxx tags, turn negative if cast to short,
	 * so compare them against tag numbers held as int.
	 */
	public static final int TAG_LOG_BATTERY    = 33077;

	public static final int TAG_LP_LOCATION       = 33030;
	public static final int TAG_LP_USER_NOTES     = 52;
	public static final int TAG_LP_LAUNCHING_USER = 66;

    // Launch parameters data
	public static final int TAG_LAUNCH_PARAMS_DATA = 30;

    // Sensor
	public static final int TAG_SENSOR = 39;
	public static final int TAG_CONFIGURATION = 80;

	public static final int TAG_DA_DATA = 33146;
	public static final int TAG_FILTERED_SERIES = 33147;

	// Launch parameter offsets
	public static final int LP_LOAD_TIME_OFFSET = 0;
	/**
	 * The offsets ascend, and the gap to the next offset bounds each field's width: 4 bytes from
	 * load time at 0 to launch time at 4, 2 bytes for the sample interval from 12 to 14, and 1
	 * byte for the sub-interval from 14 to 15.
	 */
	public static final int LP_LAUNCH_TIME_OFFSET = 4;
	public static final int LP_LOGGING_TIME_OFFSET = 8;
	public static final int LP_SAMPLE_INTERVAL_OFFSET = 12;
	public static final int LP_SUB_INTERVAL_OFFSET = 14;
	public static final int LP_TRIGGERED_ENABLE_OFFSET = 15;
	public static final int LP_WRAP_ENABLE_OFFSET = 16;
	public static final int LP_SENSOR_START_OFFSET = 18;
	public static final int LP_DATA_END_OFFSET = 22;
	public static final int LP_WRAP_COUNT_OFFSET = 26;
	public static final int LP_UNIT_DEG_DISPLAY_OFFSET = 28;
	public static final int LP_ZONE_INFO_OFFSET = 29;
	public static final int LP_LAUNCH_INFO_OFFSET = 33;

	// The size of the maximum fixed header block.
	public static final int MAX_HEADER_SIZE = 5162;

	// Sub Read Constants
    public static final int   SUB_READ_SUPPORTED = 0;
    /**
     * Codes run 0 to 8 and then jump to 10 and 11, so a table indexed directly by these codes
     * needs 12 slots.
     */
    public static final int   SUB_READ_RESET = 1;
    public static final int   SUB_EASYREAD_EEPROM = 2;
    public static final int   SUB_READ_CONFIGMEM = 3;
    public static final int   SUB_FETCH_EEPROM = 4;
    public static final int   SUB_READ_EEPROM = 5;
    public static final int   SUB_ERASE_BLOCK = 6;
    public static final int   SUB_WRITE_CONFIGMEM = 7;
    public static final int   SUB_WRITE_EEPROM = 8;
    public static final int   SUB_EXC_SWITCH = 10;
    public static final int   SUB_EXC_BIT = 11;

    // Configuration offsets
    public static final int CONFIG_NATIVE_UNITS_OFFSET = 0;
    /**
     * Widths follow from the gaps here too: user max has 4 bytes from 6 to 10, and the calibration
     * factor has 20 bytes from 22 to 42.
     */
    public static final int CONFIG_TRANSFER_SELECT_OFFSET = 1;
    public static final int CONFIG_MAX_VALUE_OFFSET = 2;
    public static final int CONFIG_MIN_VALUE_OFFSET = 4;
    public static final int CONFIG_USER_MAX_OFFSET = 6;
    public static final int CONFIG_USER_MIN_OFFSET = 10;
    public static final int CONFIG_ONSET_PART_OFFSET = 14;
    public static final int CONFIG_OFFSET_OFFSET = 15;
    public static final int CONFIG_GAIN_OFFSET = 17;
    public static final int CONFIG_DECIMAL_OFFSET = 18;
    public static final int CONFIG_LOCKOUT_OFFSET = 19;
    public static final int CONFIG_SUB_WARM_UP_OFFSET = 20;
    public static final int CONFIG_WARM_UP_OFFSET = 21;
    public static final int CONFIG_CAL_FACTOR_OFFSET = 22;
    public static final int CONFIG_DISPLAYABLE_OFFSET = 42;
    public static final int CONFIG_MODIFIABLE_OFFSET = 45;

    // Basic configuration constants
    public static final int TAG_SUBSENSOR_NUMBER = 33076;
    public static final int TAG_OBUS_BEHAVIOR = 40;
    public static final int TAG_SENSOR_REVISION = 41;
    public static final int TAG_SENSOR_CREATION_DATE = 41;
    public static final int TAG_MODIFICATION_DATE = 36;
    public static final int TAG_SAMPLE_BITS = 32;
    public static final int TAG_PRECONVERTER = 38;
    public static final int TAG_LXLITE_STREAM = 28;

    public static final int TAG_DESIGN_LIMITS = 37;
    /**
     * This has the same value as TAG_PRODUCT_PART, and TAG_SENSOR_PRODUCT_NAME below shares 51
     * with TAG_PRODUCT_NAME, so a switch over tag numbers can use only one name from each pair as
     * a case label.
     */
    public static final int TAG_PART_NUMBER = 50;
    public static final int TAG_SENSOR_PRODUCT_NAME = 51;

	// Status bit masks
	public static final byte seBatteryLow 		= (byte)0x20;
	/**
	 * Each mask is a single bit (0x20, 0x40 and 0x80 are bits 5, 6 and 7), so several conditions
	 * can be set in one status byte at once.
	 */
	public static final byte seLoggerMemoryLow  = (byte)0x40;
	/**
	 * (byte)0x80 holds -128, so test with (status & seSensorFailError) != 0. Comparing the masked
	 * value with the int literal 0x80 is false, because the byte side widens to -128.
	 */
	public static final byte seSensorFailError  = (byte)0x80;

	// Constants
	public static final long TIME_DIFFERENCE = 946684800;  // Unix - 2000

	/**
	 * The byte and bit sizes agree: 0x80000 is 524288 bytes, and times 8 that is 0x400000, or
	 * 4194304 bits.
	 */
	public static final int LOGGER_MAX_MEMORY_SIZE_IN_BYTES = 0x80000;
	public static final int LOGGER_MAX_MEMORY_SIZE_IN_BITS  = 0x400000;
	/**
	 * This evaluates to 524288 / 256 = 2048 blocks. The 256 matches OSER_Multiblock_Blocksize but
	 * is written as a literal, so changing that constant leaves this value as it is.
	 */
	public static final int LOGGER_MAX_MEMORY_SIZE_IN_BLOCKS  = LOGGER_MAX_MEMORY_SIZE_IN_BYTES / 256;


	public static final int MINIMUM_INSTRUMENT_FIELDS = 12;
	public static final int OSER_Multiblock_Blocksize = 256;	// 0x100
	/**
	 * This is an alias of the multi-block size, so one read is one 256-byte block, and changing
	 * OSER_Multiblock_Blocksize changes both.
	 */
	public static final int OSER_READ_SIZE = OSER_Multiblock_Blocksize;

	public static final int SENSOR_LABEL_SIZE = 30;
	public static final char SENSOR_LABEL_PAD = (char)27;

	// Return types
	public enum RET_TYPES { SUCCESS,
							/**
							 * No explicit codes are given, so ordinals run from 0 for SUCCESS to 6
							 * for STATUS_FAILED, and reordering the constants changes any stored
							 * ordinal.
							 */
							FAILURE,
							READ_HEADER_FAILED,
							PARSE_HEADER_FAILED,
							STATUS_FLAGS_FAILED,
							GET_TIME_FAILED,
							STATUS_FAILED }

	/**
	 * This has the same value as LOGGER_MAX_MEMORY_SIZE_IN_BYTES but is declared separately, so
	 * the two do not change together.
	 */
	public static final int PIPELINE_MEMORY_SIZE_IN_BYTES = 0x80000;

	/**
	 * Each constant carries its own int code, so EOF_HASNT_MOVED.intValue() is 1 while its
	 * ordinal() is 0. Use intValue when the numeric code matters.
	 */
	public enum ReadoutReturns {
    	EOF_HASNT_MOVED(1),
    	GENERAL_ERROR(2);

		public int rr;

    	ReadoutReturns(int val) {
			rr = val;
		}
    	public int intValue() {
			return(rr);
		}
	}

	private int eofSize = 0;
	/**
	 * These byte arrays start null. Their setters store the caller's array itself rather than a
	 * copy, so later changes to that array show through the getters.
	 */
	private byte[] loggerDatafile = null;
	private byte[] loggerImage = null;
	private byte[] preWrapLoggerImage = null;
	private byte[] dataFromLogger = null;
	private int dataStart = 0;	// Offset from the start of the file to where the data starts
	private int dataEnd = 0;
	private int dataEndBits = 0;
	private int wrapCount = 0;

	private int preLaunchWrapCount = 0;		// wrap count before launch

	private byte fixedDataHash = 0;

	/**
	 * The four EOF longs are independent: no setter here updates another, so callers move values
	 * between them themselves.
	 */
	private long currentEOF = 0;
	private long currentEOFFromLogger = 0;

	private long startingEofOnNextConnection = 0;
	private long lastEOFFromLogger = 0;

	private boolean suspendDataTransfer = false;

	/**
	 * This raw ArrayList stays null until setInstrumentData is called; OLogger's no-argument
	 * constructor sets it to an empty list.
	 */
	private ArrayList instrumentData = null;

	private byte[] HTDeviceNum = null;
	private short[] HTDeviceType = null;
	private byte[] HTDeviceStatConfig;
	private int sampleSize = 0;
	private boolean isHeaderDataValid = false;
	/**
	 * This is kept apart from the int wrapCount, and neither setter updates the other.
	 */
	private byte[] byWrapCount;

	public int getSampleSize() {
		return sampleSize;
	}

	public void setSampleSize(int sampleSize) {
		this.sampleSize = sampleSize;
	}

	public long getCurrentEOF() {
		return currentEOF;
	}

	public void setCurrentEOF(long currentEOF) {
		this.currentEOF = currentEOF;
	}

	public long getCurrentEOFFromLogger() {
		return currentEOFFromLogger;
	}

	public void setCurrentEOFFromLogger(long currentEOFFromLogger) {
		this.currentEOFFromLogger = currentEOFFromLogger;
	}

	public int getDataEnd() {
		return dataEnd;
	}

	/**
	 * Integer division rounds down: setDataEnd(100) gives dataEndBits 12, and a later
	 * setDataEndBits(12) resets dataEnd to 96. Call only the setter whose unit matches the source
	 * value.
	 */
	public void setDataEnd(int dataEnd) {
		this.dataEnd = dataEnd;
		dataEndBits = dataEnd/8;
	}

	public int getDataEndBits() {
		return dataEndBits;
	}

	/**
	 * The multiply by 8 uses int arithmetic, so values above 268435455 overflow dataEnd.
	 */
	public void setDataEndBits(int dataEndBits) {
		this.dataEndBits = dataEndBits;
		dataEnd = dataEndBits * 8;
	}

	public byte[] getDataFromLogger() {
		return dataFromLogger;
	}

	public void setDataFromLogger(byte[] dataFromLogger) {
		this.dataFromLogger = dataFromLogger;
	}

	public int getDataStart() {
		return dataStart;
	}

	public void setDataStart(int dataStart) {
		this.dataStart = dataStart;
	}

	public int getEofSize() {
		return eofSize;
	}

	public void setEofSize(int eofSize) {
		this.eofSize = eofSize;
	}

	public byte getFixedDataHash() {
		return fixedDataHash;
	}

	public void setFixedDataHash(byte fixedDataHash) {
		this.fixedDataHash = fixedDataHash;
	}

	public boolean isHeaderDataValid() {
		return isHeaderDataValid;
	}

	public void setHeaderDataValid(boolean headerDataValid) {
		isHeaderDataValid = headerDataValid;
	}

	public byte[] getHTDeviceNum() {
		return HTDeviceNum;
	}

	public void setHTDeviceNum(byte[] HTDeviceNum) {
		this.HTDeviceNum = HTDeviceNum;
	}

	public byte[] getHTDeviceStatConfig() {
		return HTDeviceStatConfig;
	}

	public void setHTDeviceStatConfig(byte[] HTDeviceStatConfig) {
		this.HTDeviceStatConfig = HTDeviceStatConfig;
	}

	public short[] getHTDeviceType() {
		return HTDeviceType;
	}

	public void setHTDeviceType(short[] HTDeviceType) {
		this.HTDeviceType = HTDeviceType;
	}

	public ArrayList getInstrumentData() {
		return instrumentData;
	}

	public void setInstrumentData(ArrayList instrumentData) {
		this.instrumentData = instrumentData;
	}

	public long getLastEOFFromLogger() {
		return lastEOFFromLogger;
	}

	public void setLastEOFFromLogger(long lastEOFFromLogger) {
		this.lastEOFFromLogger = lastEOFFromLogger;
	}

	public byte[] getLoggerDatafile() {
		return loggerDatafile;
	}

	public void setLoggerDatafile(byte[] loggerDatafile) {
		this.loggerDatafile = loggerDatafile;
	}

	public byte[] getLoggerImage() {
		return loggerImage;
	}

	public void setLoggerImage(byte[] loggerImage) {
		this.loggerImage = loggerImage;
	}

	public int getPreLaunchWrapCount() {
		return preLaunchWrapCount;
	}

	public void setPreLaunchWrapCount(int preLaunchWrapCount) {
		this.preLaunchWrapCount = preLaunchWrapCount;
	}

	public byte[] getPreWrapLoggerImage() {
		return preWrapLoggerImage;
	}

	public void setPreWrapLoggerImage(byte[] preWrapLoggerImage) {
		this.preWrapLoggerImage = preWrapLoggerImage;
	}

	public long getStartingEofOnNextConnection() {
		return startingEofOnNextConnection;
	}

	public void setStartingEofOnNextConnection(long startingEofOnNextConnection) {
		this.startingEofOnNextConnection = startingEofOnNextConnection;
	}

	public boolean isSuspendDataTransfer() {
		return suspendDataTransfer;
	}

	public void setSuspendDataTransfer(boolean suspendDataTransfer) {
		this.suspendDataTransfer = suspendDataTransfer;
	}

	public int getWrapCount() {
		return wrapCount;
	}

	public void setWrapCount(int wrapCount) {
		this.wrapCount = wrapCount;
	}

	public byte[] getByWrapCount() {
		return byWrapCount;
	}

	public void setByWrapCount(byte[] byWrapCount) {
		this.byWrapCount = byWrapCount;
	}

}
