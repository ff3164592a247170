// Stand-in for the measurement library's flag supplier callback.
package analytics;

public interface FlagSupplier {
    Object resolveFlagValue();
}
