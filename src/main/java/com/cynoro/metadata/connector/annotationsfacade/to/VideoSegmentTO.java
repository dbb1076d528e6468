/*
 * Serializable transfer object for one video segment: its id, name, start point, duration and the
 * AnnotationTOs attached to it. Only the constructor sets the fields.
 */
package com.cynoro.metadata.connector.annotationsfacade.to;

import java.io.Serializable;
import java.util.Collection;

public class VideoSegmentTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private String segmentId;
	private String segmentName;
	/**
	 * Copied unchanged from the source VideoSegment by Transforms, so it keeps that segment's
	 * units.
	 */
	private long mediaTimePoint;
	/**
	 * Copied the same way as mediaTimePoint, with no conversion.
	 */
	private long mediaDuration;
	private Collection<AnnotationTO> annotationTOs;

	public VideoSegmentTO(String segmentId, String segmentName, long mediaTimePoint, long mediaDuration,
			Collection<AnnotationTO> annotationTOs) {
		this.segmentId = segmentId;
		this.segmentName = segmentName;
		this.mediaTimePoint = mediaTimePoint;
		this.mediaDuration = mediaDuration;
		this.annotationTOs = annotationTOs;
	}

	public Collection<AnnotationTO> getAnnotationTOs() {
		return annotationTOs;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public long getMediaDuration() {
		return mediaDuration;
	}

	public long getMediaTimePoint() {
		return mediaTimePoint;
	}

	/**
	 * Prints the nested annotations through the collection's toString, so output grows with the
	 * number of annotations and attributes.
	 */
	public String toString() {
		return new String("SegmentId = " + segmentId + " | " + "segmentName = " + segmentName + " | "
				+ "mediaTimePoint = " + mediaTimePoint + " | " + "mediaDuration = " + mediaDuration + " | "
				+ "annotationTOs = " + annotationTOs);
	}
}
