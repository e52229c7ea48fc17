/*
 * Holds the values read from one smart-sensor header: sample bits, converter codes and parameters,
 * identity strings, measurement type and SI units, design and native limits, raw current and
 * voltage bounds, and a rounding value, each with a getter. Instances come only from the nested
 * Builder. It creates one object up front, and each of its setters writes straight into that
 * object's field and returns the builder for chaining; build hands back that same object. Any
 * value never set keeps Java's default of 0, 0.0, false or null.
 */
package com.quanora.xfer.xferFunction.smartSensor;

/**
 * The transfer data of a smart sensor, as parsed from its header.
 * Made with its Builder.
 */
public class XferDataSmartSensor {

	private byte sampleBits;
	private byte preConverter;
	private byte postConvert;
	private byte paramBytes;
	/**
	 * The parser test expects the parameters here as signed 32-bit values, such as -7.
	 */
	private int param0Map;
	private int param1Map;
	/**
	 * For 12 sample bits and design limits -20 to 70, calculateBasePrecision gives a step of 90 /
	 * 4095 ≈ 0.022, so -log10 ≈ 1.66, rounded up to 2 places; createValuePattAndRoundingVal(2, 0)
	 * then gives 10^-2 = 0.01, the value the parser test expects here.
	 */
	private double roundingValue;
	private String serialNumber;
	private String partNumber;
	private String productName;
	private int subSensorNumber;
	private String measType;
	private String unitsSI;
	private double designLimitLow;
	private double designLimitHigh;
	private double nativeLow;
	private double nativeHigh;
	private boolean nativeUnits;
	private int curRawHigh;
	private int curRawLow;
	private int voltRawHigh;
	private int voltRawLow;

	/**
	 * Private so that objects are made only through Builder, which as a nested class can reach
	 * this constructor and the fields.
	 */
	private XferDataSmartSensor() {
	}

	public byte getSampleBits() {
		return sampleBits;
	}

	public byte getPreConverter() {
		return preConverter;
	}

	public byte getPostConvert() {
		return postConvert;
	}

	public byte getParamBytes() {
		return paramBytes;
	}

	public int getParam0Map() {
		return param0Map;
	}

	public int getParam1Map() {
		return param1Map;
	}

	public double getRoundingValue() {
		return roundingValue;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public String getProductName() {
		return productName;
	}

	public int getSubSensorNumber() {
		return subSensorNumber;
	}

	public String getMeasType() {
		return measType;
	}

	public String getUnitsSI() {
		return unitsSI;
	}

	public double getDesignLimitLow() {
		return designLimitLow;
	}

	public double getDesignLimitHigh() {
		return designLimitHigh;
	}

	public double getNativeLow() {
		return nativeLow;
	}

	public double getNativeHigh() {
		return nativeHigh;
	}

	public boolean isNativeUnits() {
		return nativeUnits;
	}

	public int getCurRawHigh() {
		return curRawHigh;
	}

	public int getCurRawLow() {
		return curRawLow;
	}

	public int getVoltRawHigh() {
		return voltRawHigh;
	}

	public int getVoltRawLow() {
		return voltRawLow;
	}

	/**
	 * Builds an XferDataSmartSensor, one value at a time.
	 */
	public static class Builder {

		/**
		 * The one object this builder fills; every setter below writes into it directly rather
		 * than collecting values for later.
		 */
		private XferDataSmartSensor sensor = new XferDataSmartSensor();

		public Builder sampleBits(byte sampleBits) {
			sensor.sampleBits = sampleBits;
			return this;
		}

		public Builder preConverter(byte preConverter) {
			sensor.preConverter = preConverter;
			return this;
		}

		public Builder postConvert(byte postConvert) {
			sensor.postConvert = postConvert;
			return this;
		}

		public Builder paramBytes(byte paramBytes) {
			sensor.paramBytes = paramBytes;
			return this;
		}

		public Builder param0Map(int param0Map) {
			sensor.param0Map = param0Map;
			return this;
		}

		public Builder param1Map(int param1Map) {
			sensor.param1Map = param1Map;
			return this;
		}

		public Builder roundingValue(double roundingValue) {
			sensor.roundingValue = roundingValue;
			return this;
		}

		public Builder serialNumber(String serialNumber) {
			sensor.serialNumber = serialNumber;
			return this;
		}

		public Builder partNumber(String partNumber) {
			sensor.partNumber = partNumber;
			return this;
		}

		public Builder productName(String productName) {
			sensor.productName = productName;
			return this;
		}

		public Builder subSensorNumber(int subSensorNumber) {
			sensor.subSensorNumber = subSensorNumber;
			return this;
		}

		public Builder measType(String measType) {
			sensor.measType = measType;
			return this;
		}

		public Builder unitsSI(String unitsSI) {
			sensor.unitsSI = unitsSI;
			return this;
		}

		public Builder designLimitLow(double designLimitLow) {
			sensor.designLimitLow = designLimitLow;
			return this;
		}

		public Builder designLimitHigh(double designLimitHigh) {
			sensor.designLimitHigh = designLimitHigh;
			return this;
		}

		public Builder nativeLow(double nativeLow) {
			sensor.nativeLow = nativeLow;
			return this;
		}

		public Builder nativeHigh(double nativeHigh) {
			sensor.nativeHigh = nativeHigh;
			return this;
		}

		public Builder nativeUnits(boolean nativeUnits) {
			sensor.nativeUnits = nativeUnits;
			return this;
		}

		public Builder curRawHigh(int curRawHigh) {
			sensor.curRawHigh = curRawHigh;
			return this;
		}

		public Builder curRawLow(int curRawLow) {
			sensor.curRawLow = curRawLow;
			return this;
		}

		public Builder voltRawHigh(int voltRawHigh) {
			sensor.voltRawHigh = voltRawHigh;
			return this;
		}

		public Builder voltRawLow(int voltRawLow) {
			sensor.voltRawLow = voltRawLow;
			return this;
		}

		/**
		 * Returns the filled object itself, without a copy or checks. Setter calls made on the
		 * builder after build still change it, and a second build returns the same object. Nothing
		 * here requires, for instance, designLimitLow to be below designLimitHigh.
		 */
		public XferDataSmartSensor build() {
			return sensor;
		}

	}

}
