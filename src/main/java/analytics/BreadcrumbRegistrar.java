package analytics;

/**
 * A component that accepts a handler for breadcrumb events.
 */
public interface BreadcrumbRegistrar {
  /**
   * Registers a handler to receive breadcrumb events.
   */
  void registerHandler(BreadcrumbHandler handler);
}
