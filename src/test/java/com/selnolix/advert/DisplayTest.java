/*
 * Tests AdvertManager's read side after a full load from an input folder. It covers stored ads and
 * partners, the show config read from a position's unpacked config.json, the material check, and
 * removal of rows and folders.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;

import com.selnolix.advert.data.AdShowConfig;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.data.RotatedInfo;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

/** Reading the ads, the rotation config, the material check and cache removal. */
public class DisplayTest extends SdkTestBase {

	private AdvertManager manager() {
		return AdvertManager.getInstance(app);
	}

	@Test
	public void readsWhatTheLoadStored() throws Exception {
		load("selnolix-tv");
		AdvertInfo info = manager().getAdInfo(202);
		assertEquals("tv boot", info.getContent());
		assertEquals(Arrays.asList("http://report.example/show?aid=9202"), info.getExposureUrls());
		assertEquals(Arrays.asList("http://report.example/click?aid=9202"), info.getClickUrls());
		// An unknown position gives null, not an empty AdvertInfo.
		assertNull(manager().getAdInfo(999));
		assertEquals(2, manager().getAllAdInfo().size());
		assertEquals("ADK-201", manager().getAllAdPartnerInfo().get(201).getAdPartnerPosId());
		assertEquals(2, manager().getAllAdPartnerInfo().get(201).getAdPartnerType());
		// The save path is the app's files directory plus "/" and the position id, whether or not
		// anything is stored there.
		assertEquals(app.getFilesDir().getPath() + "/5", manager().getAdSavePath(5));
	}

	@Test
	public void showConfigFromTheUnpackedMaterial() throws Exception {
		load("selnolix-tv");
		AdShowConfig config = manager().getAdShowConfig(202);
		assertEquals(AdShowConfig.SHOW_TYPE_RANDOM, config.getShowType());
		assertEquals("7", config.getShowSequence());
		RotatedInfo picture = config.getAdList().get(0);
		assertEquals(7, picture.getId());
		assertEquals("tv1.png", picture.getFileName());
		assertEquals(4, picture.getShowTime());
		// The exposure url is kept as the raw JSON array text, not parsed into a list.
		assertEquals("[\"http://report.example/rotated?pic=7\"]", picture.getExposureUrl());
		assertEquals(3, picture.getAdPartnerType());
		assertNull("no partner", manager().getAdShowConfig(999));

		// Overwriting config.json with a second entry that has only an id makes the whole config
		// null, not a shorter list.
		write(new File(manager().getAdSavePath(202), "config.json"), "{\"ad_list\":[{\"id\":7,\"file_name\":\"a\","
				+ "\"show_time\":1,\"exposure_url\":\"\"},{\"id\":8}],\"show_type\":0,\"show_sequence\":\"7\"}");
		assertNull("one bad entry", manager().getAdShowConfig(202));
	}

	@Test
	public void showConfigOnOtherDevices() throws Exception {
		load("other-device");
		AdShowConfig config = manager().getAdShowConfig(101);
		assertEquals("1,2", config.getShowSequence());
		assertEquals("pic2.png", config.getAdList().get(1).getFileName());
		assertEquals(3, config.getAdList().get(0).getAdPartnerType());
		assertEquals("p-banner", manager().getAllAdPartnerInfo().get(102).getAdPartnerPosId());
		assertEquals(2, manager().getAllAdPartnerInfo().size());
	}

	@Test
	public void checkComparesTheMaterialWithTheCheckCode() throws Exception {
		load("other-device");
		AdvertInfo banner = manager().getAdInfo(102);
		// The check must give the same answer for the stored partner type and for type 2.
		AdvertInfo sameAsAdKey = manager().getAdInfo(102);
		sameAsAdKey.setAdPartnerType(2);
		File file = new File(manager().getAdSavePath(102), "banner.png");
		assertTrue(manager().check(banner, file.getPath()));
		assertTrue(manager().check(sameAsAdKey, file.getPath()));
		write(file, "changed");
		assertFalse(manager().check(banner, file.getPath()));
		assertFalse(manager().check(sameAsAdKey, file.getPath()));
		// A missing file fails the check.
		assertFalse(manager().check(banner, file.getPath() + ".missing"));
	}

	@Test
	public void deleteAdCacheRemovesRowAndFolder() throws Exception {
		load("selnolix-tv");
		manager().deleteAdCache(201);
		assertNull(manager().getAdInfo(201));
		assertFalse(new File(manager().getAdSavePath(201)).exists());
		// deleteAdvertInfo removes only the stored row, while deleteAdCache above also removes the
		// folder.
		manager().deleteAdvertInfo(202);
		assertNull(manager().getAdInfo(202));
		assertTrue("only the row", new File(manager().getAdSavePath(202), "tv1.png").exists());
	}
}
