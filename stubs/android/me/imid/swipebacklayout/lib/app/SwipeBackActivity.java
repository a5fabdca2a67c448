package me.imid.swipebacklayout.lib.app;

import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/** Stand-in for the SwipeBackLayout library's SwipeBackActivity (not served by any registry): a swipe right from the left edge closes the screen. */
public class SwipeBackActivity extends AppCompatActivity {

    private boolean fromEdge;
    private float startX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            fromEdge = startX <= 24 * getResources().getDisplayMetrics().density;
        } else if (fromEdge && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getX() - startX > getWindow().getDecorView().getWidth() / 3f) {
            fromEdge = false;
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
