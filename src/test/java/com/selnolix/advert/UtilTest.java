/*
 * Tests DeviceUtil's user agent and TV values, TaskLoader's handling of rejected work, TimeUtil's
 * date checks, util.KKServerUtil's server choice and Logger's debug switch. http.agent is a
 * process-wide system property, so its value is captured before each test and put back after it.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;

import com.selnolix.advert.util.DeviceUtil;
import com.selnolix.advert.util.KKServerUtil;
import com.selnolix.advert.util.Logger;
import com.selnolix.advert.util.TaskLoader;
import com.selnolix.advert.util.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** DeviceUtil and Global, TaskLoader, TimeUtil, util.KKServerUtil and Logger. */
public class UtilTest extends SdkTestBase {

	/**
	 * Read when the test instance is built, before any test changes it.
	 */
	private final String agent = System.getProperty("http.agent");

	@After
	public void restoreAgent() {
		if (agent == null) {
			System.clearProperty("http.agent");
		} else {
			System.setProperty("http.agent", agent);
		}
	}

	@Test
	public void userAgentNamesSelnolixOnItsSets() throws Exception {
		start(input("selnolix-tv"));
		// On the selnolix-tv example an agent without "Selnolix" gets it added, while one that
		// already names it is returned as it is.
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		assertTrue(DeviceUtil.getUserAgent().contains("Selnolix"));
		System.setProperty("http.agent", "Dalvik/2.1.0 (Selnolix TV)");
		assertEquals("Dalvik/2.1.0 (Selnolix TV)", DeviceUtil.getUserAgent());
	}

	@Test
	public void userAgentStaysOnOtherBrands() throws Exception {
		start(input("other-device"));
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
		assertEquals("Dalvik/2.1.0 (Linux; U; Android 15)", DeviceUtil.getUserAgent());
		// On other devices no TV middleware serial is read.
		assertNull("no TV middleware values", DeviceUtil.getSN());
	}

	@Test
	public void deviceValuesFromTheTv() throws Exception {
		start(input("selnolix-tv", "device.properties",
				"selnolix.tv.sn=AB12 _X9\nselnolix.tv.version=V2.1|v3\nselnolix.tv.platform=MST\n"));
		assertEquals("AB12", DeviceUtil.getSN());
		assertEquals("2.13", DeviceUtil.getTVVersion());
		assertEquals("MST", DeviceUtil.getPlatform());
		assertNull("no READ_PHONE_STATE", DeviceUtil.getIMEI());
		assertTrue(DeviceUtil.getResolution().matches("\\d+x\\d+"));
	}

	@Test
	public void taskLoaderRunsTheRejectionWorkWhenFull() throws Exception {
		CountDownLatch release = new CountDownLatch(1);
		AtomicInteger ran = new AtomicInteger();
		AtomicInteger rejected = new AtomicInteger();
		Runnable blocked = () -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ran.incrementAndGet();
		};
		// 5 threads, 20 waiting, a sixth thread: the 27th task is rejected.
		for (int i = 0; i < 27; i++) {
			// The third argument is the work run when the pool rejects the task.
			TaskLoader.execute("task" + i, blocked, rejected::incrementAndGet);
		}
		// The rejection work runs at once, during execute, since it is counted before any task is
		// released.
		assertEquals(1, rejected.get());
		release.countDown();
		// The other 26 tasks all run once the latch opens.
		sleepUntil(() -> ran.get() >= 26);
		assertEquals(26, ran.get());
	}

	@Test
	public void timeUtil() {
		assertTrue(TimeUtil.isToday(TimeUtil.getToday()));
		assertFalse(TimeUtil.isToday("1999-01-01"));
		assertFalse(TimeUtil.isToday(null));
		assertTrue(TimeUtil.isDateValid("2020-05-06"));
		assertFalse(TimeUtil.isDateValid("not a date"));
		// The cast picks the String overload of isDateValid.
		assertFalse(TimeUtil.isDateValid((String) null));
	}

	@Test
	public void formalServerWithoutTheMarkerAndDebugLog() {
		assertTrue(KKServerUtil.isFormalServer());
		// Logger.d writes only while Global.isDebug is true, and Logger.r writes either way, so
		// "shown" and "debug" make 2 entries under KKAdSDK.
		Global.isDebug = false;
		Logger.d("hidden");
		Logger.r("shown");
		Global.isDebug = true;
		Logger.d("debug");
		assertEquals(2, ShadowLog.getLogsForTag("KKAdSDK").size());
	}
}
