/*
 * Speaks call, message and notification alerts with text-to-speech, and repeats call and test
 * alerts at a set interval. onStartCommand registers a receiver for the UPDATE_SERVICE broadcast.
 * That receiver stores the action, turns a phone number into a contact name and calls announce;
 * onInit also calls announce once the engine is ready. announce builds the phrase in callerName,
 * applies the repeat, delay, rate and pitch settings and posts speakRunnable on the handler. Each
 * finished utterance lowers repeatCount and posts the runnable again, and STOP or onDestroy cancel
 * it.
 */
package melvivio.voicealerts.callernameannouncer.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.Toast;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.receiver.IncomingBrodcast;

import java.util.HashMap;
import java.util.Locale;

public class AnnouncerService extends Service implements TextToSpeech.OnInitListener {

    public TextToSpeech tts;
    public Handler handler;
    public Runnable speakRunnable;
    public String callerName;
    public SharedPreferences settings, statusPrefs;
    public int repeatCount = 0;

    /**
     * Indexed by the stored "daNum" setting and holds milliseconds between repeats; for example,
     * index 3 waits 3000 ms after each utterance ends.
     */
    public long delayValues[] = {0, 1000, 2000, 3000, 4000, 5000};
    public long delayMillis = delayValues[1];
    /**
     * Indexed by "caNum"; the default index 0 gives 20 utterances and index 1 gives a single one.
     */
    public int repeatValues[] = {20, 1, 2, 4, 5, 8, 10};

    /**
     * Indexed by "spNum" and "srNum"; the default index 2 of each is 1, the engine's normal pitch
     * and rate.
     */
    public float pitchValues[] = {(float) 0.6, (float) 0.8, 1, (float) 1.3, (float) 1.6};
    public float rateValues[] = {(float) 0.4, (float) 0.7, 1, (float) 1.4, (float) 1.8};


    public Intent batteryStatus;
    public int batteryLevel;
    public String action;
    public BroadcastReceiver receiver;

    public AnnouncerService() {
        // A Handler built with no argument uses the looper of the thread that constructs the
        // service, and every repeat of speakRunnable runs there.
        handler = new Handler();

    }

    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // The service is its own init listener, so onInit starts the first announce once the
        // engine reports its status.
        tts = new TextToSpeech(this, this);
        super.onCreate();

    }

    @Override
    public void onDestroy() {
        // Cancels any queued repeat before the engine shuts down, so a delayed run cannot reach a
        // stopped engine.
        handler.removeCallbacks(speakRunnable);

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        // A receiver exists only after onStartCommand has run at least once.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            announce();
        } else {
            Toast.makeText(this, this.getResources().getString(R.string.voice_support_error), Toast.LENGTH_SHORT).show();

            // Nothing can be spoken without a working engine, so the service stops itself.
            this.stopSelf();


        }
    }


    public void announce() {

        // Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as unavailable; any other status
        // keeps the localized strings.
        int languageStatus = tts.setLanguage(Locale.getDefault());
        boolean isLanguageAvailable = true;
        if (languageStatus == TextToSpeech.LANG_MISSING_DATA
                || languageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {

            isLanguageAvailable = false;
        }

        // Rewrites callerName in place, so the receiver must set the bare name again before each
        // call. The English fallbacks match the US locale that is set below.
        if ("CALL".equals(action)) {
            callerName = callerName + (isLanguageAvailable ? " " + this.getResources().getString(R.string.is_calling_you) : " is calling you.");
        }

        else if ("TEST".equals(action)) {
            callerName = !isLanguageAvailable ? "You are using Voice Notification"
                    : callerName;
        }
        else if ("SMS".equals(action)) {
            callerName = (isLanguageAvailable ? this.getResources().getString(R.string.msg_recieved) + " "
                    : "Message recieved from "
            ) + callerName + ".";

        }
        else if ("NOTIFICATION".equals(action)) {
            callerName = (isLanguageAvailable ? this.getResources().getString(R.string.notific_recieved) + " "
                    : "You have notification from "
            ) + callerName + ".";

        }
        else {
            // Any other action, including null before the first broadcast arrives, speaks a single
            // space.
            callerName = " ";
        }

        Log.i("texting", Locale.getDefault() + " in onInit " + isLanguageAvailable);
        if (!isLanguageAvailable) {
            tts.setLanguage(Locale.US);
        }

        // With default settings, repeatCount becomes 20 and delayMillis becomes 1000 ms; speech
        // rate and pitch both become 1.
        repeatCount = repeatValues[settings.getInt("caNum",0)];
        delayMillis = delayValues[settings.getInt("daNum",1)];
        tts.setSpeechRate(rateValues[settings.getInt("srNum",2)]);
        tts.setPitch(pitchValues[settings.getInt("spNum",2)]);
        Log.i("texting", repeatCount + " " + delayMillis);
        // Each run speaks the full phrase, and the listener below decides whether to schedule
        // another run.
        speakRunnable = new Runnable() {
            @Override
            public void run() {

                Log.i("texting", "I am speaking during call " + callerName);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    // QUEUE_FLUSH drops any utterance still playing, so a new announcement cuts
                    // off the one before it.
                    tts.speak(callerName, TextToSpeech.QUEUE_FLUSH, null, "id1");
                }
                else{
                    HashMap<String, String> params = new HashMap<>();
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "uid");
                    tts.speak(callerName, TextToSpeech.QUEUE_FLUSH, params);
                }

                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        if ("CALL".equals(action)) {
                            // repeatCount counts utterances; with caNum 2 it starts at 2, so the
                            // first onDone leaves 1 and reposts, and the second leaves 0 and
                            // stops.
                            if (--repeatCount <= 0) {
                                handler.removeCallbacks(speakRunnable);
                                tts.stop();

                                return;
                            } else if (IncomingBrodcast.announceAllowed || IncomingBrodcast.inCall) {
                                handler.removeCallbacks(speakRunnable);
                                tts.stop();
                                return;
                            } else {
                                handler.postDelayed(speakRunnable, (long) (delayMillis * (1.0)));
                            }
                        }
                        if ("TEST".equals(action)) {
                            if (--repeatCount <= 0) {
                                handler.removeCallbacks(speakRunnable);
                                tts.stop();

                                return;
                            } else {
                                handler.postDelayed(speakRunnable, delayMillis);
                            }
                        }
                        // Messages and notifications never repost, so they are spoken once.
                        if ("SMS".equals(action) || "NOTIFICATION".equals(action)) {
                            tts.stop();

                        }
                    }

                    @Override
                    public void onError(String utteranceId) {
                        Log.i("texting", "Error while announcing");
                    }
                });


            }
        };
        handler.post(speakRunnable);

    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Guards the case where onCreate left no engine; a new one calls onInit, and that runs
        // announce again.
        if (tts == null) {
            tts = new TextToSpeech(this, this);
        }
        // Holds the "batlow_key" switch that the receiver checks on every broadcast.
        statusPrefs=getSharedPreferences("status4", MODE_PRIVATE);
        // A later start replaces the receiver of the one before, so each update is handled once.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent updateServerIntent) {
                Log.i("texting", "Number " + updateServerIntent.getStringExtra("number") + "  Action " + updateServerIntent.getStringExtra("action"));

                action = updateServerIntent.getStringExtra("action");

                // Skip announcements on low battery when enabled
                if(!("TEST".equals(action) || "STOP".equals(action))) {
                    if(statusPrefs.getInt("batlow_key",0) == 1) {
                        // Passing a null receiver only returns the last sticky battery intent and
                        // registers nothing.
                        batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

                        batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                        // Compares the raw EXTRA_LEVEL with 20; a missing extra reads as -1 and
                        // also skips the announcement.
                        if (batteryLevel <= 20) {
                            return;
                        }
                    }
                }

                // STOP cancels the pending repeat and the current speech, and leaves callerName
                // unchanged.
                if("STOP".equals(action))
                {
                    handler.removeCallbacks(speakRunnable);

                    if (tts != null) {
                        tts.stop();
                   }
                    return;
                }

                callerName = updateServerIntent.getStringExtra("number");

                // Contact lookup is done only for numbers; notification broadcasts already carry
                // an app label.
                if("CALL".equals(action) || "SMS".equals(action)) {
                    ContentResolver cr = getContentResolver();
                    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(callerName));
                    Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

                    // With "spk_num" on, which is the default, an unresolved number is replaced by
                    // the unknown_person string; with it off, the raw number is spoken.
                    if (cursor == null) {
                        if(settings.getBoolean("spk_num",true))
                            callerName = getResources().getString(R.string.unknown_person);
                    } else {
                        String name = null;
                        // Takes the display name from the first matching row only.
                        if (cursor.moveToFirst()) {
                            name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                        }

                        if (!cursor.isClosed()) {
                            cursor.close();
                        }

                        if (name != null) {
                            callerName = name;
                        } else if (settings.getBoolean("spk_num", true)) {
                            callerName = getResources().getString(R.string.unknown_person);
                        }
                    }
                }
                announce();
            }
        };
        // From Android 13 on, a dynamic receiver needs an export flag; RECEIVER_NOT_EXPORTED
        // limits the receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(receiver, new IntentFilter("com.example.fa.UPDATE_SERVICE"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver,new IntentFilter("com.example.fa.UPDATE_SERVICE"));
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }
}
