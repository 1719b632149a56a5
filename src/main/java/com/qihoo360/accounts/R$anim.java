package com.qihoo360.accounts;

/**
 * Holds the one animation resource ID. The value must match the resource table packaged with the
 * app.
 */
public final class R$anim {
	public static final int qihoo_accounts_logining_rotate = 2130968579;
}
