package app.coach;

/**
 * Holds one manager reference, fixed at construction.
 */
public class CastContextHolder {
    private final CoachTourManager castContext;

    public CastContextHolder(CoachTourManager castContext) {
        this.castContext = castContext;
    }
}
