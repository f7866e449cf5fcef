/*
 * Download callback for the fragment. A successful result is cast to a File and reported by
 * posting empty message 104 to the fragment's handler. Progress updates are ignored, and a failure
 * only runs the base class behaviour.
 */
package com.welmerex.mobileark.ui.fragment;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

class DownloadCallBack
  extends AjaxCallBack
{
  final Html5Fragment fragment;

  DownloadCallBack(Html5Fragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onDownloadSuccess(File file, Header[] headers)
  {
    this.fragment.getmHandler().sendEmptyMessage(104);
  }
  
  @Override
  public void onFailure(Throwable t, String message)
  {
    super.onFailure(t, message);
  }
  
  @Override
  public void onLoading(long count, long current) {}
  
  @Override
  public void onSuccess(Object result, Header[] headers)
  {
    onDownloadSuccess((File) result, headers);
  }
}
