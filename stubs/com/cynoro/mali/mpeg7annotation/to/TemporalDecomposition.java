/* Stand-in for the MALI annotation server's client API, which can't be had: the segments of a medium. */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

/**
 * The video segments of a medium, in order.
 */
public class TemporalDecomposition implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<VideoSegment> videoSegments;

	public TemporalDecomposition(Collection<VideoSegment> videoSegments) {
		this.videoSegments = videoSegments;
	}

	public Collection<VideoSegment> getVideoSegments() {
		return videoSegments;
	}
}
