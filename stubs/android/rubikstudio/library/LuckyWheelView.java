// Replacement for the lucky-wheel library's view, which is not served here: sector 0 starts under the top pointer.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import f1.WheelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LuckyWheelView extends View {
    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<WheelItem> items = new ArrayList<>();
    private int round;
    private float angle;
    private LuckyRoundItemSelectedListener listener;
    private ValueAnimator anim;

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<WheelItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Ignored while a turn is running, so each turn reports once the sector it rests on. */
    public void startLuckyWheelWithRandomTarget() {
        if (anim != null && anim.isRunning()) return;
        final int index = new Random().nextInt(items.size());
        angle %= 360;
        // Sector i is centred at i * sweep clockwise from the top, so turning by -i * sweep brings it under the pointer.
        anim = ValueAnimator.ofFloat(angle, 360 * (round + 1) - index * 360f / items.size());
        anim.setDuration(3000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.LuckyRoundItemSelected(index);
            }
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.85f, sweep = 360f / n;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 8);
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < n; i++) {
            WheelItem item = items.get(i);
            double mid = Math.toRadians(i * sweep - 90);
            float dx = (float) Math.cos(mid) * r, dy = (float) Math.sin(mid) * r;
            paint.setColor(item.color);
            canvas.drawArc(oval, i * sweep - 90 - sweep / 2, sweep, true, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(item.topText, cx + dx * 0.75f, cy + dy * 0.75f, paint);
            if (item.icon != 0) {
                Drawable d = getContext().getDrawable(item.icon);
                int x = (int) (cx + dx * 0.5f), y = (int) (cy + dy * 0.5f), s = (int) (r / 10);
                d.setBounds(x - s, y - s, x + s, y + s);
                d.draw(canvas);
            }
        }
        canvas.restore();
        Path pointer = new Path();
        pointer.moveTo(cx - r / 10, cy - r * 1.15f);
        pointer.lineTo(cx + r / 10, cy - r * 1.15f);
        pointer.lineTo(cx, cy - r * 0.9f);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}
