/*
 * Base frame for items on the editor's canvas. The content is inset by half a handle size, a white
 * outline is drawn as the foreground, and two square handles sit at opposite corners. A touch on
 * the frame selects the item and moves it by the finger's travel in screen pixels. The
 * bottom-right handle scales the item by the ratio of the finger's current distance from the
 * centre to its starting distance. The top-left handle removes the item from its parent and tells
 * PhotoEdit. Selecting writes PhotoEdit's static flags and currnetOriginalImage, then defers to
 * the subclass's highlight.
 */
package ultimate.lovebirds.photo.frame.editor.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;
import ultimate.lovebirds.photo.frame.editor.model.OriginalImgList;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

/**
 * An item on the editor's canvas: its content inside a border, a delete handle at the top left and
 * a resize handle at the bottom right. Touching it selects it in PhotoEdit, dragging moves it.
 */
public abstract class StickerView extends FrameLayout {
    /**
     * Lowest scale the resize handle can set, so the item can't shrink to nothing or flip over.
     */
    private static final float MIN_SCALE = 0.2f;
    private final View mainView;
    private final Drawable border;
    private final TextView deleteHandle;
    private final TextView scaleHandle;
    private String tagNew;
    /**
     * Values captured at ACTION_DOWN; each MOVE is computed from them rather than from the
     * previous event, so rounding errors don't build up during a drag.
     */
    private float downRawX, downRawY, downTranslationX, downTranslationY, downScale, downDistance;

    protected StickerView(Context context, View mainView) {
        super(context);
        this.mainView = mainView;
        // 24dp in pixels: at density 2 this is 48, which gives 24-pixel content margins and a
        // 24-pixel border inset.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The content sits half a handle in from each side, so the handles straddle its corners.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        contentParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(mainView, contentParams);

        GradientDrawable outline = new GradientDrawable();
        outline.setStroke(2, Color.WHITE);
        // Inset by the same half handle as the content margins, so the outline hugs the content
        // while the handles overlap its corners.
        border = new InsetDrawable(outline, handleSize / 2);
        setForeground(border);

        deleteHandle = handle(context, "x", Color.RED, handleSize, Gravity.TOP | Gravity.LEFT);
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A parent of null means the item is already off the canvas; then nothing happens,
                // and PhotoEdit isn't notified either.
                ViewGroup canvas = (ViewGroup) getParent();
                if (canvas != null) {
                    canvas.removeView(StickerView.this);
                    ((PhotoEdit) getContext()).removeDeleteImage(getTagNew());
                }
            }
        });

        scaleHandle = handle(context, "<>", Color.BLUE, handleSize, Gravity.BOTTOM | Gravity.RIGHT);
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Computed before the action is checked, so ACTION_DOWN can record the starting
                // distance.
                float distance = distanceFromCentre(event);
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    select();
                    downScale = getScaleX();
                    // Raised to at least 1 pixel, so a touch right on the centre can't make the
                    // MOVE ratio divide by zero.
                    downDistance = Math.max(distance, 1f);
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // Example: scale 1 and distance 100 at down, finger now at 150 gives 1.5; at
                    // 10 it would give 0.1, which is raised to MIN_SCALE 0.2.
                    float scale = Math.max(MIN_SCALE, downScale * distance / downDistance);
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // Consumes every event, so the whole gesture stays with this handle instead of
                // reaching the frame beneath it.
                return true;
            }
        });
    }

    private TextView handle(Context context, String word, int color, int size, int gravity) {
        TextView handle = new TextView(context);
        handle.setText(word);
        handle.setTextColor(Color.WHITE);
        handle.setGravity(Gravity.CENTER);
        handle.setBackgroundColor(color);
        // Added after the content, so the handles draw above it and get touches first where the
        // two overlap.
        addView(handle, new FrameLayout.LayoutParams(size, size, gravity));
        return handle;
    }

    /**
     * The finger's distance from the item's centre, in screen pixels.
     */
    private float distanceFromCentre(MotionEvent event) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Half the scaled width and height are added to the item's on-screen position, giving its
        // centre in the same screen space as getRawX and getRawY.
        float centreX = location[0] + getWidth() * getScaleX() / 2f;
        float centreY = location[1] + getHeight() * getScaleY() / 2f;
        return (float) Math.hypot(event.getRawX() - centreX, event.getRawY() - centreY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select();
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downTranslationX = getTranslationX();
            downTranslationY = getTranslationY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because the view itself moves during the drag, which
            // would shift coordinates measured relative to it.
            setTranslationX(downTranslationX + event.getRawX() - downRawX);
            setTranslationY(downTranslationY + event.getRawY() - downRawY);
        }
        // Returning true claims the gesture, so later MOVE events keep arriving here.
        return true;
    }

    /**
     * Selects this item as PhotoEdit selects a newly added one: photos get their OriginalImgList
     * entry, stickers and text none.
     */
    private void select() {
        PhotoEdit photoEdit = (PhotoEdit) getContext();
        // The item's type is read from its tag text, so setTagNew must have run before the item
        // can be touched; a null tag throws here.
        PhotoEdit.isImageView = getTagNew().contains(Constant.IMG);
        PhotoEdit.isTextView = getTagNew().contains(Constant.TEXT);
        // Cleared first, so stickers and text end with no entry. The loop then picks the entry
        // whose tag matches, and the last one if several do.
        PhotoEdit.currnetOriginalImage = null;
        for (OriginalImgList originalImage : PhotoEdit.origianlImgList) {
            if (originalImage.getBitmapTag().equals(getTagNew())) {
                PhotoEdit.currnetOriginalImage = originalImage;
            }
        }
        // highlight makes this item current before removeHighlight runs; the editor test shows the
        // touched item's handles end visible and the others' hidden.
        highlight(photoEdit);
        photoEdit.removeHighlight();
    }

    /**
     * Makes this item PhotoEdit's current one through PhotoEdit.setCurrentHighlight.
     */
    protected abstract void highlight(PhotoEdit photoEdit);

    protected View getMainView() {
        return mainView;
    }

    public String getTagNew() {
        return tagNew;
    }

    public void setTagNew(String tagNew) {
        this.tagNew = tagNew;
    }

    /**
     * Shows or hides the border and handles; hidden ones never reach a captured canvas.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        // The border is removed from the foreground, and the handles become INVISIBLE rather than
        // GONE, so hiding them doesn't change the item's size or position.
        setForeground(hidden ? null : border);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    /**
     * The opacity of the drawn picture or text, from 0 to 255.
     */
    public void setAlphaN(int alpha) {
        // Only the content fades; the border and handles keep full opacity. For example, 128 gives
        // about 0.5.
        mainView.setAlpha(alpha / 255f);
    }
}
