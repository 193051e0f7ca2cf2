/*
 * Tests that exposure and click reports and rotated-show reports reach the report server, and that
 * URLs which fail, or are sent while offline, stay in AdvertReportDataTable. They also check that
 * reportRest resends the kept rows in batches. Each test starts after a full boot load of the
 * selnolix-tv example, with the ad server's request log cleared, so counts only see what the test
 * itself causes. kept reads the table directly, so a check never runs the main looper, and count
 * counts exact GET lines for one URL.
 */
package com.selnolix.advert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.selnolix.advert.data.AdDatabaseOpenHelper;
import com.selnolix.advert.data.RotatedInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** Exposure and click reports, rotated-show reports and rest reporting. */
public class ReportTest extends SdkTestBase {

	/**
	 * The tests expect PIC7 to be answered and GONE to fail; failingUrlsAreKept depends on that
	 * split.
	 */
	private static final String PIC7 = "http://report.example/rotated?pic=7";
	private static final String GONE = "http://report.example/gone";

	@Before
	public void loadOnSelnolixTv() throws Exception {
		load("selnolix-tv");
		// Drops the boot load's requests so count and requested start from zero.
		host.adServer.requests.clear();
	}

	private AdvertManager manager() {
		return AdvertManager.getInstance(app);
	}

	/** The kept rows of a partner type, as "id url", read without running the main looper. */
	private List<String> kept(int type) {
		// Reads through the database helper, not the SDK, so reading the rows triggers no report
		// work.
		Cursor c = AdDatabaseOpenHelper.getInstance(app).getReadableDatabase().query("AdvertReportDataTable",
				null, "advert_partner_type=?", new String[] {String.valueOf(type)}, null, null, null);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext()) {
			rows.add(c.getInt(c.getColumnIndex("report_id")) + " " + c.getString(c.getColumnIndex("report_url")));
		}
		c.close();
		return rows;
	}

	private List<String> keptAfterAWhile(int type) throws Exception {
		// sleepUntil gives up silently after 10 s, so a row that never appears shows up as the
		// caller's assertion failing on an empty list.
		sleepUntil(() -> !kept(type).isEmpty());
		return kept(type);
	}

	private int count(String url) {
		int count = 0;
		// Loops over a copy, so requests that arrive meanwhile don't disturb the loop.
		for (String line : new ArrayList<>(host.adServer.requests)) {
			// The trailing space makes the match exact: "GET <url>?x ..." is not counted for
			// <url>.
			count += line.startsWith("GET " + url + " ") ? 1 : 0;
		}
		return count;
	}

	/**
	 * Only id, exposure URL (a single URL or a JSON array text) and partner type are set; the rest
	 * stay at their defaults.
	 */
	private RotatedInfo rotated(int id, String exposureUrl, int type) {
		RotatedInfo info = new RotatedInfo();
		info.setId(id);
		info.setExposureUrl(exposureUrl);
		info.setAdPartnerType(type);
		return info;
	}

	private void offline() {
		// With no active network info the SDK sees the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void exposureAndClickGetTheirUrls() throws Exception {
		manager().reportExposure(manager().getAdInfo(202));
		manager().reportClick(manager().getAdInfo(202));
		waitFor(() -> requested("http://report.example/show?aid=9202") && requested("http://report.example/click?aid=9202"));
	}

	@Test
	public void adKeyReportsTheAdItCached() throws Exception {
		manager().reportExposure(manager().getAdInfo(201));
		manager().reportClick(manager().getAdInfo(201));
		waitFor(() -> requested("http://report.example/show?adkey=201") && requested("http://report.example/click?adkey=201"));
	}

	@Test
	public void rotatedShowIsSent() throws Exception {
		manager().reportRotated(manager().getAdShowConfig(202).getAdList().get(0), 1000L, false);
		waitFor(() -> requested(PIC7));
		assertTrue(kept(3).isEmpty());
	}

	@Test
	public void failingUrlsAreKept() throws Exception {
		manager().reportRotated(rotated(8, "[\"" + PIC7 + "\",\"" + GONE + "\"]", 3), 1000L, false);
		// Of the two URLs only GONE stays, written by JSONArray as the stored row is expected to
		// be; PIC7 went once and is not retried.
		assertEquals(List.of("8 " + new JSONArray(List.of(GONE))), keptAfterAWhile(3));
		assertEquals(1, count(PIC7));
	}

	@Test
	public void offlineShowIsKept() throws Exception {
		offline();
		manager().reportRotated(rotated(9, "[\"" + PIC7 + "\"]", 3), 1000L, false);
		// Offline, the whole array is kept as given and nothing is sent.
		assertEquals(List.of("9 [\"" + PIC7 + "\"]"), keptAfterAWhile(3));
		assertEquals(0, count(PIC7));
	}

	@Test
	public void adKeyKeepsTheEntriesThatFailed() throws Exception {
		// With the flag true and type 2, a single failing URL is kept as it was passed in.
		manager().reportRotated(rotated(5, GONE, 2), 1000L, true);
		assertEquals(List.of("5 " + GONE), keptAfterAWhile(2));
	}

	@Test
	public void restIsResentInBatchesOfTen() throws Exception {
		for (int i = 0; i < 12; i++) {
			// Twelve rows, ids 0 to 11, each pointing at PIC7.
			manager().saveAdReportData(i, 1000L + i, "[\"" + PIC7 + "\"]", 3);
		}
		manager().reportRest();
		shadowOf(Looper.getMainLooper()).idle();
		// The first batch sends 10 rows and leaves 2 kept; waitFor then runs the looper so the
		// second batch sends the rest.
		sleepUntil(() -> count(PIC7) >= 10);
		assertEquals(10, count(PIC7));
		assertEquals(2, kept(3).size());
		waitFor(() -> count(PIC7) == 12 && kept(3).isEmpty());
	}

	@Test
	public void batchReturningAfterItsTimeoutLeavesTheNextBatchAlone() throws Exception {
		InetAddress localhost = InetAddress.getByName("localhost");
		// A backlog of 1 with no accept: a GET to this port connects but never gets an answer.
		try (ServerSocket hanging = new ServerSocket(0, 1, localhost)) {
			manager().saveAdReportData(1, 1000L, "[\"" + PIC7 + "\"]", 3);
			synchronized (host.adServer.requests) { // the report server answers late
				manager().reportRest();
				shadowOf(Looper.getMainLooper()).idle();
				manager().saveAdReportData(2, 1000L, "[\"http://localhost:" + hanging.getLocalPort() + "/\"]", 3);
				// Advancing main-looper time by 10 s passes the first batch's timeout, so row 2's
				// batch starts against the hanging socket.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			}
			// Saved after the first batch gets its late answer, so only a third batch could pick
			// it up.
			manager().saveAdReportData(3, 1000L, "[\"" + GONE + "\"]", 3);
			sleepUntil(() -> count(PIC7) == 1);
			Thread.sleep(200);
			// The first batch's late return must not start a third batch: row 2 is out being sent
			// and row 3 stays kept.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			assertEquals("no third batch while the second one runs", List.of("3 [\"" + GONE + "\"]"), kept(3));
		}
		// Closing the socket makes row 2's GET fail, so it goes back into the table next to row 3.
		sleepUntil(() -> kept(3).size() == 2);
	}

	@Test
	public void restStopsOffline() throws Exception {
		manager().saveAdReportData(1, 1000L, "[\"" + PIC7 + "\"]", 3);
		// The row is saved while online; only the resend runs offline.
		offline();
		manager().reportRest();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		assertEquals(1, kept(3).size());
		assertEquals(0, count(PIC7));
	}
}
