/*
 * Turns a string into a QR code Bitmap. zxing encodes the string into a BitMatrix; each set module
 * becomes an opaque black pixel and every other module an opaque white one.
 */
package cn.belvitra.agent.module.guest.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class EncodingHandler {
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * Encodes content (UTF-8) as a black-on-white QR code, widthAndHeight pixels square. Empty
	 * content can't be encoded and throws WriterException, like every other encoding failure.
	 */
	public static Bitmap createQRCode(String content, int widthAndHeight) throws WriterException {
		if (content == null || content.length() == 0) {
			throw new WriterException("empty content");
		}
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// UTF-8 allows non-ASCII text, such as Chinese names, to be encoded. MARGIN 1 keeps a
		// quiet border one module wide around the code.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthAndHeight,
				widthAndHeight, hints);
		// The size is read from the matrix rather than from widthAndHeight, because the writer can
		// return a larger matrix when the code needs more room than was asked for.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row. With width 200, module (3, 2) lands at index 2 ×
				// 200 + 3 = 403.
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals width because the array holds the rows back to back.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
