/*
 * One route leg: its distance and duration from the directions reply.
 */
package ninja.mbs.amjaadi.POJO;

public class Leg {
    public Distance distance;
    public Duration duration;
}
