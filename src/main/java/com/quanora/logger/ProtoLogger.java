package com.quanora.logger;

import com.quanora.payload.proto.HOBOPb;

public class ProtoLogger extends OLogger {

	public void applyDeviceConfig(HOBOPb.MessageBlock config) {

	}

}
