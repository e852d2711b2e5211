package analytics;

/** Receives breadcrumb events; nothing calls a member of it. */
public interface BreadcrumbHandler {
}
