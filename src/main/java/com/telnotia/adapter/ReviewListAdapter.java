/*
 * Binds a list of ReviewData to rows showing the date, comment and star rating, caching each row's
 * views in a ViewHolder stored as the row's tag. getItem returns null and getItemId returns 0, so
 * callers can only reach review data through the list passed in.
 */
package com.telnotia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telnotia.commans.ReviewData;

import java.util.ArrayList;

import netd.com.khaone.R;

public class ReviewListAdapter extends BaseAdapter {
    ArrayList<ReviewData> arrReviewlist;
    Context context;

    public ReviewListAdapter(Context c, ArrayList<ReviewData> arrReveiwData) {

        context = c;
        arrReviewlist = arrReveiwData;
    }

    public int getCount() {
        return arrReviewlist.size();
    }

    public Object getItem(int position) {
        // Always null, so the review for a position has to be taken from arrReviewlist directly.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder {
        TextView txt_name, txt_message, txt_date;
        RatingBar rating;
    }

    // populates the data of one review row
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            holder = new ViewHolder();

            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with parent and false applies the parent's layout params without attaching
            // the row, which the list does itself.
            rowView = infalInflater.inflate(R.layout.layout_review_row, parent, false);
            holder.txt_name = (TextView) rowView.findViewById(R.id.txt_name);
            holder.txt_message = (TextView) rowView.findViewById(R.id.txt_message);
            holder.txt_date = (TextView) rowView.findViewById(R.id.txt_date);
            holder.rating=(RatingBar)rowView.findViewById(R.id.rating_allreviews);


            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // The name field is always blanked, so recycled rows never keep an earlier value.
        holder.txt_name.setText("");
        holder.txt_date.setText(arrReviewlist.get(position).get_date());
        holder.txt_message.setText(arrReviewlist.get(position).get_comment());
        // The rating arrives as text and is parsed with Float.parseFloat, e.g. "3.5" shows three
        // and a half stars.
        holder.rating.setRating(Float.parseFloat(arrReviewlist.get(position).get_rate().toString()));

        return rowView;
    }
}
