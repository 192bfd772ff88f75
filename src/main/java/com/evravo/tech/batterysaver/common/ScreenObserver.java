package com.evravo.tech.batterysaver.common;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Process-wide singleton that forwards screen on, off and unlock broadcasts to a single listener.
 */
public class ScreenObserver
{
    private static String TAG = "ScreenObserver";
    
    private static ScreenObserver instance; 
    
    private Context mContext;
    private ScreenStateListener mScreenStateListener;
    private ScreenBroadcastReceiver mScreenReceiver;
    private boolean mReceiverRegistered;
    private Method mReflectScreenState;
    
    /**
     * The context from the first call is kept for the process lifetime, and later contexts are
     * ignored.
     */
    public static ScreenObserver getInstance(Context context)
    {
        if (instance == null)
        { 
            synchronized (ScreenObserver.class)
            { 
                if (instance == null)
                { 
                    instance = new ScreenObserver(context); 
                } 
            } 
        } 
        
        return instance; 
    }

    private ScreenObserver(Context context)
    {
        mContext = context;
        mScreenReceiver = new ScreenBroadcastReceiver();
        
        // to handle API < 7
        try {
            // If the lookup fails the field stays null, and both isScreenOn overloads fall back to
            // their defaults.
            mReflectScreenState = PowerManager.class.getMethod("isScreenOn", new Class[] {});
        } catch (Exception nsme) {
            Log.d(TAG, "API < 7," + nsme);
        }
    }
    
    public void requestScreenStateUpdate(ScreenStateListener listener) 
    {
        // Only one listener is kept, so a new call replaces the previous one.
        mScreenStateListener = listener;
        startScreenBroadcastReceiver();
        firstGetScreenState();
    }
    
    private void firstGetScreenState() {
        PowerManager pm = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
        if(isScreenOn(pm))
        {
            if (mScreenStateListener != null)
            {
                mScreenStateListener.onScreenOn();
            }
        }
        else 
        {
            if (mScreenStateListener != null)
            {
                mScreenStateListener.onScreenOff();
            }
        }
    }
    
    public void stopScreenStateUpdate()
    {
        // The listener is left in place. Unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        mContext.unregisterReceiver(mScreenReceiver);
        mReceiverRegistered = false;
    }
    
    private void startScreenBroadcastReceiver() 
    {
        // A receiver that is already registered stays as it is, so each event arrives once.
        if (mReceiverRegistered)
        {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT fires once the keyguard is dismissed, which is separate from the screen
        // turning on.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(mScreenReceiver, filter);
        mReceiverRegistered = true;
    }
    
    public boolean isScreenOn(PowerManager pm){
        // Returns false on any reflection failure.
        boolean screenState = false;
        try {
            screenState = (Boolean) mReflectScreenState.invoke(pm);
        } catch (Exception e) {
        }
        return screenState;
    }

    public boolean isScreenOn(Context c){
        // Defaults to true when c is null or reflection fails, which is the opposite of the
        // PowerManager overload.
        boolean screenState = true;
        if(c!=null){
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            try {
                screenState = (Boolean) mReflectScreenState.invoke(pm);
            } catch (Exception e) {
            }
        }
        return screenState;
    }
    public final boolean isScreenLocked(Context c) {
        
        KeyguardManager keyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE); 
        
        // True while the keyguard restricts input, which means the device is locked.
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // This relies on requestScreenStateUpdate having set the listener, since that is the
            // only place the receiver is registered.
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) 
            {
                mScreenStateListener.onScreenOn();
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            {
                mScreenStateListener.onScreenOff();
            } 
            else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()))
            {
                mScreenStateListener.onUserPresent();
            }          
        }
    }
    
    public interface ScreenStateListener // screen on/off and user present callbacks
    {
        public void onScreenOn();
        public void onScreenOff();
        public void onUserPresent();
    }
}
