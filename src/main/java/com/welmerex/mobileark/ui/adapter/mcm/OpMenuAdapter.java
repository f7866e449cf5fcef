/*
 * Feeds a grid of operation menu entries built from two parallel arrays of string and drawable
 * resource ids. Callers can reshape the menu with prependItems, removeTail and removeItems, and
 * setBadge marks one position with a count. getCount follows the label array while getView indexes
 * both arrays, so every edit has to keep them the same length.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

public class OpMenuAdapter extends BaseAdapter
{
    private static final String TAG = OpMenuAdapter.class.getSimpleName();
    
    /**
     * Nine labels at the start; the entry at index i pairs with the entry at the same index in
     * iconResIds.
     */
    private int[] labelResIds =
    { R.string.doc_op_menu000, R.string.doc_op_menu02, R.string.doc_op_menu01,
            R.string.doc_op_menu00, R.string.doc_op_menu0, R.string.doc_op_menu1,
            R.string.doc_op_menu2, R.string.doc_op_menu3, R.string.doc_op_menu4 };
    
    private int[] iconResIds =
    { R.drawable.mobark_doc_op_menu000, R.drawable.mobark_doc_op_menu01,
            R.drawable.mobark_doc_op_menu02, R.drawable.mobark_doc_op_menu00, R.drawable.mobark_doc_op_menu0,
            R.drawable.mobark_doc_op_menu1, R.drawable.mobark_doc_op_menu2, R.drawable.mobark_doc_op_menu3,
            R.drawable.mobark_doc_op_menu4 };
    
    /**
     * Copies into an array one longer, shifts everything from index onward one step right, then
     * writes the new value. For [a,b,c] with index 0 and x, the copy is [a,b,c,0], the loop moves
     * c, b and a one step right, and the result is [x,a,b,c]. An index below 0 or above the old
     * length throws.
     */
    private int[] insertAt(int[] original, int index, int insert)
    {
        int end = original.length - 1;
        int[] result = Arrays.copyOf(original, original.length + 1);
        for (int i = end + 1; i > index; i--)
        {
            result[i] = result[i - 1];
        }
        result[index] = insert;
        return result;
    }
    
    /**
     * Each insert goes to position 0, so inserting menu2, then menu1, then menu0 leaves them in
     * the order menu0, menu1, menu2 ahead of the existing entries; one call on the initial nine
     * entries gives twelve.
     */
    public void prependItems()
    {
        labelResIds = insertAt(labelResIds, 0, R.string.doc_op_menu2);
        labelResIds = insertAt(labelResIds, 0, R.string.doc_op_menu1);
        labelResIds = insertAt(labelResIds, 0, R.string.doc_op_menu0);
        iconResIds = insertAt(iconResIds, 0, R.drawable.mobark_doc_op_menu2);
        iconResIds = insertAt(iconResIds, 0, R.drawable.mobark_doc_op_menu1);
        iconResIds = insertAt(iconResIds, 0, R.drawable.mobark_doc_op_menu0);
    }
    
    /**
     * Drops the last entry of both arrays size times; ArrayUtils.remove throws once an array is
     * empty, so size must not exceed getCount.
     */
    public void removeTail(int size)
    {
        for (int i = 0; i < size; i++)
        {
            labelResIds = ArrayUtils.remove(labelResIds, labelResIds.length - 1);
            iconResIds = ArrayUtils.remove(iconResIds, iconResIds.length - 1);
        }
    }

    int selectedPosition = -1;
    
    String badgeText = "0";
    
    /**
     * Only one position carries a badge at a time; a new position moves the badge, and the text
     * "0" hides it.
     */
    public void setBadge(int position, String text)
    {
        selectedPosition = position;
        badgeText = text;
        notifyDataSetChanged();
    }
    
    /**
     * Positions are applied one after another, each against arrays already shortened by the
     * earlier removals: removing 1 and then 1 drops the original entries 1 and 2. No redraw is
     * triggered here.
     */
    public void removeItems(int... positions)
    {
        if (positions != null)
        {
            for (int i = 0; i < positions.length; i++)
            {
                int deletePosition = positions[i];
                labelResIds = ArrayUtils.remove(labelResIds, deletePosition);
                iconResIds = ArrayUtils.remove(iconResIds, deletePosition);
            }
        }
    }

    protected Context context;

    public OpMenuAdapter(Context context)
    {
        this.context = context;
    }

    public int getCount()
    {
        return labelResIds.length;
    }

    public Object getItem(int position)
    {
        // Returns the entry's drawable id, boxed as an Integer.
        return iconResIds[position];
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        OpMenuViewHolder viewHolder = null;
        // 优化ListView
        if (convertView == null)
        {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (DeviceUtil.isPad(context))
            {
                rowView = li.inflate(R.layout.mobark_pad_item_opmenugrid, null);
            }
            else
            {
                rowView = li.inflate(R.layout.mobark_item_opmenugrid, null);
            }
            viewHolder = new OpMenuViewHolder();
            viewHolder.logo = (ImageView) rowView.findViewById(R.id.mobark_op_logo);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.mobark_op_name);
            viewHolder.countView = (TextView) rowView.findViewById(R.id.mobark_img_num);
            rowView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (OpMenuViewHolder) rowView.getTag();
        }
        viewHolder.logo.setImageResource(iconResIds[position]);
        viewHolder.nameView.setText(labelResIds[position]);
        // The count shows only on the selected position and only when its text is not "0". Every
        // other row hides the count, which also clears a badge left on a recycled row.
        if (selectedPosition == position)
        {
            if (badgeText.equals("0"))
            {
                viewHolder.countView.setVisibility(View.GONE);
                
            }
            else
            {
                viewHolder.countView.setVisibility(View.VISIBLE);
                viewHolder.countView.setText("" + badgeText);
            }
        }
        else
        {
            viewHolder.countView.setVisibility(View.GONE);
        }
        return rowView;
    }

}
