/* Stand-in for the MALI annotation server's client API, which can't be had: the address of a server. */
package com.cynoro.mali.mpeg7annotationfacade.configuration;

/**
 * Where the annotation server is: server and port.
 */
public class MPEG7AnnotationFacadeState {

	private String server;
	private int port;

	public MPEG7AnnotationFacadeState(String server, int port) {
		this.server = server;
		this.port = port;
	}

	public String getServer() {
		return server;
	}

	public int getPort() {
		return port;
	}
}
