/* Stand-in for the MALI annotation server's client API, which can't be had: one annotated video segment. */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

/**
 * A segment of a video: id, name, start and duration, and its annotations.
 */
public class VideoSegment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String segmentId;
	private String segmentName;
	private long mediaTimePoint;
	private long mediaDuration;
	private Collection<Annotation> annotations;

	public VideoSegment(String segmentId, String segmentName, long mediaTimePoint, long mediaDuration,
			Collection<Annotation> annotations) {
		this.segmentId = segmentId;
		this.segmentName = segmentName;
		this.mediaTimePoint = mediaTimePoint;
		this.mediaDuration = mediaDuration;
		this.annotations = annotations;
	}

	public String getSegmentId() {
		return segmentId;
	}

	public String getSegmentName() {
		return segmentName;
	}

	public long getMediaTimePoint() {
		return mediaTimePoint;
	}

	public long getMediaDuration() {
		return mediaDuration;
	}

	public Collection<Annotation> getAnnotations() {
		return annotations;
	}
}
