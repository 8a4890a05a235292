package app.locale;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.mbms.ServiceInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Returns the service name for the locale that best matches the device configuration,
 * or null before API 28 or when no locale matches.
 */
public final class ServiceInfoCompat {
    private ServiceInfoCompat() {}

    @SuppressLint("BanTargetApiAnnotation")
    @TargetApi(Build.VERSION_CODES.P)
    @Nullable
    public static CharSequence getLocalizedName(@NonNull Context context, @NonNull ServiceInfo serviceInfo) {
        // Localized names need the API 28 ServiceInfo and LocaleList calls below.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return null;
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        int localeCount = serviceInfo.getNamedContentLocales().size();
        // With no named locales there is nothing to match, so return early.
        if (localeCount == 0) return null;
        // Tags in BCP 47 form, e.g. locales English (US) and French give ["en-US", "fr"].
        String[] languages = new String[localeCount];
        int i = 0;
        for (Locale locale : serviceInfo.getNamedContentLocales()) {
            languages[i++] = locale.toLanguageTag();
        }
        // Matched against the configuration's locales in their preference order.
        Locale bestLocale = locales.getFirstMatch(languages);
        // No usable match means no localized name.
        if (bestLocale == null) return null;
        // getFirstMatch gives the configuration's own locale (its first one when none matches):
        // the name is under that locale, else under a named locale of its language, else none.
        if (!serviceInfo.getNamedContentLocales().contains(bestLocale)) {
            for (Locale locale : serviceInfo.getNamedContentLocales()) {
                if (locale.getLanguage().equals(bestLocale.getLanguage())) {
                    return serviceInfo.getNameForLocale(locale);
                }
            }
            return null;
        }
        return serviceInfo.getNameForLocale(bestLocale);
    }
}
