/*
 * Tests the recommend manager singleton against a local replacement server, whose base URL is
 * passed through the callshow.server system property. Setup resets the static instance by
 * reflection, so getInstance builds a manager that reads from this server. Teardown clears the
 * property and stops the server.
 */
package app.callshow.helper;

import static org.junit.Assert.assertEquals;

import com.welvelio.stubserver.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer();
        System.setProperty("callshow.server", server.start(0));
        Field instance = RecommendManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty("callshow.server");
        server.stop();
    }

    @Test
    public void refreshKeepsServerRulesSortedByPriority() {
        RecommendManager manager = RecommendManager.getInstance(RuntimeEnvironment.getApplication());
        // The rules are read as soon as refresh returns, so the test relies on it fetching and
        // parsing before it returns.
        manager.refresh("com.welvelio.callshow", "US");

        List<Integer> priorities = new ArrayList<>();
        for (RecommendManager.AdRule rule : manager.getRules()) {
            priorities.add(rule.getPriority());
        }
        // The server's three rules come back in ascending priority order, and there are two app
        // groups.
        assertEquals(Arrays.asList(1, 2, 3), priorities);
        assertEquals(2, manager.getAppGroups().size());
        // A condition text of parenthesized groups gives one condition per group.
        assertEquals(2, manager.getRules().get(1).getConditions().size());
    }
}
