package com.quanora.xfer.precision;

public class PrecisionUtilities {

	/**
	 * Calculates the decimal places that one raw step of a sensor needs to
	 * show.
	 * 
	 * @param sampleBits the bits of one raw sample
	 * @param low the low design limit
	 * @param high the high design limit
	 * @return the decimal places, never below 0
	 */
	public static int calculateBasePrecision(byte sampleBits, double low, double high) {
		// For 12 bits over -20 to 70 the step is 90 / 4095, about 0.022; -log10 gives 1.66,
		// rounded up to 2 places.
		double step = (high - low) / (Math.pow(2, sampleBits) - 1);
		return Math.max(0, (int) Math.ceil(-Math.log10(step)));
	}

	/**
	 * Creates the data formatter for a precision.
	 * 
	 * @param basePrecision the decimal places of the sensor
	 * @param extraPrecision the decimal places to add to them
	 * @return the data formatter, rounding to 10^-(basePrecision + extraPrecision)
	 */
	public static DataFormatter createValuePattAndRoundingVal(int basePrecision, int extraPrecision) {
		// Base 2 plus extra 0 gives a rounding value of 0.01.
		return new DataFormatter(new double[] { Math.pow(10, -(basePrecision + extraPrecision)) });
	}

}
