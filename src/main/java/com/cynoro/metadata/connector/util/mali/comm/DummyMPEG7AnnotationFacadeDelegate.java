/*
 * Stands in for the annotation facade when no server address is configured: every annotation
 * lookup fails as not found and every keyword search returns a new, empty list.
 */
package com.cynoro.metadata.connector.util.mali.comm;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegate;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.ArrayList;
import java.util.Collection;

public class DummyMPEG7AnnotationFacadeDelegate implements MPEG7AnnotationFacadeDelegate {

    @Override
    public MPEG7Annotation findAnnotations(String assetId)
            throws InstanceNotFoundException, InternalErrorException {

        // Carries the asset id and the annotation class name, matching the not-found exception the
        // communication layer raises itself.
        throw new InstanceNotFoundException(assetId, MPEG7Annotation.class.getName());
    }

    @Override
    public Collection<MAUIAsset> findMAUIAssets(String keywords) throws InternalErrorException {

        return new ArrayList<MAUIAsset>();
    }

}
