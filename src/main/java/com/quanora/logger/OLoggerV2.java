/*
 * Adds nothing to OLogger; forwards to either OLogger constructor, no-argument or KnockKnock.
 */
package com.quanora.logger;

import com.quanora.dil.communication.payload.message.KnockKnock;

public class OLoggerV2 extends OLogger {

	public OLoggerV2() {
		super();
	}

	public OLoggerV2(KnockKnock kk) {
		super(kk);
	}

}
