/* Stand-in for the APK channel readers (VasDolly, Walle; not served by any registry here):
 * reads a channel written into the APK Signing Block (v2) or into the ZIP comment (v1). */
package apk

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ApkChannelParser {
    const val CHANNEL_BLOCK_ID = 0x881155ff.toInt()
    const val PACKER_BLOCK_ID = 0x71777777

    /** The channel in the signing block, or null. */
    @JvmStatic
    fun readChannel(file: File): String? = readBlock(file, CHANNEL_BLOCK_ID)?.let { String(it, Charsets.UTF_8) }

    /** The channel in the ZIP comment, or null. */
    @JvmStatic
    fun readChannelFallback(file: File): String? = runCatching {
        RandomAccessFile(file, "r").use { raf ->
            val eocd = findEndOfCentralDirectory(raf) ?: return null
            raf.seek(eocd + 20)
            val length = java.lang.Short.reverseBytes(raf.readShort()).toInt() and 0xffff
            if (length == 0) return null
            ByteArray(length).also { raf.readFully(it) }.toString(Charsets.UTF_8).trim().ifEmpty { null }
        }
    }.getOrNull()

    /** The value stored under [id] in the APK Signing Block, or null. */
    @JvmStatic
    fun readBlock(file: File, id: Int): ByteArray? = runCatching {
        RandomAccessFile(file, "r").use { raf ->
            val eocd = findEndOfCentralDirectory(raf) ?: return null
            raf.seek(eocd + 16)
            val centralDir = Integer.reverseBytes(raf.readInt()).toLong() and 0xffffffffL
            raf.seek(centralDir - 24)
            val footer = ByteArray(24).also { raf.readFully(it) }
            val buf = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN)
            val blockSize = buf.getLong(0)
            if (String(footer, 8, 16, Charsets.US_ASCII) != "APK Sig Block 42") return null
            val pairs = ByteArray((blockSize - 24).toInt())
            raf.seek(centralDir - blockSize)
            raf.readFully(pairs)
            val pairBuf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
            while (pairBuf.remaining() >= 12) {
                val length = pairBuf.long.toInt()
                val key = pairBuf.int
                if (key == id) return ByteArray(length - 4).also { pairBuf.get(it) }
                pairBuf.position(pairBuf.position() + length - 4)
            }
            null
        }
    }.getOrNull()

    private fun findEndOfCentralDirectory(raf: RandomAccessFile): Long? {
        val length = raf.length()
        var pos = length - 22
        val stop = maxOf(0L, length - 22 - 0xffff)
        while (pos >= stop) {
            raf.seek(pos)
            if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) return pos
            pos--
        }
        return null
    }
}
