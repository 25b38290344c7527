/*
 * Draws a fixed 4-column by 5-row desktop grid in one custom view, keeping one optional Cell per
 * slot in a list indexed row-major (index = row * COLS + col). Callers place a cell with put,
 * which fills in its label and icon bitmap and then redraws. cellAt maps a touch point back to
 * that same index, so drawing and hit-testing share one cell geometry. Promoted cells take the
 * shared adsBitmap instead of a looked-up activity icon.
 */
package desktop.CustomViews;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import i0.FolderItem;

/**
 * The desktop grid: COLS x ROWS cells, each an app icon with its label, or null where empty.
 */
public class DesktopView extends View {
    public static final int COLS = 4, ROWS = 5;
    /**
     * Pre-filled with COLS * ROWS nulls so that set(index, ...) works for every slot from the
     * start; a null entry is an empty cell.
     */
    public final ArrayList<Cell> mViews = new ArrayList<>(Collections.nCopies(COLS * ROWS, (Cell) null));
    /**
     * Read when a promoted cell gets its icon, so it must be set before put for such a cell; if it
     * is still null, that cell draws only its label.
     */
    public Bitmap adsBitmap;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /** type is "App" (item saved in folder "Desktop") or "AppAdIcon" (item holds the promoted app). */
    public static class Cell {
        public final String type;
        public final FolderItem item;
        public Bitmap icon;
        public String text = "";

        public Cell(String type, FolderItem item) {
            this.type = type;
            this.item = item;
        }
    }

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#212121"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /**
     * Falls back to the platform's default activity icon when the package or activity is not
     * found, then rasterizes the drawable as a 48dp square, e.g. 144 px at density 3.
     */
    public void setBitmapAndText(Cell cell) {
        cell.text = cell.item.label;
        if (cell.type.equals("AppAdIcon")) {
            cell.icon = adsBitmap;
            return;
        }
        PackageManager pm = getContext().getPackageManager();
        Drawable d;
        try {
            d = pm.getActivityIcon(new ComponentName(cell.item.pkg, cell.item.activityInfoName));
        } catch (PackageManager.NameNotFoundException e) {
            d = pm.getDefaultActivityIcon();
        }
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        cell.icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(cell.icon));
    }

    /**
     * index must lie in 0..COLS*ROWS-1, otherwise the list throws.
     */
    public void put(int index, Cell cell) {
        mViews.set(index, cell);
        setBitmapAndText(cell);
        invalidate();
    }

    public int cellAt(float x, float y) {
        // Clamping keeps touches on the right or bottom edge in the last column or row; e.g. x =
        // 300 on a 400 px wide view gives (int)(1200 / 400) = column 3.
        int col = Math.max(0, Math.min(COLS - 1, (int) (x * COLS / getWidth())));
        int row = Math.max(0, Math.min(ROWS - 1, (int) (y * ROWS / getHeight())));
        return row * COLS + col;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // s is half the smaller cell side; the icon is an s-wide square running from 0.75s above
        // the cell centre to 0.25s below it, and the label baseline sits 1.2 text heights under
        // the icon.
        float w = (float) getWidth() / COLS, h = (float) getHeight() / ROWS, s = Math.min(w, h) / 2;
        for (int i = 0; i < mViews.size(); i++) {
            Cell c = mViews.get(i);
            if (c == null) continue;
            float x = (i % COLS + 0.5f) * w, y = (i / COLS + 0.5f) * h;
            if (c.icon != null)
                canvas.drawBitmap(c.icon, null, new RectF(x - s / 2, y - s * 0.75f, x + s / 2, y + s / 4), null);
            // The label is cut with an ellipsis to the cell width minus 4 px so that neighbouring
            // labels do not run together.
            canvas.drawText(TextUtils.ellipsize(c.text, paint, w - 4, TextUtils.TruncateAt.END).toString(), x, y + s / 4 + paint.getTextSize() * 1.2f, paint);
        }
    }
}
