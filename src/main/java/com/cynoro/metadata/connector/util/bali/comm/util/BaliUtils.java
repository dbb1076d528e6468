/*
 * Returns a program list sorted by start time in which no program runs past the start of the next
 * one.
 */
package com.cynoro.metadata.connector.util.bali.comm.util;

import com.cynoro.bali.channel.schedule.ProgramConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaliUtils {

	public static List<ProgramConfiguration> processPrograms(
			Collection<ProgramConfiguration> programConfigurations) {
		List<ProgramConfiguration> result = new ArrayList<ProgramConfiguration>();
		// The list is new, but it holds the same ProgramConfiguration objects, so trimmed play
		// times also change the caller's entries.
		result.addAll(programConfigurations);
		// Collections.sort is stable, so programs with equal start times keep their input order.
		Collections.sort(result, new Comparator<ProgramConfiguration>() {
			@Override
			public int compare(ProgramConfiguration p1, ProgramConfiguration p2) {
				if (p1.getStartTime() < p2.getStartTime())
					return -1;
				if (p1.getStartTime() > p2.getStartTime())
					return 1;
				return 0;
			}
		});

		// Shorten any program that overlaps the next one so it ends where the next starts.
		for (int i = 0; i < result.size() - 1; i++) {
			ProgramConfiguration current = result.get(i);
			ProgramConfiguration next = result.get(i + 1);

			// Example: current starts at 100 and plays 50, next starts at 120, so play time
			// becomes 20; with equal start times it becomes 0.
			if (current.getStartTime() + current.getPlayTime() > next.getStartTime()) {
				current.setPlayTime(new Long(next.getStartTime().longValue()
						- current.getStartTime().longValue()));
			}
		}
		return result;
	}
}
