/*
 * Supplies the rows of an Android list from a list of league users, showing each user's first and
 * last name and a role name looked up through StreamUtils. Rows are inflated once and then reused,
 * with their text views cached in a UserRowHolder kept as the view tag, so getView only rebinds
 * text and background. The row whose position equals selectedItem is drawn light gray, and
 * getItemId reports each user's scorer ID.
 */
package com.brivenix.scorefinger.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivenix.scorefinger.BaseBallGameController;
import com.brivenix.scorefinger.BaseBallLeagueUser;
import com.brivenix.scorefinger.R;
import com.brivenix.scorefinger.StreamUtils;

import java.util.ArrayList;

public class LeagueUserAdapter extends BaseAdapter {

    private ArrayList<BaseBallLeagueUser> users;
    /** Position of the tapped row, shown highlighted; -1 for none. */
    private int selectedItem = -1;
    /**
     * Only stores the position and triggers no redraw, so the new highlight appears when getView
     * next binds the affected rows.
     */
    public void setSelectedItem(int position) {
        selectedItem = position;
    }
    private LayoutInflater inflater;
    private Context context;
    BaseBallGameController manager = null;
    public LeagueUserAdapter(Context context,ArrayList<BaseBallLeagueUser> users) {
        super();
                this.context = context;
        this.users = users;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        manager = BaseBallGameController.getInstance();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The scorer ID widened to long serves as the stable row ID.
        return (long)users.get(position).getScorerID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView= convertView;
        UserRowHolder mHolder;
        
        // A view is inflated and its children looked up only when the list offers no recycled
        // view; otherwise the cached holder is reused.
        if (mView == null) {
            int layoutId =  R.layout.fanslist_list_item;
            mView = inflater.inflate(layoutId, null);
            mHolder= new UserRowHolder();
            mHolder.nameView = (TextView)mView.findViewById(R.id.fanslist_listitem_item1);
            mHolder.detailView = (TextView)mView.findViewById(R.id.fanslist_listitem_item2);
            mHolder.roleView = (TextView)mView.findViewById(R.id.fanslist_listitem_item3);
            mView.setTag(mHolder);
        } else {
            mHolder = (UserRowHolder)mView.getTag();
        }
        BaseBallLeagueUser user = (BaseBallLeagueUser)getItem(position);
        mHolder.nameView.setText(user.getUserFN()+" "+user.getUserLN());
        mHolder.roleView.setText(StreamUtils.getRoleName(user.getRole()));
        // Set on every bind because a recycled view may still carry another row's highlight; with
        // selectedItem 3, row 3 is LTGRAY and every other row is transparent.
        mView.setBackgroundColor(position == selectedItem ? Color.LTGRAY : Color.TRANSPARENT);
        return mView;
    }
}
