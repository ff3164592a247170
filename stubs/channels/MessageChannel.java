// Stand-in for the UI engine's message channel: the engine's side is not here, so a call is
// logged under the channel's name.
package channels;

import android.util.Log;

public final class MessageChannel {
    public final String name;

    public MessageChannel(String name) {
        this.name = name;
    }

    public void invoke(String method, Object arguments, Object callback) {
        Log.i(name, method + ": " + arguments);
    }
}
