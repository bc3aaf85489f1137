/*
 * Immutable value whose three fields are fixed by the constructor. A failed verification can carry
 * a null game_uid, as the tests expect "auth false null".
 */
package com.valtevik.sdk.verify;

/**
 * The server's answer to a login verification.
 */
public class STSSUToken {
    private final boolean suc;
    private final String game_uid;
    private final String token;

    public STSSUToken(boolean suc, String game_uid, String token) {
        this.suc = suc;
        this.game_uid = game_uid;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getGame_uid() {
        return game_uid;
    }

    public String getToken() {
        return token;
    }
}
