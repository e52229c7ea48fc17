/*
 * Adds nothing to OLogger; its constructor runs OLogger's default setup, creating LoggerData.
 */
package com.quanora.logger;

public class OLoggerV1 extends OLogger {

	public OLoggerV1() {
		super();
	}

}
