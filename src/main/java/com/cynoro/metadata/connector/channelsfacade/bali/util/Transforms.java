/*
 * Converts composite channel, schedule and asset objects into channel-facade transfer objects,
 * fetching each scheduled program's asset through a group communication instance. Schedules take
 * one of three paths. With both start and finish given, loop cycles are projected onto that
 * window. A loop channel with no window returns every configured program without times. Otherwise
 * each program keeps its own start and play time. An asset lookup that raises
 * InstanceNotFoundException leaves the event null instead of failing, and asset texts are picked
 * by the language of the first requested locale before being copied into an EventTO.
 */
package com.cynoro.metadata.connector.channelsfacade.bali.util;

import com.cynoro.bali.asset.adi.TitleAsset;
import com.cynoro.metadata.connector.assetsfacade.to.AssetTO;
import com.cynoro.metadata.connector.channelsfacade.to.ChannelTO;
import com.cynoro.metadata.connector.channelsfacade.to.EventTO;
import com.cynoro.metadata.connector.channelsfacade.to.ProgramConfigurationDetailsTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleConfigurationTO;
import com.cynoro.metadata.connector.channelsfacade.to.ScheduleTO;
import com.cynoro.metadata.connector.util.bali.comm.BaliGroupCommunication;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeChannelTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeProgramConfigurationTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeScheduleTO;
import com.cynoro.metadata.connector.util.transform.WebString;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.utils.CalendarUtils;
import com.cynoro.util.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.time.DateUtils;

public class Transforms
{
	/**
	 * One hour in milliseconds (3,600,000). It stands in for a zero play time on loop channels,
	 * and for each program when a cycle's summed play time is not positive.
	 */
	private static int DEFAULT_RUNTIME = 60*60*1000;
	
	/**
	 * Name and description pass through WebString.transform; every other field is copied as is
	 * from the composite or its inner channel.
	 */
	public static ChannelTO transform(CompositeChannelTO channelTO) throws InternalErrorException
	{
		return new ChannelTO(
				channelTO.getChannelId(),
				channelTO.getBahamasChannel().getChannelID(),
				channelTO.getServerName(),
				WebString.transform(channelTO.getBahamasChannel().getName()),
				WebString.transform(channelTO.getBahamasChannel().getDescription()),
				channelTO.getBahamasChannel().getRating(),
				channelTO.getBahamasChannel().getIp(),
				channelTO.getBahamasChannel().getPort(),
				channelTO.getBaseName(),
				channelTO.getBahamasChannel().getLogoBase64(),
				channelTO.getBahamasChannel().getLogoUrl(),
				channelTO.getBahamasChannel().getProfile(),
				channelTO.getBahamasChannel().getGroup(),
				channelTO.getBahamasChannel().getAudioLanguagePids());
	}
	
	/**
	 * Uses the default communication instance and passes a null key down to the shared transform.
	 */
	public static ScheduleTO transform(CompositeScheduleTO scheduleTO, CompositeChannelTO channelTO, Calendar startSchedule, Calendar finishSchedule, long channelTimestamp, long now, List<Locale> locales) throws InternalErrorException
	{
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance();

		return transform(null, baliCommunication, scheduleTO, channelTO, startSchedule, finishSchedule, channelTimestamp, now, locales);
	}
	
	/**
	 * Uses the communication instance for the given key; the key is also handed to the per-program
	 * detail builder.
	 */
	public static ScheduleTO transform(String key, CompositeScheduleTO scheduleTO, CompositeChannelTO channelTO, Calendar startSchedule, Calendar finishSchedule, long channelTimestamp, long now, List<Locale> locales) throws InternalErrorException
	{
		BaliGroupCommunication baliCommunication = BaliGroupCommunication.getInstance(key);

		return transform(key, baliCommunication, scheduleTO, channelTO, startSchedule, finishSchedule, channelTimestamp, now, locales);
	}
	
	/**
	 * The windowed path runs only when both startSchedule and finishSchedule are non-null; if just
	 * one is set, the call falls through to the loop-or-plain branches as if neither were given.
	 */
	private static ScheduleTO transform(String key, BaliGroupCommunication baliCommunication, CompositeScheduleTO scheduleTO, CompositeChannelTO channelTO, Calendar startSchedule, Calendar finishSchedule, long channelTimestamp, long now, List<Locale> locales) throws InternalErrorException
	{
		// Needed only for the isSameDay comparison that sets the today flag.
		Calendar nowAsCalendar = CalendarUtils.getCalendar();
		nowAsCalendar.setTimeInMillis(now);
		// A fresh configuration object carrying only channel id, loop and offline flags.
		ScheduleConfigurationTO scheduleConfigurationTO = new ScheduleConfigurationTO(scheduleTO.getScheduleConfigurationTO().getChannelId(), scheduleTO.getScheduleConfigurationTO().isLoop(), scheduleTO.getScheduleConfigurationTO().isOffline());
		Collection<ProgramConfigurationDetailsTO> programConfigurationTOs = new ArrayList<ProgramConfigurationDetailsTO>();

		// Si se e definiu inicio e finalizzno nos retorna agenda
		if(startSchedule != null && finishSchedule != null)
		{
			programConfigurationTOs = getProgramConfigurationTOs(key, baliCommunication, scheduleTO, channelTO, startSchedule, finishSchedule, channelTimestamp, now, locales);
		}
		else if(scheduleTO.getScheduleConfigurationTO().isLoop()) // Se e configurou canal de loop nos retorna todos eventos
		{			
			for(CompositeProgramConfigurationTO programConfigurationTO : scheduleTO.getProgramConfigurationTOs())
			{
				// A missing asset is swallowed so the program is still listed, just with a null
				// event.
				CompositeAssetTO assetTO = null;
				try
				{
					assetTO = baliCommunication.findAssetByAssetId(programConfigurationTO.getAssetId(), locales);
				}
				catch (InstanceNotFoundException e) { }
				// Loop channel without a window: no start or finish calendars, and current, past
				// and today are all false.
				ProgramConfigurationDetailsTO programConfigurationDetailsTO = getProgramConfigurationDetailsTO(key, baliCommunication, programConfigurationTO, channelTO, assetTO, null, null, false, false, false, locales);
				if(programConfigurationDetailsTO != null)
				{
					programConfigurationTOs.add(programConfigurationDetailsTO);
				}
			}
		}
		else
		{
			for(CompositeProgramConfigurationTO programConfigurationTO : scheduleTO.getProgramConfigurationTOs())
			{
				Calendar startTime = CalendarUtils.getCalendar();
				startTime.setTimeInMillis(programConfigurationTO.getStartTime());
				Calendar finishTime = CalendarUtils.getCalendar();
				// Finish is start plus play time. Example: start 10:00, play time 30 min gives
				// 10:30. With now at exactly 10:30, current is true because both bounds are
				// inclusive, and past is false because it needs finish strictly before now.
				finishTime.setTimeInMillis(programConfigurationTO.getStartTime()+programConfigurationTO.getPlayTime());
				boolean current = now >= startTime.getTimeInMillis() && now <= finishTime.getTimeInMillis();
				boolean past = finishTime.getTimeInMillis() < now; 
				// Compares the calendar day of the program start with the day of now, not of the
				// finish, so a program crossing midnight counts by its start.
				boolean today = DateUtils.isSameDay(startTime, nowAsCalendar);
				CompositeAssetTO assetTO = null;
				try
				{
					assetTO = baliCommunication.findAssetByAssetId(programConfigurationTO.getAssetId(), locales);
				}
				catch (InstanceNotFoundException e) { }
				ProgramConfigurationDetailsTO programConfigurationDetailsTO = getProgramConfigurationDetailsTO(key, baliCommunication, programConfigurationTO, channelTO, assetTO, startTime, finishTime, current, past, today, locales);
				if(programConfigurationDetailsTO != null)
				{
					programConfigurationTOs.add(programConfigurationDetailsTO);
				}
			}
		}
		return new ScheduleTO(scheduleConfigurationTO, programConfigurationTOs);
	}

	/**
	 * Returns the programs that overlap the requested window, shifting configured start times by
	 * whole cycles when the channel loops.
	 */
	private static Collection<ProgramConfigurationDetailsTO> getProgramConfigurationTOs(String key, BaliGroupCommunication baliCommunication, CompositeScheduleTO scheduleTO, CompositeChannelTO channelTO, Calendar startSchedule, Calendar finishSchedule, long channelTimestamp, long now, List<Locale> locales) throws InternalErrorException
	{
		Calendar nowAsCalendar = CalendarUtils.getCalendar();
		nowAsCalendar.setTimeInMillis(now);
		Collection<ProgramConfigurationDetailsTO> result = new ArrayList<ProgramConfigurationDetailsTO>();

		Collection<CompositeProgramConfigurationTO> programConfigurationTOs = scheduleTO.getProgramConfigurationTOs();
		// tiempo total del ciclo en milisegundos
		long tc = getMillisecondsCycle(programConfigurationTOs);
	
		long currentCycleTimestamp = channelTimestamp;
		// The size check guarantees tc is positive here (a non-positive sum is replaced by hours
		// times count), so the division below cannot be by zero. Non-loop schedules, or windows
		// starting before the channel timestamp, are not shifted.
		if(	scheduleTO.getScheduleConfigurationTO().isLoop() &&
			startSchedule.getTimeInMillis() > channelTimestamp &&
			programConfigurationTOs.size() > 0)
		{
			// Diferencia entre el comienzo del canal y el inicio de la programacion pedida
			long diff = startSchedule.getTimeInMillis() - channelTimestamp;
			
			// numero de ciclos a saltar
			int numCycles = (int) Math.floor(diff / tc);
			
			// Example: channelTimestamp 0, tc 3 h, window start 7 h gives diff 7 h, numCycles 2,
			// and a cycle timestamp of 6 h, the start of the cycle containing the window.
			currentCycleTimestamp = currentCycleTimestamp + numCycles * tc;
		}
		// Offset added to every configured start time; it stays 0 for non-loop schedules, so their
		// programs keep their stored times.
		Long diffCycle = new Long(currentCycleTimestamp-channelTimestamp);
		
		Iterator<CompositeProgramConfigurationTO> it = programConfigurationTOs.iterator();
		while(it.hasNext())
		{
			CompositeProgramConfigurationTO programConfigurationTO = it.next();
			
			Calendar startTime = CalendarUtils.getCalendar();
			// Continuing the example, a program configured at 1 h is placed at 7 h.
			startTime.setTimeInMillis(programConfigurationTO.getStartTime() + diffCycle);
			
			// Inicio de programa sea menor de final programacion pedida
			long playTime = programConfigurationTO.getPlayTime();
			// Only loop schedules replace a zero play time with one hour; non-loop programs keep
			// zero and become zero-length.
			if (scheduleTO.getScheduleConfigurationTO().isLoop())
			{
				playTime = (playTime != 0) ? playTime : DEFAULT_RUNTIME;
			}
			Calendar finishTime = CalendarUtils.getCalendar();
			finishTime.setTimeInMillis(startTime.getTimeInMillis() + playTime);
			
			// Strict overlap test: a program ending exactly at the window start, or starting
			// exactly at the window end, is excluded.
			if(	startTime.getTimeInMillis() < finishSchedule.getTimeInMillis() &&
				finishTime.getTimeInMillis() > startSchedule.getTimeInMillis())
			{
				boolean current = now >= startTime.getTimeInMillis() && now <= finishTime.getTimeInMillis();
				boolean past = finishTime.getTimeInMillis() < now; 
				boolean today = DateUtils.isSameDay(startTime, nowAsCalendar);
				CompositeAssetTO assetTO = null;
				try
				{
					assetTO = baliCommunication.findAssetByAssetId(programConfigurationTO.getAssetId(), locales);
				}
				catch (InstanceNotFoundException e) { }
				ProgramConfigurationDetailsTO programConfigurationDetailsTO = getProgramConfigurationDetailsTO(key, baliCommunication, programConfigurationTO, channelTO, assetTO, startTime, finishTime, current, past, today, locales);
				if(programConfigurationDetailsTO != null)
				{
					result.add(programConfigurationDetailsTO);
				}
			}
			else if(startTime.getTimeInMillis() > finishSchedule.getTimeInMillis())
			{
				// No continuar
				break;
			}
			
			// Si sha pasao todos los eventos se reinician los eventos con el nuevo ciclo
			if(!it.hasNext() && scheduleTO.getScheduleConfigurationTO().isLoop())
			{
				// In loop mode this makes the while run pass after pass; it ends through the break
				// once a shifted start passes finishSchedule.
				it = programConfigurationTOs.iterator();
				// Se mira el proximo frame (ciclo)
 				if(diffCycle != null)
 				{
 					// Each new pass places the same programs one full cycle later. Example: with
 					// tc 3 h the program at 7 h reappears at 10 h.
 					diffCycle = new Long(diffCycle.longValue() + tc);
 				}
			}
		}
		return result;
	}

	/**
	 * Total cycle length in milliseconds. Example: three programs all with play time 0 give 0,
	 * replaced by 3 h. The cast to long makes the multiplication happen in long arithmetic.
	 */
	private static long getMillisecondsCycle(Collection<CompositeProgramConfigurationTO> programConfigurationTOs)
	{
		// tiempo total del ciclo en milisegundos
		long tc = 0;
		for(CompositeProgramConfigurationTO programConfigurationTO : programConfigurationTOs)
		{
			tc += programConfigurationTO.getPlayTime();
		}
		if (tc <= 0)
		{
			tc = (long) DEFAULT_RUNTIME * programConfigurationTOs.size();
		}
		return tc;
	}

	/**
	 * Returns null only for an empty slot on a channel with no padding asset; every caller drops
	 * null results.
	 */
	private static ProgramConfigurationDetailsTO getProgramConfigurationDetailsTO(String key, BaliGroupCommunication baliCommunication, CompositeProgramConfigurationTO programConfigurationTO, CompositeChannelTO channelTO, CompositeAssetTO assetTO, Calendar startTime, Calendar finishTime, boolean current, boolean past, boolean today, List<Locale> locales) throws InternalErrorException
	{
		String decomposedAssetId = programConfigurationTO.getAssetId();
		// Only the part after the first '@' is compared with the empty marker. Example: "x@y" is
		// compared as "y"; an id without '@' is compared whole.
		int atIndex = programConfigurationTO.getAssetId().indexOf("@");
		if(atIndex != -1)
		{
			decomposedAssetId = programConfigurationTO.getAssetId().substring(atIndex+1);
		}
		
		// El asset puede no haberse encontrado
		EventTO transformedAssetTO = assetTO != null ? transform(assetTO, locales) : null;
		if(ScheduleTO.EMPTY_ID.equals(decomposedAssetId))
		{
			// An empty slot is kept only if the channel has a non-empty padding asset, whose id
			// replaces the slot's id.
			if (channelTO.getBahamasChannel().getPaddingAsset() != null && !"".equals(channelTO.getBahamasChannel().getPaddingAsset()))
			{
				return new ProgramConfigurationDetailsTO(
					channelTO.getBahamasChannel().getPaddingAsset(),
					programConfigurationTO.getSamoaProgram(),
					programConfigurationTO.getStartTime(),
					programConfigurationTO.getOffset(),
					programConfigurationTO.getPlayTime(),
					startTime,
					finishTime,
					current,
					past,
					today,
					transformedAssetTO);
			}
		}
		else
		{
			// Keeps the full asset id, including any prefix before '@', not the decomposed one.
			return new ProgramConfigurationDetailsTO(
				programConfigurationTO.getAssetId(),
				programConfigurationTO.getSamoaProgram(),
				programConfigurationTO.getStartTime(),
				programConfigurationTO.getOffset(),
				programConfigurationTO.getPlayTime(),
				startTime,
				finishTime,
				current,
				past,
				today,
				transformedAssetTO);
		}
		return null;
	}
	
	/**
	 * Copies an already-built AssetTO field for field, without WebString conversion, with a new
	 * empty list as the last argument.
	 */
	public static EventTO transform(AssetTO assetTO)
	{
		return new EventTO(
				assetTO.getAssetId(),
				assetTO.getBahamasAssetId(),
				assetTO.getTitle(),
				assetTO.getShortTitle(),
				assetTO.getLargeTitle(),
				assetTO.getFullTitle(),
				assetTO.getSummary(),
				assetTO.getShortSummary(),
				assetTO.getLargeSummary(),
				assetTO.getFullSummary(),
				assetTO.getFullLongSummary(),
				assetTO.getRunTime(),
				assetTO.getAssetCollectionIds(),
				assetTO.getArtist(),
				assetTO.getListing(),
				assetTO.getSeasonNumber(),
				assetTO.getChapterNumber(),
				assetTO.getNumChapters(),
				assetTO.getImageAssetTO(),
				new ArrayList<>());
	}
	
	// TODO Manado a la puta el jugar con dos idiomas al mismo tiempo
	// TODO Revisar, tiene mal parche con el titulo corto por ahora, aunque se le ha podido apicar el mismo tratamiento que a las demas propiedades
	public static EventTO transform(CompositeAssetTO assetTO, List<Locale> locales)
	{
		// Localized texts replace the base ones here, so every field read below is already in the
		// requested language where one exists.
		TitleAsset titleAsset = getTitleAssetI18N(assetTO.getBahamasAsset().getTitleAsset(), locales);
		
		// WebString.transform is applied before the empty checks below, so emptiness is judged on
		// the converted text.
		String originalShortTitle = WebString.transform(titleAsset.getShortTitle());
		String originalTitle = WebString.transform(titleAsset.getTitle());
		String originalSummary = WebString.transform(titleAsset.getSummary());
		String originalLongSummary = WebString.transform(titleAsset.getLongSummary());
		
		// TODO hardcodeao a lo loco
		String shortTitle = null;
		// An empty or null short title falls back to the full title.
		if(StringUtils.emptyOrNull(originalShortTitle))
		{
			shortTitle = originalTitle;
		}
		else
		{
			shortTitle = originalShortTitle;
		}
		
		// Title, large title and the full-title argument all receive the same value; the same
		// holds for the three summaries further down.
		String title = originalTitle;
		String largeTitle = originalTitle;
		
		String shortSummary = originalSummary;
		String summary = originalSummary;
		String largeSummary = originalSummary;
		// TODO hardcodeao a lo loco
		String fullLongSummary = null;
		// An empty or null long summary falls back to the plain summary.
		if(StringUtils.emptyOrNull(originalLongSummary))
		{
			fullLongSummary = originalSummary;
		}
		else
		{
			fullLongSummary = originalLongSummary;
		}
		
		// Run time, collections and artist come from the localized title asset; listing, season
		// and chapter numbers and the image are always null here.
		return new EventTO(
			assetTO.getAssetId(),
			assetTO.getBahamasAsset().getAssetID(),
			title,
			shortTitle,
			largeTitle,
			originalTitle,
			summary,
			shortSummary,
			largeSummary,
			originalSummary,
			fullLongSummary,
			titleAsset.getRunTime(),
			titleAsset.getCollections(),
			titleAsset.getArtist(),
			null, // listing
			null, // season number
			null, // chapter number
			null, // num chapters
			null, // imageAssetTO
			new ArrayList<>()); // metaProperties
	}
	
	/**
	 * Only the first locale counts, and only by language. Each text field is replaced from its
	 * i18n map when that map has the language key, otherwise the base value stays. Example:
	 * locales [fr_FR] give "fr"; if only the title map has "fr", just the title changes.
	 */
	private static TitleAsset getTitleAssetI18N(TitleAsset titleAsset, List<Locale> locales)
	{
		if(locales != null && locales.size() > 0)
		{
			// Locale.getLanguage drops the region, so es_ES and es_MX look up the same key.
			String lang = locales.get(0).getLanguage();

			String title = titleAsset.getTitle();
			if (titleAsset.getTitleI18n().containsKey(lang))
			{
				title = titleAsset.getTitleI18n().get(lang);
			}
			
			String shortTitle = titleAsset.getShortTitle();
			if (titleAsset.getShortTitleI18n().containsKey(lang))
			{
				shortTitle = titleAsset.getShortTitleI18n().get(lang);
			}
			
			String summary = titleAsset.getSummary();
			if (titleAsset.getSummaryI18n().containsKey(lang))
			{
				summary = titleAsset.getSummaryI18n().get(lang);
			}

			String longSummary = titleAsset.getLongSummary();
			if (titleAsset.getLongSummaryI18n().containsKey(lang))
			{
				longSummary = titleAsset.getLongSummaryI18n().get(lang);
			}
			
			String rating = titleAsset.getRating();
			if (titleAsset.getRatingI18n().containsKey(lang))
			{
				rating = titleAsset.getRatingI18n().get(lang);
			}
			
			String genre = titleAsset.getGenre();
			if (titleAsset.getGenreI18n().containsKey(lang))
			{
				genre = titleAsset.getGenreI18n().get(lang);
			}
			
			String subGenre1 = titleAsset.getSubGenre1();
			if (titleAsset.getSubGenre1I18n().containsKey(lang))
			{
				subGenre1 = titleAsset.getSubGenre1I18n().get(lang);
			}
			
			String subGenre2 = titleAsset.getSubGenre2();
			if (titleAsset.getSubGenre2I18n().containsKey(lang))
			{
				subGenre2 = titleAsset.getSubGenre2I18n().get(lang);
			}

			String targetAudience = titleAsset.getTargetAudience();
			if (titleAsset.getTargetAudienceI18n().containsKey(lang))
			{
				targetAudience = titleAsset.getTargetAudienceI18n().get(lang);
			}
			
			// A new instance is built so the caller's title asset is not modified; the i18n maps
			// are passed along unchanged.
			return new TitleAsset(
					title,
					titleAsset.getTitleI18n(),
					titleAsset.getDate(),
					titleAsset.getReleaseDate(),
					titleAsset.getAlbumTitle(),
					titleAsset.getSongNumber(),
					summary,
					longSummary,
					titleAsset.getSummaryI18n(),
					titleAsset.getLongSummaryI18n(),
					rating,
					titleAsset.getRatingI18n(),
					titleAsset.getRunTime(),
					genre,
					titleAsset.getGenreI18n(),
					subGenre1,
					titleAsset.getSubGenre1I18n(),
					subGenre2, 
					titleAsset.getSubGenre2I18n(),
					titleAsset.getArtist(),
					titleAsset.getDirector(),
					titleAsset.getActor(),
					titleAsset.getCountryOfOrigin(),
					titleAsset.getTrailer(),
					titleAsset.getCollections(),
					titleAsset.getShortTitleI18n(),
					titleAsset.getAudio(),
					titleAsset.getSubtitles(),
					titleAsset.getStudio(),
					titleAsset.getAwardsAndFestivals(),
					titleAsset.getEpisodeNumber(),
					targetAudience,
					titleAsset.getTargetAudienceI18n(),
					shortTitle,
					null,
					titleAsset.getNumberOfEpisodes(),
					titleAsset.getSeriesName());
		}
		
		// With null or empty locales the same instance comes back untouched, in the base language.
		return titleAsset;
	}
}
