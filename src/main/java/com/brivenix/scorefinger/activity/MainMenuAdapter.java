/*
 * Adapter for the main screen grid. Each position pairs an icon from one array with a label from a
 * parallel array, and getView inflates or reuses a grid item view and fills in both. The item
 * count comes from the icon array, so the two arrays must stay the same length. Their order must
 * also match the positions handled by MainMenuItemClickListener.
 */
package com.brivenix.scorefinger.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivenix.scorefinger.R;

public class MainMenuAdapter extends BaseAdapter {

	final BaseBallMainActivity activity;

	private Context context;
	/**
	 * Entry i here must match entry i in labels; each array holds twelve entries.
	 */
	private Integer[] icons = {R.drawable.gamefield, R.drawable.team, 
			R.drawable.barchart, R.drawable.league, R.drawable.ticker, R.drawable.gamefieldtrial,
			R.drawable.help, R.drawable.youtubesocialiconred128px,
			R.drawable.backup, R.drawable.settings, R.drawable.mail, R.drawable.errormail};
	private String[] labels = {"Score Games", "Teams", "Standings & Stats", "Leagues", 
			"Follow Games", "Trial Game", "Help","Video Tutorials", "Data Backup",
			"Settings", "Suggestions", "Report Issues",};
	
	public MainMenuAdapter(BaseBallMainActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	public int getCount() {
		return icons.length;
	}

	public Object getItem(int position) {
		// The position serves as both the item and the id, so clicks map back to their entries by
		// index.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflate only when the grid offers no recycled view; a reused view is refilled below.
			convertView = activity.getLayoutInflater().inflate(R.layout.mainscrn_grid_item, null);
		}
		
		TextView text = (TextView)convertView.findViewById(R.id.mainscrn_grid_item_text);
		text.setText(this.labels[position]);
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.mainscrn_grid_item_image);
		imageView.setAdjustViewBounds(false);		
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);		
		imageView.setPadding(8, 8, 8, 8);
		imageView.setImageResource(icons[position]);		
		return convertView;
	}
}
