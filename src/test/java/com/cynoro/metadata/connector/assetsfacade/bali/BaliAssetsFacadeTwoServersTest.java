/*
 * Checks how the assets facade behaves with two servers registered under one key. An id written as
 * "edge@B1" sends a call to the "edge" server only. A bare id can reach either server. setUp
 * empties both servers and gives them different base names. It registers them in insertion order,
 * so "[default]" comes first. It then refreshes the generic delegate and the assets cache for the
 * key before taking the delegate. Each test seeds the servers directly and then checks what the
 * facade answers, using the asset, upload, ids and set helpers shared with the one-server test.
 */
package com.cynoro.metadata.connector.assetsfacade.bali;

import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.asset;
import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.ids;
import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.set;
import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.to.AssetAudioLanguageTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCollectionTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCountryTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.ProfileTO;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.assetsfacade.to.TargetAudienceTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.bali.configuration.BaliServerConfigurationTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.utils.ChunkTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the assets facade with a keyed group of two BALI servers: "[default]" (bare ids)
 * and "edge" (ids handed out as "edge@id").
 */
public class BaliAssetsFacadeTwoServersTest {

	/**
	 * The configuration, both refresh calls and the delegate lookup all use this one key. If they
	 * used different keys, the delegate would not see the two servers.
	 */
	private static final String KEY = "assets-two";

	private BaliServer first;
	private BaliServer edge;
	private AssetsFacadeDelegate facade;

	@Before
	public void setUp() throws Exception {
		first = BaliServer.getInstance("http://assets-two-a:8080/");
		edge = BaliServer.getInstance("http://assets-two-b:8080/");
		// Both servers are emptied before each test, so every test starts with no assets,
		// collections or reference entries.
		first.clear();
		edge.clear();
		// Different base names let a test tell which server built a returned asset. For example,
		// "base-b" can only come from the edge server.
		first.setBaseName("base-a");
		edge.setBaseName("base-b");
		// A LinkedHashMap keeps insertion order, so "[default]" is the first server. The tests
		// expect a plain add, a bare-id lookup and the merged genre values to favour that first
		// server.
		Map<String, BaliServerConfigurationTO> servers = new LinkedHashMap<>();
		servers.put("[default]", new BaliServerConfigurationTO("[default]", "assets-two-a", 8080, "user", "secret"));
		servers.put("edge", new BaliServerConfigurationTO("edge", "assets-two-b", 8080, "user", "secret"));
		// The servers are registered under the key before the generic delegate and the assets
		// cache for that key are refreshed, so both refreshes see the two servers.
		new BaliCommunicationConfigurationTO(servers).init(KEY);
		GenericFacadeDelegateFactory.getDelegate(KEY).refresh();
		AssetsCache.getInstance(KEY).refresh();
		facade = AssetsFacadeDelegateFactory.getDelegate("assets-two-ds", KEY);
	}

	/**
	 * The collection ids are copied into a list so they can be compared, in order, with
	 * Arrays.asList.
	 */
	private List<String> collectionsOf(String assetId) throws Exception {
		return new ArrayList<>(facade.findMinimalAssetByAssetId(assetId, null).getAssetCollectionIds());
	}

	@Test
	public void addsToTheNamedServerOrToTheFirstThatAccepts() throws Exception {
		// Adding with a server name stores the asset on that server. It is then found under the
		// composite id, which splits back into server name "edge" and plain id "B1".
		facade.addAsset("edge", upload("B1"));
		MinimalAssetTO added = facade.findMinimalAssetByAssetId("edge@B1", null);
		assertEquals("edge", added.getServerName());
		assertEquals("B1", added.getBahamasAssetId());
		// A second add of the same id to the same named server is rejected as a duplicate.
		assertThrows(DuplicateInstanceException.class, () -> facade.addAsset("edge", upload("B1")));

		// Without a server name, the first add lands on "[default]". The second add of the same id
		// goes on to "edge" because the first server already holds B2.
		assertEquals("[default]", facade.addAsset(upload("B2")));
		assertEquals("edge", facade.addAsset(upload("B2")));
		assertEquals("Title B2", facade.findMinimalAssetByAssetId("edge@B2", null).getTitle());
	}

	@Test
	public void removesACompositeIdOnItsServerAndAPlainIdOnEveryServer() throws Exception {
		first.importAsset(asset("B1", "On both"));
		edge.importAsset(asset("B1", "On both"));
		edge.importAsset(asset("B2", "On edge"));

		// Removing by composite id only touches the edge server. The copy of B1 on the first
		// server is still found by its bare id.
		facade.removeAssetByAssetId("edge@B1");
		assertThrows(InstanceNotFoundException.class, () -> facade.findMinimalAssetByAssetId("edge@B1", null));
		assertEquals("B1", facade.findMinimalAssetByAssetId("B1", null).getAssetId());

		// A bare id is removed on every server that holds it. B2 lived only on edge, so edge@B2 is
		// gone afterwards.
		facade.removeAssetByAssetId("B2");
		assertThrows(InstanceNotFoundException.class, () -> facade.findMinimalAssetByAssetId("edge@B2", null));
		// An id held on no server fails with not found, whether it is written in composite or bare
		// form.
		assertThrows(InstanceNotFoundException.class, () -> facade.removeAssetByAssetId("edge@B9"));
		assertThrows(InstanceNotFoundException.class, () -> facade.removeAssetByAssetId("B9"));
	}

	@Test
	public void findsAnAssetOnEitherServer() throws Exception {
		first.importAsset(asset("B1", "First copy"));
		edge.importAsset(asset("B1", "Edge copy"));
		edge.importAsset(asset("B2", "Only on edge"));

		// The full asset fetched from edge carries the composite id and edge's base name.
		AssetTO full = facade.findAssetByAssetId("edge@B2", null);
		assertEquals("edge@B2", full.getAssetId());
		assertEquals("base-b", full.getBaseName());
		// When both servers hold B1, the bare id resolves to the first server's copy, "First
		// copy".
		assertEquals("First copy", facade.findMinimalAssetByAssetId("B1", null).getTitle());
		assertEquals("Edge copy", facade.findMinimalAssetByAssetId("edge@B1", null).getTitle());
		// A bare id held only on edge still resolves, and the result carries the composite id.
		// findAssetByMinimalAsset then accepts that minimal asset as it is.
		MinimalAssetTO minimal = facade.findMinimalAssetByAssetId("B2", null);
		assertEquals("edge@B2", minimal.getAssetId());
		assertEquals("edge@B2", facade.findAssetByMinimalAsset(minimal, null).getAssetId());
	}

	@Test
	public void findsAnAssetByTheProfileAssetIdItHandsOut() throws Exception {
		Asset b2 = asset("B2", "Only on edge");
		b2.setProfiles(Collections.singletonMap("hd", "B2-HD"));
		edge.importAsset(b2);

		// The profile asset id is handed out with the same server prefix as the asset id, so
		// "B2-HD" becomes "edge@B2-HD".
		String profileAssetId = facade.findAssetByAssetId("edge@B2", null).getProfilesInformationMap().get("hd").getAssetId();
		assertEquals("edge@B2-HD", profileAssetId);
		// Both the prefixed and the bare profile asset id lead back to the parent asset edge@B2.
		assertEquals("edge@B2", facade.findAssetByProfileAssetId(profileAssetId, null).getAssetId());
		assertEquals("edge@B2", facade.findMinimalAssetByProfileAssetId(profileAssetId, null).getAssetId());
		assertEquals("edge@B2", facade.findMinimalAssetByProfileAssetId("B2-HD", null).getAssetId());
	}

	@Test
	public void searchesMergeAndSortBothServers() throws Exception {
		first.importAsset(asset("B1", "Zebra", "c1"));
		edge.importAsset(asset("B2", "Ant", "c1"));
		edge.importAsset(asset("B3", "Moth", "c2"));
		AssetsFacadeSearchConfiguration byTitle = new AssetsFacadeSearchConfiguration();
		byTitle.setSortBy(AssetTO.SORT_BY_TITLE);
		byTitle.setOrder(AssetTO.ORDER_ASCENDING);

		// With a default configuration, the merged list holds the first server's asset and then
		// the two edge assets.
		assertEquals(Arrays.asList("B1", "edge@B2", "edge@B3"), ids(facade.findAllMinimalAssets(new AssetsFacadeSearchConfiguration(), null)));
		// Sorted by title, the three assets run Ant, Moth, Zebra across both servers. Page 0 of
		// size 2 gives edge@B2 and edge@B3. Zebra on the first server is left over, so existsMore
		// is true and the total counts all 3.
		ChunkTO<AssetTO> page = facade.findAssets(byTitle, 0, 2, Arrays.asList(Locale.ENGLISH));
		assertEquals(Arrays.asList("edge@B2", "edge@B3"), ids(page.getObjects()));
		assertTrue(page.getExistsMore());
		assertEquals(3, page.getCountTotal());
	}

	@Test
	public void findsFrameAndImageOnTheEdgeServer() throws Exception {
		Asset b2 = asset("B2", "Only on edge");
		// The asset needs frames and a run time of 60000 ms for the 3000 ms frame to be served.
		// The expected URL uses edge's own URL and the bare id B2.
		b2.setHasFrames(true);
		b2.getTitleAsset().setRunTime(60000L);
		edge.importAsset(b2);
		edge.setHasImage("B2", true);

		assertEquals("http://assets-two-b:8080/frames/B2/3000.jpg", facade.findFrameURL("edge@B2", 3000));
		ImageAssetTO image = facade.findImageAsset("edge@B2");
		assertEquals("http://assets-two-b:8080/images/B2.jpg", image.getImageAssetURL());
		// The random frame may be any numbered frame on edge. The URL itself is the failure
		// message.
		assertTrue(String.valueOf(image.getRandomFrameURL()), String.valueOf(image.getRandomFrameURL()).matches("http://assets-two-b:8080/frames/B2/\\d+\\.jpg"));
	}

	@Test
	public void editsCollectionsOnTheEdgeServer() throws Exception {
		// Collection "ca" exists only on the first server, while asset B2 on edge starts in
		// collection "c1".
		first.addCollection(new AssetCollection("ca", "A list"));
		edge.importAsset(asset("B2", "Only on edge", "c1"));

		// Adding appends to the asset's collections, deleting drops one, and setting replaces the
		// whole list. Each step is checked on edge@B2.
		facade.addAssetCollection("edge@B2", "c2");
		assertEquals(Arrays.asList("c1", "c2"), collectionsOf("edge@B2"));
		facade.deleteAssetCollection("edge@B2", "c1");
		assertEquals(Arrays.asList("c2"), collectionsOf("edge@B2"));
		facade.setAssetCollections("edge@B2", Arrays.asList("c3"));
		assertEquals(Arrays.asList("c3"), collectionsOf("edge@B2"));
		// The collection list is merged over both servers, so it includes "ca" from the first
		// server.
		assertEquals(set("ca", "c2"), set(facade.findAllAssetCollections(), AssetCollectionTO::getAssetCollectionId));
	}

	@Test
	public void mergesReferenceListsFirstServerFirst() throws Exception {
		// g1 exists on both servers. The merged list keeps the first server's value "Drama", while
		// g2, found only on edge, is still listed.
		first.addGenre(new Genre("g1", "Drama"));
		edge.addGenre(new Genre("g1", "Edge drama"));
		edge.addGenre(new Genre("g2", "Comedy"));
		first.addRating(new Rating("r1", "All"));
		edge.addRating(new Rating("r2", "Adults"));
		first.addTargetAudience(new TargetAudience("t1", "Kids"));
		edge.addTargetAudience(new TargetAudience("t2", "Teens"));
		first.addProfile(new Profile("hd", "High"));
		edge.addProfile(new Profile("sd", "Standard"));
		Asset b1 = asset("B1", "On first");
		b1.getTitleAsset().setCountryOfOrigin("ES");
		b1.getTitleAsset().setAudio(Arrays.asList("en"));
		Asset b2 = asset("B2", "On edge");
		// "ES, FR" splits into two country ids. These merge with "ES" from the first server into a
		// set of two. The audio languages merge the same way into en and fr.
		b2.getTitleAsset().setCountryOfOrigin("ES, FR");
		b2.getTitleAsset().setAudio(Arrays.asList("en", "fr"));
		first.importAsset(b1);
		edge.importAsset(b2);

		assertEquals(set("g1=Drama", "g2=Comedy"), set(facade.findAllGenres(), g -> g.getGenreId() + "=" + g.getValue()));
		// Lookups by id reach entries that exist only on edge, such as genre g2 and rating r2.
		assertEquals("Comedy", facade.findGenreByGenreId("g2").getValue());
		assertEquals("Adults", facade.findRatingByRatingId("r2").getValue());
		assertEquals(set("r1", "r2"), set(facade.findAllRatings(), RatingTO::getRatingId));
		assertEquals(set("t1", "t2"), set(facade.findAllTargetAudiences(), TargetAudienceTO::getTargetAudienceId));
		assertEquals(set("hd", "sd"), set(facade.findAllProfiles(), ProfileTO::getProfileId));
		assertEquals(set("ES", "FR"), set(facade.findAllAssetCountries(null), AssetCountryTO::getAssetCountryId));
		assertEquals(set("en", "fr"), set(facade.findAllAssetAudioLanguages(null), AssetAudioLanguageTO::getAudioLanguageId));
	}

	@Test
	public void tellsWhetherAnAssetIsIndexedOnEitherServer() throws Exception {
		first.importAsset(asset("B1", "On first"));
		edge.importAsset(asset("B2", "On edge"));
		// Only B2 on edge is indexed. It reads as indexed through its composite id and through its
		// bare id, while B1 on the first server does not.
		edge.setMediaIndexed("B2", true);

		assertTrue(facade.isIndexed("edge@B2"));
		assertTrue(facade.isIndexed("B2"));
		assertFalse(facade.isIndexed("B1"));
	}
}
