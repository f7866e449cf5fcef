/*
 * Callback that receives the entered password string once gesture input finishes.
 */
package com.welmerex.mobileark.watchdog.service;

public  abstract interface OnCompleteListener
{
  public abstract void onComplete(String password);
}
