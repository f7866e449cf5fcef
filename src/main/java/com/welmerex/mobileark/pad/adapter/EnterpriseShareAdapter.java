/*
 * Binds a mixed list of DocumentList and FolderList objects to rows of one layout, choosing
 * document or folder binding by each item's runtime type. Rows are recycled through a
 * DocListViewHolder stored in the view tag, so every bind must reset each view a previous item may
 * have changed. The package-private fields (selectionMode, expandedMenu, keyword, parentId,
 * fragment, context) are shared with the small listener classes in this package, which read or
 * change them and call back into the fragment. The long-click listeners turn selection mode on,
 * setSelectionMode sets it directly, and each row's checked state is read from
 * fragment.selectedItems.
 */
package com.welmerex.mobileark.pad.adapter;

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
import com.welmerex.mobileark.pad.fragment.content.EnterpriseSharePadFragment;
import com.welmerex.util.AppUtils;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * 企业文档分享文件列表的适配器
 * </pre>
 */
public class EnterpriseShareAdapter extends BaseAdapter{

    /**
     * When non-null, bindDocument colours the first case-insensitive match of this text in each
     * document's file name.
     */
    private String highlightText;
    /** 搜索关键字*/
    String keyword;
    /**上级目录文件夹id*/
    String parentId;
    /** Adapter数据 */
    private ArrayList items = new ArrayList();
    /** 选择模式 */
    boolean selectionMode = false;
    /** Right margin of the item content as inflated from the layout. */
    private int itemRightMargin;
    
    /** 弹出菜单*/
    View expandedMenu;
    
    /**
     * Resolves the img tags that bindDocument and bindFileName append to downloaded file names;
     * the constructor sets it to a ShareImageGetter.
     */
    Html.ImageGetter imageGetter = null;
    /**
     * fragment引用
     */
    EnterpriseSharePadFragment fragment;
    /** 上下文*/
    Context context;
    
    public EnterpriseShareAdapter(EnterpriseSharePadFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
        imageGetter = new ShareImageGetter(this);
    }

    /**
     * <Pre>
     * 关闭指定item的菜单 
     * </Pre>
     *
     * @param item
     */
    void collapseItem(View item) {
        // Hides both detail panels, document and folder, because the view may be either kind of
        // row. expandedMenu itself is not cleared here.
        if (item != null) {
            // 关闭详细菜单
            ImageView arrowView = (ImageView) item
                    .findViewById(R.id.arrow_imgview);
            arrowView.setImageResource(R.drawable.mobark_work_arrow_down);
            View borderLayout = item.findViewById(R.id.mobark_d_downlayout);
            borderLayout.setVisibility(View.GONE);
            View menuLayout = item.findViewById(R.id.mobark_f_downlayout);
            menuLayout.setVisibility(View.GONE);
        }
    }

    private void bindExpandClick(View actionLayout,
            View menuLayout, ImageView arrowView, View item) {
        // Each bind attaches a new listener that captures this row's panel and item view,
        // replacing the one from the row's previous item.
        actionLayout.setOnClickListener(new FolderExpandListener(this, menuLayout, arrowView, item));
    }

    /**
     * Hidden buttons are made visible again on a later bind if that document permits them, so a
     * recycled row does not keep a stale visibility. The share button is wired on every bind.
     */
    private void bindDocumentButtons(View dView, DocumentList item, final int index) {
        View docYulan = dView.findViewById(R.id.mobark_d_yulan_btn);
        if (item.isPreviewPermit()) {
            docYulan.setVisibility(View.VISIBLE);
            docYulan.setOnClickListener(new DocListOpenListener(this, item));
        } else {
            docYulan.setVisibility(View.GONE);
        }

        // 文件分享按钮
        View docShareBtn = dView.findViewById(R.id.mobark_d_bcgr_btn);
        docShareBtn.setOnClickListener(new DocListActionListener(this, item));
        View docDownBtn = dView.findViewById(R.id.mobark_d_download_btn);
        if (item.isPermitDownload()) {
            docDownBtn.setVisibility(View.VISIBLE);
            docDownBtn.setOnClickListener(new DocDownloadClickListener(this, item));
        } else {
            docDownBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Folders get only the share button in their menu panel.
     */
    private void bindFolderButtons(View dView, FolderList item, final int index) {
        View folderBackBtn = dView.findViewById(R.id.mobark_f_bcgr_btn);
        folderBackBtn.setOnClickListener(new FolderShareClickListener(this, item));
    }

    /**
     * Selection mode shows the checkbox and compacts the row through resetItemLayout. Normal mode
     * restores the action area and the right margin captured from the inflated layout, undoing
     * what resetItemLayout did to a recycled row.
     */
    private void updateSelectionState(DocListViewHolder holder) {
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            resetItemLayout(holder);
        }else{
            holder.checkBox.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.progressLayout.getLayoutParams();
            if(buttonLayoutParams != null) {
                buttonLayoutParams.rightMargin = itemRightMargin;
                holder.progressLayout.setLayoutParams(buttonLayoutParams);
            }
        }
    }
    
    /**
     * Sets the icon, name, size and time for a document, and resets the row's panels to collapsed
     * in case a previous item left the row expanded.
     */
    private void bindDocument(DocListViewHolder holder, DocumentList item) {
        // 加载显示图标
        Drawable drawable = FileUtils.loadDrawable(AppUtils.getFileIconPath(item.getType()),context);
        holder.typeIcon.setImageDrawable(drawable);

        String filename;
        // A document named report with type pdf shows as report.pdf; an empty or null type leaves
        // the bare name.
        if(StringUtils.isNotEmpty(item.getType())) {
            filename = item.getDocumentname() + "." + item.getType();
        } else {
            filename = item.getDocumentname();
        }
        if (filename != null) {
            // Matching is case-insensitive, but the pieces are cut from the original name so its
            // casing is kept. With highlightText "Rep" and file "Q1 report.pdf", contentIndex is 3
            // and keyLen is 3, so "rep" is coloured.
            if (highlightText != null) {
                String tagString = highlightText.toLowerCase();
                String contentString = filename.toLowerCase();
                if (contentString.contains(tagString)) {
                    int contentIndex = contentString.indexOf(tagString);
                    int keyLen = highlightText.length();
                    if(DocumentTransferHelper.isDocumentDownloaded(item.getDocumentid(), context)) {
                        // Each text piece is HTML-escaped before the tags are added, so characters
                        // such as < or & in a name display as text. Downloaded documents also get
                        // an img tag after a space.
                        String fromHtml = TextUtils.htmlEncode(filename.substring(0, contentIndex))
                                + "<font color=#36a8ff>"
                                + TextUtils.htmlEncode(filename.substring(contentIndex,
                                contentIndex + keyLen)) + "</font>"
                                + TextUtils.htmlEncode(filename.substring(
                                        contentIndex + keyLen,
                                        filename.length())) + " " + "<img src='2130838551'/>";
                        // The image getter is passed so the img tag is resolved through
                        // ShareImageGetter into a drawable.
                        Spanned span = Html.fromHtml(fromHtml, imageGetter, null);
                        holder.nameView.setText(span);
                    } else {
                        String fromHtml = TextUtils.htmlEncode(filename.substring(0, contentIndex))
                                + "<font color=#36a8ff>"
                                + TextUtils.htmlEncode(filename.substring(contentIndex,
                                contentIndex + keyLen)) + "</font>"
                                + TextUtils.htmlEncode(filename.substring(
                                        contentIndex + keyLen,
                                        filename.length()));
                        holder.nameView.setText(Html.fromHtml(fromHtml));
                    }
                
                } else {
                    // Falls back to the plain name when there is no match, still adding the image
                    // for downloaded documents.
                    bindFileName(holder, item, filename);
                }
            } else {
                bindFileName(holder, item, filename);
            }
        }
        // An empty or null size hides the size view, so a recycled row does not show the previous
        // item's size.
        String netSize = item.getNetSize();
        if (StringUtils.isEmpty(netSize)) {
            holder.stateView.setVisibility(View.GONE);
        } else {
            holder.stateView.setText(netSize);
            holder.stateView.setVisibility(View.VISIBLE);
        }
        // Colour and time visibility are set on every bind because a folder bound earlier into
        // this row may have changed them.
        holder.nameView.setTextColor(context.getResources().getColor(R.color.m_font_color_normal));
        holder.timeView.setVisibility(View.VISIBLE);
        holder.timeView.setText(item.getCreatetime());
        holder.moreIcon.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.menuLayout.setVisibility(View.GONE);
        holder.borderLayout.setVisibility(View.GONE);
        updateSelectionState(holder);
    }

    /**
     * <pre>
     *文件名称显示处理，显示下载标识
     * </pre>
     *
     * @param holder
     * @param item
     * @param filename
     */
    private void bindFileName(DocListViewHolder holder, DocumentList item,
            String filename) {
        // Downloaded documents get the same image suffix as in the highlighted case; other names
        // are set as plain text, with no HTML parsing.
        if(DocumentTransferHelper.isDocumentDownloaded(item.getDocumentid(), context)) {
            String fromHtml = TextUtils.htmlEncode(filename) + " " + "<img src='2130838551'/>" ;
            Spanned span = Html.fromHtml(fromHtml, imageGetter, null);
            holder.nameView.setText(span);
        } else {
            holder.nameView.setText(filename);
        }
    }

    private void bindFolder(DocListViewHolder holder, FolderList item) {
        // Folders never show a size.
        holder.stateView.setVisibility(View.GONE);
        // Department folders hide the time and use their own icon and colour. Like unmanaged
        // folders, they are compacted by resetItemLayout even outside selection mode.
        if(item.isDeptFolder()){
            holder.timeView.setVisibility(View.GONE);
            holder.typeIcon.setImageResource(R.drawable.mobark_doc_qywj);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.m_footer_font_color_on));
            updateSelectionState(holder);
            resetItemLayout(holder);
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(R.color.m_font_color_normal));
            holder.typeIcon.setImageResource(R.drawable.mobark_info_file_folder);
            holder.timeView.setVisibility(View.VISIBLE);
            String createtime = item.getCreatetime();
            if(StringUtils.isNotEmpty(createtime)){
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(createtime);
            }else{
                holder.timeView.setVisibility(View.GONE);
            }
            // 设定文件选择框状态
            if(item.isManageFolder()){
                updateSelectionState(holder);
            }else{
                updateSelectionState(holder);
                resetItemLayout(holder);  
            }
        }
        holder.nameView.setText(item.getFoldername());
        holder.pathView.setVisibility(View.GONE);
        holder.moreIcon.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.menuLayout.setVisibility(View.GONE);
        holder.borderLayout.setVisibility(View.GONE);
    }

    /**
     * <pre>
     * 选择模式下，调整item布局
     * </pre>
     *
     * @param holder
     */
    private void resetItemLayout(DocListViewHolder holder) {
        // Hides the action area and sets the row content's right margin to 0, so the content takes
        // over that space. updateSelectionState puts the margin back in normal mode.
        holder.actionLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) holder.progressLayout.getLayoutParams();
        if(buttonLayoutParams != null) {
            buttonLayoutParams.rightMargin = 0;
            holder.progressLayout.setLayoutParams(buttonLayoutParams);
        }
    }
    /**
     * Does not notify, so callers must call notifyDataSetChanged after changing the items.
     */
    public void clearItems() {
        items.clear();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
    
    /*
     * 为列表项设置数据
     */
    public void setItems(ArrayList items) {
        // The incoming elements are copied into the adapter's own list, so later changes to the
        // caller's list do not reach it. A null argument just empties the list, and no notify is
        // sent.
        this.items.clear();
        if(items != null)
            this.items.addAll(items);
    }
    
    /**
     * Only stores the flag; rows show the change after notifyDataSetChanged.
     */
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
    }

    /**
     * <pre>
     * 设置上级id
     * </pre>
     *
     * @param parentId
     */
    public void setParentId(String parentId) {
        // Read, together with keyword, by FolderShareClickListener when it opens the share folder
        // list.
        this.parentId = parentId;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the DocumentList or FolderList itself; getView compares these same objects
        // against fragment.selectedItems.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocListViewHolder holder = null;
        // A row is inflated only when none is available for recycling; its views are looked up
        // once and kept in the holder.
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.mobark_item_enterprisefile_share, null);
            holder = new DocListViewHolder(this);
            holder.checkBox = (ToggleButton) convertView.findViewById(R.id.mark_file_checkbox);
            holder.progressLayout = convertView.findViewById(R.id.mobark_item_fileleft);
            // The right margin is taken from the inflated layout; all rows share it, and
            // updateSelectionState uses it to undo resetItemLayout.
            RelativeLayout.LayoutParams inflatedParams = (RelativeLayout.LayoutParams) holder.progressLayout.getLayoutParams();
            if(inflatedParams != null) {
                itemRightMargin = inflatedParams.rightMargin;
            }
            holder.actionLayout = convertView.findViewById(R.id.mark_downmenu_layout);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.arrow_imgview);
            holder.nameView = (TextView)convertView.findViewById(R.id.mark_filename_txt);
            holder.pathView = (TextView)convertView.findViewById(R.id.mark_fdownloaded_flag_txt);
            holder.typeIcon = (ImageView)convertView.findViewById(R.id.mark_filetype_logo);
            holder.timeView = (TextView)convertView.findViewById(R.id.mobk_filecreatetime_txt);
            holder.stateView = (TextView)convertView.findViewById(R.id.mobk_filesize_txt);
            holder.menuLayout = convertView.findViewById(R.id.mobark_f_downlayout);
            holder.borderLayout = convertView.findViewById(R.id.mobark_d_downlayout);
            convertView.setTag(holder);
        } else {
            holder = (DocListViewHolder) convertView.getTag();
        }

        // An item of any other type gets no binding and keeps what the recycled row last showed,
        // though its checkbox is still updated below.
        Object item = items.get(position);
        if (item instanceof DocumentList) {
            DocumentList doc = (DocumentList) item;
            
            bindDocument(holder, doc);

            // 长按进入批量操作
            holder.progressLayout.setOnLongClickListener(new DocLongClickListener(this));
            // Listeners are recreated on every bind so they capture this position's item and
            // holder rather than those of the row's earlier item.
            holder.progressLayout.setOnClickListener(new DocItemClickListener(this, doc, holder));
            
            // 点击展开详细功能
            bindExpandClick(holder.actionLayout, holder.borderLayout, holder.moreIcon, convertView);
            bindDocumentButtons(holder.borderLayout, doc, position);

        } else if (item instanceof FolderList) {
            FolderList folder = (FolderList) item;
            bindFolder(holder, folder);

            holder.progressLayout.setOnLongClickListener(new FolderLongClickListener(this));
            holder.progressLayout.setOnClickListener(new FolderItemClickListener(this, folder, holder));

            // Documents expand the borderLayout panel and folders the menuLayout panel; both kinds
            // reset both panels to hidden when bound.
            bindExpandClick(holder.actionLayout,
                    holder.menuLayout, holder.moreIcon, convertView);
            bindFolderButtons(holder.menuLayout, folder, position);

        }
        // The old listener is detached first, so a change caused here is reported to no item.
        holder.checkBox.setOnCheckedChangeListener(null);
        if (!selectionMode) {
            // 非编辑模式，取消选中状态
            holder.checkBox.setChecked(false);
        } else {
            // In selection mode the checked state comes from the fragment's selectedItems, so a
            // recycled row shows its new item's selection.
            holder.checkBox.setChecked(fragment.selectedItems.contains(item));
        }
        // Attached only after setChecked, so the fragment hears user toggles but not this rebind.
        holder.checkBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this, item));
        return convertView;
    
    }

}
