package com.welmerex.mobileark.ui.activity.more;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Job 43: personal information (an attribute edited on the server) and the photo (phone and pad). */
public class PersonInfoTest extends MoreTest {

	@Test
	public void editsTheMobileAndChangesThePhoto() throws Exception {
		toMore("zhangsan", null);
		app.tap("Personal information").waitForView("13800000001");
		app.tap("13800000001").type("mobark_attr_txt", "13900000009").tap("mobark_img_third");
		// the list is read again from the server
		app.waitForView("13900000009");
		app.tap("Change photo").tap("Take photo");
		takePhotoAndCrop();
		app.waitFor("the photo saved", () -> "Updated".equals(app.latestToast()), 20000);
		app.back().tap("Personal information");
		app.waitFor("the photo from the server", () -> app.find("person_header") == null, 20000);
		app.waitForView("13900000009");
	}

	@Test
	public void editsTheMobileAndChangesThePhotoOnPad() throws Exception {
		usePad();
		toMore("zhangsan", null);
		app.tap("person_header").waitForView("13800000001");
		app.tap("13800000001").type("et_more_userinfo_modify_content", "13900000009").tap("mobark_img_first");
		app.waitForView("13900000009");
		app.tap("rl_more_userinfo_info").tap("Take photo");
		takePhotoAndCrop();
		app.waitFor("the photo saved", () -> "Updated".equals(app.latestToast()), 20000);
	}

	/** The camera writes a picture where the app asked, then the cropper keeps it as it is. */
	private void takePhotoAndCrop() throws Exception {
		Uri out = app.outside(MediaStore.ACTION_IMAGE_CAPTURE).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(out.getPath()));
		app.answerOutside(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
		app.answerOutside("com.android.camera.action.CROP", Activity.RESULT_OK, new Intent());
	}
}
