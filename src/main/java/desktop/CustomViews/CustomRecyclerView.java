/*
 * Extends RecyclerView so that releasing a touch while the list's first item is fully visible and
 * overScrollDirection is 1 hides the start menu through the hosting MainActivity. onScrolled
 * records the first and last fully visible positions, and onTouchEvent reads them on ACTION_UP;
 * every event still goes on to the normal RecyclerView handling.
 */
package desktop.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.computerlauncher2.activity.MainActivity;

public class CustomRecyclerView extends RecyclerView {
    int lastCompleteElementPosition=0;
    int firstCompleteElementPosition=0;
    /**
     * Public and only read here: on release at the top, 1 hides the start menu, and away from the
     * top its value is copied into preDirections.
     */
    public int overScrollDirection;
    int preDirections=0;
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        return super.onInterceptTouchEvent(e);
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        preDirections=0;
    }
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only a LinearLayoutManager works here: another layout manager type makes this cast
        // throw, while a missing one is skipped by the null check.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if(layoutManager!=null) {
              // This can be RecyclerView.NO_POSITION (-1) when no item fits fully, which on
              // release counts as not being at the top.
              firstCompleteElementPosition=layoutManager.findFirstCompletelyVisibleItemPosition();
             lastCompleteElementPosition=layoutManager.findLastCompletelyVisibleItemPosition();


        }
        preDirections=0;
    }

    public boolean onTouchEvent(MotionEvent e) {
        int act= e.getAction();
        switch (act){

            case MotionEvent.ACTION_DOWN:

                return super.onTouchEvent(e);

            case MotionEvent.ACTION_MOVE:
               return super.onTouchEvent(e);
            case MotionEvent.ACTION_UP:
                // The hosting context must be a MainActivity, or the cast below throws.
                if(firstCompleteElementPosition==0){
                    preDirections=0;
                    if(overScrollDirection==1) {
                        ((MainActivity) getContext()).hideStartMenu();
                    }
                }
                else {
                    preDirections=overScrollDirection;
                }
                return super.onTouchEvent(e);

             default:
               return super.onTouchEvent(e);
        }

    }



}
