/*
 * Supplies the seven sticker choices for a BaseBallPicCardOrig grid, one image cell per drawable
 * in images. Item ids are the drawables' resource ids, which OrigItemClickListener stores as the
 * card's stickerRes. Views come from the card's layout inflater and are reused when the grid
 * passes one back.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivenix.scorefinger.R;

public class OrigStickerGridAdapter extends BaseAdapter {

	final BaseBallPicCardOrig card;

	private Integer[] images = {
			R.drawable.superstarblue,
			R.drawable.superstarred, R.drawable.superstargold, R.drawable.winnerblue, R.drawable.superstarchanakam,
			R.drawable.happybdgold, R.drawable.nosticker };

	private String[] labels = { "Score Games", "Teams", "Standings & Stats", "Leagues", "Follow Games", "Trial Game", "Help", "Video Tutorials", "Data Backup", "Settings",
			"Suggestions", "Report Issues" };

	private Context context;

	public OrigStickerGridAdapter(BaseBallPicCardOrig scoreCard, Context context) {
		card = scoreCard;
		this.context = context;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the drawable.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The resource id, not the position, becomes the item id that the click handler stores
		// directly.
		return images[position];
	}

	@Override
	public View getView(int position, View convertView,

	ViewGroup parent) {
		// Inflation happens only for a fresh cell; a recycled cell keeps its layout and only gets
		// its image rebound.
		if (convertView == null) {
			convertView = card.getLayoutInflater().inflate(R.layout.sticker_grid_item, null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.sticker_grid_item_image);
		imgIcon.setAdjustViewBounds(true);
		imgIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imgIcon.setPadding(8, 8, 8, 8);
		imgIcon.setImageResource(images[position]);

		return convertView;
	}
}
