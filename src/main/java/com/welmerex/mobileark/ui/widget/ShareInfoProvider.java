/*
 * Supplies the ShareInfo to share; the click listeners in this package call it with a null URL.
 */
package com.welmerex.mobileark.ui.widget;

import com.welmerex.mobileark.model.ShareInfo;

/**  
 * 提供分享信息
 *
 */
public interface ShareInfoProvider {

    ShareInfo getShareInfo(String url);
}
