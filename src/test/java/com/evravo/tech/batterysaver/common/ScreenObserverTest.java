/*
 * Robolectric tests for the ScreenObserver singleton. A listener passed to
 * requestScreenStateUpdate first gets one call for the current power state, then one call per
 * screen-on, screen-off or user-present broadcast. This goes on until stopScreenStateUpdate runs
 * or a newer request replaces the listener. Broadcasts go out through the application context and
 * arrive when the main looper is idled. Shadow PowerManager and KeyguardManager objects set the
 * states the observer reads.
 */
package com.evravo.tech.batterysaver.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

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
public class ScreenObserverTest
{
    private Application mApp;
    private PowerManager mPowerManager;
    private ScreenObserver mObserver;

    /**
     * Records each callback as on, off or present in call order, so a whole sequence can be
     * checked with one assertEquals.
     */
    private static class Recorder implements ScreenObserver.ScreenStateListener
    {
        final List<String> calls = new ArrayList<String>();

        public void onScreenOn() { calls.add("on"); }
        public void onScreenOff() { calls.add("off"); }
        public void onUserPresent() { calls.add("present"); }
    }

    @Before
    public void setUp() throws Exception
    {
        // The singleton keeps its first context; each test starts from a new one.
        Field instance = ScreenObserver.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        mPowerManager = (PowerManager) mApp.getSystemService(Context.POWER_SERVICE);
        mObserver = ScreenObserver.getInstance(mApp);
    }

    /**
     * Robolectric delivers broadcasts through the main looper, so without idling it the listener
     * would not have been called yet.
     */
    private void send(String action)
    {
        mApp.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestReportsTheStateThenEachBroadcast()
    {
        // Not interactive, so the request's first report is off.
        shadowOf(mPowerManager).setIsInteractive(false);
        Recorder first = new Recorder();
        mObserver.requestScreenStateUpdate(first);
        assertEquals(Arrays.asList("off"), first.calls);

        send(Intent.ACTION_SCREEN_ON);
        send(Intent.ACTION_SCREEN_OFF);
        send(Intent.ACTION_USER_PRESENT);
        // The initial off, then one call per broadcast, in sending order.
        assertEquals(Arrays.asList("off", "on", "off", "present"), first.calls);

        shadowOf(mPowerManager).setIsInteractive(true);
        Recorder second = new Recorder();
        // The new request replaces the first listener. first keeps its four calls, while second
        // gets on for the interactive state and then present.
        mObserver.requestScreenStateUpdate(second);
        send(Intent.ACTION_USER_PRESENT);
        assertEquals(4, first.calls.size());
        assertEquals(Arrays.asList("on", "present"), second.calls);
    }

    @Test
    public void stopEndsTheForwarding()
    {
        Recorder recorder = new Recorder();
        mObserver.requestScreenStateUpdate(recorder);
        mObserver.stopScreenStateUpdate();
        send(Intent.ACTION_SCREEN_OFF);
        // Only the initial report from the request; the off broadcast sent after the stop reaches
        // no listener.
        assertEquals(1, recorder.calls.size());

        // A request after the stop starts the forwarding again.
        mObserver.requestScreenStateUpdate(recorder);
        send(Intent.ACTION_SCREEN_OFF);
        // Three calls: the first report, the report from the new request, and the off broadcast.
        assertEquals(3, recorder.calls.size());
        assertEquals("off", recorder.calls.get(2));
    }

    @Test
    public void isScreenOnFollowsThePowerManager()
    {
        shadowOf(mPowerManager).setIsInteractive(true);
        assertTrue(mObserver.isScreenOn(mPowerManager));
        assertTrue(mObserver.isScreenOn(mApp));
        shadowOf(mPowerManager).setIsInteractive(false);
        assertFalse(mObserver.isScreenOn(mPowerManager));
        assertFalse(mObserver.isScreenOn(mApp));
        // A null context yields true, so a caller with no context treats the screen as on.
        assertTrue(mObserver.isScreenOn((Context) null));
    }

    @Test
    public void isScreenLockedFollowsTheKeyguard()
    {
        KeyguardManager keyguard = (KeyguardManager) mApp.getSystemService(Context.KEYGUARD_SERVICE);
        // The locked result follows the keyguard's restricted input mode flag, set here through
        // the shadow.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        assertTrue(mObserver.isScreenLocked(mApp));
        shadowOf(keyguard).setinRestrictedInputMode(false);
        assertFalse(mObserver.isScreenLocked(mApp));
    }
}
