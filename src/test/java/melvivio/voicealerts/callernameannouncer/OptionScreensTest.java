/*
 * Drives the voice, ringer-mode, active-hours, battery-saving and touch-to-close preview screens
 * under Robolectric. It clicks their rows, dialogs and boxes as a user would, then checks both
 * what the screen shows and what it stored in preferences. Every screen is opened through launch,
 * which runs the full lifecycle and then drains the main looper, so work a screen posts is done
 * before any assertion. Most choices are checked twice: once in the preferences file the screen
 * writes, and once by relaunching the screen over the stored values. The preview test starts
 * AnnouncerService itself and reads its TextToSpeech shadow to see what is spoken, how often and
 * with which parameters.
 */
package melvivio.voicealerts.callernameannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import config.AppConfig;
import melvivio.voicealerts.callernameannouncer.activity.BatterySavingActivity;
import melvivio.voicealerts.callernameannouncer.activity.SetFlashTimeActivity;
import melvivio.voicealerts.callernameannouncer.activity.SoundModeActivity;
import melvivio.voicealerts.callernameannouncer.activity.TouchtocloseActivity;
import melvivio.voicealerts.callernameannouncer.activity.VoiceSettingActivity;
import melvivio.voicealerts.callernameannouncer.service.AnnouncerService;
import melvivio.voicealerts.callernameannouncer.ui.LauncherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormatSymbols;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionScreensTest {
    /**
     * Robolectric gives each test a fresh application with empty preference files, so every test
     * starts from the screens' defaults.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // LauncherActivity.config is static and outlives a single test in the same JVM, so a fresh
        // AppConfig is set before any screen is launched.
        LauncherActivity.config = new AppConfig();
    }

    @Test
    public void voiceChoicesFromTheDialogsAreStoredAndShownAndTestOpensThePreview() {
        VoiceSettingActivity a = launch(VoiceSettingActivity.class);
        // Each pick stores the chosen list index: 4 on the fl_svp row, 0 on fl_ssr, 6 on fl_rca
        // and 3 on fl_dba, read back below in that same order.
        pick(a, R.id.fl_svp_rel, 4);
        pick(a, R.id.fl_ssr_rel, 0);
        pick(a, R.id.fl_rca_rel, 6);
        pick(a, R.id.fl_dba_rel, 3);
        SharedPreferences s = app.getSharedPreferences("settings", 0);
        // The -1 defaults make a key the screen never wrote fail instead of matching.
        assertEquals(List.of(4, 0, 6, 3), List.of(s.getInt("spNum", -1), s.getInt("srNum", -1), s.getInt("caNum", -1), s.getInt("daNum", -1)));
        // Each row's button shows the label of its picked index; for example, index 6 on fl_rca
        // reads "10 times".
        assertLabels(a, "Higher", "Very slow", "10 times", "3 seconds");
        // The box starts ticked, so the first click stores false and the second true; each
        // getBoolean default is the opposite of the expected value, so an absent key cannot pass.
        a.speakerNumCheck.performClick();
        assertFalse(s.getBoolean("spk_num", true));
        a.speakerNumCheck.performClick();
        assertTrue(s.getBoolean("spk_num", false));
        a.findViewById(R.id.fl_test_rel).performClick();
        assertEquals(TouchtocloseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void labelsAndDialogsFollowStoredIndexesOtherThanTheDefaults() {
        VoiceSettingActivity a = launch(VoiceSettingActivity.class);
        // With nothing stored, every row shows its default label and the speaker box is ticked.
        assertLabels(a, "Normal", "Normal", "Continuously", "1 second");
        assertTrue(a.speakerNumCheck.isChecked());
        // commit writes synchronously, so the relaunch below reads these values rather than the
        // defaults.
        app.getSharedPreferences("settings", 0).edit().putInt("spNum", 0).putInt("srNum", 4).putInt("caNum", 1)
                .putInt("daNum", 0).putBoolean("spk_num", false).commit();
        a = launch(VoiceSettingActivity.class);
        assertLabels(a, "Lower", "Faster", "Once", "No delay");
        assertFalse(a.speakerNumCheck.isChecked());
        // Reopening the fl_ssr dialog must pre-select the stored index 4, not a default.
        a.findViewById(R.id.fl_ssr_rel).performClick();
        assertEquals(4, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    @Test
    public void previewHasTheRunningServiceSpeakTheTestWithTheVoiceSettingsUntilTouched() {
        // Non-default indexes, so the parameters checked below can only come from these stored
        // values.
        app.getSharedPreferences("settings", 0).edit().putInt("spNum", 0).putInt("srNum", 4).putInt("caNum", 3)
                .putInt("daNum", 2).commit();
        // The service gets one start command (no flags, start id 1) before the preview opens, so a
        // service instance already exists when the preview asks it to speak.
        AnnouncerService service = Robolectric.buildService(AnnouncerService.class).create().startCommand(0, 1).get();
        ShadowTextToSpeech tts = shadowOf(service.tts);
        // The test reports a successful engine start through the listener the service registered,
        // as a real engine would, and idles to run what the service does on init.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        idle();
        ActivityController<TouchtocloseActivity> c = Robolectric.buildActivity(TouchtocloseActivity.class).setup();
        idle();
        String text = app.getString(R.string.u_r_using);
        // Opening the preview speaks the u_r_using text exactly once at first.
        assertEquals(1, Collections.frequency(tts.getSpokenTextList(), text));
        // mParams is TextToSpeech's own bundle; setSpeechRate and setPitch keep their argument
        // times 100 there, so 180 and 60 are a rate of 1.8 and a pitch of 0.6.
        Bundle params = ReflectionHelpers.getField(service.tts, "mParams");
        assertEquals(180, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(60, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        // The repeat runs on main-looper time: 10 ms short of 2000 ms nothing more is spoken, and
        // at 2000 ms the text is spoken a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertEquals(1, Collections.frequency(tts.getSpokenTextList(), text));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(2, Collections.frequency(tts.getSpokenTextList(), text));
        // A single down event on the prompt text is enough to finish the preview.
        touch(c.get().touchHereText);
        assertTrue(c.get().isFinishing());
        // Destroying the preview must stop the engine and drop any pending repeat: ten more
        // seconds of looper time add nothing to the two utterances.
        c.pause().stop().destroy();
        idle();
        assertTrue(tts.isStopped());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, Collections.frequency(tts.getSpokenTextList(), text));
    }

    @Test
    public void previewClosesOnBackAndOnATouchAnywhere() {
        TouchtocloseActivity a = launch(TouchtocloseActivity.class);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
        // A new instance is needed for the touch check because the first one is already finishing.
        a = launch(TouchtocloseActivity.class);
        touch(a.rootLayout);
        assertTrue(a.isFinishing());
    }

    @Test
    public void ringerModeBoxesAreStoredAndShownAgain() {
        SoundModeActivity a = launch(SoundModeActivity.class);
        // Ringing, vibrate and silent all start ticked on a first launch.
        assertChecked(a, true, true, true);
        // Ringing and silent end unticked; vibrate is clicked twice and ends ticked again.
        a.ringingCheck.performClick();
        a.silentCheck.performClick();
        a.vibrateCheck.performClick();
        a.vibrateCheck.performClick();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        // Stored order is ringing, vibrate, silent, and each default is the opposite of the
        // expected value, so only written keys pass.
        assertEquals(List.of(false, true, false), List.of(p.getBoolean("flash_ringing", true), p.getBoolean("flash_vibrate", false), p.getBoolean("flash_silent", true)));
        assertChecked(launch(SoundModeActivity.class), false, true, false);
    }

    @Test
    public void activeHoursToggleShowsTheTimesAndThePickersStoreAndShowThem() {
        SetFlashTimeActivity a = launch(SetFlashTimeActivity.class);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        // The time fields stay hidden until the toggle is ticked, and the toggle's state is stored
        // under settime.
        assertEquals(View.GONE, a.setTimeLayout.getVisibility());
        a.setTimeCheck.performClick();
        assertEquals(View.VISIBLE, a.setTimeLayout.getVisibility());
        assertTrue(p.getBoolean("settime", false));
        // 13:07 and 0:05 cover both 12-hour edges: hour 13 shows as 01 PM and hour 0 as 12 AM,
        // while the preferences keep the 24-hour values.
        setTime(a.startTimeInput, 13, 7);
        setTime(a.endTimeInput, 0, 5);
        // AM/PM strings come from the default locale's symbols, so the expected text matches
        // whatever locale the runner uses.
        String[] ampm = DateFormatSymbols.getInstance().getAmPmStrings();
        assertEquals("01:07 " + ampm[1], a.startTimeInput.getText().toString());
        assertEquals("12:05 " + ampm[0], a.endTimeInput.getText().toString());
        assertEquals(List.of(13, 7, 0, 5), List.of(p.getInt("starthr", -1), p.getInt("startmin", -1), p.getInt("endhr", -1), p.getInt("endmin", -1)));
        // Unticking hides the fields again and stores false.
        a.setTimeCheck.performClick();
        assertEquals(View.GONE, a.setTimeLayout.getVisibility());
        assertFalse(p.getBoolean("settime", true));
    }

    @Test
    public void storedHoursShowAtLaunchAndDefaultToTheWholeDay() {
        SetFlashTimeActivity a = launch(SetFlashTimeActivity.class);
        String[] ampm = DateFormatSymbols.getInstance().getAmPmStrings();
        // With no stored hours the range is 0:00 to 23:59, shown as 12:00 AM to 11:59 PM.
        assertEquals("12:00 " + ampm[0], a.startTimeInput.getText().toString());
        assertEquals("11:59 " + ampm[1], a.endTimeInput.getText().toString());
        // An overnight range, 21:30 to 6:00, with the toggle stored as on; the fields must be
        // visible at launch and show 09:30 PM and 06:00 AM.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("settime", true).putInt("starthr", 21)
                .putInt("startmin", 30).putInt("endhr", 6).putInt("endmin", 0).commit();
        a = launch(SetFlashTimeActivity.class);
        assertEquals(View.VISIBLE, a.setTimeLayout.getVisibility());
        assertEquals("09:30 " + ampm[1], a.startTimeInput.getText().toString());
        assertEquals("06:00 " + ampm[0], a.endTimeInput.getText().toString());
    }

    @Test
    public void batterySavingStoresOneOnCheckAndClearsOnUncheck() {
        BatterySavingActivity a = launch(BatterySavingActivity.class);
        // This screen writes to the status4 file, not to the default preferences.
        SharedPreferences p = app.getSharedPreferences("status4", 0);
        assertFalse(a.batteryCheckBox.isChecked());
        a.batteryCheckBox.performClick();
        assertEquals(1, p.getInt("batlow_key", 0));
        a = launch(BatterySavingActivity.class);
        assertTrue(a.batteryCheckBox.isChecked());
        // Unticking removes batlow_key instead of writing 0, which is why the whole file ends
        // empty.
        a.batteryCheckBox.performClick();
        assertTrue(p.getAll().isEmpty());
    }

    /**
     * setup runs create, start, post-create, resume and visible; the idle afterwards runs what the
     * screen posted during them, so views and preferences are settled before the caller asserts.
     */
    private <T extends Activity> T launch(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        idle();
        return a;
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v) {
        // Only an ACTION_DOWN at (1, 1) with both times 0 is sent and no ACTION_UP follows, so a
        // screen passes only if it closes on the down itself.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /**
     * Opens a row's single-choice dialog, clicks item as both position and id, and checks that the
     * choice alone dismisses the dialog, with no confirm button.
     */
    private static void pick(Activity a, int row, int item) {
        a.findViewById(row).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getListView().performItemClick(null, item, item);
        assertFalse(d.isShowing());
    }

    /**
     * Labels are given in row order fl_svp, fl_ssr, fl_rca, fl_dba; passing fewer than four throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void assertLabels(Activity a, String... labels) {
        int[] ids = {R.id.fl_svp_button, R.id.fl_ssr_button, R.id.fl_rca_button, R.id.fl_dba_button};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(labels[i], ((TextView) a.findViewById(ids[i])).getText().toString());
        }
    }

    /**
     * States are given in the order ringing, vibrate, silent.
     */
    private static void assertChecked(SoundModeActivity a, boolean... states) {
        CheckBox[] boxes = {a.ringingCheck, a.vibrateCheck, a.silentCheck};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(states[i], boxes[i].isChecked());
        }
    }

    /**
     * Clicks the field to open its picker, sets the time, confirms with the positive button and
     * idles, so the field text and preferences are updated before returning.
     */
    private static void setTime(View field, int hour, int minute) {
        field.performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
