// Stand-in for the AmbilWarna colour picker: an AlertDialog with red, green and blue SeekBars and a preview.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Unlike AmbilWarna's hue bar and saturation-value square, this stub picks colours with three
 * 0-255 red, green and blue bars.
 */
public class AmbilWarnaDialog {
    private final AlertDialog dialog;
    private final SeekBar[] bars = new SeekBar[3];
    private final View preview;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        layout.addView(preview, new LinearLayout.LayoutParams(-1, height));
        SeekBar.OnSeekBarChangeListener update = new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                preview.setBackgroundColor(getColor());
            }

            public void onStartTrackingTouch(SeekBar bar) {
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        };
        for (int i = 0; i < 3; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress((color >> (16 - 8 * i)) & 0xff);
            bars[i].setOnSeekBarChangeListener(update);
            layout.addView(bars[i]);
        }
        preview.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onOk(this, getColor()))
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
                .setOnCancelListener(d -> listener.onCancel(this))
                .create();
    }

    private int getColor() {
        // Color.rgb makes the result fully opaque, so any alpha in the starting colour is dropped.
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    public void show() {
        dialog.show();
    }

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }
}
