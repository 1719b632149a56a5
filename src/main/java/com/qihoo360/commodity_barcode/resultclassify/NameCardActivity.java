/*
 * Shows a decoded contact card. It parses the card's JSON from the "abr" intent extra, hides each
 * item section whose leading value is empty, and fills the name view and one ListView per field
 * through TextListAdapter. Phone lists use rows with a button, other fields use plain rows, and
 * long presses copy the name or a row's text. The arrays built here are handed to
 * NameCardAddListener, so the add button reads the same data the lists display, and the back view
 * finishes the activity.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.decode.ContactCard;
import com.qihoo360.commodity_barcode.decode.Logger;

/**
 * @描述 名片类型对应的处理
 */
public class NameCardActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.namecard);
		
		String varcard = this.getIntent().getStringExtra("abr");
		Logger.debug("NameCardActivity:varcard", varcard);
		// NameCardTypeToken supplies the ContactCard type so that Gson can map the JSON fields
		// onto it.
		ContactCard card = new Gson().fromJson(varcard,
				new NameCardTypeToken(this).getType());
		
		// 如果内容为空，就把相关div给隐藏起来
		int[] ids = new int[] { R.id.item0, R.id.item1, R.id.item2, R.id.item3,
				R.id.item4, R.id.item5, R.id.item6, R.id.item7, R.id.item8,
				R.id.item9, R.id.item10 };
		// cards[i] must stay aligned with ids[i]: the value at index i decides whether the section
		// with that id is hidden.
		String[] cards = new String[11];
		// List fields contribute only their first entry, and an empty list gives "", which hides
		// the section. For example, with no home phones, cards[2] is "" and item2 is set to GONE.
		cards[0] = card.phones.size() == 0 ? "" : card.phones.get(0);
		cards[1] = card.workPhones.size() == 0 ? "" : card.workPhones.get(0);
		cards[2] = card.homePhones.size() == 0 ? "" : card.homePhones.get(0);
		cards[3] = card.emails.size() == 0 ? "" : card.emails.get(0);
		cards[4] = card.postalAddress;
		cards[5] = card.postalAddressPrimary;
		cards[6] = card.postalAddressSecondary;
		cards[7] = card.company;
		cards[8] = card.jobTitle;
		cards[9] = card.notes;
		cards[10] = card.homePostalAddress;
		
		for (int i = 0; i < cards.length; i++) {
			// TextUtils.isEmpty is true for both null and "", so a missing scalar field such as
			// company also hides its section.
			if (TextUtils.isEmpty(cards[i])) {
				findViewById(ids[i]).setVisibility(View.GONE);
			}
		}
		
		TextView nametv = (TextView) findViewById(R.id.namecard_name);// 名字
		// 这里取到每一个view
		ListView mailtv = (ListView) findViewById(R.id.namecard_email);// 邮箱
		ListView workaddtv = (ListView) findViewById(R.id.namecard_address);// 地址
		ListView mainaddtv = (ListView) findViewById(R.id.namecard_work_address);// 公司地址
		ListView homestv = (ListView) findViewById(R.id.namecard_home_address);// 家庭地址
		ListView workteltv = (ListView) findViewById(R.id.namecard_phonelist);// 电话列表
		ListView phonetv = (ListView) findViewById(R.id.namecard_work_phonelist);// 工作电话列表
		ListView hometelltv = (ListView) findViewById(R.id.namecard_home_phonelist);// 家庭电话列表
		ListView company = (ListView) findViewById(R.id.namecard_company);// 公司
		ListView other = (ListView) findViewById(R.id.namecard_other);// 其它
		ListView homepage = (ListView) findViewById(R.id.namecard_homepage);// 首页
		ListView namecardTitle = (ListView) findViewById(R.id.namecard_title);// 职位
		
		// Each list is copied to an array of exactly its size, which is the form TextListAdapter
		// and the add listener take.
		String[] mails = card.emails.toArray(new String[card.emails.size()]);
		String[] phones = card.phones.toArray(new String[card.phones.size()]);
		String[] homePhones = card.homePhones.toArray(new String[card.homePhones
				.size()]);
		String[] workPhones = card.workPhones
				.toArray(new String[card.workPhones.size()]);
		// Each single-value field is wrapped in a one-element array so it can be shown by the same
		// list adapter as the multi-value fields.
		String[] postalAddress = new String[] { card.postalAddress };
		String[] postalAddressPrimary = new String[] {
				card.postalAddressPrimary };
		String[] postalAddressSecondary = new String[] {
				card.postalAddressSecondary };
		String[] homePostalAddress = new String[] { card.homePostalAddress };
		String[] notes = new String[] { card.notes };
		String[] comp = new String[] { card.company };
		String[] jobtitle = new String[] { card.jobTitle };
		
		// Without a name, the name view keeps its layout text and gets no copy-on-long-press
		// listener.
		if (card.name != null) {
			nametv.setText(card.name);// 名字
			nametv.setOnLongClickListener(new NameCardCopyListener(this, card));
		}
		if (mails != null && mails.length > 0) {
			mailtv.setAdapter(new TextListAdapter(this, mails));
		}
		if (phones != null && phones.length > 0) {
			// The true flag makes the adapter build rows that carry a button next to the number.
			workteltv.setAdapter(new TextListAdapter(this, phones, true));
		}
		if (homePhones != null && homePhones.length > 0) {
			hometelltv.setAdapter(new TextListAdapter(this, homePhones, true));
		}
		if (workPhones != null && workPhones.length > 0) {
			phonetv.setAdapter(new TextListAdapter(this, workPhones, true));
		}
		if (postalAddress.length > 0) {
			workaddtv.setAdapter(new TextListAdapter(this, postalAddress));
		}
		if (postalAddressPrimary.length > 0) {
			mainaddtv
					.setAdapter(new TextListAdapter(this, postalAddressPrimary));
		}
		if (postalAddressSecondary.length > 0) {
			homestv.setAdapter(new TextListAdapter(this, postalAddressSecondary));
		}
		
		if (homePostalAddress.length > 0) {
			homepage.setAdapter(new TextListAdapter(this, homePostalAddress));
		}
		if (notes.length > 0) {
			other.setAdapter(new TextListAdapter(this, notes));
		}
		if (comp.length > 0) {
			company.setAdapter(new TextListAdapter(this, comp));
		}
		if (jobtitle.length > 0) {
			namecardTitle.setAdapter(new TextListAdapter(this, jobtitle));
		}
		
		Button btn = (Button) findViewById(R.id.namecard_add);
		// The listener keeps these same array objects and reads them when the add button is
		// clicked.
		btn.setOnClickListener(new NameCardAddListener(this, card, phones,
				homePhones, workPhones, mails, postalAddress,
				postalAddressPrimary, homePostalAddress, comp, notes, jobtitle));
		findViewById(R.id.namecard_back).setOnClickListener(
				new NameCardBackListener(this));
	}
}
