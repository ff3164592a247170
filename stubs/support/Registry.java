// Stand-in for a library's registry.
package support;

public final class Registry {}
