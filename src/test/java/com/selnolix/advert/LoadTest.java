/*
 * Tests the whole load path by driving the SDK through the host's broadcasts and started services.
 * The answers come from an input folder, sometimes rewritten first. Each test then checks the
 * stored ads, the files in each position folder, the recorded AD_LOAD_SUCCESS broadcasts and which
 * URLs were requested.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;

import android.util.SparseArray;

import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.advert.loadtask.AdInfoLoaderTask;
import com.selnolix.advert.utils.KKServerDataRequester;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** The load on other devices (CommonAdService) and on a Selnolix TV (SelnolixAdService). */
public class LoadTest extends SdkTestBase {

	/**
	 * Path, inside an input folder, of the ad server's answer for the p-banner position; tests
	 * rewrite it to change what position 102 receives.
	 */
	private static final String BANNER = "adserver/adinterface/index/p-banner.json";

	private File folder(int posId) {
		return new File(AdvertManager.getInstance(app).getAdSavePath(posId));
	}

	/**
	 * File.list has no fixed order, so the names are sorted before comparing; a missing folder
	 * gives null and the sort throws.
	 */
	private String[] files(int posId) {
		String[] names = folder(posId).list();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void commonServiceDownloadsUnzipsStoresAndBroadcasts() throws Exception {
		load("other-device");
		AdvertInfo boot = AdvertManager.getInstance(app).getAdInfo(101);
		assertEquals("9001", boot.getAdId());
		assertEquals(3, boot.getAdPartnerType());
		assertEquals(folder(101).getPath(), boot.getSavePath());
		assertArrayEquals(new String[] {"config.json", "pic1.png", "pic2.png"}, files(101));
		assertArrayEquals(new String[] {"banner.png"}, files(102));
		// One broadcast per position, in order, each as "posId path" the way SdkHost's receiver
		// formats it.
		assertEquals(Arrays.asList("101 " + folder(101), "102 " + folder(102)), host.loadSuccess);
		assertFalse(CommonAdService.isLoadingAd);
	}

	@Test
	public void unchangedCheckCodeDownloadsNothing() throws Exception {
		load("other-device");
		// Clearing the log first leaves only the requests of the second load.
		host.adServer.requests.clear();
		host.broadcast(AdConstant.ACTION_LOAD_AD);
		// One service is started. The index is asked for again but the zip is not, because the
		// check code is unchanged, and no new success broadcast is sent.
		assertEquals(1, host.runStartedServices());
		assertTrue(requested("http://adserver.example/adinterface/index?adpid=p-boot&dc_brand="));
		assertFalse(requested("http://cdn.example/material/boot.zip"));
		assertEquals(2, host.loadSuccess.size());
	}

	@Test
	public void offlineAdLosesItsCache() throws Exception {
		File input = input("other-device");
		load(input);
		// An answer with only an aid takes the ad offline: its row and folder go while position
		// 101 stays.
		write(new File(input, BANNER), "{\"aid\":\"9002\"}");
		host.broadcast(AdConstant.ACTION_LOAD_AD);
		host.runStartedServices();
		assertNull(AdvertManager.getInstance(app).getAdInfo(102));
		assertFalse(folder(102).exists());
		assertNotNull(AdvertManager.getInstance(app).getAdInfo(101));
	}

	@Test
	public void fileNameLeavingThePositionFolderIsRefused() throws Exception {
		// A material URL ending in ".." would name a file outside the position folder, so it is
		// never requested and only 101 reports success.
		load("other-device", BANNER, "{\"aid\":\"9002\",\"murl\":[{\"source\":\"http://cdn.example/material/..\",\"md5\":\"x\"}]}");
		assertNull(AdvertManager.getInstance(app).getAdInfo(102));
		assertFalse(requested("http://cdn.example/material/.."));
		assertEquals(1, host.loadSuccess.size());
	}

	@Test
	public void materialUrlThatIsNoUrlFailsOnlyItsPosition() throws Exception {
		// A relative source fails position 102 alone and still lets the service finish.
		load("other-device", BANNER, "{\"aid\":\"9002\",\"murl\":[{\"source\":\"material/banner.png\",\"md5\":\"x\"}]}");
		assertNull(AdvertManager.getInstance(app).getAdInfo(102));
		assertNotNull(AdvertManager.getInstance(app).getAdInfo(101));
		assertFalse(CommonAdService.isLoadingAd);
	}

	@Test
	public void localServerXmlIsRead() throws Exception {
		start(input("selnolix-tv"));
		DeviceInfo tv = KKServerDataRequester.getInstance(app).requestTvInfo();
		assertEquals("MST6A938", tv.getPlatform());
		assertEquals("LED55X9", tv.getModel());
		assertEquals("SELNOLIX", tv.getBrand());
		assertEquals("X9", tv.getSeries());
		SparseArray<AdPartnerInfo> partners = KKServerDataRequester.getInstance(app).requestAllAdPartnerInfo();
		assertEquals(3, partners.size());
		assertEquals(2, partners.get(201).getAdPartnerType());
		assertEquals("ADK-201", partners.get(201).getAdPartnerPosId());
		assertEquals(3, partners.get(203).getAdPartnerType());
	}

	@Test
	public void selnolixServiceLoadsBothPartnerTypesAndStops() throws Exception {
		load("selnolix-tv");
		assertFalse(SelnolixAdService.isLoadingAd);
		SparseArray<AdvertInfo> ads = AdvertManager.getInstance(app).getAllAdInfo();
		assertEquals(2, ads.size());
		assertEquals(2, ads.get(201).getAdPartnerType());
		assertEquals(3, ads.get(202).getAdPartnerType());
		assertArrayEquals(new String[] {"adkey-boot.png"}, files(201));
		assertArrayEquals(new String[] {"config.json", "tv1.png"}, files(202));
		assertEquals(2, host.loadSuccess.size());
		// The local server lists 203 but the app's config doesn't, so no request is made for it.
		assertNull("203 is not in the app's config", AdvertManager.getInstance(app).getAllAdPartnerInfo().get(203));
		assertFalse(requested("http://adserver.example/adinterface/index?adpid=SN-203"));
	}

	@Test
	public void taskWithoutListenersRuns() {
		// A null listener must not stop the task from running to a true result.
		assertTrue(new AdInfoLoaderTask(app, null).run());
	}

	@Test
	public void unlistedPositionIsDroppedWithItsCache() throws Exception {
		start(input("selnolix-tv"));
		// Seeds a row and a file for 203 before boot; because 203 isn't listed, the load drops
		// both.
		AdvertInfo old = new AdvertInfo();
		old.setCheckCode("old");
		AdvertManager.getInstance(app).saveAdvertInfo(203, old);
		write(new File(folder(203), "old.png"), "old");
		host.broadcast(android.content.Intent.ACTION_BOOT_COMPLETED);
		host.runStartedServices();
		assertNull(AdvertManager.getInstance(app).getAdInfo(203));
		assertFalse(folder(203).exists());
	}

	@Test
	public void changedPartnerClearsTheOldCache() throws Exception {
		load("selnolix-tv");
		SparseArray<AdPartnerInfo> partners = AdvertManager.getInstance(app).getAllAdPartnerInfo();
		// Changing the stored partner id for 202 makes the load clear 202's cache and fetch its
		// material again, while 201 keeps its files.
		partners.get(202).setAdPartnerPosId("OLD-202");
		AdvertManager.getInstance(app).saveAdPartner(partners);
		host.adServer.requests.clear();
		host.broadcast(AdConstant.ACTION_LOAD_AD);
		host.runStartedServices();
		assertTrue("202's unchanged material is fetched again", requested("http://cdn.example/material/tv-boot.zip"));
		assertFalse("201's partner is the same", requested("http://cdn.example/material/adkey-boot.png"));
		assertEquals("SN-202", AdvertManager.getInstance(app).getAllAdPartnerInfo().get(202).getAdPartnerPosId());
	}
}
