/*
 * Shows modules as selectable tiles under group headers and tracks which ones the user has picked.
 * Groups come from setGroups and tiles from appendModules; addModules seeds both the baseline and
 * the current selection with already saved modules. Each tile gets a ModuleSelectClickListener
 * that toggles its module through addSelected and removeSelected, capped at maxSelectCount.
 * saveModules then writes the difference between baseline and selection to ExmobiDB for the
 * logged-in account.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiDB;
import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.model.OaSetInfo;
import com.welmerex.mobileark.model.PersonInfo;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.StickyHeaderAdapter;
import com.welmerex.util.AppUtils;
import com.welmerex.util.DeviceUtil;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class ModuleSelectAdapter implements StickyHeaderAdapter {
	Context context;
	/**
	 * Observers registered by the hosting view; none of the setters notify, so notifyDataChanged
	 * must be called after changing groups or modules.
	 */
	private final DataSetObservable dataSetObservable = new DataSetObservable();
	private ArrayList appDataList = new ArrayList<AppDataInfo>();
	private ArrayList moduleList = new ArrayList<Module>();
	/**
	 * Selection as loaded by addModules, left unchanged so saveModules can work out what was added
	 * or removed.
	 */
	private ArrayList<Module> originalModules = new ArrayList<Module>();
	/**
	 * Current selection, shared with ModuleSelectClickListener, which reads its size and changes
	 * it through addSelected and removeSelected.
	 */
	ArrayList<Module> selectedModules = new ArrayList<Module>();
	/**
	 * Upper bound on selectedModules enforced by ModuleSelectClickListener. The constructor always
	 * overwrites this default.
	 */
	int maxSelectCount = 8;

	public ModuleSelectAdapter(Context context,int maxSelect) {
		super();
		this.context = context;
		this.maxSelectCount = maxSelect;

	}

	/**
	 * Besides the highlighted background and title color, this marks the module selected, so its
	 * click listener deselects it on the next tap.
	 */
	private void setSelectedStyle(TextView v,Module info) {
		if (DeviceUtil.isPadDevice(context)) {
			v.setBackgroundResource(R.drawable.pad_mplus_work_gz_on);
		} else {
			v.setBackgroundResource(R.drawable.mobark_work_gz_on);
		}
		v.setTextColor(context.getResources().getColor(R.color.m_font_color_module_title));
		info.setSelected(true);
	}

	/**
	 * Matches by module name and app id only, ignoring app type, and removes at most the first
	 * match.
	 */
	void removeSelected(Module tempInfo) {
		Module delInfo = null;
		for (Module info : selectedModules) {
			if (info.getModulename().equals(tempInfo.getModulename())
					&& info.getAppid().equals(tempInfo.getAppid())) {
				delInfo = info;
				break;
			}
		}
		selectedModules.remove(delInfo);
	}

	/**
	 * Adds only when no entry has the same name, app id and app type, so a module is never listed
	 * twice.
	 */
	void addSelected(Module tempInfo) {
		boolean isexist = false;
		for (Module info : selectedModules) {
			if(info.getModulename().equals(tempInfo.getModulename())
					&& info.getAppid().equals(tempInfo.getAppid())
					&& info.getAppType().equals(tempInfo.getAppType())) {
				isexist = true;
				break;
			}
		}
		if (!isexist)
			selectedModules.add(tempInfo);
	}

	/**
	 * Every row reports disabled, so the list itself does not handle taps; the listener set on
	 * each tile in getView does.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}

	@Override
	public int getCount() {
		return moduleList.size();
	}

	@Override
	public Object getItem(int position) {
		return (Module) moduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh tile is inflated on each call and convertView is ignored, so style and listener
		// never carry over from a recycled row.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = null;
		if (DeviceUtil.isPadDevice(context)) {
			itemView = inflater.inflate(R.layout.mobark_pad_item_moduel_normal,
					null);
		} else {
			itemView = inflater.inflate(R.layout.mobark_item_moduel_normal,
					null);
		}

		TextView titleView = (TextView) itemView.findViewById(R.id.title);
		Module module = (Module) moduleList.get(position);
		String title = module.getModulename();
		String appid = module.getAppid();

		// Same three-field match as addSelected; a hit highlights the tile and sets the module's
		// selected flag.
		if (selectedModules != null) {
			for (Module info : selectedModules) {
				if (info.getModulename().equals(title)
						&& info.getAppid().equals(appid)
						&& info.getAppType().equals(module.getAppType())) {
					setSelectedStyle(titleView,module);
					break;
				}
			}
		}
		if (StringUtils.isNotEmpty(title)) {
			// Titles are shortened with a limit of 6; if truncateString throws, the fallback keeps
			// the first six characters, e.g. "ABCDEFGH" becomes "ABCDEF".
			try {
				titleView.setText(AppUtils.truncateString(title, 6));
			} catch (Exception e) {
				if (title.length() <= 6) {
					titleView.setText(title);
				} else {
					titleView.setText(title.substring(0, 6));
				}
			}
		}
		itemView.setOnClickListener(new ModuleSelectClickListener(this,module,titleView,position));
		return itemView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}


	@Override
	public int getHeaderId(int position) {
		// The header id is the module count of the group at this position in appDataList.
		return ((AppDataInfo) appDataList.get(position))
				.getModluesCount();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (DeviceUtil.isPadDevice(context)) {
				// 布局文件
				convertView = inflater.inflate(
						R.layout.mobark_pad_item_moduel_group, null);
			} else {
				// 布局文件
				convertView = inflater.inflate(
						R.layout.mobark_item_moduel_group, null);
			}
		}
		// Fixed header size: 400 pixels wide and 30 dp high, converted to pixels for the device
		// density.
		int height = DeviceUtil.dpToPx(context, 30.0F);
		convertView.setLayoutParams(new ViewGroup.LayoutParams(400, height));
		TextView v = (TextView) convertView.findViewById(R.id.title);
		AppDataInfo ret = (AppDataInfo) appDataList.get(position);
		v.setText(ret.name_);
		return convertView;
	}

	public void notifyDataChanged() {
		dataSetObservable.notifyChanged();
	}

	@Override
	public int getColumnCount() {
		return appDataList.size();
	}

	/**
	 * Replaces all groups; headers change only after notifyDataChanged.
	 */
	public void setGroups(ArrayList groups) {
		appDataList.clear();
		appDataList.addAll(groups);
	}

	/**
	 * Null is ignored; otherwise the modules become both the saved baseline and the initial
	 * selection.
	 */
	public void addModules(ArrayList modules) {
		if (null == modules)
			return;
		originalModules.addAll(modules);
		selectedModules.addAll(modules);
	}

	/**
	 * Inserts each selected module that is absent from the baseline and deletes each baseline
	 * module no longer selected. Both use the current account and Ecid from Global, and membership
	 * goes through Module's equals via contains. The baseline is not updated, so a second call
	 * repeats the same writes.
	 */
	public void saveModules() {
		for (Module info : selectedModules) {
			if(!originalModules.contains(info)){
				PersonInfo person = Global.getInstance().getPersonInfo();
				OaSetInfo oaInfo = Global.getInstance().getSettinfo();
				ExmobiDB.getInstance().insertModule(person.getAccount(), oaInfo.getEcid(), info, true);
			}
		}
		for (Module info : originalModules) {
			if(!selectedModules.contains(info)){
				PersonInfo person = Global.getInstance().getPersonInfo();
				OaSetInfo oaInfo = Global.getInstance().getSettinfo();
				ExmobiDB.getInstance().deleteModule(person.getAccount(), oaInfo.getEcid(), info);
			}
		}
	}
	
	/**
	 * Adds tiles without clearing earlier ones.
	 */
	public void appendModules(ArrayList modules) {
		this.moduleList.addAll(modules);
	}

}
