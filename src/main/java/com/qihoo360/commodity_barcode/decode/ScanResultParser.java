/*
 * Classifies decoded barcode text by its prefix into a ResultType and, for structured kinds, fills
 * the matching result object. The constructor runs parseType once. After that, the getters only
 * read what it stored: the object for the detected kind is set and the others stay null, with
 * mailTo left empty. The result objects keep a back-reference to this parser, and GeoResult reads
 * the package-private geo field to build its JSON.
 */
package com.qihoo360.commodity_barcode.decode;

import com.google.gson.Gson;

import java.util.StringTokenizer;

public final class ScanResultParser {
	private String content;
	private ResultType type;
	private ContactCard vcard = null;
	private TelephoneResult telephone = null;
	private WifiResult wifi = null;
	/**
	 * Package-private so GeoResult.getJson can read it; it is set only for geo: content.
	 */
	GeoResult geo = null;
	private SmsResult sms = null;
	private String mailTo = "";

	public final String getMailTo() {
		return mailTo;
	}

	public final TelephoneResult getTelephone() {
		return telephone;
	}

	public final WifiResult getWifi() {
		return wifi;
	}

	public final GeoResult getGeo() {
		return geo;
	}

	public final SmsResult getSms() {
		return sms;
	}

	/**
	 * 解析扫描内容
	 * 
	 * @param content 扫描得到的原始内容
	 */
	public ScanResultParser(String content) {
		this.content = content;
		// parseType returns the type, but it may also rewrite this.content and fill the result
		// fields, so the field must be assigned before the call.
		type = parseType(this.content);
	}

	/**
	 * 分析content类型
	 */
	private ResultType parseType(String content) {
		// Initial value only: every branch below assigns type, and text that matches no branch
		// ends as PLAIN_TEXT.
		ResultType type = ResultType.HTTP_URL;
		if (content.startsWith("http://weixin.qq.com/r/")
				|| content.startsWith("http://weixin.qq.com/g/")) {
			type = ResultType.WEIXIN_URL;
		} else if ((content.startsWith("http://")
				|| content.startsWith("https://")
				|| content.startsWith("url:http://")
				|| content.startsWith("url:https://")
				|| content.startsWith("URL:http://") 
				|| content
				.startsWith("URL:https://"))
				&& InputValidator.isUrl(content)) {
			type = ResultType.HTTP_URL;
			// 去掉前缀后保存到字段
			this.content = this.content.replace("URL:", "");
			this.content = this.content.replace("url:", "");
		} else if (content.startsWith("BEGIN:VCARD")
				|| content.startsWith("begin:vcard")
				|| content.startsWith("MECARD")
				|| content.startsWith("mecard")) {
			type = ResultType.VCARD;
			Logger.d("QScanResult：Vcar", content);
			// Upper-casing sends lower-case begin:vcard down the vCard path; anything else
			// reaching this branch is MECARD text. The replaceAll below matches only the
			// upper-case marker.
			if (content.toUpperCase().startsWith("BEGIN:VCARD")) {
				vcard = new ContactCard();
				content = content.replaceAll("BEGIN:VCARD", "");
				// Each character of the separator string acts as a delimiter and empty tokens are
				// skipped, so every non-blank line becomes one property.
				StringTokenizer st = new StringTokenizer(content,
						System.getProperty("line.separator"));
				while (st.hasMoreTokens()) {
					String part = st.nextToken().trim();
					// FN表示全称
					if (part.startsWith("N:")) {
						vcard.name = part.replace("N:", "");
					} else if (part.startsWith("FN:")) {
						vcard.name = part.replace("FN:", "");
					} else if (part.startsWith("TEL;CELL:")) {
						vcard.homePhones.add(part.replace("TEL;CELL:", ""));
					} else if (part.startsWith("TEL;WORK:")) {
						vcard.workPhones.add(part.replace("TEL;WORK:", ""));
					} else if (part.startsWith("TEL:")) {
						vcard.phones.add(part.replace("TEL:", ""));
					} else if (part.startsWith("TEL;TYPE=WORK,VOICE:")) {
						vcard.workPhones.add(part.replace("TEL;TYPE=WORK,VOICE:", ""));
					} else if (part.startsWith("TEL;TYPE=HOME,VOICE:")) {
						vcard.homePhones.add(part.replace("TEL;TYPE=HOME,VOICE:", ""));
					} else if (part.startsWith("NOTE:")) {
						vcard.notes = part.replace("NOTE:", "");
					} else if (part.startsWith("EMAIL:")) {
						vcard.emails.add(part.replace("EMAIL:", ""));
					} else if (part.startsWith("EMAIL;WORK:")) {
						vcard.emails.add(part.replace("EMAIL;WORK:", ""));
					} else if (part.startsWith("ORG:")) {
						vcard.company = part.replace("ORG:", "");
					} else if (part.startsWith("TITLE:")) {
						vcard.jobTitle = part.replace("TITLE:", "");
					} else if (part.startsWith("URL:")) {
						vcard.homePostalAddress = part.replace("URL:", "");
					} else if (part.startsWith("ADR;TYPE=WORK:")) {
						vcard.postalAddressPrimary = part.replace("ADR;TYPE=WORK:", "");
					} else if (part.startsWith("ADR;TYPE=HOME:")) {
						vcard.postalAddressSecondary = part.replace("ADR;TYPE=HOME:", "");
					}
				}
				Logger.i("QsacnResult:mVCardInfo", new Gson().toJson(vcard));
			} else {
				vcard = new ContactCard();
				content = content.replace("MECARD:", "").replace("mecard:", "");
				// MECARD fields are separated by ';'. For example, MECARD:N:Name;TEL:123;; yields
				// the tokens N:Name and TEL:123, giving name Name and one phone.
				StringTokenizer st = new StringTokenizer(content, ";");
				while (st.hasMoreTokens()) {
					String part = st.nextToken().trim();
					if (part.startsWith("N:")) {
						vcard.name = part.replace("N:", "");
					} else if (part.startsWith("TEL:")) {
						vcard.phones.add(part.replace("TEL:", ""));
					} else if (part.startsWith("NOTE:")) {
						vcard.notes = part.replace("NOTE:", "");
					} else if (part.startsWith("EMAIL:")) {
						vcard.emails.add(part.replace("EMAIL:", ""));
					} else if (part.startsWith("ORG:")) {
						vcard.company = part.replace("ORG:", "");
					} else if (part.startsWith("TITLE:")) {
						vcard.jobTitle = part.replace("TITLE:", "");
					} else if (part.startsWith("TIL:")) {
						vcard.jobTitle = part.replace("TIL:", "");
					} else if (part.startsWith("URL:")) {
						vcard.homePostalAddress = part.replace("URL:", "");
					} else if (part.startsWith("ADR:")) {
						vcard.postalAddress = part.replace("ADR:", "");
					}
				}

			}
		} else if (content.startsWith("WIFI:")
				|| content.startsWith("wifi:")) {
			type = ResultType.WIFI;
			wifi = new WifiResult(this);
			content = content.replace("WIFI:", "").replace("wifi:", "");
			// Tokens are not trimmed. For example, WIFI:T:WPA;S:home;P:pw;; gives encryptionType
			// WPA, ssid home and password pw; a missing field stays null.
			StringTokenizer st = new StringTokenizer(content, ";");
			while (st.hasMoreTokens()) {
				String part = st.nextToken();
				Logger.d("QScanResult", part);
				if (part.startsWith("S:") || part.startsWith("s:")) {
					wifi.ssid = part.replace("S:", "").replace("s:", "");
				} else if (part.startsWith("P:") || part.startsWith("p:")) {
					wifi.password = part.replace("P:", "").replace("p:", "");
				} else if (part.startsWith("T:") || part.startsWith("t:")) {
					wifi.encryptionType = part.replace("T:", "").replace("t:",
							"");
				}
			}
		} else if ((content.startsWith("TEL:") || content.startsWith("tel:"))
				&& InputValidator.isTelephone(content.replace("TEL:", "")
						.replace("tel:", ""))) {
			// Reached only when InputValidator.isTelephone accepts the text after the prefix;
			// rejected tel: text matches no later prefix and ends as PLAIN_TEXT.
			type = ResultType.TELEPHONE_TO;
			telephone = new TelephoneResult(this);
			telephone.number = content.replace("TEL:", "").replace("tel:", "");
		} else if (content.startsWith("SMSTO:")
				|| content.startsWith("smsto:")) {
			type = ResultType.SMS_TO;
			sms = new SmsResult(this);
			content = content.replace("SMSTO:", "").replace("smsto:", "");
			// The first ':'-separated token is the number, and the body is the text with "number:"
			// removed, so SMSTO:123:hi gives number 123 and body hi.
			StringTokenizer st = new StringTokenizer(content, ":");
			if (st.hasMoreTokens()) {
				String phone = st.nextToken();
				sms.number = phone;
			}
			sms.body = content.replace(sms.number + ":", "");

		} else if ((content.startsWith("mailto:") || content
				.startsWith("MAILTO:"))
				&& InputValidator
						.isEmail(content.replace("mailto:", "").replace(
								"MAILTO:", ""))) {
			// As with TEL, this branch is taken only when InputValidator.isEmail accepts the
			// address; otherwise the text ends as PLAIN_TEXT.
			type = ResultType.MAIL_TO;
			mailTo = content.replace("mailto:", "").replace("MAILTO:", "");
		} else if (content.startsWith("GEO:") || content.startsWith("geo:")) {
			Logger.d("QScanResult_GEo", content);
			type = ResultType.GEOGRAPHY;
			geo = new GeoResult(this);
			// ADR: markers are stripped too, and the rest splits on ',' or ';' into up to three
			// tokens. For example, geo:39.9,116.4,50 gives latitude 39.9, longitude 116.4 and
			// altitude 50; extra tokens are ignored and missing ones stay null.
			content = content.replace("GEO:", "").replace("ADR:", "")
					.replace("geo:", "").replace("adr:", "");
			StringTokenizer st = new StringTokenizer(content, ",;");
			if (st.hasMoreTokens()) {
				String latitude = st.nextToken();
				geo.latitude = latitude;
			}
			if (st.hasMoreTokens()) {
				String longitude = st.nextToken();
				geo.longitude = longitude;
			}
			if (st.hasMoreTokens()) {
				String altitude = st.nextToken();
				geo.altitude = altitude;
			}

		} else {
			type = ResultType.PLAIN_TEXT;
		}

		return type;
	}

	public final ResultType getType() {
		return type;
	}

	/**
	 * Returns the raw scanned text, except for HTTP_URL, where URL: and url: have been removed.
	 */
	public final String getContent() {
		return content;
	}

	public final ContactCard getVCard() {
		return vcard;
	}

}
