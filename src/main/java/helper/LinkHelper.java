package helper;

public final class LinkHelper {
    public static Boolean flag;
}
