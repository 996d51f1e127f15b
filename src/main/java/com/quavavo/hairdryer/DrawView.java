/*
 * Runs a full-screen simulator with two modes held in the field action: a menu and a player that
 * animates one of 17 tool screens with looping sound and vibration while the user holds a finger
 * on it. onDraw paints the current mode, decodes bitmaps lazily and then posts a callback that
 * invalidates the view and advances three tick counters. onTouchEvent reads those counters to
 * debounce taps and changes shared flags (action, screen, screenReady, isRunning, randomFon) that
 * the next onDraw acts on. Two interstitial ads can defer a mode change or a screen switch, and
 * their dismiss callbacks complete it.
 */
package com.quavavo.hairdryer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Random;

/**
 * Only an Activity constructor is declared, so the view is built in code rather than inflated from
 * layout XML. The hosting activity must also implement MyAdListener, because the constructor casts
 * it.
 */
@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
class DrawView extends View {

    /**
     * bitmap_drier is not a loaded resource. onDraw reassigns it on every player frame to a
     * canvas-sized copy of whichever per-screen frame is selected.
     */
    Bitmap bitmap_start, bitmap_fon, bitmap_fon1, bitmap_fon2, bitmap_fon3, bitmap_exit, bitmap_drier, bitmap_right, bitmap_left;
    /**
     * Each screen N has three frames: _1 is shown while idle, and _2 and _3 alternate while it is
     * held. onDraw decodes them only when screen N is entered, and driersRecycle frees them after
     * a switch away.
     */
    Bitmap bitmap_drier1_1, bitmap_drier1_2, bitmap_drier1_3;
    Bitmap bitmap_drier2_1, bitmap_drier2_2, bitmap_drier2_3;
    Bitmap bitmap_drier3_1, bitmap_drier3_2, bitmap_drier3_3;
    Bitmap bitmap_drier4_1, bitmap_drier4_2, bitmap_drier4_3;
    Bitmap bitmap_drier5_1, bitmap_drier5_2, bitmap_drier5_3;
    Bitmap bitmap_drier6_1, bitmap_drier6_2, bitmap_drier6_3;
    Bitmap bitmap_drier7_1, bitmap_drier7_2, bitmap_drier7_3;
    Bitmap bitmap_drier8_1, bitmap_drier8_2, bitmap_drier8_3;
    Bitmap bitmap_drier9_1, bitmap_drier9_2, bitmap_drier9_3;
    Bitmap bitmap_drier10_1, bitmap_drier10_2, bitmap_drier10_3;
    Bitmap bitmap_drier11_1, bitmap_drier11_2, bitmap_drier11_3;
    Bitmap bitmap_drier12_1, bitmap_drier12_2, bitmap_drier12_3;
    Bitmap bitmap_drier13_1, bitmap_drier13_2, bitmap_drier13_3;
    Bitmap bitmap_drier14_1, bitmap_drier14_2, bitmap_drier14_3;
    Bitmap bitmap_drier15_1, bitmap_drier15_2, bitmap_drier15_3;
    Bitmap bitmap_drier16_1, bitmap_drier16_2, bitmap_drier16_3;
    Bitmap bitmap_drier17_1, bitmap_drier17_2, bitmap_drier17_3;

    /**
     * These menu buttons are scaled to a buttonR square at first decode and stay loaded for the
     * life of the view.
     */
    Bitmap bitmap_fb, bitmap_like,bitmap_policy;

    Bitmap bitmap_sound_on, bitmap_sound_off, bitmap_vibrate_on, bitmap_vibrate_off;

    /**
     * Obtained once in the constructor and asked for a short pulse on each player frame while the
     * screen is held and vibrate is on.
     */
    private Vibrator v;
    /**
     * Appended to the store URIs opened by the rating button.
     */
    final String appPackageName = "com.quavavo.hairdryer";
    /**
     * fonReady and toolsReady each guard a one-time decode of shared bitmaps, so the first draw of
     * a mode fixes their scaled sizes. screenReady is cleared whenever the current screen must be
     * rechecked on the next draw.
     */
    boolean fonReady = false, toolsReady = false, screenReady = false;
    /**
     * action 0 is the menu and 1 is the player. screen runs from 1 to 17 and indexes arrays as
     * screen - 1. lastscreen holds the screen that was showing before the last arrow tap and
     * selects the frames to recycle.
     */
    int toolIndex = 1, action = 0, screen = 1, lastscreen = 1;
    /**
     * isNewScreen is set when a screen's frames were just decoded and allows the previous screen's
     * frames to be freed. right records the direction of the last arrow tap so the second ad's
     * dismiss callback can finish the switch. Clearing randomFon makes the next draw pick a new
     * background.
     */
    boolean isNewScreen = false, first = false, isRunning = false, right = false, isPlay = false, isPlayed = false, randomFon = false;

    /**
     * Background choice 1..3, drawn as bitmap_fon1..bitmap_fon3.
     */
    int fon_scr;
    /**
     * Makes the open counter rise once per view instance rather than once per frame.
     */
    boolean firstEntry = true;

    /**
     * The host activity, cast in the constructor. onDraw calls it in both modes on every frame.
     */
    private final MyAdListener myAdListener;
    /**
     * isLikeVisible becomes true once openVal reaches 4 and never goes back to false in this view.
     * It moves the social button down one row.
     */
    boolean isLikeVisible = false, isVibrate = false;

    /**
     * The field is null until a load completes and again after a dismissal or a failure. Start and
     * exit taps check it to decide between showing the ad and switching at once.
     */
    public InterstitialAd mInterstitialAd;
    public InterstitialAd mInterstitialAd2;


    /**
     * Loads the interstitial used on entering and leaving the player. On success the ad is stored
     * with a callback whose dismissal performs the mode change the tap deferred, then requests a
     * replacement.
     */
    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                // The dismissal toggles the mode. A start tap leads from 0 to 1
                                // and resets allPlayedTime, so the play area and exit stay
                                // inactive for 4 ticks. An exit tap leads from 1 back to 0.
                                if (action == 0){
                                    action = 1;
                                    allPlayedTime = 0;
                                }
                                else action = 0;


                                if (music) {
                                    sp.play(sound_click, 1, 1, 1, 0, 1);
                                }

                                // Forces the next draw to recheck the current screen's frames and
                                // show the idle frame.
                                screenReady = false;
                                isRunning = false;
                                // Cleared before reloading, so taps made while the next ad loads
                                // take the no-ad path instead of reusing a dismissed ad.
                                mInterstitialAd = null;
                                requestNewInterstitial();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show leaves the deferred mode change undone, and the
                                // next tap on the same button switches directly because the field
                                // is now null.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        };
                        mInterstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A null field makes start and exit switch immediately without an ad.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Loads the interstitial that may interrupt arrow switches in the player. Its dismissal
     * carries out the screen switch that the arrow tap held back and resets the switch counter.
     */
    public void requestNewInterstitial2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getContext(),"ca-app-pub-0000000000000000/1111111111", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd2 = interstitialAd;
                        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {

                                mInterstitialAd2 = null;

                                // Repeats the arrow tap's wrap-around step using the stored
                                // direction. For example, screen 1 with right false becomes 17,
                                // and screen 17 with right true becomes 1.
                                if (!right) {
                                    if (screen == 1) screen = 17;
                                    else screen--;
                                } else {
                                    if (screen == 17) screen = 1;
                                    else screen++;
                                }

                                if (music) {
                                    sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                                // Makes the next draw load the newly selected screen and start
                                // from its idle frame.
                                screenReady = false;
                                isRunning = false;
                                isAds = false;
                                // The counter restarts and isAds is cleared, so the next draw
                                // picks a new adsLimit.
                                adsCount = 0;

                                requestNewInterstitial2();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show drops this ad. The skipped switch is not applied
                                // here, but adsCount stays at or above adsLimit, so later taps
                                // switch normally and show the next ad that loads.
                                mInterstitialAd2 = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        };
                        mInterstitialAd2.setFullScreenContentCallback(fullScreenContentCallback);
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd2 = null;
                    }
                });
    }

    /**
     * Holds SoundPool ids indexed by screen - 1 and filled in the constructor. The loop sound for
     * screen N is sound_drier[N - 1].
     */
    int[] sound_drier = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public int sound_click;
    /**
     * Read from the canvas on every draw. buttonR is the side of the small square buttons and
     * derives from both dimensions.
     */
    float canvX, canvY, buttonR;
    /**
     * isTool[i] is true while the three frames of screen i + 1 are decoded. It stops a screen from
     * being decoded twice and tells the recycler whether the previous screen still holds bitmaps.
     */
    boolean[] isTool = new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,false};

    SharedPreferences preferences;
    /**
     * music and vibrate are persisted under MUSIC and VIBRATE and default to true. openVal counts
     * view creations under OPENVAL.
     */
    private boolean music, vibrate;
    private int openVal;

    Paint p;
    /**
     * Created with a maximum of one simultaneous stream, so starting one sound can stop another
     * that is still playing.
     */
    SoundPool sp;

    /**
     * Reads the persisted settings, queues every sound for loading and starts loading both
     * interstitials. SoundPool loads asynchronously, so a sound played before its load finishes is
     * not heard.
     */
    public DrawView(Activity ctx) {
        super(ctx);

        // Throws ClassCastException if the activity does not implement MyAdListener.
        this.myAdListener = (MyAdListener) ctx;

        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        music = preferences.getBoolean("MUSIC", true);
        vibrate = preferences.getBoolean("VIBRATE", true);
        openVal = preferences.getInt("OPENVAL",0);

        v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

        p = new Paint();

        // This SoundPool constructor is deprecated, which is why the class suppresses deprecation
        // warnings.
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Raw resources are loaded in order, so sound_01 belongs to screen 1 and sound_17 to
        // screen 17.
        sound_drier[0] = sp.load(getContext(), R.raw.sound_01, 1);
        sound_drier[1] = sp.load(getContext(), R.raw.sound_02, 1);
        sound_drier[2] = sp.load(getContext(), R.raw.sound_03, 1);
        sound_drier[3] = sp.load(getContext(), R.raw.sound_04, 1);
        sound_drier[4] = sp.load(getContext(), R.raw.sound_05, 1);
        sound_drier[5] = sp.load(getContext(), R.raw.sound_06, 1);
        sound_drier[6] = sp.load(getContext(), R.raw.sound_07, 1);
        sound_drier[7] = sp.load(getContext(), R.raw.sound_08, 1);
        sound_drier[8] = sp.load(getContext(), R.raw.sound_09, 1);
        sound_drier[9] = sp.load(getContext(), R.raw.sound_10, 1);
        sound_drier[10] = sp.load(getContext(), R.raw.sound_11, 1);
        sound_drier[11] = sp.load(getContext(), R.raw.sound_12, 1);
        sound_drier[12] = sp.load(getContext(), R.raw.sound_13, 1);
        sound_drier[13] = sp.load(getContext(), R.raw.sound_14, 1);
        sound_drier[14] = sp.load(getContext(), R.raw.sound_15, 1);
        sound_drier[15] = sp.load(getContext(), R.raw.sound_16, 1);
        sound_drier[16] = sp.load(getContext(), R.raw.sound_17, 1);

        // The click is played on mode changes, screen switches and settings toggles, and only
        // while music is on.
        sound_click = sp.load(getContext(), R.raw.click, 1);

        requestNewInterstitial();
        requestNewInterstitial2();
    }

    StringBuilder sb;
    /**
     * touchX and touchY hold the position of the latest ACTION_DOWN and are tested against each
     * button's rectangle.
     */
    float touchX, touchY, touchX1, touchY1, x, y;

    /**
     * These are tick counters. Each draw posts one callback that adds speedHandler (1) to all
     * three counters, so they count drawn frames rather than milliseconds. elapsedTime drives
     * frame alternation, allPlayedTime gates the play area and exit after entering the player, and
     * tapTime debounces taps.
     */
    private int elapsedTime = 0, speedHandler = 1, tapTime = 0, allPlayedTime = 0;

    /**
     * adsCount counts arrow switches since the last dismissal of the second ad. It is compared
     * with adsLimit, which starts at 5 and is later re-rolled.
     */
    private int ads  = 0, adsLimit = 5, adsCount = 0;
    /**
     * Starts true, so the first adsLimit is the initial 5 until the second ad has been dismissed
     * once.
     */
    private boolean isAds = true;


    /**
     * Draws one frame of the current mode, then schedules the next frame, so the view redraws
     * continuously while attached. Bitmaps are decoded on first use, and all layout derives from
     * canvX, canvY and buttonR.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Random rand = new Random();
        Paint pt = new Paint();
        sb = new StringBuilder();
        canvX = canvas.getWidth();
        canvY = canvas.getHeight();
        // buttonR is one fifth of the gap above the start button. On a 1080×1920 canvas the start
        // width is 810 and its half-height is 810 / 6 = 135. The start top is therefore 960 - 135
        // = 825, and buttonR is 825 / 5 = 165.
        buttonR = (((canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6)) / 5);

        // Counts this view creation once and persists it with apply, which writes asynchronously.
        if (firstEntry) {
            openVal++;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            editor.putInt("OPENVAL", openVal);
            editor.apply();
            firstEntry = false;
        }
        // From the fourth counted creation on, the rating button is drawn and hit-tested.
        if(openVal >= 4) isLikeVisible = true;

        // The banner is requested on every frame in both modes.
        if(action == 0) myAdListener.showBannerAd();
        if(action == 1) myAdListener.showBannerAd();







        if (action == 0) {
            // Decodes menu assets once, at the canvas size measured on the first menu draw. A
            // later size change does not rescale them, because fonReady stays true.
            if (!fonReady) {
                bitmap_fon = BitmapFactory.decodeResource(getResources(), R.drawable.fon1);
                bitmap_sound_on = BitmapFactory.decodeResource(getResources(), R.drawable.sound_on);
                bitmap_sound_off = BitmapFactory.decodeResource(getResources(), R.drawable.sound_off);
                bitmap_vibrate_on = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_on);
                bitmap_vibrate_off = BitmapFactory.decodeResource(getResources(), R.drawable.vibrate_off);
                bitmap_start = BitmapFactory.decodeResource(getResources(), R.drawable.button_start);
                bitmap_fb = BitmapFactory.decodeResource(getResources(), R.drawable.fb);
                bitmap_like = BitmapFactory.decodeResource(getResources(), R.drawable.like);
                bitmap_policy = BitmapFactory.decodeResource(getResources(), R.drawable.policy);

                bitmap_sound_on = Bitmap.createScaledBitmap(bitmap_sound_on, (int) buttonR, (int) buttonR, true);
                bitmap_sound_off = Bitmap.createScaledBitmap(bitmap_sound_off, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_on = Bitmap.createScaledBitmap(bitmap_vibrate_on, (int) buttonR, (int) buttonR, true);
                bitmap_vibrate_off = Bitmap.createScaledBitmap(bitmap_vibrate_off, (int) buttonR, (int) buttonR, true);
                // The start button is three quarters of the width, and its height is one third of
                // that. On a 1080-wide canvas it is 810×270, placed at x 135 and vertically
                // centred.
                bitmap_start = Bitmap.createScaledBitmap(bitmap_start, (int) (canvX - (canvX / 8) - (canvX / 8)), (int) ((canvX - (canvX / 8) - (canvX / 8)) / 3), true);
                bitmap_fb = Bitmap.createScaledBitmap(bitmap_fb, (int) buttonR, (int) buttonR, true);
                bitmap_like = Bitmap.createScaledBitmap(bitmap_like, (int) buttonR, (int) buttonR, true);
                bitmap_policy = Bitmap.createScaledBitmap(bitmap_policy, (int) buttonR, (int) buttonR, true);

                bitmap_fon = Bitmap.createScaledBitmap(bitmap_fon, (int) canvX, (int) canvY, true);
                fonReady = true;
            }

            canvas.drawBitmap(bitmap_fon, 0, 0, null);
            canvas.drawBitmap(bitmap_start, (canvX / 8), ((canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6)), null);
            // Every small button sits buttonR / 5 in from the edges, with buttonR / 5 gaps between
            // buttons. The hit tests in onTouchEvent use the same rectangles.
            canvas.drawBitmap(bitmap_policy, buttonR / 5, buttonR / 5, null);


            // The sound icon occupies the top-right slot, and exactly one of the on or off icons
            // is drawn.
            if (music)
                canvas.drawBitmap(bitmap_sound_on, canvX - buttonR - (buttonR / 5), buttonR / 5, null);

            if (!music)
                canvas.drawBitmap(bitmap_sound_off, canvX - buttonR - (buttonR / 5), buttonR / 5, null);

            // The vibrate icon sits one button plus one gap to the left of the sound icon.
            if (vibrate)
                canvas.drawBitmap(bitmap_vibrate_on, canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5), buttonR / 5, null);

            if (!vibrate)
                canvas.drawBitmap(bitmap_vibrate_off, canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5), buttonR / 5, null);


            // With the rating button visible it takes the second row under the sound icon and the
            // social button drops to the third row. Otherwise the social button takes the second
            // row.
            if(isLikeVisible) {
                canvas.drawBitmap(bitmap_like, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5), null);
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5) + buttonR + (buttonR / 5), null);
            }
            else{
                canvas.drawBitmap(bitmap_fb, canvX - buttonR - (buttonR / 5), buttonR / 5 + buttonR + (buttonR / 5), null);
            }
        }


        if (action == 1) {
            // Decodes the arrows, the exit button and the three backgrounds once, then marks every
            // screen as not loaded. This block runs only on the first player entry, because
            // toolsReady is never cleared.
            if (!toolsReady) {
                bitmap_left = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_left);
                bitmap_right = BitmapFactory.decodeResource(getResources(), R.drawable.arrow_right);
                bitmap_exit = BitmapFactory.decodeResource(getResources(), R.drawable.exit);
                bitmap_fon1 = BitmapFactory.decodeResource(getResources(), R.drawable.fon2);
                bitmap_fon2 = BitmapFactory.decodeResource(getResources(), R.drawable.fon3);
                bitmap_fon3 = BitmapFactory.decodeResource(getResources(), R.drawable.fon4);


                // Each arrow is canvX / 16 wide and canvX / 8 tall, which is 67×135 on a 1080-wide
                // canvas after truncation.
                bitmap_left = Bitmap.createScaledBitmap(bitmap_left, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_right = Bitmap.createScaledBitmap(bitmap_right, (int) (canvX / 16), (int) (canvX / 8), true);
                bitmap_exit = Bitmap.createScaledBitmap(bitmap_exit, (int) buttonR, (int) buttonR, true);

                bitmap_fon1 = Bitmap.createScaledBitmap(bitmap_fon1, (int) canvX, (int) canvY, true);
                bitmap_fon2 = Bitmap.createScaledBitmap(bitmap_fon2, (int) canvX, (int) canvY, true);
                bitmap_fon3 = Bitmap.createScaledBitmap(bitmap_fon3, (int) canvX, (int) canvY, true);


                for (toolIndex = 0; toolIndex <= 16; toolIndex++)
                    isTool[toolIndex] = false;

                isNewScreen = false;

                toolsReady = true;
            }

            // Runs after a screen switch, a release or an ad dismissal. It decodes the current
            // screen's frames only if isTool says they are absent, then restarts the animation
            // counter.
            if (!screenReady) {
                // Only the block matching screen runs. After decoding, the flag stops re-decoding
                // on later rechecks such as a finger release.
                if (!isTool[screen - 1]) {
                    if (screen == 1) {
                        bitmap_drier1_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier1_1);
                        bitmap_drier1_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier1_2);
                        bitmap_drier1_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier1_3);
                    }
                    if (screen == 2) {
                        bitmap_drier2_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier2_1);
                        bitmap_drier2_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier2_2);
                        bitmap_drier2_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier2_3);
                    }
                    if (screen == 3) {
                        bitmap_drier3_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier3_1);
                        bitmap_drier3_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier3_2);
                        bitmap_drier3_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier3_3);
                    }
                    if (screen == 4) {
                        bitmap_drier4_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier4_1);
                        bitmap_drier4_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier4_2);
                        bitmap_drier4_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier4_3);
                    }
                    if (screen == 5) {
                        bitmap_drier5_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier5_1);
                        bitmap_drier5_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier5_2);
                        bitmap_drier5_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier5_3);
                    }
                    if (screen == 6) {
                        bitmap_drier6_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier6_1);
                        bitmap_drier6_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier6_2);
                        bitmap_drier6_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier6_3);
                    }
                    if (screen == 7) {
                        bitmap_drier7_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier7_1);
                        bitmap_drier7_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier7_2);
                        bitmap_drier7_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier7_3);
                    }
                    if (screen == 8) {
                        bitmap_drier8_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier8_1);
                        bitmap_drier8_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier8_2);
                        bitmap_drier8_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier8_3);
                    }
                    if (screen == 9) {
                        bitmap_drier9_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier9_1);
                        bitmap_drier9_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier9_2);
                        bitmap_drier9_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier9_3);
                    }
                    if (screen == 10) {
                        bitmap_drier10_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier10_1);
                        bitmap_drier10_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier10_2);
                        bitmap_drier10_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier10_3);
                    }
                    if (screen == 11) {
                        bitmap_drier11_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier11_1);
                        bitmap_drier11_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier11_2);
                        bitmap_drier11_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier11_3);
                    }
                    if (screen == 12) {
                        bitmap_drier12_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier12_1);
                        bitmap_drier12_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier12_2);
                        bitmap_drier12_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier12_3);
                    }
                    if (screen == 13) {
                        bitmap_drier13_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier13_1);
                        bitmap_drier13_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier13_2);
                        bitmap_drier13_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier13_3);
                    }
                    if (screen == 14) {
                        bitmap_drier14_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier14_1);
                        bitmap_drier14_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier14_2);
                        bitmap_drier14_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier14_3);
                    }
                    if (screen == 15) {
                        bitmap_drier15_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier15_1);
                        bitmap_drier15_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier15_2);
                        bitmap_drier15_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier15_3);
                    }
                    if (screen == 16) {
                        bitmap_drier16_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier16_1);
                        bitmap_drier16_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier16_2);
                        bitmap_drier16_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier16_3);
                    }
                    if (screen == 17) {
                        bitmap_drier17_1 = BitmapFactory.decodeResource(getResources(), R.drawable.drier17_1);
                        bitmap_drier17_2 = BitmapFactory.decodeResource(getResources(), R.drawable.drier17_2);
                        bitmap_drier17_3 = BitmapFactory.decodeResource(getResources(), R.drawable.drier17_3);
                    }
                    isTool[screen - 1] = true;
                    // Marks that fresh frames exist, which lets the block further down recycle the
                    // previous screen's frames.
                    isNewScreen = true;
                }

                screenReady = true;

                // Restarting at 0 makes a held screen begin on frame _2.
                elapsedTime = 0;
            }

            // Fills the canvas with white before the background is drawn over it.
            pt.setColor(Color.WHITE);
            pt.setStyle(Paint.Style.FILL);
            canvas.drawPaint(pt);


            // idle frame while not pressed, otherwise alternate frames 2 and 3
            if (!isRunning) {
                if (screen == 1) bitmap_drier = bitmap_drier1_1;
                if (screen == 2) bitmap_drier = bitmap_drier2_1;
                if (screen == 3) bitmap_drier = bitmap_drier3_1;
                if (screen == 4) bitmap_drier = bitmap_drier4_1;
                if (screen == 5) bitmap_drier = bitmap_drier5_1;
                if (screen == 6) bitmap_drier = bitmap_drier6_1;
                if (screen == 7) bitmap_drier = bitmap_drier7_1;
                if (screen == 8) bitmap_drier = bitmap_drier8_1;
                if (screen == 9) bitmap_drier = bitmap_drier9_1;
                if (screen == 10) bitmap_drier = bitmap_drier10_1;
                if (screen == 11) bitmap_drier = bitmap_drier11_1;
                if (screen == 12) bitmap_drier = bitmap_drier12_1;
                if (screen == 13) bitmap_drier = bitmap_drier13_1;
                if (screen == 14) bitmap_drier = bitmap_drier14_1;
                if (screen == 15) bitmap_drier = bitmap_drier15_1;
                if (screen == 16) bitmap_drier = bitmap_drier16_1;
                if (screen == 17) bitmap_drier = bitmap_drier17_1;
            }

            // With the screen held, elapsedTime 0 and 1 select frame _2, and 2 and 3 select frame
            // _3. At 4 the counter resets below, so frames alternate every two ticks.
            if ((isRunning) && (elapsedTime < 2)) {

                if (screen == 1) bitmap_drier = bitmap_drier1_2;
                if (screen == 2) bitmap_drier = bitmap_drier2_2;
                if (screen == 3) bitmap_drier = bitmap_drier3_2;
                if (screen == 4) bitmap_drier = bitmap_drier4_2;
                if (screen == 5) bitmap_drier = bitmap_drier5_2;
                if (screen == 6) bitmap_drier = bitmap_drier6_2;
                if (screen == 7) bitmap_drier = bitmap_drier7_2;
                if (screen == 8) bitmap_drier = bitmap_drier8_2;
                if (screen == 9) bitmap_drier = bitmap_drier9_2;
                if (screen == 10) bitmap_drier = bitmap_drier10_2;
                if (screen == 11) bitmap_drier = bitmap_drier11_2;
                if (screen == 12) bitmap_drier = bitmap_drier12_2;
                if (screen == 13) bitmap_drier = bitmap_drier13_2;
                if (screen == 14) bitmap_drier = bitmap_drier14_2;
                if (screen == 15) bitmap_drier = bitmap_drier15_2;
                if (screen == 16) bitmap_drier = bitmap_drier16_2;
                if (screen == 17) bitmap_drier = bitmap_drier17_2;

            }

            if ((isRunning) && (elapsedTime >= 2 && elapsedTime < 4)) {
                if (screen == 1) bitmap_drier = bitmap_drier1_3;
                if (screen == 2) bitmap_drier = bitmap_drier2_3;
                if (screen == 3) bitmap_drier = bitmap_drier3_3;
                if (screen == 4) bitmap_drier = bitmap_drier4_3;
                if (screen == 5) bitmap_drier = bitmap_drier5_3;
                if (screen == 6) bitmap_drier = bitmap_drier6_3;
                if (screen == 7) bitmap_drier = bitmap_drier7_3;
                if (screen == 8) bitmap_drier = bitmap_drier8_3;
                if (screen == 9) bitmap_drier = bitmap_drier9_3;
                if (screen == 10) bitmap_drier = bitmap_drier10_3;
                if (screen == 11) bitmap_drier = bitmap_drier11_3;
                if (screen == 12) bitmap_drier = bitmap_drier12_3;
                if (screen == 13) bitmap_drier = bitmap_drier13_3;
                if (screen == 14) bitmap_drier = bitmap_drier14_3;
                if (screen == 15) bitmap_drier = bitmap_drier15_3;
                if (screen == 16) bitmap_drier = bitmap_drier16_3;
                if (screen == 17) bitmap_drier = bitmap_drier17_3;
            }

            // Resetting here, after selection, means a frame with elapsedTime 4 keeps the previous
            // selection and the next frame starts again at _2.
            if ((isRunning) && (elapsedTime >= 4)) elapsedTime = 0;

            // A short vibration is requested on every frame while the view is held and vibrate is on.
            if (isRunning && vibrate) v.vibrate(50);


            // pick how many screen switches pass before the next interstitial
            if(!isAds){
                // adsLimit becomes 2..5. It is the number of arrow switches after which the second
                // interstitial may be shown. It is re-rolled only after that ad has been
                // dismissed.
                adsLimit = (rand.nextInt(4)+ 2);
                isAds = true;
            }

            // Frees the previous screen's frames only once the new screen's frames are decoded and
            // only if the previous screen still holds them. For example, going from 3 to 4
            // recycles drier3_1..3 and clears isTool[2]. This runs after frame selection, and the
            // selection never reads lastscreen's frames, so a recycled bitmap is not drawn.
            if (isNewScreen) {
                if (lastscreen != screen)
                    if (isTool[lastscreen - 1]) {
                        driersRecycle();
                        isNewScreen = false;
                    }
            }

            // The background is chosen once after each entry or switch, because every arrow, start
            // or exit tap clears randomFon. rand.nextInt(3) + 1 yields 1, 2 or 3.
            if(!randomFon) {
                fon_scr = rand.nextInt(3) + 1;
                randomFon = true;
            }
            if (fon_scr == 1) {
                canvas.drawBitmap(bitmap_fon1, 0, 0, null);
            }
            if (fon_scr == 2) {
                canvas.drawBitmap(bitmap_fon2, 0, 0, null);
            }
            if (fon_scr == 3) {
                canvas.drawBitmap(bitmap_fon3, 0, 0, null);
            }
            // The chosen frame is scaled into a new bitmap on every frame. Reassigning bitmap_drier
            // leaves the per-screen source frames unscaled and reusable.
            bitmap_drier = Bitmap.createScaledBitmap(bitmap_drier, (int) canvX, (int) canvY, true);
            canvas.drawBitmap(bitmap_drier, 0, 0, null);
            // Both arrows are vertically centred canvX / 30 in from their edge. The arrow hit
            // zones use the same vertical span, canvY / 2 ± canvX / 16.
            canvas.drawBitmap(bitmap_left, (canvX / 30), ((canvY / 2) - (canvX / 16)), null);
            canvas.drawBitmap(bitmap_right, (canvX - (canvX / 30) - (canvX / 16)), ((canvY / 2) - (canvX / 16)), null);
            // The exit button uses the same top-right slot as the menu's sound toggle, and its hit
            // test mirrors this position.
            canvas.drawBitmap(bitmap_exit, canvX - buttonR - buttonR / 5, buttonR / 5, null);

        }







        // Keeps the redraw loop going: each draw posts one callback after speedHandler ms that
        // requests the next draw and advances all three tick counters. Touch handling reads these
        // counters for timing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
                elapsedTime += speedHandler;
                allPlayedTime += speedHandler;
                tapTime += speedHandler;
            }
        }, speedHandler);
    }

    /**
     * Frees the three frames of lastscreen and clears its isTool flag, so returning to that screen
     * decodes them again. The caller calls this only while isTool[lastscreen - 1] is true, so the
     * frames exist.
     */
    private void driersRecycle() {
        if (lastscreen == 1) {
            bitmap_drier1_1.recycle();
            bitmap_drier1_2.recycle();
            bitmap_drier1_3.recycle();
        }
        if (lastscreen == 2) {
            bitmap_drier2_1.recycle();
            bitmap_drier2_2.recycle();
            bitmap_drier2_3.recycle();
        }
        if (lastscreen == 3) {
            bitmap_drier3_1.recycle();
            bitmap_drier3_2.recycle();
            bitmap_drier3_3.recycle();
        }
        if (lastscreen == 4) {
            bitmap_drier4_1.recycle();
            bitmap_drier4_2.recycle();
            bitmap_drier4_3.recycle();
        }
        if (lastscreen == 5) {
            bitmap_drier5_1.recycle();
            bitmap_drier5_2.recycle();
            bitmap_drier5_3.recycle();
        }
        if (lastscreen == 6) {
            bitmap_drier6_1.recycle();
            bitmap_drier6_2.recycle();
            bitmap_drier6_3.recycle();
        }
        if (lastscreen == 7) {
            bitmap_drier7_1.recycle();
            bitmap_drier7_2.recycle();
            bitmap_drier7_3.recycle();
        }
        if (lastscreen == 8) {
            bitmap_drier8_1.recycle();
            bitmap_drier8_2.recycle();
            bitmap_drier8_3.recycle();
        }
        if (lastscreen == 9) {
            bitmap_drier9_1.recycle();
            bitmap_drier9_2.recycle();
            bitmap_drier9_3.recycle();
        }
        if (lastscreen == 10) {
            bitmap_drier10_1.recycle();
            bitmap_drier10_2.recycle();
            bitmap_drier10_3.recycle();
        }
        if (lastscreen == 11) {
            bitmap_drier11_1.recycle();
            bitmap_drier11_2.recycle();
            bitmap_drier11_3.recycle();
        }
        if (lastscreen == 12) {
            bitmap_drier12_1.recycle();
            bitmap_drier12_2.recycle();
            bitmap_drier12_3.recycle();
        }
        if (lastscreen == 13) {
            bitmap_drier13_1.recycle();
            bitmap_drier13_2.recycle();
            bitmap_drier13_3.recycle();
        }
        if (lastscreen == 14) {
            bitmap_drier14_1.recycle();
            bitmap_drier14_2.recycle();
            bitmap_drier14_3.recycle();
        }
        if (lastscreen == 15) {
            bitmap_drier15_1.recycle();
            bitmap_drier15_2.recycle();
            bitmap_drier15_3.recycle();
        }
        if (lastscreen == 16) {
            bitmap_drier16_1.recycle();
            bitmap_drier16_2.recycle();
            bitmap_drier16_3.recycle();
        }
        if (lastscreen == 17) {
            bitmap_drier17_1.recycle();
            bitmap_drier17_2.recycle();
            bitmap_drier17_3.recycle();
        }


        // Clearing the flag is what makes the decode block in onDraw reload this screen on a later
        // visit.
        isTool[lastscreen - 1] = false;

    }


    boolean                 kosanie = false;
    /**
     * Holds the stream id returned by the looped play call, so a finger release can stop that
     * loop.
     */
    public int              soundStop;
    int                     MAX_TOUCHPOINTS = 1;


    /**
     * Hit-tests only on ACTION_DOWN, against the rectangles onDraw uses for the current mode.
     * Releases stop the running animation and sound. Returning true keeps the view receiving the
     * rest of each gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // This local shadows the mode field, so the mode is read as this.action throughout.
        final int action = ev.getActionMasked();
        final int actionIndex = ev.getActionIndex();

        switch (action) {

            case MotionEvent.ACTION_DOWN:
                touchX = ev.getX(0);
                touchY = ev.getY(0);

                if (this.action == 0) {

                    // The zone matches the drawn start button. On a 1080×1920 canvas it spans x
                    // 135..945 and y 825..1095.
                    if (touchX >= (canvX / 8) && touchX <= (canvX - (canvX / 8)))
                        if (touchY >= ((canvY / 2) - ((canvX - (canvX / 8) - (canvX / 8)) / 6)) && touchY <= ((canvY / 2) + ((canvX - (canvX / 8) - (canvX / 8)) / 6))) {

                            // Zeroing tapTime here and allPlayedTime below keeps this same tap
                            // from hitting player controls. This matters when no ad is loaded,
                            // because this.action becomes 1 and the player block further down runs
                            // for this same event.
                            tapTime = 0;

                            isNewScreen = false;

                            randomFon = false;

                            // With an ad loaded, entering the player waits for the ad's dismissal,
                            // which sets action to 1. Otherwise the switch happens now.
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show((Activity) getContext());
                                allPlayedTime = 0;
                            } else {
                                if (music) {
                                    sp.play(sound_click, 1, 1, 1, 0, 1);
                                }
                                this.action = 1;
                                allPlayedTime = 0;
                            }
                        }

                    // This is the top-left square drawn for the policy button. It opens the page
                    // in whatever app handles the view intent.
                    if (touchX >= (0 + (buttonR / 5)) && touchX <= (buttonR + (buttonR / 5)))
                        if (touchY >= (0 + (buttonR / 5)) && touchY <= (buttonR + (buttonR / 5))) {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/document")));
                    }

                    // Toggles require tapTime >= 50 ticks since the last toggle. Resetting it
                    // inside the first matching block also stops the opposite block below from
                    // undoing the change in the same tap.
                    if (music)
                        if(tapTime >= 50)
                            if (touchX > (canvX - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5)))
                                if (touchY >= (buttonR / 5) && touchY <= (buttonR + (buttonR / 5))) {
                                    music = false;
                                    tapTime = 0;
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                                    editor.putBoolean("MUSIC", false);
                                    editor.apply();
                                }

                    // This runs after the block above. It is reached only if that block did not
                    // fire, because that block resets tapTime to 0.
                    if (!music)
                        if(tapTime >= 50)
                            if (touchX > (canvX - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5)))
                                if (touchY >= (buttonR / 5) && touchY <= (buttonR + (buttonR / 5))) {
                                    music = true;
                                    tapTime = 0;
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                                    editor.putBoolean("MUSIC", true);
                                    editor.apply();
                                    if (music) {
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                    }
                                }


                    // Uses the same pattern as the sound toggles, one button width plus one gap
                    // further left. The reset tapTime also keeps the !vibrate block below from
                    // firing in the same tap.
                    if (vibrate)
                        if(tapTime >= 50)
                            if (touchX > (canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5) - buttonR - (buttonR / 5)))
                                if (touchY >= (buttonR / 5) && touchY <= (buttonR + (buttonR / 5))) {
                                   vibrate = false;
                                    tapTime = 0;
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                                    editor.putBoolean("VIBRATE", false);
                                    editor.apply();
                                    if (music) {
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                    }
                                }

                    if (!vibrate)
                        if(tapTime >= 50)
                            if (touchX > (canvX - buttonR - (buttonR / 5) - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5) - buttonR - (buttonR / 5)))
                                if (touchY >= (buttonR / 5) && touchY <= (buttonR + (buttonR / 5))) {
                                   vibrate = true;
                                    tapTime = 0;
                                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                                    editor.putBoolean("VIBRATE", true);
                                    editor.apply();
                                    if (music) {
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                    }
                                }

                    // The rating button opens the store entry for appPackageName. If no app
                    // handles the store URI scheme, ActivityNotFoundException makes it fall back
                    // to the web store page.
                    if (isLikeVisible) {
                        if (touchX > (canvX - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5)))
                            if (touchY >= (buttonR / 5 + buttonR + (buttonR / 5)) && touchY <= (buttonR / 5 + buttonR + (buttonR / 5) + buttonR)) {
                                try {
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }

                        // The social button in the third row, where it is drawn only while the
                        // rating button is visible.
                        if (touchX > (canvX - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5)))
                            if (touchY >= (buttonR / 5 + buttonR + (buttonR / 5) + buttonR + (buttonR / 5)) && touchY <= (buttonR / 5 + buttonR + (buttonR / 5) + buttonR + (buttonR / 5) + buttonR))
                                openFacebookPage("000000000000000");
                    }

                    // Without the rating button the social button moves up into the second row, so
                    // its hit zone moves with it.
                    if (!isLikeVisible) {
                        if(touchX > (canvX - buttonR - (buttonR / 5)) && touchX <= (canvX - (buttonR / 5)))
                            if(touchY >= (buttonR / 5 + buttonR  + (buttonR / 5)) && touchY <= (buttonR / 5 + buttonR  + (buttonR / 5) + buttonR))
                                openFacebookPage("000000000000000");
                    }
                }



                // Player controls. With no ad loaded, a start tap in the menu block above switches
                // to this mode within the same event, but the zeroed tapTime and allPlayedTime
                // keep every control here from reacting to that tap.
                if (this.action == 1) {


                    // The left arrow's zone reaches from the screen edge to the arrow's inner side
                    // (canvX / 16 + canvX / 30) and spans canvY / 2 ± canvX / 16. The tapTime >= 5
                    // check blocks rapid repeats.
                    if (tapTime >= 5)
                        if (touchX >= 0)
                            if (touchX <= ((canvX / 16) + (canvX / 30)))
                                if (touchY >= ((canvY / 2) - (canvX / 16)) && touchY <= ((canvY / 2) + (canvX / 16))) {
                                    right = false;
                                    // The count rises before the check. With adsLimit 3, the first
                                    // two taps switch at once and the third shows the ad, if one
                                    // is loaded, with the switch done on dismissal. With no ad
                                    // loaded, switching continues normally until one loads.
                                    adsCount++;
                                    lastscreen = screen;
                                    isNewScreen = false;
                                    randomFon = false;
                                    tapTime = 0;
                                    // after adsLimit switches an interstitial is shown; the switch happens when it is dismissed
                                    if (adsCount >= adsLimit && mInterstitialAd2 != null) {
                                        mInterstitialAd2.show((Activity) getContext());
                                    }
                                    else
                                    {
                                        // Steps one screen left, wrapping from 1 to 17. Clearing
                                        // screenReady makes the next draw load the new screen and
                                        // recycle the old one.
                                        if (screen == 1) screen = 17;
                                        else screen--;
                                        if (music) {
                                            sp.play(sound_click, 1, 1, 1, 0, 1);
                                        }
                                        screenReady = false;
                                        isRunning = false;
                                    }
                                }



                    // The right arrow's zone mirrors the left one from canvX - canvX / 30 - canvX
                    // / 16 to the right edge, with the same counting and ad logic.
                    if (tapTime >= 5)
                        if (touchX >= (canvX - (canvX / 30) - (canvX / 16)) && touchX <= canvX)
                            if (touchY >= ((canvY / 2) - (canvX / 16)) && touchY <= ((canvY / 2) + (canvX / 16))) {
                                right = true;
                                adsCount ++;
                                lastscreen = screen;
                                isNewScreen = false;
                                randomFon = false;
                                tapTime = 0;

                                if (adsCount >= adsLimit && mInterstitialAd2 != null) {
                                    mInterstitialAd2.show((Activity) getContext());
                                }
                                else
                                {
                                    // Steps one screen right, wrapping from 17 to 1.
                                    if (screen == 17) screen = 1;
                                    else screen++;
                                    if (music) {
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                    }
                                    screenReady = false;
                                    isRunning = false;
                                }
                            }





                    // The play area is the central two thirds of the width, excluding a strip of
                    // canvY / 16 at the top and bottom. It starts only while idle and at least 4
                    // ticks after entering the player.
                    if (allPlayedTime >= 4 && !isRunning)
                        if (touchX >= ((canvX / 2) - (canvX / 3)) && touchX <= ((canvX / 2) + (canvX / 3)))
                            if (touchY <= (canvY - (canvY / 16)) && touchY >= (canvY / 16)) {
                                if (music) {

                                    // A loop count of -1 repeats the screen's sound until stopped.
                                    // The id stored in soundStop is what the release handlers
                                    // stop.
                                    sp.play(sound_drier[screen - 1], 1, 1, 1, -1, 1);
                                    soundStop = sp.play(sound_drier[screen - 1], 1, 1, 1, -1, 1);
                                }
                                // Starting at 0 makes the first running frame _2. onDraw then
                                // alternates frames and vibrates while isRunning holds.
                                elapsedTime = 0;
                                isRunning = true;
                            }

                    // The exit button is active 4 ticks after entering the player. With an ad
                    // loaded, the return to the menu is made by that ad's dismissal, which toggles
                    // action from 1 to 0.
                    if (allPlayedTime >= 4)
                        if (touchX > canvX - buttonR - buttonR / 5 && touchX <= canvX - buttonR / 5)
                            if (touchY >= buttonR / 5 && touchY <= buttonR + buttonR / 5) {
                                randomFon = false;
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show((Activity) getContext());

                                } else {
                                    if (music) {
                                        sp.play(sound_click, 1, 1, 1, 0, 1);
                                    }
                                    this.action = 0;
                                }

                            }
                }

                // Requests a redraw so mode or screen changes appear without waiting for the draw
                // loop.
                postInvalidate();

            break;



            // A second finger going down only requests a redraw and does not start or stop
            // anything.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (actionIndex == 1) {
                    postInvalidate();
                }
                break;

            // Lifting the last finger stops the animation, the vibration and the looped sound.
            // Clearing screenReady makes the next draw recheck the frames, which are already
            // loaded, and zero elapsedTime.
            case MotionEvent.ACTION_UP:
                postInvalidate();
                isRunning = false;
                elapsedTime = 0;
                sp.stop(soundStop);
                screenReady = false;
                postInvalidate();
                break;

            // A non-primary finger lifting has the same effect, so releasing any finger stops the
            // running screen.
            case MotionEvent.ACTION_POINTER_UP:
                isRunning = false;
                elapsedTime = 0;
                sp.stop(soundStop);
                screenReady = false;
                postInvalidate();
                break;



        }


        return true;
    }

    /**
     * Opens a group page for pageId. If the native app with that package is installed and enabled,
     * an app URI is used: the web-link form at or above the shown version code, and the page-id
     * form below it. Otherwise the web URL opens.
     */
    private void openFacebookPage(String pageId) {

        // The web URL is built first, because it is both the payload of the newer app URI and the
        // fallback target.
        String url = "https://www.facebook.com/groups/" + pageId;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is absent. That
            // exception lands in the catch below and opens the web URL.
            ApplicationInfo applicationInfo =getContext().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                int versionCode = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode ;
                String appUrl;
                if (versionCode >= 3002850) {
                    appUrl = "fb://facewebmodal/f?href=" + url;
                } else {
                    appUrl = "fb://page/" + pageId;
                }
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
            } else {
                // Throwing here sends a disabled app through the same web fallback as a missing
                // one.
                throw new Exception("Facebook is disabled");
            }
        } catch (Exception e) {
            // Any failure above, including a missing package or an app that cannot handle the URI,
            // ends here and opens the page by its web URL.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }


}
