/*
 * Stand-in for the device's JPEG encoder behind android.graphics.YuvImage.compressToJpeg, which
 * Robolectric does not implement: a Robolectric shadow that converts the NV21 rectangle to RGB and
 * writes it as JPEG with javax.imageio. Registered by the tests and the start that scan.
 */
package shadows;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Encodes an NV21 YuvImage rectangle as JPEG on the JVM by converting each pixel to RGB and
 * writing the result with javax.imageio at the given quality.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		// Android's YuvImage also encodes YUY2, but here every format other than NV21 gives false.
		if (real.getYuvFormat() != ImageFormat.NV21) {
			return false;
		}
		byte[] yuv = real.getYuvData();
		int width = real.getWidth(), frameSize = width * real.getHeight();
		BufferedImage image = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rectangle.height(); y++) {
			for (int x = 0; x < rectangle.width(); x++) {
				int row = rectangle.top + y, col = rectangle.left + x;
				int luma = yuv[row * width + col] & 0xff;
				int uv = frameSize + (row / 2) * width + (col / 2) * 2;
				int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
				int r = clamp(luma + 1.402 * v), g = clamp(luma - 0.344 * u - 0.714 * v), b = clamp(luma + 1.772 * u);
				image.setRGB(x, y, r << 16 | g << 8 | b);
			}
		}
		try {
			Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
			ImageWriter writer = writers.next();
			ImageWriteParam param = writer.getDefaultWriteParam();
			param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			param.setCompressionQuality(quality / 100f);
			MemoryCacheImageOutputStream out = new MemoryCacheImageOutputStream(stream);
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
			out.flush();
			writer.dispose();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, Math.round(value)));
	}
}
