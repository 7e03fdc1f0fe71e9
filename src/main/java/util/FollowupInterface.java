package util;

/**
 * Told whether the step it waited for was handled.
 */
public interface FollowupInterface {
    /**
     * handled is true only when the awaited step was dealt with.
     */
    public void followup(boolean handled);
}
