/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDletStateChangeException (MIDlet bridge, not
 * available here).
 */
package javax.microedition.midlet;

/**
 * No message constructor, unlike MIDP.
 */
public class MIDletStateChangeException extends Exception {
}
