/*
 * Tests the generic facade delegate on the asset server through an assets facade delegate
 * configured under the same key. Reads such as genres, countries, assets and frame URLs keep what
 * they first loaded until the generic delegate's refresh is called. getServerTime follows the
 * server clock and its offset. setUp clears the server and refreshes both caches before any data
 * is added.
 */
package com.cynoro.metadata.connector.genericfacade.bali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The generic facade on BALI: refresh and server time.
 */
public class BaliGenericFacadeDelegateTest {

	/**
	 * Key under which the communication configuration, the generic delegate, the AssetsCache and
	 * the assets delegate are all looked up.
	 */
	private static final String KEY = "generic-bali";

	private BaliServer bali;
	private BaliGenericFacadeDelegate generic;
	private AssetsFacadeDelegate assets;

	@Before
	public void setUp() throws Exception {
		bali = BaliServer.getInstance("http://generic-bali:8080/");
		// Clearing comes before the refreshes below, so the caches hold no data from earlier
		// tests.
		bali.clear();
		bali.setBaseName("base-generic");
		new BaliCommunicationConfigurationTO("generic-bali", 8080, "user", "secret").init(KEY);
		generic = (BaliGenericFacadeDelegate) GenericFacadeDelegateFactory.getDelegate(KEY);
		generic.refresh();
		// Refreshes the AssetsCache under KEY as well as the generic delegate, in addition to the
		// generic refresh.
		AssetsCache.getInstance(KEY).refresh();
		assets = AssetsFacadeDelegateFactory.getDelegate("generic-ds", KEY);
	}

	/**
	 * Each call also adds one genre and one target audience whose id and value are the same text;
	 * distinct arguments therefore raise every count by one.
	 */
	private void add(String id, String genre, String targetAudience, String country, String audio) {
		TitleAsset titleAsset = new TitleAsset();
		titleAsset.setTitle("Title " + id);
		titleAsset.setCountryOfOrigin(country);
		titleAsset.setAudio(Arrays.asList(audio));
		bali.importAsset(new Asset(id, titleAsset));
		bali.addGenre(new Genre(genre, genre));
		bali.addTargetAudience(new TargetAudience(targetAudience, targetAudience));
	}

	@Test
	public void readsAreCachedUntilRefresh() throws Exception {
		add("G1", "g1", "t1", "ES", "en");
		bali.setHasFrames("G1", true);
		// The frame URL is the server base URL plus frames/<asset id>/<time>.jpg.
		assertEquals("http://generic-bali:8080/frames/G1/1000.jpg", assets.findFrameURL("G1", 1000));
		// Even though setUp refreshed before G1 was added, G1's data is visible here, so data is
		// loaded on the first read after a refresh.
		assertEquals(1, assets.findAllGenres().size());
		assertEquals(1, assets.findAllTargetAudiences().size());
		assertEquals(1, assets.findAllAssetCountries(null).size());
		assertEquals(1, assets.findAllAssetAudioLanguages(null).size());
		assertThrows(InstanceNotFoundException.class, () -> assets.findMinimalAssetByAssetId("G2", null));

		add("G2", "g2", "t2", "FR", "fr");
		bali.setHasFrames("G1", false);
		// G2 and its genre were added after that first read, so the cached count stays at 1.
		assertEquals(1, assets.findAllGenres().size());
		assertThrows(InstanceNotFoundException.class, () -> assets.findMinimalAssetByAssetId("G2", null));

		// Only after this refresh do G2, its genre, audience, country and language appear.
		generic.refresh();
		assertEquals(2, assets.findAllGenres().size());
		assertEquals(2, assets.findAllTargetAudiences().size());
		assertEquals(2, assets.findAllAssetCountries(null).size());
		assertEquals(2, assets.findAllAssetAudioLanguages(null).size());
		assertEquals("Title G2", assets.findMinimalAssetByAssetId("G2", null).getTitle());
		// The frames flag cleared before the refresh now takes effect, so the URL lookup throws.
		assertThrows(InstanceNotFoundException.class, () -> assets.findFrameURL("G1", 1000));
	}

	@Test
	public void serverTimeFollowsTheServerClockPlusTheOffset() throws Exception {
		// Server clock one hour (3,600,000 ms) ahead of local time.
		bali.setClockOffset(3600000L);

		long serverTime = generic.getServerTime();
		// The 1,000 ms tolerance absorbs the time between the call and the local clock reading.
		assertEquals(System.currentTimeMillis() + 3600000L, serverTime, 1000);
		// The argument is added to the server time, so -60,000 gives one minute earlier.
		assertEquals(serverTime - 60000L, generic.getServerTime(-60000L), 1000);
	}
}
