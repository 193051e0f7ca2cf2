/*
 * SAX handler that builds either a DeviceInfo or a map of AdPartnerInfo keyed by position id,
 * depending on the business type given to the constructor. startElement records the current tag
 * and clears its text, characters appends text and applies it to the object for that tag, and
 * endElement clears the tag and, for ad partners, files the finished entry. Results are read
 * afterwards through the getters. Each branch expects a "successful" element with text "yes"
 * before the data elements, since that is what creates the object they fill.
 */
package com.selnolix.advert.utils;

import android.util.Log;
import android.util.SparseArray;

import com.selnolix.advert.AdConstant;
import com.selnolix.advert.data.AdPartnerInfo;
import com.selnolix.advert.data.DeviceInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParseHandler extends DefaultHandler {
	public static final String TAG = "advertmanager_XmlParseHandler";

	public static final int XMLPARSE_TV_INFO = 1;
	public static final int XMLPARSE_AD_PARTNER = 2;

	private String tagName;
	// The text of the current element so far: the parser may hand it over in several pieces.
	private String tagText = "";
	private int businessType;

	private DeviceInfo mTvInfo;
	private SparseArray<AdPartnerInfo> allAdPartnerInfo;
	private AdPartnerInfo mAdPartnerInfo;

	public XmlParseHandler(int iBusinessType) {
		super();
		businessType = iBusinessType;
	}

	public void startDocument() throws SAXException {
		super.startDocument();
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		tagName = localName;
		tagText = "";
		switch (businessType) {
		case XMLPARSE_TV_INFO:
			break;
		case XMLPARSE_AD_PARTNER:
			// Each adinfo element starts a fresh entry that the child elements after it fill in.
			if (tagName.equals("adinfo")) {
				mAdPartnerInfo = new AdPartnerInfo();
			}
			break;
		default:
			break;
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		switch (businessType) {
		case XMLPARSE_TV_INFO:
			break;
		case XMLPARSE_AD_PARTNER:
			if (localName.equals("adinfo")) {
				// Entries are keyed by position id, so a later adinfo with the same id replaces an
				// earlier one.
				allAdPartnerInfo.put(mAdPartnerInfo.getAdPosId(), mAdPartnerInfo);
				mAdPartnerInfo = null;
			}
			break;
		default:
			break;
		}
		// Cleared so that text between elements, such as whitespace after this tag, matches no tag
		// name in characters.
		tagName = "";
		super.endElement(uri, localName, qName);
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// The setters below may run once per chunk; each run uses all the text gathered so far, so
		// the last call for an element carries its full text.
		tagText += new String(ch, start, length);
		String str = tagText;
		Log.d(TAG, "parse node <" + tagName + "> : " + str);
		int ivalue = 0;
		try {
			// Non-numeric text leaves ivalue at 0.
			ivalue = Integer.parseInt(str);
		} catch (NumberFormatException e) {}
		switch (businessType) {
		case XMLPARSE_TV_INFO:
			if (tagName.equals("successful") && "yes".equals(str)) {
				mTvInfo = new DeviceInfo();
			} else if (tagName.equals("platformname")) {
				mTvInfo.setPlatform(str);
			} else if (tagName.equals("model")) {
				mTvInfo.setModel(str);
			} else if (tagName.equals("brand")) {
				// A brand id matching none of the three constants leaves the brand as it was.
				switch (ivalue) {
				case AdConstant.TV_BRAND_ID_SELNOLIX:
					mTvInfo.setBrand(AdConstant.TV_BRAND_SELNOLIX);
					break;
				case AdConstant.TV_BRAND_ID_KKTV:
					mTvInfo.setBrand(AdConstant.TV_BRAND_KKTV);
					break;
				case AdConstant.TV_BRAND_ID_HY_TV:
					mTvInfo.setBrand(AdConstant.TV_BRAND_HY_TV);
					break;
				}
			} else if (tagName.equals("seriesname")) {
				mTvInfo.setSeries(str);
			}
			break;
		case XMLPARSE_AD_PARTNER:
			if (tagName.equals("successful")) {
				if ("yes".equals(str)) {
					allAdPartnerInfo = new SparseArray<AdPartnerInfo>();
				}
			} else if (tagName.equals("adtype")) {
				mAdPartnerInfo.setAdPartnerType(ivalue);
			} else if (tagName.equals("positid")) {
				mAdPartnerInfo.setAdPosId(ivalue);
			} else if (tagName.equals("adver_positid")) {
				mAdPartnerInfo.setAdPartnerPosId(str);
			}
			break;
		default:
			break;
		}
	}

	public SparseArray<AdPartnerInfo> getAllAdPartnerInfo() {
		return allAdPartnerInfo;
	}

	public void setAllAdPartnerInfo(SparseArray<AdPartnerInfo> allAdPartnerInfo) {
		this.allAdPartnerInfo = allAdPartnerInfo;
	}

	public DeviceInfo getTvInfo() {
		return mTvInfo;
	}

	public void setTvInfo(DeviceInfo mTvInfo) {
		this.mTvInfo = mTvInfo;
	}
}
