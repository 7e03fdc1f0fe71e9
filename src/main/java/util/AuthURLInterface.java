package util;

/**
 * Callback invoked with the final HTTP status once digest authentication completes.
 */
public interface AuthURLInterface {
    /** how to process the responses received from a url which needs
      * authentication
      */
    public void authDoit(int statusCode);
}
