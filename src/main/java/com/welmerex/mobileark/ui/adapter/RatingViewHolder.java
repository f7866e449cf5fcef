/*
 * Holds a row's title, subtitle and count text views and its rating bar, along with the
 * AppCommentAdapter passed in at construction.
 */
package com.welmerex.mobileark.ui.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

class RatingViewHolder
{
    
    final AppCommentAdapter adapter;
    
    TextView titleView;
    
    TextView subtitleView;
    
    TextView countView;
    
    RatingBar ratingBar;
    
    RatingViewHolder(AppCommentAdapter adapter)
    {
        this.adapter = adapter;
    }
}
