package com.quanora.util.datatype;

public class ByteUtilities {

	/**
	 * Reads bytes as one unsigned big-endian number.
	 * 
	 * @param data the bytes
	 * @param offset where the number starts
	 * @param length how many bytes it takes
	 * @return the number
	 */
	public static int convertToInteger(byte[] data, int offset, int length) {
		int value = 0;
		for (int i = offset; i < offset + length; i++) {
			// With length 4 and the top bit set the result is negative: FF FF FF F6 gives -10.
			// Past 4 bytes the first ones shift out; length 0 gives 0.
			value = (value << 8) | (data[i] & 0xFF);
		}
		return value;
	}

	/**
	 * Is the high order bit (0x80) of a byte set?
	 * 
	 * @param value the byte
	 * @return TRUE, if the bit is set; otherwise FALSE.
	 */
	public static boolean isHighOrderBitSet(byte value) {
		return (value & 0x80) != 0;
	}

	/**
	 * Is the high order bit (0x80) of a length byte, held in a short, set?
	 * 
	 * @param value the length byte
	 * @return TRUE, if the bit is set; otherwise FALSE.
	 */
	public static boolean isHighOrderBitSet(short value) {
		// Only bit 7 is tested, so 0x0180 gives true and 0x0100 false.
		return (value & 0x80) != 0;
	}

}
