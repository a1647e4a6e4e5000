/*
 * Shows a full-screen, portrait-sized overlay window above the lock screen while the service runs,
 * and tears it down when the user unlocks. StartLockScreen starts the service unless the overlay
 * is already marked visible, then resumes or pauses the game. onStartCommand runs
 * InitialWindowAndObjects once per instance, which adds the overlay, registers the alarm and
 * battery receivers, starts the game, counts opens and attaches a call-state listener. Ringing
 * calls, an off-hook call on resume, alarm broadcasts and a switch to landscape each call
 * lockerLayer.SllideDown. CloseSevice and EmergencyClose undo the setup, so they must only run
 * after it.
 */
package com.prinolix;

import Config.Config;

import Data.UserDataAdapter;

import GameAdapters.GameAdapter;
import GameAdapters.Timer;

import Layers.lockerLayer;

import Tools.UBattery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.allanex.pianozipperlockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class OnTopService extends Service {
    /**
     * Set by InitialWindowAndObjects; StartLockScreen treats null here as "not visible" and so
     * starts the service again.
     */
    public static RelativeLayout mOverlay;
    public static Context ctx;
    /**
     * Set during setup; Close dereferences it, so calling Close before any service instance has
     * run setup throws a NullPointerException.
     */
    public static OnTopService service;
    private static TelephonyManager telephonyManager;
    /**
     * Static, so it outlives a single service instance: it is created and registered only while
     * null, and later instances reuse it.
     */
    private static StateListener phoneStateListener;
    /**
     * Written by StateListener and read by StartLockScreen, which slides the locker down on resume
     * while a call is off hook.
     */
    private static PhoneStateEnum phoneState = PhoneStateEnum.IDLE;
    /**
     * Static and only ever appended to, so each setup adds the whole set of actions again on top
     * of earlier entries.
     */
    public static List<String> alarmPackages = new ArrayList<String>();
    /**
     * Set true by StartLockScreen right after startService returns, before the overlay exists;
     * both close paths clear it.
     */
    public static boolean IsVisible = false;

    enum PhoneStateEnum {
        RINGING, OFF_HOOK, IDLE
    }

    public static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
    public static final String ALARM_DISMISS_ACTION = "com.android.deskclock.ALARM_DISMISS";
    public static final String ALARM_DONE_ACTION = "com.android.deskclock.ALARM_DONE";
    public static final String ALARM_SNOOZE_ACTION = "com.android.deskclock.ALARM_SNOOZE";

    private final IBinder mBinder = new LocalBinder();


    /**
     * Null until the first setup of this instance, which lets onStartCommand use it as a once-only
     * guard.
     */
    WindowManager mWindowManager;
    public static boolean Active;
    public static boolean OpenCameraWhenClose = false;

    public class LocalBinder extends Binder {
        public OnTopService getService() {
            return OnTopService.this;
        }
    }

    boolean isRuning = true;


    private void LoadUserData() {
        //get user open Times
        Config.CurentOpenCount = UserDataAdapter.LoadPref("OpensCount", this)+1;
        UserDataAdapter.SavePref("OpensCount", Config.CurentOpenCount+ "", this);
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients in the same process get a LocalBinder and reach this instance through
        // getService.
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The full setup runs once per service instance: a second quick start, made before the
        // first setup filled mOverlay, finds the window manager already set and adds nothing.
        if (mWindowManager == null) {
            InitialWindowAndObjects();
        }
        // Returns the default start mode of Service; nothing else here depends on it.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void InitialWindowAndObjects() {
        ctx = OnTopService.this;
        service = this;

        // A system-error window type draws above other windows; the flags show it over the
        // keyguard, dismiss a non-secure keyguard and fill the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_FULLSCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;


        if (ctx == null) {
            Log.i("ctx is null", "ctx is null");
            return;
        }
        LayoutInflater inflater;
        try {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (Exception e) {
            Log.i("Probleem a3chiri", "Probleem a3chiri");
            return;
        }
        mOverlay = (RelativeLayout) inflater.inflate(R.layout.activity_lockscreen, null);
        mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final int width = size.x;
        final int height = size.y;
        // Always size the overlay as portrait
        if (width > height) {
            // A 1920x1080 landscape display gives width 1080 and height 1920, the same portrait
            // size as 1080x1920.
            params.height = width;
            params.width = height;
        } else {
            params.height = height;
            params.width = width;
        }
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mWindowManager.addView(mOverlay, params);
        // Registers mReceiver; this must happen before either close path, because both unregister
        // it.
        ManageAlarmEvents();
        Button btnUnlock = mOverlay.findViewById(R.id.btnUnlock);
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocking runs the full close path: receivers, game, overlay and service.
                CloseSevice();
            }
        });

        // Started after the overlay is attached, so the game runs inside a visible window.
        GameAdapter.StartGame(ctx);
        LoadUserData();
        Log.i("service Command finished", "service Command finished");
        //Register receiver
        registerReceiver(UBattery.mBatInfoReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //Listen for call state changes
        if (phoneStateListener == null) {
            // Only the first instance in the process gets here; phoneState keeps updating from
            // this listener across later instances.
            phoneStateListener = new StateListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        UserDataAdapter.StartFirstUse();
    }

    /**
     * Maps the telephony call states onto PhoneStateEnum; only a ringing call also schedules the
     * locker to slide down.
     */
    private class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    phoneState = PhoneStateEnum.IDLE;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    phoneState = PhoneStateEnum.OFF_HOOK;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    phoneState = PhoneStateEnum.RINGING;
                    Timer timer = new Timer(0, 0);
                    timer.start();
                    timer.OnTimerFinishCounting(new Timer.TimerFinishListner() {
                        @Override
                        public void DoWork(Timer tm) {
                            lockerLayer.SllideDown();
                        }

                    });

                    break;
            }
        }
    }

    public void CloseSevice() {

        ApplyClosingScript();
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, so a second
     * close call fails here before the view is removed.
     */
    public void ApplyClosingScript() {
        //remove broadcast receivers
        unregisterReceiver(UBattery.mBatInfoReceiver);
        unregisterReceiver(mReceiver);
        GameAdapter.close();
        removeView();
        Log.i("Close service called ", "Close service called ");
        IsVisible = false;
        // Removes any foreground notification, then stops the service; static fields such as
        // mOverlay and service keep their values.
        this.stopForeground(true);
        stopSelf();
    }

    /**
     * Exceptions are logged and dropped, so removing an overlay that is missing or already
     * detached does not stop the close path.
     */
    public void removeView() {
        try {
            mWindowManager.removeView(mOverlay);
        } catch (Exception e) {
            Log.i("cant delete mOverlay", "cant delete mOverlay");
        }
    }

    /**
     * Same steps as ApplyClosingScript except the order of logging and the visibility flag, so
     * both leave the service in the same end state.
     */
    public void EmergencyClose() {
        //remove broadcast receivers
        unregisterReceiver(UBattery.mBatInfoReceiver);
        unregisterReceiver(mReceiver);
        GameAdapter.close();
        Log.i("EmergencyClose", "EmergencyClose");
        removeView();
        this.stopForeground(true);
        stopSelf();
        IsVisible = false;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    public static void Close() {
        OnTopService.service.CloseSevice();
    }
    /**
     * startService returns before onStartCommand runs, so the GameAdapter calls below can happen
     * before this start has set up the overlay.
     */
    public static void StartLockScreen(Context mcontext, boolean resume) {
        // Resets a stale visibility flag when there is no overlay, so the service is started
        // again.
        if (mOverlay == null) {
            IsVisible = false;
        }
        if (!IsVisible) {
            Log.i("Creating service", "Creating service");
            mcontext.startService(new Intent(mcontext, OnTopService.class));
            Log.i("service created", "service created, context = " + mcontext.toString());
            IsVisible = true;
        }
        if(resume)
        {
            GameAdapter.Resume();
            if(phoneState == PhoneStateEnum.OFF_HOOK)
            {
                Timer timer = new Timer(0,0);
                timer.start();
                timer.OnTimerFinishCounting(new Timer.TimerFinishListner() {
                    @Override
                    public void DoWork(Timer tm) {
                        lockerLayer.SllideDown();
                    }

                });
            }
        }else
        {
            GameAdapter.Pause();
        }

    }

    /**
     * Collects the known alarm intent actions and registers mReceiver for all of them through one
     * filter.
     */
    private void ManageAlarmEvents() {
        alarmPackages.add(ALARM_ALERT_ACTION);
        alarmPackages.add(ALARM_DISMISS_ACTION);
        alarmPackages.add(ALARM_DONE_ACTION);

        alarmPackages.add(ALARM_SNOOZE_ACTION);
        alarmPackages.add("com.android.alarmclock.ALARM_ALERT");
        // Samsung:
        alarmPackages.add("com.samsung.sec.android.clockpackage.alarm.ALARM_ALERT");
        // HTC:
        alarmPackages.add("com.htc.android.worldclock.ALARM_ALERT");
        // Sony Ericsson:
        alarmPackages.add("com.sonyericsson.alarm.ALARM_ALERT");
        // ZTE:
        alarmPackages.add("zte.com.cn.alarmclock.ALARM_ALERT");
        // Moto blur:
        alarmPackages.add("com.motorola.blur.alarmclock.ALARM_ALERT");
        // gentle alarm:
        alarmPackages.add("com.mobitobi.android.gentlealarm.ALARM_INFO");
        alarmPackages.add("com.urbandroid.sleep.alarmclock.ALARM_ALERT");
        alarmPackages.add("com.splunchy.android.alarmclock.ALARM_ALERT");

        // Register a receiver:
        IntentFilter filter = new IntentFilter(ALARM_ALERT_ACTION);
        // The filter already holds ALARM_ALERT_ACTION from its constructor; the loop adds every
        // listed action, that one included.
        for (int i = 0; i < alarmPackages.size(); i++) {
            filter.addAction(alarmPackages.get(i));
        }
        registerReceiver(mReceiver, filter);
    }

    /**
     * Any registered alarm action schedules a slide-down through a Timer and logs the action name.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String alarmAction = intent.getAction();
            Timer tm = new Timer(300, 0);
            tm.start();
            tm.OnTimerFinishCounting(new Timer.TimerFinishListner() {
                @Override
                public void DoWork(Timer tm) {
                    lockerLayer.SllideDown();
                }
            });
            // Debug
            Log.i("Alarm", "Alarm :" + alarmAction);
        }
    };
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape slides the locker down at once, without a Timer, since the overlay is sized
        // and fixed as portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
               lockerLayer.SllideDown();
        }
    }
}
