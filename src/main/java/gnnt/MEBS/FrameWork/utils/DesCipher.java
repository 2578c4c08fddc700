package gnnt.MEBS.FrameWork.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密（ECB，PKCS5填充），结果为大写十六进制字符串
 */
public class DesCipher {

	/** 与平台约定的默认密钥（8字节） */
	private static final String DEFAULT_KEY = "FW87DESK";

	public static String encryptWithDefaultKey(String text) {
		return encrypt(text, DEFAULT_KEY);
	}

	private static String encrypt(String text, String key) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESKeySpec(key.getBytes(Charset.forName("UTF-8")))));
			byte[] bytes = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException("DES encrypt failed", e);
		}
	}
}
