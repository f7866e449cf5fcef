/*
 * Feeds a list view with app comments: each row shows the commenter's login id, the comment time,
 * the comment text and a rating bar set from the star number. Rows are inflated once, and their
 * views are kept in a RatingViewHolder stored as the row's tag, so recycled rows skip the lookups.
 * addComment puts a comment at the front and addComments appends a batch. Neither one notifies the
 * list, so callers must call notifyDataSetChanged afterwards.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.AppCommentInfo;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class AppCommentAdapter extends BaseAdapter {

    private ArrayList comments = new ArrayList();

    private LayoutInflater inflater;

    public AppCommentAdapter(Context context) {
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void addComment(AppCommentInfo comment) {
    	// Index 0 puts a newly added comment above the ones already loaded.
    	comments.add(0, comment);
    }
    
    public void addComments(ArrayList comments) {
    	if (comments != null) {
    		this.comments.addAll(comments);
    	}
    }
    
	@Override
	public int getCount() {
		return (comments != null && comments.size() > 0) ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (comments != null && comments.size() > 0) ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RatingViewHolder holder;
		if(convertView == null) {
			holder = new RatingViewHolder(this);
			convertView = inflater.inflate(R.layout.mobark_item_appcomments,null);
			//title 用户id
			holder.titleView = (TextView)convertView.findViewById(R.id.comment_name);
			//date 评论时间
			holder.subtitleView = (TextView)convertView.findViewById(R.id.comment_date);
			//detail 评论详情
			holder.countView = (TextView)convertView.findViewById(R.id.comment_detail);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comment_app_star);
			convertView.setTag(holder);
		}
		else {
			holder = (RatingViewHolder)convertView.getTag();
		}
		
		AppCommentInfo comment = (AppCommentInfo)getItem(position);
		holder.titleView.setText(comment.getLoginid());
		holder.subtitleView.setText(comment.getCommenttime());
		holder.countView.setText(comment.getCommentinfo());
		
		// setProgress takes raw progress units, so how many stars this fills depends on the bar's
		// max and step size in the row layout.
		final int starnumber = AppUtils.parseIntOrDefault(comment.getStarnumber(), 0);
		holder.ratingBar.setProgress(starnumber);
		
		return convertView;
	}

}
