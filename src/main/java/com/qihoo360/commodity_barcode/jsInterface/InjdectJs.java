/*
 * Exposes each JsNode constant to a WebView's JavaScript under the constant's name. Both injectors
 * walk JsNode.values(), build a JsCommodityResult for each node, skip any whose canInject() is
 * false, set its context and listener, then call addJavascriptInterface. CheckIsOurInterface tells
 * callers whether a JavaScript name belongs to this set.
 */
package com.qihoo360.commodity_barcode.jsInterface;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public class InjdectJs {

	/**
	 * 可以注入的对象定义
	 */
	public enum JsNode {
		/**
		 * Passing null as the instance makes GetObject build a new object on every call instead of
		 * sharing one.
		 */
		JS_COMMODITY_RESULT("commodity_result", null, JsCommodityResult.class);
		String name;
		private JsCommodityResult instance;
		private Class<? extends JsCommodityResult> clazz;

		private JsNode(String name, JsCommodityResult object,
				Class<? extends JsCommodityResult> clazz) {
			this.name = name;
			this.instance = object;
			this.clazz = clazz;
		}

		/**
		 * Returns the preset instance if there is one, otherwise calls the public no-argument
		 * constructor by reflection. Any reflection failure is swallowed and yields null, which
		 * both injectors treat as "skip this node".
		 */
		public final JsCommodityResult GetObject() {
			if (instance != null) {
				return instance;
			} else if (clazz != null) {
				try {
					Constructor<? extends JsCommodityResult> con = clazz
							.getConstructor();
					return con == null ? null : con.newInstance();
				} catch (Exception e) {

				}
			}
			return null;
		}
	}

	/**
	 * 注入所有对象
	 */
	public static boolean InjectAllJsNode(Context context, WebView web,WebviewListener listener) {
		if (web != null) {
			for (JsNode item :JsNode.values()){
				JsCommodityResult  jsObject = item.GetObject();
				if (jsObject != null && jsObject.canInject()) {
					jsObject.setContext(context);
					jsObject.setListener(listener);
					web.addJavascriptInterface(jsObject, item.name);
				}
			}
			// True only means the WebView was non-null; it is still true if every node was
			// skipped.
			return true;
		}
		return false;
	}

	/**
	 * 重新注入所有的JS对象
	 * The new objects take the context as their listener when it is one, as InjectAllJsNode's
	 * callers pass the same activity for both.
	 */
	public static boolean ReInjectAll(Context context, WebView web) {
		if (web != null) {
			// Unlike InjectAllJsNode, any exception during injection is swallowed here and the
			// method still returns true.
			try {
				for (JsNode item :JsNode.values()){
					JsCommodityResult jsObject = item.GetObject();
					if (jsObject != null && jsObject.canInject()) {
						jsObject.setContext(context);
						if (context instanceof WebviewListener) {
							jsObject.setListener((WebviewListener) context);
						}
						web.addJavascriptInterface(jsObject, item.name);
					}
				}
			} catch (Exception e) {
			}
			return true;
		}
		return false;
	}

	public static boolean CheckIsOurInterface(String name) {
		if (!TextUtils.isEmpty(name)) {
			for (JsNode item : JsNode.values()) {
				// The match ignores case, so "COMMODITY_RESULT" also counts as ours.
				if (name.equalsIgnoreCase(item.name))
					return true;
			}
		}
		return false;
	}

}
