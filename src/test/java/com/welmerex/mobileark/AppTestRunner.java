package com.welmerex.mobileark;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowEnvironment;

/** Robolectric on a fresh device for each test, whose SD card is mounted from power-on, before the app is created. */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		sandbox.bootstrappedClass(ShadowEnvironment.class).getMethod("setExternalStorageState", String.class)
				.invoke(null, "mounted");
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/**
	 * Each test gets a sandbox of its own, so it starts on a fresh device: the app's static state
	 * (singletons, caches, flags) of an earlier test does not carry over.
	 */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("fresh.device.for." + method.getDeclaringClass().getName() + "." + method.getName())
				.build();
	}
}
