/*
 * Hands out BaliGenericFacadeDelegate instances: one shared default for calls without a key, plus
 * one per key, each created lazily on first request and reused afterwards. The setDelegate
 * overloads replace the default or a keyed entry, and later lookups return the replacement. Every
 * method synchronizes on the class, so reads and writes of both the static field and the HashMap
 * are serialized.
 */
package com.cynoro.metadata.connector.genericfacade.delegate;

import com.cynoro.metadata.connector.genericfacade.bali.BaliGenericFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

public class GenericFacadeDelegateFactory {

    private static GenericFacadeDelegate genericFacadeDelegate;
    private static Map<String, GenericFacadeDelegate> genericFacadeDelegateMap =
        new HashMap<String, GenericFacadeDelegate>();

    private GenericFacadeDelegateFactory() {
    }

    public static synchronized GenericFacadeDelegate getDelegate() throws InternalErrorException {

        // The method is synchronized, so concurrent first calls share one delegate.
        if (genericFacadeDelegate == null) {
            genericFacadeDelegate = new BaliGenericFacadeDelegate();

        }
        return genericFacadeDelegate;
    }

    /**
     * A null key returns the default delegate and never touches the map.
     */
    public static synchronized GenericFacadeDelegate getDelegate(String key) throws InternalErrorException {

        if (key == null) {
            return getDelegate();
        }

        GenericFacadeDelegate newGenericFacadeDelegate;

        newGenericFacadeDelegate = genericFacadeDelegateMap.get(key);

        // A stored null counts as absent, so after setDelegate(null, key) the next lookup builds
        // and stores a fresh delegate.
        if (newGenericFacadeDelegate == null) {

            newGenericFacadeDelegate = new BaliGenericFacadeDelegate(key);
            genericFacadeDelegateMap.put(key, newGenericFacadeDelegate);

        }
        return newGenericFacadeDelegate;
    }

    public static synchronized void setDelegate(GenericFacadeDelegate genericFacadeDelegate) {
        GenericFacadeDelegateFactory.genericFacadeDelegate = genericFacadeDelegate;
    }

    public static synchronized void setDelegate(GenericFacadeDelegate genericFacadeDelegate, String key) {
        genericFacadeDelegateMap.put(key, genericFacadeDelegate);
    }

}
