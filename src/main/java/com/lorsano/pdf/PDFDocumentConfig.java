/*
 * Holds the six iText fonts used when writing PDF output and builds them all in one `loadFonts`
 * call from a single family name. The getters return null until `loadFonts` has run. Each call
 * also reads the shared `PDFDocumentFactory.toggled` flag and may flip `NewCanalNode.toggled`.
 */
package com.lorsano.pdf;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import java.awt.Color;

public class PDFDocumentConfig {
	private static final String DEFAULT_FONT = decode("");	
	/**
	 * Dark blue (red 0, green 0, blue 180), used only for the bold link font.
	 */
	private static final Color LINK_COLOR = new Color(0, 0, 180);
	private Font boldFont;
	private Font italicFont;
	private Font linkFont;
	private Font normalFont;
	private Font smallItalicFont;
	private Font subTitleFont;

	// XOR-decodes an obfuscated constant
	private static String decode(final String encoded) {
		// Each character is XORed with a key chosen by its index mod 5 (67, 8, 56, 93, 19), so
		// index 5 reuses 67. Applying the method twice returns the input, and the result is
		// interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 56;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @return the boldFont
	 */
	public Font getBoldFont() {
		return boldFont;
	}
	/**
	 * @return the italicFont
	 */
	public Font getItalicFont() {
		return italicFont;
	}
	/**
	 * @return the linkFont
	 */
	public Font getLinkFont() {
		return linkFont;
	}
	/**
	 * @return the normalFont
	 */
	public Font getNormalFont() {
		return normalFont;
	}
	/**
	 * @return the smallItalicFont
	 */
	public Font getSmallItalicFont() {
		return smallItalicFont;
	}
	/**
	 * @return the subTitleFont
	 */
	public Font getSubTitleFont() {
		return subTitleFont;
	}
	/**
	 * Replaces every font field on each call, so calling it again after a font change rebuilds all
	 * six fonts.
	 */
	public void loadFonts() {
		// The flag is read once, before the fonts are built. When it is true, each call inverts
		// `NewCanalNode.toggled`, so two calls cancel out.
		final boolean toggled = PDFDocumentFactory.toggled;
		normalFont = FontFactory.getFont(DEFAULT_FONT, 12, Font.NORMAL);
		italicFont = FontFactory.getFont(DEFAULT_FONT, 12, Font.ITALIC);
		smallItalicFont = FontFactory.getFont(DEFAULT_FONT, 10, Font.ITALIC);
		boldFont = FontFactory.getFont(DEFAULT_FONT, 12, Font.BOLD);
		// The sub-title font is the only gray one and is 10 pt like the small italic font; the
		// rest are 12 pt.
		subTitleFont = FontFactory.getFont(DEFAULT_FONT, 10, Font.NORMAL, Color.GRAY);
		linkFont = FontFactory.getFont(DEFAULT_FONT, 12, Font.BOLD, LINK_COLOR);
		if (toggled) {
			NewCanalNode.toggled = !NewCanalNode.toggled;
		}
	}
}
