package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

/** The student card: e_p_new/kgu_cardkey and each user's photo under imageurl (image/<id>). */
final class CardApi {
	static void register(StubServer s) {
		s.on("e_p_new/kgu_cardkey", CardApi::cardKey);
		s.on("image/*", CardApi::photo);
	}

	// key = enc({duser_id, duser_pw (URL-encoded)}); reply enc({xidedu, result:{CARDKEY}}). The key is derived
	// from the user and the time (to the minute), so it changes; the two requests a start of the card sends get one key; the last one issued is kept on the user as "cardkey".
	static Object cardKey(Req r) throws Exception {
		JSONObject k = r.decParam("key");
		JSONObject u = LoginApi.check(r, k.optString("duser_id"), k.optString("duser_pw"), 1);
		if (u == null) return r.enc(Req.xidedu("NoIdPass").toString());
		byte[] h = MessageDigest.getInstance("SHA-256").digest((u.getString("id") + System.currentTimeMillis() / 60000).getBytes("UTF-8"));
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 6; i++) key.append(String.format("%02X", h[i]));
		u.put("cardkey", key.toString());
		return r.enc(Req.xidedu("Ok").put("result", new JSONObject().put("CARDKEY", key.toString())).toString());
	}

	// a small placeholder photo, one colour per user, for the users whose seed has "photo": true
	static Object photo(Req r) throws Exception {
		JSONObject u = r.server.user(r.path.substring(r.path.lastIndexOf('/') + 1));
		if (u == null || !u.optBoolean("photo")) return null;
		BufferedImage img = new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(u.getString("id").hashCode() | 0x404040);
		for (int y = 0; y < 40; y++) for (int x = 0; x < 30; x++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		r.type("image/png");
		return out.toByteArray();
	}
}
