package unnamed;

/**
 * A piece of work a page control runs when it is activated (e.g. opening
 * its input assistant).
 */
interface Task {

    void execute();
}
