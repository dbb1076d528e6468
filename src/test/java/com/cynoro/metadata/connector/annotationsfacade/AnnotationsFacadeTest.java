/*
 * Runs the annotations facade delegate against two in-memory MALI servers, reached through two
 * configuration keys: "annotations-one" points at a single host, and "annotations-two" uses a map
 * of named servers. setUp clears both servers and then re-initialises both keys, so annotations
 * stored by one test cannot be seen by the next. Each test stores annotations straight on a server
 * and fetches a delegate by key. It then checks the mapped transfer objects, or that
 * InstanceNotFoundException is thrown for a missing, empty, down or wrongly routed lookup.
 */
package com.cynoro.metadata.connector.annotationsfacade;

import static org.junit.Assert.assertEquals;

import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.TemporalDecomposition;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MaliServer;
import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegate;
import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegateFactory;
import com.cynoro.metadata.connector.annotationsfacade.to.AnnotationTO;
import com.cynoro.metadata.connector.annotationsfacade.to.AttributeTO;
import com.cynoro.metadata.connector.annotationsfacade.to.MPEG7AnnotationTO;
import com.cynoro.metadata.connector.annotationsfacade.to.VideoSegmentTO;
import com.cynoro.metadata.connector.util.mali.configuration.MaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.mali.configuration.MaliServerConfigurationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class AnnotationsFacadeTest {

	/**
	 * The tests rely on getInstance with the same host and port as the configuration returning the
	 * very server the delegate queries; otherwise data stored on these fields would never be
	 * found.
	 */
	private final MaliServer one = MaliServer.getInstance("mali-one", 9001);
	private final MaliServer edge = MaliServer.getInstance("mali-edge", 9002);

	@Before
	public void setUp() {
		one.clear();
		edge.clear();
		new MaliCommunicationConfigurationTO("mali-one", 9001).init("annotations-one");
		// LinkedHashMap keeps "core" before "edge"; the keys are the server names used as the
		// prefix of composite ids such as "edge@a4".
		Map<String, MaliServerConfigurationTO> servers = new LinkedHashMap<String, MaliServerConfigurationTO>();
		servers.put("core", new MaliServerConfigurationTO("core", "mali-one", 9001));
		servers.put("edge", new MaliServerConfigurationTO("edge", "mali-edge", 9002));
		new MaliCommunicationConfigurationTO(servers).init("annotations-two");
	}

	/**
	 * Builds a tree with exactly one element at each level: one segment from 1000 to 5000, one
	 * keyword annotation of category "scene" and one string attribute. That lets the assertions
	 * take iterator().next() at every level.
	 */
	private static MPEG7Annotation annotation(String id, String segmentName, String value) {
		return new MPEG7Annotation(id, id + ".mp4", new TemporalDecomposition(Arrays.asList(
				new VideoSegment("s1", segmentName, 1000, 5000, Arrays.asList(new Annotation("n1", "keyword", "scene",
						Arrays.asList(new Attribute("text", "string", value))))))));
	}

	private static AnnotationsFacadeDelegate delegate(String key) throws Exception {
		return AnnotationsFacadeDelegateFactory.getDelegate(key);
	}

	@Test
	public void findsTheSegmentsAnnotationsAndAttributesOfAnAsset() throws Exception {
		one.putAnnotation("a1", annotation("a1", "Storm", "lighthouse"));

		MPEG7AnnotationTO result = delegate("annotations-one").findAnnotationsByAssetId("a1");

		assertEquals("a1.mp4", result.getMediaURI());
		VideoSegmentTO segment = result.getTemporalDecompositionTO().getVideoSegmentTOs().iterator().next();
		assertEquals("Storm", segment.getSegmentName());
		// 1000 is the segment start given in annotation(), carried into the media time point.
		assertEquals(1000, segment.getMediaTimePoint());
		AnnotationTO annotation = segment.getAnnotationTOs().iterator().next();
		assertEquals("scene", annotation.getCategory());
		AttributeTO attribute = annotation.getAttributeTOs().iterator().next();
		assertEquals("lighthouse", attribute.getValue());
	}

	@Test(expected = InstanceNotFoundException.class)
	public void anAssetWithoutAnnotationsIsNotFound() throws Exception {
		delegate("annotations-one").findAnnotationsByAssetId("none");
	}

	@Test(expected = InstanceNotFoundException.class)
	public void anAnnotationWithoutSegmentsIsNotFound() throws Exception {
		// A TemporalDecomposition with a null segment list counts as no annotation, so the lookup
		// throws not found instead of returning an empty result.
		one.putAnnotation("a2", new MPEG7Annotation("a2", "a2.mp4", new TemporalDecomposition(null)));
		delegate("annotations-one").findAnnotationsByAssetId("a2");
	}

	@Test(expected = InstanceNotFoundException.class)
	public void aServerMarkedDownAnswersNotFound() throws Exception {
		one.putAnnotation("a3", annotation("a3", "Storm", "lighthouse"));
		// The annotation is stored, but the server is marked down; the delegate reports this as
		// not found rather than as a different failure.
		one.setDown(true);
		delegate("annotations-one").findAnnotationsByAssetId("a3");
	}

	@Test
	public void aCompositeIdGoesToItsServerAndABareIdTriesEveryServer() throws Exception {
		one.putAnnotation("a4", annotation("a4", "On core", "x"));
		edge.putAnnotation("a4", annotation("a4", "On edge", "x"));
		edge.putAnnotation("a5", annotation("a5", "Only on edge", "x"));

		// "edge@a4" is sent to the edge server, so its segment "On edge" is returned although core
		// holds the same local id. The bare "a5" exists only on edge and is still found.
		assertEquals("On edge", firstSegmentName(delegate("annotations-two").findAnnotationsByAssetId("edge@a4")));
		assertEquals("Only on edge", firstSegmentName(delegate("annotations-two").findAnnotationsByAssetId("a5")));
	}

	@Test(expected = InstanceNotFoundException.class)
	public void aCompositeIdIsNotLookedUpOnTheOtherServers() throws Exception {
		one.putAnnotation("a6", annotation("a6", "On core", "x"));
		// Core holds a6, but the "edge@" prefix pins the lookup to edge, which lacks it, so no
		// fallback to core takes place.
		delegate("annotations-two").findAnnotationsByAssetId("edge@a6");
	}

	private static String firstSegmentName(MPEG7AnnotationTO annotation) {
		return annotation.getTemporalDecompositionTO().getVideoSegmentTOs().iterator().next().getSegmentName();
	}
}
