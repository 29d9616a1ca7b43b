/*
 * Drives the photo coloring screen: onCreate loads ads, reads the "uri" extra into a compressed
 * bitmap, hands it to Color_view, and then wires the toolbar buttons, four seek bars and two
 * horizontal color lists. Toolbar clicks, background touches and Back all open or close the same
 * panels: seekbar_layout with its brightness, color and hair-style sub-panels, the settings panel
 * rel_vertical, and the sub-color list rel_sub. Each time, they re-anchor the touch area above
 * whichever bar is showing. The static zoom flag, the static button fields and the Const.brush and
 * Const.eraser flags are shared state that these handlers read and reset, and selected() keeps at
 * most one toolbar icon highlighted. Picking a main color opens a Subadapter for its group, whose
 * taps send a flat preset index to Color_view, while the custom picker dialog sends plain red,
 * green and blue values. Saving writes the result through Color_view and then opens Saveimageview,
 * after the interstitial ad closes if one was loaded.
 */
package mivevo.colorstyle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.filters.filter.ApplyFilters;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.hdodenhof.circleimageview.CircleImageView;

import mivevo.colorstyle.CustomColorPicker.ColorPicker;
import mivevo.colorstyle.Utils.BrushView;
import mivevo.colorstyle.Utils.Color_view;
import mivevo.colorstyle.Utils.Const;
import mivevo.colorstyle.Utils.ImageUtils;
import mivevo.colorstyle.Utils.Preference;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Single activity that acts as click listener for every toolbar button and as seek bar listener
 * for all four editing seek bars, so both callbacks dispatch on the view id.
 */
public class DrawingClass extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * True while zoom mode is on; set only by the zoom button, and cleared when the brush, eraser,
     * brightness, saturation or filter tools are chosen.
     */
    public static boolean zoom = false;
    /**
     * Set true by the brush button and false by the eraser button, whatever the Const flags say.
     */
    public static boolean brushSelected = true;
    /**
     * Static, so they point at the views of the most recently created instance; onCreate must run
     * before any handler or selected() touches them.
     */
    public static RelativeLayout seekbar_layout, rel_sub, rel_vertical;
    /**
     * Read by the static selected(), which throws a NullPointerException if it is called before
     * onCreate assigns these fields.
     */
    public static ImageView btn_brush, btn_erasor, btn_britness, btn_stturation, btn_filter,
            btn_setting, btn_save, btn_zoom;
    /**
     * Help overlay, hidden in onCreate once the "help" preference is true.
     */
    public static ImageView helpimgview;

    /**
     * for apply hair colors
     */
    RecyclerView recyclerView, subcategoryimg;
    /**
     * Replaced with a new instance on every filter button tap, which rebinds the whole main color
     * list.
     */
    Customadapter customadapter;
    /**
     * Both lists use the horizontal manager below; the click handlers read their first and last
     * visible positions to decide where to scroll.
     */
    MyCustomLayoutManager horizontalLayoutManager, subLayoutManager;
    /**
     * One shared LayoutParams for bgtouchlayout; each addRule(ABOVE, ...) overwrites the previous
     * anchor, switching the touch area between sitting above bottom_layout and above
     * seekbar_layout.
     */
    RelativeLayout.LayoutParams params;
    RelativeLayout bgtouchlayout;
    /**
     * Editing surface that receives the photo, every seek bar event, color presets and picker
     * colors, and performs the save.
     */
    Color_view color_view;
    BrushView brushView;
    /**
     * Brightness and color bars run 0..100; vertical and distance bars run 0..45 (see onCreate).
     */
    SeekBar seek_bright, seek_color, seek_vertical, distance_seekbar;
    CheckBox checkBox;
    RelativeLayout rel_hair_style, rel_britness, rel_color;
    Preference preference;
    AdView adView;
    InterstitialAd iad;
    Bundle bundle;
    /**
     * Compressed photo decoded from the "uri" extra; loaded into color_view both as its working
     * bitmap and as its displayed image.
     */
    Bitmap original;
    private ImageView bicon2, cicon2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window calls precede setContentView, because requestFeature is rejected once
        // content has been added.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.drawing_class);


        // The interstitial is requested now so it has time to load before the save button checks
        // isLoaded().
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.full));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        iad.loadAd(adRequest2);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner stays hidden until a load succeeds and is removed from layout on failure.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });

        preference = new Preference(this);

        checkBox = findViewById(R.id.chkbox);

        seekbar_layout = findViewById(R.id.seekbar_layout);
        rel_sub = findViewById(R.id.rel_sub);

        btn_brush = findViewById(R.id.btn_brush);
        btn_erasor = findViewById(R.id.btn_erasor);
        btn_britness = findViewById(R.id.btn_britness);
        btn_stturation = findViewById(R.id.btn_stturation);
        btn_setting = findViewById(R.id.btn_setting);
        btn_save = findViewById(R.id.btn_save);
        btn_zoom = findViewById(R.id.btn_zoom);
        bicon2 = findViewById(R.id.bicon2);
        cicon2 = findViewById(R.id.cicon2);

        bicon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        cicon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_brush.setOnClickListener(this);
        btn_erasor.setOnClickListener(this);
        btn_britness.setOnClickListener(this);
        btn_stturation.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_zoom.setOnClickListener(this);

        helpimgview = findViewById(R.id.helpimgview);
        // The help overlay shows until something sets the "help" preference to true.
        if (preference.getBoolean("help", false) == true)
            helpimgview.setVisibility(View.GONE);


        color_view = findViewById(R.id.colorview);
        brushView = findViewById(R.id.brush_view);
        rel_britness = findViewById(R.id.rel_britness);
        rel_color = findViewById(R.id.rel_color);
        rel_vertical = findViewById(R.id.rel_vertical);

        loutCustomColorPick = findViewById(R.id.loutCustomColorPick);

        // First launch only: shows the intro tooltip, then stores the flag with commit() so the
        // next start reads false.
        SharedPreferences prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        boolean firstStart = prefs.getBoolean("my_first_time", true);

        if (firstStart) {
            ToolTipDialog tooltip = new ToolTipDialog(DrawingClass.this);
            tooltip.setIntroScreen();
            prefs.edit().putBoolean("my_first_time", false).commit();
        }

        // The custom color button first hides the settings panel, then opens the full-screen
        // picker dialog.
        loutCustomColorPick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                showColorPickerDialog();
            }
        });


        // Only the sizes of these two bitmaps are used: the color_picker size centers the marker
        // on a touch, and the wheel size drives checkCircle; both must be loaded before the dialog
        // receives touches.
        bitmapColor = BitmapFactory.decodeResource(getResources(), R.drawable.color_picker);
        bitmapColorWheel = BitmapFactory.decodeResource(getResources(), R.drawable.color_wheel);

        bgtouchlayout = findViewById(R.id.bgtouchlayout);
        // A touch on the picture closes the topmost open panel in the same order as onBackPressed:
        // the sub-color list (only while seekbar_layout is also visible), then the settings panel,
        // then the seek bar area. It then restores the brush highlight unless zoom is on.
        bgtouchlayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // If rel_sub is visible but seekbar_layout is not, this branch does nothing and
                // the later checks are skipped.
                if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                    if (seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {
                        rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                        rel_sub.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.scal_down));
                        if (zoom) {
                            selected(null);
                        } else if (Const.brush) {
                            color_view.enableEraser();
                            selected(btn_brush);
                        }
                    }

                } else if (rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                    rel_vertical.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_down));

                    if (zoom) {
                        selected(null);
                    } else if (Const.brush) {
                        color_view.enableEraser();
                        selected(btn_brush);
                    }

                } else if (DrawingClass.seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {
                    DrawingClass.seekbar_layout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.scal_down));

                    DrawingClass.seekbar_layout.setVisibility(RelativeLayout.INVISIBLE);
                    // The seek bar area is gone, so the touch area is re-anchored just above the
                    // bottom toolbar.
                    params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                    bgtouchlayout.setLayoutParams(params);
                    if (zoom) {
                        selected(null);
                    } else if (Const.brush) {
                        color_view.enableEraser();
                        selected(btn_brush);
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });


        // Precondition: the starting Intent must carry extras with a "uri" string, or this line or
        // the bitmap load fails.
        bundle = getIntent().getExtras();
        original = ImageUtils.getInstance().getCompressedBitmap(
                bundle.getString("uri"));
        color_view.loadBitmap(original);
        color_view.setImageBitmap(original);


        seek_bright = findViewById(R.id.bright_seek);
        seek_color = findViewById(R.id.color_seek);
        seek_vertical = findViewById(R.id.vertical_seek);
        distance_seekbar = findViewById(R.id.distance_sekbar);

        seek_bright.setOnSeekBarChangeListener(DrawingClass.this);
        seek_color.setOnSeekBarChangeListener(DrawingClass.this);
        seek_vertical.setOnSeekBarChangeListener(DrawingClass.this);
        distance_seekbar.setOnSeekBarChangeListener(DrawingClass.this);
        // On API 23 and up, every bar gets the same progress_seekbar drawable.
        if (Build.VERSION.SDK_INT >= 23) {
            seek_bright.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            seek_color.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            seek_vertical.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
            distance_seekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));

        }
        // Listeners were attached above, so each setProgress that moves a bar from 0 reaches
        // color_view (and brushView for the vertical and distance bars) through onProgressChanged
        // with fromUser false. The starting values are the mid-points: 22 of 45 and 50 of 100.
        seek_vertical.setMax(45);
        seek_vertical.setProgress(22);
        color_view.setPaintingEnable(true);
        distance_seekbar.setMax(45);
        distance_seekbar.setProgress(22);
        seek_bright.setMax(100);
        seek_bright.setProgress(50);

        seek_color.setMax(100);
        seek_color.setProgress(50);

        btn_filter = findViewById(R.id.btn_filter);
        rel_hair_style = findViewById(R.id.rel_hair_style);

        btn_filter.setOnClickListener(this);


        recyclerView = findViewById(R.id.recycleview);
        horizontalLayoutManager = new
                MyCustomLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(horizontalLayoutManager);

        subcategoryimg = findViewById(R.id.sub_category_img);
        subLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        subcategoryimg.setLayoutManager(subLayoutManager);

        // Width fills the parent and height wraps; the ABOVE rule is added later by whichever
        // handler opens or closes a bar.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Checking the box turns on distance-touch mode in both views and shows the distance bar;
        // unchecking turns it off and hides the bar with GONE, so it takes no space.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    color_view.setDistanceTouch(true);
                    brushView.setDistanceTouch(true);
                    distance_seekbar.setVisibility(View.VISIBLE);
                    return;
                }
                color_view.setDistanceTouch(false);
                brushView.setDistanceTouch(false);
                distance_seekbar.setVisibility(View.GONE);
                return;
            }
        });

        // The screen opens with the brush icon highlighted.
        selected(btn_brush);

    }

    /**
     * Reads the full-size image for the given content URI through the content resolver; it logs
     * the URI first and propagates IOException when the image cannot be read.
     */
    private Bitmap getBitmap(Context context, Uri myuri) throws IOException {
        Log.i("V1_Original : ", " : " + myuri.toString());
        return MediaStore.Images.Media.getBitmap(context.getContentResolver(), myuri);
    }

    /**
     * Each panel button follows the same three-way toggle: close rel_sub if it is open, otherwise
     * switch to or close this button's sub-panel inside seekbar_layout, otherwise open
     * seekbar_layout on this sub-panel.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The brush button calls color_view.enableEraser, and the eraser button calls
            // enableBrush; keep this pairing intact, because every other handler that restores the
            // brush tool also calls enableEraser.
            case R.id.btn_brush:
                brushSelected = true;
                if (Const.brush) {
                    color_view.enableEraser();
                    selected(btn_brush);
                }
                // Zoom is cleared here only when Const.brush is true; otherwise zoom mode stays
                // on.
                if (zoom) {
                    if (Const.brush) {
                        color_view.enableEraser();
                        selected(btn_brush);
                        DrawingClass.zoom = false;
                        btn_zoom.setSelected(false);
                    }
                }
                break;

            case R.id.btn_erasor:
                brushSelected = false;
                if (Const.eraser) {
                    selected(btn_erasor);
                    color_view.enableBrush();
                }
                // Unlike the brush case, zoom is cleared even when Const.eraser is false; only the
                // icon changes depend on the flag.
                if (DrawingClass.zoom) {
                    DrawingClass.zoom = false;
                    if (Const.eraser) {
                        color_view.enableBrush();
                        selected(btn_erasor);
                        DrawingClass.zoom = false;
                        btn_zoom.setSelected(false);

                    }
                }
                break;
            case R.id.btn_britness:
                // The first tap while the sub-color list is open only closes that list, leaving
                // seekbar_layout as it is.
                if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                    rel_sub.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_down));
                    selected(null);
                } else if (seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {

                    // Another sub-panel is showing, so the bar area switches to brightness instead
                    // of closing.
                    if (rel_hair_style.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_color.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
                        rel_hair_style.setVisibility(RelativeLayout.INVISIBLE);
                        rel_color.setVisibility(RelativeLayout.INVISIBLE);
                        rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                        rel_britness.setVisibility(RelativeLayout.VISIBLE);

                        seekbar_layout.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(), R.anim.scal_up));
                        seekbar_layout.setVisibility(RelativeLayout.VISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                        bgtouchlayout.setLayoutParams(params);
                        // If zoom was on and Const.brush is true, the selected(btn_brush) below
                        // replaces this brightness highlight with the brush highlight.
                        selected(btn_britness);
                        if (DrawingClass.zoom) {
                            DrawingClass.zoom = false;
                            if (Const.brush) {
                                color_view.enableEraser();
                                selected(btn_brush);
                            }
                        }
                    } else {

                        // Brightness is already the visible sub-panel, so this tap closes the
                        // whole seek bar area.
                        seekbar_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        seekbar_layout.setVisibility(RelativeLayout.INVISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                        bgtouchlayout.setLayoutParams(params);
                        selected(null);
                    }
                } else {
                    seekbar_layout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.scal_up));
                    seekbar_layout.setVisibility(RelativeLayout.VISIBLE);
                    rel_hair_style.setVisibility(RelativeLayout.INVISIBLE);
                    rel_color.setVisibility(RelativeLayout.INVISIBLE);
                    rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                    rel_britness.setVisibility(RelativeLayout.VISIBLE);
                    params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                    bgtouchlayout.setLayoutParams(params);
                    selected(btn_britness);
                    if (DrawingClass.zoom) {
                        DrawingClass.zoom = false;
                        if (Const.brush) {
                            color_view.enableEraser();
                            selected(btn_brush);
                        }
                    }
                }
                break;
            // Settings is a separate panel: the three seek bar sub-panels are hidden first, but
            // seekbar_layout itself keeps its visibility.
            case R.id.btn_setting:
                rel_hair_style.setVisibility(View.INVISIBLE);
                rel_color.setVisibility(View.INVISIBLE);
                rel_britness.setVisibility(View.INVISIBLE);
                if (rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                    rel_vertical.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_down));
                    params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                    bgtouchlayout.setLayoutParams(params);
                    selected(null);
                } else {

                    if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                        rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                    }

                    rel_vertical.setVisibility(RelativeLayout.VISIBLE);
                    rel_vertical.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_up));
                    // While settings is open, the touch area is anchored above seekbar_layout,
                    // even if that bar is invisible.
                    params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                    bgtouchlayout.setLayoutParams(params);
                    selected(btn_setting);

                }

                break;
            // Same toggle as brightness, but it shows rel_color.
            case R.id.btn_stturation:
                if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                    rel_sub.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_down));
                    selected(null);
                } else if (seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {

                    if (rel_hair_style.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_britness.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {

                        rel_hair_style.setVisibility(RelativeLayout.INVISIBLE);
                        rel_color.setVisibility(RelativeLayout.VISIBLE);
                        rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                        rel_britness.setVisibility(RelativeLayout.INVISIBLE);

                        seekbar_layout.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(), R.anim.scal_up));
                        seekbar_layout.setVisibility(RelativeLayout.VISIBLE);

                        params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                        bgtouchlayout.setLayoutParams(params);
                        selected(btn_stturation);
                        if (DrawingClass.zoom) {
                            DrawingClass.zoom = false;
                            if (Const.brush) {
                                color_view.enableEraser();
                                selected(btn_brush);
                            }
                        }
                    } else {
                        // If the settings panel is showing, it is hidden and then made visible
                        // again, so it stays visible and only replays the scal_up animation.
                        if (rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
                            rel_vertical.setVisibility(RelativeLayout.INVISIBLE);

                            rel_vertical.startAnimation(AnimationUtils
                                    .loadAnimation(getApplicationContext(), R.anim.scal_up));
                            rel_vertical.setVisibility(RelativeLayout.VISIBLE);
                        }
                        seekbar_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        seekbar_layout.setVisibility(RelativeLayout.INVISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                        bgtouchlayout.setLayoutParams(params);
                        selected(null);
                    }
                } else {

                    rel_hair_style.setVisibility(RelativeLayout.INVISIBLE);
                    rel_color.setVisibility(RelativeLayout.VISIBLE);
                    rel_britness.setVisibility(RelativeLayout.INVISIBLE);
                    rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                    seekbar_layout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.scal_up));
                    seekbar_layout.setVisibility(RelativeLayout.VISIBLE);
                    params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                    bgtouchlayout.setLayoutParams(params);
                    selected(btn_stturation);
                    if (DrawingClass.zoom) {
                        DrawingClass.zoom = false;
                        if (Const.brush) {
                            color_view.enableEraser();
                            selected(btn_brush);
                        }

                    }
                }
                break;
            case R.id.btn_zoom:
                // The zoom explanation dialog appears once; the "zoomNoti" flag is stored as soon
                // as the dialog is shown.
                if (preference.getBoolean("zoomNoti", false) == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getString(R.string.zoom_help));
                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            });
                    builder.create().show();
                    preference.setBoolean("zoomNoti", true);
                }
                // Zoom toggles: turning it on only highlights the zoom icon. Turning it off makes
                // the tool buttons clickable, clears the highlights and, if Const.brush is true,
                // restores the brush tool.
                if (!DrawingClass.zoom) {
                    DrawingClass.zoom = true;
                    selected(btn_zoom);
                } else {
                    btn_brush.setClickable(true);
                    btn_erasor.setClickable(true);
                    btn_filter.setClickable(true);
                    btn_britness.setClickable(true);
                    btn_stturation.setClickable(true);
                    btn_setting.setClickable(true);
                    selected(null);
                    DrawingClass.zoom = false;
                    if (Const.brush) {
                        color_view.enableEraser();
                        selected(btn_brush);
                    }
                }

                break;
            // Same toggle as brightness, but it shows the hair-style list, rel_hair_style.
            case R.id.btn_filter:
                if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                    rel_sub.startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.scal_down));
                    selected(null);
                } else if (seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {
                    if (rel_color.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_britness.getVisibility() == RelativeLayout.VISIBLE ||
                            rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {

                        rel_hair_style.setVisibility(RelativeLayout.VISIBLE);
                        rel_color.setVisibility(RelativeLayout.INVISIBLE);
                        rel_britness.setVisibility(RelativeLayout.INVISIBLE);
                        rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                        seekbar_layout.startAnimation(AnimationUtils
                                .loadAnimation(getApplicationContext(), R.anim.scal_up));
                        seekbar_layout.setVisibility(RelativeLayout.VISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                        bgtouchlayout.setLayoutParams(params);
                        selected(btn_filter);
                        if (DrawingClass.zoom) {
                            DrawingClass.zoom = false;
                            if (Const.brush) {
                                color_view.enableEraser();
                                selected(btn_brush);
                            }
                        }

                    } else {
                        // Same as in the saturation case: a visible settings panel stays visible
                        // and only replays scal_up.
                        if (rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
                            rel_vertical.setVisibility(RelativeLayout.INVISIBLE);

                            rel_vertical.startAnimation(AnimationUtils
                                    .loadAnimation(getApplicationContext(), R.anim.scal_up));
                            rel_vertical.setVisibility(RelativeLayout.VISIBLE);
                        }
                        seekbar_layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scal_down));
                        seekbar_layout.setVisibility(RelativeLayout.INVISIBLE);
                        params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
                        bgtouchlayout.setLayoutParams(params);
                        selected(null);
                    }
                } else {
                    seekbar_layout.startAnimation(AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.scal_up));
                    seekbar_layout.setVisibility(RelativeLayout.VISIBLE);
                    params.addRule(RelativeLayout.ABOVE, R.id.seekbar_layout);
                    bgtouchlayout.setLayoutParams(params);
                    rel_hair_style.setVisibility(RelativeLayout.VISIBLE);
                    rel_color.setVisibility(RelativeLayout.INVISIBLE);
                    rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
                    rel_britness.setVisibility(RelativeLayout.INVISIBLE);
                    selected(btn_filter);
                    if (DrawingClass.zoom) {
                        DrawingClass.zoom = false;
                        if (Const.brush) {
                            color_view.enableEraser();
                            selected(btn_brush);
                        }
                    }
                }
                // Runs on every filter tap, including taps that close the panel, so the main list
                // is rebuilt and its thumbnails are recolored each time.
                customadapter = new Customadapter();
                recyclerView.setAdapter(customadapter);

                break;
            case R.id.btn_save:
                // Both branches hide the sub-color list, so it is always closed before saving.
                if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
                    rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                } else {
                    rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                }

                // Const.brush picks what is saved: the edited result when true, the original
                // otherwise.
                if (Const.brush)
                    color_view.saveFinalResult();
                else
                    color_view.saveOriginal();
                // With a loaded interstitial, the save screen opens only from onAdClosed. Closing
                // an ad takes a user action, so attaching the listener after show() still catches
                // it; without an ad, the save screen opens at once.
                if (iad.isLoaded()) {
                    iad.show();
                } else {
                    Intent it = new Intent(getApplicationContext(), Saveimageview.class);
                    startActivity(it);
                }
                iad.setAdListener(new AdListener() {

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {

                        Intent it = new Intent(getApplicationContext(), Saveimageview.class);
                        startActivity(it);
                    }
                });
                break;
        }

    }

    /**
     * this method is used for change selected icon
     */
    public static void selected(ImageView a) {
        btn_brush.setSelected(false);
        btn_erasor.setSelected(false);
        btn_zoom.setSelected(false);
        btn_britness.setSelected(false);
        btn_stturation.setSelected(false);
        btn_filter.setSelected(false);
        btn_setting.setSelected(false);
        if (a != null)
            a.setSelected(true);
    }

    /**
     * Every bar is forwarded to color_view, which must tell them apart by id; only the vertical
     * and distance bars also drive brushView.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        color_view.onProgressChanged(seekBar, progress, fromUser);
        if (seekBar.getId() == R.id.vertical_seek
                || (seekBar.getId() == R.id.distance_sekbar)) {
            brushView.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        color_view.onStartTrackingTouch(seekBar);
        if (seekBar.getId() == R.id.vertical_seek
                || (seekBar.getId() == R.id.distance_sekbar)) {
            brushView.onStartTrackingTouch(seekBar);
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        color_view.onStopTrackingTouch(seekBar);
        if (seekBar.getId() == R.id.vertical_seek
                || (seekBar.getId() == R.id.distance_sekbar)) {
            brushView.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * Greyscale ARGB pixels of hair_icon in row-major order, with stride hairWidth; the main list
     * recolors clones of this array.
     */
    int[] hairPixels;
    int hairWidth, hairHeight;

    // Loads the greyscale pixels of the hair icon used for the color thumbnails.
    private void loadHairPixels() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hair_icon);
        Bitmap newBmp = applySaturation(bitmap, 0);
        hairPixels = new int[newBmp.getWidth() * newBmp.getHeight()];
        // The width and height fields are assigned inside the call, so hairWidth times hairHeight
        // always matches the array length used in onBindViewHolder.
        newBmp.getPixels(hairPixels, 0, newBmp.getWidth(), 0, 0, hairWidth = newBmp.getWidth(), hairHeight = newBmp.getHeight());
        newBmp.recycle();

    }

    /**
     * Draws src into a new ARGB_8888 bitmap of the same size through a ColorMatrix saturation
     * filter: 0 gives greyscale and 1 leaves colors unchanged. The source bitmap is left
     * untouched.
     */
    private Bitmap applySaturation(Bitmap src, int saturation) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOut);
        Paint paint = new Paint();
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(saturationMatrix);
        paint.setColorFilter(f);
        canvas.drawBitmap(src, 0, 0, paint);
        return bmOut;
    }

    /**
     * Greyscale hair_icon pixels for the sub-color list, filled when each Subadapter is
     * constructed.
     */
    private int[] subHairPixels;
    private int subHairWidth, subHairHeight;

    /**
     * Same steps as loadHairPixels, but it fills the sub-list fields, so each list's thumbnails
     * come from their own array.
     */
    private void loadSubHairPixels() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.hair_icon);
        Bitmap newBmp = applySaturationCopy(bitmap, 0);
        subHairPixels = new int[newBmp.getWidth() * newBmp.getHeight()];
        newBmp.getPixels(subHairPixels, 0, newBmp.getWidth(), 0, 0, subHairWidth = newBmp.getWidth(), subHairHeight = newBmp.getHeight());
        newBmp.recycle();
    }

    /**
     * Same saturation filter as applySaturation: draws src through the matrix into a new ARGB_8888
     * bitmap.
     */
    private Bitmap applySaturationCopy(Bitmap src, int saturation) {
        Bitmap bmOut = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOut);
        Paint paint = new Paint();
        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(saturationMatrix);
        paint.setColorFilter(f);
        canvas.drawBitmap(src, 0, 0, paint);
        return bmOut;
    }

    /**
     * Main color list: one item per Const.colorValues entry. Item 0 shows a name with no
     * thumbnail; each other item shows the hair icon tinted with that entry's three
     * comma-separated integers. Tapping an item opens its sub-color group.
     */
    public class Customadapter extends RecyclerView.Adapter<Customadapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_items, parent, false);

            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Every entry, including entry 0, must split into at least three parts; the values
            // used must be integers, or parseInt throws NumberFormatException.
            String[] value = Const.colorValues[position].split(",");
            if (position != 0) {

                // Tints a clone, so hairPixels stays greyscale for the next item. The result is
                // wrapped as a hairWidth by hairHeight bitmap, which must match the array's
                // length.
                holder.imageView.setImageBitmap(Bitmap.createBitmap(ApplyFilters.applyColors(hairPixels.clone(), Integer.parseInt(value[0]), Integer.parseInt(value[1]), Integer.parseInt(value[2])), hairWidth, hairHeight, Bitmap.Config.ARGB_8888));

            } else {
                holder.imageView.setImageDrawable(null);
            }
            // Const.shortNames must have at least as many entries as Const.colorValues.
            holder.textView.setText(Const.shortNames[position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int firstVisiblePosition = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = horizontalLayoutManager.findLastVisibleItemPosition();
                    // Scroll so the tapped item is not at the edge of the list
                    if (position == firstVisiblePosition || position == ++firstVisiblePosition) {
                        if (position != 0) {
                            recyclerView.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lastVisiblePosition || position == --lastVisiblePosition) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    }

                    // Main position p opens sub-group p minus 1; Subadapter has seven group sizes,
                    // so only positions 1..7 have a group.
                    if (position != 0) {
                        DrawingClass.Subadapter subadapter =
                                new DrawingClass.Subadapter(position - 1);
                        subcategoryimg.setAdapter(subadapter);
                        rel_sub.setVisibility(RelativeLayout.VISIBLE);
                        rel_sub.startAnimation(AnimationUtils.loadAnimation(
                                getApplicationContext(), R.anim.scal_up));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return Const.colorValues.length;
        }

        /**
         * Each new holder reloads the shared greyscale pixels before any bind reads them.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {

            CircleImageView imageView;
            TextView textView;

            MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.icon);
                textView = itemView.findViewById(R.id.moretxt);
                DrawingClass.this.loadHairPixels();

            }
        }
    }

    /**
     * Sub-color list for one group. groupSize holds the item count of each of the seven groups, 40
     * in all, and items map to a flat index groupOffset plus position in Const.rgbCodesAlt and
     * R.array.sub_colors. Both must hold at least 40 entries.
     */
    public class Subadapter extends RecyclerView.Adapter<DrawingClass.Subadapter.MyViewHolder> {
        int itemCount = 0;
        int[] groupSize = {2, 3, 8, 2, 2, 7, 16};
        LinkedList<Integer> linkedList = new LinkedList<>();
        /**
         * Loaded once per adapter from the outer activity's resources; indexed by the same flat
         * index as rgbCodesAlt.
         */
        String[] str = getResources().getStringArray(R.array.sub_colors);
        /**
         * Sum of the sizes of all groups before this one. It starts at 0, so group 0 needs no
         * loop.
         */
        int groupOffset;

        /**
         * Example: g = 2 gives itemCount 8 and groupOffset 2 + 3 = 5, so the list shows flat
         * entries 5 to 12. The last group, g = 6, has offset 24 and reaches entry 39.
         */
        Subadapter(int g) {
            itemCount = groupSize[g];
            loadSubHairPixels();
            for (int i = g - 1; i >= 0; i--) {
                groupOffset += groupSize[i];
            }
        }

        @Override
        public DrawingClass.Subadapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.list_items, parent, false);

            return new DrawingClass.Subadapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final DrawingClass.Subadapter.MyViewHolder holder, final int position) {
            // Same tinting as the main list, using subHairPixels and the three integers of the
            // flat entry.
            String[] value = Const.rgbCodesAlt[groupOffset + position].split(",");
            holder.imageView.setImageBitmap(
                    Bitmap.createBitmap(ApplyFilters.applyColors(
                            subHairPixels.clone(), Integer.parseInt(value[0]),
                            Integer.parseInt(value[1]), Integer.parseInt(value[2])),
                            subHairWidth, subHairHeight, Bitmap.Config.ARGB_8888));
            holder.textView.setText(str[groupOffset + position]);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int firstVisiblePosition = subLayoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = subLayoutManager.findLastVisibleItemPosition();
                    // Same edge-scrolling rule as the main list: tapping one of the two first or
                    // two last visible items nudges the list one position.
                    if (position == firstVisiblePosition || position == ++firstVisiblePosition) {
                        if (position != 0) {
                            subcategoryimg.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lastVisiblePosition || position == --lastVisiblePosition) {
                        subcategoryimg.smoothScrollToPosition(position + 1);
                    }

                    Log.i("Color_Code : ", " : " + groupOffset);
                    Log.i("Color_Position : ", " : " + position);

                    // Sends the flat index in 0..39 to color_view as the preset to apply.
                    color_view.applyColorPreset(groupOffset + position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            CircleImageView imageView;
            TextView textView;

            MyViewHolder(View itemView) {
                super(itemView);

                imageView = itemView.findViewById(R.id.icon);
                textView = itemView.findViewById(R.id.moretxt);
            }
        }
    }

    /**
     * LinearLayoutManager for both color lists that always lays out horizontally and
     * smooth-scrolls at a set speed.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {
        /**
         * Speed per pixel is 350 divided by the screen's densityDpi, in milliseconds. Example: at
         * 420 dpi, that is about 0.83 ms per pixel, so a 300 pixel scroll takes about 250 ms. A
         * larger constant gives a slower scroll.
         */
        private static final float MILLISECONDS_PER_INCH = 350f;
        private Context mContext;

        public MyCustomLayoutManager(Context theContext) {

            super(theContext);
            mContext = theContext;
        }

        @Override
        public void setOrientation(int orientation) {
            // Any requested orientation is replaced by HORIZONTAL.
            super.setOrientation(HORIZONTAL);
        }

        /**
         * Builds a scroller that keeps this manager's direction logic but uses the speed above,
         * then starts it toward the given position.
         */
        @Override
        public void smoothScrollToPosition(
                RecyclerView recyclerView,
                RecyclerView.State state,
                final int position) {

            final LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(mContext) {

                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    // Delegates to the layout manager, which reports the direction of the target
                    // relative to the current first child.
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);

                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);

        }
    }

    // Custom color picker
    private Bitmap bitmapColor, bitmapColorWheel;
    /**
     * Reset to black whenever the dialog is closed with Done or Cancel.
     */
    private int color = Color.BLACK;
    private ImageView imgColorPicker, imgColorSelected;
    private SeekBar seekBarColorPicker;
    private LinearLayout loutCustomColorPick;
    private int[] mColors = {Color.BLACK, Color.WHITE};
    private String selectedColor = "";

    /**
     * Closes panels in the same order as the background touch handler. Only when nothing is open
     * does it ask to discard; confirming clears Const.brush and Const.eraser and finishes, and the
     * negative button just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {

        if (rel_sub.getVisibility() == RelativeLayout.VISIBLE) {
            if (seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {
                rel_sub.setVisibility(RelativeLayout.INVISIBLE);
                rel_sub.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.scal_down));
                if (DrawingClass.zoom) {
                    selected(null);
                } else if (Const.brush) {
                    color_view.enableEraser();
                    selected(btn_brush);
                }
            }

        } else if (rel_vertical.getVisibility() == RelativeLayout.VISIBLE) {
            rel_vertical.setVisibility(RelativeLayout.INVISIBLE);
            rel_vertical.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.scal_down));

            if (DrawingClass.zoom) {
                selected(null);
            } else if (Const.brush) {
                color_view.enableEraser();
                selected(btn_brush);
            }

        } else if (DrawingClass.seekbar_layout.getVisibility() == RelativeLayout.VISIBLE) {
            DrawingClass.seekbar_layout.startAnimation(AnimationUtils
                    .loadAnimation(getApplicationContext(), R.anim.scal_down));

            DrawingClass.seekbar_layout.setVisibility(RelativeLayout.INVISIBLE);
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_layout);
            bgtouchlayout.setLayoutParams(params);
            if (DrawingClass.zoom) {
                selected(null);
            } else if (Const.brush) {
                color_view.enableEraser();
                selected(btn_brush);
            }
        } else {

            new AlertDialog.Builder(DrawingClass.this)
                    .setMessage(DrawingClass.this.getResources().getString(R.string.discard_msg))
                    .setPositiveButton(DrawingClass.this.getResources().getString(R.string.discard_btn), new
                            DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Const.brush = false;
                                    Const.eraser = false;
                                    DrawingClass.this.finish();
                                }
                            }).setNegativeButton(DrawingClass.this.getResources().getString(R.string.cancel), null).show();
        }
    }

    /**
     * Shows the picker dialog. It fills the screen, has no title and cannot be dismissed by Back
     * or an outside tap, so only Cancel or Done closes it. View fields are rebound on every open.
     */
    private void showColorPickerDialog() {
        LayoutInflater li = LayoutInflater.from(DrawingClass.this);
        View promptsView = li.inflate(R.layout.dialog_color_picker, null);
        final Dialog dialog = new Dialog(DrawingClass.this,
                R.style.DialogTheme1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptsView);
        dialog.setCancelable(false);
        // The dialog's window attributes are copied, so only the width and height change to
        // MATCH_PARENT.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        lp.copyFrom(layoutParams);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        TextView txtCancel = promptsView.findViewById(R.id.txtCancel);
        TextView txtDone = promptsView.findViewById(R.id.txtDone);
        seekBarColorPicker = promptsView.findViewById(R.id.seekBarColorPicker);
        ImageView imgColorBackground = promptsView.findViewById(R.id.imgColorBackground);
        imgColorPicker = promptsView.findViewById(R.id.imgColorPicker);
        imgColorSelected = promptsView.findViewById(R.id.imgColorSelected);

        imgColorBackground.setOnTouchListener(onTouchListener);

        // The gradient and preview come from the current color, which is black unless an earlier
        // dialog was closed by some other route.
        setGradients();
        updateResultData(color);

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Selected_Color : ", " 2: " + selectedColor);
                // Color.parseColor accepts the "#AARRGGBB" string built by updateResultData. The
                // masks keep red, green and blue and drop alpha. Example: "#80FF8000" gives 255,
                // 128 and 0.
                int colorInteger = Color.parseColor(selectedColor);
                int red = (colorInteger & 0xff0000) >> 16;
                int green = (colorInteger & 0x00ff00) >> 8;
                int blue = (colorInteger & 0x0000ff);
                color_view.colorChange(red, green, blue);
                dialog.dismiss();
                // Resetting the color and gradient here makes the next dialog start from black and
                // white again.
                color = Color.BLACK;
                mColors = new int[]{Color.BLACK, Color.WHITE};

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                color = Color.BLACK;
                mColors = new int[]{Color.BLACK, Color.WHITE};
            }
        });

        seekBarColorPicker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the bar to opacity: 0 means fully opaque (255) and 100 fully transparent
                // (0). In between, alpha = 255 - (int)(progress / 100 * 255); for example, 40
                // gives 255 - 102 = 153.
                if (progress == 100) {
                    setAlpha(0);
                } else if (progress == 0) {
                    setAlpha(255);
                } else {
                    int value = (int) (progress / 100f * 255);
                    setAlpha(255 - value);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dialog.show();
    }

    /**
     * Handles touches on the wheel image. It moves the marker so it is centered on the finger,
     * samples the color under the touch, and resets the alpha bar to opaque.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int tmpX = x - bitmapColor.getWidth() / 2;
            int tmpY = y - bitmapColor.getHeight() / 2;

            try {
                // Picks only while the whole marker stays inside the wheel; touches outside are
                // still consumed but change nothing.
                if (checkCircle(event.getX(), event.getY()) == 0) {
                    imgColorPicker.setX(tmpX);
                    imgColorPicker.setY(tmpY);
                    color = ColorPicker.pickColor(v, x, y);
                    mColors[0] = color;
                    // If the bar was not already at 0, this fires onProgressChanged and
                    // setAlpha(255) before the explicit update below.
                    seekBarColorPicker.setProgress(0);
                    updateResultData(color);
                    setGradients();
                }
                // Returning true consumes ACTION_DOWN, so the view keeps receiving move events and
                // dragging updates the pick.
                return true;
            } catch (NullPointerException e) {
                // A null field reached during picking makes the listener return false.
                return false;
            }
        }
    };

    // Returns 0 when the picker stays inside the color wheel, 1 otherwise.
    public int checkCircle(float x, float y) {
        // Integer division happens before the conversion to float, so an odd width such as 401
        // gives 200.
        float centerX = bitmapColorWheel.getWidth() / 2;
        float centerY = bitmapColorWheel.getHeight() / 2;
        x = x - centerX;
        y = y - centerY;
        if (bitmapColor.getWidth() / 2 + (float) Math.sqrt(x * x + y * y) > centerX) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Layer 0 of the alpha bar's progress drawable must be a GradientDrawable, or the cast throws.
     * It is recolored from the picked color to white, and the drawable is set again so the bar
     * shows the change.
     */
    private void setGradients() {
        LayerDrawable ld = (LayerDrawable) seekBarColorPicker.getProgressDrawable();
        GradientDrawable gd = (GradientDrawable) ld.getDrawable(0);
        gd.setColors(mColors);
        seekBarColorPicker.setProgressDrawable(ld);
    }

    /**
     * Tints the preview and stores the color as eight uppercase hex digits with alpha first; for
     * example, Color.BLACK gives "#FF000000".
     */
    private void updateResultData(int _color) {
        imgColorSelected.setColorFilter(_color);
        selectedColor = String.format("#%08X", (0xFFFFFFFF & _color));
        Log.i("Selected_Color : ", " 1: " + selectedColor);
    }

    /**
     * Changes only the preview and selectedColor: the stored color keeps full opacity, so moving
     * the bar again always starts from the same red, green and blue.
     */
    private void setAlpha(int _value) {
        updateResultData(Color.argb(_value, Color.red(color), Color.green(color), Color.blue(color)));
    }

}
