/*
 * Declares DbHelper_Water as an empty class with no members.
 */
package SqLite;

public class DbHelper_Water{
}
