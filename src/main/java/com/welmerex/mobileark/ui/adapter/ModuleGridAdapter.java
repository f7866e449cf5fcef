package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.exmobi.ExmobiUtil;
import com.welmerex.exmobi.Module;
import com.welmerex.mobileark.biz.app.AppModules;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.pad.fragment.app.AppPadFragment;
import com.welmerex.mobileark.ui.fragment.WorkSpackFragment;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.FileUtils;
import com.gzcentaline.mcoaark.R;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 模块网格适配器
 *
 */
public class ModuleGridAdapter extends BaseAdapter {

	Context context;
	/**
	 * Loaded lazily by getModules. notifyDataSetChanged then refills this same list in place.
	 */
	private ArrayList modules;
	private boolean editing = false;
	/**
	 * -1 means nothing is selected. The selected cell shows its delete button.
	 */
	private int selectedPosition = -1;
	
	private ModuleObserver observer;
	
	static final String TAG = ModuleGridAdapter.class.getSimpleName();

	WorkSpackFragment workFragment;
	AppPadFragment padFragment;

	/**
	 * Registers with AppListManager so that list changes reach the fragments through
	 * ModuleObserver.
	 */
	public ModuleGridAdapter(Context context) {
		this.context = context;
		observer = new ModuleObserver(this);
		AppListManager.getInstance().registerObserver(observer);
	
	}

	/**
	 * While under the maximum, the extra last position is the add tile and returns null. For
	 * example, with 3 modules and a max of 8, positions 0–2 are modules and 3 is null.
	 */
	public Module getModule(int position) {
		int moduleSize = getModules().size();
		int max = AppConstant.getModuleMaxNum(context);
		if (moduleSize < max) {
			if (position == moduleSize) {
				return null;
			}
			return (Module) getModules().get(position);
		} else {
			return (Module) getModules().get(position);
		}
	}

	public ArrayList getModules() {
		if (modules == null) {
			modules = AppModules.getValidModules(context);
		}
		return modules;
	}

	public void selectPosition(int position, boolean notify) {
		this.selectedPosition = position;
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public void setWorkFragment(WorkSpackFragment workFragment) {
		this.workFragment = workFragment;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// Adds one slot for the add tile only while under the maximum. For example, 3 modules with
		// max 8 gives 4, and 8 modules with max 8 gives 8.
		int moduleSize = getModules().size();
		int max = AppConstant.getModuleMaxNum(context);
		if (moduleSize < max) {
			return moduleSize + 1;
		}
		return moduleSize;
	}

	@Override
	public Object getItem(int position) {
		return getModule(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ModuleItemHolder holder;
		// The holder is created only for a new view. Recycled views reuse it, so every branch must
		// reset whatever another branch may have set.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if(DeviceUtil.isPad(context)){
				view = inflater.inflate(R.layout.mobark_pad_item__modulegrid,
						null);
			}else {
				view = inflater.inflate(R.layout.mobark_item__modulegrid,
						null);
			}
			holder = new ModuleItemHolder();
			holder.logo = (ImageView) view.findViewById(R.id.emp_grid_item_logo);
			holder.name = (TextView) view.findViewById(R.id.emp_grid_item_name);
			holder.unreadBadge = (TextView) view
					.findViewById(R.id.emp_grid_item_u);
			holder.deleteButton = view
					.findViewById(R.id.module_grid_item_delete);
			view.setTag(holder);
		} else {
			holder = (ModuleItemHolder) view.getTag();
		}
		int moduleSize = getModules().size();
		if ((position == getCount() - 1)
				&& moduleSize < AppConstant.getModuleMaxNum(context)) {
			{
				if (DeviceUtil.isPad(context))
					holder.logo.setImageResource(R.drawable.pad_mplus_guanzhuadd);
				else
					holder.logo.setImageResource(R.drawable.mobark_work_gz_add);
				holder.deleteButton.setVisibility(View.GONE);
				holder.unreadBadge.setVisibility(View.GONE);
				holder.name.setText(R.string.app_module_focus_add);
				// Removes any animation left on a recycled view.
				view.clearAnimation();
				return view;
			}
		} else {
			final Module module = (Module) getModules().get(position);

			String imgName = AppModules.getModuleDir(context, module.getAppid(), module.getAppType(), module.getModuleimg());
			Drawable drawableImg = FileUtils
					.loadDrawable(imgName, context);
			if (drawableImg == null) {
				// Falls back to the app icon when the module image fails to load.
				drawableImg = context.getResources().getDrawable(R.drawable.icon);
			}

			if (drawableImg != null) {
				holder.logo.setImageDrawable(drawableImg);
			}
			String count = ExmobiUtil.getModuleMsgNum(module);

			// 设置未读消息标记
			if (StringUtils.isNotEmpty(count) && !"0".equals(count)) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
				try {
					if(Integer.valueOf(count)>=100){
						holder.unreadBadge.setText("99+");
					}else{
						holder.unreadBadge.setText(count);
					}
				} catch (Exception e) {
					holder.unreadBadge.setVisibility(View.GONE);
					holder.unreadBadge.setText("");
					e.printStackTrace();
				}
			} else {
				holder.unreadBadge.setVisibility(View.GONE);
				holder.unreadBadge.setText("");
			}
			String moduleName = module.getModulename();
			if (StringUtils.isNotEmpty(moduleName)) {
				holder.name.setText(moduleName);
			}
			if (selectedPosition == position) {
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The delete listener is wired only on phones. On a pad the button is shown
				// without a listener set here.
				if(!DeviceUtil.isPad(context)){
					holder.deleteButton.setOnClickListener(new ModuleClickListener(this,module));
				}
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// Before the first getModules call, modules is null and only the base notify runs.
		if(modules!=null){
			modules.clear();
			modules.addAll(AppModules.getValidModules(context));
		}
		super.notifyDataSetChanged();
	}
}
