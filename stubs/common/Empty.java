// Stand-in for the Kotlin runtime's empty set.
package common;

import java.util.Collections;
import java.util.Set;

public final class Empty {
    public static final Set INSTANCE = Collections.emptySet();
}
