/* Stand-in for the BOJI boxcoder's client API, which can't be had: a logged-in session on the device at host:port. */
package com.cynoro.boji;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A session on the boxcoder at host:port. The devices live in this process, in a registry
 * keyed by host:port; {@link #device(String, int)} gives one to fill.
 */
public class BoxcoderSession {

	private static Map<String, BoxcoderDevice> devices = new HashMap<String, BoxcoderDevice>();

	private String address;

	/**
	 * Logs in. IOException when no device answers at host:port.
	 */
	public BoxcoderSession(String host, int port, String login, String password) throws IOException, BoxcoderErrorException {
		this.address = host + ":" + port;
		current();
	}

	/**
	 * The device at host:port, made empty if there is none yet.
	 */
	public static synchronized BoxcoderDevice device(String host, int port) {
		return devices.computeIfAbsent(host + ":" + port, a -> new BoxcoderDevice());
	}

	private BoxcoderDevice current() throws IOException {
		BoxcoderDevice d;
		synchronized (BoxcoderSession.class) {
			d = devices.get(address);
		}
		if (d == null) {
			throw new IOException("no boxcoder at " + address);
		}
		return d;
	}

	public Collection<SourceConfiguration> getSources() throws IOException, BoxcoderErrorException {
		return current().getSources();
	}

	public Collection<Output> getOutputs(String sourceId) throws IOException, BoxcoderErrorException {
		return current().getOutputs(sourceId);
	}

	/**
	 * Status of a source; 0 means running.
	 */
	public int status(String sourceId) throws IOException, BoxcoderErrorException {
		return current().status(sourceId);
	}

	/**
	 * Status of one output of a source; 0 means running.
	 */
	public int status(String sourceId, String outputId) throws IOException, BoxcoderErrorException {
		return current().status(sourceId, outputId);
	}

	/**
	 * Whether the source gets an input signal.
	 */
	public boolean sourceReceiving(String sourceId) throws IOException, BoxcoderErrorException {
		return current().sourceReceiving(sourceId);
	}
}
