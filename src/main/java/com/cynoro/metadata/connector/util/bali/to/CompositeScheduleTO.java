/*
 * Pairs one CompositeScheduleConfigurationTO with a collection of CompositeProgramConfigurationTO
 * entries, so a whole schedule travels as one object. The collection reference is stored exactly
 * as passed in, so later changes the caller makes to it show through getProgramConfigurationTOs.
 */
package com.cynoro.metadata.connector.util.bali.to;

import java.util.Collection;

public class CompositeScheduleTO
{
    private CompositeScheduleConfigurationTO scheduleConfigurationTO;
    private Collection<CompositeProgramConfigurationTO> programConfigurationTOs;

    public CompositeScheduleTO(CompositeScheduleConfigurationTO scheduleConfigurationTO, Collection<CompositeProgramConfigurationTO> programConfigurationTOs)
    {
        this.scheduleConfigurationTO = scheduleConfigurationTO;
        this.programConfigurationTOs = programConfigurationTOs;
    }

    public CompositeScheduleConfigurationTO getScheduleConfigurationTO()
    {
        return scheduleConfigurationTO;
    }

    public Collection<CompositeProgramConfigurationTO> getProgramConfigurationTOs()
    {
        return programConfigurationTOs;
    }
}
