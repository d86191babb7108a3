/*
 * Checks that RemoteConfigManager parses a network JSON response into a RemoteConfig, keeps the
 * raw text, emits update events and restores both from storage. CONFIG is the object that FULL
 * should parse to, and fields absent from a response become empty lists or nulls. Results are
 * delivered through observables updated on the main looper, so each test idles after a call before
 * reading values.
 */
package com.ixtenix.funnetworks.remoteconfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixtenix.funnetworks.remoteconfig.data.O7RemoteConfigRepository;
import com.ixtenix.funnetworks.remoteconfig.domain.RemoteConfigManager;
import com.ixtenix.funnetworks.remoteconfig.domain.model.*;
import com.ixtenix.funnetworks.servicelocator.ServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static final String FULL = "{\"sDL\":{\"eUs\":[\"https://e1\",\"https://e2\"]},"
            + "\"pnp\":\"https://{hostname}/push\",\"dI\":{\"cC\":\"SI\"},"
            + "\"uSD\":{\"u\":\"https://help\",\"cFU\":\"https://form\",\"nM\":true}}";
    private static final RemoteConfig CONFIG = new RemoteConfig(
            new ServiceUrls(Arrays.asList("https://e1", "https://e2"), "https://localhost/push"),
            new DeviceInfo("SI"), new UserSupport("https://help", "https://form", true));

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<RemoteConfigEvent> events = new ArrayList<>();

    /** EngineHelper's manager; it outlives each test, so tests idle after each post. */
    private RemoteConfigManager start() {
        ServiceLocator.onApplicationCreate(context);
        RemoteConfigManager manager = ServiceLocator.getRemoteConfigManager();
        // Adds the collector on every start, then clears any events from earlier processing once
        // the looper has run.
        manager.getEventsObservable().observeForever(events::add);
        idle();
        events.clear();
        return manager;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullResponseGivesConfigRawAndOneEvent() {
        RemoteConfigManager manager = start();
        manager.processNetworkResponse(FULL);
        idle();
        assertEquals(CONFIG, manager.getConfig(true).getValue());
        assertEquals(FULL, manager.getRawResponse(true).getValue());
        assertEquals(Collections.singletonList(new RemoteConfigEvent.NetworkUpdate(FULL, CONFIG)), events);

        // A response with only dI gives empty endpoints and null support fields instead of keeping
        // the previous values.
        manager.processNetworkResponse("{\"dI\":{\"cC\":\"SI\"}}");
        idle();
        assertEquals(new RemoteConfig(new ServiceUrls(Collections.<String>emptyList(), null),
                new DeviceInfo("SI"), new UserSupport(null, null, null)), manager.getConfig(true).getValue());
    }

    @Test
    public void invalidResponseKeepsPreviousConfig() {
        RemoteConfigManager manager = start();
        manager.processNetworkResponse(FULL);
        idle();
        // Invalid JSON still replaces the raw response and emits an event with a null config,
        // while the parsed config stays as it was.
        manager.processNetworkResponse("{oops");
        idle();
        assertEquals(CONFIG, manager.getConfig(true).getValue());
        assertEquals("{oops", manager.getRawResponse(true).getValue());
        assertEquals(new RemoteConfigEvent.NetworkUpdate("{oops", null), events.get(events.size() - 1));
    }

    @Test
    public void restartRestoresStoredConfig() {
        // ServiceLocator's manager may use an earlier test's files dir.
        new RemoteConfigManager(new O7RemoteConfigRepository(context)).processNetworkResponse(FULL);
        // A second manager on the same files reads back the stored config and raw text when it is
        // constructed.
        RemoteConfigManager restarted = new RemoteConfigManager(new O7RemoteConfigRepository(context));
        assertEquals(CONFIG, restarted.getConfig(true).getValue());
        assertEquals(FULL, restarted.getRawResponse(true).getValue());
    }
}
