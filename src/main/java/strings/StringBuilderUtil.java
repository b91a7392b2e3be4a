package strings;

/**
 * String building helpers the app's files share. Each joins its pieces in the order written in
 * the comment.
 */
public final class StringBuilderUtil {
    private StringBuilderUtil() {
    }

    /** prefix + number: append(3, "recording_") is "recording_3". */
    public static String append(int number, String prefix) {
        return prefix + number;
    }

    /** prefix + number: append(42L, "_id=") is "_id=42". */
    public static String append(long number, String prefix) {
        return prefix + number;
    }

    /** builder + middle + end, as a String. */
    public static String appendAndBuild(StringBuilder builder, String middle, String end) {
        return builder.append(middle).append(end).toString();
    }

    /** A builder holding a + b + c, for the caller to go on appending. */
    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /** a + b + c + d. */
    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /** start + number + end: buildPattern(2, "%.", "f") is "%.2f". */
    public static String buildPattern(int number, String start, String end) {
        return start + number + end;
    }
}
