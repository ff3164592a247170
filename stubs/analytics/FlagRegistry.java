// Stand-in for the measurement library's list of registered flags.
package analytics;

import java.util.ArrayList;
import java.util.List;

public final class FlagRegistry {
    public static final List flags = new ArrayList();
}
