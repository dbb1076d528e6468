/*
 * Answers channel, schedule, event and rating queries from BALI by building one action per call
 * from the stored key and running it. Overloads without an offset forward offset 0, and overloads
 * without includeAnalog forward false. The batch overloads loop over the single-item method and
 * silently drop items that are not found, so one missing channel does not fail the whole batch.
 * The constructors register the data source in Constants before any action is built.
 */
package com.cynoro.metadata.connector.channelsfacade.bali;

import com.cynoro.metadata.connector.assetsfacade.bali.actions.FindAllRatingsAction;
import com.cynoro.metadata.connector.assetsfacade.to.RatingTO;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindAllChannelsAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindAssetByAssetIdAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindChannelByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindChannelTimestampByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindCurrentNextInformationChannelAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindFrameURLAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindOnAirChannelsAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindProgramConfDetailsByAssetIdAction;
import com.cynoro.metadata.connector.channelsfacade.bali.actions.FindScheduleByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.configuration.Constants;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Delegate that runs each channels facade operation as a single action object built with this
 * instance's key, like BaliAssetsFacadeDelegate. Checked exceptions declared by the interface pass
 * through unchanged, and anything else is wrapped in InternalErrorException.
 * Analog channels are the external ones: without includeAnalog the channel lists keep an external
 * channel only while the BOJI boxcoder receives it.
 */
public class BaliChannelsFacadeDelegate implements ChannelsFacadeDelegate {

    /**
     * Null when built by the one-argument constructor. It is passed to every action, including the
     * rating action borrowed from the assets package.
     */
    private String key;

    /**
     * Registers the data source under this key, so that the channel actions built later with the
     * same key find it.
     */
    public BaliChannelsFacadeDelegate(String dataSourceName, String key) {
        Constants.setDataSourceName(key, dataSourceName);
        this.key = key;
    }

    /**
     * Registers the data source without a key and leaves key null, so the actions look it up
     * without a key.
     */
    public BaliChannelsFacadeDelegate(String dataSourceName) {
        Constants.setDataSourceName(dataSourceName);
        this.key = null;
    }

    @Override
    public ChannelTO findChannelByChannelId(String channelId) throws InstanceNotFoundException, InternalErrorException {

        FindChannelByChannelIdAction action = new FindChannelByChannelIdAction(key, channelId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Collection<ChannelTO> findAllChannels() throws InternalErrorException {
        // The no-argument form passes false, so analog channels are excluded.
        return findAllChannels(false);
    }

    @Override
    public Collection<ChannelTO> findAllChannels(boolean includeAnalog) throws InternalErrorException {

        // The action takes the inverted flag. findAllChannels(true), as called in the example,
        // builds the action with false, so no analog filter is applied.
        FindAllChannelsAction action = new FindAllChannelsAction(key, !includeAnalog);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Collection<ChannelTO> findOnAirChannels() throws InternalErrorException {
        return findOnAirChannels(false);
    }

    @Override
    public Collection<ChannelTO> findOnAirChannels(boolean includeAnalog) throws InternalErrorException {

        // Same inversion as findAllChannels: includeAnalog false becomes true for the action.
        FindOnAirChannelsAction action = new FindOnAirChannelsAction(key, !includeAnalog);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public ScheduleCurrentNextTO findCurrentNextInformationChannel(String channelId, int maxNextEvents, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        // Offset 0 means the current and next information is computed with no time shift.
        return findCurrentNextInformationChannel(channelId, maxNextEvents, 0, locales);
    }

    @Override
    public ScheduleCurrentNextTO findCurrentNextInformationChannel(String channelId, int maxNextEvents, long offset, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        // maxNextEvents and offset go straight to the action; for example, 2 and 7200000 ask for
        // two next events two hours ahead.
        FindCurrentNextInformationChannelAction action = new FindCurrentNextInformationChannelAction(key, channelId, maxNextEvents, offset, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(Collection<String> channelIds, int maxNextEvents, List<Locale> locales) throws InternalErrorException {
        return findCurrentNextInformationChannel(channelIds, maxNextEvents, 0, locales);
    }

    /**
     * Keyed by channel id; a channel that is not found is left out.
     */
    @Override
    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(Collection<String> channelIds, int maxNextEvents, long offset, List<Locale> locales) throws InternalErrorException {

        // A HashMap keeps no input order. A channel id given twice yields one entry, from the
        // later lookup.
        Map<String, ScheduleCurrentNextTO> result = new HashMap<String, ScheduleCurrentNextTO>();
        for (String channelId : channelIds) {
            try {
                // Each channel runs its own action. An InternalErrorException ends the loop and
                // discards the entries gathered so far.
                result.put(channelId, findCurrentNextInformationChannel(channelId, maxNextEvents, offset, locales));
            } catch (InstanceNotFoundException e) {
                // The channel may be absent
            }
        }
        return result;
    }

    @Override
    public ScheduleTO findScheduleByChannelId(ChannelEPGRequest channelEPGRequest, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        // Offset 0 forwards the request unshifted.
        return findScheduleByChannelId(channelEPGRequest, 0, locales);
    }

    @Override
    public ScheduleTO findScheduleByChannelId(ChannelEPGRequest channelEPGRequest, long offset, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        // Only the channel id and the start and finish times are read from the request. The
        // request id is used only by the batch overload, as its map key.
        FindScheduleByChannelIdAction action = new FindScheduleByChannelIdAction(key, channelEPGRequest.getChannelId(),
                channelEPGRequest.getStartSchedule(), channelEPGRequest.getFinishSchedule(), offset, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Map<String, ScheduleTO> findScheduleByChannelId(Collection<ChannelEPGRequest> channelEPGRequests, List<Locale> locales) throws InternalErrorException {
        return findScheduleByChannelId(channelEPGRequests, 0, locales);
    }

    /**
     * Keyed by request id; a request whose channel is not found is left out.
     */
    @Override
    public Map<String, ScheduleTO> findScheduleByChannelId(Collection<ChannelEPGRequest> channelEPGRequests, long offset, List<Locale> locales) throws InternalErrorException {

        // Keyed by request id, so two requests sharing an id leave only the later schedule.
        Map<String, ScheduleTO> result = new HashMap<String, ScheduleTO>();
        for (ChannelEPGRequest channelEPGRequest : channelEPGRequests) {
            try {
                // Each request runs its own action. An InternalErrorException ends the loop and
                // discards the partial map.
                result.put(channelEPGRequest.getId(), findScheduleByChannelId(channelEPGRequest, offset, locales));
            } catch (InstanceNotFoundException e) {
                // The channel may be absent
            }
        }
        return result;
    }

    @Override
    public long findChannelTimestampByChannelId(String channelId) throws InstanceNotFoundException, InternalErrorException {

        // The timestamp comes back as a primitive long from the action.
        FindChannelTimestampByChannelIdAction action = new FindChannelTimestampByChannelIdAction(key, channelId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public EventTO findAssetByAssetId(String assetId, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        // Returns an EventTO built by the channels action, not an assets AssetTO.
        FindAssetByAssetIdAction action = new FindAssetByAssetIdAction(key, assetId, locales);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public ProgramConfigurationDetailsTO findProgramConfDetailsByAssetId(String assetId, List<Locale> locales, String channelId) throws InstanceNotFoundException, InternalErrorException {

        // The channel id goes last to the action, after the asset id and locales.
        FindProgramConfDetailsByAssetIdAction action = new FindProgramConfDetailsByAssetIdAction(key, assetId, locales, channelId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public String findFrameURL(String channelId) throws InstanceNotFoundException, InternalErrorException {

        FindFrameURLAction action = new FindFrameURLAction(key, channelId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    /**
     * BALI has no parental ratings of its own: its asset ratings stand for them, by value.
     */
    @Override
    public Collection<EPGParentalRatingTO> findAllParentalRatings() throws InternalErrorException {

        // Reuses the assets facade's rating action with this delegate's key.
        FindAllRatingsAction action = new FindAllRatingsAction(key);

        try {
            Collection<EPGParentalRatingTO> result = new ArrayList<EPGParentalRatingTO>();
            for (RatingTO ratingTO : action.execute()) {
                // Only each rating's value is carried over and its id is dropped, so two ratings
                // with equal values give two equal entries.
                result.add(new EPGParentalRatingTO(ratingTO.getValue()));
            }
            return result;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }
}
