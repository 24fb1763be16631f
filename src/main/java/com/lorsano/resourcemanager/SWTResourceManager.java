/*
 * Keeps one static set of SWT resources so they can be disposed together. `createFont` and
 * `createStyledFont` build fonts on the default `Display` and add them to the set. `register` adds
 * resources made elsewhere. `disposeAll` disposes each `Font`, `Color`, `Image` and `Cursor` it
 * holds and then empties the set. The class also shares a toggle flag with `NewCanalNode`, which
 * both `disposeAll` and `createStyledFont` may change.
 */
package com.lorsano.resourcemanager;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

@SuppressWarnings("unchecked")
public class SWTResourceManager {
	/**
	 * Because it is a set, registering the same object twice stores it once, so `disposeAll`
	 * disposes it only once.
	 */
	private static HashSet resources = new HashSet();
	static public boolean toggleState;

	// XOR-decodes an obfuscated constant
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 77;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Objects of any other type are not disposed, but `clear` still drops them from the set.
	 */
	public static void disposeAll() {
		final Iterator iter = resources.iterator();
		while (iter.hasNext()) {
			final Object element = iter.next();
			if (element instanceof Font) {
				((Font) element).dispose();
			} else if (element instanceof Color) {
				((Color) element).dispose();
			} else if (element instanceof Image) {
				((Image) element).dispose();
			} else if (element instanceof Cursor) {
				((Cursor) element).dispose();
			}
		}
		resources.clear();
		// Inverts `toggleState` only while `NewCanalNode.toggled` is set, after the set has been
		// cleared.
		if(NewCanalNode.toggled){
			toggleState = !toggleState;
		}
	}

	/**
	 * Accepts any object; only the four resource types checked in `disposeAll` are later disposed.
	 */
	public static void register(final Object resource) {
		resources.add(resource);
	}

	public static void registerImage(final Image image) {
		register(image);
	}

	public static Font createFont(final String name, final int size,
			final int style) {
		return createStyledFont(name, size, style, false, false);
	}

	/**
	 * Indexes used below: 1 is a class name, 3 a `FontData` field, 0 and 4 fields set on that
	 * field's value, and 2 an error-message prefix.
	 */
	private static String[] reflectionNames = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	public static Font createStyledFont(final String name, final int size,
			final int style, final boolean mac, final boolean gtk) {
		// `toggleState` is captured at entry, so its value then decides whether
		// `NewCanalNode.toggled` is flipped at the end.
		final boolean lastToggle = toggleState;
		final FontData fontData = new FontData(name, size, style);
		// Reflection runs only when `mac` or `gtk` is requested; `createFont` passes false for
		// both and skips it.
		if (mac || gtk) {
			// set the requested flags on the platform font data via reflection
			try {
				final Class clz = Class.forName(reflectionNames[1]);
				final Object styleObject = FontData.class.getField(reflectionNames[3]).get(fontData);
				if (styleObject != null && clz != null) {
					if (mac) {
						// Each requested flag is written as a `Byte` of 1 onto the object read
						// from `fontData`.
						clz.getField(reflectionNames[0]).set(
								styleObject, new Byte((byte) 1));
					}
					if (gtk) {
						clz.getField(reflectionNames[4]).set(styleObject,
								new Byte((byte) 1));
					}
				}
			} catch (final Throwable e) {
				System.err.println(reflectionNames[2] + e);					
			}
		}

		// The font is added to the set so that `disposeAll` frees it.
		final Font font = new Font(Display.getDefault(), fontData);
		resources.add(font);
		if(lastToggle){
			NewCanalNode.toggled = !NewCanalNode.toggled;
		}
		return font;
	}

}
