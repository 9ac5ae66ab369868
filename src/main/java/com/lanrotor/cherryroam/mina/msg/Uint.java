package com.lanrotor.cherryroam.mina.msg;

import java.math.BigInteger;

/**
 * Holds an unsigned 32-bit value as a BigInteger and emits it as 4 big-endian bytes.
 */
public class Uint {
	private static BigInteger MinValue;
	private BigInteger ThisValue;
	private BigInteger MinInt;

	static {
		MinValue	= new BigInteger("0");
	}
	public Uint(String longvalue)
	{
		ThisValue = null;
		MinInt	= new BigInteger(Integer.toString(Integer.MIN_VALUE));
		ThisValue = new BigInteger(longvalue);
	}

	public byte[] GetBytes() {
		BigInteger       i  = BigInteger.valueOf(-1);
		BigInteger m = BigInteger.valueOf(2);
		BigInteger x  = m.pow(32);

		// Values above Integer.MAX_VALUE are shifted down by 2^32 into the signed int range
		if (ThisValue.compareTo(new BigInteger(Integer.toString(Integer.MAX_VALUE))) > 0) {
			// 2^32 divided by -1 gives -2^32; e.g. 4294967295 becomes -1, whose bytes are FF FF FF
			// FF.
			BigInteger t = x.divide(i);
			ThisValue = ThisValue.add(t);
		}
		return shorttobytes(Integer.parseInt(getstring()));
	}

	public String getstring() {
		return ThisValue.toString();
	}

	private byte[]Reverse(byte [] inmsg)
	{
		byte [] outmsg= new  byte[inmsg.length];
		for (int i = 0; i < inmsg.length; i++) {
			outmsg[i] = inmsg[inmsg.length-1-i];
		}
		return outmsg;
	}

	/**
	 * Fills low byte first, then reverses, giving big-endian order.
	 */
	private byte[] shorttobytes(int num) {
		byte[] abyte= new byte[4];
		abyte[3] = (byte) ((num >> 24) & 0xFF);
		abyte[2] = (byte) ((num >> 16) & 0xFF);
		abyte[1] = (byte) ((num >> 8) & 0xFF);
		abyte[0] = (byte) ((num) & 0xFF);

		return Reverse(abyte);

	}



}
