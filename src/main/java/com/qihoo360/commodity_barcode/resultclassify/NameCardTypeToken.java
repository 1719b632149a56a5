/*
 * A Gson TypeToken for ContactCard; NameCardActivity calls getType() on it to parse the "abr"
 * extra.
 */
package com.qihoo360.commodity_barcode.resultclassify;

import com.google.gson.reflect.TypeToken;
import com.qihoo360.commodity_barcode.decode.ContactCard;

final class NameCardTypeToken extends TypeToken<ContactCard> {

	private final NameCardActivity activity;
	
	NameCardTypeToken(NameCardActivity activity) {
		super();
		this.activity = activity;
	}

}
