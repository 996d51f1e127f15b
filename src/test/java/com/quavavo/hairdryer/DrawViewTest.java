/*
 * Drives the real DrawView inside MainActivity under Robolectric, feeding it frames, touches and
 * stored preferences, then checking what it draws, plays, vibrates, stores and opens. launch
 * builds the Activity and takes the DrawView as the first child of the content frame, since
 * MainActivity sets it as content before adding the banner; each launch replaces activity, view
 * and preferences. tick draws each frame on a fresh bitmap and then runs the main looper for 1 ms,
 * so the tick that frame posted runs before the next. Sound checks read the view's SoundPool
 * through RecordingSoundPool, whose static stop list all tests share and which is emptied before
 * each.
 */
package com.quavavo.hairdryer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's jobs, run through the launcher Activity on a 1080 x 1920 canvas, where
 * buttonR is 165: the policy icon spans 33..198, the sound icon x 882..1047, the vibrate icon
 * x 684..849, the second row of icons y 231..396 and the third y 429..594.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DrawViewTest.RecordingSoundPool.class)
@SuppressWarnings("deprecation")
public class DrawViewTest {

    /** Also records the streams that are stopped, which Robolectric's SoundPool leaves out. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Static because Robolectric creates the shadow, so the test can only reach it this way;
         * it therefore outlives a test unless cleared.
         */
        static final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            // Keeps order, so a test can compare the exact sequence of stopped stream ids.
            stopped.add(streamId);
        }
    }

    /**
     * The group address the view is expected to open, alone or inside the app link.
     */
    private static final String GROUP = "https://www.facebook.com/groups/000000000000000";

    private MainActivity activity;
    private DrawView view;
    private SharedPreferences preferences;

    /**
     * Runs before every test so stops left by an earlier test are not counted.
     */
    @Before
    public void clearStopped() {
        RecordingSoundPool.stopped.clear();
    }

    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 0 works because setContentView adds the DrawView before addContentView appends the
        // banner.
        view = (DrawView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Default preferences of the app package, the same store the view reads and writes.
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /** Draws n frames, each followed by the tick it schedules, and returns what the last drew. */
    private String tick(int n) {
        String drawn = "";
        for (int i = 0; i < n; i++) {
            // A new bitmap each frame, so the visualized calls come from this frame alone.
            Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            view.draw(canvas);
            // Advancing 1 ms lets the tick the draw posted run, moving the view's state on by one
            // step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            // Text listing the canvas calls, such as "drawable/fb scaled to 165 x 165 with filter
            // true at (882,231)", which the tests search.
            drawn = ShadowCanvas.visualize(canvas);
        }
        return drawn;
    }

    private void touch(int action, float x, float y) {
        // Calls onTouchEvent directly, skipping dispatch, with event and down times of zero.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void enterPlayerWithoutAd() {
        // With no loaded interstitial, the start tap at the screen centre enters the player at
        // once.
        view.mInterstitialAd = null;
        tap(540, 960);
    }

    private void holdInPlayer() {
        enterPlayerWithoutAd();
        // Four frames pass in the player before the press, as the other player tests also let
        // frames pass before touching.
        tick(4);
        touch(MotionEvent.ACTION_DOWN, 540, 960);
    }

    private String nextStartedAddress() {
        // Pops the intent, so a second call in one test sees only the next activity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private ShadowSoundPool sounds() {
        // Shadow of the view's own SoundPool, so plays from every stream of this launch are
        // recorded.
        return shadowOf(view.sp);
    }

    private long vibrated() {
        // Length of the last vibration in ms, 0 if none was asked for.
        return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void startShowsMenuAndBanner() {
        launch();
        String drawn = tick(1);
        System.out.println(drawn);
        for (String name : new String[]{"fon1", "button_start", "policy", "sound_on", "vibrate_on", "fb"})
            assertTrue(name, drawn.contains("drawable/" + name + " "));
        // Visible after one frame because the first draw asks the Activity for the banner.
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        assertEquals("Ad", activity.adView.getText().toString());
    }

    @Test
    public void firstDrawCountsOpenAndFourthShowsRate() {
        launch();
        String drawn = tick(2);
        // Still 1 after two frames, so opens are counted once per launch, not per frame.
        assertEquals(1, preferences.getInt("OPENVAL", 0));
        assertFalse(drawn.contains("drawable/like"));
        assertTrue(drawn.contains("drawable/fb scaled to 165 x 165 with filter true at (882,231)"));

        // Stored 3 becomes 4 on the next launch's first draw, the count that brings the rate icon.
        preferences.edit().putInt("OPENVAL", 3).apply();
        launch();
        drawn = tick(2);
        assertEquals(4, preferences.getInt("OPENVAL", 0));
        // The rate icon takes the second row, pushing the group icon down to the third row.
        assertTrue(drawn.contains("drawable/like scaled to 165 x 165 with filter true at (882,231)"));
        assertTrue(drawn.contains("drawable/fb scaled to 165 x 165 with filter true at (882,429)"));
    }

    @Test
    public void soundSwitchSilencesClicksAndHairdryer() {
        launch();
        // Fifty frames pass first, the spacing the next test shows the switch needs between
        // accepted taps.
        tick(50);
        tap(960, 100);
        assertFalse(preferences.getBoolean("MUSIC", true));
        assertTrue(tick(1).contains("drawable/sound_off"));

        holdInPlayer();
        tick(1);
        assertTrue(view.isRunning);
        // wasResourcePlayed covers the whole launch, so neither the start tap nor the hold played
        // any sound.
        assertFalse(sounds().wasResourcePlayed(R.raw.click));
        assertFalse(sounds().wasResourcePlayed(R.raw.sound_01));
    }

    @Test
    public void soundSwitchIgnoresSecondTapWithin50Ticks() {
        launch();
        tick(50);
        tap(960, 100);
        // 49 frames after the first switch, so the second tap is ignored and MUSIC stays false.
        tick(49);
        tap(960, 100);
        assertFalse(preferences.getBoolean("MUSIC", true));
        // The 50th frame since the first switch, after which the third tap turns sound back on.
        tick(1);
        tap(960, 100);
        assertTrue(preferences.getBoolean("MUSIC", false));
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void vibrateSwitchStopsVibration() {
        launch();
        tick(50);
        tap(760, 100);
        assertFalse(preferences.getBoolean("VIBRATE", true));
        assertTrue(tick(1).contains("drawable/vibrate_off"));

        holdInPlayer();
        // Two frames of holding, enough to vibrate when vibration is on, as
        // holdRunsHairdryerUntilRelease shows with 50 ms.
        tick(2);
        assertTrue(view.isRunning);
        assertEquals(0, vibrated());
    }

    @Test
    public void policyIconOpensPolicy() {
        launch();
        tick(1);
        // (100,100) lies inside the policy icon at 33..198 on both axes.
        tap(100, 100);
        assertEquals("https://privacy-policy.example/document", nextStartedAddress());
    }

    @Test
    public void rateButtonOpensStore() {
        preferencesOf3Opens();
        // (960,300) hits the second row at x 882..1047, here the rate icon because the open count
        // is 4.
        tap(960, 300);
        assertEquals("market://details?id=com.quavavo.hairdryer", nextStartedAddress());
    }

    @Test
    public void rateButtonFallsBackToWebStore() {
        preferencesOf3Opens();
        String web = "https://play.google.com/store/apps/details?id=com.quavavo.hairdryer";
        // Robolectric now fails startActivity for intents no activity resolves; only the web
        // address resolves below, so the store link fails and the view falls back to the web one.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        tap(960, 300);
        assertEquals(web, nextStartedAddress());
    }

    private void preferencesOf3Opens() {
        // The Activity does not exist yet, so the application context reaches the same default
        // store.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("OPENVAL", 3).apply();
        launch();
        tick(1);
    }

    @Test
    public void groupButtonOpensWebGroupWithoutApp() {
        launch();
        tick(1);
        // With the open count at 1 the second row holds the group icon, and no app is installed,
        // so the web address opens.
        tap(960, 300);
        assertEquals(GROUP, nextStartedAddress());
    }

    @Test
    public void groupButtonOpensAppOnlyWhenEnabled() {
        launch();
        tick(1);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        facebook.applicationInfo.enabled = true;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(960, 300);
        // Installed and enabled, the group app gets the link scheme wrapping the web address.
        assertEquals("fb://facewebmodal/f?href=" + GROUP, nextStartedAddress());

        facebook.applicationInfo.enabled = false;
        // Installing the same package name again replaces the entry, now disabled, so the web
        // address opens again.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        tap(960, 300);
        assertEquals(GROUP, nextStartedAddress());
    }

    @Test
    public void startEntersPlayerThroughLoadedAdOrAtOnce() {
        launch();
        DrawView first = view;
        launch();
        // Drives the first launch's view, while activity now refers to the second.
        view = first;
        tick(1);
        InterstitialAd ad = view.mInterstitialAd;
        tap(540, 960);
        assertEquals(1, view.action);
        // Showing the ad ends in a dismissal, after which the view holds a newly loaded
        // interstitial.
        assertNotSame(ad, view.mInterstitialAd);
        assertTrue(tick(1).contains("drawable/drier1_1"));

        launch();
        tick(1);
        enterPlayerWithoutAd();
        assertEquals(1, view.action);
        // Entering without an ad still plays the click, as sound is on by default.
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
    }

    @Test
    public void arrowSwitchesHairdryerAndFreesLastFrames() {
        launch();
        tick(1);
        enterPlayerWithoutAd();
        tick(5);
        // x 1030 is the right arrow; x 50 in the next test is the left one.
        tap(1030, 960);
        assertEquals(2, view.screen);
        String drawn = tick(1);
        assertTrue(drawn.contains("drawable/drier2_1"));
        // (?s) lets . cross lines, so any of fon2 to fon4 anywhere in the output passes.
        assertTrue(drawn.matches("(?s).*drawable/fon[234] .*"));
        // The first hairdryer's frame is recycled once the switch to the second is drawn.
        assertTrue(view.bitmap_drier1_1.isRecycled());
    }

    @Test
    public void arrowsWrapBetween1And17() {
        launch();
        tick(1);
        enterPlayerWithoutAd();
        tick(5);
        tap(50, 960);
        // Left from 1 wraps to 17, and right from 17 wraps back to 1.
        assertEquals(17, view.screen);
        assertTrue(tick(5).contains("drawable/drier17_1"));
        tap(1030, 960);
        assertEquals(1, view.screen);
    }

    @Test
    public void fifthSwitchWaitsForSecondAd() {
        launch();
        tick(1);
        enterPlayerWithoutAd();
        InterstitialAd ad = view.mInterstitialAd2;
        for (int i = 1; i <= 4; i++) {
            tick(5);
            tap(1030, 960);
        }
        assertEquals(5, view.screen);
        // Four switches, from 1 to 5, leave the second interstitial untouched.
        assertSame(ad, view.mInterstitialAd2);
        tick(5);
        tap(1030, 960);
        assertEquals(6, view.screen);
        // The fifth switch shows it, and a new one is loaded after the dismissal.
        assertNotSame(ad, view.mInterstitialAd2);
    }

    @Test
    public void holdRunsHairdryerUntilRelease() {
        launch();
        tick(1);
        holdInPlayer();
        List<ShadowSoundPool.Playback> played = sounds().getResourcePlaybacks(R.raw.sound_01);
        // Loop -1 makes SoundPool repeat the hairdryer sound until it is stopped.
        assertEquals(-1, played.get(played.size() - 1).loop);
        // Frames advance with ticks: two frames give frame 2, one more gives frame 3.
        assertTrue(tick(2).contains("drawable/drier1_2"));
        assertTrue(tick(1).contains("drawable/drier1_3"));
        assertEquals(50, vibrated());

        // Cleared so only stops caused by the release are compared.
        RecordingSoundPool.stopped.clear();
        touch(MotionEvent.ACTION_UP, 540, 960);
        // The release stops exactly the stream id the view saved when the sound started.
        assertEquals(List.of(view.soundStop), RecordingSoundPool.stopped);
        assertTrue(tick(1).contains("drawable/drier1_1"));
    }

    @Test
    public void exitReturnsToMenuThroughLoadedAdOrAtOnce() {
        launch();
        tick(1);
        // The start tap here keeps the loaded interstitial, so the player is entered through it.
        tap(540, 960);
        tick(4);
        InterstitialAd ad = view.mInterstitialAd;
        // In the player, (960,100) is the exit, the spot that toggles sound in the menu.
        tap(960, 100);
        assertEquals(0, view.action);
        assertNotSame(ad, view.mInterstitialAd);
        assertTrue(tick(1).contains("drawable/fon1"));

        enterPlayerWithoutAd();
        tick(4);
        tap(960, 100);
        assertEquals(0, view.action);
    }

    @Test
    public void playerAsksForBanner() {
        launch();
        // GONE before the first frame, since no draw has asked for the banner yet.
        assertEquals(View.GONE, activity.adView.getVisibility());
        // Setting the player state directly shows that the request comes from drawing, not from a
        // tap.
        view.action = 1;
        tick(1);
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
    }
}
