/*
 * Runnable whose go launches it and whose doit acts on an argument.
 */
package util.modal;

public interface Waiter extends Runnable {

    void go();

    void doit(Object arg);
};
