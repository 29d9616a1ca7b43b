package mivevo.colorstyle.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mivevo.colorstyle.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolder> {
    Context context;
    LayoutInflater inflater;
    JSONArray adList = new JSONArray();
    String iconPath,appLink;
    private DisplayImageOptions options;
    /**
     * Expects a "list" array of entries and a "url" icon prefix. If either key is missing, the
     * error is only logged: without "list" there are no rows, and without "url" the prefix is null.
     */
    public AdViewAdapter(Context context,JSONObject jsonObject) {
        inflater=LayoutInflater.from(context);
        this.context=context;
        try {
            adList=jsonObject.getJSONArray("list");
            iconPath=jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        appLink=context.getString(R.string.menu_share_link);

    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v=inflater.inflate(R.layout.ad_item,viewGroup,false);
        AdViewHolder holder=new AdViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        try {
            JSONObject object=adList.getJSONObject(position);

            // Both values are plain concatenation, so any separator must already end the "url"
            // prefix or the menu_share_link string.
            final String imagePath=iconPath+object.optString("ic");
            final String appPath=appLink+object.optString("id");

            // A missing key reads as "", so a recycled holder never keeps its earlier text, image
            // or click target.
            holder.tvName.setText(object.optString("nm"));
            Glide.with(context).load(imagePath)
                    .apply(Const.albumoption).into(holder.imageView);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "id" is appended to the share link and opened through whatever app
                    // handles ACTION_VIEW for that URI.
                    Intent openAppLink=new Intent(Intent.ACTION_VIEW, Uri.parse(appPath));
                    context.startActivity(openAppLink);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry in "list".
        return adList.length();
    }
}
