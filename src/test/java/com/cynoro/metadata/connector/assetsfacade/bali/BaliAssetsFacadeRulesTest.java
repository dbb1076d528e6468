/*
 * Checks the rules the asset jobs rest on against one BALI server under the key "assets-rules",
 * using a fixed five-asset catalogue whose titles, dates, collections and filter values make each
 * expected order traceable. find() applies one configuration change and lists ids in English.
 * Other tests cover paging, the boxcoder filter for external assets, the search cache's locale
 * split and warm-up, and the separation between two keys. setUp clears the server, re-initialises
 * the key and refreshes both the generic facade and the cache before fetching the delegate.
 */
package com.cynoro.metadata.connector.assetsfacade.bali;

import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.asset;
import static com.cynoro.metadata.connector.assetsfacade.bali.BaliAssetsFacadeOneServerTest.ids;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.NO_ORDER;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.NO_SORT_BY;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.ORDER_ASCENDING;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.ORDER_DESCENDING;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.SORT_BY_CREATION_DATE;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.SORT_BY_DATE;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.SORT_BY_ID;
import static com.cynoro.metadata.connector.assetsfacade.to.AssetTO.SORT_BY_TITLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.boji.BoxcoderDevice;
import com.cynoro.boji.BoxcoderSession;
import com.cynoro.boji.MulticastSourceConfiguration;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.to.FilterCollectionTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetCollectionPriorityTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.assetsfacade.util.SearchConfigurationTO;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.boji.configuration.BojiCommunicationConfigurationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.utils.ChunkTO;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

/**
 * The rules the asset jobs rest on: paging, sorting and ordering, search filters, publishing,
 * missing ids, the boxcoder filter of external assets and the per-group search cache.
 */
public class BaliAssetsFacadeRulesTest {

	private static final String KEY = "assets-rules";
	private static final List<Locale> EN = asList(Locale.ENGLISH);

	private BaliServer bali;
	private AssetsFacadeDelegate facade;

	@Before
	public void setUp() throws Exception {
		bali = BaliServer.getInstance("http://assets-rules:8080/");
		bali.clear();
		bali.setBaseName("base-rules");
		new BaliCommunicationConfigurationTO("assets-rules", 8080, "user", "secret").init(KEY);
		refresh(KEY);
		facade = AssetsFacadeDelegateFactory.getDelegate("assets-rules-ds", KEY);
	}

	private static void refresh(String key) throws Exception {
		GenericFacadeDelegateFactory.getDelegate(key).refresh();
		AssetsCache.getInstance(key).refresh();
	}

	private static Date day(int year, int month, int day) {
		// The month is 1-based here and converted to GregorianCalendar's 0-based month, so
		// day(2002, 1, 1) is 1 January 2002.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	private static Map<String, String> profiles(String... ids) {
		Map<String, String> profiles = new LinkedHashMap<>();
		for (String id : ids) {
			// Each profile id maps to the asset id "P-" + id, for example "hd" maps to "P-hd";
			// LinkedHashMap keeps the argument order.
			profiles.put(id, "P-" + id);
		}
		return profiles;
	}

	/** Five assets, each with its own title, dates, collections and one or two filter values. */
	private void catalogue() {
		Asset[] assets = { asset("R1", "Delta river", "c1", "c2"), asset("R2", "alpha", "c1"), asset("R3", "Charlie", "c2"),
				asset("R4", "bravo", "c3"), asset("R5", "Echo", "c3") };
		// Creation times and years line up by index with R1..R5: R1 5000/2003, R2 3000/2001, R3
		// 1000/2005, R4 4000/2002, R5 2000/2004.
		long[] created = { 5000, 3000, 1000, 4000, 2000 };
		String[] years = { "2003", "2001", "2005", "2002", "2004" };
		for (int i = 0; i < assets.length; i++) {
			assets[i].setCreationDate(created[i]);
			assets[i].getTitleAsset().setDate("01/01/" + years[i]);
		}
		TitleAsset r1 = assets[0].getTitleAsset(), r2 = assets[1].getTitleAsset();
		r1.setGenre("g1");
		r1.setRating("r1");
		r1.setTargetAudience("t1");
		r1.setAudio(asList("en"));
		r1.setCountryOfOrigin("ES, FR");
		assets[0].setProfiles(profiles("hd", "sd"));
		r2.setGenre("g2");
		r2.setRating("r2");
		r2.setTargetAudience("t2");
		r2.setAudio(asList("fr", "en"));
		r2.setCountryOfOrigin("FR");
		r2.setSummary("a river trip");
		assets[1].setProfiles(profiles("hd"));
		assets[2].getTitleAsset().setRating("r3");
		assets[2].getTitleAsset().setDirector("Ann Lee");
		assets[2].setProfiles(profiles("4k"));
		assets[3].getTitleAsset().setActor("Bob Ray, Cy Dee");
		assets[4].setOwner("o5");
		assets[4].getTitleAsset().setReleaseDate("01/06/2010");
		for (Asset asset : assets) {
			bali.importAsset(asset);
		}
	}

	private List<String> find(Consumer<AssetsFacadeSearchConfiguration> how) throws Exception {
		AssetsFacadeSearchConfiguration configuration = new AssetsFacadeSearchConfiguration();
		how.accept(configuration);
		return ids(facade.findAllMinimalAssets(configuration, EN));
	}

	private static void assertNotFound(ThrowingRunnable call) {
		assertThrows(InstanceNotFoundException.class, call);
	}

	@Test
	public void pagesReportWhetherMoreFollowAndTheTotal() throws Exception {
		catalogue();

		ChunkTO<MinimalAssetTO> first = facade.findMinimalAssets(new AssetsFacadeSearchConfiguration(), 0, 2, null);
		assertEquals(asList("R1", "R2"), ids(first.getObjects()));
		assertTrue(first.getExistsMore());
		assertEquals(5, first.getCountTotal());
		// Start 4 with count 2 over five assets yields only R5, with no more to follow; the total
		// is still 5.
		ChunkTO<MinimalAssetTO> last = facade.findMinimalAssets(new AssetsFacadeSearchConfiguration(), 4, 2, null);
		assertEquals(asList("R5"), ids(last.getObjects()));
		assertFalse(last.getExistsMore());
		assertEquals(5, last.getCountTotal());
	}

	@Test
	public void sortsByTitleCreationDateDateAndId() throws Exception {
		catalogue();

		// Ascending by title gives alpha, bravo, Charlie, Delta river, Echo, that is R2 R4 R3 R1
		// R5, so upper and lower case are compared alike.
		assertEquals(asList("R2", "R4", "R3", "R1", "R5"), find(c -> { c.setSortBy(SORT_BY_TITLE); c.setOrder(ORDER_ASCENDING); }));
		assertEquals(asList("R5", "R1", "R3", "R4", "R2"), find(c -> { c.setSortBy(SORT_BY_TITLE); c.setOrder(ORDER_DESCENDING); }));
		// Ascending creation: 1000 R3, 2000 R5, 3000 R2, 4000 R4, 5000 R1.
		assertEquals(asList("R3", "R5", "R2", "R4", "R1"), find(c -> { c.setSortBy(SORT_BY_CREATION_DATE); c.setOrder(ORDER_ASCENDING); }));
		// Descending date: 2005 R3, 2004 R5, 2003 R1, 2002 R4, 2001 R2.
		assertEquals(asList("R3", "R5", "R1", "R4", "R2"), find(c -> { c.setSortBy(SORT_BY_DATE); c.setOrder(ORDER_DESCENDING); }));
		assertEquals(asList("R5", "R4", "R3", "R2", "R1"), find(c -> { c.setSortBy(SORT_BY_ID); c.setOrder(ORDER_DESCENDING); }));
	}

	@Test
	public void ordersManuallyByCollectionPriorityAndCapsCollections() throws Exception {
		catalogue();

		// The listed ids R3 and R1 lead in the given order, and the rest follow by ascending id.
		// With setNewAssetsPosition(0), the unlisted R2, R4 and R5 come first instead.
		assertEquals(asList("R3", "R1", "R2", "R4", "R5"), find(c -> { c.setAssetIds(asList("R3", "R1")); c.setSortBy(SORT_BY_ID); c.setOrder(ORDER_ASCENDING); }));
		assertEquals(asList("R2", "R4", "R5", "R3", "R1"),
				find(c -> { c.setAssetIds(asList("R3", "R1")); c.setSortBy(SORT_BY_ID); c.setOrder(ORDER_ASCENDING); c.setNewAssetsPosition(0); }));
		// c3 with priority 5 comes first, sorted by title: bravo R4, Echo R5. Then c1 with
		// priority 1, sorted by descending id: R2, R1. R3, in no prioritised collection, comes
		// last.
		assertEquals(asList("R4", "R5", "R2", "R1", "R3"), find(c -> c.setAssetCollectionPriorityTOs(asList(
				new AssetCollectionPriorityTO("c1", 1, AssetCollectionPriorityTO.SORT_BY_ID, AssetCollectionPriorityTO.ORDER_DESCENDING),
				new AssetCollectionPriorityTO("c3", 5, AssetCollectionPriorityTO.SORT_BY_TITLE, AssetCollectionPriorityTO.ORDER_ASCENDING)))));
		// A limit of 1 on c3 keeps R4 and drops R5, while the other assets are untouched.
		assertEquals(asList("R1", "R2", "R3", "R4"), find(c -> c.setFilterCollectionTOs(asList(new FilterCollectionTO("c3", 1)))));
	}

	@Test
	public void filtersNarrowTheSearch() throws Exception {
		catalogue();

		// Several collection ids must all match: only R1 is in both c1 and c2. The "or" variant
		// below accepts any of them.
		assertEquals(asList("R1"), find(c -> c.setAssetCollectionIds(asList("c1", "c2"))));
		assertEquals(asList("R3", "R4", "R5"), find(c -> c.setNotAssetCollectionIds(asList("c1"))));
		assertEquals(asList("R1", "R3", "R4", "R5"), find(c -> c.setOrAssetCollectionIds(asList("c2", "c3"))));
		assertEquals(asList("R2"), find(c -> c.setGenreIds(asList("g2"))));
		assertEquals(asList("R2", "R3"), find(c -> c.setRatingIds(asList("r2", "r3"))));
		assertEquals(asList("R1"), find(c -> c.setTargetAudienceIds(asList("t1"))));
		assertEquals(asList("R2", "R3", "R4", "R5"), find(c -> c.setNotTargetAudienceIds(asList("t1"))));
		// Only R1 carries both hd and sd; the "or" form accepts R1 for sd and R3 for 4k.
		assertEquals(asList("R1"), find(c -> c.setProfileIds(asList("hd", "sd"))));
		assertEquals(asList("R1", "R3"), find(c -> c.setOrProfileIds(asList("sd", "4k"))));
		assertEquals(asList("R2"), find(c -> c.setAudioLangs(asList("fr"))));
		assertEquals(asList("R1"), find(c -> c.setCountry("ES")));
		// "ann" matches the director "Ann Lee", and "cy" matches "Cy Dee" inside the actor list
		// "Bob Ray, Cy Dee", so matching ignores case and accepts part of the text.
		assertEquals(asList("R3"), find(c -> c.setDirector("ann")));
		assertEquals(asList("R4"), find(c -> c.setActor("cy")));
		assertEquals(asList("R5"), find(c -> c.setOwner("o5")));
		assertEquals(asList("R1"), find(c -> { c.setKeywords("river"); c.setTitleSearch(true); }));
		assertEquals(asList("R2"), find(c -> { c.setKeywords("river"); c.setSummarySearch(true); }));
		// With both title and summary search on, the hits combine: R1 by title and R2 by its
		// summary "a river trip".
		assertEquals(asList("R1", "R2"), find(c -> { c.setKeywords("river"); c.setTitleSearch(true); c.setSummarySearch(true); }));
		// The years 2002 to 2003 include both ends: R4 (2002) and R1 (2003).
		assertEquals(asList("R1", "R4"), find(c -> { c.setStartDate(day(2002, 1, 1)); c.setEndDate(day(2003, 12, 31)); }));
		// The creation window 2000..4000 includes both ends: R5 at 2000, R2 at 3000 and R4 at
		// 4000; R3 at 1000 and R1 at 5000 fall outside.
		assertEquals(asList("R2", "R4", "R5"), find(c -> { c.setStartCreationDate(new Date(2000)); c.setEndCreationDate(new Date(4000)); }));
		// Only R5 has a release date (01/06/2010), so only it passes a start of 1 January 2010.
		assertEquals(asList("R5"), find(c -> c.setStartReleaseDate(day(2010, 1, 1))));
	}

	@Test
	public void missingOrUnpublishedIdsAreNotFound() throws Exception {
		bali.importAsset(asset("R1", "No frames, no image"));
		Asset later = asset("R2", "Published in an hour");
		// A publish date one hour ahead hides R2 from the id lookup and from the full search
		// alike.
		later.setPublishDate(System.currentTimeMillis() + 3600000L);
		bali.importAsset(later);

		assertNotFound(() -> facade.findMinimalAssetByAssetId("R2", null));
		assertEquals(asList("R1"), find(c -> { }));
		assertNotFound(() -> facade.findAssetByAssetId("R9", null));
		assertNotFound(() -> facade.findMinimalAssetByAssetId("R9", null));
		assertNotFound(() -> facade.findAssetByProfileAssetId("R9-HD", null));
		assertNotFound(() -> facade.findMinimalAssetByProfileAssetId("R9-HD", null));
		// R1 exists but has no frames, so asking for a frame is also not found.
		assertNotFound(() -> facade.findFrameURL("R1", 1000));
		assertNotFound(() -> facade.findImageAsset("R9"));
		assertNotFound(() -> facade.findGenreByGenreId("g9"));
		assertNotFound(() -> facade.findRatingByRatingId("r9"));
		// Editing the collections of a missing asset throws not found instead of creating
		// anything.
		assertNotFound(() -> facade.addAssetCollection("R9", "c1"));
		assertNotFound(() -> facade.deleteAssetCollection("R9", "c1"));
		assertNotFound(() -> facade.setAssetCollections("R9", asList("c1")));
	}

	@Test
	public void keepsExternalAssetsOnlyWhileTheirBoxcoderSourceIsReceiving() throws Exception {
		BoxcoderDevice device = BoxcoderSession.device("assets-rules-boji", 9000);
		device.addSource(new MulticastSourceConfiguration("s1", "239.1.1.1", 5000), true, 0);
		new BojiCommunicationConfigurationTO("assets-rules-boji", 9000, "user", "secret").init(KEY);
		bali.importAsset(asset("R1", "Plain"));
		bali.importAsset(asset("live_239.1.1.1_5000", "Live"));
		bali.setExternalAsset("live_239.1.1.1_5000", true);

		assertEquals(asList("R1", "live_239.1.1.1_5000"), find(c -> c.setFilter(true)));
		// Receiving stops and the key is refreshed; the filtered search then drops the external
		// asset, while the unfiltered one still lists it.
		device.setReceiving("s1", false);
		refresh(KEY);
		assertEquals(asList("R1"), find(c -> c.setFilter(true)));
		assertEquals(asList("R1", "live_239.1.1.1_5000"), find(c -> c.setFilter(false)));
	}

	@Test
	public void cachedSearchesKeepLocalesApartAndTheWarmUpStoresFreshResults() throws Exception {
		catalogue();
		AssetsFacadeSearchConfiguration byTitle = new AssetsFacadeSearchConfiguration();
		byTitle.setSortBy(SORT_BY_TITLE);
		byTitle.setOrder(ORDER_ASCENDING);
		// The same configuration gives a different order without locales than with English, so a
		// cached result for one locale must not answer the other.
		assertEquals(asList("R1", "R2", "R3", "R4", "R5"), ids(facade.findAllMinimalAssets(byTitle, null)));
		assertEquals(asList("R2", "R4", "R3", "R1", "R5"), ids(facade.findAllMinimalAssets(byTitle, EN)));

		AssetsCache cache = AssetsCache.getInstance(KEY);
		// A plain search in the cache's own positional form, with NO_SORT_BY and NO_ORDER.
		SearchConfigurationTO all = new SearchConfigurationTO(SearchConfigurationTO.TYPE_NORMAL, null, null, null, null, null, null, false, false, false, null, null, null, null,
				null, null, null, null, null, null, null, null, null, null, null, NO_SORT_BY, NO_ORDER, false, null, null, null, 0, 10, null, null);
		assertEquals(5, cache.findAssets(all).getCountTotal());
		bali.importAsset(asset("R6", "Foxtrot"));
		GenericFacadeDelegateFactory.getDelegate(KEY).refresh();
		// This is the warm-up call with false; after it, the plain call reports 6, which includes
		// R6, imported after the first cached search.
		cache.findAssets(all, false);
		assertEquals(6, cache.findAssets(all).getCountTotal());
	}

	@Test
	public void searchesOfTwoGroupsKeepTheirOwnResults() throws Exception {
		// A second BALI server under its own key; each key's facade must list only its own
		// server's assets.
		BaliServer other = BaliServer.getInstance("http://assets-rules-b:8080/");
		other.clear();
		new BaliCommunicationConfigurationTO("assets-rules-b", 8080, "user", "secret").init("assets-rules-b");
		refresh("assets-rules-b");
		bali.importAsset(asset("R1", "Mine"));
		other.importAsset(asset("X1", "Theirs"));

		assertEquals(asList("R1"), ids(facade.findMinimalAssets(new AssetsFacadeSearchConfiguration(), 0, 10, null).getObjects()));
		AssetsFacadeDelegate otherFacade = AssetsFacadeDelegateFactory.getDelegate("assets-rules-b-ds", "assets-rules-b");
		assertEquals(asList("X1"), ids(otherFacade.findMinimalAssets(new AssetsFacadeSearchConfiguration(), 0, 10, null).getObjects()));
	}
}
