/*
 * Shows a full-screen screen for an incoming call from one number, built in onCreate from the
 * launching intent, the call log, the SMS provider and the contacts provider. onCreate fills in
 * the last call and last message for that number, the contact name and photo, starts three frame
 * animations and gives each button a listener object that holds this activity. The fields are
 * public so those listener and runnable classes can reach the views, preferences, audio manager
 * and flags. A call-state watcher is posted at once and a UI updater after one second; onDestroy
 * removes both and resets the microphone, speaker, audio mode and ring stream.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import melvivio.voicealerts.callernameannouncer.R;
import app.ui.listeners.InCallAcceptCallListener;
import app.ui.listeners.InCallStopServiceListener;
import app.ui.listeners.InCallDisconnectListener;
import app.ui.listeners.InCallCallButtonListener;
import app.ui.listeners.InCallSpeakerToggleListener;
import app.ui.listeners.InCallMuteToggleListener;
import app.ui.listeners.InCallDisconnectAltListener;
import app.ui.listeners.InCallCallStateWatcher;
import app.ui.listeners.InCallUiUpdater;
import strings.LabelTextBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class InCallActivity extends AppCompatActivity {

    /**
     * Starts true; nothing in this class changes it.
     */
    public boolean ringing = true;
    public Button acceptButton;
    public Button silentButton;
    /**
     * Bound in onCreate to the private file "status5"; this class opens it but reads nothing from
     * it.
     */
    public SharedPreferences statusPrefs;
    /**
     * Bound in onCreate to the private file "actionpref"; this class only opens it.
     */
    public SharedPreferences actionPrefs;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so posted runnables may touch views.
     */
    public Handler mainHandler = new Handler();
    public Runnable updateRunnable;
    public AudioManager audioManager;
    public ImageView contactimage;
    public ImageView callimage;
    public ImageView messageimage;
    public TextView inctext;
    public TextView contactname;
    public TextView contactnumber;
    public ImageView leftanim;
    public ImageView rightanim;
    public TextView incalltext;
    public TextView calltime;
    public TextView calldur;
    public TextView messagetime;
    public TextView message;
    public Chronometer chronometer;
    public AnimationDrawable leftAnim;
    public AnimationDrawable rightAnim;
    public LinearLayout msell;
    /**
     * This class posts nothing here; onDestroy still drops every callback and message queued on
     * it.
     */
    public Handler pendingHandler = new Handler();
    public RelativeLayout arll;
    public TelephonyManager tm;
    public Button rejectButton;
    public Button keypadButton;
    public Button speakerButton;
    public Button muteButton;
    public Button endCallButton;
    public Intent batteryIntent;
    /**
     * The level comes from the sticky battery broadcast and is -1 when that extra is absent.
     */
    public int batteryLevel;
    public SharedPreferences batteryStatusPrefs;
    public ImageView dotanim;
    public AnimationDrawable dotAnim;
    public Handler delayHandler;
    public Runnable delayedRunnable;
    /**
     * When true, onDestroy unmutes the ring stream and clears the flag; nothing in this class sets
     * it true.
     */
    public boolean streamMuted;

    public InCallActivity() {
        // Created here, on the same thread as the field initializers, so it shares the main looper
        // with mainHandler.
        this.delayHandler = new Handler();
        this.streamMuted = false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_incall);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.contactimage = findViewById(R.id.contactimage);
        this.dotanim = findViewById(R.id.dotanim);
        this.callimage = findViewById(R.id.callimage);
        this.messageimage = findViewById(R.id.messageimage);
        this.leftanim = findViewById(R.id.leftanim);
        this.rightanim = findViewById(R.id.rightanim);
        this.incalltext = findViewById(R.id.incalltext);
        this.inctext = findViewById(R.id.inctext);
        this.contactname = findViewById(R.id.contactname);
        this.contactnumber = findViewById(R.id.contactnumber);
        this.acceptButton = findViewById(R.id.accept);
        this.silentButton = findViewById(R.id.silent);
        this.rejectButton = findViewById(R.id.reject);
        this.keypadButton = findViewById(R.id.keypad);
        this.speakerButton = findViewById(R.id.speeker);
        this.muteButton = findViewById(R.id.mute);
        this.endCallButton = findViewById(R.id.end);
        this.arll = findViewById(R.id.arll);
        this.msell = findViewById(R.id.msell);
        this.chronometer = findViewById(R.id.chronometer);
        findViewById(R.id.lastcall);
        this.calltime = findViewById(R.id.calltime);
        this.calldur = findViewById(R.id.calldur);
        findViewById(R.id.lastmessage);
        this.messagetime = findViewById(R.id.messagetime);
        this.message = findViewById(R.id.message);
        // "status4" holds the battery-low switch read a few lines below.
        this.batteryStatusPrefs = getSharedPreferences("status4", MODE_PRIVATE);
        this.statusPrefs = getSharedPreferences("status5", MODE_PRIVATE);
        this.actionPrefs = getSharedPreferences("actionpref", MODE_PRIVATE);
        // Registering with a null receiver subscribes to nothing and only returns the last sticky
        // battery broadcast.
        this.batteryIntent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        this.batteryLevel = this.batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // With the switch at 1, a level of 15 finishes the screen, and so does a missing level,
        // since -1 is also at most 20. finish() does not return, so the rest of onCreate still
        // runs and onDestroy later clears the handlers.
        if (this.batteryStatusPrefs.getInt("batlow_key", 0) == 1) {
            if (this.batteryLevel <= 20) {
                finish();
            }
        }
        Intent intent = getIntent();
        // Passed unchanged to the call-state watcher posted at the end of onCreate.
        String action = intent.getStringExtra("msg");
        String number = intent.getStringExtra("contactnumber");
        // Without the extra, this fixed number is shown and used in every lookup below.
        if (number == null) {
            number = "0000000000";
        }
        this.contactnumber.setText(number);
        Uri.parse("content://call_log/calls");
        // "LIMIT 1" is carried in the sort clause, so the query yields at most the newest row for
        // the exact number and the loop below runs at most once.
        Cursor callCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, "number=? ", new String[]{number}, "_id DESC LIMIT 1");
        int numberColumn = callCursor.getColumnIndex("number");
        int callTypeColumn = callCursor.getColumnIndex("type");
        int callDateColumn = callCursor.getColumnIndex("date");
        int durationColumn = callCursor.getColumnIndex("duration");
        while (callCursor.moveToNext()) {
            // A row whose number is null leaves the last-call views as the layout set them.
            if (callCursor.getString(numberColumn) != null) {
                // Today and yesterday are formatted with the same day pattern as the entry, so a
                // plain string match picks the label.
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String today = simpleDateFormat.format(instance.getTime());
                instance.add(Calendar.DATE, -1);
                String yesterday = simpleDateFormat.format(instance.getTime());
                // The date column holds milliseconds since the epoch. An entry from three days ago
                // matches neither label and is shown in full, for example "05-Mar-2020 09:15 PM".
                Date date = new Date(Long.parseLong(callCursor.getString(callDateColumn)));
                String day = (String) DateFormat.format("dd-MMM-yyyy", date);
                if (day.equals(today)) {
                    TextView textView = this.calltime;
                    StringBuilder sb = new StringBuilder();
                    sb.append(getResources().getString(R.string.today).toString());
                    sb.append(" ");
                    sb.append(DateFormat.format("hh:mm a", date));
                    textView.setText(sb.toString());
                } else if (day.equals(yesterday)) {
                    TextView textView2 = this.calltime;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(getResources().getString(R.string.yesterday).toString());
                    sb2.append(" ");
                    sb2.append(DateFormat.format("hh:mm a", date));
                    textView2.setText(sb2.toString());
                } else {
                    this.calltime.setText(LabelTextBuilder.newBuilder("").append(DateFormat.format("dd-MMM-yyyy hh:mm a", date)).toString());
                }
                String callType = null;
                // Any other call type falls through to the rejected label below.
                switch (Integer.parseInt(callCursor.getString(callTypeColumn))) {
                    case CallLog.Calls.INCOMING_TYPE:
                        this.callimage.setImageResource(R.drawable.incoming);
                        callType = "INCOMING";
                        break;
                    case CallLog.Calls.OUTGOING_TYPE:
                        this.callimage.setImageResource(R.drawable.outgoing);
                        callType = "OUTGOING";
                        break;
                    case CallLog.Calls.MISSED_TYPE:
                        this.callimage.setImageResource(R.drawable.missedcall);
                        callType = "MISSED";
                        break;
                    default:
                        break;
                }
                // Rejected, blocked, voicemail and any other type land here. The rejected text set
                // on calldur is replaced below when the duration is not zero.
                if (callType == null) {
                    callType = "REJECTED";
                    this.callimage.setImageResource(R.drawable.incomingreject);
                    this.calldur.setText(LabelTextBuilder.newBuilder("").append(getResources().getString(R.string.rejected)).toString());
                }
                // Duration is in seconds. 3725 gives 1 hr 2 min 5 sec, 65 gives 1 min 5 sec and 7
                // gives 7 sec; the hours branch prints all three parts even when some are zero.
                int duration = Integer.parseInt(callCursor.getString(durationColumn));
                int hours = duration / 3600;
                int minutes = (duration % 3600) / 60;
                int seconds = duration % 60;
                // For a non-negative duration this test only fails when the duration is 0.
                if (!(hours == 0 && minutes == 0 && seconds == 0)) {
                    if (hours > 0) {
                        this.calldur.setText(hours + " " + getResources().getString(R.string.hr) + " " + minutes + " " + getResources().getString(R.string.min) + " " + seconds + " " + getResources().getString(R.string.sec));
                    } else if (minutes > 0) {
                        TextView textView3 = this.calldur;
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(minutes);
                        sb3.append(" ");
                        sb3.append(getResources().getString(R.string.min).toString());
                        sb3.append(" ");
                        sb3.append(seconds);
                        sb3.append(" ");
                        sb3.append(getResources().getString(R.string.sec).toString());
                        textView3.setText(sb3.toString());
                    } else if (seconds > 0) {
                        TextView textView4 = this.calldur;
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(seconds);
                        sb4.append(" ");
                        sb4.append(getResources().getString(R.string.sec).toString());
                        textView4.setText(sb4.toString());
                    }
                } else if (callType.equals("OUTGOING")) {
                    this.callimage.setImageResource(R.drawable.outgoingcancel);
                    this.calldur.setText(LabelTextBuilder.newBuilder("").append(getResources().getString(R.string.canceled)).toString());
                }
            }
        }
        callCursor.close();
        // Sorted by date with a limit of one, so only the newest message exchanged with this exact
        // address is read.
        Cursor smsCursor = getContentResolver().query(Uri.parse("content://sms/"), null, "address=?", new String[]{number}, "date desc limit 1 offset 0");
        // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks any of these
        // columns, which aborts onCreate.
        int addressColumn = smsCursor.getColumnIndexOrThrow("address");
        int smsTypeColumn = smsCursor.getColumnIndexOrThrow("type");
        int smsDateColumn = smsCursor.getColumnIndexOrThrow("date");
        int bodyColumn = smsCursor.getColumnIndexOrThrow("body");
        while (smsCursor.moveToNext()) {
            Log.e("texting", "Cursor Pass");
            if (smsCursor.getString(addressColumn) != null) {
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String today = simpleDateFormat.format(instance.getTime());
                instance.add(Calendar.DATE, -1);
                String yesterday = simpleDateFormat.format(instance.getTime());
                Date date = new Date(Long.parseLong(smsCursor.getString(smsDateColumn)));
                String day = (String) DateFormat.format("dd-MMM-yyyy", date);
                if (day.equals(today)) {
                    TextView textView5 = this.messagetime;
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(getResources().getString(R.string.today).toString());
                    sb5.append(" ");
                    sb5.append(DateFormat.format("hh:mm a", date));
                    textView5.setText(sb5.toString());
                } else if (day.equals(yesterday)) {
                    TextView textView6 = this.messagetime;
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(getResources().getString(R.string.yesterday).toString());
                    sb6.append(" ");
                    sb6.append(DateFormat.format("hh:mm a", date));
                    textView6.setText(sb6.toString());
                } else {
                    this.messagetime.setText(LabelTextBuilder.newBuilder("").append(DateFormat.format("dd-MMM-yyyy hh:mm a", date)).toString());
                }
                // These are the provider's message-box codes: 0 all and 1 inbox share the inbox
                // icon, 3 draft and 4 outbox share the draft icon, and 5 failed and 6 queued share
                // the failed icon.
                switch (Integer.parseInt(smsCursor.getString(smsTypeColumn))) {
                    case 0:
                    case 1:
                        this.messageimage.setImageResource(R.drawable.inbox);
                        break;
                    case 2:
                        this.messageimage.setImageResource(R.drawable.sent);
                        break;
                    case 3:
                    case 4:
                        this.messageimage.setImageResource(R.drawable.draft);
                        break;
                    case 5:
                    case 6:
                        this.messageimage.setImageResource(R.drawable.failed);
                        break;
                    default:
                        break;
                }
                // The body is wrapped in double quotes; a null body is passed to append as is.
                this.message.setText(LabelTextBuilder.newBuilder("\"").append(smsCursor.getString(bodyColumn)).append("\"").toString());
            }
        }
        smsCursor.close();
        // The lookup runs a second time to fetch the name, so two provider queries are made when a
        // contact matches.
        if (lookupContactName(this, number) == null) {
            this.contactname.setText(getResources().getString(R.string.unknown).toString());
        } else {
            this.contactname.setText(lookupContactName(this, number));
        }
        Context applicationContext = getApplicationContext();
        ContentResolver contentResolver = applicationContext.getContentResolver();
        // Same phone-lookup URI as lookupContactName, but this time the id is read; when several
        // contacts match, the loop keeps the id of the last row.
        Cursor contactCursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), new String[]{"display_name", "_id"}, null, null, null);
        String contactId = null;
        if (contactCursor != null) {
            while (contactCursor.moveToNext()) {
                contactId = contactCursor.getString(contactCursor.getColumnIndexOrThrow("_id"));
            }
            contactCursor.close();
        }
        // Decoded on every call so it is ready as the fallback image.
        Bitmap decodeResource = BitmapFactory.decodeResource(applicationContext.getResources(), R.drawable.default_image);
        if (contactId == null) {
            // Parsed to id 0 below; whenever no photo stream comes back, the default image decoded
            // above is shown.
            contactId = "0000";
        }
        InputStream photoStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId)));
        // The stream is decoded fully before close() is called below.
        this.contactimage.setImageBitmap(photoStream != null ? BitmapFactory.decodeStream(photoStream) : decodeResource);
        if (photoStream != null) {
            try {
                photoStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // Each cast needs the view's drawable to be an animation list; any other drawable throws
        // ClassCastException here.
        this.dotAnim = (AnimationDrawable) this.dotanim.getDrawable();
        this.dotAnim.start();
        this.leftAnim = (AnimationDrawable) this.leftanim.getDrawable();
        this.leftAnim.start();
        this.rightAnim = (AnimationDrawable) this.rightanim.getDrawable();
        this.rightAnim.start();
        // Every listener gets this activity and works through its public fields and methods.
        this.acceptButton.setOnClickListener(new InCallAcceptCallListener(this));
        this.silentButton.setOnClickListener(new InCallStopServiceListener(this));
        this.rejectButton.setOnClickListener(new InCallDisconnectListener(this));
        this.keypadButton.setOnClickListener(new InCallCallButtonListener(this));
        this.speakerButton.setOnClickListener(new InCallSpeakerToggleListener(this));
        this.muteButton.setOnClickListener(new InCallMuteToggleListener(this));
        this.endCallButton.setOnClickListener(new InCallDisconnectAltListener(this));
        Handler handler = this.mainHandler;
        // The action extra read earlier goes to the watcher, which runs on the main looper as soon
        // as onCreate returns.
        this.updateRunnable = new InCallCallStateWatcher(this, action);
        handler.post(this.updateRunnable);
        // The runnable is saved in delayedRunnable as it is posted, so onDestroy can remove this
        // exact instance.
        this.delayHandler.postDelayed(this.delayedRunnable = new InCallUiUpdater(this), 1000);
    }

    /**
     * Returns the display name of the first phone-lookup match, or null when the provider returns
     * no cursor or no rows. The cursor is closed before returning on the non-null path.
     */
    public static String lookupContactName(Context context, String number) {
        Cursor query = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{"display_name"},
                null,
                null,
                null);
        if (query == null) {
            return null;
        }
        String name = null;
        if (query.moveToFirst()) {
            name = query.getString(query.getColumnIndex("display_name"));
        }
        if (!query.isClosed()) {
            query.close();
        }
        return name;
    }

    // Ends the call through the hidden ITelephony interface via reflection.
    public void endCall() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            this.tm = telephonyManager;
            // The lookup goes through the runtime class of the service object. A missing method,
            // denied access or null result throws, and the catch below only prints it, so the call
            // continues.
            Method getITelephony = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object iTelephony = getITelephony.invoke(this.tm, new Object[0]);
            // The endCall method is looked up on the runtime class of the object returned by
            // getITelephony, not on a declared interface.
            Class.forName(iTelephony.getClass().getName()).getDeclaredMethod("endCall").invoke(iTelephony, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // The flags are added before the window is attached, so the screen turns on, stays on and
        // shows over the keyguard for the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        super.onAttachedToWindow();
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public void onDestroy() {
        super.onDestroy();
        // Removing both runnables stops them from touching views of a destroyed activity; each one
        // is removed only if it is still pending.
        this.mainHandler.removeCallbacks(this.updateRunnable);
        this.delayHandler.removeCallbacks(this.delayedRunnable);
        Handler handler = this.pendingHandler;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            // Each audio change is undone only when it is active. An exception skips the rest of
            // the reset and is printed.
            if (this.audioManager.isMicrophoneMute()) {
                this.audioManager.setMicrophoneMute(false);
            }
            if (this.audioManager.isSpeakerphoneOn()) {
                this.audioManager.setSpeakerphoneOn(false);
            }
            // Returns the audio mode to normal every time, whatever mode the listeners chose.
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
            if (streamMuted) {
                // The ring stream is unmuted only when streamMuted is set, and the flag is then
                // cleared.
                this.audioManager.setStreamMute(AudioManager.STREAM_RING, false);
                this.streamMuted = false;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
