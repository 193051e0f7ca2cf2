/*
 * Tests the parser, storage and settings layers directly, with no service run. JSON responses
 * built in string constants go through AdDataParser, the parsed lists go into AdDataProvider and
 * are read back out, and AdDataSpHelper's limits are read after saves. Every test first runs start
 * on the selnolix-tv input, so the stored state and Global values are the ones start leaves.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;

import android.util.SparseArray;

import com.selnolix.advert.controller.AdDataParser;
import com.selnolix.advert.controller.AdDataProvider;
import com.selnolix.advert.controller.AdDataSpHelper;
import com.selnolix.advert.data.AdInfo;
import com.selnolix.advert.data.AdInfoResultData;
import com.selnolix.advert.data.AdPosConfig;
import com.selnolix.advert.data.AdPosConfigResultData;
import com.selnolix.advert.data.AdReportRecord;
import com.selnolix.advert.data.AdShowRecord;
import com.selnolix.advert.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Parsing, AdDataProvider and AdDataSpHelper, after the SDK's init on a Selnolix TV. */
public class DataLayerTest extends SdkTestBase {

	/**
	 * Three positions: 1 sets every field, 2 has sts 0, and 3 has sup 0 with no pid. The test
	 * expects these to parse as supported, stopped, and not system supported with a null server
	 * position id.
	 */
	private static final String CONFIGS = "{\"code\":\"0\",\"blk\":0,\"cache\":50,\"ads\":["
			+ "{\"id\":1,\"sts\":1,\"sup\":1,\"invl\":30,\"lim\":3,\"sys\":1,\"pid\":\"P1\"},"
			+ "{\"id\":2,\"sts\":0},{\"id\":3,\"sts\":1,\"sup\":0}]}";
	/**
	 * The test expects %ip% to take the response's ip, %sn% the MD5 of the serial number, %mac_o%
	 * the raw wired MAC, %mac% the MD5 of that MAC without colons, %aid% the android id, and
	 * %imei% to stay as written.
	 */
	private static final String MONITOR = "http://m.example/s?mo=%mac_o%&m=%mac%&sn=%sn%&a=%aid%&ip=%ip%&i=%imei%";
	/**
	 * Two ads: a1 carries two show monitors and a click to an app through cp, and a2 a click to a
	 * web page through cp.pu. In future, f2 has no md5 but is still kept as a key.
	 */
	private static final String INFOS = "{\"code\":\"1000\",\"ip\":\"10.1.2.3\",\"mpt\":0,\"data\":["
			+ "{\"aid\":\"a1\",\"sdl\":3,\"mu\":\"http://cdn.example/a1.mp4\",\"md5\":\"m1\",\"cont\":\"c\","
			+ "\"em\":[\"" + MONITOR + "\",\"http://m.example/e2\"],\"sc\":1,\"cm\":[\"http://m.example/c?sn=%sn_o%\"],"
			+ "\"ce\":1,\"cp\":{\"pn\":\"com.app\",\"an\":\"App\",\"p\":\"x=1\"}},"
			+ "{\"aid\":\"a2\",\"sdl\":1,\"mu\":\"http://cdn.example/a2.jpg\",\"md5\":\"m2\",\"sc\":1,\"ce\":4,"
			+ "\"cp\":{\"pu\":\"http://web.example\"}}],"
			+ "\"future\":[{\"aid\":\"f1\",\"md5\":\"fm\"},{\"aid\":\"f2\"}]}";

	@Before
	public void initOnSelnolixTv() throws Exception {
		start(input("selnolix-tv"));
	}

	@Test
	public void parseAdPosConfigs() {
		AdPosConfigResultData result = AdDataParser.parseAdPosConfigs(CONFIGS);
		assertTrue(result.isSuccess());
		assertEquals(50, result.getCacheSizeLimit());
		AdPosConfig first = result.getData().get(1);
		assertTrue(first.isSystemSupport());
		assertEquals(30, first.getRefreshInterval());
		assertEquals(3, first.getRequestFailLimit());
		assertTrue(first.isAdServerSupport());
		assertEquals("P1", first.getAdServerPosId());
		assertTrue(result.getData().get(2).isStopped());
		assertFalse(result.getData().get(3).isSystemSupport());
		assertNull(result.getData().get(3).getAdServerPosId());
	}

	@Test
	public void parseAdPosConfigsStopsEarly() {
		AdPosConfigResultData failed = AdDataParser.parseAdPosConfigs("{\"code\":\"5\"}");
		assertFalse(failed.isSuccess());
		assertNull(failed.getData());
		AdPosConfigResultData disabled = AdDataParser.parseAdPosConfigs("{\"code\":\"0\",\"blk\":1,\"ads\":[{\"id\":1}]}");
		assertTrue(disabled.isUserDisable());
		assertNull(disabled.getData());
		// Truncated JSON gives null, not a result marked as failed, so callers must check for null
		// as well as isSuccess.
		assertNull(AdDataParser.parseAdPosConfigs("{\"code\":"));
		// A supported position with only id, sts and sup must also make the whole parse return
		// null.
		assertNull(AdDataParser.parseAdPosConfigs("{\"code\":\"0\",\"blk\":0,\"cache\":1,\"ads\":[{\"id\":1,\"sts\":1,\"sup\":1}]}"));
	}

	@Test
	public void parseAdInfosFillsMonitorUrls() {
		AdInfoResultData result = AdDataParser.parseAdInfos(INFOS, 7);
		assertTrue(result.isSuccess());
		AdInfo app = result.getData().get(0);
		assertEquals(7, app.getAdPosId());
		String expected = MONITOR.replace("%ip%", "10.1.2.3").replace("%sn%", MD5Util.enCode("SN20261216"));
		// MAC and android id are replaced only when the host has them, so the expected text holds
		// either way.
		if (Global.wiredMac != null) {
			expected = expected.replace("%mac_o%", Global.wiredMac)
					.replace("%mac%", MD5Util.enCode(Global.wiredMac.replace(":", "")));
		}
		if (Global.androidId != null) {
			expected = expected.replace("%aid%", Global.androidId);
		}
		assertTrue("no IMEI: left as it is", expected.endsWith("&i=%imei%"));
		assertEquals(Arrays.asList(expected, "http://m.example/e2"), app.getShowMonitorUrls());
		// %sn_o% takes the serial as it is, whereas %sn% in the show monitor took its MD5.
		assertEquals(Arrays.asList("http://m.example/c?sn=SN20261216"), app.getClickMonitorUrls());
	}

	@Test
	public void parseAdInfosPlayAndClickTypes() {
		AdInfoResultData result = AdDataParser.parseAdInfos(INFOS, 7);
		AdInfo toApp = result.getData().get(0);
		assertFalse(toApp.isPlayOnline());
		assertEquals("m1", toApp.getMd5());
		assertTrue(toApp.isClickToApp());
		assertEquals("com.app", toApp.getClickPackage());
		assertEquals("App", toApp.getClickAppName());
		assertEquals("x=1", toApp.getClickExtras());
		AdInfo toWeb = result.getData().get(1);
		assertTrue(toWeb.isClickToShowOnline());
		assertEquals("http://web.example", toWeb.getClickUrl());
		assertEquals("fm", result.getFuture().get("f1"));
		assertTrue(result.getFuture().containsKey("f2"));

		// With mpt 1 the material is played online: no md5 is needed and the source is mu itself.
		AdInfoResultData online = AdDataParser.parseAdInfos("{\"code\":\"1000\",\"ip\":\"1\",\"mpt\":1,"
				+ "\"data\":[{\"aid\":\"o\",\"sdl\":1,\"mu\":\"http://cdn.example/live\",\"sc\":0}]}", 7);
		AdInfo live = online.getData().get(0);
		assertTrue(live.isPlayOnline());
		assertNull(live.getMd5());
		assertEquals("http://cdn.example/live", live.getSource());

		// A missing mu is not a failure: the material url and md5 are simply null.
		AdInfo noMaterial = AdDataParser.parseAdInfos("{\"code\":\"1000\",\"ip\":\"1\",\"mpt\":0,"
				+ "\"data\":[{\"aid\":\"n\",\"sdl\":1,\"sc\":0}]}", 7).getData().get(0);
		assertNull(noMaterial.getMaterialUrl());
		assertNull(noMaterial.getMd5());
	}

	@Test
	public void parseAdInfosFailures() {
		AdInfoResultData failed = AdDataParser.parseAdInfos("{\"code\":\"0\",\"data\":[]}", 7);
		assertFalse(failed.isSuccess());
		assertNull(failed.getData());
		// Dropping sdl, or dropping the md5 of an ad with mpt 0, nulls the whole result, not only
		// that ad.
		assertNull(AdDataParser.parseAdInfos(INFOS.replace("\"sdl\":3,", ""), 7));
		assertNull(AdDataParser.parseAdInfos(INFOS.replace("\"md5\":\"m1\",", ""), 7));
	}

	@Test
	public void providerStoresConfigsAndAdInfos() {
		AdDataProvider.saveAdPosConfigs(AdDataParser.parseAdPosConfigs(CONFIGS).getData());
		SparseArray<AdPosConfig> configs = AdDataProvider.getAllAdPosConfigs();
		assertEquals(3, configs.size());
		assertEquals("P1", configs.get(1).getAdServerPosId());
		assertTrue(configs.get(1).isSystemSupport());
		assertFalse(configs.get(3).isSystemSupport());

		List<AdInfo> infos = AdDataParser.parseAdInfos(INFOS, 7).getData();
		// Stored ads keep their order and their monitor lists, and the click settings survive the
		// round trip.
		AdDataProvider.saveAdInfos(7, infos);
		List<AdInfo> stored = AdDataProvider.getAllAdInfos().get(7);
		assertEquals(2, stored.size());
		assertEquals(infos.get(0).getShowMonitorUrls(), stored.get(0).getShowMonitorUrls());
		assertEquals(infos.get(0).getClickMonitorUrls(), stored.get(0).getClickMonitorUrls());
		assertTrue(stored.get(0).isClickable());
		assertEquals("com.app", stored.get(0).getClickPackage());
	}

	@Test
	public void providerKeepsOneShowRecordAndTenReportsPerAd() {
		AdShowRecord show = new AdShowRecord();
		show.setAdId("a1");
		show.setAdPosId(7);
		show.setShowCount(2);
		AdDataProvider.saveAdShowRecord(show);
		show.setShowCount(3);
		AdDataProvider.saveAdShowRecord(show);
		assertEquals(1, AdDataProvider.getAllAdShowRecords().size());
		assertEquals(3, AdDataProvider.getAllAdShowRecords().get("a1").getShowCount());

		// Twelve reports for one ad leave ten, so u0 and u1 are gone.
		for (int i = 0; i < 12; i++) {
			AdReportRecord report = new AdReportRecord();
			report.setAdId("a1");
			report.setAdPosId(7);
			report.setMonitorUrl("u" + i);
			AdDataProvider.saveAdReportRecord(report);
		}
		List<AdReportRecord> reports = AdDataProvider.getAdReportRecords(7);
		assertEquals(10, reports.size());
		assertEquals("the oldest go first", "u2", reports.get(0).getMonitorUrl());
		assertEquals(Arrays.asList("a1"), AdDataProvider.getAdReportRecordAdIds(7));
		// The fail count is updated by report id, so the new value shows on the same, oldest
		// record.
		AdDataProvider.updateReportFailCount(reports.get(0).getReportId(), 4);
		assertEquals(4, AdDataProvider.getAdReportRecords(7).get(0).getFailCount());

		// There is one request record per position: saving 2 then 3 keeps a single entry holding
		// 3.
		AdDataProvider.saveRequestRecord(7, 2);
		AdDataProvider.saveRequestRecord(7, 3);
		assertEquals(1, AdDataProvider.getAllRequestRecords().size());
		assertEquals(3, AdDataProvider.getAllRequestRecords().get(7));
	}

	@Test
	public void clearAdCacheRemovesThePositionsRowsAndFolder() throws Exception {
		AdDataProvider.saveAdPosConfigs(AdDataParser.parseAdPosConfigs(CONFIGS).getData());
		AdDataProvider.saveAdInfos(7, AdDataParser.parseAdInfos(INFOS, 7).getData());
		// Renaming the ad ids keeps position 8's rows from sharing ids with position 7's.
		AdDataProvider.saveAdInfos(8, AdDataParser.parseAdInfos(INFOS.replace("a1", "b1").replace("a2", "b2"), 8).getData());
		AdDataProvider.saveRequestRecord(7, 1);
		File folder = new File(Global.adCacheRootDir, "7");
		write(new File(folder, "a1.mp4"), "video");

		// Clearing 7 drops its ads, its request record and its folder, but not position 8 or the
		// position configs.
		AdDataProvider.clearAdCache(7);
		assertNull(AdDataProvider.getAllAdInfos().get(7));
		assertEquals(2, AdDataProvider.getAllAdInfos().get(8).size());
		assertEquals(0, AdDataProvider.getAllRequestRecords().size());
		assertFalse(folder.exists());
		assertEquals(3, AdDataProvider.getAllAdPosConfigs().size());

		AdDataProvider.clearAllAdCache();
		assertEquals(0, AdDataProvider.getAllAdInfos().size());
		assertEquals(3, AdDataProvider.getAllAdPosConfigs().size());
	}

	@Test
	public void settings() {
		assertTrue(Global.isDebug);
		assertTrue(AdDataSpHelper.isDebug());
		assertFalse(AdDataSpHelper.isUserDisable());
		assertEquals(25, AdDataSpHelper.getCacheSizeLimit());
		// Saving 100 reads back 75 while 30 reads back 30, so values above 75 are capped; the
		// default before any save is 25.
		AdDataSpHelper.saveCacheSizeLimit(100);
		assertEquals(75, AdDataSpHelper.getCacheSizeLimit());
		AdDataSpHelper.saveCacheSizeLimit(30);
		assertEquals(30, AdDataSpHelper.getCacheSizeLimit());
		AdDataSpHelper.saveUserDisable(true);
		assertTrue(AdDataSpHelper.isUserDisable());
	}
}
