package com.quanora.dil.exception;

/**
 * Thrown when communication with a logger device fails.
 */
public class CommFailedException extends Exception {

	/**
	 * Keeps only a message; no cause exception is carried.
	 */
	public CommFailedException(String message) {
		super(message);
	}

}
