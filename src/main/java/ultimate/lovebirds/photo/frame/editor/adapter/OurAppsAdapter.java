/*
 * Shows a list of other apps, each with a title and icon, and opens the store page for an app's
 * package when its row is tapped. The icon is first looked up as a locally saved image keyed by
 * the app's title. Only when that lookup returns null is the icon downloaded from the app's image
 * URL with Picasso and given rounded corners. The Activity passed in is used both for the storage
 * lookup and for starting the view intent.
 */
package ultimate.lovebirds.photo.frame.editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.model.OurApps;
import ultimate.lovebirds.photo.frame.editor.utils.Common;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;
import ultimate.lovebirds.photo.frame.editor.utils.RoundedCornersTransform;

public class OurAppsAdapter extends RecyclerView.Adapter<OurAppsAdapter.ViewHolder> {

    ViewHolder mHolder = null;
    Activity moContext;
    ArrayList<OurApps> arrlstOurApps;
    boolean flag;

    public OurAppsAdapter(Activity foContext, ArrayList<OurApps> arrlstOurApps, boolean flag) {
        this.moContext = foContext;
        this.arrlstOurApps = arrlstOurApps;
        this.flag = flag;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public ImageView ivIcon;
        public LinearLayout mLlOurApp;

        public ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.txtTitle);
            ivIcon = view.findViewById(R.id.ivIcon);
            mLlOurApp = view.findViewById(R.id.ll_our_app);

        }
    }


    @Override
    public OurAppsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemRootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ourapps_back, parent, false);
        return new ViewHolder(itemRootView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OurApps loOurAppInfo = arrlstOurApps.get(position);
        holder.tvTitle.setText(loOurAppInfo.getTitle());
        // The title doubles as the icon's tag and is the same key used for the local icon lookup
        // below.
        holder.ivIcon.setTag(loOurAppInfo.getTitle());

        holder.mLlOurApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String packageName = loOurAppInfo.getPackageN();
                // The link is Constant.PLAY_STORE_PATH with the package name appended directly, so
                // the prefix must end exactly where the package id begins.
                String finalPath = Constant.PLAY_STORE_PATH + packageName;
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse(finalPath));
                // Starts from the Activity given to the constructor; if no installed app handles
                // the ACTION_VIEW URI, startActivity throws ActivityNotFoundException.
                moContext.startActivity(httpIntent);
            }
        });

        // Prefer the locally cached icon, fall back to downloading it
        Bitmap bitmap=Common.loadImageFromStorage(moContext, loOurAppInfo.getTitle());
        // A null result means nothing was loaded from storage for this title.
        if (bitmap!=null){
            holder.ivIcon.setImageBitmap(bitmap);

        }else{
            // If the download fails, Picasso shows ic_error instead. The rounded transform applies
            // only to downloaded icons, not to stored ones. Both callbacks are empty, so nothing
            // else reacts to the outcome.
            Picasso.with(moContext).load(loOurAppInfo.getImgurl()).error(R.drawable.ic_error).transform(new RoundedCornersTransform()).into(holder.ivIcon, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
      }
    }


    @Override
    public int getItemCount() {
        return arrlstOurApps.size();
    }
}
