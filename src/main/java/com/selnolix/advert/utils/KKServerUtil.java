/*
 * Decides whether the device points at the formal server or the test server, and returns the
 * matching host name. isFormalServer parses the system config XML once and reads the text of the
 * loginurl element. It treats the device as test only when that text contains the test host, and
 * caches the answer for the process. isFormalServerOld makes the same check against a properties
 * file on every call.
 */
package com.selnolix.advert.utils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 服务器工具类
 */
public class KKServerUtil {
	private static final String SELNOLIX_FORMAL_SERVER_HOST = "tv.server.example";
	private static final String SELNOLIX_TEST_SERVER_HOST = "test.server.example";
	
    private static final String DEFAULT_LOGIN_SERVER_FILE		 	= "/data/misc/selnolix/DefaultLoginServer.txt";
    private static final String PROPERTY_KEY_DEFAULT_LOGIN_SERVER 	= "DEFAULT_LOGIN_SERVER";
    private static final String SYSTEM_CONFIG = "/data/misc/selnolix/config/system.xml";
	private static final String NODE_LOGIN_URL = "loginurl";
	
	// Volatile, so a thread that sees the check done outside the lock also sees its result.
	private static volatile boolean hasLoginServerChecked = false;
	/**
	 * Written only inside the lock and before the volatile flag is set, so a reader that sees the
	 * flag also sees this value.
	 */
	private static boolean isFormalServer = true;
	public static boolean isFormalServerOld(){
		File defaultLoginServerFile  = new File(DEFAULT_LOGIN_SERVER_FILE);
		// A missing or unreadable file, a load error or an absent key all count as the formal
		// server.
		if(defaultLoginServerFile.exists() && defaultLoginServerFile.canRead()){
			try {
				Properties prop = new Properties();
				FileInputStream in = new FileInputStream(DEFAULT_LOGIN_SERVER_FILE);
				prop.load(in);
				in.close();
				String server = prop.getProperty(PROPERTY_KEY_DEFAULT_LOGIN_SERVER);
				if(server != null && server.contains(SELNOLIX_TEST_SERVER_HOST)){
					return false;
				}else{
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return true;
		
	}
	
	public static boolean isFormalServer(){
		if(hasLoginServerChecked){
			return isFormalServer;
		}
		// Double-checked: a thread waiting here sees the flag already set and returns the stored
		// result.
		synchronized (KKServerUtil.class) {
			if(hasLoginServerChecked){
				return isFormalServer;
			}
			File systemConfigFile  = new File(SYSTEM_CONFIG);
			// If the file is missing or parsing fails, the default true remains; the flag below
			// still marks the check done, so it is never retried.
			if(systemConfigFile.exists() && systemConfigFile.canRead()){
				try {
					FileInputStream in = new FileInputStream(systemConfigFile);
					InputSource source = new InputSource(in);
					SystemSAXHandler handler = new SystemSAXHandler();
					SAXParserFactory factory = SAXParserFactory.newInstance();
					factory.setNamespaceAware(true);
		            SAXParser saxParser = factory.newSAXParser();
					saxParser.parse(source,handler);
					in.close();
					String loginUrl = handler.getLoginUrl();
					if(loginUrl != null && loginUrl.contains(SELNOLIX_TEST_SERVER_HOST)){
						isFormalServer = false;
					}else{
						isFormalServer =  true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}
			hasLoginServerChecked= true;
			return isFormalServer;
		}
	}
	
	public static String[] getSelnolixServerHostName(){
		if(isFormalServer()){
			// Each call returns a new one-element array.
			return new String[]{SELNOLIX_FORMAL_SERVER_HOST};
		}else{
			return new String[]{SELNOLIX_TEST_SERVER_HOST};
		}
	}

	static class SystemSAXHandler extends DefaultHandler{
		private String nodeName = null;
		private String loginUrl = null;
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// localName is filled because the factory is namespace-aware; it carries no prefix.
			this.nodeName = localName;
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Clearing the name here stops whitespace after a closing tag from being appended to
			// loginUrl.
			this.nodeName = null;
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// The parser may hand one element's text over in several pieces.
			if(NODE_LOGIN_URL.equals(nodeName)){
				loginUrl = (loginUrl == null ? "" : loginUrl) + new String(ch, start, length);
			}
		}
		
		public String getLoginUrl(){
			return loginUrl;
		}
		
	}
}
