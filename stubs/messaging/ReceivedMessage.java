// Stand-in for Firebase Messaging's received message, which keeps its intent.
package messaging;

import android.content.Intent;

public final class ReceivedMessage {
    public final Intent intent;

    public ReceivedMessage(Intent intent) {
        this.intent = intent;
    }
}
