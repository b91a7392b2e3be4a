package n0;

/**
 * String joins shared by the session writer, the project thumbnails and the song search: each
 * puts its parts together in the order named.
 */
public final class a_2 {
    private a_2() {
    }

    /** The text followed by the number: ("soundFile", 3) gives "soundFile3". */
    public static String e(int number, String text) {
        return text + number;
    }

    /** The text followed by the number: ("_id=", 42) gives "_id=42". */
    public static String g(long number, String text) {
        return text + number;
    }

    /** The two parts in order: ("t123", ".webp") gives "t123.webp". */
    public static String f(String first, String second) {
        return first + second;
    }

    /** The three parts in order: ("%", "abc", "%") gives "%abc%". */
    public static String i(String first, String second, String third) {
        return first + second + third;
    }
}
