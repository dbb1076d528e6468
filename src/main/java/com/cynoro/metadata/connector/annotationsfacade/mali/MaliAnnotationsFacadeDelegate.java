package com.cynoro.metadata.connector.annotationsfacade.mali;

import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegate;
import com.cynoro.metadata.connector.annotationsfacade.mali.actions.FindAnnotationsByAssetIdAction;
import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

/**
 * Delegate that runs each facade operation as a single action object built with this instance's
 * key. Declared checked exceptions pass through unchanged, and anything else is wrapped in
 * InternalErrorException.
 */
public class MaliAnnotationsFacadeDelegate implements AnnotationsFacadeDelegate {

    /**
     * Null when built through the no-argument constructor; it selects the default MALI group.
     */
    private String key;

    public MaliAnnotationsFacadeDelegate() {
        this.key = null;
    }

    /**
     * The key goes into every action this delegate builds.
     */
    public MaliAnnotationsFacadeDelegate(String key) {
        this.key = key;
    }

    @Override
    public MPEG7AnnotationTO findAnnotationsByAssetId(String assetId) throws InstanceNotFoundException, InternalErrorException {

        // A new action is built for each call.
        FindAnnotationsByAssetIdAction action = new FindAnnotationsByAssetIdAction(key, assetId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            // These catches come before catch Exception, so declared exceptions keep their type
            // instead of being wrapped.
            throw e;
        } catch (InternalErrorException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }
}
