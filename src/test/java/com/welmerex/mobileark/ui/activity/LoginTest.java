package com.welmerex.mobileark.ui.activity;

import static org.junit.Assert.assertTrue;

import com.welmerex.mobileark.AppTest;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void signsInWithAccountAndPassword() {
		assertTrue(signIn("zhangsan") instanceof MainActivity);
	}
}
