/*
 * Declares the single facade lookup: the MPEG-7 annotation transfer object for an asset id, or a
 * not-found or internal error.
 */
package com.cynoro.metadata.connector.annotationsfacade.delegate;

import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public interface AnnotationsFacadeDelegate {
	/**
	 * Implementations may throw InstanceNotFoundException when the asset has no usable annotation.
	 */
	public MPEG7AnnotationTO findAnnotationsByAssetId(String assetId)
			throws InstanceNotFoundException, InternalErrorException;
}
