/*
 * Stand-in for the badge library's QBadgeView (not served): a red disc with the count in the
 * top end corner of the target view, hidden at 0. Dragging the disc away from its place (more than
 * three of its radii) clears it and tells the drag listener.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class QBadgeView extends View implements Badge {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int number;
    private float offsetX, offsetY, dragX, dragY;
    private boolean dragging;
    private View target;
    private OnDragStateChangedListener listener;

    public QBadgeView(Context context) {
        super(context);
        radius = 9 * getResources().getDisplayMetrics().density;
        discPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(radius * 1.2f);
        setVisibility(GONE);
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        // A negative number is drawn here as its digits; the library shows a plain dot without
        // text for a negative number.
        setVisibility(number == 0 ? GONE : VISIBLE);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float scale = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        this.offsetX = offsetX * scale;
        this.offsetY = offsetY * scale;
        invalidate();
        return this;
    }

    /** The badge is laid over the target, which must be a ViewGroup (a navigation item is one). */
    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = targetView;
        ((ViewGroup) targetView).addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        this.listener = listener;
        return this;
    }

    private float centerX() {
        return getWidth() - offsetX - radius;
    }

    private float centerY() {
        return offsetY + radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = dragging ? dragX : centerX();
        float y = dragging ? dragY : centerY();
        canvas.drawCircle(x, y, radius, discPaint);
        canvas.drawText(number > 99 ? "99+" : String.valueOf(number), x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging works here with no drag listener set; in the library a badge can be dragged
        // only once such a listener is set.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = Math.hypot(event.getX() - centerX(), event.getY() - centerY()) <= radius * 2;
                if (!dragging) {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                dragX = event.getX();
                dragY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                boolean away = dragging && Math.hypot(event.getX() - centerX(), event.getY() - centerY()) > radius * 3;
                dragging = false;
                invalidate();
                if (away) {
                    setBadgeNumber(0);
                    if (listener != null) {
                        listener.onDragStateChanged(STATE_SUCCEED, this, target);
                    }
                }
                return true;
            default:
                dragging = false;
                invalidate();
                return false;
        }
    }
}
