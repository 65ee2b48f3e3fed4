// Stand-in for the LineColorPicker library view: a row of colour swatches; a touch selects the
// swatch under the finger.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private final int[] colors = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};
    private final Paint paint = new Paint();
    private int selectedIndex;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return colors[selectedIndex];
    }

    /**
     * Selects the swatch of that colour; a colour that has no swatch leaves the selection as it is.
     */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selectedIndex = i;
                invalidate();
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() > 0) {
            int index = (int) (event.getX() * colors.length / getWidth());
            selectedIndex = Math.max(0, Math.min(colors.length - 1, index));
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float swatchWidth = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            // The selected swatch is drawn full height, the others leave a margin.
            float inset = i == selectedIndex ? 0 : getHeight() / 5f;
            canvas.drawRect(i * swatchWidth, inset, (i + 1) * swatchWidth, getHeight() - inset, paint);
        }
    }
}
