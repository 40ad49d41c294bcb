/*
 * Checks that NamedThreadFactory gives each new thread exactly the name passed in and sets its
 * daemon flag from the second argument, for both true and false.
 */
package app.thread;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NamedThreadFactoryTest {
    @Test
    public void threadsCarryTheNameAndDaemonFlag() {
        Thread daemon = new NamedThreadFactory("OkHttp Dispatcher", true).newThread(() -> { });
        Thread user = new NamedThreadFactory("trabajo", false).newThread(() -> { });
        assertEquals("OkHttp Dispatcher", daemon.getName());
        assertTrue(daemon.isDaemon());
        assertEquals("trabajo", user.getName());
        assertFalse(user.isDaemon());
    }
}
