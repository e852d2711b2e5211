package util;

import android.os.StrictMode;

import common.Checks;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

/** Utility class for obtaining the local process name. */
public final class ProcessName {

  /**
   * Returns the current process name, or null if it cannot be found.
   *
   * <p>The name is read from disk until a read succeeds; after that the cached value is returned.
   */
  public static String getProcessName() {
    if (processName == null) {
      // A pid of 0 means not yet looked up, so myPid is called at most until a non-zero value is
      // stored.
      if (cachedPid == 0) {
        cachedPid = android.os.Process.myPid();
      }
      // The file is only read for a positive pid.
      if (cachedPid > 0) {
        BufferedReader reader = null;
        try {
          String path = "/proc/" + cachedPid + "/cmdline";
          // Disk reads are allowed just for opening the file, and the saved thread policy is
          // restored even if the open throws.
          StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
          try {
            reader = new BufferedReader(new FileReader(path));
          } finally {
            StrictMode.setThreadPolicy(savedPolicy);
          }
          // Protect against IOExceptions from EOF thrown in readLine() and for cases
          // where the path does not actually exist.
          String line = reader.readLine();
          // A null line (empty file) must not be trimmed; processName then stays null and the next
          // call reads again.
          Checks.checkNotNull(line);
          processName = line.trim();
        } catch (IOException | NullPointerException ignored) {
          // The name stays null.
        } finally {
          // Runs on every path, including when the open failed and reader is still null.
          StreamUtils.closeSilently(reader);
        }
      }
    }
    return processName;
  }

  @Nullable public static String processName;
  public static int cachedPid;
}
