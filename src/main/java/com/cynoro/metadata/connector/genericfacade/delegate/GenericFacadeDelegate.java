/*
 * Contract for a delegate whose only operation is refresh, which may fail with
 * InternalErrorException.
 */
package com.cynoro.metadata.connector.genericfacade.delegate;

import com.cynoro.util.exceptions.InternalErrorException;

public interface GenericFacadeDelegate {

    void refresh() throws InternalErrorException;
}
