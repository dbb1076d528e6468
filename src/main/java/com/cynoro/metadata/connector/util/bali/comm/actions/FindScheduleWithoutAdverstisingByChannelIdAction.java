/*
 * Loads one channel's schedule through the channel facade, sorts and trims its programs with
 * BaliUtils.processPrograms, then folds advertising entries out of the list. Each advertising
 * entry's play time is added to the kept program before it. A program that comes back after
 * advertising with the same asset ID is added onto that earlier entry instead of being listed
 * again. The rewritten schedule is wrapped in a DummyTimestampTO for the CacheAction base. A
 * missing schedule yields a wrapper holding null, and a ServerException is rethrown as
 * MetadataConnectionErrorException.
 */
package com.cynoro.metadata.connector.util.bali.comm.actions;

import com.cynoro.bali.channel.facade.ChannelFacade;
import com.cynoro.bali.channel.schedule.ProgramConfiguration;
import com.cynoro.bali.channel.schedule.Schedule;
import com.cynoro.bali.exception.InstanceNotFoundException;
import com.cynoro.bali.exception.ServerException;
import com.cynoro.metadata.connector.util.bali.comm.BaliCommunication;
import com.cynoro.metadata.connector.util.bali.comm.util.BaliUtils;
import com.cynoro.metadata.connector.util.common.cache.CacheAction;
import com.cynoro.metadata.connector.util.common.exceptions.MetadataConnectionErrorException;
import com.cynoro.util.cache.DummyTimestampTO;
import com.cynoro.util.cache.MapCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FindScheduleWithoutAdverstisingByChannelIdAction extends
		CacheAction<Schedule> {

	private ChannelFacade channelFacade;
	private String channelId;

	public FindScheduleWithoutAdverstisingByChannelIdAction(
			BaliCommunication baliCommunication, MapCache<Schedule> cache,
			String key, ChannelFacade channelFacade, String channelId) {
		super(baliCommunication, cache, key);
		this.channelFacade = channelFacade;
		this.channelId = channelId;
	}

	public DummyTimestampTO<Schedule> doExecute()
			throws MetadataConnectionErrorException {
		try {
			DummyTimestampTO<Schedule> scheduleTimestampTO = null;
			try {

				Schedule scheduleTO = channelFacade.loadSchedule(channelId);

				// Sorting by start time must come first, because the loop below only compares each
				// entry with the last kept one and so relies on chronological order.
				scheduleTO.setProgramsConfigurations(BaliUtils.processPrograms(scheduleTO
						.getProgramsConfigurations()));

				// Advertising time is added to the preceding program; a program
				// resumed after advertising is merged into its earlier part.
				Collection<ProgramConfiguration> result = new ArrayList<ProgramConfiguration>();
				// Most recently kept entry; advertising time and merged repeats extend its play
				// time in place.
				ProgramConfiguration lastProgramConfigurationTO = null;
				// Set once an advertising entry has been folded into the last kept entry, and
				// cleared only when a new entry is kept, so several repeats of the same asset
				// after one break all merge.
				boolean advertising = false;
				for (Iterator<?> it = scheduleTO.getProgramsConfigurations()
						.iterator(); it.hasNext();) {
					ProgramConfiguration programConfigurationTO = (ProgramConfiguration) it
							.next();
					String samoaProgram = programConfigurationTO
							.getSamoaProgram();
					if (!"ADVERTISING".equals(samoaProgram)) {
						// Trace: A(30), ADVERTISING(5), A(20), B(10) gives A 35 with the flag set,
						// then A 55, then B kept with the flag cleared, so the result is [A 55, B
						// 10].
						if (lastProgramConfigurationTO != null
								&& lastProgramConfigurationTO.getAssetID()
										.equals(
												programConfigurationTO
														.getAssetID())
								&& advertising) {
							if (lastProgramConfigurationTO.getAssetID().equals(
									programConfigurationTO.getAssetID())) {
								lastProgramConfigurationTO
										.setPlayTime(new Long(
												lastProgramConfigurationTO
														.getPlayTime()
														.longValue()
														+ programConfigurationTO
																.getPlayTime()
																.longValue()));
							}
						} else {
							result.add(programConfigurationTO);
							lastProgramConfigurationTO = programConfigurationTO;
							advertising = false;
						}
					} else if (lastProgramConfigurationTO != null) {
						lastProgramConfigurationTO.setPlayTime(new Long(
								lastProgramConfigurationTO.getPlayTime()
										.longValue()
										+ programConfigurationTO.getPlayTime()
												.longValue()));
						advertising = true;
					}
				}
				scheduleTO.setProgramsConfigurations(result);

				scheduleTimestampTO = new DummyTimestampTO<Schedule>(scheduleTO);
			} catch (InstanceNotFoundException infe) {
				// An InstanceNotFoundException from anywhere in the block is turned into a cached
				// null value rather than an error.
				scheduleTimestampTO = new DummyTimestampTO<Schedule>(null);
			}
			return scheduleTimestampTO;
		} catch (ServerException se) {
			throw new MetadataConnectionErrorException(se);
		}
	}

	/**
	 * Null is the fallback value, matching the null produced when no schedule is found.
	 */
	public Schedule getDefaultValue() {
		return null;
	}
}
