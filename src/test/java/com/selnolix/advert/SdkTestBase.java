package com.selnolix.advert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.selnolix.advert.controller.AdDataDbHelper;
import com.selnolix.advert.data.AdDatabaseOpenHelper;
import com.selnolix.advert.example.SdkHost;
import com.selnolix.advert.partner.AdPartnerFactory;
import com.selnolix.advert.utils.DeviceInfoManager;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.advert.utils.KKServerDataRequester;
import com.selnolix.advert.utils.LocalServerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Runs each test in a fresh host: the SDK's process-wide singletons, which Robolectric keeps from
 * one test to the next, start empty again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Application app;
	protected SdkHost host;

	@Before
	public void freshProcess() throws Exception {
		app = RuntimeEnvironment.getApplication();
		clear(AdvertManager.class, "mAdvertManager");
		clear(AdPartnerFactory.class, "adPartnerMap");
		clear(DeviceInfoManager.class, "info");
		clear(LocalServerManager.class, "mLocalServerManager");
		clear(KKServerDataRequester.class, "mKKServerDataRequester");
		clear(AdDataDbHelper.class, "mAdDataDbHelper");
		AdDatabaseOpenHelper.helper = null;
		AdvertSDKManager.appContext = null;
		AdvertSDKManager.adPosIdList = null;
		AdvertSDKManager.adSaveDir = null;
		AdvertSDKManager.isSelnolixTV = false;
		AdvertSDKManager.systemExitAfterAdLoaded = false;
		SelnolixAdService.isLoadingAd = false;
		CommonAdService.isLoadingAd = false;
		Global.appContext = null;
	}

	@After
	public void closeHost() {
		if (host != null) {
			host.close();
		}
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** A copy of an example input folder, each path given replaced by the content after it (null: removed). */
	protected File input(String example, String... edits) throws IOException {
		Path from = new File("example", example).toPath();
		Path to = tmp.newFolder().toPath();
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path path : (Iterable<Path>) paths::iterator) {
				if (Files.isRegularFile(path)) {
					Path target = to.resolve(from.relativize(path));
					Files.createDirectories(target.getParent());
					Files.copy(path, target);
				}
			}
		}
		for (int i = 0; i < edits.length; i += 2) {
			File file = new File(to.toFile(), edits[i]);
			FileUtil.deleteFile(file);
			if (edits[i + 1] != null) {
				write(file, edits[i + 1]);
			}
		}
		return to.toFile();
	}

	/** The host started on the input and the SDK initialised in it. */
	protected SdkHost start(File input) throws Exception {
		host = new SdkHost(input);
		host.init();
		return host;
	}

	/** A whole load from boot, as the example runs it. */
	protected SdkHost load(String example, String... edits) throws Exception {
		return load(input(example, edits));
	}

	protected SdkHost load(File input) throws Exception {
		start(input);
		host.broadcast(Intent.ACTION_BOOT_COMPLETED);
		host.runStartedServices();
		return host;
	}

	protected static void write(File file, String content) throws IOException {
		FileUtil.saveFile(content.getBytes("UTF-8"), file.getPath());
	}

	/** Waits, without running the main looper, until the condition holds, at most 10 s. */
	protected static void sleepUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
	}

	/** Idles the main looper until the condition holds, at most 20 s. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** Whether the ad servers got a GET that starts with the text. */
	protected boolean requested(String request) {
		for (String line : host.adServer.requests) {
			if (line.startsWith("GET " + request)) {
				return true;
			}
		}
		return false;
	}
}
