/*
 * Draws a filled circle in update_red at the top-right corner of an image view, on top of the
 * image. The radius defaults to one sixth of the view width, and padding moves the circle in from
 * both the top and right edges; setPadding and setRadius trigger a redraw.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;

import com.elrotor.cast.sink.R;

public class CircleIndicator extends AppCompatImageView {
    public Paint paint;
    public int padding = 0;
    public int radius = 0;

    public CircleIndicator(Context context) {
        super(context);
        this.paint = new Paint(1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(getResources().getColor(R.color.update_red));
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int centerX = width;
        int centerY = width;
        // The computed radius is stored in the field, so later draws keep it until setRadius
        // changes it.
        if (this.radius == 0) {
            this.radius = (width / 6);
        }
        // With width 60 and no padding, radius 10 puts the center at (50, 10), touching the top
        // and right edges; padding 4 moves it to (46, 14).
        if (this.padding == 0) {
            centerX -= this.radius;
            centerY = this.radius;
        } else {
            centerX = width - this.radius - this.padding;
            centerY = this.radius + this.padding;
        }
        canvas.drawCircle(centerX, centerY, this.radius, this.paint);
    }

    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }
}
