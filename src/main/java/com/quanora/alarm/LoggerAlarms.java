package com.quanora.alarm;

import com.quanora.dil.communication.payload.AlarmInfoResponse;
import com.quanora.dil.communication.payload.AlarmStateResponse;
import com.quanora.dil.communication.payload.AlarmValueResponse;
import com.quanora.dil.communication.payload.NewClearedAlarmsResponse;
import com.quanora.dil.communication.payload.NewTrippedAlarmsResponse;
import com.quanora.dil.communication.payload.SensorAlarmsResponse;
import com.quanora.dil.communication.services.DeviceService;
import com.quanora.dil.exception.CommFailedException;
import com.quanora.logger.LoggerData;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class represents a base class for the Alarms associated with a Logger
 * Device. Subclasses may override the load methods to reflect different
 * platforms.
 */
public class LoggerAlarms {

	/**
	 * Provides basic log4j-based logging for internal messages - error & debug
	 * messages.
	 */
	private Logger logWriter = null;

	/** API to access the device. */
	protected DeviceService API;

	/** The Alarm(s) have Changed. */
	private boolean haveAlarmsChanged;

	/** The Raw Alarm Values - these matter if a Tripped Alarm. */
	private int[] rawAlarmValues;

	/** The Alarm Flags. */
	private byte systemAlarmFlags;
	
	/** The number of the most recently configured alarm. */
	private int alarmNumber;

	private int alarmReportId;
	

	// RESPONSES
	/** The Alarm State Payload. */
	private AlarmStateResponse alarmStateResponse;

	/** The Alarm Info Payload. */
	private AlarmInfoResponse alarmInfoResponse;

	/** The Alarm Value Payload. */
	private AlarmValueResponse alarmValueResponse;

	/** The newly tripped alarms response. */
	@SuppressWarnings("unused")
	private NewTrippedAlarmsResponse newTrippedAlarmsResponse;
	
	/** The newly cleared alarms response. */
	@SuppressWarnings("unused")
	private NewClearedAlarmsResponse newClearedAlarmsResponse;

	private boolean haveRunLoadAlarmInfo = false;
	private boolean haveRunLoadAlarmState = false;
	private boolean haveRunLoadAlarmValues = false;
	

	/**
	 * Stores the logger and service only; no device call is made until init() or a load method
	 * runs.
	 */
	public LoggerAlarms(Logger logWriter, DeviceService api) {
		this.logWriter = logWriter;
		this.API = api;
	}

	
	/** 
	 * Initializes internal data members for getting & setting
	 * alarm values. 
	 * 
	 * @throws CommFailedException 
	 * 				Communication failed. 
	 */
	public void init() throws CommFailedException {
		// Loads all three: info, then values, then state.
		init(true, true, true);
	}
	
	/**
	 * Initializes internal data members for getting & setting
	 * alarm values, given which of the alarm information items
	 * is being indicated.
	 * 
	 * @param loadInfo
	 *            Load Alarm Info. TRUE, if getting Alarm Info.
	 * 
	 * @param loadState
	 *            Load Alarm State. TRUE, if getting Alarm State.
	 * 
	 * @param loadValues
	 *            Load Alarm Values. TRUE, if getting Alarm Values.
	 * 
	 * @throws CommFailedException
	 *             Communication failed.
	 */
	public void init(boolean loadInfo, boolean loadState, boolean loadValues) throws CommFailedException {

		// - - - - - - - - - - - - - - - - -
		// Only Load Info Once, even if stale
		// - - - - - - - - - - - - - - - - -
		if(!this.haveRunLoadAlarmInfo && loadInfo) {
			// A load is skipped once its flag is true. Flags are set only after a non-null
			// response, so a failed load is tried again on the next init call. An exception here
			// stops the later loads in this call.
			this.loadAlarmInfo();
		}
		
		// - - - - - - - - - 
		// Load Values Once
		// - - - - - - - - -
		if(!this.haveRunLoadAlarmValues && loadValues) {
			this.loadAlarmValues();
		}

		// - - - - - - - - 
		// Load State Once
		// - - - - - - - -
		if(!this.haveRunLoadAlarmState && loadState) { 
			this.loadAlarmState();
		}
	}

	/**
	 * Gets the alarm information data from the logger, and sets associated
	 * members.
	 * 
	 * @throws CommFailedException
	 *             Communication failed.
	 */
	public void loadAlarmInfo() throws CommFailedException {
		this.getLogWriter().debug("Entering default implementation of loadAlarmInfo()");
		
		this.setAlarmInfoResponse(this.API.getAlarmInfo());

		if (this.getAlarmInfoResponse() == null)
			throw new CommFailedException("Communication error calling API.loadAlarmInfo().");

		// The flag is set before the members are derived. getNewTrippedAlarms and
		// getNewClearedAlarms read the response stored here.
		this.setHaveRunLoadAlarmInfo(true);
		
		// - - - - - - - - - - - - - - -
		// Remember Alarm Info Response.
		// - - - - - - - - - - - - - - -
		this.setAlarmInfoMembers(this.getAlarmInfoResponse());
	}

	/**
	 * Gets the alarm state data from the logger, and sets associated members.
	 * 
	 * @throws CommFailedException
	 *             Communication failed.
	 */
	public void loadAlarmState() throws CommFailedException {
		this.getLogWriter().debug("Entering V3 implementation of loadAlarmState()");
		
		this.setAlarmStateResponse(this.API.getAlarmState());

		if (this.getAlarmStateResponse() == null)
			throw new CommFailedException("Communication error calling API.loadAlarmState().");
		
		// Only the response is kept; no members are derived from the alarm state.
		this.setHaveRunLoadAlarmState(true);
	}

	/**
	 * Gets the alarm values from the logger, as such, it sets the appropriate
	 * members.
	 * 
	 * @throws CommFailedException
	 *             Communication failed.
	 */
	public void loadAlarmValues() throws CommFailedException {
		this.getLogWriter().debug("Entering V3 implementation of loadAlarmValues()");
		
		this.setAlarmValueResponse(this.API.getAlarmValues());

		if (this.getAlarmValueResponse() == null)
			throw new CommFailedException("Communication error calling API.getAlarmValues().");

		// After this, getSystemAlarmFlags and getRawAlarmValues reflect this response rather than
		// their defaults.
		this.setHaveRunLoadAlarmValues(true);
		
		// - - - - - - - - - - - - - - - - 
		// Remember Alarm Value Response.
		// - - - - - - - - - - - - - - - -
		this.setAlarmValueMembers(this.getAlarmValueResponse());
	}

	/**
	 * Determines if the Logger has any Tripped Alarms.
	 * 
	 * @return result - TRUE, if the Logger currently has Tripped Alarms,
	 *         indicating that their last known state has changed; otherwise,
	 *         FALSE.
	 * @throws CommFailedException
	 *             Communication failed. Unable to make determination.
	 */
	public boolean hasTrippedAlarms() throws CommFailedException {
		boolean result = false; // default
		int[] alarmList = this.getNewTrippedAlarms();   // Calls init().
		// Read after getNewTrippedAlarms, so its init call has already had the chance to load the
		// values.
		int[] rawValuesList = this.getRawAlarmValues();
		
		// - - - - - - - - - - - - - - - - 
		// New Tripped Alarms & Raw Values
		// - - - - - - - - - - - - - - - -
		if (alarmList.length > 0 && rawValuesList.length > 0) result = true;
		return result;
	}
	
	
	/**
	 * Determines if the Logger has any Cleared Alarms.
	 * 
	 * @return result - TRUE, if the Logger currently has newly Cleared Alarms,
	 *         indicating that their last known state has changed; otherwise,
	 *         FALSE.
	 * @throws CommFailedException
	 *             Communication failed. Unable to make determination.
	 */
	public boolean hasClearedAlarms() throws CommFailedException {
		boolean result = false; // default
		int[] alarmList = this.getNewClearedAlarms();   // Calls init().
		// Read after getNewClearedAlarms, so its init call has already had the chance to load the
		// values.
		int[] rawValuesList = this.getRawAlarmValues();
		
		// - - - - - - - - - 
		// Cleared Alarm(s)
		// - - - - - - - - -
		if (alarmList.length > 0 && rawValuesList.length > 0) result = true;
		return result;
	}
	
	
	/**
	 * Sets the Alarms Changed Indicator from the given alarm info response.
	 * 
	 * @param alarmInfoResponse
	 */
	public void setAlarmInfoMembers(AlarmInfoResponse alarmInfoResponse) {
		// haveAlarmsChanged ends true only for a non-null list with at least one entry. For
		// example, [3] gives true; a null response, a null list or [] gives false.
		int[] changedAlarmsList = null;
		
		// - - - - - - - -
		// NULL Response?
		// - - - - - - - -		
		if(alarmInfoResponse == null) {
			this.getLogWriter().debug("NULL AlarmInfoResponse, setting haveAlarmsChanged false.");
			this.setHaveAlarmsChanged(false);
			return;
		}
		
		// - - - - - - - - - - - - - - - - - - - -
		// Purposely do NOT set alarmInfoResponse
		// member variable to parameter.
		// - - - - - - - - - - - - - - - - - - - -
		changedAlarmsList = alarmInfoResponse.getChangedAlarmList();
		
		// - - - - - - - - - - - - - - - - -
		// Set the alarmsChanged member
		// variable according to the return
		// value.
		// - - - - - - - - - - - - - - - - -
		if(changedAlarmsList != null) {
			if(changedAlarmsList.length > 0) this.setHaveAlarmsChanged(true);
			
			// - - - - - - - - - - - -
			// Empty Array of 
			// Changed Alarms.
			// - - - - - - - - - - - -
			else this.setHaveAlarmsChanged(false);
		}
		
		else this.setHaveAlarmsChanged(false);
	}
	
	

	/**
	 * Is the battery level is low?
	 * 
	 * @return batteryLevelLow TRUE, if battery is low; otherwise FALSE.
	 */
	public boolean isBatteryLow() throws CommFailedException {
		// Reads the cached flags byte without a device call. Before loadAlarmValues runs, the byte
		// is 0 and this reports false. Every bit of the mask must be set for a true result.
		boolean batteryLevelLow = false;
		
		// - - - - - - - - - - - - - - - - - - - - -
		// Use a bitwise AND, just in case
		// multiple bits are set.
		// - - - - - - - - - - - - - - - - - - - - -
		batteryLevelLow = (this.getSystemAlarmFlags() & LoggerData.seBatteryLow) == LoggerData.seBatteryLow;
		
		return batteryLevelLow;
	}

	/**
	 * Is the logger memory low?
	 * 
	 * @return memoryLow TRUE, if memory is low; otherswise FALSE.
	 */
	public boolean isLoggerMemoryLow() throws CommFailedException {
		// Same cached-byte mask test as isBatteryLow, using seLoggerMemoryLow.
		boolean memoryLow = false;
		
		// - - - - - - - - - - - - - - - - - - - - -
		// Use a bitwise AND, just in case
		// multiple bits are set.
		// - - - - - - - - - - - - - - - - - - - - -
		memoryLow = (this.getSystemAlarmFlags() & LoggerData.seLoggerMemoryLow) == LoggerData.seLoggerMemoryLow;
		
		return memoryLow;
	}
	
	

	/**
	 * Indicates if the sensor has failed.
	 * 
	 * @return sensorFailed TRUE, if the sensorFailed otherwise FALSE.
	 */
	public boolean hasSensorFailed() throws CommFailedException {
		// Same cached-byte mask test as isBatteryLow, using seSensorFailError.
		boolean sensorFailed = false; // Default
		
		// - - - - - - - - - - - - - - - - - - - - -
		// Use a bitwise AND, just in case
		// multiple bits are set.
		// - - - - - - - - - - - - - - - - - - - - -
		sensorFailed = (this.getSystemAlarmFlags() & LoggerData.seSensorFailError) == LoggerData.seSensorFailError;
		
		return sensorFailed;
	}

	/**
	 * Get the set of Alarms that have Transitioned to being Cleared.
	 * 
	 * @return cleared Alarms Array.
	 */
	public int[] getNewClearedAlarms() throws CommFailedException {
		// Each response is loaded at most once, so repeated calls compute from the same cached
		// info and state until a load method is called directly.
		NewClearedAlarmsResponse clearResponse;
		
		// - - - - - - - 
		// Initialize
		// - - - - - - -
		this.init(true, true, true);   // Info, State, Values   
		
		clearResponse = new NewClearedAlarmsResponse( 
				this.getAlarmInfoResponse(), this.getAlarmStateResponse(),
				this.getLogWriter());
		
		return(clearResponse.getNewClearedAlarms());
	}

	
	/**
	 * Gets an array of New Tripped Alarms.
	 * 
	 * @return allTransisitionedAlarms An Array of Previously Untripped Alarms.
	 * 
	 * @throws CommFailedException Communication failed.
	 */
	public int[] getNewTrippedAlarms() throws CommFailedException {
		// Each response is loaded at most once, so repeated calls compute from the same cached
		// info and state until a load method is called directly.
		NewTrippedAlarmsResponse newTrippedResponse = null;
		
		// - - - - - - - 
		// Initialize
		// - - - - - - -
		this.init(true, true, true);   // Info, State, Values
		
		this.getLogWriter().info("In method getNewTrippedAlarms()");
		
		newTrippedResponse = new NewTrippedAlarmsResponse( 
						this.getAlarmInfoResponse(), this.getAlarmStateResponse(),
						this.getLogWriter());
		
		// - - - - - - - - - - - - - - - -
		// Return the New Tripped Alarms. 
		// - - - - - - - - - - - - - - - -
		return(newTrippedResponse.getNewTrippedAlarms());
	}
	

	/**
	 * Has an alarm occurred?
	 * 
	 * @return alarmOccurred TRUE, if the alarmOccurred; otherwise, FALSE.
	 */
	public boolean hasAlarmOccurred() {
		// Loads only the alarm info, never state or values.
		boolean alarmOccurred = false; // Default
		
		// - - - - - - - - - - - -
		// Need to load Alarm(s).
		// - - - - - - - - - - - -
		if(!this.haveRunLoadAlarmInfo()) {
			try { this.loadAlarmInfo(); }
			catch (CommFailedException cfex) {
				// A communication failure is logged and reported as false instead of being thrown
				// to the caller.
				this.getLogWriter().error("Error calling loadAlarmInfo() in getNewTrippedAlarms(). " +
						"Not sure which alarms have changed.", cfex);
				
				alarmOccurred = false; // Nothing happened.
				return alarmOccurred;
			}
		}
		
		// After the first successful info load, this returns the cached indicator with no new
		// device call.
		alarmOccurred = this.haveAlarmsChanged();
		
		return alarmOccurred;
	}

	/**
	 * Sets the System Alarm Flags and the Raw Alarm Values from the given
	 * response.
	 * 
	 * @param alarmValueResponse
	 */
	public void setAlarmValueMembers(AlarmValueResponse alarmValueResponse) {
		//Set the System Alarm Flags, and the Raw Alarm Values.
		this.setSystemAlarmFlags(alarmValueResponse.getSystemAlarmFlags());
		this.setRawAlarmValues(alarmValueResponse.getRawAlarmValues());
	}

	/**
	 * Configure a New Alarm.
	 * 
	 * @param mapAlarmTable
	 * @throws CommFailedException CommFailedException
	 */
	public void configureNewAlarm(Map mapAlarmTable) throws CommFailedException {
		// Records only the alarm number the device returns. Load flags are left as they are, so
		// cached info, state and values stay in use.
		SensorAlarmsResponse response;
		this.getLogWriter().debug("Entering method configureNewAlarm()");
		
		// - - - - - - - - 
		// Configure some new alarms for these parameters.
		// - - - - - - - - 
		response = this.API.configureNewAlarm(mapAlarmTable);
		
		// - - - - - - - - - - - 
		// Set Alarm ID Number
		// - - - - - - - - - - - 
		this.setAlarmNumber(response.getAlarmNumber());
	}
	
	/**
	 * @return the alarmReportId
	 */
	public int getAlarmReportId() {
		return alarmReportId;
	}

	/**
	 * @param alarmReportId the alarmReportId to set
	 */
	public void setAlarmReportId(Integer alarmReportId) {
		// Null becomes 0, because unboxing a null Integer into the int field would throw
		// NullPointerException. For example, null gives 0 and 7 gives 7.
		if(alarmReportId == null) {
			this.alarmReportId = 0;
		} else {
			this.alarmReportId = alarmReportId;
		}
	}

	/**
	 * @return the alarmNumber
	 */
	public int getAlarmNumber() {
		return alarmNumber;
	}

	/**
	 * @param alarmNumber
	 *            the alarmNumber to set
	 */
	public void setAlarmNumber(int alarmNumber) {
		this.alarmNumber = alarmNumber;
	}

	

	/**
	 * Gets the Alarms Changed Indicator.
	 * @return alarmsChanged TRUE, if Alarms Changed State;
	 * 			otherwise, FALSE.
	 */
	public boolean haveAlarmsChanged() {
		return this.haveAlarmsChanged;
	}
	
	/**
	 * Sets the Alarms Changed Indicator.
	 * @param alarmsChanged
	 */
	public void setHaveAlarmsChanged(boolean alarmsChanged)  {
		this.haveAlarmsChanged = alarmsChanged;
	}
	
	public int[] getRawAlarmValues() {
		return rawAlarmValues;
	}

	public void setRawAlarmValues(int[] rawAlarmValues) {
		this.rawAlarmValues = rawAlarmValues;
	}

	public AlarmStateResponse getAlarmStateResponse() {
		return alarmStateResponse;
	}

	public void setAlarmStateResponse(AlarmStateResponse alarmStateResponse) {
		this.alarmStateResponse = alarmStateResponse;
	}

	public AlarmInfoResponse getAlarmInfoResponse() {
		return alarmInfoResponse;
	}

	public void setAlarmInfoResponse(AlarmInfoResponse alarmInfoResponse) {
		this.alarmInfoResponse = alarmInfoResponse;
	}

	public AlarmValueResponse getAlarmValueResponse() {
		return alarmValueResponse;
	}

	public void setAlarmValueResponse(AlarmValueResponse alarmValueResponse) {
		this.alarmValueResponse = alarmValueResponse;
	}

	public byte getSystemAlarmFlags() {
		return systemAlarmFlags;
	}

	public void setSystemAlarmFlags(byte systemAlarmFlags) {
		this.systemAlarmFlags = systemAlarmFlags;
	}

	public boolean haveRunLoadAlarmInfo() {
		return haveRunLoadAlarmInfo;
	}
	
	public boolean haveRunLoadAlarmState() {
		return haveRunLoadAlarmState;
	}
	
	public boolean haveRunLoadAlarmValues() {
		return haveRunLoadAlarmValues;
	}
	
	public void setHaveRunLoadAlarmInfo(boolean haveRunLoadAlarmInfo) {
		this.haveRunLoadAlarmInfo = haveRunLoadAlarmInfo;
	}
	
	public void setHaveRunLoadAlarmState(boolean haveRunLoadAlarmState) {
		this.haveRunLoadAlarmState = haveRunLoadAlarmState;
	}
	
	public void setHaveRunLoadAlarmValues(boolean haveRunLoadAlarmValues) {
		this.haveRunLoadAlarmValues = haveRunLoadAlarmValues;
	}
	
	public Logger getLogWriter() {
		return logWriter;
	}
	
}
