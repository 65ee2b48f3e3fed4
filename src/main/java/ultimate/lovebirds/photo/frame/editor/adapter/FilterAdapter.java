/*
 * Shows a row of filter previews from ready-made thumbnails and, on tap, asks the hosting
 * PhotoEdit screen to build the matching GPUImage filter and apply it. The row count comes from
 * the filter names. Each row's image comes from the bitmap list, and its action from the filter
 * type list at the same index, so the three lists are read as parallel.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;
import ultimate.lovebirds.photo.frame.editor.model.GPUItems;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Pre-rendered thumbnails indexed like the filter list; read on every bind and never changed
     * here.
     */
    ArrayList<Bitmap> arrBitmap;
    private GPUItems.FilterList mFilterList;
    private Context context;

    public FilterAdapter(Context context, GPUItems.FilterList filterList, Bitmap bitmap, String fileName, ArrayList<Bitmap> arrBitmap) {
        this.context = context;
        this.mFilterList = filterList;
        this.arrBitmap=arrBitmap;
    }

    @Override
    public FilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gpu_image_card_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // Replaces the constructor's context with the RecyclerView's own, which the click handler
        // later casts to PhotoEdit; the tap only works when this context is that activity.
        context = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Thumbnails are pre-rendered; the filter itself is only built when tapped
        Bitmap bmp = arrBitmap.get(position);

        holder.mIvFilter.setImageBitmap(bmp);

        holder.mIvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, and builds a new filter
                // object on every tap rather than caching one per row.
                GPUImageFilter gpuImageFilter = ((PhotoEdit) context).createFilterForType(mFilterList.filters.get(position));
                ((PhotoEdit) context).switchFilterTo(gpuImageFilter, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counting by names means arrBitmap and filters need at least as many entries as names, or
        // binding or tapping the last rows throws IndexOutOfBoundsException.
        return mFilterList.names.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivGPUImageThumbnail;
        public ImageView mIvFilter;
        public CardView mCvGPU;

        public ViewHolder(View itemView) {
            super(itemView);
            // The shared layout holds two image views; this one is hidden and mIvFilter is shown,
            // so only the filter thumbnail appears.
            ivGPUImageThumbnail = itemView.findViewById(R.id.iv_gpu_image_thumbnail);
            ivGPUImageThumbnail.setVisibility(View.GONE);
            mIvFilter = itemView.findViewById(R.id.iv_gpu_filter);
            mIvFilter.setVisibility(View.VISIBLE);
            mCvGPU = itemView.findViewById(R.id.cv_gpu);
        }

    }

}
