/*
 * Holds a broadcast receiver that turns battery intents into a percentage for actionLayer.
 */
package Tools;

import Layers.actionLayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class UBattery {
    /**
     * Shows the battery's charge, in percent, on the battery widget.
     */
    public static BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Double division keeps fractions: level 150 of scale 200 gives 75.0, and a missing
            // level reads as 0.
            actionLayer.FixBateryLevelWidth(level * 100.0 / scale);
        }
    };
}
