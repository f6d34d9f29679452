package melvivio.voicealerts.callernameannouncer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b5.h_2;

import melvivio.voicealerts.callernameannouncer.R;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.internal.ads.zzady;
import com.google.android.gms.internal.ads.zzagy;

import app.ui.listeners.BatterySavingBackListener;
import app.ui.listeners.BatterySavingToggleListener;
import app.ui.listeners.BatterySavingErrorCallback;
import listener.BatterySavingNativeAdListener;

import i4.d_2;
import i4.r_2;

import m5.ag;
import m5.bs2;
import m5.cr2;
import m5.i1_2;
import m5.ir2;
import m5.j1_2;
import m5.q_2;
import m5.wr2;
import m5.x1_2;
import m5.xc;
import m5.y1_2;

/**
 * Low-battery option screen with a native ad. The checkbox reflects batlow_key in the "status4"
 * preferences, where 1 means checked.
 */
public class BatterySavingActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public v4.b_2 adHelper;
    public CheckBox batteryCheckBox;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batterysaving);
        this.shimmerLayout = findViewById(R.id.shimmer);
        String adMobNative = LauncherActivity.adIds.getAdMobNative();
        z1.a.o(this, "context cannot be null");
        q_2 loaderBuilder = (q_2) new wr2(bs2.g.b, this, adMobNative, new xc()).d(this, false);
        // Each builder step has its own try, so a RemoteException in one is logged and the
        // remaining steps still run.
        try {
            loaderBuilder.d2(new ag(new BatterySavingNativeAdListener(this)));
        } catch (RemoteException e) {
            h_2.o3("Failed to add google native ad listener", e);
        }
        r_2.a videoOptionsBuilder = new r_2.a();
        videoOptionsBuilder.a = true;
        try {
            loaderBuilder.L2(new zzagy(4, false, -1, false, 1, new zzady(new r_2(videoOptionsBuilder)), false, 0));
        } catch (RemoteException e) {
            h_2.o3("Failed to specify native ad options", e);
        }
        try {
            loaderBuilder.s0(new cr2(new BatterySavingErrorCallback(this)));
        } catch (RemoteException e) {
            h_2.o3("Failed to set AdListener.", e);
        }
        d_2 adLoader;
        // If building fails, a fallback loader is built instead, so adLoader is never null at the
        // load call below.
        try {
            adLoader = new d_2(this, loaderBuilder.b(), ir2.a);
        } catch (RemoteException e) {
            h_2.Z2("Failed to build AdLoader.", e);
            adLoader = new d_2(this, new x1_2(new y1_2()), ir2.a);
        }
        i1_2 requestBuilder = new i1_2();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        try {
            adLoader.c.Z(adLoader.a.a(adLoader.b, new j1_2(requestBuilder)));
        } catch (RemoteException e) {
            h_2.Z2("Failed to load ad.", e);
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new BatterySavingBackListener(this));
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.batteryCheckBox = (CheckBox) findViewById(R.id.batlow_check);
        TextView headerTextView = (TextView) findViewById(R.id.headertext);
        TextView batteryLowTextView = (TextView) findViewById(R.id.batlow);
        // Any value other than 1, including a missing key (default 0), leaves the box unchecked.
        this.prefs = getSharedPreferences("status4", 0);
        if (this.prefs.getInt("batlow_key", 0) == 1) {
            this.batteryCheckBox.setChecked(true);
        } else {
            this.batteryCheckBox.setChecked(false);
        }
        // setChecked does not fire an OnClickListener, so restoring the state above never reaches
        // this listener; only user clicks do.
        this.batteryCheckBox.setOnClickListener(new BatterySavingToggleListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
