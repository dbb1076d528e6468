/* Stand-in for the MALI annotation server's client API, which can't be had: the annotation tree of one asset. */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;

/**
 * Root of the annotations of one medium: id, media URI and the decomposition in segments.
 */
public class MPEG7Annotation implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mediaURI;
	private TemporalDecomposition temporalDecomposition;

	public MPEG7Annotation(String id, String mediaURI, TemporalDecomposition temporalDecomposition) {
		this.id = id;
		this.mediaURI = mediaURI;
		this.temporalDecomposition = temporalDecomposition;
	}

	public String getId() {
		return id;
	}

	public String getMediaURI() {
		return mediaURI;
	}

	public TemporalDecomposition getTemporalDecomposition() {
		return temporalDecomposition;
	}
}
