/*
 * An empty marker interface with no methods to implement.
 */
package com.vivo.fileupload.upload;

public interface Uploadable {
}
