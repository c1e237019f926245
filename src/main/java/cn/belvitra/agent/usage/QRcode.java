package cn.belvitra.agent.usage;

import android.content.Context;
import android.graphics.Bitmap;

import cn.belvitra.agent.module.guest.util.EncodingHandler;

import com.google.zxing.WriterException;

/**
 * Draws QR codes.
 */
public class QRcode {
	/** Side of the QR image, in dp. */
	private static final int QR_SIZE_DP = 200;

	/**
	 * A square black-on-white QR code of the text (UTF-8), 200dp wide.
	 */
	public static Bitmap cretaeQRcode(Context context, String text) throws WriterException {
		return EncodingHandler.createQRCode(text, (int) DisplayUtil.convertDpToPixel(QR_SIZE_DP, context));
	}
}
