// Stand-in for the WeChat SDK (not on Maven Central): a web page link in a shared message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
