/*
 * Shows one sticker category as a row of icons, marks the tapped one in white, and hands the
 * matching sticker to the hosting StickerActivity. The category is fixed by the flag given at
 * construction. The tapped position indexes the static EffectUtil list for that category, not the
 * adapter's own items, so the two lists must line up. Binds and clicks share selection state
 * through the last highlighted view and the selected position.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.activity.StickerActivity;
import ultimate.lovebirds.photo.frame.editor.model.Addon;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;
import ultimate.lovebirds.photo.frame.editor.utils.EffectUtil;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    /**
     * Item view marked by the last tap and cleared on the next one; null before any tap.
     */
    private View oldView;
    /**
     * Starts at -1, which matches no row, so nothing is marked during binding until a tap sets it.
     */
    private int selectedPosition = -1;
    private List<Addon> itemsList;
    private Context context;
    private int mFlag;

    public StickerAdapter() {
    }

    public StickerAdapter(Context context, List<Addon> itemsList, int Flag) {
        this.context = context;
        this.itemsList = itemsList;
        // Stored once; nothing shown here changes it, so the category is fixed after construction.
        mFlag = Flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_tool, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        context = parent.getContext();

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Addon effect = this.itemsList.get(position);

        // Picasso loads the icon from the addon's id; binding a recycled holder replaces any
        // pending request for the same ImageView.
        Picasso.with(context).load(effect.getId()).into(holder.logo);
        // A recycled view shows the mark only when it now holds the picked item.
        holder.mItemView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.white) : Color.TRANSPARENT);

        holder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the previous view first keeps the white mark on the newly tapped row
                // alone.
                if (oldView != null) {
                    oldView.setBackgroundColor(Color.TRANSPARENT);
                }
                holder.mItemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                oldView = holder.mItemView;
                // Recording the position lets later binds restore the mark when this item's row is
                // recycled and shown again.
                selectedPosition = position;
                // mFlag selects the sticker category this adapter shows
                if (mFlag == Constant.EMOTICON_VISIBLE) {
                    // Any other value only moves the highlight, and so does a host that is not a
                    // StickerActivity.
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonSmilyList.get(position));
                    }
                } else if (mFlag == Constant.CAKEICON_VISIBLE) {
                    // Each category reads the same position from its own static list; if that list
                    // is shorter than itemsList, tapping a later item throws
                    // IndexOutOfBoundsException.
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonCakeList.get(position));
                    }
                } else if (mFlag == Constant.CROWNICON_VISIBLE) {
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonCrownList.get(position));
                    }
                } else if (mFlag == Constant.BIRDICON_VISIBLE) {
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonLoveList.get(position));
                    }
                } else if (mFlag == Constant.BEARDCON_VISIBLE) {
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonBeardList.get(position));
                    }
                } else if (mFlag == Constant.EAR_VISIBLE) {
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonEarList.get(position));
                    }
                } else if (mFlag == Constant.COMICICON_VISIBLE) {
                    if (context != null && context instanceof StickerActivity) {
                        ((StickerActivity) context).setEmojiSticker(EffectUtil.addonComicList.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // itemsList must be set, as the three-argument constructor does, before the adapter is
        // attached.
        return this.itemsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View mItemView;
        public ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            logo = itemView.findViewById(R.id.effect_image);
        }
    }
}
