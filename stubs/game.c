/* Stand-in for the game's native library "game" (the cocos2d-x engine and the game code), which
 * MainActivity loads with System.loadLibrary("game"); they are not here, so it is empty. */
