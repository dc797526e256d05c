package com.vivo.aisdk.net.vrct.message;

/** A message the server pushes; the client confirms it by id and drops repeats. */
public interface IProtocol {
    int getMessageId();
}
