/*
 * Declares an empty class with no fields or methods.
 */
package connected.healthcare.chief.bodyfragments;

public class Fragment_Dashboard_BP {}
