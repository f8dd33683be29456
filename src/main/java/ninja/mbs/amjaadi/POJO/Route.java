/*
 * One directions route; NavDraw reads only its first leg.
 */
package ninja.mbs.amjaadi.POJO;

import java.util.List;

public class Route {
    public List<Leg> legs;
}
