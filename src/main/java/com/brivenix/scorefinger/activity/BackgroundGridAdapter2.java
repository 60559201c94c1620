/*
 * Feeds a grid of background image choices: each cell inflates bg_grid_item with the season
 * object's layout inflater and shows one drawable from a fixed list. The row id of each cell is
 * that drawable's resource id, so a click handler can take the resource straight from the adapter
 * callback.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivenix.scorefinger.R;

public class BackgroundGridAdapter2 extends BaseAdapter {
	final BaseBallPicCardSeason season;
	public BackgroundGridAdapter2(BaseBallPicCardSeason season, Context context) {
		super();
		this.season = season;

	}
	/**
	 * The array order is the grid order, and getItemId returns these values, so adding or
	 * reordering entries changes which resource a given position yields.
	 */
	private Integer[] backgroundImages = { R.drawable.darkbluewithpattern, R.drawable.darkblueplain, 
			R.drawable.lightpinkplain, R.drawable.blueishstripes, R.drawable.wood3dmediumdark, R.drawable.pinkishstripes, R.drawable.sandtexture};

	@Override
	public int getCount() {
		return backgroundImages.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the drawable; use getItemId to get the resource.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return backgroundImages[position];
	}

	 @Override
     public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) { // if it's not recycled, initialize some attributes
            LayoutInflater inflater = season.getLayoutInflater();
            convertView = inflater.inflate(R.layout.bg_grid_item, null);
        } 
       
        ImageView imageView = (ImageView) convertView.findViewById(R.id.bg_grid_item_image);

        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setPadding(8, 8, 8, 8);
        imageView.setImageResource(backgroundImages[position]);
        return convertView;
	 }
}
