/*
 * Toggles the camera torch from the flashlight button and swaps the button's background to match
 * the new state.
 */
package com.qihoo360.commodity_barcode.activity;

import android.view.View;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;

final class FlashlightClickListener implements View.OnClickListener {
        final MainActivity mainActivity;
        FlashlightClickListener(MainActivity activity) { mainActivity = activity; }

        public final void onClick(View v) {
            // The camera manager's current torch state decides which way to switch. The icon
            // changes only when the turn-off or turn-on call reports success.
            if (mainActivity.cameraManager.isTorchOn()) {
                if (mainActivity.cameraManager.turnOffTorch()) {
                    mainActivity.findViewById(R.id.barcode_flashlight)
                            .setBackgroundResource(R.drawable.flash_off);
                } else {
                    // On failure the icon keeps its old state, and a toast built on the
                    // application context asks the user to retry.
                    Toast.makeText(mainActivity.getApplicationContext(),
                            "闪关灯关闭失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            } else if (mainActivity.cameraManager.turnOnTorch()) {
                mainActivity.findViewById(R.id.barcode_flashlight)
                        .setBackgroundResource(R.drawable.flash_on);
            } else {
                Toast.makeText(mainActivity.getApplicationContext(),
                        "闪关灯打开失败，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
