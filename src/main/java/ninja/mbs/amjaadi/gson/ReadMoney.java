/*
 * Holds credit and balance as float fields, as in the sample.
 */
package ninja.mbs.amjaadi.gson;

public class ReadMoney {

    /**
     * credit : 0.0
     * balance : 0.0
     */

    public float credit;
    public float balance;
}
