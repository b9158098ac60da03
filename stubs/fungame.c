/* Stand-in for the game's native library libfungame.so (the Unity game's own code, a host part that
 * can't be had). Empty on purpose: the build compiles it so that System.loadLibrary("fungame") in
 * UnityPlayerActivity.onCreate finds a library. */
