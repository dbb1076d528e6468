/*
 * Serializable root transfer object returned by the annotations facade. It holds the annotation
 * id, the media URI and the TemporalDecompositionTO carrying its video segments. Transforms builds
 * it from the MALI-side MPEG7Annotation, and it has getters but no setters.
 */
package com.cynoro.metadata.connector.annotationsfacade.to;

import java.io.Serializable;

public class MPEG7AnnotationTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String mediaURI;
	private TemporalDecompositionTO temporalDecompositionTO;

	public MPEG7AnnotationTO(String id, String mediaURI, TemporalDecompositionTO temporalDecompositionTO) {
		this.id = id;
		this.mediaURI = mediaURI;
		this.temporalDecompositionTO = temporalDecompositionTO;

	}

	public String getId() {
		return id;
	}

	public String getMediaURI() {
		return mediaURI;
	}

	public TemporalDecompositionTO getTemporalDecompositionTO() {
		return temporalDecompositionTO;
	}

	public String toString() {

		return new String("Id = " + id + " | " + "mediaURI = " + mediaURI + " | " + "temporalDecompositionTO = "
				+ temporalDecompositionTO);
	}
}
