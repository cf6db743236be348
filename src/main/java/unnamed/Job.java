package unnamed;

/**
 * A unit of work that execute runs once.
 */
public interface Job {
    Object execute();
}
