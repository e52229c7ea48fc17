/*
 * Holds the state of one remote logger as a plain bean: identity and cellular details, timing and
 * interval settings, status and launch flags, relay state, channels, and the handshake and header
 * objects from communication. Raw download data lives in a separate LoggerData reached through
 * getData. Only a few methods compute anything. isStopped combines the status with three flags,
 * the interval getters multiply stored values by 1000, getAvailableMemoryInBitsFromEOF subtracts
 * from memorySize and caches the result, and getFirmwareVersion trims a leading 'v'. The
 * constructor chosen decides whether LoggerData exists: the no-argument one creates it, while the
 * KnockKnock one leaves it null.
 */
package com.quanora.logger;

import com.quanora.alarm.LoggerAlarms;
import com.quanora.aurora.entity.OnsetEntityEnums;
import com.quanora.channel.Channel;
import com.quanora.dil.communication.payload.header.Header;
import com.quanora.dil.communication.payload.message.KnockKnock;
import com.quanora.xfer.xferFunction.smartSensor.XferDataSmartSensor;

import java.util.ArrayList;

public class OLogger {

	public static final long ONE_YEAR = 31536000; // 365 days in seconds
	/**
	 * The status field defaults to 0, which equals LOGGER_STATUS_LAUNCHED, so a new logger reports
	 * launched until setStatus is called.
	 */
	public static final int LOGGER_STATUS_LAUNCHED = 0;
	public static final int LOGGER_STATUS_TRIGGER = 1;
	public static final int LOGGER_STATUS_ON_HOLD = 2;
	public static final int LOGGER_STATUS_STOPPED = 3;
	public static final int LOGGER_STATUS_DELAY = 4;
	/**
	 * This is a sentinel. An exact == test on a double matches only a value stored as this
	 * constant, not one computed to nearly the same number.
	 */
	public static final double MISSING_DATA_POINT = -888.88;

	// Relay states
	public static final int RELAY_IS_OPEN = 0;
	public static final int RELAY_IS_CLOSED = 1;
	/**
	 * The normally-open and normally-closed defaults share the values 0 and 1 with the open and
	 * closed states, so relayState can be compared directly with relayDefaultState.
	 */
	public static final int RELAY_IS_NORMALLY_OPEN = 0;
	public static final int RELAY_IS_NORMALLY_CLOSED = 1;

	// KNOCK_KNOCK variables
	private KnockKnock knockKnock = null;
	/**
	 * This is set only through its setter; the KnockKnock constructor stores the message but
	 * leaves this length at 0.
	 */
	private int dataLengthFromKnockKnock;

	// Header
	private Header header = null;
	private ArrayList<XferDataSmartSensor> headerSensorList = null;

	// Logger data
	private LoggerData data = null;

	private LoggerAlarms alarms = null;

	private String moduleModelNumber = null;
	private String serialNumber = null;
	private String hostIPAddress = null;
	private String modelNumber = null;
	private String cellularSubscriberIdentity = null;
	private String cellularEquipmentIdentity = null;
	private int cellularDataPlan = 0;
	private String phoneNumber = null;

	private OnsetEntityEnums.COMM_MODULE commModuleType;

	private boolean isSystemTimeSet = false;
	private String firmwareVersion = null;
	private long configurationTimeStamp;

	private int status = 0;
	private int memorySize;
	/**
	 * There is no getter for this field. setAvailableMemory writes it, and each call to
	 * getAvailableMemoryInBitsFromEOF overwrites it.
	 */
	private int availableMemory;
	private int deploymentCount = 0;
	private int channelCount = 0; // corresponds to nChans

	/**
	 * This field is read and written through isPowerReset and setPowerReset.
	 */
	private boolean powerFailed = false;
	private boolean isOnButton = false;
	private boolean isOnDelay = false;
	private boolean isStarted = false;
	private int relayState = RELAY_IS_OPEN;
	private int relayDefaultState = RELAY_IS_NORMALLY_OPEN;

	// collection of channels
	private ArrayList<Channel> channelsList = null;
	/**
	 * This is a char used as an unsigned 16-bit value, defaulting to 0.
	 */
	private char channelMap = 0;
	public enum PROTOCOL { TCP, UDP };
	/**
	 * This starts null, so isTCP and isUDP both return false until setCommProtocol is called.
	 */
	private PROTOCOL commProtocol;

	private long systemTime; // dateRaw
	private long localOffset;
	private long hostContactTime; // timeTCP
	private long hostContactInterval; // timeTCP_Interval
	private long nextConnectionTime = 0;
	/**
	 * Unlike the other collections here, this starts as an empty list, so getLocations returns
	 * non-null unless setLocations is given null.
	 */
	private ArrayList<String[]> locations = new ArrayList<String[]>();
	private String userNotes;
	private String launchDescription;

	private int loggingInterval; // log_interval
	/**
	 * The value is stored as passed. getSamplingIntervalInSeconds returns it unchanged, and
	 * getSamplingIntervalInMillis multiplies it by 1000.
	 */
	private int samplingInterval;
	private int signalStrengthRaw; // rsvd
	private Integer signalStrengthForDisplay; // Can be null.
	private boolean isLogBattery;
	/**
	 * This starts as NOT_LAUNCHED and changes only through setLaunchStatus.
	 */
	private LaunchStatus launchStatus = LaunchStatus.NOT_LAUNCHED;

	public enum LaunchStatus {
		SUCCESS, FAILURE_NO_CHANNELS, FAILURE_BAD_SENSOR,
		FAILURE_LOAD_STATUS, FAILURE_COMM_ERROR, FAILURE, NOT_LAUNCHED
	}

	/**
	 * Creates the LoggerData and gives it an empty instrument list, so
	 * getData().getInstrumentData() is non-null for loggers built this way.
	 */
	public OLogger() {
		setData(new LoggerData());
		getData().setInstrumentData(new ArrayList());
	}

	/**
	 * Stores only the handshake message. data stays null, so getData() returns null until setData
	 * is called, and every other field keeps its default.
	 */
	public OLogger(KnockKnock kk) {
		knockKnock = kk;
	}

	public KnockKnock getKnockKnock() {
		return knockKnock;
	}

	public int getDataLengthFromKnockKnock() {
		return dataLengthFromKnockKnock;
	}

	public void setDataLengthFromKnockKnock(int dataLengthFromKnockKnock) {
		this.dataLengthFromKnockKnock = dataLengthFromKnockKnock;
	}

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public ArrayList<XferDataSmartSensor> getHeaderSensorList() {
		return headerSensorList;
	}

	public void setHeaderSensorList(
			ArrayList<XferDataSmartSensor> headerSensorList) {
		this.headerSensorList = headerSensorList;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public boolean hasNoChannels() {
		return (channelCount == 1);
	}

	public ArrayList<Channel> getChannelsList() {
		return channelsList;
	}

	public void setChannelsList(ArrayList<Channel> channelsList) {
		this.channelsList = channelsList;
	}

	public char getChannelMap() {
		return channelMap;
	}

	public void setChannelMap(char channelMap) {
		this.channelMap = channelMap;
	}

	public PROTOCOL getCommProtocol() {
		return commProtocol;
	}

	public void setCommProtocol(PROTOCOL commProtocol) {
		this.commProtocol = commProtocol;
	}

	public int getDeploymentCount() {
		return deploymentCount;
	}

	public void setDeploymentCount(int deploymentCount) {
		this.deploymentCount = deploymentCount;
	}

	public boolean isLogBattery() {
		return isLogBattery;
	}

	public void setLogBattery(boolean isLogBattery) {
		this.isLogBattery = isLogBattery;
	}

	public boolean isOnButton() {
		return isOnButton;
	}

	public void setOnButton(boolean isOnButton) {
		this.isOnButton = isOnButton;
	}

	public boolean isOnDelay() {
		return isOnDelay;
	}

	public void setOnDelay(boolean isOnDelay) {
		this.isOnDelay = isOnDelay;
	}

	public boolean isStarted() {
		return isStarted;
	}

	public void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	/**
	 * Returns true when the status is LOGGER_STATUS_STOPPED or when none of the started, on-button
	 * and on-delay flags is set. A new logger has status 0 and all three flags false, so it counts
	 * as stopped even though 0 is LOGGER_STATUS_LAUNCHED.
	 */
	public boolean isStopped() {
		return (getStatus() == LOGGER_STATUS_STOPPED)
				|| (!isStarted() && !isOnButton() && !isOnDelay());
	}

	public String getLaunchDescription() {
		return launchDescription;
	}

	public void setLaunchDescription(String launchDescription) {
		this.launchDescription = launchDescription;
	}

	public LaunchStatus getLaunchStatus() {
		return launchStatus;
	}

	public void setLaunchStatus(LaunchStatus launchStatus) {
		this.launchStatus = launchStatus;
	}

	public ArrayList<String[]> getLocations() {
		return locations;
	}

	public void setLocations(ArrayList<String[]> locations) {
		this.locations = locations;
	}

	public long getHostContactInterval() {
		return hostContactInterval;
	}

	public String getHostIPAddress() {
		return hostIPAddress;
	}

	public void setHostIPAddress(String hostIPAddress) {
		this.hostIPAddress = hostIPAddress;
	}

	public void setHostContactInterval(long hostContactInterval) {
		this.hostContactInterval = hostContactInterval;
	}

	public long getHostContactTime() {
		return hostContactTime;
	}

	public void setHostContactTime(long hostContactTime) {
		this.hostContactTime = hostContactTime;
	}

	public long getLocalOffset() {
		return localOffset;
	}

	public void setLocalOffset(long localOffset) {
		this.localOffset = localOffset;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	/**
	 * Returns the stored value times 1000, so setLoggingInterval(60) yields 60000. The multiply is
	 * int, so stored values above 2147483 overflow.
	 */
	public int getLoggingInterval() {
		return (loggingInterval * 1000);
	}

	public void setLoggingInterval(int loggingInterval) {
		this.loggingInterval = loggingInterval;
	}

	public long getNextConnectionTime() {
		return nextConnectionTime;
	}

	public void setNextConnectionTime(long nextConnectionTime) {
		this.nextConnectionTime = nextConnectionTime;
	}

	public boolean isPowerReset() {
		return powerFailed;
	}

	public void setPowerReset(boolean powerFailed) {
		this.powerFailed = powerFailed;
	}

	public int getRelayDefaultState() {
		return relayDefaultState;
	}

	public void setRelayDefaultState(int relayDefaultState) {
		this.relayDefaultState = relayDefaultState;
	}

	public int getRelayState() {
		return relayState;
	}

	public void setRelayState(int relayState) {
		this.relayState = relayState;
	}

	public int getSamplingIntervalInSeconds() {
		return samplingInterval;
	}

	/**
	 * Uses the same scaling as getLoggingInterval: 30 becomes 30000, with int overflow above
	 * 2147483.
	 */
	public int getSamplingIntervalInMillis() {
		return (samplingInterval * 1000);
	}

	public void setSamplingInterval(int samplingInterval) {
		this.samplingInterval = samplingInterval;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public Integer getSignalStrengthForDisplay() {
		return signalStrengthForDisplay;
	}

	public void setSignalStrengthForDisplay(Integer signalStrengthForDisplay) {
		this.signalStrengthForDisplay = signalStrengthForDisplay;
	}

	public int getSignalStrengthRaw() {
		return signalStrengthRaw;
	}

	public void setSignalStrengthRaw(int signalStrengthRaw) {
		this.signalStrengthRaw = signalStrengthRaw;
	}

	public String getUserNotes() {
		return userNotes;
	}

	public void setUserNotes(String userNotes) {
		this.userNotes = userNotes;
	}

	public LoggerData getData() {
		return data;
	}

	public void setData(LoggerData data) {
		this.data = data;
	}

	public LoggerAlarms getAlarms() {
		return alarms;
	}

	public void setAlarms(LoggerAlarms alarms) {
		this.alarms = alarms;
	}

	public boolean isSystemTimeSet() {
		return isSystemTimeSet;
	}

	public void setSystemTimeSet(boolean systemTimeSet) {
		this.isSystemTimeSet = systemTimeSet;
	}

	/**
	 * Subtracts endOffLog from memorySize, stores the difference in availableMemory and returns
	 * it; memorySize 4096 and endOffLog 1000 give 3096. Both values must use the same unit, and an
	 * endOffLog past memorySize gives a negative result.
	 */
	public int getAvailableMemoryInBitsFromEOF(int endOffLog) {
		availableMemory = memorySize - endOffLog;
		return availableMemory;
	}

	public void setAvailableMemory(int availableMemory) {
		this.availableMemory = availableMemory;
	}

	public int getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(int memorySize) {
		this.memorySize = memorySize;
	}

	public int getCellularDataPlan() {
		return cellularDataPlan;
	}

	public void setCellularDataPlan(int cellularDataPlan) {
		this.cellularDataPlan = cellularDataPlan;
	}

	public String getCellularEquipmentIdentity() {
		return cellularEquipmentIdentity;
	}

	public void setCellularEquipmentIdentity(String cellularEquipmentIdentity) {
		this.cellularEquipmentIdentity = cellularEquipmentIdentity;
	}

	public String getCellularSubscriberIdentity() {
		return cellularSubscriberIdentity;
	}

	public void setCellularSubscriberIdentity(String cellularSubscriberIdentity) {
		this.cellularSubscriberIdentity = cellularSubscriberIdentity;
	}

	public OnsetEntityEnums.COMM_MODULE getCommModuleType() {
		return commModuleType;
	}

	public void setCommModuleType(OnsetEntityEnums.COMM_MODULE commModuleType) {
		this.commModuleType = commModuleType;
	}

	public long getConfigurationTimeStamp() {
		return configurationTimeStamp;
	}

	public void setConfigurationTimeStamp(long configurationTimeStamp) {
		this.configurationTimeStamp = configurationTimeStamp;
	}

	public String getFirmwareVersionBeforeFormatting() {
		return firmwareVersion;
	}

	/**
	 * A stored "v1.2" comes back as "1.2". If firmwareVersion was never set, indexOf throws
	 * NullPointerException, whereas getFirmwareVersionBeforeFormatting returns the raw value or
	 * null.
	 */
	public String getFirmwareVersion() {
		String fwVersion = getFirmwareVersionBeforeFormatting();

		// Some firmware versions from the Logger have a leading "v" in them,
		// but most do not, so try to take care of that case.
		if (fwVersion.indexOf('v') != -1) {
			fwVersion = fwVersion.substring(1, fwVersion.length());
		}

		return fwVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getModuleModelNumber() {
		return moduleModelNumber;
	}

	public void setModuleModelNumber(String moduleModelNumber) {
		this.moduleModelNumber = moduleModelNumber;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isTCP() {
		return (getCommProtocol() == PROTOCOL.TCP);
	}

	public boolean isUDP() {
		return (getCommProtocol() == PROTOCOL.UDP);
	}

}
