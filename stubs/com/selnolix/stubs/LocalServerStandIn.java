/*
 * Stand-in for the Selnolix TV's local server (a device service), not the real one. It answers a
 * request with the file <name>.xml in the folder it is given, where name is the request up to
 * '?', and returns 0; with no such file it returns 240.
 */
package com.selnolix.stubs;

import com.selnolix.advert.utils.FileUtil;
import com.selnolix.localserver.service.aidl.LocalServer;
import com.selnolix.localserver.service.aidl.xmlData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalServerStandIn extends LocalServer.Stub {
	private final File folder;
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public LocalServerStandIn(File folder) {
		this.folder = folder;
	}

	@Override
	public int SendNetRequest(String request, int sysType, int subType, xmlData data) {
		requests.add(request);
		String name = request.split("\\?", 2)[0];
		String xml = FileUtil.readFille(new File(folder, name + ".xml").getPath());
		if (xml == null) {
			return 240;
		}
		data.SetXmlData(xml);
		return 0;
	}
}
