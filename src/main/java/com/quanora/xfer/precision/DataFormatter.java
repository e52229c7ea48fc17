package com.quanora.xfer.precision;

/**
 * How the values of a sensor are rounded.
 */
public class DataFormatter {

	/** The rounding values, the first for the base precision. */
	private double[] roundingValues;

	/**
	 * The array is kept as given, not copied, and not checked.
	 */
	public DataFormatter(double[] roundingValues) {
		this.roundingValues = roundingValues;
	}

	public double[] getRoundingValues() {
		return roundingValues;
	}

}
