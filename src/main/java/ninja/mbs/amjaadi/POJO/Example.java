package ninja.mbs.amjaadi.POJO;

import java.util.List;

/**
 * The directions answer: routes[0].legs[0] holds the distance and the duration.
 */
public class Example {
    public List<Route> routes;
}
