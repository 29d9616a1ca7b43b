package mivevo.colorstyle;

import android.support.v7.app.AlertDialog;

/**
 * The introduction to the editing tools that DrawingClass shows on the first start.
 */
public class ToolTipDialog {

    private DrawingClass activity;

    public ToolTipDialog(DrawingClass activity) {
        this.activity = activity;
    }

    public void setIntroScreen() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.intro)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
