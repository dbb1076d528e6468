/* Stand-in for the BOJI boxcoder's client API, which can't be had: a source fed by a multicast group. */
package com.cynoro.boji;

/**
 * A source whose input is the multicast group address:port.
 */
public class MulticastSourceConfiguration extends SourceConfiguration {

	private String address;
	private int port;

	public MulticastSourceConfiguration(String id, String address, int port) {
		super(id);
		this.address = address;
		this.port = port;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}
}
