/*
 * reportToDropBox only checks that the context is non-null; any exception from that check is
 * caught and logged as an error instead of being thrown.
 */
package util;

import android.content.Context;
import android.util.Log;

import common.Checks;

public final class CrashUtils {

  public static void reportToDropBox(Context context, final Throwable throwable) {
    try {
      Checks.checkNotNull(context);
    } catch (Exception e) {
      Log.e("CrashUtils", "Error adding exception to DropBox!", e);
    }
  }
}
