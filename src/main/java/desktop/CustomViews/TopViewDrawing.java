/*
 * Paints one bitmap at a stored position over this layout. setParams sets the bitmap and position,
 * and clearDrawing drops the bitmap and asks for a redraw.
 */
package desktop.CustomViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TopViewDrawing  extends FrameLayout {
    boolean clear;
    Bitmap icon;
    int x,y;
    public TopViewDrawing(@NonNull Context context) {
        super(context);
    }

    public TopViewDrawing(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopViewDrawing(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void clearDrawing()
    {
        clear=true;
        icon=null;
        invalidate();
    }
     protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap is skipped because drawing it would throw.
        if(icon!=null &&!icon.isRecycled())
        {
            canvas.drawBitmap(icon,x,y,null);
        }

         if(clear) {
             clear = false;
             canvas.drawColor(Color.TRANSPARENT);

         }


    }

    /**
     * Only stores the values and does not call invalidate, so the bitmap shows at the next redraw,
     * with xm and ym as its top-left corner in this view's pixels.
     */
    public void setParams(Bitmap icon, int xm,int ym) {
        this.icon=icon;
        x=xm;
        y=ym;




    }

}
