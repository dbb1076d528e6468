/*
 * Exercises every connector facade once and prints each result. main first sets up BALI and MALI
 * communication and seeds genres, ratings, an asset and an annotation directly in the server
 * objects. It then drives the assets, annotations, generic and channels facades. The channels
 * queries run twice through channels(): first on BALI, then on the EPG connector after the factory
 * is switched to COUCH_DB. Later steps depend on earlier data: movie1 is seeded, then searched,
 * annotated and scheduled, and movie3 is added and then removed. The shared LOCALES list goes to
 * every locale-aware call.
 */
package com.cynoro.metadata.connector.example;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.Genre;
import com.cynoro.bali.asset.adi.Profile;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TargetAudience;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.ProgramConfiguration;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.channel.schedule.ScheduleConfiguration;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.TemporalDecomposition;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.mali.mpeg7annotationfacade.delegate.MaliServer;
import com.cynoro.metadata.connector.annotationsfacade.delegate.AnnotationsFacadeDelegateFactory;
import com.cynoro.metadata.connector.annotationsfacade.to.VideoSegmentTO;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegate;
import com.cynoro.metadata.connector.assetsfacade.delegate.AssetsFacadeDelegateFactory;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.assetsfacade.to.UploadAssetTO;
import com.cynoro.metadata.connector.assetsfacade.util.AssetsFacadeSearchConfiguration;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateFactory;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateType;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.genericfacade.bali.BaliGenericFacadeDelegate;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.epgconnector.configuration.EPGConnectorCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.transform.GroupTransforms;
import com.cynoro.metadata.connector.util.mali.configuration.MaliCommunicationConfigurationTO;
import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.connector.couchdbconnector.EPGServer;
import com.interoud.epg.event.to.EPGEventTO;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The library's start: configures the back ends on the in-process stand-ins of stubs/, puts a few
 * items in them and calls each facade job once, printing what comes back.
 */
public class Example {

	/**
	 * A single English locale, passed unchanged to every call that takes locales, in main and in
	 * channels().
	 */
	private static final List<Locale> LOCALES = Collections.singletonList(Locale.ENGLISH);

	/**
	 * Any exception from a facade or a server call propagates out of main and ends the run at that
	 * step, so later prints never happen.
	 */
	public static void main(String[] args) throws Exception {

		// Configuration: one BALI server and one MALI server, both stand-ins in this process.
		new BaliCommunicationConfigurationTO("localhost", 8080, "user", "secret").init();
		// Both configurations are initialised before any delegate is obtained from a factory
		// further down.
		new MaliCommunicationConfigurationTO("localhost", 8090).init();

		// Data the connector has no write call for goes straight into the stand-ins.
		BaliServer bali = BaliServer.getInstance("http://localhost:8080/");
		// The genre, rating, target audience and profile ids added here are the same ids that
		// asset() sets on each title, and that findGenreByGenreId("drama") and
		// findRatingByRatingId("tp") read back.
		bali.setBaseName("vod");
		bali.addGenre(new Genre("drama", "Drama"));
		bali.addRating(new Rating("tp", "All audiences"));
		bali.addTargetAudience(new TargetAudience("adults", "Adults"));
		bali.addProfile(new Profile("hd", "High definition"));
		// Builds movie1 with countries kept as the single string "es,fr" and audio split into
		// ["en", "es"]; its hd profile becomes "movie1-hd".
		bali.importAsset(asset("movie1", "The harbour", "A fisherman's story.", "es,fr", "en,es"));
		// These flags are set on movie1, the asset later passed to findFrameURL, findImageAsset
		// and isIndexed.
		bali.setHasFrames("movie1", true);
		bali.setHasImage("movie1", true);
		bali.setMediaIndexed("movie1", true);
		MaliServer.getInstance("localhost", 8090).putAnnotation("movie1", new MPEG7Annotation("a1", "movie1.mp4",
				new TemporalDecomposition(Arrays.asList(new VideoSegment("s1", "Storm at sea", 0, 60000,
						Arrays.asList(new Annotation("n1", "keyword", "scene",
								Arrays.asList(new Attribute("text", "string", "lighthouse")))))))));

		// The key "example" is also the key used for both channels delegates below.
		AssetsFacadeDelegate assets = AssetsFacadeDelegateFactory.getDelegate("example");

		// Add (both forms), look up, search, media, collections and the reference lists.
		assets.addAsset(GroupTransforms.DEFAULT_NAME, new UploadAssetTO("movie2", "Night train", "A journey.", Calendar.getInstance(), Arrays.asList("trains")));
		// The same upload without a group name; its result is printed, unlike the group form just
		// above.
		print("addAsset", assets.addAsset(new UploadAssetTO("movie3", "Snow", "Winter tales.", Calendar.getInstance(), Arrays.asList("winter"))));
		AssetTO assetTO = assets.findAssetByAssetId("movie1", LOCALES);
		print("findAssetByAssetId", assetTO.getTitle());
		MinimalAssetTO minimal = assets.findMinimalAssetByAssetId("movie1", LOCALES);
		print("findMinimalAssetByAssetId", minimal.getTitle());
		print("findAssetByMinimalAsset", assets.findAssetByMinimalAsset(minimal, LOCALES).getAssetId());
		// "movie1-hd" is the profile asset id that asset() put under the hd profile, so both
		// profile lookups resolve back to movie1.
		print("findAssetByProfileAssetId", assets.findAssetByProfileAssetId("movie1-hd", LOCALES).getAssetId());
		print("findMinimalAssetByProfileAssetId", assets.findMinimalAssetByProfileAssetId("movie1-hd", LOCALES).getAssetId());

		// Refreshed after the adds and before the list and search calls that read them.
		GenericFacadeDelegateFactory.getDelegate().refresh();
		AssetsFacadeSearchConfiguration all = new AssetsFacadeSearchConfiguration();
		print("findAllAssets", assets.findAllAssets(all, LOCALES).size());
		print("findAllMinimalAssets", assets.findAllMinimalAssets(all, LOCALES).size());
		print("findAssets (first 2)", assets.findAssets(all, 0, 2, LOCALES).getObjects().size());
		// A separate configuration for the keyword search, with empty include and exclude
		// collection lists.
		AssetsFacadeSearchConfiguration keywords = new AssetsFacadeSearchConfiguration();
		keywords.setKeywords("lighthouse");
		keywords.setTitleSearch(true);
		keywords.setAssetCollectionIds(Collections.<String>emptyList());
		keywords.setNotAssetCollectionIds(Collections.<String>emptyList());
		keywords.setMauiSearch(true);
		// Asks for up to ten hits from offset 0 and prints each hit's asset id.
		for (MinimalAssetTO hit : assets.findMinimalAssets(keywords, 0, 10, LOCALES).getObjects()) {
			print("findMinimalAssets (keyword hit)", hit.getAssetId());
		}

		// Requests the frame of movie1 at 5000, a point inside the 0 to 60000 segment annotated
		// above.
		print("findFrameURL", assets.findFrameURL("movie1", 5000));
		print("findImageAsset", assets.findImageAsset("movie1"));
		assets.addAssetCollection("movie1", "classics");
		print("findAllAssetCollections", assets.findAllAssetCollections());
		assets.setAssetCollections("movie1", Arrays.asList("classics", "sea"));
		assets.deleteAssetCollection("movie1", "sea");
		print("collections of movie1", assets.findAssetByAssetId("movie1", LOCALES).getAssetCollectionIds());
		print("findAllGenres", assets.findAllGenres());
		print("findGenreByGenreId", assets.findGenreByGenreId("drama"));
		print("findAllRatings", assets.findAllRatings());
		print("findRatingByRatingId", assets.findRatingByRatingId("tp"));
		print("findAllTargetAudiences", assets.findAllTargetAudiences());
		print("findAllProfiles", assets.findAllProfiles());
		print("findAllAssetCountries", assets.findAllAssetCountries(LOCALES));
		print("findAllAssetAudioLanguages", assets.findAllAssetAudioLanguages(LOCALES));
		print("isIndexed", assets.isIndexed("movie1"));

		assets.removeAssetByAssetId("movie3");
		print("after removeAssetByAssetId", assets.findAllMinimalAssets(all, LOCALES).size());

		// Annotations of an asset over MALI.
		for (VideoSegmentTO segment : AnnotationsFacadeDelegateFactory.getDelegate().findAnnotationsByAssetId("movie1")
				.getTemporalDecompositionTO().getVideoSegmentTOs()) {
			// Prints each video segment's name followed by its annotation list.
			print("findAnnotationsByAssetId", segment.getSegmentName() + " " + segment.getAnnotationTOs());
		}

		// Generic facade: refresh and the server time.
		BaliGenericFacadeDelegate generic = (BaliGenericFacadeDelegate) GenericFacadeDelegateFactory.getDelegate();
		generic.refresh();
		print("getServerTime", generic.getServerTime());
		// 3600000 ms is one hour, matching the label.
		print("getServerTime(+1 h)", generic.getServerTime(3600000));

		// Channels on BALI, the default type: one channel showing movie1 from ten minutes ago.
		long now = System.currentTimeMillis();
		// The program starts at now - 600000, ten minutes back. 5400000 is the same 90-minute
		// figure as the run time set in asset(), so the program is on air when channels() runs.
		bali.putChannel(new Channel("ch1", "Sea channel"), new Schedule(new ScheduleConfiguration("ch1", false, false),
				Arrays.asList(new ProgramConfiguration("movie1", null, now - 600000L, 0L, 5400000L))));
		// Refreshed again so the channel just added is visible to the channels delegate.
		generic.refresh();
		print("channels", ChannelsFacadeDelegateType.BALI);
		channels(ChannelsFacadeDelegateFactory.getDelegate("example"), "ch1", "movie1");

		// Channels on the EPG connector (COUCH_DB).
		new EPGConnectorCommunicationConfigurationTO("localhost", 5984, "epg", "token").init();
		// Same host, port and database name as the EPG configuration initialised just before.
		EPGServer epg = EPGServer.getInstance("localhost", 5984, "epg");
		epg.addChannel(new EPGChannelTO("tv1", "News 24", null));
		Calendar start = Calendar.getInstance();
		// The event starts ten minutes back and lasts 3600000 ms, one hour, so it is the current
		// event during the channel calls.
		start.setTimeInMillis(now - 600000L);
		EPGEventTO event = new EPGEventTO("ev1", "Morning news", "The day's headlines.", start, 3600000L);
		// The rating "All" is attached to the event and also registered as its own entry, which
		// findAllParentalRatings lists.
		event.setParentalRatingTOs(Arrays.asList(new EPGParentalRatingTO("All")));
		epg.addEvent("tv1", event);
		epg.addParentalRating(new EPGParentalRatingTO("All"));
		ChannelsFacadeDelegateFactory.configure(ChannelsFacadeDelegateType.COUCH_DB);
		print("channels", ChannelsFacadeDelegateType.COUCH_DB);
		channels(ChannelsFacadeDelegateFactory.getDelegate("example"), "tv1", "ev1");
	}

	/**
	 * Calls each ChannelsFacadeDelegate query once for one channel id and one asset or event id.
	 * It uses only the interface, so the same steps run against either back end.
	 */
	private static void channels(ChannelsFacadeDelegate delegate, String channelId, String eventId) throws Exception {
		print("findChannelByChannelId", delegate.findChannelByChannelId(channelId).getName());
		print("findAllChannels", delegate.findAllChannels(true).size());
		print("findOnAirChannels", delegate.findOnAirChannels().size());
		ScheduleCurrentNextTO currentNext = delegate.findCurrentNextInformationChannel(channelId, 2, LOCALES);
		print("findCurrentNextInformationChannel", currentNext.getCurrentProgramDetailsTO().getAssetTO().getTitle());
		// Offset 7200000 ms is two hours. The batch result is keyed by channel id, so
		// get(channelId) picks this channel's entry and counts its next events.
		print("findCurrentNextInformationChannel (+2 h, next events)", delegate.findCurrentNextInformationChannel(
				Arrays.asList(channelId), 2, 7200000L, LOCALES).get(channelId).getNextProgramDetailsTOs().size());
		// The schedule window runs from one hour back to three hours ahead of the current time.
		Calendar from = Calendar.getInstance();
		from.add(Calendar.HOUR_OF_DAY, -1);
		Calendar to = Calendar.getInstance();
		to.add(Calendar.HOUR_OF_DAY, 3);
		// Request id "r1" names the request, not the channel, and a batch call would key its
		// result by that id.
		print("findScheduleByChannelId", delegate.findScheduleByChannelId(
				new ChannelEPGRequest("r1", channelId, from, to, null), LOCALES).getProgramConfigurationTOs().size());
		print("findChannelTimestampByChannelId", delegate.findChannelTimestampByChannelId(channelId));
		// The id passed here is movie1 on BALI and the event ev1 on the EPG connector.
		print("findAssetByAssetId", delegate.findAssetByAssetId(eventId, LOCALES).getTitle());
		print("findProgramConfDetailsByAssetId", delegate.findProgramConfDetailsByAssetId(eventId, LOCALES, channelId).getCurrent());
		print("findFrameURL", delegate.findFrameURL(channelId));
		print("findAllParentalRatings", delegate.findAllParentalRatings().size());
	}

	/**
	 * Every title built here shares genre "drama", rating "tp", target audience "adults" and a run
	 * time of 5400000. Audio is split on commas, so "en,es" gives ["en", "es"]. The single hd
	 * profile maps to id + "-hd", for example "movie1-hd".
	 */
	private static Asset asset(String id, String title, String summary, String countries, String audio) {
		TitleAsset titleAsset = new TitleAsset();
		titleAsset.setTitle(title);
		titleAsset.setSummary(summary);
		titleAsset.setGenre("drama");
		titleAsset.setRating("tp");
		titleAsset.setTargetAudience("adults");
		titleAsset.setRunTime(5400000L);
		titleAsset.setCountryOfOrigin(countries);
		titleAsset.setAudio(Arrays.asList(audio.split(",")));
		Asset asset = new Asset(id, titleAsset);
		Map<String, String> profiles = new HashMap<String, String>();
		profiles.put("hd", id + "-hd");
		asset.setProfiles(profiles);
		return asset;
	}

	/**
	 * String concatenation prints a null result as "null", for example "findFrameURL: null".
	 */
	private static void print(String job, Object result) {
		System.out.println(job + ": " + result);
	}
}
