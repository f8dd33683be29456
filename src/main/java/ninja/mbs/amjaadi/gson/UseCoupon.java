package ninja.mbs.amjaadi.gson;

public class UseCoupon {

    /**
     * success : true
     * reason : Nice , 21.0 has been added to your credit
     * balance : 152.0
     */

    public boolean success;
    /**
     * reason is readable text, while balance carries a figure such as 152.0.
     */
    public String reason;
    public float balance;
}
