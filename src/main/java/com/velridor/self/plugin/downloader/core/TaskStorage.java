/*
 * Interface with no methods; MemoryTaskStorage implements it.
 */
package com.velridor.self.plugin.downloader.core;

public interface TaskStorage {


}
