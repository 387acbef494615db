package org.mx.service.server.websocket;

/**
 * Stand-in for the maker's framework class of this name: identifies one WebSocket connection.
 */
public class WsConnectKey {

    private String name;

    public WsConnectKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
