/*
 * Grid adapter for picking photos from an album: each cell shows an ImageItem thumbnail through
 * BitmapCache, along with a checkbox and a toggle. Check state is worked out on every bind from
 * whether checkedItems contains the item. Checkbox clicks go out through CheckBoxClickListener to
 * the SelectionListener, and toggle taps open the gallery through GalleryClickListener. The item
 * and checked lists are shared references that callers can swap with the setters.
 */
package com.king.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.gzcentaline.mcoaark.R;
import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.BitmapCache;
import com.king.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter
{
    /**
     * Log tag used by ImageLoadCallback.
     */
    final String TAG = getClass().getSimpleName();
    Context context;
    ArrayList items;
    private ArrayList checkedItems;
    protected ImageLoader imageLoader;
    SelectionListener selectionListener;
    private DisplayMetrics metrics;
    /**
     * Read from AlbumActivity.displayText when the adapter is built; later changes there are not
     * seen unless setDisplayTitle is called.
     */
    String displayTitle = AlbumActivity.displayText;
    BitmapCache bitmapCache;
    /**
     * One callback serves all cells; it matches each bitmap to its view by tag.
     */
    BitmapCache.ImageCallback imageCallback = new ImageLoadCallback(PhotoAdapter.this);
    private DisplayImageOptions displayOptions;
    /**
     * Selection limit passed on to GalleryActivity.
     */
    int maxSize;

    public PhotoAdapter(Context c, ArrayList list,
            ArrayList checkedItems,
            int maxSize)
    {
        this.maxSize = maxSize;
        context = c;
        bitmapCache = new BitmapCache(context);
        items = list;
        this.checkedItems = checkedItems;
        // The context must be an Activity, since the display metrics come from its window manager.
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_img_small_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imageLoader = ImageLoader.getInstance();
    }

    public ImageItem getImageItem(int position)
    {
        return (ImageItem) items.get(position);
    }

    public void setSelectionListener(SelectionListener listener)
    {
        selectionListener = listener;
    }

    public void setDisplayTitle(String title)
    {
        displayTitle = title;
    }

    public void setCheckedItems(ArrayList checkedItems)
    {
        this.checkedItems = checkedItems;
    }

    /**
     * Swaps both lists without notifying the grid; the change shows on the next
     * notifyDataSetChanged or redraw.
     */
    public void setItemsAndChecked(ArrayList items, ArrayList checkedItems)
    {
        this.items = items;
        this.checkedItems = checkedItems;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getImageItem(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent)
    {

        PhotoViewHolder viewHolder;

        // The placeholder tag stays in force when the position is past the list, or when the
        // item's imagePath contains camera_default.
        String tag = "camera_default";
        if (rowView == null)
        {
            viewHolder = new PhotoViewHolder();
            rowView = LayoutInflater.from(context).inflate(
                    R.layout.mobark_plugin_camera_select_imageview, parent,
                    false);
            viewHolder.imageView = (ImageView) rowView
                    .findViewById(R.id.image_view);
            viewHolder.toggleButton = (ToggleButton) rowView
                    .findViewById(R.id.toggle_button);
            viewHolder.checkBox = (CheckBox) rowView
                    .findViewById(R.id.choosedbt);
            rowView.setTag(viewHolder);
        } else
        {
            viewHolder = (PhotoViewHolder) rowView.getTag();
        }


        if (items != null && items.size() > position) {
            tag = ((ImageItem) items.get(position)).imagePath;
        }
        // For example, imagePath /x/camera_default.png gets the default drawable and no bitmap
        // load, while any other path is loaded.
        if (tag.contains("camera_default")) {
            viewHolder.imageView
                    .setImageResource(R.drawable.mobark_img_small_default);
        } else {
            ImageItem item = (ImageItem) items.get(position);
            // The view is tagged with the path before loading, so ImageLoadCallback can drop a
            // bitmap that arrives after the row was rebound.
            viewHolder.imageView.setTag(item.imagePath);
            bitmapCache.displayBmp(viewHolder.imageView,
                    item.thumbnailPath, item.imagePath, imageCallback);
        }
        viewHolder.toggleButton.setOnClickListener(new GalleryClickListener(this,position));

        // CheckBoxClickListener reads the position back from this tag.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this,viewHolder.checkBox));
        // This uses the list's contains, so checked state follows ImageItem equality; both widgets
        // are set each time so recycled rows do not keep an old state.
        if (checkedItems.contains(items.get(position)))
        {
            viewHolder.toggleButton.setChecked(true);
            viewHolder.checkBox.setChecked(true);
        } else
        {
            viewHolder.toggleButton.setChecked(false);
            viewHolder.checkBox.setChecked(false);
        }
        return rowView;
    }

}
