/*
 * Drives each job of the assets facade against one in-memory BALI server, plus a MALI server for
 * annotations, both bound to the key "assets-one". setUp clears both servers and re-initialises
 * the key's two configurations. It then refreshes the generic facade and the assets cache before
 * taking the delegate, so each test starts from its own data. Tests seed the BALI server directly
 * and check adding, removing, lookups by id or profile id, searches that merge keyword hits, image
 * and frame URLs, collection edits, reference lists, locale-named countries and languages, and the
 * indexed flag. The static helpers are also imported by the rules test.
 */
package com.cynoro.metadata.connector.assetsfacade.bali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.AssetCollection;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.TemporalDecomposition;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MaliServer;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.to.AssetCollectionTO;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.GenreTO;
import com.cynoro.metadata.connector.assetsfacade.to.ImageAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.ProfileTO;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.assetsfacade.to.TargetAudienceTO;
import com.cynoro.metadata.connector.assetsfacade.to.UploadAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsCache;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.mali.configuration.MaliCommunicationConfigurationTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.ChunkTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of the assets facade with one BALI server (and MALI for the keyword merge).
 */
public class BaliAssetsFacadeOneServerTest {

	private static final String KEY = "assets-one";
	private static final List<Locale> EN = Arrays.asList(Locale.ENGLISH);

	private BaliServer bali;
	private MaliServer mali;
	private AssetsFacadeDelegate facade;

	@Before
	public void setUp() throws Exception {
		bali = BaliServer.getInstance("http://assets-one:8080/");
		bali.clear();
		// The base name set here is what findAssetByAssetId later reports as getBaseName().
		bali.setBaseName("base-one");
		mali = MaliServer.getInstance("assets-one", 8081);
		mali.clear();
		// BALI listens on 8080 and MALI on 8081 of the same host, both registered under KEY.
		new BaliCommunicationConfigurationTO("assets-one", 8080, "user", "secret").init(KEY);
		new MaliCommunicationConfigurationTO("assets-one", 8081).init(KEY);
		GenericFacadeDelegateFactory.getDelegate(KEY).refresh();
		AssetsCache.getInstance(KEY).refresh();
		facade = AssetsFacadeDelegateFactory.getDelegate("assets-one-ds", KEY);
	}

	/**
	 * Creates an asset with the given title and collection ids in argument order; with no varargs
	 * the collection list is empty.
	 */
	static Asset asset(String id, String title, String... collections) {
		TitleAsset titleAsset = new TitleAsset();
		titleAsset.setTitle(title);
		titleAsset.setCollections(Arrays.asList(collections));
		return new Asset(id, titleAsset);
	}

	static UploadAssetTO upload(String id) {
		Calendar created = Calendar.getInstance();
		// Creation time is pinned to 1000 ms so the round trip can be compared exactly with
		// getTimeInMillis().
		created.setTimeInMillis(1000L);
		return new UploadAssetTO(id, "Title " + id, "Summary", created, Arrays.asList("c1"));
	}

	static MPEG7Annotation annotation(String id, String words) {
		VideoSegment segment = new VideoSegment("s1", words, 0, 1000, new ArrayList<>());
		return new MPEG7Annotation(id, "media", new TemporalDecomposition(Arrays.asList(segment)));
	}

	/**
	 * Keeps the result order, so list assertions built on it also check sorting.
	 */
	static List<String> ids(Collection<? extends MinimalAssetTO> assets) {
		return assets.stream().map(MinimalAssetTO::getAssetId).collect(Collectors.toList());
	}

	/**
	 * Drops order, for reference lists whose order these tests do not fix.
	 */
	static <T> Set<String> set(Collection<T> items, Function<T, String> id) {
		return items.stream().map(id).collect(Collectors.toSet());
	}

	static Set<String> set(String... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}

	private List<String> collectionsOf(String assetId) throws Exception {
		return new ArrayList<>(facade.findMinimalAssetByAssetId(assetId, null).getAssetCollectionIds());
	}

	@Test
	public void addsAnAssetInBothForms() throws Exception {
		// The one-argument form returns the name of the server it used, "[default]"; the
		// two-argument form names that server explicitly.
		assertEquals("[default]", facade.addAsset(upload("A1")));
		facade.addAsset("[default]", upload("A2"));

		MinimalAssetTO added = facade.findMinimalAssetByAssetId("A2", null);
		assertEquals("Title A2", added.getTitle());
		assertEquals(Arrays.asList("c1"), new ArrayList<>(added.getAssetCollectionIds()));
		assertEquals(1000L, added.getCreationDate().getTimeInMillis());
		assertEquals("Title A1", facade.findMinimalAssetByAssetId("A1", null).getTitle());
		// A second A1 raises DuplicateInstanceException through the explicit-server form, but
		// InternalErrorException through the default form.
		assertThrows(DuplicateInstanceException.class, () -> facade.addAsset("[default]", upload("A1")));
		assertThrows(InternalErrorException.class, () -> facade.addAsset(upload("A1")));
	}

	@Test
	public void removesAnAsset() throws Exception {
		bali.importAsset(asset("A1", "One"));
		bali.importAsset(asset("A2", "Two"));
		assertEquals(Arrays.asList("A1", "A2"), ids(facade.findAllMinimalAssets(new AssetsFacadeSearchConfiguration(), null)));
		// A1 is read once before removal; afterwards the same lookup must throw, and the full
		// listing shrinks to A2.
		facade.findMinimalAssetByAssetId("A1", null);

		facade.removeAssetByAssetId("A1");

		assertThrows(InstanceNotFoundException.class, () -> facade.findMinimalAssetByAssetId("A1", null));
		assertEquals(Arrays.asList("A2"), ids(facade.findAllMinimalAssets(new AssetsFacadeSearchConfiguration(), null)));
	}

	@Test
	public void findsOneAssetFullMinimalAndUpgraded() throws Exception {
		Asset a1 = asset("A1", "Lion", "c1");
		// The Spanish title is only chosen when the caller passes the "es" locale.
		a1.getTitleAsset().setTitleI18n(Collections.singletonMap("es", "El rey"));
		bali.importAsset(a1);
		bali.setHasImage("A1", true);
		mali.putAnnotation("A1", annotation("ann-1", "lion"));

		AssetTO full = facade.findAssetByAssetId("A1", null);
		assertEquals("Lion", full.getTitle());
		assertEquals("base-one", full.getBaseName());
		// With setHasImage on, the image URL is the server URL plus images/<id>.jpg.
		assertEquals("http://assets-one:8080/images/A1.jpg", full.getImageAssetTO().getImageAssetURL());
		assertEquals("ann-1", full.getMpeg7AnnotationTO().getId());

		MinimalAssetTO minimal = facade.findMinimalAssetByAssetId("A1", Arrays.asList(new Locale("es")));
		assertEquals("El rey", minimal.getTitle());
		// Upgrading passes no locale yet keeps the minimal asset's localised title "El rey", and
		// adds the image URL and the annotation.
		AssetTO upgraded = facade.findAssetByMinimalAsset(minimal, null);
		assertEquals("El rey", upgraded.getTitle());
		assertEquals("http://assets-one:8080/images/A1.jpg", upgraded.getImageAssetTO().getImageAssetURL());
		assertEquals("ann-1", upgraded.getMpeg7AnnotationTO().getId());
	}

	@Test
	public void findsAnAssetByItsProfileAssetId() throws Exception {
		Asset a1 = asset("A1", "Lion");
		// Profile "hd" points at asset id "A1-HD"; looking up that profile asset id resolves back
		// to the owning asset A1.
		a1.setProfiles(Collections.singletonMap("hd", "A1-HD"));
		bali.importAsset(a1);

		AssetTO full = facade.findAssetByProfileAssetId("A1-HD", null);
		assertEquals("A1", full.getAssetId());
		assertEquals("A1-HD", full.getProfilesInformationMap().get("hd").getAssetId());
		assertEquals("A1", facade.findMinimalAssetByProfileAssetId("A1-HD", null).getAssetId());
	}

	@Test
	public void searchesAndMergesKeywordHits() throws Exception {
		bali.importAsset(asset("A1", "Lion king", "c1"));
		bali.importAsset(asset("A2", "Tiger", "c1"));
		bali.importAsset(asset("A3", "Lion cub", "c2"));
		mali.putAnnotation("A2", annotation("ann-2", "a lion hunts"));
		mali.putAnnotation("A3", annotation("ann-3", "lion"));
		AssetsFacadeSearchConfiguration inC1 = new AssetsFacadeSearchConfiguration();
		inC1.setAssetCollectionIds(Arrays.asList("c1"));

		assertEquals(Arrays.asList("A1", "A2"), ids(facade.findAllAssets(inC1, null)));
		assertEquals(Arrays.asList("A1", "A2", "A3"), ids(facade.findAllMinimalAssets(new AssetsFacadeSearchConfiguration(), null)));
		// Arguments are start index 1 and count 1 over A1, A2, A3: only A2 comes back, more
		// results exist, and the total counts all 3.
		ChunkTO<AssetTO> page = facade.findAssets(new AssetsFacadeSearchConfiguration(), 1, 1, null);
		assertEquals(Arrays.asList("A2"), ids(page.getObjects()));
		assertTrue(page.getExistsMore());
		assertEquals(3, page.getCountTotal());

		inC1.setKeywords("lion");
		inC1.setTitleSearch(true);
		inC1.setMauiSearch(true);
		inC1.setNotAssetCollectionIds(new ArrayList<String>());
		// Keyword "lion" restricted to c1: A1 matches by its title "Lion king" and A2 by its MALI
		// segment "a lion hunts". A3 matches both ways but is only in c2. The empty exclusion list
		// removes nothing.
		assertEquals(Arrays.asList("A1", "A2"), ids(facade.findMinimalAssets(inC1, 0, 10, null).getObjects()));
	}

	@Test
	public void findsFrameUrlAndImageAssetWithRandomFrame() throws Exception {
		Asset a1 = asset("A1", "Lion");
		a1.getTitleAsset().setRunTime(60000L);
		a1.setHasFrames(true);
		bali.importAsset(a1);
		bali.setHasImage("A1", true);

		// Frame URLs take the form frames/<id>/<millis>.jpg on the server URL, so 5000 gives
		// .../frames/A1/5000.jpg.
		assertEquals("http://assets-one:8080/frames/A1/5000.jpg", facade.findFrameURL("A1", 5000));
		ImageAssetTO image = facade.findImageAsset("A1");
		assertEquals("http://assets-one:8080/images/A1.jpg", image.getImageAssetURL());
		assertNotNull(image.getEncImageAssetURL());
		// The random frame's millisecond value varies, so only the pattern is checked; the URL
		// itself serves as the failure message.
		assertTrue(String.valueOf(image.getRandomFrameURL()), String.valueOf(image.getRandomFrameURL()).matches("http://assets-one:8080/frames/A1/\\d+\\.jpg"));
		assertNotNull(image.getEncRandomFrameURL());

		AssetTO full = facade.findAssetByAssetId("A1", null);
		// A serialization round trip of the full asset must give an equal object with the same
		// hash code.
		AssetTO copy = (AssetTO) SerializationUtils.clone(full);
		assertEquals(full, copy);
		assertEquals(full.hashCode(), copy.hashCode());
	}

	@Test
	public void findsARandomFrameRightAfterConfiguring() throws Exception {
		Asset a1 = asset("A1", "Lion");
		a1.setHasFrames(true);
		bali.importAsset(a1);

		// Called straight after setUp's configuration and refresh, with no facade call in between,
		// and it must still produce a frame URL.
		String frame = BaliGroupCommunication.getInstance(KEY).findRandomFrame("A1", 60000L);
		assertTrue(String.valueOf(frame), String.valueOf(frame).matches("http://assets-one:8080/frames/A1/\\d+\\.jpg"));
	}

	@Test
	public void editsAssetCollections() throws Exception {
		bali.importAsset(asset("A1", "Lion", "c1"));
		bali.addCollection(new AssetCollection("c1", "Cats"));

		facade.addAssetCollection("A1", "c2");
		// addAssetCollection appends c2 after the existing c1.
		assertEquals(Arrays.asList("c1", "c2"), collectionsOf("A1"));
		List<String> all = new ArrayList<>();
		// c2 was never added through addCollection, yet it is listed once an asset carries it.
		for (AssetCollectionTO collection : facade.findAllAssetCollections()) {
			all.add(collection.getAssetCollectionId());
		}
		assertEquals(Arrays.asList("c1", "c2"), all);
		facade.deleteAssetCollection("A1", "c1");
		assertEquals(Arrays.asList("c2"), collectionsOf("A1"));
		// setAssetCollections replaces the whole list: c2 is gone, and c3 and c4 follow in the
		// given order.
		facade.setAssetCollections("A1", Arrays.asList("c3", "c4"));
		assertEquals(Arrays.asList("c3", "c4"), collectionsOf("A1"));
	}

	@Test
	public void findsGenres() throws Exception {
		bali.addGenre(new Genre("g1", "Drama"));
		bali.addGenre(new Genre("g2", "Comedy"));

		assertEquals(set("g1", "g2"), set(facade.findAllGenres(), GenreTO::getGenreId));
		assertEquals("Comedy", facade.findGenreByGenreId("g2").getValue());
	}

	@Test
	public void findsRatings() throws Exception {
		bali.addRating(new Rating("r1", "All"));
		bali.addRating(new Rating("r2", "Adults"));

		assertEquals(set("r1", "r2"), set(facade.findAllRatings(), RatingTO::getRatingId));
		assertEquals("Adults", facade.findRatingByRatingId("r2").getValue());
	}

	@Test
	public void findsTargetAudiences() throws Exception {
		bali.addTargetAudience(new TargetAudience("t1", "Kids"));
		bali.addTargetAudience(new TargetAudience("t2", "Teens"));

		assertEquals(set("t1", "t2"), set(facade.findAllTargetAudiences(), TargetAudienceTO::getTargetAudienceId));
	}

	@Test
	public void findsProfiles() throws Exception {
		bali.addProfile(new Profile("hd", "High"));
		bali.addProfile(new Profile("sd", "Standard"));

		assertEquals(set("hd", "sd"), set(facade.findAllProfiles(), ProfileTO::getProfileId));
	}

	@Test
	public void findsCountriesNamedInTheLocale() throws Exception {
		Asset a1 = asset("A1", "One");
		// Country codes are a comma-separated string; FR appears on both assets but is reported
		// once.
		a1.getTitleAsset().setCountryOfOrigin("ES, FR");
		Asset a2 = asset("A2", "Two");
		a2.getTitleAsset().setCountryOfOrigin("FR");
		bali.importAsset(a1);
		bali.importAsset(a2);

		List<String> names = new ArrayList<>();
		facade.findAllAssetCountries(EN).forEach(c -> names.add(c.getAssetCountryId() + "=" + c.getValue()));
		assertEquals(Arrays.asList("FR=France", "ES=Spain"), names);
	}

	@Test
	public void findsAudioLanguagesNamedInTheLocale() throws Exception {
		Asset a1 = asset("A1", "One");
		a1.getTitleAsset().setAudio(Arrays.asList("en", "es"));
		Asset a2 = asset("A2", "Two");
		a2.getTitleAsset().setAudio(Arrays.asList("fr", "en"));
		bali.importAsset(a1);
		bali.importAsset(a2);

		List<String> names = new ArrayList<>();
		facade.findAllAssetAudioLanguages(EN).forEach(l -> names.add(l.getAudioLanguageId() + "=" + l.getValue()));
		// "en" is on both assets but listed once; the expected order English, French, Spanish
		// matches the order of the English names.
		assertEquals(Arrays.asList("en=English", "fr=French", "es=Spanish"), names);
	}

	@Test
	public void tellsWhetherAnAssetIsIndexed() throws Exception {
		bali.importAsset(asset("A1", "One"));
		bali.importAsset(asset("A2", "Two"));
		// Only A1 is flagged, so A2 reports false.
		bali.setMediaIndexed("A1", true);

		assertTrue(facade.isIndexed("A1"));
		assertFalse(facade.isIndexed("A2"));
	}
}
