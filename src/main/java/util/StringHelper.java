package util;

public final class StringHelper {

    // True for null or "".
    public static boolean isEmpty(String text) {
        // A blank string such as " " counts as not empty.
        return text == null || text.isEmpty();
    }
}
