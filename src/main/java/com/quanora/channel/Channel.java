package com.quanora.channel;

/**
 * A channel of a logger.
 */
public class Channel {

}
