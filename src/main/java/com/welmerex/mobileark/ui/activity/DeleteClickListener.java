/*
 * Clears the search box and hides the search results and no-result views. It then shows the
 * organization structure list again.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class DeleteClickListener implements View.OnClickListener
{
	final AddContactActivity activity;

	DeleteClickListener( AddContactActivity activity )
	{
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.searchInput.setText( "" );// 清空编辑框输入的搜索内容
		activity.searchInput.setHint( AppUtils.getString2(
				R.string.contact_search ) );// 设置编辑框的提示语
		activity.searchDeleteText.setVisibility( View.GONE );// 不显示清除按钮
		activity.noResultText.setVisibility( View.GONE );// 不显示搜索不到结果的提示语
		activity.searchListView.setVisibility( View.GONE );// 不显示搜索列表
		activity.noResultLayout.setVisibility( View.GONE );// 不显示搜索不到结果时的页面布局
		activity.structureListView.setVisibility( View.VISIBLE );// 显示组织机构选择列表
	}
}
