package app.thread;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

/**
 * Creates threads with a given name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
   public final String threadName;
   public final boolean daemon;

   @Override
   public final Thread newThread(Runnable r) {
      // The local is assigned and never read, so removing it leaves thread creation unchanged.
      byte[] bytes = Util.EMPTY_BYTE_ARRAY;
      Thread thread = new Thread(r, this.threadName);
      thread.setDaemon(this.daemon);
      return thread;
   }

   /**
    * Every thread this factory makes shares the same name and daemon flag.
    */
   public NamedThreadFactory(String threadName, boolean daemon) {
      this.threadName = threadName;
      this.daemon = daemon;
   }
}
