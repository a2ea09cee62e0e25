/*
 * Empty stand-in for the vendor serial library's native part, which DesktopSerialIOComm loads
 * from the working folder on x86-64 Linux. The Serialio replacement in stubs/ needs no native
 * code; the build makes libjspLux86_64bit.so from this file.
 */
