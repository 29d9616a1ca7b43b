/*
 * Holds app-wide static values that other classes share: tool flags, a stored time, a camera
 * request code, a rating count, a permission key, one Glide options object and several color
 * tables, plus a dp-to-pixel helper. The color tables pair entries by index, so the RGB string at
 * index i belongs to the name at the same index. rgbCodesAlt holds the same 40 triples in the same
 * order as rgbCodes. colorValues and shortNames have eight entries each, and index 0 of
 * colorValues is the Custom entry, a hex string rather than an RGB triple.
 */
package mivevo.colorstyle.Utils;

import android.content.res.Resources;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import mivevo.colorstyle.R;

public class Const {
    /**
     * Static and mutable, so every reader in the process sees one value; it starts as false.
     */
    public static boolean brush;
    public static boolean eraser;
    public static long storetime=0;
    public static final int START_CAMERA_REQUEST_CODE=2;
    public static int rateCnt=3;
    public static boolean issquare=false;
    public static String permission="permission";

    /**
     * One shared options object: the empty_place drawable shows while an image loads, and
     * Target.SIZE_ORIGINAL asks Glide for the image at its own pixel size instead of resizing it
     * to the target view.
     */
    public static RequestOptions albumoption=new RequestOptions().placeholder(R.drawable.empty_place).override(Target.SIZE_ORIGINAL);

    /**
     * Each entry is a decimal R,G,B string; splitting it on commas and parsing the parts with
     * Integer.parseInt turns "083,061,050" into 83, 61 and 50, since leading zeros do no harm.
     */
    public static String[] rgbCodes = {"009,008,006", "044,034,043", "113,099,090", "183,166,158", "214,196,194",
            "202,191,177", "220,208,186", "255,245,225", "230,206,168", "229,200,168",
            "222,188,153", "184,151,120", "165,107,070", "181,082,057", "141,074,067",
            "145,085,061", "083,061,050", "059,048,036", "085,072,056", "078,067,063",
            "080,068,068", "106,078,066", "167,133,106", "151,121,097", "15,33,117",
            "0,79,238", "41,218,251", "74,39,97", "158,38,162", "214,86,222",
            "222,192,246", "12,100,76", "203,174,57", "243,111,47", "203,59,94",
            "242,54,52", "188,62,143", "240,132,94", "247,197,226", "100,35,69"};

    // The color values
    public static String[] colorValues = {"#00000000", "009,008,006", "113,099,090", "202,191,177",
            "181,082,057", "145,085,061", "059,048,036", "100,35,69"};

    // The short names for the colors
    public static String[] shortNames = {"Custom", "Black", "Gray", "Blonde", "Red",
            "Auburn", "Brown", "ER"};

    // The long names
    public static String[] colorNames = {"Black", "Off Black", "Dark Gray", "Medium Gray",
            "Light Gray", "Platinum Blonde", "Bleached Blonde", "White Blonde",
            "Light Blonde", "Golden Blonde", "Ash Blonde", "Honey Blonde",
            "Strawberry Blonde", "Light Red", "Dark Red", "Light Auburn",
            "Dark Auburn", "Dark Brown", "Golden Brown", "Medium Brown",
            "Chestnut Brown", "Brown", "Light Brown", "Ash Brown",
            "Indigo", "Blue", "Turquoise", "Orchid", "Violet", "Mauve", "Lilac",
            "Emerald", "Gold", "Orange", "Scarlet", "Rouge",
            "Fuscia", "Pink", "Rose", "Wine"};


    // Rgb values matching the color name words below
    public static String[] rgbCodesAlt = {"009,008,006", "044,034,043", "113,099,090", "183,166,158",
            "214,196,194", "202,191,177", "220,208,186", "255,245,225",
            "230,206,168", "229,200,168", "222,188,153", "184,151,120",
            "165,107,070", "181,082,057", "141,074,067", "145,085,061",
            "083,061,050", "059,048,036", "085,072,056", "078,067,063",
            "080,068,068", "106,078,066", "167,133,106", "151,121,097",
            "15,33,117", "0,79,238", "41,218,251", "74,39,97", "158,38,162",
            "214,86,222", "222,192,246", "12,100,76", "203,174,57", "243,111,47",
            "203,59,94", "242,54,52", "188,62,143", "240,132,94", "247,197,226",
            "100,35,69"};
    // The first words of the long names
    public static String[] colorNameWords = {"Black", "Off", "Dark", "Medium",
            "Light", "Platinum", "Bleached", "White",
            "Light", "Golden", "Ash", "Honey",
            "Strawberry", "Light", "Dark", "Light",
            "Dark", "Dark", "Golden", "Medium",
            "Chestnut", "Brown", "Light", "Ash",
            "Indigo", "Blue", "Turquoise", "Orchid", "Violet", "Mauve", "Lilac",
            "Emerald", "Gold", "Orange", "Scarlet", "Rouge",
            "Fuscia", "Pink", "Rose", "Wine"};


    /**
     * Multiplies by the system display density and truncates toward zero, so 30 dp at density
     * 2.625 is 78.75 and returns 78; Resources.getSystem() needs no Context but gives the system
     * metrics, not those of one activity.
     */
    public static int dpToPx(int dp){
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
