/*
 * Builds the pages of the chat input's extension panel from the bundled asset more.txt.
 * loadMorePages reads the whole asset as UTF-8 and parses it as a JSON array of objects with txt
 * and img keys. It drops entries hidden by the video or file switches, localizes known labels
 * through localizeTitle and resolves each img name to a drawable ID. It then splits the resulting
 * MoreItem list into pages of six, the same page size PadGridClickListener uses to map a grid cell
 * back to a flat index.
 */
package com.welmerex.mobileark.ui.widget.msg;

import android.content.Context;
import android.content.res.Resources;

import com.welmerex.mobileark.config.MenuUtils;
import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreConfigUtil {

	/**
	 * Maps the five built-in Chinese labels to string resources. Any other label is returned
	 * unchanged, so new asset entries show their raw txt.
	 */
	private String localizeTitle(String title){
		if (title.equals("照片")) {
			title = AppUtils.getString2(R.string.im_sendmessage_photo);
		}
		else if (title.equals("拍照")) {
			title = AppUtils.getString2(R.string.im_sendmessage_camera);
		}
		else if (title.equals("文件")) {
			title = AppUtils.getString2(R.string.im_sendmessage_file);
		}else if(title.equals("位置")){
			title = AppUtils.getString2(R.string.im_sendmessage_location);
		}else if(title.equals("小视频")){
			title = AppUtils.getString2(R.string.im_sendmessage_smallvedio);
		}
		return title;
	}
	/**
	 * Returns a list of pages, each a List of MoreItem. hideVideo or the global policy flag drops
	 * the small-video entry, and the disableimfile module drops photo, camera, file and
	 * small-video. On an IOException or JSONException the error is logged and the pages list is
	 * returned. It is still empty then, because pages are added only after every entry has parsed.
	 */
	public List loadMorePages(Context context, boolean hideVideo) {
		List allItems = new ArrayList();
		List pages = new ArrayList();
		try {
			// 读取assets中的more.txt
			InputStream is = context.getResources().getAssets()
					.open("more.txt");
			// Closing the reader in the finally block also closes the wrapped asset stream. A
			// failure in open itself goes straight to the IOException handler.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is,"UTF-8"));
			StringBuffer result = new StringBuffer(); 
			String ssr = null;
			try {
			// Lines are concatenated with their line breaks dropped, so the JSON must not rely on
			// a newline alone to separate two tokens.
			while((ssr = reader.readLine())!=null){
				result.append(ssr);
				
			}
			} finally {
				reader.close();
			}
			// 文件的所有内容转换成字符串
			String moreS = result.toString();
			// 将文件内容转换成JSONArray
			JSONArray arr = new JSONArray(moreS);

			// 取得其中的模块列表
			Resources resources = context.getResources();
			int count = arr.length();
			for (int i = 0; i < count; i++) {
				JSONObject mod = arr.getJSONObject(i);
				// getString throws JSONException when txt or img is missing, which aborts the
				// whole load rather than skipping this one entry.
				String txt = mod.getString("txt");
				String img = mod.getString("img");

				// Compared against the raw Chinese label before localization, so the asset text
				// must match exactly.
				if (hideVideo || GlobalSet.policy.hideVedio) { // 不显示小视频
					if (txt.equals("小视频"))
						continue;
				} // 不显示小视频
				// MenuUtils.containsModule is queried again for every entry.
				if (MenuUtils.containsModule(context, "disableimfile")) {
					// 禁用文件时不显示拍照，照片，文件，小视频入口
					if (txt.equals("照片") || txt.equals("拍照") || txt.equals("文件")
							|| txt.equals("小视频"))
						continue;
				}
				MoreItem item = new MoreItem();
				// From here txt holds the display label. It is stored with setImageName, which
				// MoreItemAdapter reads as the cell title, while the drawable name goes into
				// title.
				txt = localizeTitle(txt);
				item.setImageName(txt);
				item.setTitle(img);
				// Resources.getIdentifier returns 0 when no drawable of that name exists in the
				// app package; the item is still added with that ID.
				item.setImageResId(resources.getIdentifier(img, "drawable",
						context.getPackageName()));
				allItems.add(item);

			}

			// -- 设置每页列数
			int pagesize = 6;
			// -- 总页数
			int pagesum = (int) Math.ceil(allItems.size() / (double) pagesize);
			// Example: 14 items give ceil(14/6) = 3 pages of 6, 6 and 2. Pages are subList views
			// over allItems, not copies.
			for (int i = 0; i < pagesum; i++) {
				// -- 当前要显示的模块
				List items = (i + 1) * pagesize <= allItems.size() ? allItems
						.subList(i * pagesize, (i + 1) * pagesize) : allItems
						.subList(i * pagesize, allItems.size());
				// -- 将显示的模块保存（分页显示）
				pages.add(items);
			}
			return pages;
		} catch (IOException e) {
            // Both handlers only log, then fall through to the final return of the still-empty
            // pages list.
            LogUtils.error("MoreConfigUtil","MoreConfigUtil.initData(context):"+e.getMessage());
		} catch (JSONException e) {
            LogUtils.error("MoreConfigUtil","MoreConfigUtil.initData(context):"+e.getMessage());
		}
		return pages;

	}

}
