/*
 * Lists downloaded documents in rows that expand to show delete and property buttons. The list is
 * taken once, in the constructor, from DocDownloadManager's items of type 1. getView reuses
 * recycled rows through a ListItemHolder kept in the view tag, and it rebinds content and
 * listeners on every call. Expansion state lives only in expandedView: ToggleExpandListener sets
 * it and uses collapseItem to close the row it last recorded when a different row is toggled.
 */
package com.welmerex.mobileark.pad.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mcm.DocDownloadItem;
import com.welmerex.mobileark.manager.DocDownloadManager;
import com.welmerex.mobileark.pad.fragment.content.DownloadedDocPadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

public class DownloadedDocAdapter extends BaseAdapter
{
    /**
     * context and fragment are package-private so the listener classes can reach them to show
     * dialogs, start activities and refresh the fragment.
     */
    Context                  context;
    DownloadedDocPadFragment fragment;

    private LayoutInflater   inflater;

    private DocDownloadManager docManager;
    /**
     * docs is assigned only in the constructor. notifyDataSetChanged redraws from this same
     * reference.
     */
    private ArrayList        docs;

    /**
     * Root view of the row most recently toggled by ToggleExpandListener, or null before any
     * toggle. It can point to a recycled row that now shows another item.
     */
    View                     expandedView;

    public DownloadedDocAdapter(Context context, DownloadedDocPadFragment fragment)
    {
        this.context = context;
        this.fragment = fragment;
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        docManager = DocDownloadManager.getInstance();
        docs = docManager
                .getItemsByType(1);

    }

    /**
     * Resets a row to its collapsed look: the arrow points down and the detail layout is hidden. A
     * null view is ignored, which covers the first toggle, when no row has been recorded yet.
     */
    final void collapseItem(View view)
    {
        if (view != null)
        {
            ImageView statusImage = (ImageView) view
                    .findViewById(R.id.arrow_imgview);
            statusImage.setImageResource(R.drawable.mobark_work_arrow_down);
            view.findViewById(R.id.mobark_f_downlayout).setVisibility(View.GONE);
        }
    }

    /**
     * A click on the toggle view expands or collapses content. container is the row root, which is
     * recorded as the expanded row.
     */
    private void bindToggle(final View toggle, final View content,
            final ImageView statusIcon, final View container)
    {
        toggle.setOnClickListener(new ToggleExpandListener(this, content,
                statusIcon, container));
    }

    /**
     * view is the row's expandable content area, which holds the delete and property buttons.
     */
    private void bindActions(View view, DocDownloadItem item)
    {
        view.findViewById(R.id.mobark_f_del_btn).setOnClickListener(
                new DownloadedDeleteListener(this, item));
        view.findViewById(R.id.mobark_f_pro_btn).setOnClickListener(
                new DocPropertyListener(this, item));
    }

    /**
     * A click on the row's main area opens a dialog that asks whether to open the file with
     * another app.
     */
    private void bindClickListeners(ListItemHolder holder, DocDownloadItem item)
    {
        holder.progressView.setOnClickListener(new DownloadedItemClickListener(this,
                item));
    }

    /**
     * The title joins name and type with a dot: name "report" and type "pdf" give "report.pdf".
     * The type also picks the icon path. Arrow and content are reset to collapsed on every bind,
     * so a recycled row never shows another item's expanded state.
     */
    private void bindContent(ListItemHolder holder, DocDownloadItem item)
    {
        Drawable drawable = FileUtils.loadDrawable(
                AppUtils.getFileIconPath(item.getType()), context);
        holder.avatarImage.setImageDrawable(drawable);

        String name = item.getDocumentname() + "." + item.getType();
        holder.titleText.setText(name);
        holder.titleText.setTextColor(context.getResources().getColor(
                R.color.m_font_color_normal));
        holder.timeText.setVisibility(View.VISIBLE);
        holder.timeText.setText(item.getFolderName());

        holder.statusImage.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.contentView.setVisibility(View.GONE);
    }

    @Override
    public int getCount()
    {
        // getCount returns 0 when docs is null, so getView is never asked to index a null list.
        return docs != null ? docs.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return docs != null ? docs.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ListItemHolder item = null;
        // Only a newly inflated row looks up its children. A recycled row gets them back from the
        // tag set here.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.mobark_item_docdownloaded,
                    null);
            item = new ListItemHolder(this);

            item.progressView = convertView.findViewById(R.id.mobark_item_fileleft);
            item.deleteView = convertView.findViewById(R.id.mark_downmenu_layout);
            item.statusImage = (ImageView) convertView
                    .findViewById(R.id.arrow_imgview);

            item.titleText = (TextView) convertView
                    .findViewById(R.id.mark_filename_txt);
            item.avatarImage = (ImageView) convertView
                    .findViewById(R.id.mark_filetype_logo);
            item.timeText = (TextView) convertView
                    .findViewById(R.id.mobk_filecreatetime_txt);
            item.contentView = convertView
                    .findViewById(R.id.mobark_f_downlayout);
            convertView.setTag(item);
        }
        else
        {
            item = (ListItemHolder) convertView.getTag();
        }

        // Listeners are rebuilt on each bind because they hold the item. Keeping the old ones
        // would act on the row's previous document.
        DocDownloadItem docItem = (DocDownloadItem) docs.get(position);

        bindContent(item, docItem);
        bindToggle(item.deleteView, item.contentView, item.statusImage,
                convertView);
        bindClickListeners(item, docItem);
        bindActions(item.contentView, docItem);

        return convertView;
    }
}
