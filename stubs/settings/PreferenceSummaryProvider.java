// Stand-in for AndroidX Preference's summary provider.
package settings;

import androidx.preference.Preference;

public interface PreferenceSummaryProvider {
    CharSequence getSummaryText(Preference preference);
}
