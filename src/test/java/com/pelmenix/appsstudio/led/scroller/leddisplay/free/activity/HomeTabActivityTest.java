/*
 * Drives the launched home screen through its own views under Robolectric and checks each result
 * in two places: what the activity shows and what a PreferenceStore on the same application reads
 * back. Settings written through that store before launch() are what the activity loads, so tests
 * seed them first. Started activities are read one at a time from the shadow and dialogs from the
 * latest one shown. Drawing is read through drawFrames, which gives the band a canvas in place of
 * a device surface. launch and drawFrames are static so that StartTest can reuse them.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.R;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTabActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test and the activity reach the same stored values through this application, and
     * Robolectric gives each test a fresh application, so every test starts from the store's
     * defaults.
     */
    private final PreferenceStore saved = new PreferenceStore(app);

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity. */
    static ActivityController<? extends HomeTabActivity> launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The component comes from the manifest's launcher entry, so the test follows whichever
        // activity the manifest names; asSubclass throws ClassCastException if that class does not
        // extend HomeTabActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends HomeTabActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(HomeTabActivity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and listeners exist before any test touches them.
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Runs the band's draw thread for at least three frames on a surface that draws into a canvas
     * (the device's surface, which Robolectric does not have), and returns what was drawn.
     */
    static ShadowCanvas drawFrames(HomeTabActivity activity) throws InterruptedException {
        // Sized to the activity's screen so that StartTest can compare the background rectangle
        // with screenWidth and screenHeight.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(activity.screenWidth, activity.screenHeight, Bitmap.Config.ARGB_8888));
        HomeTabActivity.ScrollerView band = activity.animationView;
        // Every lockCanvas call returns this one canvas, so all frames pile into a single
        // ShadowCanvas history.
        band.holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }
        };
        // The test calls the surface callbacks itself, and surfaceCreated is what sets the draw
        // thread going here.
        band.surfaceCreated(band.holder);
        // Waits up to 200 × 25 ms = 5 s for three drawn texts; if fewer arrive, the loop simply
        // stops and the caller's reads of events 0 and 1 fail instead.
        for (int wait = 0; wait < 200 && shadowOf(canvas).getTextHistoryCount() < 3; wait++) {
            Thread.sleep(25);
        }
        // Tells the band its surface is gone before the recorded history is returned.
        band.surfaceDestroyed(band.holder);
        return shadowOf(canvas);
    }

    static void idleMainLooper() {
        // Runs every task already due on the paused main looper, such as dialog work posted by a
        // click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent nextStarted(HomeTabActivity home) {
        // Removes and returns the oldest intent the activity started, or null when none is left,
        // so each call checks one click.
        return shadowOf(home).getNextStartedActivity();
    }

    void goOffline() {
        // With no active network, NetworkUtils.isConnectingToInternet returns false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // The package manager now reports the package as installed, which the Like Us and banner
        // tests use to reach their installed-app paths.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void opensWithTheSavedSettings() throws Exception {
        // Written before launch so the activity loads them at start-up; each value differs from
        // its default in PreferenceStoreTest.
        saved.setPrintMessage("Hello LED");
        saved.setMovementType(1);
        saved.setIsBlinkText(true);
        saved.setTextSpeed(30);
        saved.setFont(7);
        saved.setBackGroundColor("#0000FF");

        HomeTabActivity home = launch().get();

        assertEquals("Hello LED", ((EditText) home.findViewById(R.id.input)).getText().toString());
        // Movement 1 highlights the right arrow and greys the left one.
        assertEquals(home.getResources().getColor(R.color.appBackground), ((TextView) home.findViewById(R.id.right)).getCurrentTextColor());
        assertEquals(home.getResources().getColor(R.color.gray), ((TextView) home.findViewById(R.id.left)).getCurrentTextColor());
        assertTrue(((CheckBox) home.findViewById(R.id.blinkCB)).isChecked());
        assertEquals(30, ((SeekBar) home.findViewById(R.id.speedbar)).getProgress());
        assertEquals("Font No 7", ((TextView) home.findViewById(R.id.fontName)).getText().toString());
        // The saved "#0000FF" tints the swatch as Color.BLUE through an SRC_IN filter.
        assertEquals(new PorterDuffColorFilter(Color.BLUE, PorterDuff.Mode.SRC_IN), ((ImageView) home.findViewById(R.id.backColor)).getColorFilter());
        // Stays hidden, as the AdView here never loads an ad or calls its listener.
        assertEquals(View.GONE, home.findViewById(R.id.adViewlayout).getVisibility());
        ViewPagerEx pager = home.findViewById(R.id.sliderView).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount counts each banner once, without the infinite adapter's repeats, so six
        // banners were added.
        assertEquals(6, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());

        // The band above the controls draws the saved message in the saved font and background.
        ShadowCanvas band = drawFrames(home);
        // Event 0 is the first frame: the message in typeface 7 of home.typefaces, over a
        // rectangle filled with the saved background.
        assertEquals("Hello LED", band.getDrawnTextEvent(0).text);
        assertSame(home.typefaces.get(7), band.getDrawnTextEvent(0).paint.getTypeface());
        assertEquals(Color.BLUE, band.getDrawnRect(0).paint.getColor());
    }

    @Test
    public void editingTheMessageSavesIt() throws Exception {
        EditText input = launch().get().findViewById(R.id.input);
        // Each change is saved at once, including empty text, not only on Start or pause.
        input.setText("New text");
        assertEquals("New text", saved.getPrintMessage());
        input.setText("");
        assertEquals("", saved.getPrintMessage());
    }

    @Test
    public void directionControlsSaveAndHighlightTheMovement() throws Exception {
        HomeTabActivity home = launch().get();
        TextView left = home.findViewById(R.id.left);
        TextView right = home.findViewById(R.id.right);
        int highlight = home.getResources().getColor(R.color.appBackground);
        int gray = home.getResources().getColor(R.color.gray);

        // The direction controls save 1 for right, 2 for left and 0 for stop, and highlight only
        // the direction of movement.
        right.performClick();
        assertEquals(1, saved.getMovementType());
        assertEquals(highlight, right.getCurrentTextColor());
        assertEquals(gray, left.getCurrentTextColor());

        left.performClick();
        assertEquals(2, saved.getMovementType());
        assertEquals(highlight, left.getCurrentTextColor());
        assertEquals(gray, right.getCurrentTextColor());

        home.findViewById(R.id.stop).performClick();
        assertEquals(0, saved.getMovementType());
        assertEquals(gray, left.getCurrentTextColor());
        assertEquals(gray, right.getCurrentTextColor());
    }

    static void hold(View sizeControl) throws InterruptedException {
        // ACTION_DOWN starts the size thread and ACTION_UP stops it; 350 ms at 100 ms steps allows
        // about three steps.
        sizeControl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(350);
        sizeControl.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The size thread ends at its next 100 ms step, before another press.
        Thread.sleep(150);
    }

    @Test
    public void holdingTheSizeControlsShrinksOrGrowsTheSavedText() throws Exception {
        HomeTabActivity home = launch().get();
        // Starts from whatever ratio is saved (1/3 by default), so only the direction of change is
        // checked.
        float start = saved.getTextSizeRatio();

        hold(home.findViewById(R.id.inCreaseText));
        float grown = saved.getTextSizeRatio();
        assertTrue(grown > start);

        hold(home.findViewById(R.id.decreaseText));
        // Compared with grown rather than start, since a short shrink after a grow may not go
        // below the starting ratio.
        assertTrue(saved.getTextSizeRatio() < grown);
    }

    @Test
    public void speedBarAndBlinkBoxSaveTheirValues() throws Exception {
        HomeTabActivity home = launch().get();
        ((SeekBar) home.findViewById(R.id.speedbar)).setProgress(12);
        // setProgress from code reaches the listener as well, so the value is saved without a user
        // drag.
        assertEquals(12, saved.getTextSpeed());

        // One click turns the unchecked default on, which saves true.
        home.findViewById(R.id.blinkCB).performClick();
        assertTrue(saved.isBlinkText());
    }

    /** Clicks a swatch, picks the second preset colour in the picker and confirms it. */
    static int pickColour(HomeTabActivity home, int swatch) {
        home.findViewById(swatch).performClick();
        // The picker is shown through posted work, so the looper must run before getLatestDialog
        // can return it.
        idleMainLooper();
        // The picker is a support-library AlertDialog, hence the cast to that class rather than
        // android.app.AlertDialog.
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        GridView presets = picker.findViewById(com.jaredrummler.android.colorpicker.R.id.gridView);
        Adapter colours = presets.getAdapter();
        // A view freshly built for position 1 has the same click handling as the one shown, so
        // clicking its panel selects preset 1 before OK confirms it.
        colours.getView(1, null, presets).findViewById(com.jaredrummler.android.colorpicker.R.id.cpv_color_panel_view).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // The adapter item is the preset's ARGB int, the value the test expects to be saved.
        return (Integer) colours.getItem(1);
    }

    @Test
    public void colourSwatchesOpenThePickerAndSaveThePickedColour() throws Exception {
        HomeTabActivity home = launch().get();

        int text = pickColour(home, R.id.textColor);
        // The saved form drops alpha, so 0xFFFF0000 is saved as "#FF0000", while the toast keeps
        // alpha and shows "Selected Color: #ffff0000".
        assertEquals(String.format("#%06X", 0xFFFFFF & text), saved.getInputTextColor());
        assertEquals("Selected Color: #" + Integer.toHexString(text), ShadowToast.getTextOfLatestToast());
        assertEquals(new PorterDuffColorFilter(text, PorterDuff.Mode.SRC_IN), ((ImageView) home.findViewById(R.id.textColor)).getColorFilter());

        int back = pickColour(home, R.id.backColor);
        assertEquals(String.format("#%06X", 0xFFFFFF & back), saved.getBackGroundColor());
        assertEquals(new PorterDuffColorFilter(back, PorterDuff.Mode.SRC_IN), ((ImageView) home.findViewById(R.id.backColor)).getColorFilter());
        // Picking the background leaves the saved text colour as it was.
        assertEquals(String.format("#%06X", 0xFFFFFF & text), saved.getInputTextColor());
    }

    @Test
    public void fontChooserShowsEachTypefaceAndSavesThePick() throws Exception {
        HomeTabActivity home = launch().get();

        home.findViewById(R.id.fontChange).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        GridView grid = dialog.findViewById(R.id.grid_view);
        // Fourteen rows, each previewed in the typeface at the same index of home.typefaces.
        assertEquals(14, grid.getAdapter().getCount());
        for (int i = 0; i < 14; i++) {
            TextView row = grid.getAdapter().getView(i, null, grid).findViewById(R.id.fontColor);
            assertSame(home.typefaces.get(i), row.getTypeface());
        }
        // Clicking row 5 saves font 5, updates the label and closes the chooser.
        grid.performItemClick(null, 5, 5);
        assertEquals(5, saved.getFont());
        assertEquals("Font No 5", ((TextView) home.findViewById(R.id.fontName)).getText().toString());
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.fontChange).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Discard closes the chooser and keeps font 5.
        dialog.findViewById(R.id.discardBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, saved.getFont());
    }

    @Test
    public void startSavesThenOpensTheDisplayAfterHalfASecond() throws Exception {
        HomeTabActivity home = launch().get();
        // Changed behind the activity's back, so the next check shows that Start saved the field's
        // text over it.
        saved.setPrintMessage("changed elsewhere");

        home.findViewById(R.id.startBtn).performClick();
        assertEquals(saved.getPrintMessage(), ((EditText) home.findViewById(R.id.input)).getText().toString());
        // Nothing starts at 499 ms and the display starts at 500 ms, which pins the delay to
        // exactly half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(nextStarted(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(start.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        HomeTabActivity home = launch().get();
        // Rate Us targets this app's own store page, built from the package name.
        String store = "market://details?id=" + app.getPackageName();

        home.findViewById(R.id.privacyPolicyLayout).performClick();
        assertEquals("https://policy.example/privacy-policy.html", nextStarted(home).getDataString());
        home.findViewById(R.id.rateUsLayout).performClick();
        assertEquals(store, nextStarted(home).getDataString());
        home.findViewById(R.id.shareLayout).performClick();
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.moreAppsLayout).performClick();
        assertEquals("market://search?q=pub:Sample+Publisher", nextStarted(home).getDataString());
        home.findViewById(R.id.likeUsLayout).performClick();
        assertEquals("https://www.facebook.com/SamplePage/", nextStarted(home).getDataString());

        // With the Facebook app installed, Like Us switches from the web page to the app's page
        // URI.
        install("com.facebook.katana");
        home.findViewById(R.id.likeUsLayout).performClick();
        assertEquals("fb://page/1000000000000000", nextStarted(home).getDataString());
    }

    @Test
    public void storeLinksFallBackToWebPagesWithoutAStoreApp() throws Exception {
        HomeTabActivity home = launch().get();
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent; only an http/https browser is registered, so market: links fail and
        // the web fallbacks are used.
        shadowOf(app).checkActivities(true);

        home.findViewById(R.id.rateUsLayout).performClick();
        // Rate Us falls back over http, More Apps over https.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), nextStarted(home).getDataString());
        home.findViewById(R.id.moreAppsLayout).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Publisher", nextStarted(home).getDataString());
    }

    @Test
    public void firstBackOnlineShowsTheRateDialog() throws Exception {
        HomeTabActivity home = launch().get();

        // On the first back press while online, with the default count of 1, the rate dialog opens
        // and the activity does not finish.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(home.isFinishing());
        dialog.findViewById(R.id.RateNow).performClick();
        // Rate Now raises the saved count from 1 to 2 and opens the store page.
        assertEquals(2, saved.getRateClickCount());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(home).getDataString());
        assertFalse(dialog.isShowing());

        // The second back press on the same activity, with the count now 2, finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogRemindLaterOpensFacebookAndCancelCloses() throws Exception {
        HomeTabActivity home = launch().get();
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.remindLetter).performClick();
        assertEquals("https://www.facebook.com/SamplePage/", nextStarted(home).getDataString());
        assertFalse(dialog.isShowing());
        // Remind Later opens the Facebook page and leaves the count at 1.
        assertEquals(1, saved.getRateClickCount());

        // A fresh activity shows the dialog again on its first back press.
        home = launch().get();
        home.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog and starts nothing.
        assertNull(nextStarted(home));
    }

    @Test
    public void firstBackExitsOfflineOrAfterSixRates() throws Exception {
        // Each case has one reason to skip the dialog: a count of 6 while online, and then being
        // offline with a count of 5.
        saved.setRateClickCount(6);
        HomeTabActivity home = launch().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());

        saved.setRateClickCount(5);
        goOffline();
        home = launch().get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bannerLaunchesItsAppOrStorePageOrSaysOffline() throws Exception {
        HomeTabActivity home = launch().get();
        ViewPagerEx pager = home.findViewById(R.id.sliderView).findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        SliderAdapter banners = ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();

        banners.getSliderView(0).getView().performClick();
        String storePage = nextStarted(home).getDataString();
        // Banner 0's app is not installed yet, so its click opens a store page; the package name
        // is cut out of that URI.
        assertTrue(storePage, storePage.startsWith("market://details?id=com.pelmenix."));
        String promoted = storePage.substring("market://details?id=".length());

        ComponentName main = new ComponentName(promoted, promoted + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Once installed with a MAIN/LAUNCHER activity, the same banner launches that activity
        // directly.
        install(promoted);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        banners.getSliderView(0).getView().performClick();
        assertEquals(main, nextStarted(home).getComponent());

        goOffline();
        // When offline, a banner click starts nothing and only shows a toast.
        banners.getSliderView(1).getView().performClick();
        assertNull(nextStarted(home));
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pauseSavesTheSettings() throws Exception {
        ActivityController<? extends HomeTabActivity> controller = launch();
        ((EditText) controller.get().findViewById(R.id.input)).setText("Keep me");
        // These writes come after the field is set, so pause must overwrite both with the
        // activity's current values.
        saved.setPrintMessage("changed elsewhere");
        saved.setMovementType(0);

        controller.pause();
        assertEquals("Keep me", saved.getPrintMessage());
        // 2 is the default movement loaded at launch, which shows that pause saves the activity's
        // own movement rather than keeping the store's 0.
        assertEquals(2, saved.getMovementType());
    }
}
