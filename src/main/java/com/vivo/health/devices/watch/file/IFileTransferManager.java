/*
 * Interface with no members, which FileTransferServerManager implements.
 */
package com.vivo.health.devices.watch.file;

public interface IFileTransferManager {
}
