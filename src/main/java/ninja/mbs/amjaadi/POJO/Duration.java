package ninja.mbs.amjaadi.POJO;

public class Duration {
    /**
     * text : 18 mins
     * value : 1080 (seconds)
     */
    public String text;
    public int value;
}
