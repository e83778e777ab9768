// Stand-in for play-services-vision Barcode (served by no registry).
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;
}
