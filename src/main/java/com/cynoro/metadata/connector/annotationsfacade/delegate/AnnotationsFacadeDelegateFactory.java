/*
 * Hands out annotations facade delegates. There is one shared default delegate and one per key,
 * each built as a MaliAnnotationsFacadeDelegate on first request and then cached in static fields.
 * The setters replace those cached instances, so a delegate installed before the first get is
 * returned instead of a Mali one. Every method is static synchronized, so lookups and replacements
 * are serialized on the class lock.
 */
package com.cynoro.metadata.connector.annotationsfacade.delegate;

import com.cynoro.metadata.connector.annotationsfacade.mali.MaliAnnotationsFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

public final class AnnotationsFacadeDelegateFactory {

	/**
	 * Built lazily on first call; the factory methods are synchronized, so only one is created.
	 */
	private static AnnotationsFacadeDelegate annotationsFacadeDelegate = null;
	/**
	 * Plain HashMap, read and written only inside the synchronized factory methods, so each key
	 * gets one delegate.
	 */
	private static Map<String, AnnotationsFacadeDelegate> annotationsFacadeDelegatesMap = new HashMap<String, AnnotationsFacadeDelegate>();

	private AnnotationsFacadeDelegateFactory() {
	}

	public static synchronized AnnotationsFacadeDelegate getDelegate() throws InternalErrorException {
		if (annotationsFacadeDelegate == null) {
			annotationsFacadeDelegate = new MaliAnnotationsFacadeDelegate();
		}
		return annotationsFacadeDelegate;
	}

	/**
	 * A null key falls back to the default delegate. Any other key is looked up in the map; if it
	 * is absent, a delegate built with that key is stored, so later calls with the same key get
	 * the same instance.
	 */
	public static synchronized AnnotationsFacadeDelegate getDelegate(String key) throws InternalErrorException {
		if (key == null) {
			return getDelegate();
		} else {
			AnnotationsFacadeDelegate newAnnotationsFacadeDelegate = annotationsFacadeDelegatesMap.get(key);
			if (newAnnotationsFacadeDelegate == null) {
				newAnnotationsFacadeDelegate = new MaliAnnotationsFacadeDelegate(key);
				annotationsFacadeDelegatesMap.put(key, newAnnotationsFacadeDelegate);
			}
			return newAnnotationsFacadeDelegate;
		}
	}

	/**
	 * Setting null clears the default, and the next getDelegate() then builds a fresh Mali
	 * delegate.
	 */
	public static synchronized void setDelegate(AnnotationsFacadeDelegate annotationsFacadeDelegate) {
		AnnotationsFacadeDelegateFactory.annotationsFacadeDelegate = annotationsFacadeDelegate;
	}

	/**
	 * An entry stored under a null key is never returned, because getDelegate(String) routes null
	 * to the default delegate.
	 */
	public static synchronized void setDelegate(AnnotationsFacadeDelegate annotationsFacadeDelegate, String key) {
		annotationsFacadeDelegatesMap.put(key, annotationsFacadeDelegate);
	}

}
