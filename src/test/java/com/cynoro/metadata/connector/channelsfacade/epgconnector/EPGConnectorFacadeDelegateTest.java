/*
 * Runs the channels facade delegate of type COUCH_DB against the EPGServer instance and checks
 * each answer against data seeded around t0. setUp clears the server, initialises the
 * communication configuration and configures the factory before it asks for a delegate. It then
 * adds two channels, four events and two parental ratings. Tests compare the delegate's results
 * with what was seeded, and ids() strips the per-run suffix so expectations can use bare names.
 * The first group checks plain lookups and the second checks edge rules.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateFactory;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegateType;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventParentalRatingTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.epgconnector.configuration.EPGConnectorCommunicationConfigurationTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.interoud.epg.channel.to.EPGChannelTO;
import com.interoud.epg.connector.couchdbconnector.EPGServer;
import com.interoud.epg.event.to.EPGEventTO;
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
 * The channels facade of type COUCH_DB, through the factory, on the EPG stand-in. The connector's
 * event caches are static and keyed by channel and event id, so each test has ids of its own.
 */
public class EPGConnectorFacadeDelegateTest {

    /**
     * Factory key passed to getDelegate together with the data source name.
     */
    private static final String KEY = "channels-epg-key";
    private static final String HOST = "channels-epg";
    private static final int PORT = 5984;
    private static final String DB = "channels";
    /**
     * One minute in milliseconds; every event time and duration below is a minute count times
     * this.
     */
    private static final long MIN = 60000L;
    /**
     * Static, so it keeps counting across the new instance JUnit makes for each test; suffixes run
     * "-1", "-2", and so on.
     */
    private static int runs;

    private EPGServer epg;
    private ChannelsFacadeDelegate delegate;
    /** Start of the event on air now, 30 minutes ago. */
    private long t0;
    private String news;
    private String sport;
    private String suffix;

    /**
     * Channel news: e1 "Alpha" [0', 60') rated PG, e2 [60', 90'), e3 [90', 120') from t0; channel
     * sport: s1 [0', 120'). Parental ratings PG and 18.
     */
    @Before
    public void setUp() throws Exception {
        epg = EPGServer.getInstance(HOST, PORT, DB);
        // Clearing drops channels and events seeded by earlier tests, because getInstance hands
        // back a shared server.
        epg.clear();
        new EPGConnectorCommunicationConfigurationTO(HOST, PORT, DB, "token").init();
        // The factory type must be set before getDelegate, so that the delegate returned is the
        // COUCH_DB one.
        ChannelsFacadeDelegateFactory.configure(ChannelsFacadeDelegateType.COUCH_DB);
        delegate = ChannelsFacadeDelegateFactory.getDelegate("channels-ds", KEY);
        // With t0 thirty minutes back, e1 [t0, t0+60') is on air at test time, and e2 is the next
        // event.
        t0 = System.currentTimeMillis() - 30 * MIN;
        // Every id seeded below carries this suffix, so no two tests share a channel or event id.
        suffix = "-" + (++runs);
        news = "news" + suffix;
        sport = "sport" + suffix;
        epg.addChannel(new EPGChannelTO(news, "News", "http://logos/news.png"));
        epg.addChannel(new EPGChannelTO(sport, "Sport", null));
        EPGEventTO e1 = event("e1", 0, 60);
        e1.setName("Alpha");
        e1.setDescription("First");
        e1.setParentalRatingTOs(Arrays.asList(new EPGParentalRatingTO("PG")));
        epg.addEvent(news, e1);
        epg.addEvent(news, event("e2", 60, 30));
        epg.addEvent(news, event("e3", 90, 30));
        epg.addEvent(sport, event("s1", 0, 120));
        epg.addParentalRating(new EPGParentalRatingTO("PG"));
        epg.addParentalRating(new EPGParentalRatingTO("18"));
    }

    /**
     * Builds an event whose id carries the run suffix, starting fromMinute after t0 and lasting
     * the given minutes; for example ("e2", 60, 30) starts at t0+3,600,000 ms and lasts 1,800,000
     * ms.
     */
    private EPGEventTO event(String id, int fromMinute, int minutes) {
        return new EPGEventTO(id + suffix, id, null, at(fromMinute), minutes * MIN);
    }

    /**
     * The product minute * MIN is computed as a long; negative minutes give times before t0, as
     * the clamp rule test uses.
     */
    private Calendar at(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(t0 + minute * MIN);
        return calendar;
    }

    /**
     * Removes the run suffix from each asset id, keeping the delegate's order, so "e1-3" compares
     * equal to "e1".
     */
    private List<String> ids(Collection<ProgramConfigurationDetailsTO> programs) {
        List<String> result = new ArrayList<String>();
        for (ProgramConfigurationDetailsTO program : programs) {
            result.add(program.getAssetId().replace(suffix, ""));
        }
        return result;
    }

    /**
     * The current asset id must match with its suffix, and the next list must hold exactly one
     * event; callers therefore ask for one next event.
     */
    private void assertCurrentNext(String current, String next, ScheduleCurrentNextTO currentNext) {
        assertEquals(current + suffix, currentNext.getCurrentProgramDetailsTO().getAssetId());
        assertEquals(Arrays.asList(next), ids(currentNext.getNextProgramDetailsTOs()));
    }

    /**
     * Unlike Runnable, this lets the lambdas below throw the checked exceptions of delegate calls.
     */
    private interface Call {
        void run() throws Exception;
    }

    /**
     * Passes only when the call throws InstanceNotFoundException; a normal return fails the test,
     * and any other exception propagates.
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
        ChannelTO channel = delegate.findChannelByChannelId(news);
        assertEquals("News", channel.getName());
        assertEquals("http://logos/news.png", channel.getLogoUrl());
    }

    @Test
    public void listsEveryChannelByNameWhateverTheListAndAnalogFlag() throws Exception {
        // Expects news before sport in all four lists, so neither the boolean flag nor the on-air
        // variant changes the result.
        List<String> all = Arrays.asList(news, sport);
        for (Collection<ChannelTO> channels : Arrays.asList(delegate.findAllChannels(), delegate.findAllChannels(true),
                delegate.findOnAirChannels(), delegate.findOnAirChannels(true))) {
            List<String> found = new ArrayList<String>();
            for (ChannelTO channel : channels) {
                found.add(channel.getChannelId());
            }
            assertEquals(all, found);
        }
    }

    @Test
    public void findsCurrentAndNextForOneAndSeveralChannelsWithAndWithoutOffset() throws Exception {
        assertCurrentNext("e1", "e2", delegate.findCurrentNextInformationChannel(news, 1, null));
        // An offset of 45 minutes moves "now" from t0+30' to t0+75', which lies inside e2 [60',
        // 90'), so e3 becomes the next event.
        assertCurrentNext("e2", "e3", delegate.findCurrentNextInformationChannel(news, 1, 45 * MIN, null));

        Map<String, ScheduleCurrentNextTO> several = delegate.findCurrentNextInformationChannel(Arrays.asList(news, sport), 1, null);
        // Compared as sorted sets, so the order of the map's keys does not matter.
        assertEquals(new TreeSet<String>(Arrays.asList(news, sport)), new TreeSet<String>(several.keySet()));
        assertCurrentNext("e1", "e2", several.get(news));
        // Only the current event is checked for sport, because s1 is the only event on that
        // channel.
        assertEquals("s1" + suffix, several.get(sport).getCurrentProgramDetailsTO().getAssetId());
        assertCurrentNext("e2", "e3", delegate.findCurrentNextInformationChannel(Arrays.asList(news, sport), 1, 45 * MIN, null).get(news));
    }

    @Test
    public void findsMoreNextEventsThanTheCacheHolds() throws Exception {
        // Adds m0..m11 at 10-minute steps from t0+120' to t0+240', giving 14 events after e1, more
        // than the 12 requested.
        for (int i = 0; i < 12; i++) {
            epg.addEvent(news, event("m" + i, 120 + 10 * i, 10));
        }
        assertEquals(12, delegate.findCurrentNextInformationChannel(news, 12, null).getNextProgramDetailsTOs().size());
    }

    @Test
    public void findsTheScheduleOfOneRequestAndOfSeveralKeyedByRequestId() throws Exception {
        // The window [60', 90') yields only e2; e1 ends at 60' and e3 starts at 90', so events
        // that merely touch the window's edges are left out.
        ScheduleTO one = delegate.findScheduleByChannelId(new ChannelEPGRequest("r", news, at(60), at(90), null), null);
        assertEquals(Arrays.asList("e2"), ids(one.getProgramConfigurationTOs()));

        // Results are keyed by the request ids r1 and r2, not by channel; s1 is returned because
        // it overlaps [0', 60').
        Map<String, ScheduleTO> several = delegate.findScheduleByChannelId(Arrays.asList(
                new ChannelEPGRequest("r1", news, at(0), at(60), null),
                new ChannelEPGRequest("r2", sport, at(0), at(60), null)), null);
        assertEquals(new TreeSet<String>(Arrays.asList("r1", "r2")), new TreeSet<String>(several.keySet()));
        assertEquals(Arrays.asList("e1"), ids(several.get("r1").getProgramConfigurationTOs()));
        assertEquals(Arrays.asList("s1"), ids(several.get("r2").getProgramConfigurationTOs()));
    }

    @Test
    public void answersZeroAsChannelTimestamp() throws Exception {
        assertEquals(0L, delegate.findChannelTimestampByChannelId(news));
    }

    @Test
    public void findsAnEventByItsId() throws Exception {
        EventTO event = delegate.findAssetByAssetId("e1" + suffix, null);
        assertEquals("Alpha", event.getTitle());
        assertEquals("First", event.getSummary());
        // Run time is the duration in milliseconds: 60 × 60,000 = 3,600,000.
        assertEquals(60 * MIN, event.getRunTime());
        List<String> ratings = new ArrayList<String>();
        for (EventParentalRatingTO rating : event.getParentalRatingTOs()) {
            ratings.add(rating.getName());
        }
        assertEquals(Arrays.asList("PG"), ratings);
        assertNotFound(() -> delegate.findAssetByAssetId("e9" + suffix, null));
    }

    @Test
    public void findsProgramConfigurationDetails() throws Exception {
        ProgramConfigurationDetailsTO details = delegate.findProgramConfDetailsByAssetId("e1" + suffix, null, news);
        assertEquals(t0, details.getAbsoluteStartTime().getTimeInMillis());
        assertEquals(t0 + 60 * MIN, details.getAbsoluteFinishTime().getTimeInMillis());
        // Current is true because the present moment, t0+30', falls between the start and finish
        // checked above.
        assertTrue(details.getCurrent());
        assertNotFound(() -> delegate.findProgramConfDetailsByAssetId("e9" + suffix, null, news));
    }

    @Test
    public void answersNoFrameUrl() throws Exception {
        assertNull(delegate.findFrameURL(news));
    }

    @Test
    public void findsParentalRatings() throws Exception {
        List<String> names = new ArrayList<String>();
        for (EPGParentalRatingTO rating : delegate.findAllParentalRatings()) {
            names.add(rating.getName());
        }
        // The ratings come back in the order they were added in setUp.
        assertEquals(Arrays.asList("PG", "18"), names);
    }

    // ---- rules

    @Test
    public void clampsTheScheduleStartToTheAvailableEPGHours() throws Exception {
        // "old" covers [t0-240', t0-180'), well before anything else on the channel.
        epg.addEvent(news, event("old", -240, 60));

        // With a null limit the start of -300' is used as requested, so "old" is included.
        assertEquals(Arrays.asList("old", "e1"), ids(delegate.findScheduleByChannelId(
                new ChannelEPGRequest("r", news, at(-300), at(60), null), null).getProgramConfigurationTOs()));
        // With a limit of 2, which the test name reads as hours, "old" drops out, since it ended
        // 3.5 hours before now, while e1 stays.
        assertEquals(Arrays.asList("e1"), ids(delegate.findScheduleByChannelId(
                new ChannelEPGRequest("r", news, at(-300), at(60), 2), null).getProgramConfigurationTOs()));
    }

    @Test
    public void answersAChannelThatDoesNotExistWithNotFoundOrAnEmptySchedule() throws Exception {
        assertNotFound(() -> delegate.findChannelByChannelId("none"));
        // An unknown channel makes the schedule lookup return an offline, empty schedule, whereas
        // findChannelByChannelId throws.
        ScheduleTO schedule = delegate.findScheduleByChannelId(new ChannelEPGRequest("r", "none", at(0), at(60), null), null);
        assertTrue(schedule.getScheduleConfigurationTO().getOffline());
        assertTrue(schedule.getProgramConfigurationTOs().isEmpty());
        ScheduleCurrentNextTO currentNext = delegate.findCurrentNextInformationChannel("none", 1, null);
        assertNull(currentNext.getCurrentProgramDetailsTO());
        assertTrue(currentNext.getNextProgramDetailsTOs().isEmpty());
    }
}
