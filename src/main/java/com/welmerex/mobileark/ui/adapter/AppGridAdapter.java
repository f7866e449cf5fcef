/*
 * Feeds a grid of apps from the AppListManager singleton, always reading list type 1. Each cell
 * shows the app's name and a logo. The logo is a fixed drawable for the app's own entries;
 * otherwise it is decoded from a file path, with a default drawable used when decoding fails.
 * Inflated cells keep their child views in an AppGridViewHolder stored as the view tag, so
 * recycled cells skip the findViewById lookups.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.util.DeviceUtil;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.gzcentaline.mcoaark.R;

public class AppGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private AppListManager appManager;

	public AppGridAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		appManager = AppListManager.getInstance();
	}

	@Override
	public int getCount() {
		// Count and items both use list type 1, so getCount, getItem and getView index the same
		// list.
		return appManager.getCount(1);
	}

	@Override
	public Object getItem(int position) {
		return appManager.getAppAt(position, 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		AppGridViewHolder holder;
		
		// A new cell uses the pad layout or the phone layout depending on DeviceUtil.isPad; a
		// recycled cell reuses the holder from its tag.
		if (convertView == null) {
			if (DeviceUtil.isPad(this.context)) {
				convertView = inflater.inflate(
						R.layout.mobark_pad_item_appgrid, null);
			} else {
				convertView = inflater.inflate(R.layout.mobark_item_appgrid,
						null);
			}

			view = convertView;

			holder = new AppGridViewHolder();
			holder.logo = (ImageView) view
					.findViewById(R.id.mobark_grid_item_logo);
			holder.deleteIcon = (ImageView) view
					.findViewById(R.id.mobark_grid_item_delete);
			holder.badgeIcon = (ImageView) view
					.findViewById(R.id.mobark_grid_item_u);
			holder.nameText = (TextView) view
					.findViewById(R.id.mobark_grid_item_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AppGridViewHolder) convertView.getTag();
		}
		// Both icons are hidden on every bind, including recycled cells, so a reused cell never
		// keeps them visible.
		holder.deleteIcon.setVisibility(View.GONE);
		holder.badgeIcon.setVisibility(View.GONE);
		AppDataInfo data = appManager.getAppAt(position, 1);
		
		holder.nameText.setText(data.name_);

		// The path is normally the file root plus icon_; for Exmobi apps icon_ is used unchanged
		// as the full path.
		String urlpath = AppConstant.getFileRootPath(this.context)+ data.icon_;
		if ( data.isExmobi() ) {
			urlpath = data.icon_;
		}
		
		if ( data.isSelfApp() ) {
			holder.logo.setImageResource(R.drawable.mobark_doc_icon);
		} else {
			Bitmap bm = BitmapFactory.decodeFile(urlpath);
			// When the file is missing or cannot be decoded, decodeFile returns null and the
			// bundled default drawable is decoded instead.
			if ( bm == null ) {
				bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobark_work_app_default);
			}
			// setImageBitmap is only called with a non-null bitmap.
			if ( bm !=null ) {
				holder.logo.setImageBitmap(bm);
			}
		}
		
		
		return view;
	}

}
