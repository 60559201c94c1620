/*
 * Supplies a grid of background images to a BaseBallPicCard screen, one cell for each of the seven
 * drawables in images. Each item id is that drawable's resource id, so a click handler such as
 * PicCardItemClickListener can pass the id straight on as the chosen background. Cells are
 * inflated through the card's layout inflater and reused whenever the grid hands back a
 * convertView.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivenix.scorefinger.R;

public class BackgroundGridAdapter extends BaseAdapter {

	final BaseBallPicCard card;

	private Integer[] images = { R.drawable.darkbluewithpattern,
			R.drawable.darkblueplain, R.drawable.lightpinkplain,
			R.drawable.blueishstripes, R.drawable.wood3dmediumdark,
			R.drawable.pinkishstripes, R.drawable.sandtexture };

	private String[] labels = { "Score Games", "Teams", "Standings & Stats",
			"Leagues", "Follow Games", "Trial Game", "Help", "Video Tutorials",
			"Data Backup", "Settings", "Suggestions", "Report Issues" };

	private Context context;

	public BackgroundGridAdapter(BaseBallPicCard scoreCard, Context context) {
		card = scoreCard;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself, boxed as an Integer, is returned here rather than the drawable.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Returning the resource id instead of the position lets click listeners use the id with
		// no lookup.
		return images[position];
	}

	@Override
	public View getView(int position, View convertView,

	ViewGroup parent) {
		// A new view is inflated only when none is recycled; the image below is rebound in both
		// cases.
		if (convertView == null) {
			convertView = card.getLayoutInflater().inflate(
					R.layout.bg_grid_item, null);
		}

		ImageView imgIcon = (ImageView) convertView
				.findViewById(R.id.bg_grid_item_image);
		imgIcon.setAdjustViewBounds(true);
		imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// These padding values are raw pixels, not density-independent units.
		imgIcon.setPadding(8, 8, 8, 8);
		imgIcon.setImageResource(images[position]);

		return convertView;
	}
}
