/*
 * Three constants, DEFAULT, ON and OFF; ordinal() follows that order.
 */
package unnamed;

public enum TriState {
    DEFAULT, ON, OFF
}
