/* Stand-in for the BOJI boxcoder's client API, which can't be had: an output sent by UDP to address:port. */
package com.cynoro.boji;

/**
 * An output streamed by UDP to address:port.
 */
public class UdpOutputConfiguration extends OutputConfiguration {

	private String address;
	private int port;

	public UdpOutputConfiguration(String address, int port) {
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
