/*
 * Gives the first entry of a LocaleList as the primary locale.
 */
package app.media;

import android.os.LocaleList;

import java.util.Locale;

public abstract class LocaleListHelper {
    public static Locale primaryLocale(LocaleList localeList) {
        return localeList.get(0);
    }

}
