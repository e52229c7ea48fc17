/*
 * Reads the integer status inherited from OLogger as one of four station states, and each query
 * method compares getStatus() with one enum code.
 */
package com.quanora.logger;

public class OLoggerV3 extends OLogger {

	public enum StationState {
		STATION_NOT_STARTED(0), STATION_STARTED(1), STATION_START_ON_TRIGGER(2), STATION_START_AFTER_DELAY(
				3);
		private int value;

		StationState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Scans the four codes in order and returns null for any value outside 0 to 3.
		 */
		public static StationState findValue(int value) {
			for (StationState state : StationState.values()) {
				if (state.getValue() == value)
					return state;
			}
			return null;
		}
	}

	public OLoggerV3() {

	}

	@Override
	public boolean isStarted() {
		return getStatus() == StationState.STATION_STARTED.getValue();
	}

	public boolean isOnTrigger() {
		return getStatus() == StationState.STATION_START_ON_TRIGGER.getValue();
	}

	@Override
	public boolean isOnDelay() {
		return getStatus() == StationState.STATION_START_AFTER_DELAY.getValue();
	}
	
	@Override
	public boolean isStopped() {
		// Any unknown status also counts as stopped: a status of 7 fails the other three checks,
		// so this returns true.
		return (getStatus() == StationState.STATION_NOT_STARTED.getValue()) 
				|| (!isStarted() && !isOnTrigger() && !isOnDelay());
	}
}
