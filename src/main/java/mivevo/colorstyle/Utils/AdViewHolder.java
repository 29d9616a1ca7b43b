/*
 * Keeps one ad row's name text, icon and whole row view, looked up once when the holder is made,
 * so an adapter can bind and click them directly.
 */
package mivevo.colorstyle.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mivevo.colorstyle.R;

/**
 * One row of R.layout.ad_item; the whole row is the clickable card.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {

    TextView tvName;
    ImageView imageView;
    View cardView;

    public AdViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.ad_name);
        imageView = itemView.findViewById(R.id.ad_icon);
        // The row itself is the card, so clicks are set on the whole row.
        cardView = itemView;
    }
}
