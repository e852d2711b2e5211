package util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

  /** Closes the stream when there is one; an IOException from close is swallowed. */
  public static void closeSilently(Closeable closeable) {
    if (closeable != null) {
      try {
        // Only IOException is caught; a runtime exception thrown by close still propagates.
        closeable.close();
      } catch (IOException ignored) {
        // Nothing to do.
      }
    }
  }
}
