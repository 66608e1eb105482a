/*
 * Tests the student card screen. The card shows the logged-in user's name, department and number,
 * a barcode that holds the card key issued by the test server, a QR code that holds that key plus
 * a timestamp, and the profile photo when there is one. decode reads the pixels of an ImageView's
 * bitmap and runs ZXing on them, and issued reads the key the server recorded for account
 * 20231001.
 */
package com.elvilor.kg_abookn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;

import java.time.Duration;

public class StudentCardTest extends AppTestBase {

	static String decode(ImageView v) throws Exception {
		// Expects a BitmapDrawable and copies its ARGB pixels row by row, with a stride equal to
		// the width.
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The binarized image goes to MultiFormatReader, which detects the barcode format itself
		// and throws when it finds no code.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
	}

	static String issued() {
		synchronized (server) { return server.user("20231001").optString("cardkey"); }
	}

	@Test
	public void studentCardShowsUserAndCodesOfIssuedKey() throws Exception {
		login("20231001", "pass1234");
		studentcard c = openFromMenu(R.string.studentcard, studentcard.class);
		ImageView bar = c.findViewById(R.id.logobar), qr = c.findViewById(R.id.qrimage), photo = c.findViewById(R.id.profileimage);
		// Also waits for studentcard.cardkey to equal the server's key, so the codes decoded below
		// come from the issued key.
		idleUntil(() -> bar.getDrawable() != null && photo.getDrawable() != null && studentcard.cardkey.equals(issued()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the QR loop's first tick
		assertEquals("김민준", ((TextView) c.findViewById(R.id.nametext)).getText().toString());
		assertEquals("컴퓨터공학과", ((TextView) c.findViewById(R.id.sosoktext)).getText().toString());
		assertEquals("20231001", ((TextView) c.findViewById(R.id.snumtext)).getText().toString());
		String key = issued();
		assertEquals(key, decode(bar));
		// The QR text is the key, a colon and exactly 14 digits.
		assertTrue(decode(qr).matches(key + ":\\d{14}"));
	}

	@Test
	public void userWithoutPhotoKeepsPlaceholder() throws Exception {
		login("20231002", "pass1234");
		studentcard c = openFromMenu(R.string.studentcard, studentcard.class);
		ImageView bar = c.findViewById(R.id.logobar), photo = c.findViewById(R.id.profileimage);
		idleUntil(() -> bar.getDrawable() != null);
		// After the barcode appears, the sleep and the idle give a photo load time to finish; the
		// drawable stays null and the background placeholder remains.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(photo.getDrawable());
		assertEquals("20231002", ((TextView) c.findViewById(R.id.snumtext)).getText().toString());
		assertTrue(photo.getBackground() != null);
	}
}
