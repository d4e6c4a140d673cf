package ca.talralix.kdom;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Display helpers shared by the data classes: text of multi-valued properties and icons loaded
 * from the class path. A missing image never fails; it gives a blank icon of the asked size.
 */
public class BiologicalConstants {

	/**
	 * Gives the display text of a property value. Arrays and collections are joined with ", ",
	 * markers give their own text, and null gives "".
	 */
	public static String joinStrings(Object value) {
		if (value == null) {
			return "";
		}
		if (value.getClass().isArray()) {
			StringBuffer sb = new StringBuffer();
			// Elements are joined recursively, and primitive arrays come back boxed. new int[] {1,
			// 2} gives "1, 2"; { "a", null } gives "a, ".
			for (int i = 0; i < Array.getLength(value); i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(joinStrings(Array.get(value, i)));
			}
			return sb.toString();
		}
		if (value instanceof Collection) {
			// Joined in the collection's iterator order.
			return joinStrings(((Collection)value).toArray());
		}
		return value.toString();
	}

	/**
	 * Loads a class-path image scaled to width x height, or a blank icon of that size if it cannot
	 * be loaded.
	 */
	public static Icon safeLoadImage(String path, int width, int height) {
		try {
			URL url = BiologicalBrain.getBrainClassLoader().getResource(path);
			if (url != null) {
				ImageIcon icon = new ImageIcon(url);
				// An ImageIcon whose data cannot be read reports width -1 instead of throwing, so
				// this check catches unreadable files.
				if (icon.getIconWidth() > 0) {
					// Always scaled, even when the image already has the asked size.
					return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
				}
			}
		} catch (Exception e) {
			// falls through to the blank icon
		}
		return new BlankIcon(width, height);
	}

	/**
	 * Loads a class-path image at its own size, or a blank 16x16 icon if it cannot be loaded.
	 */
	public static Icon safeLoadImage(String path) {
		try {
			URL url = BiologicalBrain.getBrainClassLoader().getResource(path);
			if (url != null) {
				ImageIcon icon = new ImageIcon(url);
				if (icon.getIconWidth() > 0) {
					return icon;
				}
			}
		} catch (Exception e) {
			// falls through to the blank icon
		}
		return new BlankIcon(16, 16);
	}

	/**
	 * Loads a class-path image as an ImageIcon. A missing image gives an ImageIcon of a transparent
	 * 16x16 image, so getImage() is never null.
	 */
	public static ImageIcon loadResourceIcon(String path) {
		Icon icon = safeLoadImage(path);
		if (icon instanceof ImageIcon) {
			return (ImageIcon)icon;
		}
		// BlankIcon is not an ImageIcon, so a transparent ARGB image stands in for it.
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/**
	 * An icon of a fixed size that paints nothing.
	 */
	public static class BlankIcon implements Icon {
		private final int width;
		private final int height;

		public BlankIcon(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) { }
		public int getIconWidth() { return width; }
		public int getIconHeight() { return height; }
	}
}
