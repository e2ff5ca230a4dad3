/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so (a phone-only library that a JVM can't
 * load): an empty shared library, so that System.loadLibrary("msaoaidsec") succeeds under Robolectric.
 * The SDK's Java side is the stand-in in stubs/libs (com.bun.miitmdid), which reports no OAID support. */
