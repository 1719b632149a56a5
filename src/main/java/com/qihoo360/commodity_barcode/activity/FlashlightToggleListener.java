/*
 * Flashlight button. It reads the torch state from the activity's camera manager and switches it
 * the other way. The button background changes only when the switch reports success. A failed
 * switch keeps the old icon and shows a toast asking the user to try again.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;

final class FlashlightToggleListener implements View.OnClickListener {

    final LightScanActivity activity;

    FlashlightToggleListener(LightScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The branch follows the camera manager's reported torch state, not the current icon.
        if (activity.cameraManager.isTorchOn()) {
            boolean turnOffTorch = activity.cameraManager.turnOffTorch();
            // Because the icon is set only after a true result, the icon and the torch stay in
            // step when a switch fails.
            if (turnOffTorch) {
                activity.findViewById(R.id.scan_barcode_flashlight)
                        .setBackgroundResource(R.drawable.flash_off);
            } else {
                Toast.makeText(activity.getApplicationContext(), "闪关灯关闭失败，请重试！",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            boolean turnOnTorch = activity.cameraManager.turnOnTorch();
            if (turnOnTorch) {
                activity.findViewById(R.id.scan_barcode_flashlight)
                        .setBackgroundResource(R.drawable.flash_on);
            } else {
                Toast.makeText(activity.getApplicationContext(), "闪关灯打开失败，请重试！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
