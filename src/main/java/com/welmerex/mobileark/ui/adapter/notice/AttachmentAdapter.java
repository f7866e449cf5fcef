/*
 * Backs a grid of attachments. Each element of the list given to the constructor is read by
 * position as an AttachmentInfo, and getView turns it into a cell showing the attachment's name
 * and a file-type icon. Cells are inflated once and then reused. An AttachmentViewHolder stored as
 * the view's tag keeps the icon and title views, so a recycled cell needs no new lookups. The icon
 * is chosen from the text after the last dot in the name, matched without regard to case against
 * fixed groups of extensions in getFileIcon.
 */
package com.welmerex.mobileark.ui.adapter.notice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.net.obj.AttachmentInfo;
import com.gzcentaline.mcoaark.R;

import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Raw list whose elements must be AttachmentInfo or null. The caller's list is stored by
	 * reference and not copied.
	 */
	private List attachments;
	
	public AttachmentAdapter(Context context, List attachments) {
		super();
		this.context = context;
		this.attachments = attachments;
		// The inflater is taken once from the context's system service and reused for every new
		// cell.
		this.inflater = (LayoutInflater) context
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null element yields null instead of being cast. Any other type throws ClassCastException,
	 * and the position must lie within the list.
	 */
	public AttachmentInfo getAttachment(int position) {
		AttachmentInfo attachment = null;
		if(attachments.get(position) != null) {
			attachment = (AttachmentInfo) attachments.get(position);
		}
		return attachment;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty grid instead of throwing.
		return attachments == null ? 0 : attachments.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttachment(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids change when elements are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttachmentViewHolder holder;
		
		if(convertView == null) {
			// Inflating with a null parent means the layout root's own layout params from the XML
			// are not applied.
			convertView = inflater.inflate(R.layout.mobark_activity_notice_grid_item, null);
			holder = new AttachmentViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.tv_mobark_activity_notice_grid_item_title);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_mobark_activity_notice_grid_item);
			convertView.setTag(holder);
		} else {
			holder = (AttachmentViewHolder) convertView.getTag();
		}
		
		AttachmentInfo attachment = getAttachment(position);
		// A null element blanks the cell, so a recycled cell does not keep the previous
		// attachment's icon and title.
		if(attachment != null) {
			String title = attachment.attachmentName;
			// The extension is the last piece after splitting on literal dots. "report.final.PDF"
			// gives "PDF", which matches pdf. A name with no dot, such as "readme", yields the
			// whole name and falls to the default icon.
			String type = title.split("\\.")[title.split("\\.").length-1];
			int iconId = getFileIcon(type);
			Drawable d = context.getResources().getDrawable(iconId);
			// The drawable's bounds are set to 42 by 42 pixels before it is handed to the
			// ImageView.
			d.setBounds(0, 0, 42, 42);
			holder.icon.setImageDrawable(d);
			holder.title.setText(title);
		} else {
			holder.icon.setImageDrawable(null);
			holder.title.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Maps an extension to a drawable id, ignoring case. The first group that matches wins.
	 * Anything unmatched, including an empty string, gets the default icon.
	 */
	private int getFileIcon(String fileType) {
		
		if (fileType.equalsIgnoreCase("doc")
				|| fileType.equalsIgnoreCase("docx"))
			return R.drawable.mobark_info_file_doc;
		else if (fileType.equalsIgnoreCase("xls")
				|| fileType.equalsIgnoreCase("xlsx"))
			return R.drawable.mobark_info_file_xls;
		else if (fileType.equalsIgnoreCase("ppt")
				|| fileType.equalsIgnoreCase("pptx"))
			return R.drawable.mobark_info_file_ppt;
		else if (fileType.equalsIgnoreCase("png")
				|| fileType.equalsIgnoreCase("jpg")
				|| fileType.equalsIgnoreCase("jpeg")
				|| fileType.equalsIgnoreCase("bmp"))
			return R.drawable.mobark_info_file_img;
		else if (fileType.equalsIgnoreCase("pdf"))
			return R.drawable.mobark_info_file_pdf;
		else if (fileType.equalsIgnoreCase("txt"))
			return R.drawable.mobark_info_file_txt;
		else if (fileType.equalsIgnoreCase("zip")
				|| fileType.equalsIgnoreCase("rar"))
			return R.drawable.mobark_info_file_rar;
		else if (fileType.equalsIgnoreCase("dps"))
			return R.drawable.mobark_info_file_dps;
		else if (fileType.equalsIgnoreCase("mp3")
				|| fileType.equalsIgnoreCase("wav")
				|| fileType.equalsIgnoreCase("ape")
				|| fileType.equalsIgnoreCase("flac")
				|| fileType.equalsIgnoreCase("wave")
				|| fileType.equalsIgnoreCase("amr")
				|| fileType.equalsIgnoreCase("aac")
				|| fileType.equalsIgnoreCase("mid")
				)
			return R.drawable.mobark_info_file_music;
		else if (fileType.equalsIgnoreCase("mp4")
				|| fileType.equalsIgnoreCase("avi")
				|| fileType.equalsIgnoreCase("rmvb")
				|| fileType.equalsIgnoreCase("mkv")
				|| fileType.equalsIgnoreCase("rm")
				|| fileType.equalsIgnoreCase("mpg")
				|| fileType.equalsIgnoreCase("3gp")
				|| fileType.equalsIgnoreCase("vob")
				|| fileType.equalsIgnoreCase("mpeg")
				|| fileType.equalsIgnoreCase("mpg")
				|| fileType.equalsIgnoreCase("mov")
				|| fileType.equalsIgnoreCase("flv")
				)
			return R.drawable.mobark_info_file_vedio;
		else 
			return R.drawable.mobark_info_file_default;
	}

}
