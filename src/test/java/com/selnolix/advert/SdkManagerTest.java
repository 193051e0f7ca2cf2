/*
 * Tests AdvertSDKManager's boot-load flag and its exit request during a running load. It also
 * covers how DeviceInfoManager mixes stored preferences with live values, how the brand is mapped
 * on the selnolix-tv example, and which server is chosen without system config.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolix.advert.data.DeviceInfo;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.KKServerUtil;

import org.junit.Test;

/** AdvertSDKManager's state calls, DeviceInfoManager and the server choice. */
public class SdkManagerTest extends SdkTestBase {

	@Test
	public void loadStateAndVersion() throws Exception {
		start(input("other-device"));
		// start alone, with no boot broadcast, already sets the flag.
		assertTrue("counts as loaded until a boot clears it", AdvertSDKManager.hasLoadAdThisBoot());
		AdvertSDKManager.setHasLoadAdThisBoot(false);
		assertFalse(AdvertSDKManager.hasLoadAdThisBoot());
		assertEquals(AdConstant.ADVERT_SDK_VERSION, AdvertSDKManager.getAdvertSDKVersion());
	}

	@Test
	public void exitWaitsForARunningLoad() {
		// Makes a load look as if it is running, so the exit is only recorded; finally resets the
		// static so it doesn't outlive the test.
		CommonAdService.isLoadingAd = true;
		try {
			AdvertSDKManager.systemExitAfterAdLoaded();
			assertTrue(AdvertSDKManager.systemExitAfterAdLoaded);
		} finally {
			AdvertSDKManager.systemExitAfterAdLoaded = false;
		}
	}

	@Test
	public void storedDeviceValuesWin() throws Exception {
		start(input("other-device"));
		// commit is synchronous, so the read below sees it; a stored brand wins, while an empty
		// stored platform falls back to the live value.
		app.getSharedPreferences(AdConstant.SP_NAME_DEVICE_INFO, Context.MODE_PRIVATE).edit()
				.putString("brand", "STORED").putString("platform", "").commit();
		DeviceInfo info = DeviceInfoManager.getInstance(app).getDeviceInfo();
		assertEquals("STORED", info.getBrand());
		assertEquals("not_selnolix", info.getPlatform());
		assertNull(info.getSeries());
		assertTrue(info.getScreenWidth() > 0);
	}

	@Test
	public void brandMappingOnSelnolixSets() throws Exception {
		start(input("selnolix-tv"));
		// Pairs of property value and expected brand: "Hy_tv" gives HY_TV, so case does not
		// matter, and any value other than the KKTV and HY_TV spellings gives SELNOLIX.
		String[][] brands = {{"kktv", "KKTV"}, {"Hy_tv", "HY_TV"}, {"selnolix", "SELNOLIX"},
				{"SELNOLIX_TV", "SELNOLIX"}, {"other", "SELNOLIX"}};
		for (String[] brand : brands) {
			// The same instance returns a new brand on each turn, so the property is read on every
			// getBrand call.
			System.setProperty("selnolix.tv.SYSTEM_INFO_TYPE.SELNOLIX_TV", brand[0]);
			assertEquals(brand[1], DeviceInfoManager.getInstance(app).getBrand());
		}
		assertEquals("00:11:22:33:44:55", DeviceInfoManager.getInstance(app).getMacAddr());
		assertEquals("SN20261216", DeviceInfoManager.getInstance(app).getSerialNum());
	}

	@Test
	public void saveDeviceInfoKeepsStoredValuesAgainstNull() throws Exception {
		start(input("other-device"));
		DeviceInfo info = new DeviceInfo();
		info.setPlatform("P1");
		DeviceInfoManager.getInstance(app).saveDeviceInfo(info);
		// A null platform leaves the stored "P1" as it is, while the new model is written; the
		// later "P2" does overwrite it.
		info.setPlatform(null);
		info.setModel("M1");
		DeviceInfoManager.getInstance(app).saveDeviceInfo(info);
		SharedPreferences sp = app.getSharedPreferences(AdConstant.SP_NAME_DEVICE_INFO, Context.MODE_PRIVATE);
		assertEquals("P1", sp.getString("platform", null));
		assertEquals("M1", sp.getString("model", null));
		info.setPlatform("P2");
		DeviceInfoManager.getInstance(app).saveDeviceInfo(info);
		assertEquals("P2", sp.getString("platform", null));
	}

	@Test
	public void formalServerWithoutSystemConfig() {
		// Nothing in this run sets a system config, so the formal server and its single host are
		// chosen.
		assertTrue(KKServerUtil.isFormalServer());
		assertArrayEquals(new String[] {"tv.server.example"}, KKServerUtil.getSelnolixServerHostName());
	}
}
