/*
 * Lists saved photos from their file paths and tints the ones whose ids are in a selection list
 * with a highlight color. The caller owns the selection: it passes an id list through
 * setSelectedIds, which redraws every row. It can read back the model at a position with getItem.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.model.MyCreationModel;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    /**
     * Ids of selected photos; starts empty, so nothing is highlighted until setSelectedIds is
     * called.
     */
    private List<Integer> selectedIds = new ArrayList<>();
    private ArrayList<MyCreationModel> photoPathList;
    private Context mContext;

    public MyCreationAdapter(Context context, ArrayList<MyCreationModel> photoPath) {
        mContext = context;
        this.photoPathList = photoPath;
    }

    @Override
    public MyCreationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_creation, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        mContext = parent.getContext();
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyCreationAdapter.ViewHolder holder, int position) {
        MyCreationModel path = this.photoPathList.get(position);
        // Decodes the image file on every bind; a missing or undecodable file yields null, which
        // leaves the row's image empty.
        Bitmap bmp = BitmapFactory.decodeFile(path.getMyPhoto());
        holder.mIvMyCreationPhoto.setImageBitmap(bmp);

        // Membership is checked by photo id, not by position, so the highlight stays with the
        // photo if the list order changes; the color goes on the overlay view, not on the photo.
        if (selectedIds.contains(path.getPhotoId())) {
            holder.view.setBackgroundColor(mContext.getResources().getColor(R.color.colorControlActivated));
        } else {
            holder.view.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        }
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        // The list is kept by reference, so later edits to it by the caller show on the next bind;
        // notifyDataSetChanged rebinds all rows because any of them may have changed state.
        this.selectedIds = selectedIds;
        notifyDataSetChanged();
    }

    public MyCreationModel getItem(int position) {
        return photoPathList.get(position);
    }

    @Override
    public int getItemCount() {
        return photoPathList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvMyCreationPhoto;
        FrameLayout rootView;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvMyCreationPhoto = itemView.findViewById(R.id.iv_my_creation_photo);
            rootView = itemView.findViewById(R.id.root_view);
            view = itemView.findViewById(R.id.view_alpha);
        }
    }
}
