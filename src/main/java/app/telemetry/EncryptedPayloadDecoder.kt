/*
 * Turns a telemetry payload string back into text. It strips quote characters, pads the string to
 * a valid Base64 length and decodes it, splits the bytes into a 12-byte GCM nonce and the
 * ciphertext, and decrypts them with AES-GCM. It then inflates the plaintext as a zlib stream and
 * returns it as UTF-8. Decryption has to come before inflation because the compressed bytes are
 * what was encrypted.
 */
package app.telemetry

import java.util.zip.Inflater
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Класс для декодирования зашифрованного payload по ключу Telemetry.
 * Ключ Telemetry храниться зашитым в код :(
 * payload распарсивается в байты и декодируется
 */
internal class EncryptedPayloadDecoder(
    private val telemetryFetcher: TelemetryFetcher,
    private val payload: String,
) {
    @OptIn(ExperimentalEncodingApi::class)
    fun decode(): String {
        val keyString = "<AES_KEY_PLACEHOLDER>"
        val spec = SecretKeySpec(keyString.toByteArray(), "AES/GCM/NoPadding")
        val sanitizedPayload = payload.replace("\"", "")
        // Дополняем строку символами '=' до длины, кратной 4
        val padding = (4 - sanitizedPayload.length % 4) % 4
        // A sanitized length of 10 gives (4 - 2) % 4 = 2 '=' characters, while a length of 8 gives
        // (4 - 0) % 4 = 0, so an already aligned string is left unchanged.
        val payloadBase64 = sanitizedPayload + "=".repeat(padding)

        val base64Data = Base64.decode(payloadBase64)
        if (base64Data.size < 13) {
            throw Exception("Неверный ввод: зашифрованных данных слишком мало")
        }
        val ivLength = 12
        // The first 12 bytes are the nonce, and the rest is ciphertext followed by the 128-bit
        // authentication tag. doFinal throws if that tag does not verify.
        val iv = base64Data.copyOfRange(0, ivLength)
        val ciphertext = base64Data.copyOfRange(ivLength, base64Data.size)

        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, spec, GCMParameterSpec(128, iv))
        val decompressed = cipher.doFinal(ciphertext)

        val inflater = Inflater()
        return try {
            inflater.setInput(decompressed)
            val buffer = ByteArray(1024)
            val outputStream = java.io.ByteArrayOutputStream()
            // Output is drained in 1024-byte chunks until the zlib stream reports its end, and any
            // inflation error is rethrown wrapped in a RuntimeException.
            while (!inflater.finished()) {
                val count = inflater.inflate(buffer)
                outputStream.write(buffer, 0, count)
            }
            inflater.end()
            outputStream.toByteArray().toString(Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            throw RuntimeException("Failed to decompress data", e)
        } finally {
            inflater.end()
        }
    }
}
