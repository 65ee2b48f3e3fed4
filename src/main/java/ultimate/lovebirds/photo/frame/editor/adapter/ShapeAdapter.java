/*
 * Shows a row of shape icons from drawable resource ids and, on tap, passes the shape's tag string
 * to the hosting PhotoEdit screen's changeShape. Icons and tags are parallel arrays matched by
 * index.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ViewHolder> {
    private int[] img;
    private String[] shapeTagList;
    private Context mContext;

    public ShapeAdapter(Context context, int[] img, String[] shapeTagList) {
        this.mContext = context;
        this.img = img;
        this.shapeTagList = shapeTagList;
    }

    @Override
    public ShapeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shape_card_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // The click handler casts this context to PhotoEdit, so the list must be hosted by that
        // activity.
        mContext = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ShapeAdapter.ViewHolder viewHolder, int position) {
        int items = img[position];
        final String shapeTag = shapeTagList[position];

        viewHolder.mIvShape.setImageResource(items);
        // Storing the tag on the view lets the listener read it from the tapped view itself
        // instead of capturing the position.
        viewHolder.mIvShape.setTag(shapeTag);
        viewHolder.mIvShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = v.getTag().toString();
                ((PhotoEdit) mContext).changeShape(tag);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the icon array, so shapeTagList needs at least as many entries or
        // binding throws ArrayIndexOutOfBoundsException.
        return img.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvShape;
        public CardView mCvGPU;

        public ViewHolder(View itemView) {
            super(itemView);
            mCvGPU = itemView.findViewById(R.id.cv_shape);
            mIvShape = itemView.findViewById(R.id.iv_shape_cv);
        }
    }
}
