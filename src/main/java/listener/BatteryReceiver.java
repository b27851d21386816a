/*
 * Reads level, scale and status from the battery broadcast, turns level and scale into a whole
 * percent, and picks one drawable. A charging or full status picks the charging drawable;
 * otherwise the percent falls into one of five bands. The same percent becomes the icon's content
 * description.
 */
package listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

import evderex.player.R;

/**
 * Keeps a player's battery icon up to date from ACTION_BATTERY_CHANGED: the icon shows the charge
 * in five steps, or the charging icon while plugged in. kind names the player that registered it
 * (0 download, 2 live, 3 local, 5 single URL); all show the battery the same way.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    public final ImageView batteryIcon;
    public final int kind;

    public BatteryReceiver(ImageView batteryIcon, int kind) {
        this.batteryIcon = batteryIcon;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A missing level (the -1 default) or a zero or negative scale gives no usable percent,
        // and would divide by zero, so the icon is left as it was.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Integer division: level 45 of scale 50 gives 90, which picks the full icon; 59 of 100
        // gives the half icon.
        int percent = level * 100 / scale;
        int icon;
        // A charging or full status wins over the level, so a full battery on the charger shows
        // the charging icon.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            icon = R.drawable.ic_battery_charging;
        } else if (percent >= 90) {
            icon = R.drawable.ic_battery_full;
        } else if (percent >= 60) {
            icon = R.drawable.ic_battery_high;
        } else if (percent >= 35) {
            icon = R.drawable.ic_battery_half;
        } else if (percent >= 15) {
            icon = R.drawable.ic_battery_low;
        } else {
            icon = R.drawable.ic_battery_empty;
        }
        batteryIcon.setImageResource(icon);
        batteryIcon.setContentDescription(percent + "%");
    }
}
