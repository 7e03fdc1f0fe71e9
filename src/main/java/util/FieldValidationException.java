package util;

/**
 * Thrown when a field's input fails its check; the message is shown to the user.
 */
public class FieldValidationException extends Exception {
    /**
     * msg reaches the user as is, e.g. "Port must be a whole number."
     */
    public FieldValidationException(String msg) {
	super(msg);
    }
}
