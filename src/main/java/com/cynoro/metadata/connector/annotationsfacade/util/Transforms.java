/*
 * Converts a MALI-side MPEG7Annotation into the facade's transfer-object tree by walking segments,
 * then annotations, then attributes. Each level is rebuilt into a new ArrayList in iteration
 * order. Inner lists are built before their owner is constructed: attributes before an
 * AnnotationTO, annotations before a VideoSegmentTO. No input object is referenced by the result
 * except the strings and values it copies.
 */
package com.cynoro.metadata.connector.annotationsfacade.util;

import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.metadata.connector.annotationsfacade.to.AnnotationTO;
import com.cynoro.metadata.connector.annotationsfacade.to.AttributeTO;
import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.metadata.connector.annotationsfacade.to.TemporalDecompositionTO;
import com.cynoro.metadata.connector.annotationsfacade.to.VideoSegmentTO;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Transforms {

	public static MPEG7AnnotationTO transform(MPEG7Annotation mpeg7Annotation) throws InternalErrorException {

		Collection<VideoSegmentTO> videoSegmentTOs = new ArrayList<VideoSegmentTO>();
		// No null checks happen here; the caller must ensure that the temporal decomposition and
		// its segment list exist. Each segment's annotations and each annotation's attributes must
		// also be non-null.
		Iterator<VideoSegment> itVideoSegments = mpeg7Annotation.getTemporalDecomposition().getVideoSegments().iterator();
		while (itVideoSegments.hasNext()) {
			VideoSegment videoSegment = itVideoSegments.next();
			// A fresh list per segment: for example, segments with 3 and 0 annotations give two
			// VideoSegmentTOs, the second holding an empty list.
			Collection<AnnotationTO> annotationTOs = new ArrayList<AnnotationTO>();
			Iterator<Annotation> itAnnotations = videoSegment.getAnnotations().iterator();
			while (itAnnotations.hasNext()) {
				Annotation annotation = itAnnotations.next();
				Collection<AttributeTO> attributeTOs = new ArrayList<AttributeTO>();
				Iterator<Attribute> itAttributes = annotation.getAttributes().iterator();
				while (itAttributes.hasNext()) {
					Attribute attribute = itAttributes.next();
					attributeTOs.add(new AttributeTO(attribute.getName(), attribute.getType(), attribute
							.getValue()));
				}
				annotationTOs.add(new AnnotationTO(annotation.getId(), annotation.getType(), annotation
						.getCategory(), attributeTOs));
			}
			videoSegmentTOs.add(new VideoSegmentTO(videoSegment.getSegmentId(), videoSegment.getSegmentName(),
					videoSegment.getMediaTimePoint(), videoSegment.getMediaDuration(), annotationTOs));
		}
		// An empty segment list still yields a decomposition with an empty collection, not null.
		TemporalDecompositionTO segmentDecompositionTO = new TemporalDecompositionTO(videoSegmentTOs);
		return new MPEG7AnnotationTO(mpeg7Annotation.getId(), mpeg7Annotation.getMediaURI(), segmentDecompositionTO);
	}

}
