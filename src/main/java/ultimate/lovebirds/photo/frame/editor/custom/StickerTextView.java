/*
 * Text sticker that keeps its text, colour and typeface in fields next to the inner TextView, so
 * the editor can read the current style back. Each setter updates both the field and the view. The
 * font's spinner index is stored separately as a string and is never applied to the view.
 */
package ultimate.lovebirds.photo.frame.editor.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;

/**
 * A caption on the editor's canvas, with its colour, its font and that font's spinner index.
 */
public class StickerTextView extends StickerView {
    /**
     * The getters return these fields, not values read from the TextView, so they give null or 0
     * until the matching setter has run.
     */
    private String text;
    private int color;
    private Typeface typeface;
    private String contentDescription;

    public StickerTextView(Context context) {
        super(context, new TextView(context));
        ((TextView) getMainView()).setTextSize(32);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        ((TextView) getMainView()).setText(text);
    }

    public int getColorN() {
        return color;
    }

    public void setColorN(int color) {
        this.color = color;
        ((TextView) getMainView()).setTextColor(color);
    }

    public Typeface getTypefaceN() {
        return typeface;
    }

    public void setTypefaceN(Typeface typeface) {
        this.typeface = typeface;
        ((TextView) getMainView()).setTypeface(typeface);
    }

    /**
     * The font's index in the text dialog's spinner, as text.
     */
    public String getContentDesciptionN() {
        return contentDescription;
    }

    public void setContentDesciptionN(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    @Override
    protected void highlight(PhotoEdit photoEdit) {
        // Passes null as the image argument and this as the text argument, which makes the caption
        // PhotoEdit's current item.
        photoEdit.setCurrentHighlight(null, this);
    }
}
