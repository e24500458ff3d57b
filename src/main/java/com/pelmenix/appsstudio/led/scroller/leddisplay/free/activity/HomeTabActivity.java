/*
 * Shows a full-screen LED-style banner in which a text line is drawn on a colored band and can
 * stand centered or scroll left or right, with a control layout laid over it. onCreate reads the
 * saved message, colors, direction, blink, speed and size from PreferenceStore and derives the
 * band size and scroll step from the screen metrics. The ScrollerView draw thread then reads the
 * activity's fields every frame while the UI listeners change them, so edits show on the band
 * without restarting it. Each change is written back through saveSettings, which also runs in
 * onPause. The screen also hosts ads, a font picker, a promo slider and rate, share and store
 * links.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.R;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.utils.AppUtils;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.utils.NetworkUtils;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.adapter.FontListAdapter;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeTabActivity extends AppCompatActivity implements ColorPickerDialogListener {
    /**
     * Both colors are kept as "#RRGGBB" strings and go through Color.parseColor on every frame and
     * in updateColorFilters.
     */
    private String textColor;
    private String backGroundColor;

    /**
     * Baseline y of the text inside the band, recomputed every frame from the paint's ascent and
     * descent.
     */
    private float textYstart;
    /**
     * Upper end of the speed seek bar; reaching exactly this value also triggers the extra boost
     * in updateScrollSpeed.
     */
    final private int maxtextSpeed = 80;
    /**
     * Added to textSpeed before dividing, so a seek bar value of 0 still gives a divisor of 10 and
     * not zero.
     */
    final private int textSpeedDegree = 10;

    private boolean blinkText = false;
    private int textSpeed;
    private float textSizeRatio;

    private String message;

    boolean backPressedOnce=false;

    private int movementType = 0; //0=stopped  1=text moves to the right  2=text moves to the left

    private final char stopMoving = 0;
    private final char moveRight = 1;
    private final char moveLeft = 2;

    private Paint paint;
    private TextView leftButton, rightButton, decreaseButton, increaseButton;
    private ImageButton stopButton;
    private EditText inputField;
    private SeekBar speedBar;
    private CheckBox blinkCheckBox;
    private ImageView textColorView, backColorView, startButton;

    /**
     * Raw display size in pixels, used as the bounds for centering and wrapping the text
     * horizontally.
     */
    int screenWidth, screenHeight;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP of a size button; SizeThread keeps looping only
     * while it is true, and volatile lets that thread see the change.
     */
    private volatile boolean touching;
    /**
     * Tells onColorSelected which color the shared picker dialog is changing: text when true,
     * background when false.
     */
    private boolean pickingTextColor;
    /**
     * Three times the stored size ratio; the text size in pixels is textSizeScale/3*scaledHeight,
     * and SizeThread moves it in 0.1 steps.
     */
    private volatile float textSizeScale;
    /**
     * scrollSpeed is the pixel step per frame, textWidth the measured width of message, and textX
     * the left x at which the text is drawn.
     */
    private float scrollSpeed, textWidth, textX;
    /**
     * Height available for placing the band: 0.875 of the screen height, for example 1680 on a
     * 1920 px tall screen.
     */
    private float usableHeight;
    /**
     * Size of the band: full screen width by width*width/height, so a 1080x1920 screen gives a
     * 1080x607.5 band.
     */
    float scaledWidth, scaledHeight;

    PreferenceStore settings;
    GridView fontGrid;
    ArrayList<Typeface> typefaces;
    TextView fontNameView;

    ScrollerView animationView;
    LinearLayout mainLayout;
    InterstitialAd interstitialAd;

    /**
     * Registered only after inputField gets its saved text, so loading that text does not count as
     * an edit.
     */
    TextWatcher textWatcher = new TextChangeWatcher();

    /**
     * Reads every saved setting before any view is built, since showControls and the surface's
     * draw thread both use these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationView = new ScrollerView(this);

        Window window = getWindow();

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The scroller surface fills the window, and showControls adds the inflated tab layout over
        // it as a second content view.
        window.setContentView(animationView);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        settings = new PreferenceStore(this);
        message = settings.getPrintMessage();
        textColor = settings.getInputTextColor();
        backGroundColor=settings.getBackGroundColor();
        movementType = settings.getMovementType();
        blinkText=settings.isBlinkText();
        textSpeed = settings.getTextSpeed();
        textSizeRatio = settings.getTextSizeRatio();
        loadFonts();
        // Stored ratio 0.5 gives scale 1.5; saveSettings divides by 3 again, so the round trip
        // keeps the ratio.
        textSizeScale=textSizeRatio*3;

        DisplayMetrics displaymetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        screenWidth = displaymetrics.widthPixels;

        screenHeight = displaymetrics.heightPixels;

        // 1920 px height gives 1680; ScrollerView uses a quarter of this to place the band
        // vertically.
        usableHeight=screenHeight * 0.875f;

        scaledWidth = screenWidth;
        // 1080 wide, 1920 tall: 1080 * 0.5625 = 607.5. Cast to int it becomes the top margin of
        // mainLayout.
        scaledHeight = screenWidth * (screenWidth/(float)screenHeight);

        float heightPerWidth = scaledHeight / scaledWidth;
        // Same step formula as updateScrollSpeed but without the boost at the top setting; with
        // textSpeed 30 on 1080x1920 it gives 607.5/40, about 15.2 px per frame.
        scrollSpeed = (scaledWidth / ((textSpeedDegree + textSpeed) / heightPerWidth));

        // The paint must exist before showControls, because applyFont and the size button handlers
        // set its typeface and size.
        paint = new Paint();
        showControls(window);
    }

    /**
     * Adds the control layout over the band and connects each control to the settings.
     */
    void showControls(Window window) {
        LayoutInflater inflater = (LayoutInflater)
                this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout tabLayout = (LinearLayout)inflater.inflate(R.layout.activity_tab_animation, null);
        // Adds the inflated layout on top of the SurfaceView already set as content, so both share
        // the window.
        window.addContentView(tabLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        inputField = (EditText) findViewById(R.id.input);
        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        // Pushes the controls down by the band height in whole pixels (607 for a 607.5 band) so
        // they start below that distance from the top.
        setViewMargins(mainLayout, 0, (int)scaledHeight, 0, 0);
        inputField.setText(message);
        // The watcher is attached after setText, so showing the stored message does not re-save
        // it.
        inputField.addTextChangedListener(textWatcher);

        leftButton=(TextView)findViewById(R.id.left);

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                movementType=moveLeft;
                // Repositions the text for the new direction using the current textWidth; the draw
                // loop takes it from there.
                updateTextPosition();
                leftButton.setTextColor(getResources().getColor(R.color.appBackground));
                rightButton.setTextColor(getResources().getColor(R.color.gray));
                stopButton.setImageResource(R.drawable.play_button);
                saveSettings();
            }
        });

        rightButton=(TextView)findViewById(R.id.right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                movementType=moveRight;
                updateTextPosition();
                rightButton.setTextColor(getResources().getColor(R.color.appBackground));
                leftButton.setTextColor(getResources().getColor(R.color.gray));
                stopButton.setImageResource(R.drawable.play_button);
                saveSettings();
            }
        });

        stopButton = (ImageButton) findViewById(R.id.stop);
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                movementType=stopMoving;
                updateTextPosition();
                rightButton.setTextColor(getResources().getColor(R.color.gray));
                leftButton.setTextColor(getResources().getColor(R.color.gray));
                stopButton.setImageResource(R.drawable.play_button);
                saveSettings();
            }
        });


        // Shows the saved direction on the buttons at start; any value other than stop or right is
        // shown as left.
        if(movementType==stopMoving)
            stopButton.setImageResource(R.drawable.play_button);
        else if(movementType==moveRight)
            rightButton.setTextColor(getResources().getColor(R.color.appBackground));
        else
            leftButton.setTextColor(getResources().getColor(R.color.appBackground));

        decreaseButton=(TextView)findViewById(R.id.decreaseText);
        // Holding the button runs a SizeThread that shrinks the text until release; the draw loop
        // shows each step while the text moves.
        decreaseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        touching=true;
                        startSizeChange(0);
                        break;

                    case MotionEvent.ACTION_UP:
                        touching=false;
                        // A stopped text is only placed by updateTextPosition, so its width is
                        // measured again at the new size and it is re-centered.
                        if(movementType==stopMoving)
                        {
                            paint.setTextSize(textSizeScale/3*scaledHeight);
                            textWidth = paint.measureText(message);
                            updateTextPosition();
                        }
                        saveSettings();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        increaseButton=(TextView)findViewById(R.id.inCreaseText);
        increaseButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){

                    case MotionEvent.ACTION_DOWN:
                        touching=true;
                        startSizeChange(1);
                        break;

                    case MotionEvent.ACTION_UP:
                        touching=false;
                        if(movementType==stopMoving)
                        {
                            paint.setTextSize(textSizeScale/3*scaledHeight);
                            textWidth = paint.measureText(message);
                            updateTextPosition();
                        }
                        saveSettings();
                        break;
                }
                return false;
            }
        });

        textColorView = (ImageView) findViewById(R.id.textColor);
        textColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When an interstitial is ready it is shown first and the picker opens from the ad
                // listener once the ad closes; otherwise the text color picker opens at once.
                if(interstitialAd.isLoaded())
                    interstitialAd.show();
                else {
                    pickingTextColor=true;
                    ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setColor(Color.BLACK).show(HomeTabActivity.this);
                }
            }
        });

        backColorView = (ImageView) findViewById(R.id.backColor);
        backColorView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The background picker opens directly and never shows an ad first.
                pickingTextColor=false;
                ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setColor(Color.BLACK).show(HomeTabActivity.this);
            }
        });


        blinkCheckBox = (CheckBox) findViewById(R.id.blinkCB);
        blinkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                blinkText=b;
                saveSettings();
            }
        });
        // Set after the listener is attached, so a stored value of true fires it and is saved
        // again.
        blinkCheckBox.setChecked(blinkText);

        speedBar = (SeekBar) findViewById(R.id.speedbar);
        // Bar range is 0 to 80, which keeps the step divisor between 10 and 90, or 190 at the top
        // with the boost.
        speedBar.setMax(maxtextSpeed);
        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Each progress change recomputes the step per frame and saves, so the draw thread
                // picks up the new speed on its next frame.
                textSpeed=seekBar.getProgress();
                updateScrollSpeed();
                saveSettings();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener, so a nonzero stored speed runs updateScrollSpeed, including the
        // boost when it is 80.
        speedBar.setProgress(textSpeed);

        startButton = (ImageView) findViewById(R.id.startBtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveSettings();
                // Settings are saved first, then the start activity is launched 500 ms later from
                // a main-thread Handler.
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        startActivity(new Intent(HomeTabActivity.this,start.class));
                    }
                };
                handler.postDelayed(r, 500);
            }
        });

        // The ad is created and a load is started here; its isLoaded state is checked by the text
        // color button and the home menu item.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        loadInterstitialAd();

        // After any interstitial closes, the text color picker opens and a fresh ad is requested,
        // so the next show has one ready.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                pickingTextColor=true;
                ColorPickerDialog.newBuilder().setDialogType(ColorPickerDialog.TYPE_PRESETS).setColor(Color.BLACK).show(HomeTabActivity.this);
                loadInterstitialAd();
            }
        });


        loadBannerAd();
        // Tints the two color swatches with the saved colors once both views exist.
        updateColorFilters();


        fontNameView=(TextView)findViewById(R.id.fontName);
        View fontChangeLayout=findViewById(R.id.fontChange);
        fontChangeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFontDialog();
            }
        });

        // Runs after fontNameView is found, since applyFont writes the font number into it.
        applyFont();

        setupSlider();

        // Opens the policy page in whatever app handles a view intent for that address.
        findViewById(R.id.privacyPolicyLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://policy.example/privacy-policy.html";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // Tries the store app through a market: URI and falls back to the web store page when no
        // app handles it.
        findViewById(R.id.rateUsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });

        // Shares a store link to this package through a chooser with a plain-text send intent.
        findViewById(R.id.shareLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shareBody = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                AppUtils.logCatMsg(shareBody);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // If the named package is present the page opens in that app, otherwise in the browser;
        // any exception from the lookup selects the browser.
        findViewById(R.id.likeUsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                try {
                    HomeTabActivity.this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SamplePage/"));
                }
                startActivity(intent);
            }
        });

        // Same market-first, web-fallback order as the rate link, but for the publisher's app
        // list.
        findViewById(R.id.moreAppsLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Sample+Publisher")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Publisher")));
                }
            }
        });
    }

    /**
     * Called by the picker for both swatches; pickingTextColor chooses which field the color goes
     * into.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        Toast.makeText(this, "Selected Color: #" + Integer.toHexString(color), Toast.LENGTH_SHORT).show();
        if(pickingTextColor)
            textColor= String.format("#%06X", 0xFFFFFF & color);
        else
            backGroundColor= String.format("#%06X", 0xFFFFFF & color);
        // Must save before updateColorFilters, which reads the colors back from settings and not
        // from the fields.
        saveSettings();
        updateColorFilters();
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * The first back press may show the rate dialog; a second press always finishes.
     */
    @Override
    public void onBackPressed() {

        if(backPressedOnce) {
            finish();
        }
        else {
            backPressedOnce = true;
            PreferenceStore localPrefs = new PreferenceStore(this);
            // The rate dialog is offered only while online and while it has led to fewer than six
            // rate clicks; otherwise the first press finishes.
            if (NetworkUtils.isConnectingToInternet(HomeTabActivity.this) && localPrefs.getRateClickCount()<6) {
                showRateDialog(localPrefs);
            }else {
                finish();
            }
        }
    }


    /**
     * Builds the rate dialog from a layout with three buttons, each of which dismisses it after
     * its action.
     */
    private void showRateDialog(final PreferenceStore preferenceStore) {
        // Connectivity is checked again, so nothing is shown if the device went offline.
        if (NetworkUtils.isConnectingToInternet(HomeTabActivity.this)) {
            View rateDialogView = getLayoutInflater().inflate(
                    R.layout.rate_us_dialog_layout, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeTabActivity.this);
            builder.setView(rateDialogView);

            TextView title = (TextView) rateDialogView.findViewById(R.id.title);
            TextView description = (TextView) rateDialogView.findViewById(R.id.description);
            Button rateNow = (Button) rateDialogView.findViewById(R.id.RateNow);
            Button remindLater = (Button) rateDialogView.findViewById(R.id.remindLetter);
            Button cancel = (Button) rateDialogView.findViewById(R.id.cancel);

            final AlertDialog dialog = builder.create();
            rateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The counter rises only on Rate Now; after six such clicks onBackPressed
                    // stops offering the dialog.
                    preferenceStore.setRateClickCount(preferenceStore.getRateClickCount()+1);
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                    dialog.dismiss();
                }
            });
            // Opens the same social page as the like control, in its app if installed, else in the
            // browser.
            remindLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    try {
                        //Checking if facebook app is installed or not
                        HomeTabActivity.this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        //URL to the facebook page
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1000000000000000"));
                    } catch (Exception e) { //If facebook app is not installed, open it in browser
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/SamplePage/"));
                    }
                    startActivity(intent);
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    /**
     * The home item shows a ready interstitial and otherwise finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Any package the package manager can look up counts as installed; NameNotFoundException means
     * false.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the step per frame from textSpeed.
     */
    void updateScrollSpeed() {
        // textSpeed 30 gives degree 40; 80 gives 90 before the boost.
        int degree = textSpeed+textSpeedDegree;

        // the highest setting gets an extra boost
        if(textSpeed==maxtextSpeed)
            degree+=100;
        float heightPerWidth = scaledHeight/scaledWidth;
        // The step is scaledWidth * heightPerWidth / degree, so a larger degree gives a
        // smaller step per frame. On a 1080x1920 screen heightPerWidth is 0.5625. Progress
        // 0 gives degree 10 and about 60.8 px per frame, progress 30 gives 40 and about
        // 15.2 px, and progress 80 gives 190 and about 3.2 px.
        scrollSpeed = (scaledWidth / (degree / heightPerWidth));
    }

    /**
     * Writes every user-set field to PreferenceStore; called after each control change and from
     * onPause.
     */
    void saveSettings(){
        // Turns the working scale back into the stored ratio, for example 1.5 into 0.5.
        textSizeRatio=textSizeScale/3;
        settings.setPrintMessage(message);
        settings.setInputTextColor(textColor);
        settings.setBackGroundColor(backGroundColor);
        settings.setMovementType(movementType);
        settings.setIsBlinkText(blinkText);
        settings.setTextSpeed(textSpeed);
        settings.setTextSizeRatio(textSizeRatio);
    }

    /**
     * Does nothing when the view's layout params carry no margins.
     */
    private void setViewMargins(View v, int left, int top, int right, int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

    /**
     * Each press starts a new thread; it ends by itself once touching is cleared.
     */
    private void startSizeChange(int type){
        SizeThread sizeThread=new SizeThread(type);
        sizeThread.start();
    }

    // Shrinks (type 0) or grows the text size step by step while a size button is held.
    private class SizeThread extends Thread {
        int type;
        public SizeThread(int t) {
            type=t;
        }
        public void run() {
            super.run();
            // One 0.1 step per 100 ms, so holding grow from 1.0 reaches the top in about 20 steps,
            // roughly two seconds.
            while (touching){
                if(type==0) {
                    // Shrinking stops once the scale is 0.5 or less and growing once it is 2.9 or
                    // more, so the scale stays roughly between 0.4 and 3.0.
                    if (textSizeScale > 0.5)
                        textSizeScale -= 0.1f;
                }else{
                    if(textSizeScale<2.9)
                        textSizeScale+=0.1f;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ee) {}

            }
        }
    }

    /**
     * Recenters narrow text for every direction; text at least as wide as the screen starts at 0
     * when stopped, or offset for a moving direction.
     */
    void updateTextPosition(){
        if(movementType==stopMoving)
        {
            // Width 1080 and text 400 px wide gives textX = 540 - 200 = 340.
            if(textWidth>=screenWidth)
                textX = 0;
            else
                textX = (screenWidth/2.0f)-(textWidth/2.0f);
        }else if(movementType==moveRight)
        {
            // Wide moving text starts offset by its own width here, or at the right edge for
            // moveLeft. The draw loop wraps it from there.
            if(textWidth>= screenWidth)
                textX = textWidth;
            else
                textX = (screenWidth/2.0f)-(textWidth/2.0f);
        }else if(movementType==moveLeft)
        {
            if(textWidth>=screenWidth)
                textX = screenWidth;
            else
                textX = screenWidth/2.0f-textWidth/2.0f;
        }
    }

    /**
     * Saving here keeps the settings when the activity leaves the foreground without a control
     * change.
     */
    @Override
    public void onPause(){
        super.onPause();
        saveSettings();
    }

    /**
     * Draws the band on its own thread, started when the surface is created and joined when it is
     * destroyed.
     */
    class ScrollerView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
        private Bitmap backgroundBitmap;
        private Bitmap scaledBitmap;
        private float textSize;
        Thread drawThread;

        /**
         * Cleared by surfaceDestroyed to end the draw loop; volatile so the draw thread sees it.
         */
        volatile boolean running = false;
        SurfaceHolder holder;
        Context context;

        /**
         * Registers itself as the holder callback, so the surface callbacks below start and stop
         * drawing.
         */
        public ScrollerView(Context context){
            super(context);

            getHolder().addCallback(this);
            holder = getHolder();
            this.context=context;
        }

        /**
         * Loads and scales the frame bitmap once, then draws frames about every 25 ms until
         * running is cleared, and frees the bitmaps at the end.
         */
        @Override
        public void run() {
            int blinkCounter=0;
            boolean isActive=true;

            Canvas canvas=null;

            // Centers the band in the top quarter of usableHeight: 1680/4 - 607.5/2 = 116.25 px on
            // a 1080x1920 screen.
            float extraY = (usableHeight/4-scaledHeight/2);

            // A band taller than half of usableHeight is drawn at the top instead.
            if(scaledHeight>usableHeight/2)
                extraY=0;

            //Loading The Background Bitmap & Scaling
            InputStream ims = null;

            try{
                // Read fresh for each surface, since the end of this method recycles the bitmaps.
                ims=getAssets().open("larg_back.png");
            }catch (IOException ex){}

            backgroundBitmap= BitmapFactory.decodeStream(ims);
            try {
                ims.close();
            } catch (IOException ex) {}

            // Stretched to exactly the band size without filtering, so it lines up with the
            // background rectangle.
            scaledBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int)scaledWidth, (int)scaledHeight, false);

            // Sets the saved typeface again on this thread before the first measurement.
            paint.setTypeface(typefaces.get(settings.getFont()));

            //Getting TextSize and Width
            textSize = textSizeScale/3*scaledHeight;
            paint.setTextSize(textSize);
            textWidth=paint.measureText(message);
            // Setting initial Starting Position
            textX=0;
            // Ascent is negative and descent positive, so subtracting half their sum from the
            // band's middle centers the glyphs vertically.
            textYstart=scaledHeight/2-((paint.descent()+ paint.ascent())/2) + extraY;
            // Same placement rules as updateTextPosition, applied once before the first frame.
            if(movementType==stopMoving)
            {
                if(textWidth>=screenWidth)
                    textX = 0;
                else
                    textX = (screenWidth/2.0f)-(textWidth/2.0f);
            }else if(movementType==moveRight)
            {
                if(textWidth >= screenWidth)
                    textX = textWidth;
                else
                    textX = (screenWidth/2.0f)-(textWidth/2.0f);
            }else if(movementType==moveLeft)
            {
                if(textWidth >=screenWidth)
                    textX = screenWidth;
                else
                    textX = screenWidth/2.0f-textWidth/2.0f;
            }

            // Each pass clears, draws and posts one frame, then moves textX by one step for the
            // current direction.
            while(running){

                long beforeTime=System.nanoTime();

                try {

                    // The canvas is posted in finally whether or not drawing throws, so the
                    // surface is not left locked.
                    canvas = holder.lockCanvas();

                    synchronized (holder){

                        canvas.drawColor(Color.BLACK);

                        // Size, baseline and width are recomputed every frame, so SizeThread
                        // changes and text edits show without restarting the thread. For example,
                        // scale 1.0 on a 607.5 px band gives a text size of 202.5 px.
                        textSize = textSizeScale/3*scaledHeight;
                        paint.setTextSize(textSize);
                        textYstart = scaledHeight/2-((paint.descent()+ paint.ascent())/2) + extraY;
                        textWidth=paint.measureText(message);

                        // Background and text share one paint, so its color is switched between
                        // the rectangle and the text.
                        paint.setColor(Color.parseColor(backGroundColor));
                        canvas.drawRect(0, extraY, scaledWidth, scaledHeight+extraY, paint);
                        paint.setColor(Color.parseColor(textColor));

                        // The counter gains 10 per frame: the text shows until it reaches 150 and
                        // hides until it reaches 90.
                        if (blinkText)
                        {
                            blinkCounter += 10;
                            if(isActive) {
                                // 15 frames visible and 9 hidden, about 375 ms on and 225 ms off
                                // at the 25 ms frame target.
                                if (blinkCounter == 150) {
                                    blinkCounter = 0;
                                    isActive = false;
                                }
                                canvas.drawText(message, textX, textYstart, paint);
                            }else{
                                if(blinkCounter==90) {
                                    blinkCounter = 0;
                                    isActive = true;
                                }
                                canvas.drawText("", textX, textYstart, paint);
                            }
                        }else
                            canvas.drawText(message, textX, textYstart, paint);

                        // The scaled bitmap is drawn last, so it sits over the text and background
                        // inside the band.
                        canvas.drawBitmap(scaledBitmap,0,extraY,paint);

                        if(movementType!=stopMoving)
                        {
                            // moveRight increases textX, so the text travels right. Once past
                            // screenWidth it re-enters just off the left edge at -textWidth.
                            // moveLeft decreases textX and re-enters at screenWidth once the
                            // whole text is past the left edge.
                            if(movementType==moveRight)
                            {
                                // Text is reset to -textWidth only after its left edge passes
                                // screenWidth.
                                if(screenWidth<textX)
                                    textX=-textWidth;
                                else
                                    textX+=scrollSpeed;

                            }else if(movementType==moveLeft){
                                // Keeps moving left until the right edge is past the left side,
                                // then jumps to screenWidth.
                                if(textX>=(-textWidth))
                                    textX-=scrollSpeed;
                                else
                                    textX= screenWidth;
                            }
                        }

                    }

                } catch (Exception e) {
                    // a frame that fails to draw is skipped
                } finally {
                    if(canvas!=null) {
                        try {
                            holder.unlockCanvasAndPost(canvas);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                try {
                    // Sleeps for what is left of a 25 ms frame; a frame that took longer gives a
                    // negative value, Thread.sleep throws, and the next frame starts at once.
                    long deltaMilis = 25-((System.nanoTime()-beforeTime)/1000000);
                    Thread.sleep(deltaMilis);
                }catch (Exception e){}
            }

            //Recycling all the references towards all the bitmaps
            if(backgroundBitmap!=null)
            {
                // Freed only after the loop ends, so no frame can use a recycled bitmap.
                backgroundBitmap.recycle();
                backgroundBitmap=null;
            }
            if(scaledBitmap!=null)
            {
                scaledBitmap.recycle();
                scaledBitmap=null;
            }
        }

        /**
         * A new draw thread is started for every created surface and reloads the bitmap.
         */
        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            running = true;
            drawThread=new Thread(this);
            drawThread.start();
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        }

        /**
         * Blocks until the draw thread has left its loop, so it does not draw on a destroyed
         * surface.
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            boolean retry = true;

            int counter=0;

            // An interrupted join is retried, up to 1000 times.
            while(retry && counter<1000) {
                counter++;
                try {
                    running=false;
                    drawThread.join();
                    retry = false;
                    drawThread = null;

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Copies every edit of the input field into message, which the draw thread reads on its next
     * frame.
     */
    class TextChangeWatcher implements TextWatcher{

        @Override
        public void afterTextChanged(Editable editable) {
            message=editable.toString();
            // Only stopped text needs re-centering here; moving text is re-measured by the draw
            // loop each frame.
            if(movementType==stopMoving)
            {
                paint.setTextSize(textSizeScale/3*scaledHeight);
                textWidth = paint.measureText(message);
                updateTextPosition();
            }
            // Saves on every keystroke, so the message persists without a separate save step.
            saveSettings();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,  int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Requests a new interstitial; called at start and after each ad closes.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The banner container is shown only after an ad has loaded.
     */
    private void loadBannerAd() {
        AdRequest adRequest=new AdRequest.Builder().build();
        AdView adView=(AdView)findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                findViewById(R.id.adViewlayout).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Tints the two swatch images with the saved colors using SRC_IN, which keeps each image's
     * shape.
     */
    private void updateColorFilters() {
        int color = Color.parseColor(settings.getInputTextColor());
        int color2 = Color.parseColor(settings.getBackGroundColor());

        textColorView.setColorFilter(color, PorterDuff.Mode.valueOf("SRC_IN"));
        backColorView.setColorFilter(color2, PorterDuff.Mode.valueOf("SRC_IN"));
    }
    /**
     * Shows the font list in a grid dialog; picking one saves its index and applies it at once.
     */
    private void showFontDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View alertDialogView = getLayoutInflater().inflate(R.layout.fonts_background_alert_layout, null);
        TextView title = (TextView) alertDialogView.findViewById(R.id.title);
        fontGrid=(GridView)alertDialogView.findViewById(R.id.grid_view);
        Button discard = (Button) alertDialogView.findViewById(R.id.discardBtn);
        dialogBuilder.setView(alertDialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
        // The adapter gets the same list that loadFonts built, so a grid position equals the
        // typeface index.
        FontListAdapter fontListAdapter=new FontListAdapter(this,typefaces);
        fontGrid.setAdapter(fontListAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved as the font index that applyFont and ScrollerView later
                // read.
                settings.setFont(position);
                applyFont();
                alertDialog.cancel();
            }
        });
    }

    /**
     * The saved index picks from the typefaces list, so it must be below its size of 14.
     */
    private void applyFont(){
        int font=settings.getFont();
        paint.setTypeface(typefaces.get(font));
        fontNameView.setText("Font No "+font);
    }

    /**
     * Four system typefaces first, then ten from assets; the order defines the index saved in
     * settings.
     */
    private void loadFonts(){
        typefaces=new ArrayList<>();
        typefaces.add(Typeface.DEFAULT);
        typefaces.add(Typeface.DEFAULT_BOLD);
        typefaces.add(Typeface.MONOSPACE);
        typefaces.add(Typeface.SANS_SERIF);

        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont1.TTF"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont2.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont4.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont5.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont15.otf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont16.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont20.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont23.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont25.ttf"));
        typefaces.add(Typeface.createFromAsset(getAssets(), "font/DigiFont29.ttf"));
    }
    /**
     * Builds one slide per promoted package, each opening that app or its store page when tapped.
     */
    private void setupSlider() {
        SliderLayout sliderLayout = (SliderLayout)findViewById(R.id.sliderView);
        sliderLayout.setMinimumHeight(((AdView) findViewById(R.id.adView)).getHeight());
        HashMap<String,Integer> bannerByPackage = new HashMap<String, Integer>();
        bannerByPackage.put("com.pelmenix.apps.studio.gps.speedometer.offline", R.drawable.banner_gps_speedometer);
        bannerByPackage.put("com.pelmenix.appsstudio.gps.route.finder.map", R.drawable.banner_gps_route_finder);
        bannerByPackage.put("com.pelmenix.apps.studio.smartmanager.batterysaver.free", R.drawable.banner_smart_manager);
        bannerByPackage.put("com.pelmenix.apps.studio.audio.player", R.drawable.baner_audio_player);
        bannerByPackage.put("com.pelmenix.apps.studio.pencil.sketch", R.drawable.banner_pencil_sketch);
        bannerByPackage.put("com.pelmenix.apps.studio.screen.capture.recorder", R.drawable.banner_screen_reccoder);
        // A HashMap keyset is iterated, so the slide order is not fixed by the insertion order
        // above.
        for(final String packageName : bannerByPackage.keySet()){
            DefaultSliderView sliderView = new DefaultSliderView(this);
            sliderView
                    .image(bannerByPackage.get(packageName))
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // opens the promoted app if installed, otherwise its store page
                            if(isPackageInstalled(packageName)){
                                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                                startActivity(launchIntent);
                            }else{
                                // Without a connection a toast is shown instead of opening the
                                // store.
                                if (NetworkUtils.isConnectingToInternet(HomeTabActivity.this)) {
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + packageName)));

                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));

                                    }}else {
                                    AppUtils.Toast(HomeTabActivity.this,"No Internet Connection!");}

                            }
                        }
                    });
            // Fit scales each banner image to the slide.
            sliderView.setScaleType(BaseSliderView.ScaleType.Fit);
            sliderLayout.addSlider(sliderView);
        }
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setDuration(5000);
    }


}
