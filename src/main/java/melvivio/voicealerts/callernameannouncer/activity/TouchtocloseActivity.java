/*
 * Shows a full-screen test page whose text and background each get a touch listener built with
 * this activity. On create it sends an "UPDATE_SERVICE" broadcast carrying the R.string.u_r_using
 * text and action "TEST". On destroy it sends the same broadcast with action "STOP", so every test
 * started here is paired with a stop whenever the activity is destroyed.
 */
package melvivio.voicealerts.callernameannouncer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import melvivio.voicealerts.callernameannouncer.R;

import app.ui.listeners.TouchToCloseBackListener;
import app.ui.listeners.TouchToCloseTouchListener;
import app.ui.listeners.TouchToCloseFinishListener;

public class TouchtocloseActivity extends AppCompatActivity {
    public LinearLayout rootLayout;
    public TextView touchHereText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touchtoclose);
        findViewById(R.id.iv_back).setOnClickListener(new TouchToCloseBackListener(this));
        touchHereText = findViewById(R.id.touchhere);
        TextView headerText = findViewById(R.id.headertext);
        rootLayout = findViewById(R.id.rel);
        // Two string resources are joined with a newline so the prompt shows on two lines.
        touchHereText.setText(getResources().getString(R.string.touch_here) + "\n" + getResources().getString(R.string.touch_here1));
        touchHereText.setOnTouchListener(new TouchToCloseTouchListener(this));
        rootLayout.setOnTouchListener(new TouchToCloseFinishListener(this));
        Intent updateIntent = new Intent("com.example.fa.UPDATE_SERVICE");
        updateIntent.putExtra("number", getResources().getString(R.string.u_r_using));
        updateIntent.putExtra("action", "TEST");
        sendBroadcast(updateIntent);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The stop broadcast needs the same action string as the start broadcast; otherwise a
        // receiver of the first would never see the second.
        Intent updateIntent = new Intent("com.example.fa.UPDATE_SERVICE");
        // A single space, rather than the prompt text, is sent as "number" with the stop action.
        updateIntent.putExtra("number", " ");
        updateIntent.putExtra("action", "STOP");
        sendBroadcast(updateIntent);
    }
}
