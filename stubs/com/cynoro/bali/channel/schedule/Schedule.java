/* Stand-in for the BALI asset server's client API, which can't be had: only the members the connector calls. */
package com.cynoro.bali.channel.schedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A channel's schedule: its configuration, its program slots and the timestamp (epoch ms) from
 * which the schedule is laid out. The timestamp may be null; see
 * {@code ChannelFacade.channelTimeStamp}.
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private ScheduleConfiguration scheduleConfiguration;
	private Collection<ProgramConfiguration> programsConfigurations = new ArrayList<ProgramConfiguration>();
	private Long timestamp;

	public Schedule() {
	}

	public Schedule(ScheduleConfiguration scheduleConfiguration,
			Collection<ProgramConfiguration> programsConfigurations) {
		this(scheduleConfiguration, programsConfigurations, null);
	}

	public Schedule(ScheduleConfiguration scheduleConfiguration,
			Collection<ProgramConfiguration> programsConfigurations, Long timestamp) {
		this.scheduleConfiguration = scheduleConfiguration;
		setProgramsConfigurations(programsConfigurations);
		this.timestamp = timestamp;
	}

	public ScheduleConfiguration getScheduleConfiguration() {
		return scheduleConfiguration;
	}

	public void setScheduleConfiguration(ScheduleConfiguration scheduleConfiguration) {
		this.scheduleConfiguration = scheduleConfiguration;
	}

	/** The program slots, in the order they were given (live list, never null). */
	public Collection<ProgramConfiguration> getProgramsConfigurations() {
		return programsConfigurations;
	}

	/** Replaces the slot list; the list is copied, the slots themselves are not. */
	public void setProgramsConfigurations(Collection<ProgramConfiguration> programsConfigurations) {
		this.programsConfigurations = (programsConfigurations == null) ? new ArrayList<ProgramConfiguration>()
				: new ArrayList<ProgramConfiguration>(programsConfigurations);
	}

	/** Start (epoch ms) the schedule is laid out from, or null when the server keeps none. */
	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public String toString() {
		return "Schedule[" + scheduleConfiguration + ", " + programsConfigurations.size() + " programs, timestamp="
				+ timestamp + "]";
	}
}
