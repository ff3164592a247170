// Stand-in for the UI engine's host activity, which is not served here: onCreate only calls the
// hook where a screen sets up its channels.
package host;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        configureChannels();
    }

    protected void configureChannels() {}
}
