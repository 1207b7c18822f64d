/*
 * Base for tasks run through go; subclasses set isFinished when done.
 */
package zirc.threads;

public abstract class PseudoThread {

    protected boolean isFinished;

    public void go() {
    }

    public boolean isFinished() {

        return isFinished;
    }
}
