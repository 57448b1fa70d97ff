/*
 * Result of an HTTP request that reports whether it succeeded.
 */
package analytics;

public interface HttpResponse {
    boolean isSuccessful();
}
