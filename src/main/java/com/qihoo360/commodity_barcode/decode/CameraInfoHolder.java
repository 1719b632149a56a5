/*
 * Result of one camera lookup; found stays false unless fillCameraInfo read both fields.
 */
package com.qihoo360.commodity_barcode.decode;

/** Holder来确定相机的基本信息，如取向和定位。方面。 . **/
public final class CameraInfoHolder {
 int facing;
 int orientation;
 boolean found = false;
}
