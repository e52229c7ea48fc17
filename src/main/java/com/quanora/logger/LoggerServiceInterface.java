/*
 * Declares two setup hooks a logger service implements: alarms and the communication layer.
 */
package com.quanora.logger;

public interface LoggerServiceInterface {

	public abstract void setupLoggerAlarms();

	public abstract void setupCommLayer();

}
