/*
 * An empty public class with nothing beyond the default constructor.
 */
package com.channel;

public class ChannelModule {
}
