/*
 * Serializable wrapper around the ordered VideoSegmentTOs of one annotation. Transforms fills the
 * collection in source iteration order.
 */
package com.cynoro.metadata.connector.annotationsfacade.to;

import java.io.Serializable;
import java.util.Collection;

public class TemporalDecompositionTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private Collection<VideoSegmentTO> videoSegmentTOs;

	public TemporalDecompositionTO(Collection<VideoSegmentTO> videoSegmentTOs) {
		this.videoSegmentTOs = videoSegmentTOs;
	}

	public Collection<VideoSegmentTO> getVideoSegmentTOs() {
		return videoSegmentTOs;
	}

	public String toString() {
		return new String("VideoSegmentTOs = " + videoSegmentTOs);
	}

}
