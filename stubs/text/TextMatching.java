// Stand-in for the Kotlin runtime's string matching.
package text;

public final class TextMatching {
    public static boolean startsWith(String text, String prefix) {
        return text.startsWith(prefix);
    }
}
