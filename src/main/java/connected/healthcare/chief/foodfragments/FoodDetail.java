/*
 * Declares an empty class with no fields, methods or base type.
 */
package connected.healthcare.chief.foodfragments;

public class FoodDetail {
}
