// Stand-in for the Kotlin runtime's exception for a when with no matching branch.
package lang;

public final class UnmatchedBranchException extends RuntimeException {}
