package com.norrira.library.models.store;

import com.norrira.library.models.rest.NorriraModels;

/**
 * The stored activation result: the token sent with bid requests and the device id (damid).
 */
public class Token {

    private final NorriraModels.NorriraToken norriraToken;

    public Token(NorriraModels.NorriraToken norriraToken) {
        this.norriraToken = norriraToken;
    }

    public String getTokenidFromNorriraToken() {
        return norriraToken.getTokenid();
    }

    public String getDamidFromNorriraToken() {
        return norriraToken.getDamid();
    }
}
