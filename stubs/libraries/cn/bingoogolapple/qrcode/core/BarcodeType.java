// Stand-in for the BGA QR code scanner (not served by the registry here): which codes a
// ZXingView looks for.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Every format ZXing reads. */
    ALL
}
