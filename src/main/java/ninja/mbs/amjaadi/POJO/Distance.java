package ninja.mbs.amjaadi.POJO;

public class Distance {
    /**
     * text : 12.3 km
     * value : 12345 (metres)
     */
    public String text;
    public int value;
}
