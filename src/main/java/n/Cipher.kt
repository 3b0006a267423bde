/*
 * The key's UTF-8 bytes are used as they are, so 16 ASCII characters give AES-128. Output fills
 * whole 16-byte blocks: 20 input bytes give 32.
 */
package n

import javax.crypto.spec.SecretKeySpec

/** AES (ECB, PKCS5 padding) under the given key; the key must be 16, 24 or 32 bytes. */
object Cipher {
    @JvmStatic
    fun encrypt(data: ByteArray, key: String): ByteArray {
        val cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return cipher.doFinal(data)
    }
}
