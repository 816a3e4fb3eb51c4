package app.timing;

/**
 * Base class for a countdown. It is finished once {@link #progress} reaches
 * {@link #target}, no {@link #repeats} are left or {@link #speed} is not
 * positive.
 */
public abstract class Countdown {

    /**
     * The maximum number to reach
     */
    protected int target;

    /**
     * How much this countdown has progressed so far
     */
    protected int progress;

    /**
     * How many times this countdown will repeat; zero means finished.
     */
    protected int repeats;

    /**
     * At what speed should the number increase?
     */
    protected float speed;

    /**
     * Whether this countdown has finished
     */
    public boolean isFinished() {
        // Any one condition ends it: a target of 0 or less finishes at once, and a negative
        // repeats value never ends it by that test alone.
        return progress >= target || repeats == 0 || speed <= 0;
    }
    
    /**
     * Update the countdown.
     */
    public abstract void update(float deltaSeconds);
}
