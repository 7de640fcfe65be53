/*
 * Builds threads in four naming schemes chosen by mode, reusing two Object fields whose real types
 * depend on the constructor. The casts in newThread rely on these pairings: mode 0 holds a String
 * prefix and a caller's AtomicLong, the no-arg constructor's mode 1 holds a delegate factory and
 * an AtomicInteger, mode 3 holds a String and an AtomicInteger, and any other mode holds a String
 * and the default factory.
 */
package app.premium;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import runnables.PrioritizedRunnable;

public final class NamedThreadFactory implements ThreadFactory {

    public final Object namePrefix;
    /**
     * getAndIncrement hands out the value before incrementing, so a counter created here at 1
     * makes the first name end in 1.
     */
    public final Object threadCounter;
    public final int mode;


    public NamedThreadFactory(String namePrefix, AtomicLong threadCounter) {

        this.mode = 0;
        this.namePrefix = namePrefix;
        this.threadCounter = threadCounter;
    }

    public NamedThreadFactory(String namePrefix, int mode) {


        this.mode = mode;


        switch (mode) {
            case 3:


                this.namePrefix = namePrefix;
                this.threadCounter = new AtomicInteger(1);

                break;

            default:


                this.threadCounter = Executors.defaultThreadFactory();
                this.namePrefix = namePrefix;

                break;
        }


    }


    public NamedThreadFactory() {


        this.mode = 1;
        this.namePrefix = Executors.defaultThreadFactory();
        this.threadCounter = new AtomicInteger(1);

    }

    // mode 0: prefix plus counter, 1: billing threads, 2: fixed name, otherwise: ad workers
    @Override
    public final Thread newThread(Runnable runnable) {


        switch (mode) {


            case 0:


                // The runnable is wrapped in RunnableTask before the default factory builds the
                // thread.
                Thread newThread = Executors.defaultThreadFactory().newThread(new RunnableTask(runnable));
                newThread.setName((String) this.namePrefix + ((AtomicLong) this.threadCounter).getAndIncrement());


                return newThread;


            case 1:


                Thread newThread1 = ((ThreadFactory) this.namePrefix).newThread(runnable);
                int billingThreadNumber = ((AtomicInteger) this.threadCounter).getAndIncrement();
                newThread1.setName("PlayBillingLibrary-" + billingThreadNumber);


                return newThread1;


            case 2:


                final String s1 = (String) this.namePrefix;
                // Every thread made in this mode gets the same name, so names do not tell them
                // apart.
                final PrioritizedRunnable runnable2 = new PrioritizedRunnable(2, runnable);
                final Thread thread = ((ThreadFactory) this.threadCounter).newThread(runnable2);
                thread.setName(s1);

                return thread;


                default:

                    int threadNumber = ((AtomicInteger) this.threadCounter).getAndIncrement();
                    String scopeRunName = "AdWorker" + "(" + ((String) this.namePrefix) + ")" + " #" + threadNumber;

                    // The thread is built directly rather than through a factory, so it inherits
                    // daemon status and priority from the thread calling newThread; with prefix
                    // "x" the names run "AdWorker(x) #1", "AdWorker(x) #2".
                    final Thread thread1 = new Thread(runnable, scopeRunName);

                    return thread1;
        }




    }

}
