/*
 * Sorts either composite assets or minimal assets by title, id, date string or creation date, in
 * ascending or descending order. orderAssetTitles takes the first locale, copies the input into an
 * ArrayList and dispatches on the sort key to one of the composite sorters. Every order* method
 * sorts the list it receives in place with Collections.sort and returns that same list. Titles and
 * ids are compared with a locale Collator, creation dates with their own compareTo, and date
 * strings after parsing by getCalendarFromString. Descending comparators swap the two arguments
 * instead of negating the result.
 */
package com.cynoro.metadata.connector.util.order;

import com.cynoro.bali.asset.adi.SearchDetails;
import com.cynoro.metadata.connector.assetsfacade.to.MinimalAssetTO;
import com.cynoro.metadata.connector.util.bali.to.CompositeAssetTO;
import com.cynoro.util.utils.CalendarUtils;

import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class OrderUtilities {

  /**
   * Both order values are compared with ==, and any int other than ASCENDING gives descending
   * order.
   */
  public static int ASCENDING = 1;
  public static int DESCENDING = 2;

  /**
   * Tried in this order, longest pattern first. For example, "05/03/2020 10:00" fails "dd/MM/yyyy
   * HH:mm:ss" for lack of seconds and fails the dash pattern, then matches "dd/MM/yyyy HH:mm".
   */
  private static String[] formats = new String[] { "dd/MM/yyyy HH:mm:ss", "dd-MM-yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd-MM-yyyy HH:mm", "dd/MM/yyyy", "dd-MM-yyyy", "MM/yyyy",
      "MM-yyyy", "yyyy" };

  /**
   * Sort a list of compositeAssets
   * 
   * @return sorted list
   */
  public static Collection<CompositeAssetTO> orderAssetTitles(Collection<CompositeAssetTO> i18nAssets, String sort, String order, List<Locale> locales) {

    // Only the first locale is used. A null or empty list, or a null first entry, returns the
    // input unsorted and uncopied.
    Locale locale = null;
    if (locales != null && locales.size() > 0) {
      locale = locales.get(0);
    }
    if (locale == null) {
      return i18nAssets;
    }

    // Sorting this copy leaves the caller's collection in its original order; the copy is what
    // gets returned.
    List<CompositeAssetTO> assetTOsAsList = new ArrayList<CompositeAssetTO>();
    assetTOsAsList.addAll(i18nAssets);

    // Any order value other than ORDER_ASC, including null, sorts descending; the id key is the
    // literal "ID_SORT", not a SearchDetails constant.
    if (sort != null && sort.equals(SearchDetails.TITLE_SORT)) {
      return orderCompositeAssetsByTitle(assetTOsAsList, (SearchDetails.ORDER_ASC.equals(order) ? ASCENDING : DESCENDING), locale);

    } else if (sort != null && sort.equals("ID_SORT")) {
      return orderCompositeAssetsById(assetTOsAsList, (SearchDetails.ORDER_ASC.equals(order) ? ASCENDING : DESCENDING), locale);

    } else if (sort != null && sort.equals(SearchDetails.DATE_SORT)) {
      return orderCompositeAssetsByDate(assetTOsAsList, (SearchDetails.ORDER_ASC.equals(order) ? ASCENDING : DESCENDING));

    } else if (sort != null && sort.equals(SearchDetails.CREATION_DATE_SORT)) {
      return orderCompositeAssetsByCreationDate(assetTOsAsList, (SearchDetails.ORDER_ASC.equals(order) ? ASCENDING : DESCENDING));

    } else {
      // A null or unrecognised sort key returns the copy in the input's iteration order.
      return assetTOsAsList;
    }
  }

  /**
   * Sort a list of compositeAssets by date
   * 
   * @return sorted list
   */
  public static List<CompositeAssetTO> orderCompositeAssetsByDate(List<CompositeAssetTO> assetTOsAsList, int order) {
    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {
        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {

          // Both dates are reparsed on every comparison. Empty or unparseable dates become epoch
          // 0, so they sort first ascending and last descending.
          Calendar c1 = getCalendarFromString(a1.getBahamasAsset().getTitleAsset().getDate());
          Calendar c2 = getCalendarFromString(a2.getBahamasAsset().getTitleAsset().getDate());
          // The millisecond values are compared directly rather than subtracted, because a long
          // difference would not fit the int result.
          if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
            return -1;
          } else if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
            return 1;
          }
          return 0;
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {
        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {

          Calendar c1 = getCalendarFromString(a1.getBahamasAsset().getTitleAsset().getDate());
          Calendar c2 = getCalendarFromString(a2.getBahamasAsset().getTitleAsset().getDate());

          if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
            return -1;
          } else if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
            return 1;
          }
          return 0;

        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of compositeAssets by id
   * 
   * @return sorted list
   */
  public static List<CompositeAssetTO> orderCompositeAssetsById(List<CompositeAssetTO> assetTOsAsList, int order, Locale locale) {

    // Falls back to the default-locale collator for a null locale; calls from orderAssetTitles
    // always pass a non-null locale.
    final Collator collator = locale != null ? Collator.getInstance(locale) : Collator.getInstance();

    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {

        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          // Ids are compared as text, not as numbers: "a10" sorts before "a9" because '1' precedes
          // '9'.
          return collator.compare(a1.getBahamasAsset().getAssetID(), a2.getBahamasAsset().getAssetID());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {

        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          // Swapping a2 and a1 reverses the order while keeping the same collator.
          return collator.compare(a2.getBahamasAsset().getAssetID(), a1.getBahamasAsset().getAssetID());
        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of compositeAssets by title
   * 
   * @return sorted list
   */
  public static List<CompositeAssetTO> orderCompositeAssetsByTitle(List<CompositeAssetTO> assetTOsAsList, int order, Locale locale) {

    final Collator collator = locale != null ? Collator.getInstance(locale) : Collator.getInstance();

    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {

        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          return collator.compare(a1.getBahamasAsset().getTitleAsset().getTitle(), a2.getBahamasAsset().getTitleAsset().getTitle());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {

        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          return collator.compare(a2.getBahamasAsset().getTitleAsset().getTitle(), a1.getBahamasAsset().getTitleAsset().getTitle());
        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of compositeAssets by creation date
   * 
   * @return sorted list
   */
  public static List<CompositeAssetTO> orderCompositeAssetsByCreationDate(List<CompositeAssetTO> assetTOsAsList, int order) {
    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {
        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          // Each asset must have a non-null creation date, since compareTo is called on it
          // directly.
          return a1.getBahamasAsset().getCreationDate().compareTo(a2.getBahamasAsset().getCreationDate());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<CompositeAssetTO>() {
        public int compare(CompositeAssetTO a1, CompositeAssetTO a2) {
          return a2.getBahamasAsset().getCreationDate().compareTo(a1.getBahamasAsset().getCreationDate());
        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of assets by date
   * 
   * @return sorted list
   */
  public static <T extends MinimalAssetTO> List<T> orderAssetsByDate(List<T> assetTOsAsList, int order) {
    // Same parsing and tie rules as the composite date sort, but the date string is read from the
    // asset itself.
    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<T>() {
        public int compare(T a1, T a2) {

          Calendar c1 = getCalendarFromString(a1.getDate());
          Calendar c2 = getCalendarFromString(a2.getDate());
          if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
            return -1;
          } else if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
            return 1;
          }
          return 0;
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<T>() {
        public int compare(T a1, T a2) {

          Calendar c1 = getCalendarFromString(a1.getDate());
          Calendar c2 = getCalendarFromString(a2.getDate());

          if (c1.getTimeInMillis() > c2.getTimeInMillis()) {
            return -1;
          } else if (c1.getTimeInMillis() < c2.getTimeInMillis()) {
            return 1;
          }
          return 0;

        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of assets by id
   * 
   * @return sorted list
   */
  public static <T extends MinimalAssetTO> List<T> orderAssetsById(List<T> assetTOsAsList, int order, Locale locale) {

    // Unlike the composite variants, there is no default-locale fallback; the locale goes straight
    // to Collator.getInstance.
    final Collator collator = Collator.getInstance(locale);

    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<T>() {

        public int compare(T a1, T a2) {
          return collator.compare(a1.getAssetId(), a2.getAssetId());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<T>() {

        public int compare(T a1, T a2) {
          return collator.compare(a2.getAssetId(), a1.getAssetId());
        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of assets by title
   * 
   * @return sorted list
   */
  public static <T extends MinimalAssetTO> List<T> orderAssetsByTitle(List<T> assetTOsAsList, int order, Locale locale) {

    final Collator collator = Collator.getInstance(locale);

    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<T>() {

        public int compare(T a1, T a2) {
          return collator.compare(a1.getTitle(), a2.getTitle());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<T>() {

        public int compare(T a1, T a2) {
          return collator.compare(a2.getTitle(), a1.getTitle());
        }
      });
    }
    return assetTOsAsList;
  }

  /**
   * Sort a list of assets by creation date
   * 
   * @return sorted list
   */
  public static <T extends MinimalAssetTO> List<T> orderAssetsByCreationDate(List<T> assetTOsAsList, int order) {
    if (order == ASCENDING) {
      Collections.sort(assetTOsAsList, new Comparator<T>() {
        public int compare(T a1, T a2) {
          // Ordering follows the creation date's own compareTo; a null creation date on the
          // receiving side throws NullPointerException.
          return a1.getCreationDate().compareTo(a2.getCreationDate());
        }
      });

    } else {
      Collections.sort(assetTOsAsList, new Comparator<T>() {
        public int compare(T a1, T a2) {
          return a2.getCreationDate().compareTo(a1.getCreationDate());
        }
      });
    }
    return assetTOsAsList;
  }

  // Parses the date with the first matching format; the epoch if none matches.
  private static Calendar getCalendarFromString(String date) {
    // Starting at epoch 0 means empty input and a total parse failure both yield the same earliest
    // instant.
    Calendar c = CalendarUtils.getCalendar();
    c.setTimeInMillis(0);
    if (date == null || "".equals(date)) {
      return c;
    }

    for (int i = 0; i < formats.length; i++) {
      try {
        // A new formatter is built for each attempt, so no SimpleDateFormat, which is not
        // thread-safe, is shared between concurrent sorts. Parsing uses the default time zone and
        // lenient mode, and a matching prefix is enough, so trailing text is ignored.
        DateFormat df = new SimpleDateFormat(formats[i]);
        c.setTimeInMillis(df.parse(date).getTime());
        return c;
      } catch (Exception e) {
        continue;
      }
    }
    // Reached only when no format matched; c still holds epoch 0 because setTimeInMillis only runs
    // after a successful parse.
    return c;
  }

}
