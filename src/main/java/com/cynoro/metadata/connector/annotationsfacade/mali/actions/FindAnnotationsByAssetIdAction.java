/*
 * Runs one lookup of an asset's MPEG-7 annotation through MaliGroupCommunication and converts it
 * into the facade's transfer objects. The key selects which communication instance is used; the
 * one-argument constructor leaves it null. execute() reports an annotation with no temporal
 * decomposition or no video segment list as not found.
 */
package com.cynoro.metadata.connector.annotationsfacade.mali.actions;

import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.metadata.connector.annotationsfacade.util.Transforms;
import com.cynoro.metadata.connector.util.mali.comm.MaliGroupCommunication;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindAnnotationsByAssetIdAction {

	private String key;
	private String assetId;

	public FindAnnotationsByAssetIdAction(String key, String assetId) {
		this.key = key;
		this.assetId = assetId;
	}

	public FindAnnotationsByAssetIdAction(String assetId) {
		this.key = null;
		this.assetId = assetId;
	}

	public MPEG7AnnotationTO execute() throws InstanceNotFoundException, InternalErrorException {

		MaliGroupCommunication maliCommunication = MaliGroupCommunication.getInstance(key);

		MPEG7Annotation mpeg7Annotation = maliCommunication.findAnnotationsByAssetId(assetId);

		// This check is needed because Transforms.transform dereferences both values without null
		// checks.
		if (mpeg7Annotation.getTemporalDecomposition() != null
				&& mpeg7Annotation.getTemporalDecomposition().getVideoSegments() != null) {

			// The annotation is fetched a second time here, and that second result is the one
			// transformed; the first fetch only feeds the checks above.
			return Transforms.transform(maliCommunication.findAnnotationsByAssetId(assetId));

		} else {
			throw new InstanceNotFoundException(assetId, MPEG7AnnotationTO.class.getName());
		}
	}

}
