// Replacement for iText 5 (com.itextpdf, not to be used) that hands the work on to OpenPDF (com.lowagie.text): colours by name or #rrggbb.
package com.itextpdf.text.html;

import com.itextpdf.text.BaseColor;

import java.awt.Color;

public class WebColors {
    public static BaseColor getRGBColor(String name) {
        Color color = com.lowagie.text.html.WebColors.getRGBColor(name);
        return new BaseColor(color.getRed(), color.getGreen(), color.getBlue());
    }
}
