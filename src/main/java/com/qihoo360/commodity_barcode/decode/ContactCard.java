/*
 * Holds one parsed contact card as public fields. Text fields start null, while the four phone and
 * email lists start empty, so a reader can loop over them without null checks.
 */
package com.qihoo360.commodity_barcode.decode;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片（vCard / MECARD）解析结果，以 JSON 在 ScanResultParser 与 NameCardActivity 之间传递.
 */
public final class ContactCard {
	public String name;
	public List<String> phones = new ArrayList<String>();
	public List<String> workPhones = new ArrayList<String>();
	public List<String> homePhones = new ArrayList<String>();
	public List<String> emails = new ArrayList<String>();
	// 地址
	public String postalAddress;
	// 公司地址
	public String postalAddressPrimary;
	// 家庭地址
	public String postalAddressSecondary;
	// 主页
	public String homePostalAddress;
	public String company;
	public String jobTitle;
	public String notes;
}
