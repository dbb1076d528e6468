/*
 * Turns plain query parameters into search input for the asset search API. One overload maps id
 * lists and text terms to a collection of SearchCriteria, and the other copies date ranges and
 * sort options into one SearchDetails. Both are stateless static methods that skip every null
 * argument, so callers pass null for any filter they do not want.
 */
package com.cynoro.metadata.connector.util.bali.util;

import com.cynoro.bali.asset.adi.SearchCriteria;
import com.cynoro.bali.asset.adi.SearchDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class BALISearchUtils
{

    /**
     * Adds one criterion for each non-null argument, in the fixed order of the checks below. Each
     * criterion pairs an operation code with a second numeric code and a list or text value. A
     * non-null but empty list still yields a criterion. Example: collectionIds ["a"] and genreIds
     * ["g"], with all else null and both search flags false, give two criteria, collection first
     * and genre second.
     */
    public static Collection<SearchCriteria> create(
        Collection<String> collectionIds, 
        Collection<String> notCollectionIds, 
        Collection<String> orCollectionIds,
        String searchText, 
        boolean titleSearch, 
        boolean summarySearch, 
        Collection<String> ratingIds, 
        Collection<String> targetAudienceIds, 
        Collection<String> notTargetAudienceIds, 
        Collection<String> profileIds, 
        Collection<String> orProfileIds, 
        Collection<String> audioLangs, 
        Collection<String> genreIds, 
        String country, 
        String director, 
        String actor, 
        String owner)
    {
        // Operations: 3 = "and", 4 = "or", 5 = "not"
        Collection<SearchCriteria> searchCriterias = new ArrayList<SearchCriteria>();

        SearchCriteria searchCriteria;

        if (collectionIds != null)
        {
            // Collection filter
            searchCriteria = new SearchCriteria(3, 6, collectionIds);
            searchCriterias.add(searchCriteria);
        }

        if (notCollectionIds != null)
        {
            // Collection exclusion filter
            searchCriteria = new SearchCriteria(5, 6, notCollectionIds);
            searchCriterias.add(searchCriteria);
        }

        if (orCollectionIds != null)
        {
            // Or's collection filter
            searchCriteria = new SearchCriteria(4, 6, orCollectionIds);
            searchCriterias.add(searchCriteria);
        }

        if (ratingIds != null)
        {
            // Assets ratings filter
            searchCriteria = new SearchCriteria(4, 5, ratingIds);
            searchCriterias.add(searchCriteria);
        }

        if (targetAudienceIds != null)
        {
            // Assets target audience filter
            searchCriteria = new SearchCriteria(4, 14, targetAudienceIds);
            searchCriterias.add(searchCriteria);
        }

        if (notTargetAudienceIds != null)
        {
            // Assets exluded target audience filter
            searchCriteria = new SearchCriteria(5, 14, notTargetAudienceIds);
            searchCriterias.add(searchCriteria);
        }

        if (profileIds != null)
        {
            // Assets profiles filter (inclusion)
            searchCriteria = new SearchCriteria(3, 7, profileIds);
            searchCriterias.add(searchCriteria);
        }

        if (orProfileIds != null)
        {
            // Assets profiles filter (or inclusion)
            searchCriteria = new SearchCriteria(4, 7, orProfileIds);
            searchCriterias.add(searchCriteria);
        }

        // Audio languages use operation code 1, which is not among the three codes listed at the
        // top of the method.
        if (audioLangs != null)
        {
            // Assets languages filter
            searchCriteria = new SearchCriteria(1, 13, audioLangs);
            searchCriterias.add(searchCriteria);
        }

        if (genreIds != null)
        {
            // Assets genre filter
            searchCriteria = new SearchCriteria(3, 4, genreIds);
            searchCriterias.add(searchCriteria);
        }

        if (country != null)
        {
            // The country filter takes a single value, so it is wrapped in a one-element list to
            // fit the list-taking constructor.
            Collection<String> countryIds = new ArrayList<String>();
            countryIds.add(country);

            // Assets country filter
            searchCriteria = new SearchCriteria(3, 12, countryIds);
            searchCriterias.add(searchCriteria);
        }

        if (director != null)
        {
            // Assets director filter
            searchCriteria = new SearchCriteria(11, director);
            searchCriterias.add(searchCriteria);
        }

        if (actor != null)
        {
            // Assets actor filter
            searchCriteria = new SearchCriteria(10, actor);
            searchCriterias.add(searchCriteria);
        }

        // Text of search - filter
        if ( (titleSearch) && (summarySearch) )
        {
            // Both flags together select one combined criterion rather than two separate ones. If
            // neither flag is set, no text criterion is added and searchText is ignored; otherwise
            // searchText is passed as given, null included.
            searchCriteria = new SearchCriteria(37, searchText);
            searchCriterias.add(searchCriteria);
        }
        else
        {
            if (titleSearch)
            {
                searchCriteria = new SearchCriteria(1, searchText);
                searchCriterias.add(searchCriteria);
            }
            else if (summarySearch)
            {
                searchCriteria = new SearchCriteria(2, searchText);
                searchCriterias.add(searchCriteria);
            }
        }

        // Unlike the other filters, owner uses the constructor that takes a named key string
        // instead of a numeric code.
        if (owner != null)
        {
            // Owner filter
            searchCriteria = new SearchCriteria(3, "owner", owner);
            searchCriterias.add(searchCriteria);
        }

        return searchCriterias;
    }

    /**
     * Starts from a default SearchDetails and calls a setter only for each non-null argument, so
     * absent values keep whatever SearchDetails holds by default. Example: passing only sort and
     * startDate sets those two and leaves the other six untouched.
     */
    public static SearchDetails create(
        Date startCreationDate, 
        Date endCreationDate, 
        Date startDate, 
        Date endDate, 
        Date startReleaseDate, 
        Date endReleaseDate, 
        String sort, 
        String order)
    {
        SearchDetails searchDetails = new SearchDetails();
        if (sort != null)
        {
            searchDetails.setSorting(sort);
        }
        if (order != null)
        {
            searchDetails.setOrder(order);
        }
        if (startDate != null)
        {
            searchDetails.setStartDate(startDate);
        }
        if (endDate != null)
        {
            searchDetails.setEndDate(endDate);
        }
        if (startCreationDate != null)
        {
            searchDetails.setStartCreationDate(startCreationDate);
        }
        if (endCreationDate != null)
        {
            searchDetails.setEndCreationDate(endCreationDate);
        }
        if (startReleaseDate != null)
        {
            searchDetails.setStartReleaseDate(startReleaseDate);
        }
        if (endReleaseDate != null)
        {
            searchDetails.setEndReleaseDate(endReleaseDate);
        }
        return searchDetails;
    }

}
