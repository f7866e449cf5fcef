/*
 * Adapter for the hosting EnterpriseDocShareActivity that lists documents and folders together in
 * one recycled row layout. getView looks up a row's views once into a DocumentFolderViewHolder,
 * dispatches by item type to bindDocument or bindFolder, and attaches fresh listener objects that
 * carry the row's item. Those listeners share the adapter's package-visible state (activity,
 * folder id and name, editMode, expandedView). They switch on edit mode, collapse the expanded row
 * and call notifyDataSetChanged to rebind. The setters do not notify the list, so callers must do
 * that after changing items or mode.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welmerex.mcm.DocumentTransferHelper;
import com.welmerex.mobileark.net.obj.DocumentList;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocShareActivity;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class DocumentFolderAdapter extends BaseAdapter {

    /**
     * Mixed list of DocumentList and FolderList entries. setItems copies entries into it, so later
     * changes to the caller's list do not reach the adapter.
     */
    private ArrayList items = new ArrayList();
    EnterpriseDocShareActivity activity;
    String folderId;
    String folderName;
    /**
     * Row whose detail menu ExpandClickListener toggled last. It may already be closed, and
     * because rows are recycled it may now show a different item.
     */
    View expandedView;
    /**
     * When true, rows show checkboxes instead of the down-menu, and taps on the main area toggle
     * selection instead of opening the item.
     */
    boolean editMode = false;
    /**
     * Right margin of the left area as inflated. getView captures it, and updateMenuVisibility
     * restores it after resetItemMargin has set it to 0.
     */
    private int itemRightMargin;
    /**
     * Search text to highlight in document titles. When it is null, titles are shown without
     * highlighting.
     */
    private String keyword;
    /**
     * Resolves the inline img tags appended to the titles of downloaded documents.
     */
    Html.ImageGetter imageGetter = null;

    public DocumentFolderAdapter(EnterpriseDocShareActivity mainActivity) {
        this.activity = mainActivity;
        imageGetter = new InlineImageGetter(this);
    }

    /**
     * Returns a row to its closed state: arrow pointing down and both detail menus hidden, so it
     * works for either item type. A null row is ignored.
     */
    void collapse(View item) {

        if (item == null)
            return;
        ImageView arrowImg = (ImageView) item
                .findViewById(R.id.arrow_imgview);
        arrowImg.setImageResource(R.drawable.mobark_work_arrow_down);
        item.findViewById(R.id.mobark_d_downlayout).setVisibility(View.GONE);
        item.findViewById(R.id.mobark_f_downlayout).setVisibility(View.GONE);
    }


    /**
     * The listener gets the whole row so that ExpandClickListener can store it in expandedView and
     * collapse it later.
     */
    private void bindExpandToggle(View downMenuLayout, final View slideMenuContainer,
                                  final ImageView arrowImg, final View item) {
        downMenuLayout.setOnClickListener(new ExpandClickListener(this,slideMenuContainer,arrowImg,item));
    }



    /**
     * Preview and download buttons appear only when the document's permissions allow them, while
     * the share button is always wired. Visibility is set in both branches because the menu view
     * is reused across rows.
     */
    private void bindDocumentButtons(View slideMenuContainer,
                                     final DocumentList doc, final int pos) {

        View previewBtn = slideMenuContainer
                .findViewById(R.id.mobark_d_yulan_btn);

        if (doc.isPreviewPermit()) {
            previewBtn.setVisibility(View.VISIBLE);
            previewBtn.setOnClickListener(new DocumentPreviewListener(this,doc));
        } else {
            previewBtn.setVisibility(View.GONE);
        }

        View shareBtn = slideMenuContainer.findViewById(R.id.mobark_d_bcgr_btn);
        shareBtn.setOnClickListener(new DocumentActionListener(this,doc));

        View downloadBtn = slideMenuContainer
                .findViewById(R.id.mobark_d_download_btn);

        if (doc.isPermitDownload()) {
            downloadBtn.setVisibility(View.VISIBLE);

            downloadBtn.setOnClickListener(new DocumentDownloadListener(this, doc));
        } else {
            downloadBtn.setVisibility(View.GONE);
        }
    }

    /**
     * A folder's detail menu offers only the share button.
     */
    private void bindFolderButtons(View slideMenuContainer,
                                   final FolderList folder, final int pos) {

        View shareBtn = slideMenuContainer
                .findViewById(R.id.mobark_f_bcgr_btn);
        shareBtn.setOnClickListener(new FolderActionListener(this,folder));

    }

    /**
     * In edit mode the checkbox replaces the down-menu and the left area loses its right margin.
     * Outside edit mode the down-menu is shown again and the left area gets its margin back.
     */
    private void updateMenuVisibility(DocumentFolderViewHolder holder) {
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            resetItemMargin(holder);

        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.downMenuLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.leftArea
                    .getLayoutParams();
            // When the left area has no layout params, its margin is left unchanged.
            if (llp != null) {
                llp.rightMargin = itemRightMargin;
                holder.leftArea.setLayoutParams(llp);
            }
        }
    }

    private void bindDocument(DocumentFolderViewHolder holder, DocumentList doc) {

        Drawable fileTypeDrawable = FileUtils.loadDrawable(
                AppUtils.getFileIconPath(doc.getType()), activity);
        holder.typeIcon.setImageDrawable(fileTypeDrawable);
        // The title shown is the name plus a dot and the type when the type is non-empty. For
        // example, name Report and type pdf give Report.pdf.
        String title = doc.getDocumentname();
        if (StringUtils.isNotEmpty(doc.getType())) {
            title += "." + doc.getType();
        }

        if (title != null) {

            // Matching ignores case: both strings are lowercased only to find the match, and the
            // slices are cut from the original title so its casing is kept. For title Report.pdf
            // and keyword PORT, start is 2 and step is 4, giving Re, then port in colour, then
            // .pdf.
            if (keyword != null) {

                String search = keyword.toLowerCase();
                String dest = title.toLowerCase();
                if (dest.contains(search)) {
                    // Only the first occurrence of the keyword is highlighted.
                    int start = dest.indexOf(search);
                    int step = keyword.length();

                    if (DocumentTransferHelper.isDocumentDownloaded(doc.getDocumentid(),
                            activity)) {
                        // Each slice is HTML-encoded before the pieces are joined, so characters
                        // such as < or & in a name show literally instead of being parsed as
                        // markup. imageGetter turns the source of the trailing img tag into a
                        // drawable.
                        Spanned source = Html.fromHtml(TextUtils.htmlEncode(title.substring(0,
                                        start))
                                        + "<font color=#36a8ff>"
                                        + TextUtils.htmlEncode(title.substring(start, start + step))
                                        + "</font>"
                                        + TextUtils.htmlEncode(title.substring(start + step,
                                        title.length()))
                                        + " <img src='2130838551'/>",
                                imageGetter, null);
                        holder.nameText.setText(source);
                    } else {

                        String h = TextUtils.htmlEncode(title.substring(0, start))
                                + "<font color=#36a8ff>"
                                + TextUtils.htmlEncode(title.substring(start, start + step))
                                + "</font>"
                                + TextUtils.htmlEncode(title.substring(start + step, title.length()));
                        holder.nameText.setText(Html.fromHtml(h));

                    }
                } else {
                    // The title does not contain the keyword, so the plain title is shown, with
                    // the downloaded marker when it applies.
                    setNameText(holder, doc, title);

                }
            } else {
                setNameText(holder, doc, title);
            }
        }

        // A null or empty size hides the size field instead of leaving it blank.
        String size = doc.getNetSize();
        if (StringUtils.isEmpty(size)) {
            holder.sizeText.setVisibility(View.GONE);
        } else {
            holder.sizeText.setText(size);
            holder.sizeText.setVisibility(View.VISIBLE);
        }

        // Colour, time and menu state are set on every bind because the holder may come from a
        // folder row that set them differently. Both detail menus start closed.
        holder.nameText.setTextColor(activity.getResources().getColor(
                R.color.m_font_color_normal));
        holder.createTimeText.setVisibility(View.VISIBLE);
        holder.createTimeText.setText(doc.getCreatetime());
        holder.arrowIcon.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.folderDownLayout.setVisibility(View.GONE);
        holder.documentDownLayout.setVisibility(View.GONE);
        updateMenuVisibility(holder);
    }

    /**
     * A downloaded document gets its encoded title followed by an inline icon through imageGetter.
     * Any other document gets plain text, which needs no encoding.
     */
    private void setNameText(DocumentFolderViewHolder holder, DocumentList doc,
                             String title) {
        if (DocumentTransferHelper.isDocumentDownloaded(doc.getDocumentid(),
                activity)) {

            String h = TextUtils.htmlEncode(title)
                    + " <img src='2130838551'/>";
            holder.nameText.setText(Html.fromHtml(h, imageGetter, null));
        } else {
            holder.nameText.setText(title);
        }
    }

    private void bindFolder(DocumentFolderViewHolder holder, FolderList folder) {

        holder.sizeText.setVisibility(View.GONE);

        // Folders where isDeptFolder is true get their own icon and colour and no creation time.
        // Other folders show their creation time only when it is non-empty.
        boolean isDeptFolder = folder.isDeptFolder();
        if (isDeptFolder) {
            holder.createTimeText.setVisibility(View.GONE);
            holder.typeIcon.setImageResource(R.drawable.mobark_doc_qywj);
            holder.nameText.setTextColor(activity.getResources().getColor(
                    R.color.m_footer_font_color_on));
            updateMenuVisibility(holder);
            // This runs after updateMenuVisibility, so its hidden down-menu and zero margin win
            // even outside edit mode.
            resetItemMargin(holder);
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(
                    R.color.m_font_color_normal));

            holder.typeIcon.setImageResource(R.drawable.mobark_info_file_folder);

            holder.createTimeText.setVisibility(View.VISIBLE);
            String createTime = folder.getCreatetime();
            if (StringUtils.isNotEmpty(createTime)) {
                holder.createTimeText.setVisibility(View.VISIBLE);
                holder.createTimeText.setText(createTime);
            } else {
                holder.createTimeText.setVisibility(View.GONE);
            }

            // Only folders where isManageFolder is true keep the down-menu outside edit mode. The
            // others lose it the same way as in the branch above.
            boolean isManageFolder = folder.isManageFolder();
            if (isManageFolder) {
                updateMenuVisibility(holder);
            } else {
                updateMenuVisibility(holder);
                resetItemMargin(holder);
            }
        }
        holder.nameText.setText(folder.getFoldername());
        // Folder rows always hide the downloaded flag. bindDocument does not change it.
        holder.downloadedFlagText.setVisibility(View.GONE);
        holder.arrowIcon.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.folderDownLayout.setVisibility(View.GONE);
        holder.documentDownLayout.setVisibility(View.GONE);

    }

    /**
     * Hides the down-menu and sets the left area's right margin to 0, so the left area is no
     * longer inset on the right.
     */
    private void resetItemMargin(DocumentFolderViewHolder holder) {
        holder.downMenuLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams llp = ((RelativeLayout.LayoutParams) holder.leftArea
                .getLayoutParams());

        if (llp != null) {
            llp.rightMargin = 0;
            holder.leftArea.setLayoutParams(llp);
        }
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Copies the given entries, and null just empties the list. The list view is not refreshed
     * here.
     */
    public void setItems(ArrayList objects) {
        items.clear();

        if (objects != null) {
            items.addAll(objects);
        }
    }

    /**
     * Only stores the flag. Rows change after the next notifyDataSetChanged.
     */
    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public void clearItems() {
        items.clear();
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the position, not the item, when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DocumentFolderViewHolder holder;

        // A new row is inflated only when no recycled view is given. Its views are looked up once
        // and kept in the view's tag.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(
                    R.layout.mobark_item_enterprisefile_share, null);

            holder = new DocumentFolderViewHolder(this);

            holder.checkBox = (ToggleButton) convertView
                    .findViewById(R.id.mark_file_checkbox);
            holder.leftArea = convertView
                    .findViewById(R.id.mobark_item_fileleft);
            RelativeLayout.LayoutParams inflatedParams = (RelativeLayout.LayoutParams) holder.leftArea
                    .getLayoutParams();
            // Each inflation overwrites itemRightMargin. Every row inflates the same layout, so
            // the stored value is the same for all rows.
            if (inflatedParams != null) {
                itemRightMargin = inflatedParams.rightMargin;
            }
            holder.downMenuLayout = convertView
                    .findViewById(R.id.mark_downmenu_layout);
            holder.arrowIcon = (ImageView) convertView
                    .findViewById(R.id.arrow_imgview);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.mark_filename_txt);
            holder.downloadedFlagText = (TextView) convertView
                    .findViewById(R.id.mark_fdownloaded_flag_txt);
            holder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.mark_filetype_logo);
            holder.createTimeText = (TextView) convertView
                    .findViewById(R.id.mobk_filecreatetime_txt);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.mobk_filesize_txt);
            holder.folderDownLayout = convertView
                    .findViewById(R.id.mobark_f_downlayout);
            holder.documentDownLayout = convertView
                    .findViewById(R.id.mobark_d_downlayout);
            convertView.setTag(holder);
        } else {
            holder = (DocumentFolderViewHolder) convertView.getTag();
        }

        // Listeners are created on every bind, not once per row, so each one carries the item that
        // the recycled view now shows.
        final Object item = items.get(position);

        if (item instanceof DocumentList) {
            final DocumentList doc = (DocumentList) item;
            bindDocument(holder, doc);

            holder.leftArea.setOnLongClickListener(new DocumentLongClickListener(this));
            holder.leftArea.setOnClickListener(new DocumentClickListener(this, doc, holder));
            bindExpandToggle(holder.downMenuLayout,
                    holder.documentDownLayout, holder.arrowIcon, convertView);
            bindDocumentButtons(holder.documentDownLayout, doc, position);

        } else if (item instanceof FolderList) {
            final FolderList folder = (FolderList) item;
            bindFolder(holder, folder);

            holder.leftArea.setOnLongClickListener(new FolderLongClickListener(this));
            holder.leftArea.setOnClickListener(new FolderClickListener(this,folder,holder));
            bindExpandToggle(holder.downMenuLayout,
                    holder.folderDownLayout, holder.arrowIcon, convertView);
            bindFolderButtons(holder.folderDownLayout, folder, position);
        }

        // The old listener is detached first, so a change caused here is reported to no item.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (!editMode) {
            holder.checkBox.setChecked(false);
        } else {
            // In edit mode the checkbox mirrors the activity's selectedItems, so a recycled row
            // shows the state of its new item.
            holder.checkBox.setChecked(activity.selectedItems.contains(item));
        }

        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this,item));
        return convertView;
    }


}
