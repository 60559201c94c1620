/*
 * Feeds a grid of sticker choices: each cell inflates sticker_grid_item with the season object's
 * layout inflater and shows one drawable from a fixed list. The row id of each cell is that
 * drawable's resource id, which click handlers use to tell stickers apart.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivenix.scorefinger.R;

public class StickerGridAdapter2 extends BaseAdapter {
	final BaseBallPicCardSeason season;
	public StickerGridAdapter2(BaseBallPicCardSeason season, Context context) {
		super();
		this.season = season;

	}

	/**
	 * nosticker sits in the last cell; SeasonSpinnerItemListener compares the row id with this
	 * resource to clear the sticker, so it must stay in the list.
	 */
	private Integer[] stickerImages = { R.drawable.superstarblue, R.drawable.thankyoucoachred, 
				R.drawable.thankyoumomgolden, R.drawable.superstarred, R.drawable.superstargold, 
				R.drawable.thankyoudaddarkblue, R.drawable.winnerblue, R.drawable.superstarchanakam,
				R.drawable.thankyouteamred, R.drawable.happybdgold, R.drawable.nosticker};

	@Override
	public int getCount() {
		return stickerImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the drawable; use getItemId to get the resource.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return stickerImages[position];
	}

	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
	     // A reused cell keeps its inflated layout, and only its image and image settings are
	     // applied again below.
	     if (convertView == null) { // if it's not recycled, initialize some attributes
			 LayoutInflater inflater = season.getLayoutInflater();
	         convertView = inflater.inflate(R.layout.sticker_grid_item, null);
	     } 
	        
	     ImageView imageView = (ImageView) convertView.findViewById(R.id.sticker_grid_item_image);
	
	     imageView.setAdjustViewBounds(true);
	     imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
	     imageView.setPadding(8, 8, 8, 8);
	     imageView.setImageResource(stickerImages[position]);
	     return convertView;
	 }

}
