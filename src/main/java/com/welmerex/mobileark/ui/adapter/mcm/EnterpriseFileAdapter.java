/*
 * Backs a list that mixes document rows and folder rows for a file browser, each row with an
 * expandable footer whose buttons depend on the item's permission flags. getView inflates a pad or
 * phone row layout and caches its views in an ItemViewHolder. It then hands off to bindDocument or
 * bindFolder and wires the footer buttons to small listener classes that call back into this
 * adapter. Those listeners read the shared fields activity, padFragment and fileType, so on a pad
 * padFragment must be set before a detail or share view opens, and fileType must be set before
 * setShareState runs. Most actions branch on DeviceUtil.isPad: pads open fragments through
 * padFragment, phones start activities.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.welmerex.mobileark.net.obj.DocumentList.FILE_TYPE;
import com.welmerex.mobileark.net.obj.FolderList;
import com.welmerex.mobileark.pad.BundleConsumer;
import com.welmerex.mobileark.pad.fragment.content.DocsPadFragment;
import com.welmerex.mobileark.pad.fragment.content.McmFxPadFragment;
import com.welmerex.mobileark.pad.fragment.content.McmSharePadFragment;
import com.welmerex.mobileark.ui.activity.mcm.EnterpriseDocActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmFxActivity;
import com.welmerex.mobileark.ui.activity.mcm.McmShareActivity;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog;
import com.welmerex.mobileark.ui.widget.EditDialogBuilder;
import com.welmerex.mobileark.ui.widget.InputDialogBuilder;
import com.welmerex.mobileark.ui.widget.ActionSheetDialog2;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class EnterpriseFileAdapter extends BaseAdapter {

    /**
     * Holds DocumentList and FolderList entries in display order. setItems copies the caller's
     * entries in, so this list object is never the caller's own.
     */
    private ArrayList items = new ArrayList();
    /**
     * When true, rows show a checkbox whose state follows the selected set kept by padFragment on
     * a pad or by EnterpriseDocActivity on a phone; changing it does not refresh rows by itself.
     */
    boolean selectionMode;
    /** Right margin of the item content as inflated from the layout. */
    private int itemRightMargin;
    /**
     * Host fragment on a pad. Pad code paths dereference it without a null check, and
     * openShareView also casts it to BundleConsumer.
     */
    DocsPadFragment padFragment;
    /**
     * Used by Html.fromHtml to resolve the img tag appended to titles of downloaded documents.
     */
    Html.ImageGetter imageGetter = null;
    /**
     * Compared against FILE_TYPE.SHARE in setShareState without a null check, and handed to the
     * move-folder listener.
     */
    String fileType;
    View headerView;
    /**
     * The row whose footer was opened last; ExpandToggleClickListener keeps only this one open.
     */
    View expandedView;
    /**
     * Source of resources, layout inflater, dialogs and started activities for every row.
     */
    Activity activity;
    /**
     * Null disables highlighting; otherwise the first case-insensitive match inside a document
     * name is colored in its title.
     */
    private String keyword = null;

    /**
     * imageGetter is bound to this adapter so it loads drawables through activity.
     */
    public EnterpriseFileAdapter(Activity activity) {
        this.activity = activity;
        selectionMode = false;
        imageGetter = new ResourceImageGetter(this);
    }

    /**
     * Resets the arrow and hides both footer layouts regardless of item type, since every row
     * layout carries both the document and folder footers. A null row is ignored.
     */
    void collapseItem(View listView) {
        if (listView != null) {
            ImageView starView = (ImageView) listView
                    .findViewById(R.id.arrow_imgview);
            starView.setImageResource(R.drawable.mobark_work_arrow_down);
            View menuButton = listView.findViewById(R.id.mobark_d_downlayout);
            menuButton.setVisibility(View.GONE);
            View menuButton2 = listView
                    .findViewById(R.id.mobark_f_downlayout);
            menuButton2.setVisibility(View.GONE);
        }
    }

    /**
     * A new listener is made on each bind, so the toggle acts on the footer of the row's current
     * item rather than a recycled one.
     */
    private void bindToggleClick(View btn, View footerView, ImageView starView, View
            listView) {
        ExpandToggleClickListener listener = new ExpandToggleClickListener(
                this, footerView, starView, listView);
        btn.setOnClickListener(listener);
    }

    /**
     * Every button's visibility is set in both branches because rows are recycled, and a state
     * left by the previous item would otherwise remain. The property button always gets a listener
     * and keeps its inflated visibility.
     */
    private void bindDocumentButtons(View footer, final DocumentList doc, final int
            position) {
        // 预览 documentlist
        View previewButton = footer.findViewById(R.id.mobark_d_yulan_btn);
        if (doc.isPreviewPermit()) {
            previewButton.setVisibility(View.VISIBLE);
            previewButton.setOnClickListener(new OpenDocumentClickListener(this,
                    doc));
        } else {
            previewButton.setVisibility(View.GONE);
        }

        // 文件属性
        View documentProperty = footer.findViewById(R.id.mobark_d_pro_btn);
        documentProperty.setOnClickListener(new OpenDocPropertyClickListener(this,
                doc));

        // 下载
        View downloadButton = footer.findViewById(R.id.mobark_d_download_btn);
        if (doc.isPermitDownload()) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(new DownloadDocumentClickListener
                    (this, doc));
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        View shareButton = footer.findViewById(R.id.mobark_d_share_btn);
        View moreActionButton = footer.findViewById(R.id.mobark_d_more_btn);
        View deleteActionButton = footer.findViewById(R.id.mobark_d_del_btn);

        // Share-folder documents never show delete or more; they get the share button only with
        // more-permission. Other documents get delete and more only with more-permission and never
        // the share button.
        if (doc.isShareFolder()) {

            // 删除
            deleteActionButton.setVisibility(View.GONE);

            // 更多操作
            moreActionButton.setVisibility(View.GONE);

            if (doc.isMorePermit()) {
                shareButton.setVisibility(View.VISIBLE);
                shareButton.setOnClickListener(new ShowDocumentMenuClickListener(this,
                        doc, position));
            } else {
                shareButton.setVisibility(View.GONE);
            }
        } else {

            if (doc.isMorePermit()) {
                deleteActionButton.setVisibility(View.VISIBLE);
                // The delete slot is wired to DocumentNameClickListener with the document and its
                // row position.
                deleteActionButton.setOnClickListener(new DocumentNameClickListener
                        (this, doc, position));

                moreActionButton.setVisibility(View.VISIBLE);
                moreActionButton.setOnClickListener(new ShowDocumentOperationsClickListener
                        (this, doc, position));

            } else {

                // 删除
                deleteActionButton.setVisibility(View.GONE);

                // 更多操作
                moreActionButton.setVisibility(View.GONE);

            }

            shareButton.setVisibility(View.GONE);

        }

    }

    /**
     * A folder that is both shared and managed shows only the share button, which opens
     * showFolderMenu. Every other folder shows rename, copy, move and delete, plus the more button
     * only when share is permitted.
     */
    private void bindFolderButtons(View footer, final FolderList folder, final int
            position) {
        View renameButton = footer.findViewById(R.id.mobark_f_rename_btn);
        View copyButton = footer.findViewById(R.id.mobark_f_copy_btn);
        View moveButton = footer.findViewById(R.id.mobark_f_move_btn);
        View deleteButton = footer.findViewById(R.id.mobark_f_del_btn);
        View shareButton = footer.findViewById(R.id.mobark_f_share_btn);
        View moreButton = footer.findViewById(R.id.mobark_f_more_btn);

        if (folder.isShareFolder() && folder.isManageFolder()) {
            renameButton.setVisibility(View.GONE);
            copyButton.setVisibility(View.GONE);
            moveButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(new ShowFolderMenuClickListener(this,
                    folder, position));
        } else {

            renameButton.setVisibility(View.VISIBLE);
            copyButton.setVisibility(View.VISIBLE);
            moveButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // Made visible here, then corrected below by isSharePermit, so the final state always
            // follows that flag.
            moreButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);

            // 重命名文件夹
            renameButton.setOnClickListener(new ShowFolderRenameClickListener(this,
                    folder, position));

            // 复制文件夹
            copyButton.setOnClickListener(new CopyFolderClickListener(this,
                    folder));

            // 移动文件夹
            moveButton.setOnClickListener(new MoveFolderClickListener(this,
                    folder));

            // 删除文件夹
            deleteButton.setOnClickListener(new DeleteFolderClickListener(this,
                    folder, position));

            // 权限
            if (folder.isSharePermit()) {
                moreButton.setVisibility(View.VISIBLE);
                moreButton.setOnClickListener(new ShareFolderClickListener(this,
                        folder, position));
            } else {
                moreButton.setVisibility(View.GONE);
            }

        }

    }

    /**
     * In selection mode the checkbox appears and resetItemMargin hides the divider and zeroes the
     * right margin. Outside it the divider returns and the margin is restored to itemRightMargin,
     * captured at inflation. For example, an inflated margin of 40 becomes 0 on entering selection
     * mode and 40 again on leaving it.
     */
    private void updateSelectionState(ItemViewHolder holder) {
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            resetItemMargin(holder);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.menuButton
                    .getLayoutParams();
            if (params != null) {
                params.rightMargin = itemRightMargin;
                holder.menuButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills a recycled row for one document and always leaves it collapsed, with the checkbox and
     * margin matching selectionMode.
     */
    private void bindDocument(ItemViewHolder holder, final DocumentList doc) {

        // The share mark shows only when the document is shared and is either in a share folder or
        // share-permitted; with neither flag it stays hidden even if shared.
        if (!doc.isShareFolder() && !doc.isSharePermit()) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            if (doc.isShare()) {
                holder.detailsView.setVisibility(View.VISIBLE);
            } else {
                holder.detailsView.setVisibility(View.GONE);
            }
        }
        String docIcon = AppUtils.getFileIconPath(doc.getType());
        Drawable dr = FileUtils.loadDrawable(docIcon, activity);
        holder.iconView.setImageDrawable(dr);

        // A non-empty type is appended after a dot, so name "report" with type "pdf" shows
        // "report.pdf"; an empty or null type shows the bare name.
        String docName = "";
        if (StringUtils.isNotEmpty(doc.getType())) {
            docName = doc.getDocumentname() + "." + doc.getType();
        } else {
            docName = doc.getDocumentname();
        }

        // docName can be null only when the type is empty and getDocumentname returns null; the
        // title is then not set in this bind.
        if (docName != null) {

            // Matching lowercases both strings, but the index found is applied to the original
            // name, so the original casing is kept. For "Report.pdf" and keyword "rep", biaoji is
            // 0 and size 3, giving a colored "Rep" followed by "ort.pdf". indexOf finds only the
            // first occurrence.
            if (keyword != null) {
                String lowerKeyword = keyword.toLowerCase();
                String doc_name_display = docName.toLowerCase();  // 增加大小写兼容的字段
                if (doc_name_display.contains(lowerKeyword)) {
                    int biaoji = doc_name_display.indexOf(lowerKeyword);
                    int size = keyword.length();
                    String d_name = docName;

                    // Each segment is HTML-encoded before the font tags are added, so characters
                    // such as < or & in a name display literally instead of being read as markup.
                    if (DocumentTransferHelper.isDocumentDownloaded(doc
                            .getDocumentid(), activity)) {
                        // the img source is a drawable resource id resolved by imageGetter
                        Spanned s = Html.fromHtml(TextUtils.htmlEncode(d_name.substring(0, biaoji))
                                + "<font color=#36a8ff>"
                                + TextUtils.htmlEncode(d_name.substring(biaoji, biaoji + size))
                                + "</font>"
                                + TextUtils.htmlEncode(d_name.substring(biaoji + size, d_name.length())) +
                                " <img src='2130838551'/>", imageGetter, null);
                        holder.titleView.setText(s);
                    } else {
                        String restration = TextUtils.htmlEncode(d_name.substring(0, biaoji)) +
                                "<font color=#36a8ff>"
                                + TextUtils.htmlEncode(d_name.substring(biaoji, biaoji + size))
                                + "</font>"
                                + TextUtils.htmlEncode(d_name.substring(biaoji + size, d_name.length()));

                        holder.titleView.setText(Html.fromHtml(restration));
                    }

                } else {
                    setDocumentName(holder, doc, docName);
                }
            } else {
                setDocumentName(holder, doc, docName);
            }

        }

        // dateView is bound to the size text view and sizeView to the creation-time view, so here
        // dateView shows the size and sizeView the date.
        String fileSize = doc.getNetSize();
        if (StringUtils.isEmpty(fileSize)) {
            holder.dateView.setVisibility(View.GONE);
        } else {
            holder.dateView.setText(fileSize);
            holder.dateView.setVisibility(View.VISIBLE);
        }

        // The color is reset on every bind because bindFolder gives department folders a different
        // title color on the same recycled view.
        holder.titleView.setTextColor(activity.getResources().getColor(
                R.color.m_font_color_normal));

        holder.sizeView.setVisibility(View.VISIBLE);
        holder.sizeView.setText(doc.getCreatetime());

        // Collapsing on each bind stops a recycled row from appearing with the previous item's
        // footer open.
        holder.starView.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.expandView.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.GONE);

        updateSelectionState(holder);

    }

    /**
     * Unhighlighted title: downloaded documents get the encoded name plus the img mark through
     * imageGetter, others get plain text.
     */
    private void setDocumentName(ItemViewHolder holder, final DocumentList doc, String
            docName) {
        if (DocumentTransferHelper.isDocumentDownloaded(doc
                .getDocumentid(), activity)) {
            holder.titleView.setText(Html.fromHtml(TextUtils.htmlEncode(docName) +
                    " <img src='2130838551'/>", imageGetter,
                    null));
        } else {
            holder.titleView.setText(docName);
        }
    }

    /**
     * Folders have no size, so dateView is always hidden; the subtitle is hidden too, and the row
     * is left collapsed like a document row.
     */
    private void bindFolder(ItemViewHolder holder, FolderList folder) {

        holder.dateView.setVisibility(View.GONE);

        if (!folder.isShareFolder() && !folder.isSharePermit()) {
            holder.detailsView.setVisibility(View.GONE);
        } else {
            if (folder.isShare()) {
                holder.detailsView.setVisibility(View.VISIBLE);
            } else {
                holder.detailsView.setVisibility(View.GONE);
            }
        }

        // Folder Image
        if (folder.isDeptFolder()) {
            holder.sizeView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.drawable.mobark_doc_qywj);
            holder.titleView.setTextColor(activity.getResources().getColor(R
                    .color.m_footer_font_color_on));
            updateSelectionState(holder);
            resetItemMargin(holder);
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(R
                    .color.m_font_color_normal));
            holder.iconView.setImageResource(R.drawable.mobark_info_file_folder);

            holder.sizeView.setVisibility(View.VISIBLE);
            String sizeText = folder.getCreatetime();
            if (StringUtils.isNotEmpty(sizeText)) {
                holder.sizeView.setVisibility(View.VISIBLE);
                holder.sizeView.setText(sizeText);
            } else {

                holder.sizeView.setVisibility(View.GONE);

            }

            // Only managed non-department folders keep the divider and restored margin outside
            // selection mode; other folders get the same reset as department folders.
            if (folder.isManageFolder()) {
                updateSelectionState(holder);

            } else {
                updateSelectionState(holder);
                resetItemMargin(holder);
            }
        }

        holder.titleView.setText(folder.getFoldername());
        holder.subtitleView.setVisibility(View.GONE);

        holder.starView.setImageResource(R.drawable.mobark_work_arrow_down);
        holder.expandView.setVisibility(View.GONE);
        holder.footerView.setVisibility(View.GONE);

    }

    /**
     * Both routes pass the item under "obj": a pad shows McmFxPadFragment inside padFragment, a
     * phone starts McmFxActivity.
     */
    void openFileDetail(Serializable s, int position) {
        boolean isPad = DeviceUtil.isPad(activity);
        if (isPad) {
            McmFxPadFragment padFragment1 = new McmFxPadFragment();
            Bundle b = new Bundle();
            b.putSerializable("obj", s);
            padFragment1.setArguments(b);
            padFragment.showDetailFragment(padFragment1);
        } else {
            Intent intent = new Intent(activity, McmFxActivity.class);
            intent.putExtra("obj", s);
            activity.startActivity(intent);
        }
    }

    /**
     * Only acts in selection mode; the selected set is padFragment.getSelectedItems on a pad, or
     * EnterpriseDocActivity.getSelectedDocs on a phone when the activity is one. getView attaches
     * the new change listener first, so any correction made here reaches
     * DocumentCheckedChangeListener for this item.
     */
    private void syncCheckState(Object doc, ToggleButton checkBox) {
        if (selectionMode) {
            if (DeviceUtil.isPad(activity)) {
                if (padFragment != null) {
                    if (padFragment.getSelectedItems().contains(doc)) {
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        }
                    }
                }
            } else {
                if (activity instanceof EnterpriseDocActivity) {
                    if (((EnterpriseDocActivity) activity).getSelectedDocs()
                            .contains(doc)) {
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        }
                    } else {
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is the confirm text, the name and "?"; DeleteFolderClickListener prefixes folder
     * names with the folder label. The OK label is on the negative button, wired to
     * DeleteDocumentClickListener with the item and position, and the cancel label is on the
     * positive button.
     */
    void showDeleteDialog(Object doc, String name, int position) {


        InputDialogBuilder b = new InputDialogBuilder(activity);
        b.setTitle(AppUtils.getString(R.string.doc_delete))
                .setMessage(AppUtils.getString
                        (R.string.doc_complete_del_confirm) + name + "?")
                .setNegativeButton(AppUtils.getString(R.string.item_ok),
                        new DeleteDocumentClickListener(this, doc, position))
                .setPositiveButton(AppUtils.getString(R.string.item_cancel),
                        new DismissClickListener(this)).create().show();
    }

    /**
     * Hides the divider and zeroes the right margin of the row content; rows without layout params
     * only lose the divider.
     */
    private void resetItemMargin(ItemViewHolder holder) {
        holder.divider.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.menuButton
                .getLayoutParams();
        if (params != null) {
            params.rightMargin = 0;
            holder.menuButton.setLayoutParams(params);
        }
    }

    /**
     * On a pad, padFragment must also be a BundleConsumer, because the share fragment reports
     * back through it. On a phone the result comes back to the activity's onActivityResult with
     * request code 0x111. Both routes pass the item as "obj" and the row index as "position".
     */
    final void openShareView(Serializable s, int position) {
        boolean isPad = DeviceUtil.isPad(activity);
        if (isPad) {
            McmSharePadFragment padFragment1 = new McmSharePadFragment();
            padFragment1.setCallback((BundleConsumer) padFragment);
            Bundle b = new Bundle();
            b.putSerializable("obj", s);
            b.putInt("position", position);
            padFragment1.setArguments(b);
            padFragment.showDetailFragment(padFragment1);
        } else {
            Intent i = new Intent(activity, McmShareActivity.class);
            i.putExtra("obj", s);
            i.putExtra("position", position);
            activity.startActivityForResult(i, 0x111);
        }

    }

    /**
     * A pad uses EditDialogBuilder with a hint and the old name prefilled; a phone uses
     * InputDialogBuilder with a title. Each OK listener receives the builder along with the item
     * and row position.
     */
    final void showRenameDialog(Object o, String oldName, int position) {
        boolean isPad = DeviceUtil.isPad(activity);
        if (isPad) {
            EditDialogBuilder edittext_dialog = new EditDialogBuilder(activity);
            edittext_dialog
                    .setHint(AppUtils.getString(R.string.doc_rename))
                    .setText(oldName)
                    .setOkButton(AppUtils.getString(R.string.item_ok),
                            new RenameTextDialogClickListener(this,
                                    edittext_dialog, o, position))
                    .setBackButton(AppUtils.getString(
                            R.string.item_close), new NoopDialogClickListener
                            (this)).create().show();
        } else {
            InputDialogBuilder b = new InputDialogBuilder(activity);
            b.setTitle(AppUtils.getString(R.string.doc_rename))
                    .setInputText(oldName)
                    .setNegativeButton(AppUtils.getString(R.string.item_ok),
                            new RenameDocumentActivityListener(this, b, o, position))
                    .setPositiveButton(AppUtils.getString(R.string.item_close),
                            new DismissOnlyClickListener(this))
                    .create().show();
        }
    }

    /**
     * Removes by index, since the argument is an int, and does not notify; callers must call
     * notifyDataSetChanged, and an out-of-range index throws IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
        }
    }

    /**
     * Renames in place without notifying; entries that are neither folders nor documents are
     * ignored, and an out-of-range index throws.
     */
    public void renameItem(int position, String newName) {
        Object fo = items.get(position);
        if (fo != null) {
            if (fo instanceof FolderList) {
                ((FolderList) fo)
                        .setFoldername(newName);
            } else if (fo instanceof DocumentList) {
                ((DocumentList) fo).setDocumentname(newName);
            }
        }
    }

    /**
     * In the SHARE list, unsharing removes the row and sharing changes nothing; an exception from
     * the removal, such as a bad index, is printed and dropped. In other lists the item's share
     * flag is set, so the next bind shows or hides its share mark.
     */
    public void setShareState(int position, boolean shared) {
        if (fileType.equals(FILE_TYPE.SHARE.getValue())) {
            if (!shared) {
                try {
                    items.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Object fo = items.get(position);
            if (fo != null) {
                if (fo instanceof FolderList) {
                    FolderList folder = ((FolderList) fo);
                    if (shared) {
                        folder.setShareYes();
                    } else {
                        folder.setShareNo();
                    }
                } else if (fo instanceof DocumentList) {

                    DocumentList doc = ((DocumentList) fo);
                    if (shared) {
                        doc.setShareYes();
                    } else {
                        doc.setShareNo();
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Both device branches build the same option list: copy, move and rename always take positions
     * 0 to 2. With share permission, position 3 is share_fx, and position 4 is the enterprise
     * share setting if the document is already shared, or share_gx if not. Keep the pad and phone
     * lists in the same order.
     */
    public void showDocumentMenu(final DocumentList doc, int position) {

        boolean isPad = DeviceUtil.isPad(activity);
        if (isPad) {
            ActionSheetDialog2 actionSheet = new ActionSheetDialog2
                    (activity);
            actionSheet.setCancelText(AppUtils.getString(R.string
                    .item_cancel));
            if (doc.isSharePermit()) {
                if (doc.isShare()) {

                    actionSheet.setItems(AppUtils.getString(R.string
                            .doc_copy), AppUtils.getString
                            (R.string.doc_move), AppUtils.getString(R
                            .string.doc_rename), AppUtils.getString
                            (R.string.doc_share_fx), AppUtils.getString
                            (R.string.doc_enterprise_share_setting));
                } else {
                    actionSheet.setItems(AppUtils.getString(R.string
                            .doc_copy), AppUtils.getString
                            (R.string.doc_move), AppUtils.getString(R
                            .string.doc_rename), AppUtils.getString
                            (R.string.doc_share_fx), AppUtils.getString
                            (R.string.doc_share_gx));

                }

            } else {
                actionSheet.setItems(AppUtils.getString(R.string
                        .doc_copy), AppUtils.getString
                        (R.string.doc_move), AppUtils.getString(R
                        .string.doc_rename));
            }
            actionSheet
                    .setListener(new DocumentMenuCallback(this, doc, position));
            actionSheet.setOverlayClickable(true);
            actionSheet.displayContent();
        } else {
            ActionSheetDialog actionSheet = new ActionSheetDialog(
                    activity);

            // The phone sheet takes the cancel label through setTitle, matching setCancelText on
            // the pad sheet.
            actionSheet.setTitle(AppUtils.getString(R.string
                    .item_cancel));
            if (doc.isSharePermit()) {
                if (doc.isShare()) {
                    actionSheet.addOptions(new String[]{AppUtils.getString(R.string
                            .doc_copy), AppUtils.getString
                            (R.string.doc_move), AppUtils.getString(R
                            .string.doc_rename), AppUtils.getString
                            (R.string.doc_share_fx), AppUtils.getString
                            (R.string.doc_enterprise_share_setting)});
                } else {
                    actionSheet.addOptions(new String[]{AppUtils.getString(R.string
                            .doc_copy), AppUtils.getString
                            (R.string.doc_move), AppUtils.getString(R
                            .string.doc_rename), AppUtils.getString
                            (R.string.doc_share_fx), AppUtils.getString
                            (R.string.doc_share_gx)});
                }
            } else {

                actionSheet.addOptions(new String[]{AppUtils.getString(R.string
                        .doc_copy), AppUtils.getString(R.string.doc_move),
                        AppUtils.getString(R.string.doc_rename)});
            }
            actionSheet
                    .setListener(new DocumentActionCallback(this, doc, position));
            actionSheet.setCancelable(true);
            actionSheet.showSheet();

        }
    }

    /**
     * Always exactly two options: share_fx first, then the share setting for a shared folder or
     * share_gx otherwise. The sheet is handed to the callback along with the folder and position.
     */
    public void showFolderMenu(final FolderList doc, final int position) {

        final ActionSheetDialog actionSheet = new ActionSheetDialog(
                activity);
        actionSheet.setTitle(AppUtils.getString(R.string.item_cancel));

        if (doc.isShare()) {
            actionSheet.addOptions(new String[]{AppUtils.getString(R.string
                    .doc_share_fx), AppUtils.getString(R
                    .string.doc_enterprise_share_setting)});
        } else {
            actionSheet.addOptions(new String[]{AppUtils.getString(R.string
                    .doc_share_fx), AppUtils.getString(R
                    .string.doc_share_gx)});
        }

        actionSheet.setListener(new FolderOptionsCallback(this, doc, position, actionSheet));
        actionSheet.setCancelable(true);
        actionSheet.showSheet();

    }

    public void setPadFragment(DocsPadFragment padFragment) {
        this.padFragment = padFragment;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Replaces the contents without notifying; a null argument throws NullPointerException from
     * addAll.
     */
    public void setItems(ArrayList items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Rows change only after the caller calls notifyDataSetChanged, which reruns
     * updateSelectionState and syncCheckState.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public void clearItems() {
        this.items.clear();
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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
        // The position doubles as the id, so ids shift after removeItem.
        return position;
    }

    /**
     * View-holder pattern: views are looked up once per inflated row and reused through the tag on
     * later calls.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemViewHolder holder;

        if (convertView == null) {
            // Inflate a view template
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View item_document = null;

            // Both layouts must define every id looked up below, since the same holder code reads
            // either one.
            if (DeviceUtil.isPad(activity)) {
                item_document = inflater.inflate(
                        R.layout.mobark_pad_item_enterprisefile, null);
            } else {
                item_document = inflater.inflate(
                        R.layout.mobark_item_enterprisefile, null);
            }

            holder = new ItemViewHolder(this);
            holder.checkBox = (ToggleButton) item_document.findViewById(R.id
                    .mark_file_checkbox);
            holder.menuButton = item_document
                    .findViewById(R.id.mobark_item_fileleft);
            // Captured from a freshly inflated row, before any bind can change it, so
            // itemRightMargin always holds the layout's value; each inflation overwrites it with
            // that same value.
            RelativeLayout.LayoutParams inflatedParams = (RelativeLayout.LayoutParams) holder.menuButton
                    .getLayoutParams();
            if (inflatedParams != null) {
                itemRightMargin = inflatedParams.rightMargin;
            }
            // This view is also the expand toggle set by bindToggleClick, and resetItemMargin
            // hides it, so rows in selection mode, department folders and non-managed folders
            // cannot be expanded.
            holder.divider = item_document.findViewById(R.id
                    .mark_downmenu_layout);
            holder.starView = (ImageView) item_document
                    .findViewById(R.id.arrow_imgview);
            holder.titleView = (TextView) item_document
                    .findViewById(R.id.mark_filename_txt);
            holder.subtitleView = (TextView) item_document
                    .findViewById(R.id.mark_fdownloaded_flag_txt);
            holder.iconView = (ImageView) item_document.findViewById(R.id
                    .mark_filetype_logo);
            holder.detailsView = item_document.findViewById(R.id
                    .mark_fileshare_logo);
            holder.sizeView = (TextView) item_document
                    .findViewById(R.id.mobk_filecreatetime_txt);
            holder.dateView = (TextView) item_document
                    .findViewById(R.id.mobk_filesize_txt);
            holder.expandView = item_document
                    .findViewById(R.id.mobark_f_downlayout);
            holder.footerView = item_document
                    .findViewById(R.id.mobark_d_downlayout);
            item_document.setTag(holder);
            view = item_document;
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        final Object item = items.get(position);

        // Documents expand mobark_d_downlayout and folders expand mobark_f_downlayout; each kind
        // also gets its own long-press and tap listeners.
        if (item instanceof DocumentList) {

            DocumentList codoc = (DocumentList) item;

            bindDocument(holder, codoc);

            holder.menuButton.setOnLongClickListener(new
                    EnterSelectionLongClickListener(this));

            holder.menuButton.setOnClickListener(new PreviewDocumentClickListener
                    (this, codoc, holder));

            bindToggleClick(holder.divider, holder.footerView, holder.starView,
                    view);

            bindDocumentButtons(holder.footerView, codoc, position);

        } else if (item instanceof FolderList) {
            FolderList folder = (FolderList) item;
            bindFolder(holder, folder);

            holder.menuButton
                    .setOnLongClickListener(new LongPressSelectClickListener(this));

            holder.menuButton.setOnClickListener(new OpenFolderClickListener(this,
                    folder, holder));

            bindToggleClick(holder.divider, holder.expandView, holder.starView,
                    view);

            bindFolderButtons(holder.expandView, folder, position);
        }

        // Outside selection mode the box is cleared before the new listener is attached below.
        if (!selectionMode) {
            holder.checkBox.setChecked(false);
        }

        // The listener is replaced on every bind so it reports the current item.
        holder.checkBox
                .setOnCheckedChangeListener(new DocumentCheckedChangeListener(this, item));
        syncCheckState(item, holder.checkBox);

        return view;

    }

}
