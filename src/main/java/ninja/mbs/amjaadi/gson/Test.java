/*
 * Holds only a contents array of strings, null until assigned.
 */
package ninja.mbs.amjaadi.gson;

public class Test {
    public String[] contents;

}
