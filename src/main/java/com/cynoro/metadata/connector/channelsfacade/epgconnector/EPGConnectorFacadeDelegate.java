/*
 * Answers channel queries from the EPG connector by running one action per call. For current/next
 * and schedules the batch action is the primitive: the single-item overloads wrap the id or
 * request in a singleton collection and pick their entry from the returned map. The includeAnalog
 * flag is ignored, and the on-air lists are the full channel list. Only the current/next action
 * receives the stored key.
 */
package com.cynoro.metadata.connector.channelsfacade.epgconnector;

import com.cynoro.metadata.connector.channelsfacade.delegate.ChannelsFacadeDelegate;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindAllChannelsAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindAllParentalRatingsAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindAssetByAssetIdAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindChannelByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindChannelTimestampByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindCurrentNextInformationChannelAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindFrameURLAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindProgramConfDetailsByAssetIdAction;
import com.cynoro.metadata.connector.channelsfacade.epgconnector.actions.FindScheduleByChannelIdAction;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelEPGRequest;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleCurrentNextTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.interoud.epg.parentalrating.to.EPGParentalRatingTO;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Delegate over the EPG connector that runs each channels facade operation as a single action
 * object. Checked exceptions declared by the interface pass through unchanged, and anything else
 * is wrapped in InternalErrorException. The EPG has no analog channels and no on-air list, so
 * every channel list is the list of all channels.
 */
public class EPGConnectorFacadeDelegate implements ChannelsFacadeDelegate {

    /**
     * Read only when building the batch current/next action; every other action here is built
     * without it.
     */
    private String key;

    public EPGConnectorFacadeDelegate(String key) {
        this.key = key;
    }

    public EPGConnectorFacadeDelegate() {
        this.key = null;
    }

    @Override
    public ChannelTO findChannelByChannelId(String channelId) throws InstanceNotFoundException, InternalErrorException {

        // Built from the channel id alone, without the key.
        FindChannelByChannelIdAction action = new FindChannelByChannelIdAction(channelId);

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

        FindAllChannelsAction action = new FindAllChannelsAction();

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Collection<ChannelTO> findAllChannels(boolean includeAnalog) throws InternalErrorException {
        // includeAnalog is ignored; the result is the same full list.
        return findAllChannels();
    }

    @Override
    public Collection<ChannelTO> findOnAirChannels() throws InternalErrorException {
        // Both on-air overloads return the full channel list from findAllChannels().
        return findAllChannels();
    }

    @Override
    public Collection<ChannelTO> findOnAirChannels(boolean includeAnalog) throws InternalErrorException {
        return findAllChannels();
    }

    @Override
    public ScheduleCurrentNextTO findCurrentNextInformationChannel(String channelId, int maxNextEvents, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        return findCurrentNextInformationChannel(channelId, maxNextEvents, 0, locales);
    }

    @Override
    public ScheduleCurrentNextTO findCurrentNextInformationChannel(String channelId, int maxNextEvents, long offset, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {

        // A channel missing from the batch map, or mapped to null, is reported as
        // InstanceNotFoundException, naming the channel id and ScheduleCurrentNextTO.
        ScheduleCurrentNextTO result = findCurrentNextInformationChannel(Collections.singleton(channelId), maxNextEvents, offset, locales).get(channelId);
        if (result == null) {
            throw new InstanceNotFoundException(channelId, ScheduleCurrentNextTO.class.getName());
        }
        return result;
    }

    @Override
    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(Collection<String> channelIds, int maxNextEvents, List<Locale> locales) throws InternalErrorException {
        return findCurrentNextInformationChannel(channelIds, maxNextEvents, 0, locales);
    }

    @Override
    public Map<String, ScheduleCurrentNextTO> findCurrentNextInformationChannel(Collection<String> channelIds, int maxNextEvents, long offset, List<Locale> locales) throws InternalErrorException {

        // The only action built with the key. It handles the whole id collection in one call, with
        // maxNextEvents and offset passed unchanged.
        FindCurrentNextInformationChannelAction action = new FindCurrentNextInformationChannelAction(key, channelIds, maxNextEvents, offset, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public ScheduleTO findScheduleByChannelId(ChannelEPGRequest channelEPGRequest, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        return findScheduleByChannelId(channelEPGRequest, 0, locales);
    }

    @Override
    public ScheduleTO findScheduleByChannelId(ChannelEPGRequest channelEPGRequest, long offset, List<Locale> locales) throws InstanceNotFoundException, InternalErrorException {
        // Returns whatever the batch map holds under the request id, and null if the map has no
        // such entry.
        return findScheduleByChannelId(Collections.singleton(channelEPGRequest), offset, locales).get(channelEPGRequest.getId());
    }

    @Override
    public Map<String, ScheduleTO> findScheduleByChannelId(Collection<ChannelEPGRequest> channelEPGRequests, List<Locale> locales) throws InternalErrorException {
        return findScheduleByChannelId(channelEPGRequests, 0, locales);
    }

    @Override
    public Map<String, ScheduleTO> findScheduleByChannelId(Collection<ChannelEPGRequest> channelEPGRequests, long offset, List<Locale> locales) throws InternalErrorException {

        // The whole collection and the offset go to one action, built without the key.
        FindScheduleByChannelIdAction action = new FindScheduleByChannelIdAction(channelEPGRequests, offset, locales);

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public long findChannelTimestampByChannelId(String channelId) throws InstanceNotFoundException, InternalErrorException {

        // Built from the channel id alone; InstanceNotFoundException passes through unchanged.
        FindChannelTimestampByChannelIdAction action = new FindChannelTimestampByChannelIdAction(channelId);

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

        // The asset id here is an EPG event id, for example "ev1" in the example run.
        FindAssetByAssetIdAction action = new FindAssetByAssetIdAction(assetId, locales);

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

        // Asset id, locales and channel id are passed in the same order as the interface method
        // receives them.
        FindProgramConfDetailsByAssetIdAction action = new FindProgramConfDetailsByAssetIdAction(assetId, locales, channelId);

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

        // The frame URL is looked up by channel id only.
        FindFrameURLAction action = new FindFrameURLAction(channelId);

        try {
            return action.execute();
        } catch (InstanceNotFoundException e) {
            throw e;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    @Override
    public Collection<EPGParentalRatingTO> findAllParentalRatings() throws InternalErrorException {

        // Reads the EPG connector's own parental rating list, whereas the BALI delegate derives
        // its list from asset ratings.
        FindAllParentalRatingsAction action = new FindAllParentalRatingsAction();

        try {
            return action.execute();
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }
}
