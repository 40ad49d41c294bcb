/*
 * Thread factory that gives every thread it creates the same fixed name and daemon flag; threads
 * are returned unstarted, so the caller, typically an executor, starts them.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with a given name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
   public final String threadName;
   public final boolean daemon;

   @Override
   public final Thread newThread(Runnable r) {
      Thread thread = new Thread(r, this.threadName);
      thread.setDaemon(this.daemon);
      return thread;
   }

   public NamedThreadFactory(String threadName, boolean daemon) {
      this.threadName = threadName;
      this.daemon = daemon;
   }
}
