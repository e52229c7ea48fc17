package com.quanora.dil.communication.payload.header;

/**
 * The header read from a logger.
 */
public class Header {

}
