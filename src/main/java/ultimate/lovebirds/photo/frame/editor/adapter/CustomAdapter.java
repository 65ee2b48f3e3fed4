/*
 * Spinner adapter that pairs each label with the Typeface at the same index, and applies that font
 * both to the collapsed view and to every drop-down row.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font spinner's adapter: row i shows label i in font i, both closed and open.
 */
public class CustomAdapter extends ArrayAdapter<String> {
    private ArrayList<Typeface> fonts;

    public CustomAdapter(Context context, String[] labels, ArrayList<Typeface> fonts) {
        super(context, android.R.layout.simple_spinner_item, labels);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Kept by reference and indexed by position, so it must hold at least as many typefaces as
        // there are labels.
        this.fonts = fonts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withFont(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withFont(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Both views come from ArrayAdapter's stock layouts, whose root is a TextView, which is what
     * makes the cast hold. A recycled view gets its font set again on every bind.
     */
    private View withFont(View view, int position) {
        ((TextView) view).setTypeface(fonts.get(position));
        return view;
    }
}
