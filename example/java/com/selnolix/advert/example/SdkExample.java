package com.selnolix.advert.example;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The SDK from boot to stored ads, with Robolectric as its host:
 * mvn -q test -Dtest=SdkExample -Dexample.input=example/selnolix-tv
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	@Test
	public void run() throws Exception {
		SdkHost host = new SdkHost(new File(System.getProperty("example.input", "example/other-device")));
		try {
			host.init();
			host.broadcast(Intent.ACTION_BOOT_COMPLETED);
			host.runStartedServices();
			host.print(System.out);
		} finally {
			host.close();
		}
	}
}
