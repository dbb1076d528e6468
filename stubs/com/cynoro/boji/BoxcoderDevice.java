/* Stand-in for the BOJI boxcoder, which can't be had: the in-memory state of one device (its sources and outputs). */
package com.cynoro.boji;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One boxcoder at host:port, got from {@link BoxcoderSession#device(String, int)}.
 * Status 0 means running. Sessions ask it through {@link BoxcoderSession}.
 */
public class BoxcoderDevice {

	private static class Source {
		SourceConfiguration configuration;
		boolean receiving;
		int status;
		Map<String, Output> outputs = new LinkedHashMap<String, Output>();
		Map<String, Integer> outputStatus = new LinkedHashMap<String, Integer>();
	}

	private Map<String, Source> sources = new LinkedHashMap<String, Source>();

	BoxcoderDevice() {
	}

	/**
	 * Adds a source, or replaces the one with the same id (and drops its outputs).
	 */
	public synchronized void addSource(SourceConfiguration source, boolean receiving, int status) {
		Source s = new Source();
		s.configuration = source;
		s.receiving = receiving;
		s.status = status;
		sources.put(source.getId(), s);
	}

	public synchronized void addOutput(String sourceId, Output output, int status) throws BoxcoderErrorException {
		Source s = source(sourceId);
		s.outputs.put(output.getId(), output);
		s.outputStatus.put(output.getId(), status);
	}

	public synchronized void setReceiving(String sourceId, boolean receiving) throws BoxcoderErrorException {
		source(sourceId).receiving = receiving;
	}

	private Source source(String sourceId) throws BoxcoderErrorException {
		Source s = sources.get(sourceId);
		if (s == null) {
			throw new BoxcoderErrorException("unknown_source", "no source " + sourceId);
		}
		return s;
	}

	synchronized Collection<SourceConfiguration> getSources() {
		Collection<SourceConfiguration> result = new ArrayList<SourceConfiguration>();
		for (Source s : sources.values()) {
			result.add(s.configuration);
		}
		return result;
	}

	synchronized Collection<Output> getOutputs(String sourceId) throws BoxcoderErrorException {
		return new ArrayList<Output>(source(sourceId).outputs.values());
	}

	synchronized int status(String sourceId) throws BoxcoderErrorException {
		return source(sourceId).status;
	}

	synchronized int status(String sourceId, String outputId) throws BoxcoderErrorException {
		Integer status = source(sourceId).outputStatus.get(outputId);
		if (status == null) {
			throw new BoxcoderErrorException("unknown_output", "no output " + outputId + " in source " + sourceId);
		}
		return status.intValue();
	}

	synchronized boolean sourceReceiving(String sourceId) throws BoxcoderErrorException {
		return source(sourceId).receiving;
	}
}
