/*
 * Empty class with no fields or methods.
 */
package DorleLin;

public class BasicList {

}
