package com.evvatro.mdk.module;

/**
 * Static methods for working with byte arrays and numbers.
 */
public class ByteUtilities {

	/**
	 * <p>
	 * Obtains a byte representing bits 4-1 of a long. (big endian)
	 * </p><p>
	 * Bits: 31..24
	 * </p>
	 * @param num A long from which the byte is to be obtained.
	 * @return The byte made up of bits 4-1 of a long. (big endian)
	 */
	public static byte byte1(long num)
	{
		// Masks and shifts bits 31..24 down into the low byte. For 0x12345678 this returns 0x12.
		// The cast keeps only the low 8 bits, so higher bits of the long never reach the result.
		return (byte) ((num & 0xFF000000) >> 24);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 3-2 of a long. (big endian)
	 * </p><p>
	 * Bits: 23..16
	 * </p>
	 * @param num A long from which the byte is to be obtained.
	 * @return The byte made up of bits 3-2 of a long. (big endian)
	 */
	public static byte byte2(long num)
	{
		return (byte) ((num & 0x00FF0000) >> 16);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 2-3 of a long. (big endian)
	 * </p><p>
	 * Bits: 15..8
	 * </p>
	 * @param num A long from which the byte is to be obtained.
	 * @return The byte made up of bits 2-3 of a long. (big endian)
	 */
	public static byte byte3(long num)
	{
		return (byte) ((num & 0x0000FF00) >> 8);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 1-4 of a long. (big endian)
	 * </p><p>
	 * Bits: 7..0
	 * </p>
	 * @param num A long from which the byte is to be obtained.
	 * @return The byte made up of bits 1-4 of a long. (big endian)
	 */
	public static byte byte4(long num)
	{
		// No shift is needed because bits 7..0 are already in place. For 0x12345678 this returns
		// 0x78.
		return (byte) ((num & 0x000000FF) >> 0);
	}
	
	/**
	 * Replaces bytes in an array with the bytes of a long. (big endian)
	 * @param num A long from which the bytes will be obtained.
	 * @param bytes An array from which bytes will be replaced.
	 * @param index The starting point of replacement in the array. 0 is the default.
	 */
	public static void putUInt(long num, byte[] bytes, int index)
	{
		bytes[index+0] = byte1(num);
		bytes[index+1] = byte2(num);
		bytes[index+2] = byte3(num);
		bytes[index+3] = byte4(num);
	}
	
	/**
	 * Converts bytes to a long. (big endian)
	 * @param bytes An array from which bytes will be obtained. These bytes will be
	 * made up of the first four bytes of the array (index zero).
	 * @return The long made up of the first four bytes from the array.
	 */
	public static long toUInt(byte[] bytes)
	{
		return toUInt(bytes, 0);
	}
	
	/**
	 * Converts bytes to a long. (big endian)
	 * @param bytes An array from which bytes will be obtained.
	 * @param index The starting point of conversion in the array. 0 is the default.
	 * @return The long made up of four consecutive bytes from the array.
	 */
	public static long toUInt(byte[] bytes, int index)
	{
		long num = 0;
		num |= ((0x00000000000000FFL & (bytes[0+index]))<<24);
		num |= ((0x00000000000000FFL & (bytes[1+index]))<<16);
		num |= ((0x00000000000000FFL & (bytes[2+index]))<<8);
		num |= ((0x00000000000000FFL & (bytes[3+index]))<<0);
		return num;
	}
	
	/**
	 * Converts a byte to an int containing the unsigned value of the byte.
	 * @param num A byte to be converted.
	 * @return An int containing the unsigned value of the byte.
	 */
	public static int toUInt(byte num)
	{
		// The mask drops the sign extension that Java applies when widening a byte. For example,
		// (byte)0xF0 gives 240 instead of -16.
		return 0x000000FF & num;
	}
	
	/**
	 * Converts a short to an int containing the unsigned value of the short.
	 * @param num A short to be converted.
	 * @return An int containing the unsigned value of the short.
	 */
	public static int toUInt(short num)
	{
		// For example, (short)0x8000 gives 32768 instead of -32768.
		return 0x0000FFFF & num;
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 4-1 of an int. (big endian)
	 * </p><p>
	 * Bits: 31..24
	 * </p>
	 * @param num An int from which the byte is to be obtained.
	 * @return The byte made up of bits 4-1 of an int. (big endian)
	 */
	public static byte byte1(int num)
	{
		return (byte) ((num & 0xFF000000) >> 24);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 3-2 of an int. (big endian)
	 * </p><p>
	 * Bits: 23..16
	 * </p>
	 * @param num An int from which the byte is to be obtained.
	 * @return The byte made up of bits 3-2 of an int. (big endian)
	 */
	public static byte byte2(int num)
	{
		return (byte) ((num & 0x00FF0000) >> 16);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 2-3 of an int. (big endian)
	 * </p><p>
	 * Bits: 15..8
	 * </p>
	 * @param num An int from which the byte is to be obtained.
	 * @return The byte made up of bits 2-3 of an int. (big endian)
	 */
	public static byte byte3(int num)
	{
		return (byte) ((num & 0x0000FF00) >> 8);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 1-4 of an int. (big endian)
	 * </p><p>
	 * Bits: 7..0
	 * </p>
	 * @param num A int from which the byte is to be obtained.
	 * @return The byte made up of bits 1-4 of an int. (big endian)
	 */
	public static byte byte4(int num)
	{
		return (byte) ((num & 0x000000FF) >> 0);
	}
	
	/**
	 * Replaces bytes in an array with the bytes of an int. (big endian)
	 * @param num A int from which the bytes will be obtained.
	 * @param bytes An array from which bytes will be replaced.
	 * @param index The starting point of replacement in the array. 0 is the default.
	 */
	public static void putInt(int num, byte[] bytes, int index)
	{
		bytes[index+0] = byte1(num);
		bytes[index+1] = byte2(num);
		bytes[index+2] = byte3(num);
		bytes[index+3] = byte4(num);
	}
	
	/**
	 * Converts bytes to an int. (big endian)
	 * @param bytes An array from which bytes will be obtained. These bytes will be
	 * made up of the first four bytes of the array (index zero).
	 * @return The int made up of the first four bytes from the array.
	 */
	public static int toInt(byte[] bytes)
	{
		return toInt(bytes, 0);
	}
	
	/**
	 * Converts bytes to an int. (big endian)
	 * @param bytes An array from which bytes will be obtained.
	 * @param index The starting point of conversion in the array. 0 is the default.
	 * @return The int made up of four consecutive bytes from the array.
	 */
	public static int toInt(byte[] bytes, int index)
	{
		int num = 0;
		num |= ((0x0000000000FF & (bytes[0+index]))<<24);
		num |= ((0x0000000000FF & (bytes[1+index]))<<16);
		num |= ((0x0000000000FF & (bytes[2+index]))<<8);
		num |= ((0x0000000000FF & (bytes[3+index]))<<0);
		return num;
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 2-1 of a short. (big endian)
	 * </p><p>
	 * Bits: 15..8
	 * </p>
	 * @param num A short from which the byte is to be obtained.
	 * @return The byte made up of bits 2-1 of a short. (big endian)
	 */
	public static byte byte1(short num)
	{
		return (byte) ((num & 0xFF00) >> 8);
	}
	
	/**
	 * <p>
	 * Obtains a byte representing bits 1-2 of a short. (big endian)
	 * </p><p>
	 * Bits: 7...0
	 * </p>
	 * @param num A short from which the byte is to be obtained.
	 * @return The byte made up of bits 1-2 of a short. (big endian)
	 */
	public static byte byte2(short num)
	{
		return (byte) ((num & 0x00FF) >> 0);
	}
	
	/**
	 * Replaces bytes in an array with the bytes of a short. (big endian)
	 * @param num A short from which the bytes will be obtained.
	 * @param bytes An array from which bytes will be replaced.
	 * @param index The starting point of replacement in the array. 0 is the default.
	 */
	public static void putShort(short num, byte[] bytes, int index)
	{
		bytes[index+0] = byte1(num);
		bytes[index+1] = byte2(num);
	}
	
	/**
	 * Converts bytes to a short. (big endian)
	 * @param bytes An array from which bytes will be obtained. These bytes will be
	 * made up of the first two bytes of the array (index zero).
	 * @return The short made up of the first two bytes from the array.
	 */
	public static short toShort(byte[] bytes)
	{
		return toShort(bytes, 0);
	}
	
	/**
	 * Converts bytes to a short. (big endian)
	 * @param bytes An array from which bytes will be obtained.
	 * @param index The starting point of conversion in the array. 0 is the default.
	 * @return The short made up of two consecutive bytes from the array.
	 */
	public static short toShort(byte[] bytes, int index)
	{
		short num = 0;
		num |= ((0x00FF & (bytes[0+index]))<<8);
		num |= ((0x00FF & (bytes[1+index]))<<0);
		return num;
	}
	
	/**
	 * Converts a byte to its unsigned value.
	 * @param b A byte that may have its unsigned value output.
	 * @return An int containing the unsigned value of the byte.
	 */
	public static int unsignedInt(byte b)
	{
		return 0xFF & b;
	}
	
	/**
	 * Converts a short to its unsigned value.
	 * @param s A short that may have its unsigned value output.
	 * @return An int containing the unsigned value of the short.
	 */
	public static int unsignedInt(short s)
	{
		return 0xFFFF & s;
	}
	
	/**
	 * Converts an int to its unsigned value.
	 * @param i An int that may have its unsigned value output.
	 * @return A long containing the unsigned value of the int.
	 */
	public static long unsignedInt(int i)
	{
		// The mask is a long literal, so the int is widened and then cut to 32 bits. For example,
		// -1 gives 4294967295.
		return 0xFFFFFFFFL & i;
	}
	
	/**
	 * Creates a boolean array from the bits in a byte. (big endian)
	 * 1 = true, 0 = false. The 0 bit is stored in index 7, matching the
	 * byte's MSB-first binary form.
	 * @param b A byte to be converted to an array of bits.
	 * @return The byte converted to a boolean array.
	 */
	public static boolean[] bitsToBooleans(byte b)
    {
        boolean[] bits = new boolean[8];
        bits[0] = (b & 0b10000000) == 0b10000000;
        bits[1] = (b & 0b01000000) == 0b01000000;
        bits[2] = (b & 0b00100000) == 0b00100000;
        bits[3] = (b & 0b00010000) == 0b00010000;
        bits[4] = (b & 0b00001000) == 0b00001000;
        bits[5] = (b & 0b00000100) == 0b00000100;
        bits[6] = (b & 0b00000010) == 0b00000010;
        bits[7] = (b & 0b00000001) == 0b00000001;
        return bits;
    }
	
	/**
	 * Converts an array of 8 bits to a byte. (big endian)
	 * The bit in index 7 is placed in the 0 bit in the returned byte, matching
	 * the byte's MSB-first binary form.
	 * @param bits An array of bits to be converted to an individual byte.
	 * @return The bits converted to a byte.
	 */
	public static byte booleansToBits(boolean[] bits)
    {
        int b = 0;
        int index = 0b10000000;
        for(boolean bit : bits)
        {
            if(bit)
                b |= index;
            index >>= 1;
        }
        return (byte) b;
    }
	
	/**
	 * Creates a boolean array from the bits in a byte. (little endian)
	 * The bit in index 0 is the 0 bit of the byte.
	 * @param b A byte to be converted to an array of bits.
	 * @return The byte converted to a boolean array.
	 */
	public static boolean[] bitsToBoolsIndexed(byte b)
    {
        boolean[] bools = new boolean[8];
        bools[0] = ((byte)(b & 0b00000001)) == 1;
        bools[1] = ((byte)(b & 0b00000010)) == 2;
        bools[2] = ((byte)(b & 0b00000100)) == 4;
        bools[3] = ((byte)(b & 0b00001000)) == 8;
        bools[4] = ((byte)(b & 0b00010000)) == 16;
        bools[5] = ((byte)(b & 0b00100000)) == 32;
        bools[6] = ((byte)(b & 0b01000000)) == 64;
        // There is no cast here: (byte)0x80 would be -128 and would never equal 128. Comparing the
        // sign-extended int masked with 128 works for negative bytes.
        bools[7] = (b & 0b10000000) == 128;
        return bools;
    }
	
	/**
	 * Converts an array of 8 bits to a byte. (little endian)
	 * The bit in index 0 is placed in the 0 bit in the returned byte.
	 * @param bools An array of bits to be converted to an individual byte.
	 * @return The bits converted to a byte.
	 */
	public static byte boolsToBitsIndexed(boolean[] bools)
    {
        byte b = 0;
        int index = 1;
        for(int i=0; i<bools.length; i++)
        {
            if(bools[i])
                b |= index;
            index <<= 1;
        }
        return b;
    }
	
	/**
	 * Converts bytes to hexadecimal, putting them in a String.
	 * @param bytes An array of bytes to be converted.
	 * @return A String written in hexadecimal.
	 */
	public static String toHexString(byte[] bytes)
    {
        String ret = "[ ";
        for(byte b : bytes)
        {
        	ret += toHexString(b)+" ";
        }
        return ret + "]";
    }
	
	/**
	 * Converts a byte to its hexadecimal equivalent.
	 * This method uses an 8-bit unsigned value.
	 * @param b A byte to be converted.
	 * @return The hexadecimal equivalent of the byte.
	 */
    public static String toHexString(byte b)
    {
        // Masking to 0..255 stops negative bytes from printing as eight digits. For example,
        // (byte)-1 gives "FF", not "ffffffff".
        String val = Integer.toHexString(b & 0xFF);
        // Pads to exactly two digits, so 0x0A gives "0A".
        if(val.length() == 1)
            val = "0" + val;
        return val.toUpperCase();
    }
    
    /**
	 * Converts a short to its hexadecimal equivalent.
	 * This method uses a 16-bit unsigned value.
	 * @param s A short to be converted.
	 * @return The hexadecimal equivalent of the short.
	 */
    public static String toHexString(short s)
    {
        String val = Integer.toHexString(s & 0xFFFF);
        while(val.length() < 4)
            val = "0" + val;
        return val.toUpperCase();
    }
    
    /**
	 * Converts an int to its hexadecimal equivalent.
	 * This method uses a 32-bit signed value.
	 * @param i An int to be converted.
	 * @return The hexadecimal equivalent of the int.
	 */
    public static String toHexString(int i)
    {
        String val = Integer.toHexString(i);
        while(val.length() < 8)
            val = "0" + val;
        return val.toUpperCase();
    }
    
    /**
	 * Converts an int to its decimal equivalent.
	 * This method uses a 32-bit signed value.
	 * @param i An int to be converted.
	 * @return The decimal equivalent of the int.
	 */
    public static String toDecString(int i)
    {
        return String.valueOf(i);
    }
    
    /**
	 * Converts a byte to its binary equivalent.
	 * This method uses an 8-bit unsigned value.
	 * @param b A byte to be converted.
	 * @return The binary equivalent of the byte.
	 */
    public static String toBinString(byte b)
    {
        // Always gives eight characters, MSB first. For example, 5 gives "00000101".
        String val = Integer.toBinaryString(b & 0xFF);
        while(val.length() < 8)
            val = "0" + val;
        return val;
    }
    
    /**
     * Converts a byte to its reverse binary equivalent. The first character of the
     * String corresponds to bit 0.
     * This method uses an 8-bit unsigned value.
     * @param b A byte to be converted.
     * @return The reverse binary equivalent of the byte.
     */
    public static String toRevBinString(byte b)
    {
    	String str = toBinString(b);
    	String rev = "";
    	// Reverses the String.
    	for(int i=0; i<8; i++)
    		rev = str.charAt(i)+rev;
    	return rev;
    }
    
    /**
     * Interprets a String as a hexadecimal integer.
     * @param s A String to be interpreted. This String should only contain
     * hexadecimal characters.
     * @return An integer that the String represents.
     */
    public static int parseHexInt(String s)
    {
    	return (int)(Long.parseLong(s, 16) & 0b11111111111111111111111111111111);
    }
    
    /**
     * Interprets a String as a hexadecimal short.
     * @param s A String to be interpreted. This String should only contain
     * hexadecimal characters.
     * @return A short that the String represents.
     */
    public static short parseHexShort(String s)
    {
    	return (short)(Integer.parseInt(s, 16) & 0b1111111111111111);
    }
    
    /**
     * Interprets a String as a hexadecimal byte.
     * @param s A String to be interpreted. This String should only contain
     * hexadecimal characters.
     * @return A byte that the String represents.
     */
    public static byte parseHexByte(String s)
    {
    	return (byte)(Short.parseShort(s, 16) & 0b11111111);
    }
    
    /**
     * Interprets a String as a decimal short.
     * @param s A String to be interpreted. This String should only contain
     * decimal characters.
     * @return A short that the String represents.
     */
    public static short parseDecShort(String s)
    {
    	return Short.parseShort(s, 10);
    }
    
    /**
     * Interprets a String as a decimal byte.
     * @param s A String to be interpreted. This String should only contain
     * decimal characters.
     * @return A byte that the String represents.
     */
    public static byte parseDecByte(String s)
    {
    	return Byte.parseByte(s, 10);
    }
    
    /**
     * Interprets a String as a binary byte.
     * @param s A String to be interpreted. This String should only contain
     * binary characters.
     * @return A byte that the String represents.
     */
    public static byte parseBinByte(String s)
    {
    	return (byte)(Short.parseShort(s, 2) & 0b11111111);
    }
}
