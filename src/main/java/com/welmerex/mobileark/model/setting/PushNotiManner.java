/*
 * Ties four notification modes to the integer codes 0 to 3, and getObj maps a code back to its
 * mode.
 */
package com.welmerex.mobileark.model.setting;

public enum PushNotiManner {
	 RingAndVibrate(0), Ring(1), Vibrate(2), Mute(3);
	 final int nativeInt;

	 PushNotiManner(int value) {
	     nativeInt = value;
	 } 
	 
	 public static PushNotiManner getObj(int s)
	 {
		 // Codes outside 0 to 3 match no case, so they yield Mute.
		 PushNotiManner status = Mute;
		 switch (s)
		 {
		 case 0:
			 status = RingAndVibrate;
			 break;
		 case 1:
			 status = Ring;
			 break;
		 case 2:
			 status = Vibrate;
			 break;	 
		 case 3:
			 status = Mute;
			 break;	 
		 }
		 return status;
	 }
	 
}
