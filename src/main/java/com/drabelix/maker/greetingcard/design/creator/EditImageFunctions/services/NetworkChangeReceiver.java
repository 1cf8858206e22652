/*
 * On each broadcast it receives, checks whether a network is available. If so, it sends a
 * "netReciever" intent with status "live" and shows a long toast. When no network is available,
 * nothing is sent or shown.
 */
package com.drabelix.maker.greetingcard.design.creator.EditImageFunctions.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.listeners.AppUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isNetworkAvailable(context))
        {
            Intent broadcast = new Intent("netReciever");
            broadcast.putExtra("status", "live");


            broadcast.setPackage("com.example.designapp");
            context.sendBroadcast(broadcast);


            Toast.makeText(context, "Connected with Internet Sucessfully", Toast.LENGTH_LONG).show();

        }


    }
}
