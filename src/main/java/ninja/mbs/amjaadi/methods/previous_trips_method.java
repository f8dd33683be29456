package ninja.mbs.amjaadi.methods;

/**
 * One row of Previous_Trips: the cost, the two "lat,lng" points, and the start and end times
 * (kept in distance and duration).
 */
public class previous_trips_method {
    private String Cost, Pick_up, Drop_off, Distance, Duration;

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getPick_up() {
        return Pick_up;
    }

    public void setPick_up(String pick_up) {
        Pick_up = pick_up;
    }

    public String getDrop_off() {
        return Drop_off;
    }

    public void setDrop_off(String drop_off) {
        Drop_off = drop_off;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }
}
