package analytics;

import android.util.Log;

/** A registrar that keeps no handler and only logs that registration was not possible. */
public final class DefaultBreadcrumbRegistrar implements BreadcrumbRegistrar {
  @Override
  public final void registerHandler(BreadcrumbHandler handler) {
    // Logging happens only when the tag is loggable at debug level, so the call costs nothing
    // otherwise.
    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
      // The handler is dropped, so no breadcrumb event ever reaches it.
      Log.d("FirebaseCrashlytics", "Could not register handler for breadcrumbs events.", null);
    }
  }
}
