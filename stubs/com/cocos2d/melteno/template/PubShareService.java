// Stand-in for the maker's shared service (PubShareService) that holds the game handler for engine calls.
package com.cocos2d.melteno.template;

public class PubShareService {
    private static final PubShareService sInstance = new PubShareService();
    private GameBaseHandlerInterface mGameHandler;

    public static PubShareService getInstance() { return sInstance; }
    public void setGameHandler(GameBaseHandlerInterface handler) { mGameHandler = handler; }
    public GameBaseHandlerInterface getGameHandler() { return mGameHandler; }
}
