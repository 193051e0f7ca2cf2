/*
 * Tests what init reads from adconfig.properties and how it decides whether the device is a
 * Selnolix TV from device.properties, the passport package and the local server. It also covers
 * binding the local server and AdReceiver's handling of boot and connectivity. input edits swap or
 * remove example files per test, so each case changes just one input.
 * shadowOf(app).getNextStartedService tells which load services were started and how often.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.selnolix.advert.example.SdkHost;
import com.selnolix.advert.utils.LocalServerManager;

import org.junit.Test;

/** init and the Selnolix decision, and AdReceiver. */
public class StartTest extends SdkTestBase {

	private static final String CONFIG = "adconfig.properties";

	@Test
	public void initReadsTheAppConfig() throws Exception {
		// "x#c" has no numeric id and is dropped, leaving ids 5 and 7 mapped to their names.
		start(input("other-device", CONFIG, "AD_POSID_LIST=5#a,7#b,x#c\nSTART_LOAD_AD_WHEN=0\nAD_LOAD_DELAY=1500\n"));
		assertEquals(2, AdvertSDKManager.adPosIdList.size());
		assertEquals("b", AdvertSDKManager.adPosIdList.get(7));
		assertEquals(0, AdvertSDKManager.startLoadAdWhen);
		assertEquals(1500L, AdvertSDKManager.adLoadDelay);
		assertSame(app, Global.appContext);
		assertEquals(app.getFilesDir().getPath(), Global.adCacheRootDir);
		// START_LOAD_AD_WHEN=0 makes init start no load service.
		assertNull("nothing loads before the network", shadowOf(app).getNextStartedService());
	}

	@Test
	public void initWithoutConfigKeepsDefaults() throws Exception {
		// A null content removes the config file, so the statics keep the values freshProcess
		// reset.
		start(input("other-device", CONFIG, null));
		assertNull(AdvertSDKManager.adPosIdList);
		assertEquals(0, AdvertSDKManager.startLoadAdWhen);
	}

	@Test
	public void startLoadAdWhenOneLoadsFromInit() throws Exception {
		// With 1, init itself starts CommonAdService and passes 1 on as the extra.
		start(input("other-device", CONFIG, "AD_POSID_LIST=101#p-boot\nSTART_LOAD_AD_WHEN=1\n"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CommonAdService.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra(AdConstant.EXTRA_KEY_START_LOAD_AD_WHEN, -1));
	}

	@Test
	public void selnolixTvIsMiddlewareSerialAndLocalServer() throws Exception {
		start(input("selnolix-tv"));
		assertTrue(AdvertSDKManager.isSelnolixTV);
		assertTrue("init binds the local server", LocalServerManager.getInstance(app).isInited());
		assertEquals("SELNOLIX", Global.deviceBrand);
		assertEquals("SN20261216", Global.sn);
	}

	@Test
	public void localServerIsNotAwaitedOnTheMainThread() throws Exception {
		// Built without init; getLocalServer on the main thread must return null within 2 s rather
		// than block, and a server once the main looper idles.
		host = new SdkHost(input("selnolix-tv"));
		long begin = System.currentTimeMillis();
		assertNull(LocalServerManager.getInstance(app).getLocalServer());
		assertTrue(System.currentTimeMillis() - begin < 2000);
		host.idle();
		assertNotNull(LocalServerManager.getInstance(app).getLocalServer());
	}

	@Test
	public void failedBindIsNotAwaited() throws Exception {
		host = new SdkHost(input("selnolix-tv"));
		// The bind to this action fails; a call from a worker thread must still come back within 2
		// s.
		shadowOf(app).declareActionUnbindable("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE");
		host.init();
		long begin = System.currentTimeMillis();
		Thread worker = new Thread(() -> LocalServerManager.getInstance(app).getLocalServer());
		worker.start();
		worker.join();
		assertTrue(System.currentTimeMillis() - begin < 2000);
	}

	@Test
	public void notSelnolixWithoutSerialNumber() throws Exception {
		// The passport package is present but there is no serial number.
		start(input("selnolix-tv", "device.properties", "installed.packages=com.selnolix.passport\n"));
		assertFalse(AdvertSDKManager.isSelnolixTV);
	}

	@Test
	public void notSelnolixWithoutPassportOrLocalServer() throws Exception {
		// A serial number but neither the passport package nor a local server.
		start(input("selnolix-tv", "device.properties", "selnolix.tv.sn=SN1\n"));
		assertFalse(AdvertSDKManager.isSelnolixTV);
	}

	@Test
	public void passportIsEnoughForSelnolix() throws Exception {
		start(input("selnolix-tv", "device.properties",
				"selnolix.tv.sn=SN1\nselnolix.tv.SYSTEM_INFO_TYPE.SELNOLIX_TV=KKTV\ninstalled.packages=com.selnolix.passport\n"));
		assertTrue(AdvertSDKManager.isSelnolixTV);
	}

	@Test
	public void configCanForceTheOtherPath() throws Exception {
		// The config flag forces the non-Selnolix path even on the selnolix-tv example, and no
		// local server is bound.
		start(input("selnolix-tv", CONFIG, "AD_POSID_LIST=201#boot\nNOT_USE_SELNOLIX_AD_SYSTEM_ALWAYS=true\n"));
		assertFalse(AdvertSDKManager.isSelnolixTV);
		assertFalse(LocalServerManager.getInstance(app).isInited());
	}

	@Test
	public void bootStartsOneLoadAndConnectivityOnlyReportsTheRest() throws Exception {
		start(input("other-device"));
		// A kept row from an earlier run, which the connectivity broadcast below should resend.
		AdvertManager.getInstance(app).saveAdReportData(1, 5L, "[\"http://report.example/rotated?pic=1\"]", 3);
		host.broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertEquals(CommonAdService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(AdvertSDKManager.hasLoadAdThisBoot());

		// A connectivity change after the boot load starts no second load but does resend the kept
		// row.
		host.broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertNull("one load per boot", shadowOf(app).getNextStartedService());
		waitFor(() -> requested("http://report.example/rotated?pic=1"));
	}

	@Test
	public void offlineBootWaitsForTheNetwork() throws Exception {
		start(input("other-device"));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored later in the test.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		host.broadcast(Intent.ACTION_BOOT_COMPLETED);
		assertNull(shadowOf(app).getNextStartedService());
		// An offline boot does not count as this boot's load.
		assertFalse(AdvertSDKManager.hasLoadAdThisBoot());

		shadowOf(cm).setActiveNetworkInfo(online);
		host.broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		// Coming online starts exactly one load; the second poll finds nothing more.
		assertNotNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
