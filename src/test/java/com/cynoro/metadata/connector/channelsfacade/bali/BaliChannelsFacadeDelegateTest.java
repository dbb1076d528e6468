/*
 * Checks the BALI type of channels facade, taken from its factory, backed by a BALI server and a
 * boxcoder device configured under one key. setUp builds channel "news" with a schedule that
 * started 30 minutes ago, so a1 is on air now. It also adds a boxcoder source that is running but
 * not receiving. Both communication configurations and the factory type are set before getDelegate
 * is called. Helpers turn minute offsets from t0 into times and collect names or asset ids in
 * order. The tests cover plain lookups, then rules for external channels, advertising, padding,
 * timestamps, cached frame URLs and missing channels.
 */
package com.cynoro.metadata.connector.channelsfacade.bali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cynoro.bali.asset.adi.Asset;
import com.cynoro.bali.asset.adi.Rating;
import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.bali.channel.schedule.Channel;
import com.cynoro.bali.channel.schedule.ProgramConfiguration;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.channel.schedule.ScheduleConfiguration;
import com.cynoro.bali.server.BaliServer;
import com.cynoro.boji.BoxcoderDevice;
import com.cynoro.boji.BoxcoderSession;
import com.cynoro.boji.MulticastSourceConfiguration;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateFactory;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateType;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.genericfacade.delegate.GenericFacadeDelegateFactory;
import com.cynoro.metadata.connector.util.bali.configuration.BaliCommunicationConfigurationTO;
import com.cynoro.metadata.connector.util.boji.configuration.BojiCommunicationConfigurationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

/**
 * The channels facade of type BALI, through the factory, on the BALI and BOJI stand-ins.
 */
public class BaliChannelsFacadeDelegateTest {

    private static final String KEY = "channels-bali-key";
    private static final String BALI_HOST = "channels-bali";
    private static final String BOJI_HOST = "channels-boji";
    private static final int PORT = 8080;
    /**
     * One minute in milliseconds. Because it is a long, products such as fromMinute * MIN are
     * computed in long.
     */
    private static final long MIN = 60000L;

    private BaliServer bali;
    private BoxcoderDevice boxcoder;
    private ChannelsFacadeDelegate delegate;
    /** Start of the program on air now, 30 minutes ago. */
    private long t0;

    /**
     * Channel "news" (timestamp t0): a1 [0', 60'), a2 [60', 90'), a3 [90', 120') from t0.
     * Boxcoder source 239.1.1.1:5000, running but not receiving.
     */
    @Before
    public void setUp() throws Exception {
        bali = BaliServer.getInstance("http://" + BALI_HOST + ":" + PORT + "/");
        // The server is emptied before each test so channels and assets from other tests do not
        // show up.
        bali.clear();
        bali.setBaseName("base");
        boxcoder = BoxcoderSession.device(BOJI_HOST, PORT);
        // The source shares the address and port that putExternal gives channel "ext", so that
        // channel's reception depends on it.
        boxcoder.addSource(new MulticastSourceConfiguration("src-1", "239.1.1.1", 5000), false, 0);
        new BaliCommunicationConfigurationTO(BALI_HOST, PORT, "user", "secret").init(KEY);
        new BojiCommunicationConfigurationTO(BOJI_HOST, PORT, "user", "secret").init(KEY);
        // The factory type is set before getDelegate, so the delegate returned is the BALI one.
        ChannelsFacadeDelegateFactory.configure(ChannelsFacadeDelegateType.BALI);
        delegate = ChannelsFacadeDelegateFactory.getDelegate("channels-ds", KEY);
        // Setting t0 30 minutes back puts "now" at minute 30, inside a1's slot from 0 to 60. That
        // makes a1 the current program.
        t0 = System.currentTimeMillis() - 30 * MIN;
        bali.putChannel(new Channel("news", "News"), new Schedule(null,
                Arrays.asList(program("a1", 0, 60), program("a2", 60, 30), program("a3", 90, 30)), t0));
    }

    /**
     * Builds a program starting fromMinute after t0 that plays for the given minutes. For example,
     * ("a2", 60, 30) starts at t0 + 3,600,000 ms and plays 1,800,000 ms.
     */
    private ProgramConfiguration program(String assetId, int fromMinute, int minutes) {
        return new ProgramConfiguration(assetId, null, t0 + fromMinute * MIN, 0L, minutes * MIN);
    }

    private void importAsset(String assetId, String title) {
        TitleAsset titleAsset = new TitleAsset();
        titleAsset.setTitle(title);
        bali.importAsset(new Asset(assetId, titleAsset));
    }

    /**
     * Returns a Calendar set minute minutes after t0. For example, at(90) is t0 + 5,400,000 ms.
     */
    private Calendar at(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t0 + minute * MIN);
        return calendar;
    }

    /** Puts an external (offline) channel streamed at ip:5000. */
    private void putExternal(String id, String name, String ip, boolean onAir) {
        Channel channel = new Channel(id, name);
        channel.setIp(ip);
        channel.setPort(5000);
        // The schedule holds one hour-long program, and onAir decides whether the channel counts
        // as on air.
        bali.putChannel(channel, new Schedule(new ScheduleConfiguration(id, false, true),
                Arrays.asList(program("x", 0, 60))), onAir);
    }

    /**
     * Names are kept in the order the delegate returns them, so assertEquals also checks ordering.
     */
    private static List<String> names(Collection<ChannelTO> channels) {
        List<String> result = new ArrayList<String>();
        for (ChannelTO channel : channels) {
            result.add(channel.getName());
        }
        return result;
    }

    private static List<String> assetIds(Collection<ProgramConfigurationDetailsTO> programs) {
        List<String> result = new ArrayList<String>();
        for (ProgramConfigurationDetailsTO program : programs) {
            result.add(program.getAssetId());
        }
        return result;
    }

    /**
     * Expects exactly one next program, which matches the count of 1 passed in the tests.
     */
    private void assertCurrentNext(String current, String next, ScheduleCurrentNextTO currentNext) {
        assertEquals(current, currentNext.getCurrentProgramDetailsTO().getAssetId());
        assertEquals(Arrays.asList(next), assetIds(currentNext.getNextProgramDetailsTOs()));
    }

    /**
     * Lets lambdas throw checked exceptions, which Runnable cannot do.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * fail throws an AssertionError, which the InstanceNotFoundException catch does not swallow.
     * So a call that returns normally fails the test.
     */
    private static void assertNotFound(Call call) throws Exception {
        try {
            call.run();
            fail("InstanceNotFoundException expected");
        } catch (InstanceNotFoundException expected) {
        }
    }

    // ---- jobs

    @Test
    public void findsChannelById() throws Exception {
        ChannelTO channel = delegate.findChannelByChannelId("news");
        assertEquals("news", channel.getChannelId());
        assertEquals("News", channel.getName());
    }

    @Test
    public void listsAllAndOnAirChannelsLeavingOutUnreceivedExternalOnesUnlessAnalogIsIncluded() throws Exception {
        // "ext" uses the source that is not receiving, so it is left out unless analog channels
        // are included. "old" has no schedule and is not on air, so it appears in the full lists
        // only.
        putExternal("ext", "External", "239.1.1.1", true);
        bali.putChannel(new Channel("old", "Old"), null, false);

        assertEquals(Arrays.asList("News", "Old"), names(delegate.findAllChannels()));
        assertEquals(Arrays.asList("External", "News", "Old"), names(delegate.findAllChannels(true)));
        assertEquals(Arrays.asList("News"), names(delegate.findOnAirChannels()));
        assertEquals(Arrays.asList("External", "News"), names(delegate.findOnAirChannels(true)));
    }

    @Test
    public void findsCurrentAndNextForOneAndSeveralChannelsWithAndWithoutOffset() throws Exception {
        importAsset("a1", "Alpha");
        // With a count of 1, the answer holds the current program a1 and a single next program,
        // a2. The current program also carries its asset's title.
        ScheduleCurrentNextTO currentNext = delegate.findCurrentNextInformationChannel("news", 1, null);
        assertCurrentNext("a1", "a2", currentNext);
        assertEquals("Alpha", currentNext.getCurrentProgramDetailsTO().getAssetTO().getTitle());
        // An offset of 45 minutes moves "now" from minute 30 to minute 75. That falls in a2's slot
        // from 60 to 90, so the current program is a2 and the next is a3.
        assertCurrentNext("a2", "a3", delegate.findCurrentNextInformationChannel("news", 1, 45 * MIN, null));

        // An unknown channel in a multi-channel request is left out of the map instead of raising
        // an error.
        Map<String, ScheduleCurrentNextTO> several = delegate.findCurrentNextInformationChannel(
                Arrays.asList("news", "none"), 1, null);
        assertEquals(new TreeSet<String>(Arrays.asList("news")), new TreeSet<String>(several.keySet()));
        assertCurrentNext("a1", "a2", several.get("news"));
        assertCurrentNext("a2", "a3", delegate.findCurrentNextInformationChannel(
                Arrays.asList("news"), 1, 45 * MIN, null).get("news"));
    }

    @Test
    public void givesAProgramWithoutPlayTimeAnHourAsCurrent() throws Exception {
        // a1 has a play time of 0, so it counts as lasting one hour. It finishes at t0 + 60
        // minutes, which makes it current at minute 30, with a2 next.
        bali.putChannel(new Channel("hour", "Hour"), new Schedule(null, Arrays.asList(program("a1", 0, 0), program("a2", 60, 30)), t0));
        ScheduleCurrentNextTO currentNext = delegate.findCurrentNextInformationChannel("hour", 1, null);
        assertCurrentNext("a1", "a2", currentNext);
        assertEquals(t0 + 60 * MIN, currentNext.getCurrentProgramDetailsTO().getAbsoluteFinishTime().getTimeInMillis());
    }

    @Test
    public void findsTheScheduleOfOneRequestAndOfSeveralKeyedByRequestId() throws Exception {
        // The window from minute 60 to minute 90 holds only a2. a1 ends at 60 and a3 starts at 90.
        ScheduleTO one = delegate.findScheduleByChannelId(new ChannelEPGRequest("r", "news", at(60), at(90), null), null);
        assertEquals(Arrays.asList("a2"), assetIds(one.getProgramConfigurationTOs()));

        // The result map is keyed by request id, not channel id. r3 names an unknown channel and
        // is dropped.
        Map<String, ScheduleTO> several = delegate.findScheduleByChannelId(Arrays.asList(
                new ChannelEPGRequest("r1", "news", at(0), at(60), null),
                new ChannelEPGRequest("r2", "news", at(90), at(120), null),
                new ChannelEPGRequest("r3", "none", at(0), at(60), null)), null);
        assertEquals(new TreeSet<String>(Arrays.asList("r1", "r2")), new TreeSet<String>(several.keySet()));
        assertEquals(Arrays.asList("a1"), assetIds(several.get("r1").getProgramConfigurationTOs()));
        assertEquals(Arrays.asList("a3"), assetIds(several.get("r2").getProgramConfigurationTOs()));
    }

    @Test
    public void findsTheChannelTimestamp() throws Exception {
        // A timestamp stored with the schedule is returned unchanged.
        assertEquals(t0, delegate.findChannelTimestampByChannelId("news"));
    }

    @Test
    public void findsTheEventOfAProgramAssetThroughTheAssetsFacade() throws Exception {
        importAsset("a1", "Alpha");
        assertEquals("Alpha", delegate.findAssetByAssetId("a1", null).getTitle());
        // An asset that was never imported fails with not found.
        assertNotFound(() -> delegate.findAssetByAssetId("a9", null));
    }

    @Test
    public void findsProgramConfigurationDetails() throws Exception {
        // a1 runs from t0 to t0 + 60 minutes and contains "now" at minute 30, so it is current. a2
        // starts later and is not.
        ProgramConfigurationDetailsTO details = delegate.findProgramConfDetailsByAssetId("a1", null, "news");
        assertEquals(t0, details.getAbsoluteStartTime().getTimeInMillis());
        assertEquals(t0 + 60 * MIN, details.getAbsoluteFinishTime().getTimeInMillis());
        assertTrue(details.getCurrent());
        assertFalse(delegate.findProgramConfDetailsByAssetId("a2", null, "news").getCurrent());
        assertNotFound(() -> delegate.findProgramConfDetailsByAssetId("a9", null, "news"));
    }

    @Test
    public void findsTheChannelFrameUrl() throws Exception {
        // The frame URL is built from the server's own URL and the channel id.
        assertEquals(bali.getUrl() + "frames/channels/news/last.jpg", delegate.findFrameURL("news"));
    }

    @Test
    public void findsParentalRatingsFromTheServerRatings() throws Exception {
        // Each server rating becomes a parental rating named after the rating's value.
        bali.addRating(new Rating("r18", "18"));
        Collection<EPGParentalRatingTO> ratings = delegate.findAllParentalRatings();
        assertEquals(1, ratings.size());
        assertEquals("18", ratings.iterator().next().getName());
    }

    // ---- rules

    @Test
    public void keepsAnExternalChannelOnlyWhileTheBoxcoderReceivesIt() throws Exception {
        // While the source is receiving, "ext" stays on air. "unknown" uses an address that no
        // source matches, and it is kept as well.
        boxcoder.setReceiving("src-1", true);
        putExternal("ext", "External", "239.1.1.1", true);
        putExternal("unknown", "Unknown", "239.9.9.9", true);
        assertEquals(Arrays.asList("External", "News", "Unknown"), names(delegate.findOnAirChannels()));

        // Reception status only shows after the generic delegate is refreshed. After that refresh,
        // "ext" is dropped from the on-air list.
        boxcoder.setReceiving("src-1", false);
        GenericFacadeDelegateFactory.getDelegate(KEY).refresh();
        assertEquals(Arrays.asList("News", "Unknown"), names(delegate.findOnAirChannels()));
    }

    @Test
    public void foldsAdvertisingIntoTheProgramItInterrupts() throws Exception {
        // The advert from minute 20 to 25 splits a1 into slots of 20 and 35 minutes. Folding it
        // back gives a single a1 entry of 20 + 5 + 35 = 60 minutes, followed by a2.
        bali.putChannel(new Channel("ads", "Ads"), new Schedule(null, Arrays.asList(program("a1", 0, 20),
                new ProgramConfiguration("ad", "ADVERTISING", t0 + 20 * MIN, 0L, 5 * MIN),
                program("a1", 25, 35), program("a2", 60, 30)), t0));

        ScheduleTO schedule = delegate.findScheduleByChannelId(new ChannelEPGRequest("r", "ads", at(0), at(120), null), null);
        assertEquals(Arrays.asList("a1", "a2"), assetIds(schedule.getProgramConfigurationTOs()));
        assertEquals(Long.valueOf(60 * MIN), schedule.getProgramConfigurationTOs().iterator().next().getPlayTime());
    }

    @Test
    public void padsEmptySlotsWithThePaddingAssetOrLeavesThemOut() throws Exception {
        // The same programs, with an EMPTY slot, go on a channel that has a padding asset and on
        // one that does not.
        Channel padded = new Channel("padded", "Padded");
        padded.setPaddingAsset("filler");
        List<ProgramConfiguration> programs = Arrays.asList(program("a1", 0, 60), program("EMPTY", 60, 30));
        bali.putChannel(padded, new Schedule(null, programs, t0));
        bali.putChannel(new Channel("plain", "Plain"), new Schedule(null, programs, t0));

        // The EMPTY slot becomes "filler" on the padded channel and is dropped on the plain one.
        assertEquals(Arrays.asList("a1", "filler"), assetIds(delegate.findScheduleByChannelId(
                new ChannelEPGRequest("r", "padded", at(0), at(120), null), null).getProgramConfigurationTOs()));
        assertEquals(Arrays.asList("a1"), assetIds(delegate.findScheduleByChannelId(
                new ChannelEPGRequest("r", "plain", at(0), at(120), null), null).getProgramConfigurationTOs()));
    }

    @Test
    public void takesTheFirstProgramStartAsTimestampWhenTheServerHasNone() throws Exception {
        // This schedule has no timestamp and lists a2 before a1. The expected timestamp is t0, the
        // start of a1, not the start of the first program in the list.
        bali.putChannel(new Channel("free", "Free"), new Schedule(null, Arrays.asList(program("a2", 60, 30), program("a1", 0, 60))));
        assertEquals(t0, delegate.findChannelTimestampByChannelId("free"));
    }

    @Test
    public void answersTheLastKnownFrameUrlWhileTheServerIsDown() throws Exception {
        // The first call records the URL. While the server is down, the same URL is returned.
        String url = delegate.findFrameURL("news");
        bali.setDown(true);
        assertEquals(url, delegate.findFrameURL("news"));
    }

    @Test
    public void reportsAChannelThatDoesNotExistAsNotFound() throws Exception {
        // Every single-channel lookup fails with not found for an unknown channel. Multi-channel
        // calls instead drop it.
        assertNotFound(() -> delegate.findChannelByChannelId("none"));
        assertNotFound(() -> delegate.findCurrentNextInformationChannel("none", 1, null));
        assertNotFound(() -> delegate.findScheduleByChannelId(new ChannelEPGRequest("r", "none", at(0), at(60), null), null));
        assertNotFound(() -> delegate.findChannelTimestampByChannelId("none"));
        assertNotFound(() -> delegate.findFrameURL("none"));
        assertNotFound(() -> delegate.findProgramConfDetailsByAssetId("a1", null, "none"));
    }
}
