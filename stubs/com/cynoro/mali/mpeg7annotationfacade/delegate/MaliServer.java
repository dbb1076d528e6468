/* Stand-in for the MALI annotation server, which can't be had: a small server in this process, one per server:port. */
package com.cynoro.mali.mpeg7annotationfacade.delegate;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds the annotations of each asset and answers the clients made by
 * {@link MPEG7AnnotationFacadeDelegateFactory} for its server:port.
 */
public class MaliServer {

	private static Map<String, MaliServer> servers = new HashMap<String, MaliServer>();

	private Map<String, MPEG7Annotation> annotations = new LinkedHashMap<String, MPEG7Annotation>();
	private boolean down;

	private MaliServer() {
	}

	/**
	 * The server at server:port, started (empty and up) if there is none yet.
	 */
	public static synchronized MaliServer getInstance(String server, int port) {
		MaliServer s = servers.get(server + ":" + port);
		if (s == null) {
			s = new MaliServer();
			servers.put(server + ":" + port, s);
		}
		return s;
	}

	static synchronized MaliServer reach(String server, int port) throws InternalErrorException {
		MaliServer s = servers.get(server + ":" + port);
		if (s == null) {
			throw new InternalErrorException(new IOException("no annotation server at " + server + ":" + port));
		}
		return s;
	}

	/**
	 * Stores the annotations of an asset, replacing what it had.
	 */
	public synchronized void putAnnotation(String assetId, MPEG7Annotation annotation) {
		annotations.put(assetId, annotation);
	}

	/**
	 * A server that is down answers every call with InternalErrorException.
	 */
	public synchronized void setDown(boolean down) {
		this.down = down;
	}

	/**
	 * Drops all annotations and sets the server up again.
	 */
	public synchronized void clear() {
		annotations.clear();
		down = false;
	}

	private void checkUp() throws InternalErrorException {
		if (down) {
			throw new InternalErrorException(new IOException("annotation server down"));
		}
	}

	synchronized MPEG7Annotation findAnnotations(String assetId) throws InstanceNotFoundException, InternalErrorException {
		checkUp();
		MPEG7Annotation annotation = annotations.get(assetId);
		if (annotation == null) {
			throw new InstanceNotFoundException(assetId, MPEG7Annotation.class.getName());
		}
		return annotation;
	}

	/**
	 * The assets, in the order they were put in, whose words hold every word of the keywords.
	 * Words are compared whole and case-insensitive; the words of an asset are those of its segment
	 * names and of its attribute values.
	 */
	synchronized Collection<MAUIAsset> findMAUIAssets(String keywords) throws InternalErrorException {
		checkUp();
		Collection<MAUIAsset> result = new ArrayList<MAUIAsset>();
		Set<String> wanted = words(keywords);
		if (wanted.isEmpty()) {
			return result;
		}
		for (Map.Entry<String, MPEG7Annotation> entry : annotations.entrySet()) {
			if (words(entry.getValue()).containsAll(wanted)) {
				result.add(new MAUIAsset(entry.getKey()));
			}
		}
		return result;
	}

	private static Set<String> words(MPEG7Annotation annotation) {
		Set<String> words = new HashSet<String>();
		if (annotation.getTemporalDecomposition() == null || annotation.getTemporalDecomposition().getVideoSegments() == null) {
			return words;
		}
		for (VideoSegment segment : annotation.getTemporalDecomposition().getVideoSegments()) {
			words.addAll(words(segment.getSegmentName()));
			if (segment.getAnnotations() == null) {
				continue;
			}
			for (Annotation a : segment.getAnnotations()) {
				if (a.getAttributes() == null) {
					continue;
				}
				for (Attribute attribute : a.getAttributes()) {
					words.addAll(words(attribute.getValue()));
				}
			}
		}
		return words;
	}

	private static Set<String> words(String text) {
		Set<String> words = new HashSet<String>();
		if (text == null) {
			return words;
		}
		for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
			if (word.length() > 0) {
				words.add(word);
			}
		}
		return words;
	}
}
