/*
 * Checks EventManager's delivery rules through the shared test server. Click events stored for
 * later are held back until logAllTempStoredEvents, cleared ones are never sent, and events of a
 * sync that hit a failing server go out with a later sync. Each event gets a unique label from
 * System.nanoTime, so the search of the server's received events cannot match events from other
 * tests.
 */
package com.dorlebex.events;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorlebex.sdk.api.TestHost;
import com.dorlebex.sdk.api.general.enums.WidgetType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    private static final String FEED = WidgetType.WIDGET_TYPE_FEED.getStringValue();

    private Context mContext;
    private EventManager mManager;

    @Before
    public void setUp() {
        TestHost.server();
        mContext = RuntimeEnvironment.getApplication();
        mManager = EventManager.getInstance(mContext);
    }

    @Test
    public void storedEventsAreSentOnlyAfterLogAll() {
        String stored = logClick(true);
        // Waiting for an unstored click first shows that a sync has reached the server, so the
        // absence of the stored click is checked after a real delivery.
        syncUntilReceived(logClick(false));
        assertFalse(received().contains(stored));

        mManager.logAllTempStoredEvents(mContext);
        syncUntilReceived(stored);
    }

    @Test
    public void clearedStoredEventsAreNeverSent() {
        String dropped = logClick(true);
        mManager.clearAllTempStoredEvents();
        mManager.logAllTempStoredEvents(mContext);

        syncUntilReceived(logClick(false));
        assertFalse(received().contains(dropped));
    }

    @Test
    public void eventsOfAFailedSyncAreSentByTheNextOne() throws Throwable {
        String label = logClick(false);
        TestHost.withFailingServer(() -> {
            mManager.startEventsSync(mContext);
            Thread.sleep(1000);
        });
        syncUntilReceived(label);
    }

    private String logClick(boolean storeForLater) {
        String label = "item" + System.nanoTime();
        mManager.logClickEvent(mContext, FEED, "style1", "Feed Click", "Online Game", label, 2, storeForLater);
        return label;
    }

    private String received() {
        return String.valueOf(TestHost.server().getReceivedEvents());
    }

    private void syncUntilReceived(final String label) {
        // Each evaluation starts another sync before it looks for the label at the server.
        TestHost.waitFor(() -> {
            mManager.startEventsSync(mContext);
            return received().contains(label);
        });
    }
}
