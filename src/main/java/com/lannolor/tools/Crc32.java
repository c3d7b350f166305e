package com.lannolor.tools;

public class Crc32 {
	int[] CRCTable;
	private int crc;
	
	public static int generateCrc32 (String strIn) {
		return new Crc32().crc32(strIn);
	}

	/** Constructor that builds a CRC table for us */
	Crc32() {
		buildCRCTable();
	}

	/** Build the CRC table */
	private void buildCRCTable() {
		final int POLY = 0xEDB88320; // bit reversed version of the
										// ethernet CRC polynomial

		CRCTable = new int[256];
		int crc;
		for (int i = 0; i <= 255; i++) {
			crc = i;
			for (int j = 8; j > 0; j--) {
				if ((crc & 1) == 1) {
					crc = (crc >>> 1) ^ POLY;
				} else {
					crc >>>= 1;
				}
			}
			CRCTable[i] = crc;
		}

	}

	/** Calculate the CRC32 for a string this is the method that you call */
	public int crc32(String buffer) {
		return crc32(buffer, 0);
	}

	/** calculate a CRC32 for an array of bytes */
	public int crc32(byte[] buffer) {
		return crc32(buffer, 0);
	}

	/**
	 * Calculate the CRC32 of a string, continuing from the given previous
	 * crc value
	 */
	public int crc32(String buffer, int lastCrc) {
		return crc32(buffer.getBytes(), lastCrc);
	}

	/**
	 * Calculate the CRC32 of an array of bytes, continuing from the given
	 * previous crc value
	 */
	public int crc32(byte[] buffer, int lastCrc) {
		return crc32(buffer, 0, buffer.length, lastCrc);
	}

	/**
	 * Calculate the CRC32 of 'count' bytes starting at 'start', continuing
	 * from the given previous crc value (-1 is used unchanged)
	 */
	public int crc32(byte[] buffer, int start, int count, int lastCrc) {
		int i = start;
		int len = count;

		this.crc = (lastCrc == -1) ? lastCrc : lastCrc ^ 0xFFFFFFFF;
		while (len-- != 0) {
			int temp1 = this.crc >>> 8;
			int temp2 = CRCTable[(this.crc ^ buffer[i++]) & 0xFF];
			this.crc = temp1 ^ temp2;
		}
		return ~this.crc; // return in signed format (~ should be ^ , but in java, ~
						// is the same as ^ -1)
	}

	/** Get the crc value as a unsigned integer */
	public long getValue(int crc) {
		return (long) crc & 0xffffffffL; // change from an int to unsigned long
											// value as a long (32 bits)
	}
	
	public static String encodeCrc32(String trimmedMessage, String key){
		 Crc32 c = new Crc32();
		 int crcValue = c.crc32(trimmedMessage.getBytes());
		 c.getValue(crcValue);
		 int calc1 = (int)((Math.abs(c.getValue(crcValue))) % key.length());
		 int calc2 = (int)((Math.abs(c.getValue(crcValue)) >> 9) % key.length());
		 String m = new String(new char[]{key.charAt(calc1),key.charAt(calc2)});	
		 System.out.println("crc: " + crcValue+", hex: "+Integer.toHexString(crcValue));
		 System.out.println("calc1: " + calc1);
		 System.out.println("calc2: " + calc2);
		 System.out.println("crc long: " + c.getValue(crcValue));
		 return m;
	}

	// test the class
	public static void main(String args[]) {
		String msg = "nl G 3dbd4023-0072d1-0008 SK=['1']";
		System.out.println(encodeCrc32(msg, "72y42XdFbko8Gz2ImQkdD2MFjfbZVdUXuu6KIEb5tjLKmixsLHFDINZ5xLZTYZ"));
	}
}
