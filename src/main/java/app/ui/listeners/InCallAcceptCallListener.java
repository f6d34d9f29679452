/*
 * Answers a ringing call from the custom in-call screen and, if no call is active three seconds
 * later, switches that screen off for later calls. The answer attempt runs on a new thread, so
 * reflection, process start and broadcasts stay off the thread that handled the click. Each
 * fallback runs only when the step before it throws. A delayed check reads the static
 * IncomingBrodcast.inCall flag and, if it is still false, stores preferences that mark the call UI
 * unsupported and finishes the activity.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import melvivio.voicealerts.callernameannouncer.activity.InCallActivity;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

import java.io.IOException;
import java.lang.reflect.Method;

public class InCallAcceptCallListener implements View.OnClickListener {
    public final InCallActivity activity;

    public InCallAcceptCallListener(InCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Answer via ITelephony reflection, then a key event, then simulated headset broadcasts.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The telephony manager is fetched fresh here and stored in the activity's
                        // tm field, so other activity code reading tm sees this instance
                        // afterward.
                        InCallActivity inCallActivity = InCallAcceptCallListener.this.activity;
                        Log.i("acceptcalltesting", "In acceptCall() function");
                        try {
                            inCallActivity.tm = (TelephonyManager) inCallActivity.getSystemService(Context.TELEPHONY_SERVICE);
                            // Looking up the class by the instance's runtime name gives the
                            // concrete manager class. getDeclaredMethod finds only methods
                            // declared on that class, including non-public ones, and setAccessible
                            // then allows invoking them.
                            Class<?> telephonyClass = Class.forName(inCallActivity.tm.getClass().getName());
                            Method getITelephonyMethod = telephonyClass.getDeclaredMethod("getITelephony");
                            getITelephonyMethod.setAccessible(true);
                            Object iTelephonyObject = getITelephonyMethod.invoke(inCallActivity.tm);
                            // Any failure in this chain, such as a missing method, a refused
                            // access or a null interface object, is an Exception and drops to the
                            // key event step.
                            Method answerRingingCallMethod = Class.forName(iTelephonyObject.getClass().getName()).getDeclaredMethod("answerCall");
                            answerRingingCallMethod.invoke(iTelephonyObject);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Log.i("acceptcalltesting", "Exception occured In acceptCall() function");
                            Log.i("acceptcalltesting", "In acceptCall1() function");
                            try {
                                // This step counts as failed only if starting the process throws
                                // IOException. The command's exit status is not read, so a command
                                // that starts but is refused ends the chain here.
                                Runtime.getRuntime().exec("input keyevent " + Integer.toString(79));
                            } catch (IOException ioEx) {
                                ioEx.printStackTrace();
                                Log.i("acceptcalltesting", "Exception occured In acceptCall1() function");
                                Log.i("acceptcalltesting", "In acceptCall1() function");
                                try {
                                    // The sequence sends a headset intent with state 1, a
                                    // MEDIA_BUTTON event with action 0, another with action 1,
                                    // then a headset intent with state 0. Each is an ordered
                                    // broadcast limited to receivers holding CALL_PRIVILEGED.
                                    Intent headsetStartIntent = new Intent("android.intent.action.HEADSET_PLUG");
                                    headsetStartIntent.addFlags(1073741824);
                                    headsetStartIntent.putExtra("state", 1);
                                    headsetStartIntent.putExtra("microphone", 1);
                                    headsetStartIntent.putExtra("name", "Headset");
                                    inCallActivity.sendOrderedBroadcast(headsetStartIntent, "android.permission.CALL_PRIVILEGED");
                                    Intent mediaDownIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                                    KeyEvent downEvent = new KeyEvent(0, KeyEvent.KEYCODE_HEADSETHOOK);
                                    mediaDownIntent.putExtra("android.intent.extra.KEY_EVENT", downEvent);
                                    inCallActivity.sendOrderedBroadcast(mediaDownIntent, "android.permission.CALL_PRIVILEGED");
                                    Intent mediaUpIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                                    KeyEvent upEvent = new KeyEvent(1, KeyEvent.KEYCODE_HEADSETHOOK);
                                    mediaUpIntent.putExtra("android.intent.extra.KEY_EVENT", upEvent);
                                    inCallActivity.sendOrderedBroadcast(mediaUpIntent, "android.permission.CALL_PRIVILEGED");
                                    Intent headsetStopIntent = new Intent("android.intent.action.HEADSET_PLUG");
                                    headsetStopIntent.addFlags(1073741824);
                                    headsetStopIntent.putExtra("state", 0);
                                    headsetStopIntent.putExtra("microphone", 1);
                                    headsetStopIntent.putExtra("name", "Headset");
                                    inCallActivity.sendOrderedBroadcast(headsetStopIntent, "android.permission.CALL_PRIVILEGED");
                                } catch (Exception ex2) {
                                    ex2.printStackTrace();
                                    Log.i("acceptcalltesting", "Exception occured In answerRingingCallWithIntent() function");
                                    // Reached only when all three steps throw, and finish is
                                    // called from the background thread.
                                    inCallActivity.finish();
                                }
                            }
                        }
                    }
                }).start();
        // If the call was not taken after 3 s, mark the custom call UI as unsupported.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // This runs 3000 ms after the click whichever answer step succeeded.
                        // inCall is a static field, so the check sees whatever value was last set
                        // there when the delay ends.
                        if (!IncomingBrodcast.inCall) {
                            // Storing isCallUiSupported as false makes MainCallUiToggleListener
                            // keep callUiLayout hidden. dis_callui_key 0 is the same key and value
                            // that MainCallUiDisableListener writes for an unticked box.
                            SharedPreferences.Editor editor = InCallAcceptCallListener.this.activity.actionPrefs.edit();
                            editor.putBoolean("isCallUiSupported", false);
                            editor.putInt("dis_callui_key", 0);
                            editor.commit();
                            InCallAcceptCallListener.this.activity.finish();
                        }
                    }
                }, 3000);
    }
}
