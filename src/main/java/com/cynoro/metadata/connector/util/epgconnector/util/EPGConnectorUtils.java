package com.cynoro.metadata.connector.util.epgconnector.util;

import com.interoud.epg.event.to.EPGEventTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EPGConnectorUtils
{
    /**
     * Returns a new list sorted by start time; the input collection is left as is, but the event
     * objects in it are changed.
     */
    public static List<EPGEventTO> processPrograms(Collection<EPGEventTO> eventTOs)
    {
        List<EPGEventTO> result = new ArrayList<EPGEventTO>();
        result.addAll(eventTOs);

        // Sort the programs in chronological order
        Collections.sort(result,
            new Comparator<EPGEventTO>()
            {
                @Override
                public int compare(EPGEventTO e1, EPGEventTO e2)
                {
                    // Compares millis explicitly instead of subtracting, which could overflow an
                    // int result; equal starts keep their order since the sort is stable.
                    if (e1.getStart().getTimeInMillis() < e2.getStart().getTimeInMillis())
                    {
                        return -1;
                    }
                    
                    if (e1.getStart().getTimeInMillis() > e2.getStart().getTimeInMillis())
                    {
                        return 1;
                    }

                    return 0;
                }
            });


        EPGEventTO current;
        EPGEventTO next;

        // Amend program overlaps by cutting each program at the start of the next one
        for (int i = 0; i < result.size()-1; i++)
        {
            current = result.get(i);
            next = result.get(i+1);

            if (current.getStart().getTimeInMillis() + current.getPlayTime() > next.getStart().getTimeInMillis())
            {
                // Example: start 10:00, play time 60 min, next starts 10:30, so play time becomes
                // 30 min. Equal starts give zero.
                current.setPlayTime(new Long(next.getStart().getTimeInMillis() - current.getStart().getTimeInMillis()));
            }
        }

        return result;
    }


    /**
     * Rounds a calendar down to the most recent 30 minutes boundary
     * @param c the calendar
     * @return the rounded calendar
     */
    public static Calendar round(Calendar c)
    {
        // 1800000 ms is 30 minutes; e.g. 10:47:12 becomes 10:30:00. Bounds are UTC-based and the
        // argument itself is modified.
        c.setTimeInMillis((c.getTimeInMillis() / 1800000) * 1800000);

        return c;
    }

}
