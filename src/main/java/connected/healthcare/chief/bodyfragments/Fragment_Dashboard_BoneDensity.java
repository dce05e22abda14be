/*
 * Declares an empty class with no fields, methods or base type.
 */
package connected.healthcare.chief.bodyfragments;

public class Fragment_Dashboard_BoneDensity {
}
