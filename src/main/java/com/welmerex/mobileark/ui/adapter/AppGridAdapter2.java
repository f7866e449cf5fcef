/*
 * Feeds a draggable app grid from the shared AppListManager: there is one cell per app plus a
 * trailing add cell. The constructor registers an AppDataObserver, so changes in the manager
 * refresh the grid. getView chooses between a drag-time snapshot, a blank placeholder for the
 * dragged cell, and a freshly inflated cell bound through bindItem and fillItemView. Delete mode
 * lives in animatingPosition: setDeleteVisibility marks one cell, fillItemView shows that cell's
 * delete button, playScaleAnimation scales it down, and AppAnimatorListener later clears the mark
 * for self apps. swapItems reorders the manager's installed list while a drag moves cells.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.manager.AppListManager;
import com.welmerex.mobileark.model.AppConstant;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppPadFragment;
import com.welmerex.mobileark.ui.fragment.WorkSpackFragment;
import com.welmerex.mobileark.ui.widget.drag.DragGridAdapter;
import com.welmerex.mobileark.ui.widget.drag.DragGridView;
import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.gzcentaline.mcoaark.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 应用GRID
 */
public class AppGridAdapter2 extends BaseAdapter implements DragGridAdapter {
    protected Context context;

    static final String TAG = AppGridAdapter2.class.getSimpleName();

    private boolean editMode = false;
    private WorkSpackFragment workFragment;
    private AppPadFragment padFragment;

    private AppDataObserver dataObserver;
    /**
     * A single holder is shared by every getView call and its fields are reassigned for each cell,
     * so it only points at the views of the cell bound most recently.
     */
    private AppGridHolder viewHolder = new AppGridHolder();
    private LayoutInflater layoutInflater;

    /**
     * Position of the cell being dragged, or -1 when none; that cell is drawn as a blank coloured
     * block.
     */
    private int dragPosition = -1;
    private DragGridView dragGridView = null;
    private boolean isPad = false;

    //handle delete
    int animatingPosition = -1;
    /**
     * Whether the delete-marked cell plays the scale animation when it is redrawn;
     * setAnimatingPosition always sets this to false.
     */
    private boolean animateEnabled = false;

    /**
     * Singleton that holds the app list; counts and items are read from it, and swapItems reorders
     * its installed list.
     */
    private AppListManager appDataManager = AppListManager.getInstance();

    /**
     * The grid passed in must be a DragGridView, or the cast throws ClassCastException. Manager
     * changes reach notifyDataSetChanged from this point on.
     */
    public AppGridAdapter2(Context context, GridView gridView) {
        this.context = context;
        dataObserver = new AppDataObserver(this);
        appDataManager.registerObserver(dataObserver);

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dragGridView = (DragGridView) gridView;
        isPad = DeviceUtil.isPad(context);
    }

    /**
     * Both axes step from 1.3x back to normal size over 200 ms. The listener then gets the
     * position so it can clear the delete mark.
     */
    private void playScaleAnimation(View view, final int mAnimatingPosition) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.05f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.05f, 1.0f);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.addListener(new AppAnimatorListener(this, mAnimatingPosition));
        scaleSet.setDuration(200).start();
    }

    /**
     * Called from a cell's delete button; opens the uninstall dialog for that app and passes this
     * adapter along.
     */
    void deleteApp(AppDataInfo dataInfo) {
        AppDataManager.showUninstallDialog(context, dataInfo, this, true);
    }

    /**
     * One extra cell beyond the manager's type-1 count holds the add button. For example, 5 apps
     * give 6 cells, and position 5 is the add cell.
     */
    @Override
    public int getCount() {
        Log.d("asdf", String.valueOf(appDataManager.getCount(1) + 1));
        return appDataManager.getCount(1) + 1;
    }

    /**
     * Any position at or past the app count gives null, including the trailing add cell, so
     * callers must check for null.
     */
    public AppDataInfo getAppInfo(int position) {
        if (position >= appDataManager.getCount(1)) {
            return null;
        }
        return appDataManager.getAppAt(position, 1);
    }

    /**
     * Asks each host fragment that has been set to refresh; a null fragment is skipped.
     */
    public void releaseResources() {
        if (workFragment != null) {
            workFragment.refreshUI();
        }
        if (padFragment != null) {
            padFragment.refreshModuleVisibility();
        }
    }

    /**
     * Marks the cell to draw as a placeholder while dragging (-1 clears it) and redraws at once.
     */
    @Override
    public void setHiddenPosition(int position) {
        dragPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * Moves the item from one index to another by swapping neighbours one step at a time, which
     * shifts the cells in between. For example, moving from 1 to 3 on [A,B,C,D] swaps 1-2 and then
     * 2-3, giving [A,C,D,B]. The item is captured before the loop and written back at the target
     * index.
     */
    @Override
    public void swapItems(int from, int to) {
        AppDataInfo fromObject = getAppInfo(from);
        ArrayList<AppDataInfo> list = appDataManager.getInstalledApps();
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        list.set(to, fromObject);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Sets a delete mark without enabling the scale animation; the animate flag here only decides
     * whether to redraw now.
     */
    public void setAnimatingPosition(int position, boolean animate) {
        setDeleteVisibility(position, animate, false);
    }

    /**
     * Records which cell shows its delete button (-1 for none) and whether that cell animates.
     * Without animate, the change appears only on the next redraw.
     */
    @Override
    public void setDeleteVisibility(int position, boolean animate, boolean animateEnabled) {
        animatingPosition = position;
        this.animateEnabled = animateEnabled;

        if (animate) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getDeleteItemPosition() {
        return animatingPosition;
    }

    public void setWorkFragment(WorkSpackFragment workFragment) {
        this.workFragment = workFragment;
    }

    public void setPadFragment(AppPadFragment padFragment) {
        this.padFragment = padFragment;
    }

    /**
     * 把数据绑定到界面
     */
    protected void bindItem(AppGridHolder holderView, AppDataInfo dataInfo, final int position) {
        //绑定数据到界面
        fillItemView(holderView, dataInfo, position);

        //add event handler
        if (!isPad) {
            // Only phones attach a click handler to the delete button; on pads the button gets
            // none.
            holderView.deleteView.setOnClickListener(new AppItemClickListener(this, dataInfo));
        }
    }

    /**
     * 绑定数据到界面
     */
    protected void fillItemView(AppGridHolder holder, AppDataInfo dataInfo, int position) {
        // Icons normally sit under the app's file root. ExMobi apps store a full path in icon_, so
        // that path replaces the joined one.
        String logoPath = AppConstant.getFileRootPath(context) + dataInfo.icon_;

        if (dataInfo.isExmobi()) { // ExMobi应用直接使用图标路径
            logoPath = dataInfo.icon_;
        }

        // 自有应用固定图标
        if (dataInfo.isSelfApp()) {
            holder.logoView.setImageResource(R.drawable.mobark_doc_icon);
            holder.deleteView.setVisibility(View.GONE);
            holder.underlineView.setVisibility(View.GONE);
        } else {
            // A missing or unreadable icon file decodes to null, so the default app icon is
            // decoded instead; if that also fails, the old image stays.
            Bitmap logoBitmap = BitmapFactory.decodeFile(logoPath);
            if (logoBitmap == null) {
                logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mobark_work_app_default);
            }
            if (logoBitmap != null) {
                holder.logoView.setImageBitmap(logoBitmap);
            }

            //有新版本时显示升级标记
            if (dataInfo.hasUpdateVersion) {
                holder.underlineView.setVisibility(View.VISIBLE);
            }
            else {
                holder.underlineView.setVisibility(View.GONE);
            }

            // 处理删除按钮
            if (animatingPosition == position) {
                // Only the cell matching animatingPosition shows its delete button; self apps
                // never show it.
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        // 应用名称
        holder.nameView.setText(dataInfo.name_);
    }

    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    /**
     * Ids are plain positions, so an item's id changes when it moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and builds a new view on every call. During a drag, cells come from
     * snapshots cached in the DragGridView under appid#apptype (a fixed tag for the add cell), and
     * the dragged cell becomes a blank block of the snapshot's size. When no snapshot exists,
     * binding continues as usual.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View _convertView = null;
        // isDragging is read statically from DragGridView. The snapshot path runs only when it is
        // set and this adapter also has a dragged position.
        if (DragGridView.isDragging && dragPosition != -1) {
            AppDataInfo dataInfo = getAppInfo(position);
            String tag = "mobark_item_appgrid";
            if (dataInfo != null) {
                tag = dataInfo.appid_ + "#" + dataInfo.apptype;
            }
            Bitmap bitmap = dragGridView.getCachedShot(tag);
            if (bitmap != null) {
                if (position == dragPosition) {
                    TextView mTemp_dragged_item = new TextView(context);
                    mTemp_dragged_item.setLayoutParams(new AbsListView.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
                    mTemp_dragged_item.setBackgroundColor(DragGridView.DRAG_BACKGROUND_COLOR);

                    _convertView = mTemp_dragged_item;
                    _convertView.setTag("textView");
                    return _convertView;
                } else {
                    ImageView newShot = new ImageView(context);
                    newShot.setImageBitmap(bitmap);
                    _convertView = newShot;
                    _convertView.setTag("imageView");
                    _convertView.setVisibility(View.VISIBLE);
                    return _convertView;
                }
            } else {
                _convertView = layoutInflater.inflate((isPad ? R.layout.mobark_pad_item_appgrid : R.layout.mobark_item_appgrid), null);
                _convertView.setVisibility(View.VISIBLE);
                _convertView.setTag("convertView");
                LogUtil.debug("bitmap == null:");
                LogUtil.debug("position:" + position);
                LogUtil.debug("position tag:" + tag);
            }
        } else {
            _convertView = layoutInflater.inflate(isPad ? R.layout.mobark_pad_item_appgrid : R.layout.mobark_item_appgrid, null);
            _convertView.setTag("convertView");

            //处理删除动画
            if (animateEnabled && animatingPosition == position) {
                // Only the marked cell animates, and only when setDeleteVisibility enabled it.
                playScaleAnimation(_convertView, position);
            }
        }

        // The dragged cell is replaced by a coloured block sized from the inflated view's current
        // width and height.
        if (dragPosition != -1 && position == dragPosition) {
            TextView mTemp_dragged_item = new TextView(context);
            mTemp_dragged_item.setLayoutParams(new AbsListView.LayoutParams(_convertView.getWidth(), _convertView.getHeight()));
            mTemp_dragged_item.setBackgroundColor(DragGridView.DRAG_BACKGROUND_COLOR);
            _convertView = mTemp_dragged_item;
            _convertView.setTag("textView");
        } else {
            //绑定数据到控件
            viewHolder.logoView = (ImageView) _convertView.findViewById(R.id.mobark_grid_item_logo);
            viewHolder.deleteView = (ImageView) _convertView.findViewById(R.id.mobark_grid_item_delete);
            viewHolder.nameView = (TextView) _convertView.findViewById(R.id.mobark_grid_item_name);
            viewHolder.underlineView = _convertView.findViewById(R.id.mobark_grid_item_u);

            // 如果不是最后一个
            if (position < getCount() - 1) {
                // Positions below getCount()-1 are apps, read by index from the installed list;
                // the last position is the add cell.
                AppDataInfo dataInfo = (AppDataInfo) appDataManager.getInstalledApps().get(position);
                bindItem(viewHolder, dataInfo, position);//绑定数据
            }
            // 如果是最后一个
            else {
                // The add cell gets the add icon and label, its delete button and update mark are
                // hidden, and any animation left on the view is cleared.
                viewHolder.logoView.setImageResource(isPad ? R.drawable.pad_mplus_appadd : R.drawable.mobark_work_app_add);
                viewHolder.deleteView.setVisibility(View.GONE);
                viewHolder.underlineView.setVisibility(View.GONE);
                viewHolder.nameView.setText(R.string.app_add);
                _convertView.clearAnimation();
            }
        }


        return _convertView;
    }
}
