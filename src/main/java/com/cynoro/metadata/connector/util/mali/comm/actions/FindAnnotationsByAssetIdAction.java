/*
 * Fetches the annotation for one asset from the facade delegate as a cache action. The constructor
 * hands the communication, cache and cache key to MaliCacheAction and keeps the delegate and asset
 * id for doExecute.
 */
package com.cynoro.metadata.connector.util.mali.comm.actions;

import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MPEG7AnnotationFacadeDelegate;
import com.cynoro.metadata.connector.util.mali.cache.MaliCacheAction;
import com.cynoro.metadata.connector.util.mali.comm.MaliCommunication;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public class FindAnnotationsByAssetIdAction extends MaliCacheAction<MPEG7Annotation> {
    private MPEG7AnnotationFacadeDelegate mpeg7AnnotationFacade;
    private String assetId;

    public FindAnnotationsByAssetIdAction(
            MaliCommunication maliCommunication,
            MapCache<MPEG7Annotation> cache,
            String key,
            MPEG7AnnotationFacadeDelegate mpeg7AnnotationFacade,
            String assetId) {

        super(maliCommunication, cache, key);

        this.mpeg7AnnotationFacade = mpeg7AnnotationFacade;
        this.assetId = assetId;
    }

    /**
     * A not-found answer becomes a wrapper with null data instead of an exception; once that
     * reaches MaliCommunication.findAnnotationsByAssetId, it ends as InstanceNotFoundException.
     * InternalErrorException from the delegate propagates out of this method.
     */
    @Override
    public DummyTimestampTO<MPEG7Annotation> doExecute()
            throws InternalErrorException {

        DummyTimestampTO<MPEG7Annotation> dummyTimestampTO = null;

        try {
            MPEG7Annotation mpeg7AnnotationTO =
                    mpeg7AnnotationFacade.findAnnotations(assetId);
            
            dummyTimestampTO =
                    new DummyTimestampTO<MPEG7Annotation>(mpeg7AnnotationTO);
            
        } catch(InstanceNotFoundException e) {
            dummyTimestampTO =
                    new DummyTimestampTO<MPEG7Annotation>(null);
        }
        
        return dummyTimestampTO;
    }

    /**
     * Null, the same value a not-found lookup carries in its wrapper.
     */
    @Override
    public MPEG7Annotation getDefaultValue() {
        return null;
    }

}
