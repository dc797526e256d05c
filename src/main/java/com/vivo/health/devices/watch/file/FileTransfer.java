/*
 * Adds no members, so implementing it means implementing IFileTransfer.
 */
package com.vivo.health.devices.watch.file;

public interface FileTransfer extends IFileTransfer {
}
