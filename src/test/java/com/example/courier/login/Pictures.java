/*
 * Encodes one 40 by 30 RGB image, its left half one colour and its right half another, into PNG
 * and JPEG bytes once at class load. Screens that decode pictures therefore get valid image data.
 */
package com.example.courier.login;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Small real pictures, as a camera or gallery would give them. */
final class Pictures {

	static final byte[] PNG = encode("png");
	static final byte[] JPEG = encode("jpg");

	private Pictures() {
	}

	private static byte[] encode(String format) {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++) {
			for (int y = 0; y < 30; y++) {
				image.setRGB(x, y, x < 20 ? 0x3366CC : 0xCC6633);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, format, out);
		} catch (IOException e) {
			// A failed write becomes an unchecked exception, which fails the class initialisation.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
