// Stand-in for the components runtime's factory callback.
package lang;

import components.ComponentLookup;

public interface ValueSource {
    Object createInstance(ComponentLookup componentLookup);
}
