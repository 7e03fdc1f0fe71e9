package util;

/**
 * Pluggable unit with a readable name, status and init and cleanup hooks.
 */
public interface Sublet {
    String name();		/* Return human-readable name for sublet. */
    void init();		/* Initialize sublet. */
    String status();		/* Return status of sublet. */
    void cleanup();		/* Clean up sublet. */
}
