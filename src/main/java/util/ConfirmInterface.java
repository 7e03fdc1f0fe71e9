/*
 * Callback receiving a Confirm dialog's result and pass-through values.
 */
package util;

public interface ConfirmInterface {
    public void confirmed(boolean ok, Object arg, FollowupInterface f, 
                          Object caller);
}
