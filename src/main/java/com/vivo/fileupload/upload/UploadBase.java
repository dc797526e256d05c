/*
 * Abstract component type whose only state is a private enabled flag, false by default.
 */
package com.vivo.fileupload.upload;

public abstract class UploadBase {
    private boolean enabled = false;
}
