/*
 * Gathers many small, unrelated interface implementations in one class whose behaviour is picked
 * by the integer kind given at construction. resolveFlagValue switches on kinds 18 to 29 to read
 * one configuration flag each, and create switches on kind 3 versus every other kind to
 * build a component. The public static final fields hold one shared instance per kind used. The
 * remaining interface methods return fixed values whatever the kind. resolveFeatureGroup is static
 * and ignores kind: it validates a session configuration's use cases and features, then hands them
 * to a FeatureGroupResolver.
 */
package app.feature.flags;

import actions.CleanupAction;
import analytics.FlagRegistry;
import analytics.FlagSupplier;
import camera.AdStorageState;
import camera.ConnectionType;
import camera.ConsentProvider;
import camera.DeviceState;
import camera.HealthStatus;
import camera.LensFacing;

import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CaptureResult;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import capture.CaptureTarget;
import cleanup.CleanerRegistry;
import cleanup.TrackedReference;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.B1_2;
import com.google.android.gms.internal.measurement.V1_2;
import com.google.android.gms.internal.measurement.X1_2;
import com.google.android.gms.internal.measurement.j1;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.w1_2;
import com.google.android.gms.internal.measurement.x1_2;
import com.google.android.gms.internal.measurement.y1;
import com.google.android.gms.internal.measurement.z1_2;
import com.google.android.gms.internal.mlkit_vision_face_bundled.c7;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.norritro.parent.academica_mobile.R;

import feature.Feature;
import grouping.FeatureGroup;
import grouping.UseCaseType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.EmptySet;
import lifecycle.Session;
import resolution.FeatureGroupResolver;
import results.MissingRequirement;
import results.Resolved;
import results.Unsupported;
import results.UnsupportedTarget;
import session.SessionConfig;
import support.Counter;
import support.Registry;
import timing.TimeSource;
import usecases.UseCaseTypes;
import workers.TaskRunnable;

public final class FeatureFlagProvider implements ComponentFactory, ConsentProvider, TimeSource, Continuation, Session, DynamiteModule.VersionPolicy, Preference.SummaryProvider, FlagSupplier {
    public static FeatureFlagProvider cachedProviderA;
    public static FeatureFlagProvider cachedProviderB;
    public static final FeatureFlagProvider analyticsConnectorFactory = new FeatureFlagProvider(3);
    public static final FeatureFlagProvider cleanerFactory = new FeatureFlagProvider(6);
    public static final FeatureFlagProvider booleanFlag = new FeatureFlagProvider(18);
    public static final FeatureFlagProvider stringFlag = new FeatureFlagProvider(19);
    public static final FeatureFlagProvider maxStoredEventsPerApp = new FeatureFlagProvider(20);
    public static final FeatureFlagProvider monitoringSamplePeriodMillis = new FeatureFlagProvider(21);
    public static final FeatureFlagProvider sgtmUploadBatchesRetrievalLimit = new FeatureFlagProvider(22);
    public static final FeatureFlagProvider uploadBackoffPeriod = new FeatureFlagProvider(23);
    public static final FeatureFlagProvider alarmManagerMinimumInterval = new FeatureFlagProvider(24);
    public static final FeatureFlagProvider uploadRetryCount = new FeatureFlagProvider(25);
    public static final FeatureFlagProvider serviceClientReconnectMillis = new FeatureFlagProvider(26);
    public static final FeatureFlagProvider testIntFlag = new FeatureFlagProvider(27);
    public static final FeatureFlagProvider attributionCacheTtl = new FeatureFlagProvider(28);
    public static final FeatureFlagProvider rbAttributionUriAuthority = new FeatureFlagProvider(29);
    /**
     * Selects the branch in resolveFlagValue and create and is final, so an instance never
     * changes behaviour. Any value other than 18 to 28 reaches the string-flag default of
     * resolveFlagValue, and any value but 3 reaches the cleaner branch of create.
     */
    public final int kind;

    public FeatureFlagProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Returns null when the configuration asks for no features at all; otherwise it returns the
     * group the resolver picks or throws IllegalArgumentException explaining why not. Checks run
     * in a fixed order and stop at the first failure: use-case targets first, then required
     * features, and only then are preferred features filtered and resolved. A configuration with
     * both an undefined target and a missing requirement therefore reports the target.
     */
    public static FeatureGroup resolveFeatureGroup(SessionConfig sessionConfig, LensFacing lensFacing) {
        // Built fresh on each call with the given lens facing, so no resolver state carries over
        // between calls.
        FeatureGroupResolver resolver = new FeatureGroupResolver(3, lensFacing);
        List preferredFeatures = sessionConfig.preferredFeatures;
        c7.a("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", lensFacing = " + lensFacing.getValue());
        Set requiredFeatures = sessionConfig.requiredFeatures;
        // Having no features is not an error here: null tells the caller there is no feature group
        // to apply.
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            return null;
        }
        List useCases = sessionConfig.useCases;
        if (requiredFeatures.isEmpty() && preferredFeatures.isEmpty()) {
            throw new IllegalArgumentException("Must have at least one required or preferred feature");
        }
        Object result = null;
        // A target of undefined type makes the whole group unsupported
        Iterator iterator = useCases.iterator();
        while (iterator.hasNext()) {
            CaptureTarget target = (CaptureTarget) iterator.next();
            if (UseCaseTypes.typeOf(target) == UseCaseType.UNDEFINED) {
                result = new UnsupportedTarget(target);
                break;
            }
        }
        if (result == null) {
            // Every required feature must have its dependencies present
            Iterator requiredIterator = requiredFeatures.iterator();
            while (requiredIterator.hasNext()) {
                MissingRequirement missing = FeatureGroupResolver.checkRequirements((Feature) requiredIterator.next(), useCases);
                if (missing != null) {
                    result = missing;
                    break;
                }
            }
        }
        if (result == null) {
            // Unlike a required feature, a preferred feature whose dependencies are absent is
            // dropped and only logged, so it never causes a throw.
            ArrayList filteredPreferred = new ArrayList<>();
            for (Object feature : preferredFeatures) {
                MissingRequirement missing = FeatureGroupResolver.checkRequirements((Feature) feature, useCases);
                if (missing != null) {
                    c7.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to " + missing);
                } else {
                    filteredPreferred.add(feature);
                }
            }
            c7.a("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = " + filteredPreferred);
            // Only the surviving preferred features reach the resolver; for example, with
            // preferred [A, B] where B lacks a requirement, resolve sees [A].
            result = resolver.resolve(sessionConfig, filteredPreferred, 0, EmptySet.INSTANCE);
        }
        // Maps the outcome either to the return value or to an exception whose message carries
        // that failure's detail.
        if (result instanceof Resolved) {
            FeatureGroup resolvedGroup = ((Resolved) result).group;
            c7.a("ResolvedFeatureGroup", "resolvedFeatureGroup = " + resolvedGroup);
            return resolvedGroup;
        }
        if (result instanceof Unsupported) {
            throw new IllegalArgumentException("Feature group is not supported");
        }
        if (result instanceof UnsupportedTarget) {
            throw new IllegalArgumentException(((UnsupportedTarget) result).target + " is not supported");
        }
        if (result instanceof MissingRequirement) {
            MissingRequirement missing = (MissingRequirement) result;
            throw new IllegalArgumentException(missing.required + " must be added for " + missing.dependent);
        }
        // Reached for any result type not tested above, including a null returned by resolve.
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Reads the single flag tied to this instance's kind and boxes it as the type its field
     * expects. Kind 18 gives a Boolean, 19 and the default give a String, 20, 22, 25 and 27 give
     * an Integer, and 21, 23, 24, 26 and 28 give a Long.
     */
    @Override
    public Object resolveFlagValue() {
        switch (this.kind) {
            case 18:
                {
                    A1_2 flagSource = (A1_2) z1_2.t.s.s;
                    return (Boolean) B1_2.a.get();
                }
            case 19:
                {
                    List registered = FlagRegistry.flags;
                    x1_2 flagSource = (x1_2) w1_2.t.s.s;
                    return (String) y1.b.get();
                }
            case 20:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    // The flag is read as a Long and narrowed to int, so only its low 32 bits
                    // survive; a value such as 100000 passes through unchanged.
                    return (int) ((Long) l1_2.a.f(100000L, "measurement.store.max_stored_events_per_app", 20).get()).longValue();
                }
            case 21:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (Long) l1_2.a.f(86400000L, "measurement.monitoring.sample_period_millis", 29).get();
                }
            case 22:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (int) ((Long) l1_2.a.f(5L, "measurement.sgtm.upload.batches_retrieval_limit", 46).get()).longValue();
                }
            case 23:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (Long) l1_2.a.f(43200000L, "measurement.upload.backoff_period", 63).get();
                }
            case 24:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (Long) l1_2.a.f(60000L, "measurement.alarm_manager.minimum_interval", 27).get();
                }
            case 25:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (int) ((Long) l1_2.a.f(6L, "measurement.upload.retry_count", 76).get()).longValue();
                }
            case 26:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (Long) l1_2.a.f(1000L, "measurement.service_client.reconnect_millis", 38).get();
                }
            case 27:
                {
                    List registered = FlagRegistry.flags;
                    V1_2.t.get();
                    // Unlike its neighbours, this branch reads through V1_2 and X1_2 rather than
                    // j1 and l1_2.
                    return (int) ((Long) X1_2.a.f(-2L, "measurement.test.int_flag", 3).get()).longValue();
                }
            case 28:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (Long) l1_2.a.f(604800000L, "measurement.sdk.attribution.cache.ttl", 61).get();
                }
            default:
                {
                    List registered = FlagRegistry.flags;
                    j1.t.get();
                    return (String) l1_2.a.i(56, "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
                }
        }
    }

    @Override
    public void start() {}

    /**
     * This method and the other interface methods below ignore kind, so every instance gives the
     * same fixed answers for them.
     */
    @Override
    public AdStorageState getConsentState() {
        return AdStorageState.EMPTY;
    }

    @Override
    public void close() {}

    @Override
    public void setTag(String string) {}

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public long getTimeoutNanos() {
        return -1L;
    }

    /**
     * Treats the task's result as a Bundle and wraps its notification_data Intent in a
     * CloudMessage. Returns null when the bundle holds no such parcelable. If getResult yields
     * anything other than a Bundle, the cast throws ClassCastException.
     */
    @Override
    public Object then(Task task) {
        Intent notificationIntent = ((Bundle) task.getResult()).getParcelable("notification_data");
        if (notificationIntent != null) {
            return new CloudMessage(notificationIntent);
        }
        return null;
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        // The preference must be a ListPreference, or this cast throws.
        Preference listPreference = (ListPreference) preference;
        if (TextUtils.isEmpty(null)) {
            // TextUtils.isEmpty(null) is true, so this branch always runs and returns the string
            // resource looked up through the preference's context.
            return listPreference.getContext().getString(R.string.not_set);
        }
        return null;
    }

    @Override
    public ConnectionType getConnectionType() {
        return ConnectionType.UNKNOWN;
    }

    /**
     * Fetches the module's local (zza) and remote (zzb) versions, stores both and derives the
     * selection from them.
     */
    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String moduleName, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        result.localVersion = versions.zza(context, moduleName);
        int remoteVersion = versions.zzb(context, moduleName, true);
        result.remoteVersion = remoteVersion;
        // 0 when neither version exists, -1 for the local one, 1 for the remote one
        int choice = 1;
        // Worked cases: local 0 with remote 0 gives 0; local 5 with remote 3, or both at 4, gives
        // -1 because ties go to local; local 2 with remote 7 gives 1. The both-zero test must come
        // first, since the >= test would otherwise return -1 for it.
        if (result.localVersion == 0 && remoteVersion == 0) {
            choice = 0;
        } else if (result.localVersion >= remoteVersion) {
            choice = -1;
        }
        result.selection = choice;
        return result;
    }

    @Override
    public DeviceState getDeviceState() {
        return DeviceState.UNKNOWN;
    }

    /**
     * Based on System.nanoTime, whose origin is arbitrary, so values only mean something as
     * differences taken within one process run.
     */
    @Override
    public long getMicroTime() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
    }

    /**
     * Uses Java serialization, so every element must be Serializable; any IOException surfaces as
     * a RuntimeException wrapping it. Base64.DEFAULT breaks long output into lines.
     */
    public String serializeList(List list) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(list);
            // Flushing pushes any buffered serialized bytes into the byte array before it is read.
            objectOutputStream.flush();
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 3:
                return AnalyticsConnectorRegistrar.zza(container);
            default:
                {
                    CleanerRegistry registry = new CleanerRegistry();
                    CleanupAction action = new CleanupAction(2);
                    ReferenceQueue queue = registry.queue;
                    Set references = registry.references;
                    // The TrackedReference is given the registry, its queue, its reference set and
                    // the action, and is added to that set before the worker starts.
                    references.add(new TrackedReference(registry, queue, references, action));
                    // The registry's queue is worked off on a daemon thread
                    TaskRunnable cleanerTask = new TaskRunnable(5, queue, references);
                    Thread thread = new Thread(cleanerTask, "MlKitCleaner");
                    // Daemon status must be set before start; calling setDaemon on a started
                    // thread throws IllegalThreadStateException.
                    thread.setDaemon(true);
                    thread.start();
                    return registry;
                }
        }
    }

    @Override
    public CaptureResult getCaptureResult() {
        return null;
    }

    @Override
    public long getElapsedMicros() {
        // Counts from boot and keeps running through deep sleep, unlike getMicroTime, so values
        // from the two clocks cannot be compared.
        return TimeUnit.NANOSECONDS.toMicros(SystemClock.elapsedRealtimeNanos());
    }

    @Override
    public HealthStatus getHealthStatus() {
        return HealthStatus.UNKNOWN;
    }

    public FeatureFlagProvider() {
        this.kind = 13;
        new Counter(0);
        new Registry();
    }
}
