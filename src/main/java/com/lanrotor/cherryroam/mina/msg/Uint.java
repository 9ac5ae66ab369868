/*
 * Converts a decimal string holding an unsigned 32-bit value into four bytes, most significant
 * first. Values above Integer.MAX_VALUE are mapped to the negative int with the same bit pattern.
 */
package com.lanrotor.cherryroam.mina.msg;

import java.math.BigInteger;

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
		BigInteger       minusOne  = BigInteger.valueOf(-1);
		BigInteger two = BigInteger.valueOf(2);
		BigInteger twoPow32  = two.pow(32);

		// Values above Integer.MAX_VALUE are shifted down by 2^32 into the signed int range
		if (ThisValue.compareTo(new BigInteger(Integer.toString(Integer.MAX_VALUE))) > 0) {
			// Dividing 2^32 by -1 gives -2^32, so 4294967295 becomes -1 and encodes as FF FF FF
			// FF. ThisValue keeps the shifted value, so getstring afterwards returns the signed
			// form.
			BigInteger minusTwoPow32 = twoPow32.divide(minusOne);
			ThisValue = ThisValue.add(minusTwoPow32);
		}
		// Values still outside the int range after the shift, such as 2^32 and above or anything
		// below Integer.MIN_VALUE, make parseInt throw NumberFormatException.
		return intToBytes(Integer.parseInt(getstring()));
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
	 * Fills the bytes low byte first, then reverses them, so 258 gives 00 00 01 02.
	 */
	private byte[] intToBytes(int num) {
		byte[] bytes= new byte[4];
		bytes[3] = (byte) ((num >> 24) & 0xFF);
		bytes[2] = (byte) ((num >> 16) & 0xFF);
		bytes[1] = (byte) ((num >> 8) & 0xFF);
		bytes[0] = (byte) ((num) & 0xFF);

		return Reverse(bytes);

	}



}
