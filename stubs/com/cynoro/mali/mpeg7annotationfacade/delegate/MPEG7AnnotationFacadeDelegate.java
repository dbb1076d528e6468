/* Stand-in for the MALI annotation server's client API, which can't be had: what a client asks the server. */
package com.cynoro.mali.mpeg7annotationfacade.delegate;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.Collection;

/**
 * Client of one annotation server.
 */
public interface MPEG7AnnotationFacadeDelegate {

	/**
	 * The annotations of an asset; InstanceNotFoundException if it has none, InternalErrorException
	 * if the server can't be reached.
	 */
	MPEG7Annotation findAnnotations(String assetId) throws InstanceNotFoundException, InternalErrorException;

	/**
	 * The assets whose annotations carry the keywords.
	 */
	Collection<MAUIAsset> findMAUIAssets(String keywords) throws InternalErrorException;
}
