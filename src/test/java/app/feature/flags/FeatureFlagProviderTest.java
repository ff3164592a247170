/*
 * Checks the separate entry points of FeatureFlagProvider under Robolectric: camera feature-group
 * resolution and its error messages, measurement flag values, Firebase component factories, a
 * cloud-message task continuation, a preference summary, module version selection, list
 * serialization and two microsecond clocks. Each test builds what it needs from the application
 * context or a fresh provider, and shares nothing with the others. The one piece of global state
 * touched, a system property, is restored in a finally block.
 */
package app.feature.flags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;

import androidx.preference.ListPreference;

import camera.LensFacing;
import capture.CaptureTarget;
import cleanup.CleanerRegistry;
import feature.Feature;
import grouping.FeatureGroup;
import grouping.UseCaseType;
import session.SessionConfig;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class FeatureFlagProviderTest {
    private static final CaptureTarget PREVIEW = new CaptureTarget("PREVIEW");
    private static final Feature HDR = new Feature("hdr", UseCaseType.PREVIEW);
    private static final Feature FPS60 = new Feature("fps60", UseCaseType.PREVIEW);
    private static final Feature STABLE = new Feature("stable", UseCaseType.PREVIEW);
    private static final Feature ULTRA = new Feature("ultra", UseCaseType.PREVIEW);
    /**
     * JPEG_R needs an IMAGE_CAPTURE use case, which none of the sessions built here contain.
     */
    private static final Feature JPEG_R = new Feature("jpegR", UseCaseType.IMAGE_CAPTURE);
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every session here is resolved for the back lens.
     */
    private static FeatureGroup resolve(List useCases, Set required, List preferred) {
        return FeatureFlagProvider.resolveFeatureGroup(new SessionConfig(useCases, required, preferred), LensFacing.BACK);
    }

    /**
     * Returns the message of the IllegalArgumentException and fails the test if nothing, or
     * another type, is thrown.
     */
    private static String failure(List useCases, Set required, List preferred) {
        return assertThrows(IllegalArgumentException.class, () -> resolve(useCases, required, preferred)).getMessage();
    }

    /**
     * A LinkedHashSet keeps insertion order, so required features keep the order they are listed
     * in.
     */
    private static Set set(Object... items) {
        return new LinkedHashSet(Arrays.asList(items));
    }

    @Test
    public void resolveFeatureGroupKeepsRequiredAndEarlierPreferredFeatures() {
        // A session with no required and no preferred features gives null, not an empty group.
        assertNull(resolve(List.of(PREVIEW), set(), List.of()));
        // jpegR lacks an image capture and is dropped; of the rest, only two fit beside hdr.
        FeatureGroup group = resolve(List.of(PREVIEW), set(HDR), List.of(JPEG_R, FPS60, STABLE, ULTRA));
        // The list comparison also checks order: required features come first, then preferred ones
        // as listed, so ULTRA, the last, is the one left out.
        assertEquals(List.of(HDR, FPS60, STABLE), new ArrayList(group.features));
    }

    @Test
    public void resolveFeatureGroupReportsTheFirstFailure() {
        // Four required features are more than fit together, so the size check fails.
        assertEquals("Feature group is not supported", failure(List.of(PREVIEW), set(HDR, FPS60, STABLE, ULTRA), List.of()));
        assertEquals("IMAGE_CAPTURE must be added for jpegR", failure(List.of(PREVIEW), set(JPEG_R), List.of()));
        // jpegR again lacks IMAGE_CAPTURE, yet the unsupported SLOW_MOTION target is what gets
        // reported, so targets are checked before feature requirements.
        assertEquals("SLOW_MOTION is not supported", failure(List.of(PREVIEW, new CaptureTarget("SLOW_MOTION")), set(JPEG_R), List.of()));
    }

    @Test
    public void resolveFlagValueGivesEachFlagsDefaultOrItsOverride() {
        assertEquals(Boolean.FALSE, FeatureFlagProvider.booleanFlag.resolveFlagValue());
        assertEquals("", FeatureFlagProvider.stringFlag.resolveFlagValue());
        // assertEquals boxes the expected values, so their types matter: 100000 and -2 must come
        // back as Integer and 86400000L as Long.
        assertEquals(100000, FeatureFlagProvider.maxStoredEventsPerApp.resolveFlagValue());
        assertEquals(86400000L, FeatureFlagProvider.monitoringSamplePeriodMillis.resolveFlagValue());
        assertEquals(-2, FeatureFlagProvider.testIntFlag.resolveFlagValue());
        assertEquals("google-analytics.com", FeatureFlagProvider.rbAttributionUriAuthority.resolveFlagValue());
        // A system property named after the flag overrides its default. The finally block clears
        // it so other tests in the same JVM still see the default.
        System.setProperty("measurement.upload.retry_count", "9");
        try {
            assertEquals(9, FeatureFlagProvider.uploadRetryCount.resolveFlagValue());
        } finally {
            System.clearProperty("measurement.upload.retry_count");
        }
    }

    @Test
    public void createBuildsTheConnectorOrACleanerThatEndsWithItsRegistry() throws Exception {
        // Runnable::run executes component work inline on the test thread. The Context component
        // supplies the application context that the connector declares as a required dependency.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(Component.builder(AnalyticsConnectorRegistrar.Connector.class)
                        .add(Dependency.required(Context.class))
                        .factory(FeatureFlagProvider.analyticsConnectorFactory).build())
                .build();
        // runtime.get builds the connector through analyticsConnectorFactory, which must pass on
        // the very same Context.
        assertSame(context, runtime.get(AnalyticsConnectorRegistrar.Connector.class).context);

        // Creating the registry also starts a thread named MlKitCleaner, found below among the
        // live threads; get() fails the test if none is found.
        Object registry = FeatureFlagProvider.cleanerFactory.create(runtime);
        assertTrue(registry instanceof CleanerRegistry);
        Thread cleaner = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().equals("MlKitCleaner") && thread.isAlive()).findFirst().get();
        assertTrue(cleaner.isDaemon());
        // This drops the only strong reference so the registry can be collected; the thread is
        // expected to end once that happens.
        registry = null;
        // Runs up to 100 rounds of a GC request plus a 100 ms join, so at most about 10 seconds.
        for (int i = 0; i < 100 && cleaner.isAlive(); i++) {
            System.gc();
            cleaner.join(100);
        }
        assertFalse(cleaner.isAlive());
    }

    @Test
    public void thenWrapsTheNotificationData() throws Exception {
        Intent data = new Intent("open");
        Bundle bundle = new Bundle();
        // then() unwraps the Parcelable stored under notification_data into a CloudMessage; a
        // bundle without that key gives null.
        bundle.putParcelable("notification_data", data);
        FeatureFlagProvider provider = new FeatureFlagProvider();
        assertSame(data, ((CloudMessage) provider.then(Tasks.forResult(bundle))).getIntent());
        assertNull(provider.then(Tasks.forResult(new Bundle())));
    }

    @Test
    public void provideSummaryReadsNotSetFromTheAppsResources() {
        // The preference has no value chosen, so the summary falls back to the Not set text.
        assertEquals("Not set", new FeatureFlagProvider().provideSummary(new ListPreference(context)));
    }

    @Test
    public void selectModulePrefersExistingThenLocalOnTies() throws Exception {
        // Selection codes follow DynamiteModule: 0 means none, -1 local, 1 remote. Versions 0,0
        // give 0; 4,4 give -1, so a tie picks local; 2,7 give 1, the newer remote.
        assertEquals(0, choice(0, 0));
        assertEquals(-1, choice(4, 4));
        assertEquals(1, choice(2, 7));
    }

    private int choice(int local, int remote) throws Exception {
        // The anonymous versions source answers zza with the local version and zzb with the remote
        // one, whatever module name is passed.
        DynamiteModule.VersionPolicy.SelectionResult result = new FeatureFlagProvider().selectModule(context, "module", new DynamiteModule.VersionPolicy.IVersions() {
            @Override
            public int zza(Context context, String name) {
                return local;
            }

            @Override
            public int zzb(Context context, String name, boolean update) {
                return remote;
            }
        });
        // The result must carry the two versions exactly as they were read.
        assertEquals(local, result.localVersion);
        assertEquals(remote, result.remoteVersion);
        return result.selection;
    }

    @Test
    public void serializeListDecodesBackToTheList() throws Exception {
        List list = List.of("a", 1, 2L);
        // serializeList gives Base64 (flag 0 is Base64.DEFAULT) of Java serialization, so decoding
        // and reading the object must give back an equal list of mixed types.
        byte[] bytes = Base64.decode(new FeatureFlagProvider().serializeList(list), 0);
        assertEquals(list, new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject());
    }

    @Test
    public void clocksCountMicroseconds() throws Exception {
        FeatureFlagProvider provider = new FeatureFlagProvider();
        long elapsed = provider.getElapsedMicros();
        // Advancing the shadowed clock by 2 s must move the elapsed value by exactly 2,000,000
        // microseconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertEquals(2000000L, provider.getElapsedMicros() - elapsed);
        long micro = provider.getMicroTime();
        Thread.sleep(5);
        // Sleeping can take longer than asked, so only a lower bound of 5000 microseconds is
        // checked.
        assertTrue(provider.getMicroTime() - micro >= 5000);
    }
}
