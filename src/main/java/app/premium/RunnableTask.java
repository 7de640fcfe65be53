/*
 * Adapts a plain Runnable to BackgroundTask: execute() just runs it, and NamedThreadFactory's mode
 * 0 wraps every runnable this way.
 */
package app.premium;

public final class RunnableTask extends BackgroundTask {


    public final Runnable runnable;

    public RunnableTask(Runnable runnable) {

        this.runnable = runnable;

    }


    @Override
    public final void execute() {

        this.runnable.run();


    }
}
