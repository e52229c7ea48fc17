package com.quanora.aurora.entity;

/**
 * COMM_MODULE declares no constants, so no value of it exists besides null.
 */
public class OnsetEntityEnums {

	/** The communication module of a logger. */
	public enum COMM_MODULE {
	}

}
