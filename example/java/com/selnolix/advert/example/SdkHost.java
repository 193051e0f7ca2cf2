package com.selnolix.advert.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.AdvertManager;
import com.selnolix.advert.AdvertSDKManager;
import com.selnolix.advert.CommonAdService;
import com.selnolix.advert.SelnolixAdService;
import com.selnolix.advert.data.AdvertInfo;
import com.selnolix.advert.utils.FileUtil;
import com.selnolix.stubs.AdServerStandIn;
import com.selnolix.stubs.LocalServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Does the host's part for the SDK under Robolectric: the app's adconfig.properties on its class
 * path, the device's values for the stand-ins, the stand-in local server and ad servers, and the
 * delivery of broadcasts and started services. An input folder holds adconfig.properties,
 * device.properties (system properties for the TV and AdKey stand-ins, and installed.packages),
 * localserver/ (the local server's XML answers) and adserver/ (the ad servers' files).
 */
public class SdkHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final AdServerStandIn adServer;
	public final LocalServerStandIn localServer;
	public final List<String> loadSuccess = Collections.synchronizedList(new ArrayList<String>());
	private final Properties device = new Properties();
	private final File config;

	public SdkHost(File input) throws Exception {
		File deviceFile = new File(input, "device.properties");
		if (deviceFile.isFile()) {
			FileInputStream in = new FileInputStream(deviceFile);
			device.load(in);
			in.close();
		}
		for (String name : device.stringPropertyNames()) {
			System.setProperty(name, device.getProperty(name));
		}
		for (String pkg : device.getProperty("installed.packages", "").split(",")) {
			if (pkg.length() > 0) {
				PackageInfo info = new PackageInfo();
				info.packageName = pkg;
				shadowOf(app.getPackageManager()).installPackage(info);
			}
		}
		// The app ships its ad config as a class path resource.
		File classes = new File(SdkHost.class.getResource("/robolectric.properties").toURI()).getParentFile();
		config = new File(classes, AdConstant.PROPERTY_PATH_AD_CONFIG);
		FileUtil.deleteFile(config);
		FileUtil.copyfile(new File(input, "adconfig.properties"), config, true);

		adServer = new AdServerStandIn(new File(input, "adserver"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adServer.getPort()));

		File localServerDir = new File(input, "localserver");
		localServer = localServerDir.isDirectory() ? new LocalServerStandIn(localServerDir) : null;
		if (localServer != null) {
			Intent bind = new Intent("com.selnolix.localserver.service.LOCAL_SERVER_SERVICE");
			bind.setPackage(AdConstant.PACKAGE_NAME_LOCALSERVER);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName(AdConstant.PACKAGE_NAME_LOCALSERVER, "LocalServerService"), localServer);
		}
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadSuccess.add(intent.getIntExtra(AdConstant.EXTRA_KEY_AD_LOAD_POSID, -1) + " "
						+ intent.getStringExtra(AdConstant.EXTRA_KEY_AD_SAVE_PATH));
			}
		}, new IntentFilter(AdConstant.ACTION_AD_LOAD_SUCCESS));
	}

	/** Stops the ad servers and takes back the app's config and the device's values. */
	public void close() {
		adServer.stop();
		FileUtil.deleteFile(config);
		for (String name : device.stringPropertyNames()) {
			System.clearProperty(name);
		}
	}

	public void init() {
		AdvertSDKManager.init(app);
		idle();
	}

	/** Sends a broadcast to the receivers of the manifest, as the system does. */
	public void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs each service that the SDK started until it stops; returns how many ran. */
	public int runStartedServices() throws Exception {
		int count = 0;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.getComponent() == null) {
				continue; // the bind to the local server
			}
			count++;
			long end = System.currentTimeMillis() + 120000;
			if (SelnolixAdService.class.getName().equals(intent.getComponent().getClassName())) {
				Robolectric.buildService(SelnolixAdService.class, intent).create().startCommand(0, count);
				while (SelnolixAdService.isLoadingAd && System.currentTimeMillis() < end) {
					idle();
					Thread.sleep(20);
				}
			} else {
				CommonAdService service = Robolectric.buildService(CommonAdService.class, intent).create()
						.startCommand(0, count).get();
				while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
					Thread.sleep(20);
				}
			}
			idle();
		}
		return count;
	}

	public void print(PrintStream out) {
		SparseArray<AdvertInfo> all = AdvertManager.getInstance(app).getAllAdInfo();
		for (int i = 0; i < all.size(); i++) {
			out.println("position " + all.keyAt(i) + ": " + all.valueAt(i));
			String[] files = new File(AdvertManager.getInstance(app).getAdSavePath(all.keyAt(i))).list();
			out.println("  files: " + (files == null ? "none" : String.join(", ", files)));
		}
		for (String broadcast : loadSuccess) {
			out.println("AD_LOAD_SUCCESS " + broadcast);
		}
		for (String request : adServer.requests) {
			out.println("ad server: " + request);
		}
		if (localServer != null) {
			for (String request : localServer.requests) {
				out.println("local server: " + request);
			}
		}
	}
}
